// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

/** Hears how an interstitial load went. The stand-in calls only the first two. */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
