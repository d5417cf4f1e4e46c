package bueno.cut.paste;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The part the app's small dialogs share: the dialog_buttons layout, its texts and its buttons.
 * The layout is bound in the constructor, so every setter works before and after show(). D is the
 * dialog's own type, which the chained setters return.
 */
public abstract class ButtonDialog<D extends ButtonDialog<D>> extends Dialog {
    /** Button numbers, as setButtonVisibility and listenerFor take them. */
    public static final int POSITIVE = 1, NEGATIVE = 2, NEUTRAL = 3;
    final ImageView icon;
    final ProgressBar spinner;
    private final TextView titleView, messageView;
    // Index which - 1 holds button which
    private final Button[] buttons;

    /** What a button calls with the dialog it belongs to. */
    public interface ClickListener<D> {
        void onClick(D dialog);
    }

    ButtonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buttons);
        icon = (ImageView) findViewById(R.id.icon);
        spinner = (ProgressBar) findViewById(R.id.spinner);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        buttons = new Button[]{(Button) findViewById(R.id.positive), (Button) findViewById(R.id.negative),
                (Button) findViewById(R.id.neutral)};
        for (int i = 0; i < buttons.length; i++) {
            final int which = i + 1;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A button without a listener just closes the dialog.
                    ClickListener<D> listener = listenerFor(which);
                    if (listener == null) {
                        dismiss();
                    } else {
                        listener.onClick(self());
                    }
                }
            });
        }
    }

    /** The listener the subclass holds for button which, or null. */
    protected abstract ClickListener<D> listenerFor(int which);

    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    /** Shows text in the given part; null or empty text hides the part. */
    private D showText(TextView part, String text) {
        part.setText(text);
        part.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return self();
    }

    public D setTitle(String title) {
        return showText(titleView, title);
    }

    public D setMessage(String message) {
        return showText(messageView, message);
    }

    public D setPositiveText(String text) {
        buttons[POSITIVE - 1].setText(text);
        return self();
    }

    public D setNegativeText(String text) {
        buttons[NEGATIVE - 1].setText(text);
        return self();
    }

    public void setButtonVisibility(int which, boolean visible) {
        buttons[which - 1].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the chain. The dialog then closes only through its buttons or the back key, so a tap
     * beside it cannot skip the answer.
     */
    public D build() {
        setCanceledOnTouchOutside(false);
        return self();
    }
}
