package com.oppo.video.theme.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The day-mode picture of the theme switch: a sun in the middle that grows in when startAnim runs.
 * Between startAnimInvalidate and stopAnimInvalidate it redraws on every frame, so it follows the
 * fade its container plays.
 */
public class DaymodeLayout extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mScale = 0f;
    private boolean mInvalidating = false;

    public DaymodeLayout(Context context) {
        super(context);
        mPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
    }

    public void startAnim() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(600);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void startAnimInvalidate() {
        mInvalidating = true;
        invalidate();
    }

    public void stopAnimInvalidate() {
        mInvalidating = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 8f * mScale;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        if (mInvalidating) {
            postInvalidateOnAnimation();
        }
    }
}
