/*
 * Draws mCount dots with a radius of 3dp, each in a slot four radii wide, centred across the view;
 * the dot at mSelection is white and the rest are gray. setCount remeasures because the width
 * depends on the count, while setSeletion only redraws. A selection outside 0..mCount-1 leaves
 * every dot gray.
 */
package com.oppo.video.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the selected one filled brighter.
 */
public class FlowIndicator extends View {
    private int mCount;
    private int mSelection;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public FlowIndicator(Context context) {
        this(context, null);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels: at density 2 this gives 6px.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void setSeletion(int index) {
        mSelection = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 dots at r=6px need 120px by 12px plus padding. resolveSize lets the parent's
        // spec override this size.
        int w = (int) (mCount * mRadius * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row in the full width, and the first centre sits 2 radii into its slot.
        // Example: width 200, 5 dots, r=6 gives (200-120)/2+12=52, so the centres are at 52, 76,
        // 100, 124 and 148.
        float x = (getWidth() - mCount * mRadius * 4) / 2 + mRadius * 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelection ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * mRadius * 4, y, mRadius, mPaint);
        }
    }
}
