// Stand-in for the sticker view library (com.xiaopo.flying.sticker), which no registry here serves;
// written from its one caller, the photo editor.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/** A sticker showing a given drawable (a picture, a cut-out). */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
