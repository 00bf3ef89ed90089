// Stand-in for the vendor ROM's com.oppo.widget.OppoMenuItem (ROM framework class, not available):
// one entry of an OppoOptionMenuBar, read from a menu resource.
package com.oppo.widget;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public class OppoMenuItem {

    final int mId;
    CharSequence mTitle;
    Drawable mIcon;
    boolean mEnabled;
    boolean mVisible;

    OppoMenuItem(MenuItem item) {
        mId = item.getItemId();
        mTitle = item.getTitle();
        mIcon = item.getIcon();
        mEnabled = item.isEnabled();
        mVisible = item.isVisible();
    }

    public int getItemId() {
        return mId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
