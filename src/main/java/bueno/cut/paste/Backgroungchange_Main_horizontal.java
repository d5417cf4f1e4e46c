package bueno.cut.paste;

import android.os.Bundle;

/**
 * The editor in its landscape form: the same screen as Backgroungchange_Main_verical, with the
 * picture frame wider than tall.
 */
public class Backgroungchange_Main_horizontal extends Backgroungchange_Main_verical {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The frame is three quarters of the screen width high.
        mainLayout.getLayoutParams().height = screenWidth * 3 / 4;
    }
}
