// Stand-in for Google Mobile Ads (AdMob), which no package registry here serves.
package com.google.android.gms.ads;

/**
 * Hears how a load went; the app overrides the callbacks it needs. The stand-in never calls
 * onAdClosed, as nothing is shown.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
