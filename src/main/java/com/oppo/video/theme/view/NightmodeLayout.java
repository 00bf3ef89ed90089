/*
 * Draws a moon from two equal circles: a yellowish disc in the middle whose alpha follows mAlpha,
 * then a black disc shifted up and right that covers part of it, leaving a crescent. startAnim
 * runs a new 800 ms animator from 0 to 1 that updates mAlpha and redraws on each frame; stopAnim
 * cancels the latest animator, leaving mAlpha where it stopped.
 */
package com.oppo.video.theme.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The night-mode picture of the theme switch: a crescent moon in the middle that fades in when
 * startAnim runs; stopAnim ends the animation where it is.
 */
public class NightmodeLayout extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Starts at 0, so before startAnim the yellow disc is fully transparent and only the black
     * circle shows.
     */
    private float mAlpha = 0f;

    public NightmodeLayout(Context context) {
        super(context);
    }

    /**
     * Each call makes a new animator; mAnimator keeps only the latest, which is the one stopAnim
     * cancels.
     */
    public void startAnim() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(800);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is an eighth of the shorter side: a 400 by 240 view gives r = 30, and the black disc
        // is centred 15 right of and 10 above the yellow one.
        float r = Math.min(getWidth(), getHeight()) / 8f;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // 255 * mAlpha is truncated to an int: mAlpha 0.5 gives alpha 127.
        mPaint.setColor(Color.argb((int) (255 * mAlpha), 0xF0, 0xE6, 0x8C));
        canvas.drawCircle(x, y, r, mPaint);
        mPaint.setColor(Color.BLACK);
        canvas.drawCircle(x + r / 2, y - r / 3, r, mPaint);
    }
}
