// Stand-in for Google Mobile Ads (AdMob), which no package registry here serves.
package com.google.android.gms.ads;

/**
 * Controls a native ad's video. Blank ads have none.
 */
public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    /** Never called back: there is no video. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** Hears a video's events; the app overrides onVideoEnd. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
