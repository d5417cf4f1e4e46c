// Stand-in for the sticker view library (com.xiaopo.flying.sticker), which no registry here serves;
// written from its one caller, the photo editor.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/** A drawable placed on a StickerView: its matrix maps the drawable's own bounds into the view. */
public abstract class Sticker {
    final Matrix matrix = new Matrix();

    /** The picture this sticker shows. */
    public abstract Drawable getDrawable();

    /** The drawable's own size, at least one pixel so a drawable without one still has a place. */
    int getWidth() {
        return Math.max(1, getDrawable().getIntrinsicWidth());
    }

    int getHeight() {
        return Math.max(1, getDrawable().getIntrinsicHeight());
    }

    /** Draws the drawable at its own size through the matrix. */
    void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    /** The four corners in view coordinates, x then y, in icon gravity order: left-top, right-top, left-bottom, right-bottom. */
    float[] corners() {
        return mapped(0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight());
    }

    /** The centre in view coordinates. */
    float[] centre() {
        return mapped(getWidth() / 2f, getHeight() / 2f);
    }

    /** Whether the view point lies on the sticker, rotated and scaled as it is drawn. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    private float[] mapped(float... points) {
        matrix.mapPoints(points);
        return points;
    }
}
