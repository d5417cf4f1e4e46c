// Stand-in for Google Mobile Ads (AdMob), which no package registry here serves.
// Ads are not rebuilt: every load answers "no fill", so the app's fallbacks run.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad request. Holds the switch that makes the stand-in's loads succeed.
 */
public class AdRequest {
    /** Only tests set it: loads then succeed with a blank ad instead of answering "no fill". */
    public static boolean fill;

    /** The error code every load fails with while fill is off. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Posts a load's answer to the main thread after a network round trip's time, never at once. */
    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 500);
    }

    /** Tells the listener set by now, if any, that the ad loaded or that there was no fill. */
    static void answer(AdListener listener) {
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
