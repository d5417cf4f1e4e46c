// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where a native ad's icon goes, placed in layouts: blank ads have none, so it stays empty. */
public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
