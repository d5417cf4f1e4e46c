package bueno.cut.paste;

import android.graphics.Bitmap;

/**
 * Pictures handed from one screen to the next. Large bitmaps travel here and not in Intents,
 * which have a size limit.
 */
public class BitmapHolder {
    /** bitmap: the home screen's crop for the cut screen. sourceBitmap: the editor's crop. */
    public static Bitmap bitmap, sourceBitmap;
    /** cutBitmap: the cut-out the editors show. cachedBitmap: the home screen's last picture. */
    public static Bitmap cutBitmap, cachedBitmap;
}
