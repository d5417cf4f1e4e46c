// Stand-in for the sticker view library (com.xiaopo.flying.sticker), which no registry here serves;
// written from its one caller, the photo editor.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/** A sticker showing a text, a line for each of its paragraphs, in a colour and a font of the assets. */
public class TextSticker extends Sticker {
    private static final float TEXT_SIZE_SP = 40;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final StaticLayout layout;
    /** Draws the laid-out text; its size is the text's, and the colour is read at each draw. */
    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(getBounds().left, getBounds().top);
            layout.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return layout.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return layout.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    /** fontAssetPath is a font file under the app's assets, such as "fonts/x.ttf". */
    public TextSticker(Context context, String text, int color, String fontAssetPath) {
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontAssetPath));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context.getResources().getDisplayMetrics()));
        paint.setColor(color);
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width)).build();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /** Later draws use this colour (the alpha set on the drawable goes with the old one). */
    public void setTextColor(int color) {
        paint.setColor(color);
    }
}
