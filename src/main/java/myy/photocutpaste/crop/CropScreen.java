package myy.photocutpaste.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import bueno.cut.paste.AppSettings;
import bueno.cut.paste.Backgroungchange_Main_horizontal;
import bueno.cut.paste.Backgroungchange_Main_verical;
import bueno.cut.paste.BitmapHolder;
import bueno.cut.paste.OrientationDialog;
import bueno.cut.paste.R;

/**
 * The cut screen. The finger traces round the part of the picture to keep. Done cuts it out into
 * BitmapHolder.cutBitmap, saves it in the cut-out folder the editor lists, and goes on to the
 * editor.
 */
public class CropScreen extends Activity {

    /**
     * 1 when the editor opened this screen for a new foreground, 0 when the home screen did.
     */
    int cropMode;
    Bitmap picture;
    TraceView traceView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.crop_screen);
        cropMode = AppSettings.getCropMode(this);
        // The editor's crop is in sourceBitmap, the home screen's in bitmap.
        picture = cropMode == 1 ? BitmapHolder.sourceBitmap : BitmapHolder.bitmap;
        if (picture == null) {
            finish();
            return;
        }
        traceView = new TraceView(this);
        ((FrameLayout) findViewById(R.id.crop_area)).addView(traceView);
        findViewById(R.id.crop_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                traceView.trace.reset();
                traceView.invalidate();
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BitmapHolder.cutBitmap = cutOut();
                saveCutOut(BitmapHolder.cutBitmap);
                if (cropMode == 1) {
                    // Back to the editor, whose onResume shows the new cut-out.
                    finish();
                } else {
                    chooseOrientation();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends the editor's crop mode, so the next crop from the home screen
        // shows its own picture.
        if (isFinishing()) {
            AppSettings.setCropMode(this, 0);
        }
    }

    /**
     * The picture's pixels inside the closed trace, transparent outside, trimmed to the trace's
     * bounds. Without a trace, or with one that misses the picture, the whole picture is kept.
     */
    Bitmap cutOut() {
        RectF traceBounds = new RectF();
        traceView.trace.computeBounds(traceBounds, true);
        Rect area = new Rect();
        traceBounds.roundOut(area);
        if (!area.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
            return picture.copy(Bitmap.Config.ARGB_8888, false);
        }
        Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        canvas.translate(-area.left, -area.top);
        // The filled trace is the mask; SRC_IN keeps the picture only where the mask is.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(traceView.trace, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(picture, 0.0f, 0.0f, paint);
        return cut;
    }

    /**
     * Writes the cut-out as PNG into Pictures/<app name>/<cutFolderName>, the folder the editor's
     * cut panel lists.
     */
    void saveCutOut(Bitmap cut) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name) + File.separator + AppSettings.cutFolderName);
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, "Cut" + System.currentTimeMillis() + ".png"));
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // The cut-out still goes to the editor; only the cut panel misses it.
            e.printStackTrace();
        }
    }

    /**
     * Asks for the editor as the home screen does, with its pairing: the positive "Vertical"
     * button opens the horizontal editor, the negative "Horizontal" one the vertical editor.
     */
    void chooseOrientation() {
        OrientationDialog orientationDialog = (new OrientationDialog(this)).setTitle("Choose View Orientation")
                .setPositiveText("Vertical").setNegativeText("Horizontal").build();
        orientationDialog.negativeListener = new OrientationDialog.OrientationClickListener() {
            public void onClick(OrientationDialog dialog) {
                openEditor(dialog, Backgroungchange_Main_verical.class);
            }
        };
        orientationDialog.positiveListener = new OrientationDialog.OrientationClickListener() {
            public void onClick(OrientationDialog dialog) {
                openEditor(dialog, Backgroungchange_Main_horizontal.class);
            }
        };
        orientationDialog.show();
    }

    /**
     * Opens the chosen editor and closes the dialog and this screen.
     */
    void openEditor(OrientationDialog dialog, Class<?> editor) {
        startActivity(new Intent(this, editor));
        dialog.dismiss();
        finish();
    }

    /**
     * Shows the picture fitted whole to the view, and the trace over it. The trace is kept in the
     * picture's own pixels, so the cut is made at full size.
     */
    final class TraceView extends View {
        Path trace = new Path();
        Matrix fit = new Matrix();
        Matrix unfit = new Matrix();
        Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TraceView(Context context) {
            super(context);
            tracePaint.setStyle(Paint.Style.STROKE);
            tracePaint.setColor(Color.RED);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            // Scaled and centred as ImageView's fitCenter does; unfit maps touches back.
            fit.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            fit.invert(unfit);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.concat(fit);
            canvas.drawBitmap(picture, 0.0f, 0.0f, null);
            // Three density pixels wide on screen, whatever the picture's scale.
            tracePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density / fit.mapRadius(1));
            canvas.drawPath(trace, tracePaint);
        }

        /**
         * Down starts a new trace, a move extends it and up closes it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            unfit.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    trace.reset();
                    trace.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    trace.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    trace.lineTo(point[0], point[1]);
                    trace.close();
                    break;
            }
            invalidate();
            return true;
        }
    }
}
