// Stand-in for Google Mobile Ads (AdMob), which no package registry here serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner: an empty view here. Loads answer "no fill" unless AdRequest.fill is set.
 */
public class AdView extends View {
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    /** Not kept: the view stays empty. */
    public void setAdSize(AdSize adSize) {
    }

    /** Not kept: no request leaves the machine. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The listener set by the time the answer comes, a round trip later, hears it. */
    public void loadAd(AdRequest request) {
        AdRequest.answerLater(new Runnable() {
            @Override
            public void run() {
                loaded = AdRequest.fill;
                requestLayout();
                AdRequest.answer(listener);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No height until an ad has loaded, then a banner's 50dp, not all the room it is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = loaded ? (int) (50 * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
