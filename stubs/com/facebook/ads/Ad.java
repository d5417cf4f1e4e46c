// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
// Ads are not rebuilt: every load answers "no fill" (see AdError), so the app's fallbacks run.
package com.facebook.ads;

/** An ad; its listener is told which ad loaded or failed. */
public interface Ad {
    /** Asks for an ad. The answer comes to the listener later, on the main thread. */
    void loadAd();
}
