// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
// It holds the switch that makes the stand-in's loads succeed.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The error a load answers with: always "no fill", unless a test sets fill.
 */
public class AdError {
    /** Only tests set it: loads then succeed with a blank ad instead of answering NO_FILL. */
    public static boolean fill;

    /** The answer to every load while fill is off. */
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }

    /**
     * After a network round trip's time, never at once, tells the listener on the main thread that
     * the ad loaded (while fill is set) or that there was no fill.
     */
    static void answerLater(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, NO_FILL);
                }
            }
        }, 500);
    }

    /** The download screen logs the error it gets. */
    @Override
    public String toString() {
        return "No fill";
    }
}
