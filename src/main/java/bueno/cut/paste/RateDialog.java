/*
 * Extends the shared button dialog with a third, neutral button that the constructor makes
 * visible, and gives each of the three buttons its own listener.
 */
package bueno.cut.paste;

import android.content.Context;

/**
 * The rate prompt: rate (positive), never (negative) and a neutral "Later" button.
 */
public class RateDialog extends ButtonDialog<RateDialog> {
    public RateClickListener positiveListener, negativeListener, neutralListener;

    public interface RateClickListener extends ClickListener<RateDialog> {
    }

    public RateDialog(Context context) {
        super(context);
        setButtonVisibility(NEUTRAL, true);
    }

    protected ClickListener<RateDialog> listenerFor(int which) {
        // A null listener here makes the button just dismiss the dialog.
        if (which == NEUTRAL) {
            return neutralListener;
        }
        return which == POSITIVE ? positiveListener : negativeListener;
    }
}
