package bueno.cut.paste;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The editor's state, kept in the default preferences: 1 while a downloaded background is on its
 * way back to the editor, 0 otherwise.
 */
public class AdPrefs {
    private static final String STATE_KEY = "ad_state";

    /** Stores the state; commit() writes it before the next screen reads it. */
    public static void setState(Context context, int state) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(STATE_KEY, state).commit();
    }

    /** The stored state, 0 when none was stored. */
    public static int getState(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(STATE_KEY, 0);
    }
}
