// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

/** Hears how a native ad or native banner ad load went. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
