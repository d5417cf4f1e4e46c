package bueno.cut.paste;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows picture files as 70dp square thumbnails. The views carry no LayoutParams, so the
 * HorizontalListView or GridView holding them gives its own; the thumbnail's fixed size sizes
 * the view.
 */
public class FileListAdapter extends BaseAdapter {
    Context context;
    ArrayList<File> files;
    int size;

    public FileListAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
        size = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = view == null ? new ImageView(context) : (ImageView) view;
        imageView.setImageBitmap(thumbnail(files.get(i)));
        return imageView;
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers the square, then
     * crops that square from the centre. Null for a file that is no picture.
     */
    Bitmap thumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
