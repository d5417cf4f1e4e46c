package bueno.cut.paste;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Built by the editor with its context and preferences, which it keeps.
 */
public class FontProvider {
    final Context context;
    final SharedPreferences preferences;

    public FontProvider(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
