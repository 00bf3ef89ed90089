/*
 * Row of dot views marking which page is shown: addPoints appends the dots and select marks one of
 * them as selected, keeping the chosen index for dots added later.
 */
package com.oppo.video.userguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oppo.video.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout{

    private List<View> mPoints = new ArrayList<View>();
    private int mCurrentIndex = 0;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addPoints(int pointCount) {
        for(int i=0; i<pointCount; i++) {
            ImageView point = new ImageView(getContext());
            point.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            point.setImageResource(R.drawable.user_guide_indicator);
            addView(point);
            mPoints.add(point);
        }
        // Reapplies the stored index so dots appended after a select() call still show it; calling
        // addPoints again appends to the existing dots rather than replacing them.
        select(mCurrentIndex);
    }

    public void select(int index) {
        for(int i=0; i<mPoints.size(); i++) {
            View point = mPoints.get(i);
            point.setSelected(i == index);
        }
        // An index outside 0..size-1 leaves every dot unselected but is still stored.
        mCurrentIndex = index;
    }
}
