package bueno.cut.paste;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows drawables by resource id, a 70dp square each, for the editor's galleries (sticker packs,
 * stickers, featured backgrounds). The views carry Gallery.LayoutParams, so they go into Gallery
 * and HorizontalListView only.
 */
public class ImageIdAdapter extends BaseAdapter {
    Context context;
    int[] drawableIds;
    int size;

    public ImageIdAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
        size = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    /**
     * Returns the position, not the resource id. Click handlers read ids from the arrays
     * directly.
     */
    @Override
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(drawableIds[i]);
        return imageView;
    }
}
