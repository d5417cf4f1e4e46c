package bueno.cut.paste;

import android.content.Context;

/**
 * A choice between two sources (the home screen's gallery or camera), one on each button.
 */
public class ChooserDialog extends ButtonDialog<ChooserDialog> {
    public ChooserClickListener positiveListener, negativeListener;

    public interface ChooserClickListener extends ClickListener<ChooserDialog> {
    }

    public ChooserDialog(Context context) {
        super(context);
    }

    protected ClickListener<ChooserDialog> listenerFor(int which) {
        return which == POSITIVE ? positiveListener : negativeListener;
    }
}
