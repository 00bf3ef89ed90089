// Stand-in for the vendor ROM's com.oppo.widget.OppoProgressBar (ROM framework class, not available):
// the ROM-styled loading spinner, here a plain indeterminate ProgressBar.
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class OppoProgressBar extends ProgressBar {

    public OppoProgressBar(Context context) {
        super(context);
    }

    public OppoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
