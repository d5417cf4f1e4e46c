package bueno.cut.paste;

import android.content.Context;
import android.view.View;

/**
 * A message dialog with a positive button and an optional cancel button. Its type sets the icon
 * area: 0 normal (no icon), 2 success (a green icon), 3 warning (an orange icon), 5 progress (a
 * spinner and no buttons).
 */
public class LoadingDialog extends ButtonDialog<LoadingDialog> {
    public DialogClickListener positiveListener, negativeListener;

    public interface DialogClickListener extends ClickListener<LoadingDialog> {
    }

    public LoadingDialog(Context context, int type) {
        super(context);
        showCancelButton(false);
        if (type == 5) {
            spinner.setVisibility(View.VISIBLE);
            setButtonVisibility(POSITIVE, false);
        } else if (type == 2 || type == 3) {
            // Placeholder colours until the app has icons of its own
            icon.setBackgroundColor(type == 2 ? 0xFF4CAF50 : 0xFFFF9800);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /** Shows or hides the negative (cancel) button, which starts hidden. */
    public LoadingDialog showCancelButton(boolean show) {
        setButtonVisibility(NEGATIVE, show);
        return this;
    }

    protected ClickListener<LoadingDialog> listenerFor(int which) {
        return which == POSITIVE ? positiveListener : negativeListener;
    }
}
