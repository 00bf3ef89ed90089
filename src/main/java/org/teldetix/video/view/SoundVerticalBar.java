/*
 * Vertical volume bar drawn as a dark rectangle with a green fill rising from the bottom, where
 * the fill is progress out of the music stream's maximum volume. A touch maps its y position to a
 * volume, clamps it, redraws and reports it to the listener. updateVolume lets the panel set the
 * value from outside without calling the listener.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横屏垂直音量条：拖动改变音量（0..最大音量），通过 VerticalSeekBarChangeListener 通知面板。
 */
public class SoundVerticalBar extends View {
	private VerticalSeekBarChangeListener mListener;
	private int mMax;
	private int mProgress;
	private final Paint mPaint = new Paint();

	public SoundVerticalBar(Context context) {
		this(context, null);
	}

	public SoundVerticalBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Falls back to 15 steps when there is no AudioManager, and is kept at least 1 so the
		// divisions by mMax never divide by zero.
		mMax = am == null ? 15 : Math.max(1, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}

	public void setVerticalSeekBarChangeListener(VerticalSeekBarChangeListener listener) {
		mListener = listener;
	}

	public void updateVolume(int volume) {
		// Clamps any value into 0..mMax, so drags above or below the view end at max or 0.
		mProgress = Math.max(0, Math.min(mMax, volume));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before layout there is no height, and the division below would not give a usable number.
		if (getHeight() <= 0)
			return false;
		// The top of the view gives max and the bottom gives 0. With mMax 15 and height 300, y 100
		// gives round((1 - 1/3) * 15) = 10.
		int volume = Math.round((1f - event.getY() / getHeight()) * mMax);
		updateVolume(volume);
		if (mListener != null)
			mListener.onProgressChange(mProgress);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(Color.GREEN);
		// The fill's top is the height minus the progress share of it; progress 10 of 15 on 300 px
		// starts at y 100.
		canvas.drawRect(0, getHeight() - getHeight() * mProgress / (float) mMax, getWidth(), getHeight(), mPaint);
	}
}
