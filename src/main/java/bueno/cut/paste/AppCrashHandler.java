package bueno.cut.paste;

import android.content.Context;

/**
 * Records a crash for the rate prompt, which then stays away, and hands the crash on.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context context;

    /** defaultHandler: the handler that was in place before, or null. */
    public AppCrashHandler(Thread.UncaughtExceptionHandler defaultHandler, Context context) {
        this.defaultHandler = defaultHandler;
        this.context = context;
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        // commit() writes at once: the process is about to end.
        new RateMeManager(context).preferences.edit().putBoolean("pref_app_has_crashed", true).commit();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
