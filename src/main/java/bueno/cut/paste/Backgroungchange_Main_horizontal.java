package bueno.cut.paste;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * The editor in its landscape form: the same screen as Backgroungchange_Main_verical, with the
 * picture frame wider than tall.
 */
public class Backgroungchange_Main_horizontal extends Backgroungchange_Main_verical {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The frame is three quarters of the screen width high. It hangs below the banner: the
        // rule that stretches it down to the tool bar would override that height.
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        frame.addRule(RelativeLayout.ABOVE, 0);
        frame.height = screenWidth * 3 / 4;
    }
}
