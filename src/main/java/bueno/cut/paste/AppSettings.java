package bueno.cut.paste;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings shared by the home screen, the cut screen and the editor. The crop mode is kept in the
 * default preferences: 0 when a picture comes from the home screen, 1 when it comes from the
 * editor.
 */
public class AppSettings {
    /** The folder of cut-outs under Pictures/<app_name>/. */
    public static String cutFolderName = "Cut Photos";
    private static final String CROP_MODE_KEY = "crop_mode";

    /** Called as the home screen starts: a new session begins in the given crop mode. */
    public static void init(Context context, int cropMode) {
        setCropMode(context, cropMode);
    }

    public static void setCropMode(Context context, int cropMode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(CROP_MODE_KEY, cropMode).commit();
    }

    /** The stored crop mode, 0 when none was stored. */
    public static int getCropMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CROP_MODE_KEY, 0);
    }
}
