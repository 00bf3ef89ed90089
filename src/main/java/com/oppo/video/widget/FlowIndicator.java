package com.oppo.video.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page dots under the name the older focus banner uses; the work is home.view.FlowIndicator.
 */
public class FlowIndicator extends com.oppo.video.home.view.FlowIndicator {

    public FlowIndicator(Context context) {
        super(context);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
