package bueno.cut.paste;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The one-time startup check: the home screen sends the server the same request as its app list
 * until one answer comes back, which is then recorded in the default preferences.
 */
public class AppStartupChecker {
    private static final String CHECKED_KEY = "startup_checked";
    public Context context;

    public AppStartupChecker(Context context) {
        this.context = context;
    }

    /** true once a check has had its answer. */
    public static boolean isAlreadyChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CHECKED_KEY, false);
    }

    /**
     * Sends the request MainActivity's LoadAppsTask sends, to the same address. An answer that is
     * a JSON object with a "result" records the check; any failure leaves it for the next start.
     */
    public class CheckTask extends AsyncTask<Void, Void, Void> {
        private final String keyword, appId;

        public CheckTask(String keyword, String appId) {
            this.keyword = keyword;
            this.appId = appId;
        }

        protected Void doInBackground(Void... params) {
            // The address is the decrypted literal + enc1 + enc2, as in LoadAppsTask; it is null
            // when decryption fails, and the post below then fails on the bad address.
            String url = MainActivity.decrypt("DtOCUJxINhg8B20CPC92XA5TdY5bgWAPRXjguzlmFEcwizOA2W+osTyd61"
                    + context.getResources().getString(R.string.enc1) + context.getResources().getString(R.string.enc2));
            try {
                String param = url + "str=" + URLEncoder.encode(RequestParamBuilder.build(keyword, appId), "utf-8");
                if (new JSONObject(HttpHelper.post(param, 2)).has("result")) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CHECKED_KEY, true).commit();
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
