package bueno.cut.paste;

import android.content.Context;

/**
 * A choice between the two editor orientations, one on each button.
 */
public class OrientationDialog extends ButtonDialog<OrientationDialog> {
    public OrientationClickListener positiveListener, negativeListener;

    public interface OrientationClickListener extends ClickListener<OrientationDialog> {
    }

    public OrientationDialog(Context context) {
        super(context);
    }

    protected ClickListener<OrientationDialog> listenerFor(int which) {
        return which == POSITIVE ? positiveListener : negativeListener;
    }
}
