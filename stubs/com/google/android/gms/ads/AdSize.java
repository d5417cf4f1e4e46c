// Stand-in for Google Mobile Ads (AdMob), which no package registry here serves.
package com.google.android.gms.ads;

/** A banner size. The stand-in's AdView stays empty whatever its size. */
public class AdSize {
    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
