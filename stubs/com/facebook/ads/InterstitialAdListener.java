// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

/** Hears how an interstitial load went. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
