// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A small native ad. Loads answer "no fill"; a filled load gives a blank ad with empty texts.
 */
public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** After a round trip the listener hears onError with NO_FILL, or onAdLoaded when AdError.fill is set. */
    @Override
    public void loadAd() {
        AdError.answerLater(this, listener);
    }

    /** A blank ad is bound to no view, so there is nothing to drop. */
    public void unregisterView() {
    }

    /** Binds nothing: a blank ad takes no clicks. */
    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }
}
