/*
 * Measures the grid with an AT_MOST height so large it never limits, so the grid takes the height
 * of all its rows and the scrolling parent does the scrolling.
 */
package com.oppo.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for grids inside a scrolling parent.
 */
public class FillParentGridView extends GridView {

    public FillParentGridView(Context context) {
        super(context);
    }

    public FillParentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillParentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits the 30 bits a MeasureSpec has for its size; a larger value would
        // spill into the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
