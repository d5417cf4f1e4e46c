// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. Loads answer "no fill"; even a filled one shows nothing.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** After a round trip the listener hears onError with NO_FILL, or onAdLoaded when AdError.fill is set. */
    @Override
    public void loadAd() {
        loaded = AdError.fill;
        AdError.answerLater(this, listener);
    }

    /** True once a load was asked for while AdError.fill is set. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows nothing: the stand-in has no ad to display. */
    public void show() {
    }
}
