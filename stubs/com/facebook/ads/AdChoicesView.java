// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The "AdChoices" mark put beside a native ad: an empty view here. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, Ad ad, boolean expandable) {
        super(context);
    }
}
