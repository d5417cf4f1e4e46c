// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native ad: a native banner ad that also has a body text and a media view.
 */
public class NativeAd extends NativeBannerAd {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        return "";
    }

    /** Binds nothing: a blank ad takes no clicks and has no media. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
    }
}
