package com.oppo.video.home;

import android.content.Context;
import android.util.AttributeSet;

import com.oppo.video.widget.FillParentGridView;

/**
 * The full-height grid under the name the older home list uses.
 */
public class MyGridView extends FillParentGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
