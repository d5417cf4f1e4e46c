// Stand-in for the sticker view library (com.xiaopo.flying.sticker), which no registry here serves;
// written from its one caller, the photo editor.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children, in the order added. The current sticker gets a border and the
 * icons at its corners unless the view is locked. A finger moves the sticker it went down on (which
 * becomes current) or runs the icon it went down on; a down on nothing passes to the views beneath,
 * and the current sticker stays current.
 */
public class StickerView extends FrameLayout {
    /** Hears what the user did; may stay null. */
    public OnStickerOperationListener onStickerOperationListener;

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker currentSticker;
    private boolean locked;
    private final float density = getResources().getDisplayMetrics().density;
    private final float iconRadius = 20 * density;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The gesture under way: where it went down, the current sticker's matrix and centre then, the icon
    // it went down on, and whether it has moved past the touch slop.
    private float downX, downY;
    private final Matrix downMatrix = new Matrix();
    private float[] downCentre;
    private BitmapStickerIcon touchedIcon;
    private boolean moved;

    // The last tap, to tell a double tap.
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
    }

    /** Centres the sticker (shrunk to fit if larger than the view), makes it current and tells the listener. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        // Before the first layout there is no size: onSizeChanged centres it then.
        if (getWidth() > 0 && getHeight() > 0) {
            centre(sticker);
        }
        currentSticker = sticker;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded();
        }
    }

    /** Puts the sticker in the current one's place, with its matrix, and makes it current; false with no current sticker. */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null) {
            return false;
        }
        sticker.matrix.set(currentSticker.matrix);
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
        return true;
    }

    /** A locked view draws no border or icons and takes no touches (the editor locks it while saving). */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** The sticker last added, touched or put in place, or null. */
    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Drops the current sticker; none is current after. */
    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted();
        }
    }

    /** Mirrors the current sticker within its own frame, so it keeps its place and turn. */
    void flipCurrentSticker() {
        currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped();
        }
    }

    /** Scales and turns the current sticker about its centre so the point held at the down follows the finger. */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float x = downCentre[0], y = downCentre[1];
        float scale = (float) (Math.hypot(event.getX() - x, event.getY() - y) / Math.hypot(downX - x, downY - y));
        double turn = Math.atan2(event.getY() - y, event.getX() - x) - Math.atan2(downY - y, downX - x);
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, x, y);
        currentSticker.matrix.postRotate((float) Math.toDegrees(turn), x, y);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The first size with an area: stickers added before it could not be placed yet.
        if (oldWidth == 0 || oldHeight == 0) {
            for (Sticker sticker : stickers) {
                centre(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null || locked) {
            return;
        }
        float[] c = currentSticker.corners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (BitmapStickerIcon icon : icons) {
            float x = c[2 * icon.gravity], y = c[2 * icon.gravity + 1];
            Drawable drawable = icon.drawable;
            drawable.setBounds(Math.round(x - iconRadius), Math.round(y - iconRadius), Math.round(x + iconRadius), Math.round(y + iconRadius));
            drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = findIcon(x, y);
                Sticker touched = touchedIcon != null ? currentSticker : findSticker(x, y);
                if (touched == null) {
                    return false;
                }
                currentSticker = touched;
                downX = x;
                downY = y;
                downMatrix.set(touched.matrix);
                downCentre = touched.centre();
                moved = false;
                invalidate();
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else if (moved) {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                } else if (moved) {
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerDragFinished();
                    }
                } else {
                    tapped(event.getEventTime());
                }
                break;
        }
        return true;
    }

    /** Tells the listener of a tap on the current sticker, and of a double tap when the last tap hit it just before. */
    private void tapped(long time) {
        Sticker sticker = currentSticker;
        boolean doubleTap = sticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapped = doubleTap ? null : sticker;
        lastTapTime = time;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerClicked(sticker);
            if (doubleTap) {
                onStickerOperationListener.onDoubleTapped();
            }
        }
    }

    /** The icon of the current sticker under the point, or null. */
    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] c = currentSticker.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[2 * icon.gravity], y - c[2 * icon.gravity + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Places the sticker in the middle of the view, shrunk to fit if larger. */
    private void centre(Sticker sticker) {
        float width = sticker.getWidth(), height = sticker.getHeight();
        float scale = Math.min(1, Math.min(getWidth() / width, getHeight() / height));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
    }

    /** What the user did to the stickers. */
    public interface OnStickerOperationListener {
        void onStickerAdded();

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted();

        void onStickerDragFinished();

        void onStickerZoomFinished();

        void onStickerFlipped();

        void onDoubleTapped();
    }
}
