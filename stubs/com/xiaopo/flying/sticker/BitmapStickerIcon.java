// Stand-in for the sticker view library (com.xiaopo.flying.sticker), which no registry here serves;
// written from its one caller, the photo editor.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/** An icon drawn at one corner of the current sticker; a touch on it runs iconEvent. */
public class BitmapStickerIcon {
    final Drawable drawable;
    /** The corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
    final int gravity;
    public StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }
}
