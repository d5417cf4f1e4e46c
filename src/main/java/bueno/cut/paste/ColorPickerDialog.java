package bueno.cut.paste;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A grid of colour swatches with the current colour outlined thick. A tap hands the swatch's
 * colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Twelve swatches, four a row: black, white, light grey, red, orange, yellow, green, cyan,
     * blue, magenta, purple, brown.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.LTGRAY, Color.RED, 0xFFFF8800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, 0xFF8800FF, 0xFF884400};

    public ColorPickerDialog(Context context, final OnColorChangedListener listener, int color) {
        super(context);
        setTitle("Choose Color");
        float density = context.getResources().getDisplayMetrics().density;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding((int) (8 * density), (int) (8 * density), (int) (8 * density), (int) (8 * density));
        for (final int swatchColor : COLORS) {
            // A thin grey edge lets white show on the dialog; the current colour's edge is thick.
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(swatchColor);
            swatch.setStroke((int) ((swatchColor == color ? 5 : 1) * density), Color.GRAY);
            View swatchView = new View(context);
            swatchView.setBackground(swatch);
            swatchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    listener.colorChanged(swatchColor);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = (int) (48 * density);
            params.height = (int) (48 * density);
            params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
            grid.addView(swatchView, params);
        }
        setContentView(grid);
    }
}
