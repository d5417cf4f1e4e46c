/*
 * Lists the font files under assets/fonts in name order and gives one spinner row per font, each
 * showing the caller's sample text drawn in that font. The list is read once, in the constructor,
 * and every row indexes into it by position.
 */
package bueno.cut.paste;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;

/**
 * The fonts of assets/fonts, sorted by file name, for the text dialog's spinner. Each row shows
 * the sample text in its font.
 */
public class FontAdapter extends BaseAdapter {
    Context context;
    String sample;
    /**
     * Starts empty, so a failed listing leaves the spinner with no rows and sort and getCount
     * still have an array to work on.
     */
    String[] fontFiles = new String[0];

    public FontAdapter(Context context, String sample) {
        this.context = context;
        this.sample = sample;
        try {
            fontFiles = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Arrays.sort(fontFiles);
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    /**
     * The font's file name, to be opened under "fonts/".
     */
    @Override
    public Object getItem(int i) {
        return fontFiles[i];
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView = (TextView) view;
        // Only a new view gets padding, text size and the sample text; a recycled row already
        // carries them, so only its typeface changes below.
        if (textView == null) {
            textView = new TextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(20);
            textView.setText(sample);
        }
        // The typeface is loaded from the asset again on every call, recycled row or not.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[i]));
        return textView;
    }
}
