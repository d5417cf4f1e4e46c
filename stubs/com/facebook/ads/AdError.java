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

    /** Posts a load's answer to the main thread after a network round trip's time, never at once. */
    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 500);
    }

    /** The download screen logs the error it gets. */
    @Override
    public String toString() {
        return "No fill";
    }
}
