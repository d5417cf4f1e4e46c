// Stand-in for Google Mobile Ads (AdMob), which no package registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Loads answer "no fill" unless AdRequest.fill is set; show() shows nothing.
 */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Not kept: no request leaves the machine. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The listener set by the time the answer comes, a round trip later, hears it. */
    public void loadAd(AdRequest request) {
        AdRequest.answerLater(new Runnable() {
            @Override
            public void run() {
                AdRequest.answer(listener);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows nothing: the stand-in has no ad to display. */
    public void show() {
    }
}
