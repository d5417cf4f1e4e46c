package bueno.cut.paste;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the rate prompt's state in its own preferences file (launch_count, date_firstlaunch,
 * dont_show_again, pref_app_has_crashed) and answers the prompt's buttons. The home screen
 * decides from these values when the prompt shows.
 */
public class RateMeManager implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /** true: the app's RateDialog; false: a plain AlertDialog. */
    public boolean customDialog = false;
    /** true: the prompt still shows after a recorded crash. */
    public boolean ignoreCrash = false;
    public long launchesUntilPrompt = 3L;
    public long daysUntilPrompt = 3L;

    public RateMeManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("rate_me", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /** The app's label as the launcher shows it. */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Positive opens the store page and never asks again; negative never asks again; neutral is
     * "later": the launch count and the first-launch date start again.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                openStorePage();
                // Rated: falls through to never asking again
            case DialogInterface.BUTTON_NEGATIVE:
                editor.putBoolean("dont_show_again", true);
                break;
            default:
                editor.putLong("launch_count", 0L);
                editor.putLong("date_firstlaunch", System.currentTimeMillis());
        }
        editor.commit();
        dialog.dismiss();
    }

    /** Cancelling the prompt (back key) counts as "later". */
    public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }

    /** The Play Store app first, its web page when no store app is installed. */
    private void openStorePage() {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
