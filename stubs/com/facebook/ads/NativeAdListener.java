// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

/** Hears how a native ad or native banner ad load went. The stand-in calls only the first two. */
public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
