// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

/** What every ad's listener hears. The stand-in calls only onError and onAdLoaded. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
