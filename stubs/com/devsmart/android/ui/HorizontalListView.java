// Stand-in for the devsmart HorizontalListView, which no package registry here serves.
// A Gallery already is a horizontal adapter view with item clicks, which is all the editor uses.
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A horizontal list of the adapter's views. */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
