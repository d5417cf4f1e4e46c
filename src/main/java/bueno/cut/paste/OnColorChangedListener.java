package bueno.cut.paste;

/**
 * Hears the colour picked in ColorPickerDialog.
 */
public interface OnColorChangedListener {
    void colorChanged(int color);
}
