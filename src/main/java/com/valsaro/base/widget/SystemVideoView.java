/*
 * Surface view that shows video at its own aspect ratio inside the layout area given by
 * setLayoutSize. The player reports the video size through onVideoSizeChanged, which recomputes
 * the fitted size into the measured fields. The parent's onMeasure and onLayout then use those
 * fields, and the surface buffer is fixed to the video's own size.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.VideoPlayer2;
import com.valsaro.base.player.VideoSizeListener;

@SuppressWarnings("deprecation")
public final class SystemVideoView extends VideoView implements VideoSizeListener {

	private static final String TAG = "SystemVideoView";

	private Context mContext;

	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private double mVideoAspectRatio = 0.0;

	private MediaController2 mMediaController;

	public SystemVideoView(Context context) {
		super(context);
		init(context);
	}

	public SystemVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;

		mVideoWidth = 0;
		mVideoHeight = 0;
		// Push-buffer surface type is needed for video playback on older Android releases and is
		// ignored on newer ones.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		mSurfaceHolder = getHolder();
	}

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}

	@Override
	public void onVideoSizeChanged(VideoPlayer2 videoPlayer2, int width, int height) {
		LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
		// Sizes are read back from the player rather than taken from the width and height
		// arguments.
		mVideoWidth = videoPlayer2.getVideoWidth();
		mVideoHeight = videoPlayer2.getVideoHeight();
		updateDisplayParams();
	}

	public void setMediaController(MediaController2 mediaController) {
		mMediaController = mediaController;
	}

	@Override
	protected void updateDisplayParams() {
		// Without a known video size there is nothing to fit.
		if (mVideoWidth <= 0 || mVideoHeight <= 0)
			return;
		mVideoAspectRatio = 1.0 * mVideoWidth / mVideoHeight;
		updateLogicVideoSize();
	}

	protected boolean updateLogicVideoSize() {
		LogManager.d(TAG, "updateLogicVideoSize");
		double layoutAspectRatio;
		int targetVideoWidth;
		int targetVideoHeight;
		mVideoAspectRatio = 1.0 * mVideoWidth / mVideoHeight;

		// 以较长的一边作为目标宽度
		if (mVideoAspectRatio > 0) {
			// After the guard in updateDisplayParams the ratio is positive, so this branch runs.
			// It takes the longer layout side as the width, so a 1080x1920 layout becomes a
			// 1920x1080 target.
			if (mLayoutWidth > mLayoutHeight) {
				targetVideoWidth = mLayoutWidth;
				targetVideoHeight = mLayoutHeight;
			} else {
				targetVideoWidth = mLayoutHeight;
				targetVideoHeight = mLayoutWidth;
			}
		} else {
			if (mLayoutWidth > mLayoutHeight) {
				targetVideoWidth = mLayoutHeight;
				targetVideoHeight = mLayoutWidth;
			} else {
				targetVideoWidth = mLayoutWidth;
				targetVideoHeight = mLayoutHeight;
			}
		}
		LogManager.d(TAG, "targetVideoWidth : " + targetVideoWidth + " , targetVideoHeight : " + targetVideoHeight);
		layoutAspectRatio = 1.0 * targetVideoWidth / targetVideoHeight;

		// Fits the video inside the target box. A 1920x1080 target with 640x480 video (ratio 1.33
		// < 1.78) keeps height 1080 and sets width 1080*640/480 = 1440.
		if (mVideoAspectRatio > layoutAspectRatio)
			targetVideoHeight = targetVideoWidth * mVideoHeight / mVideoWidth;
		else if (mVideoAspectRatio < layoutAspectRatio)
			targetVideoWidth = targetVideoHeight * mVideoWidth / mVideoHeight;

		LogManager.d(TAG, "videoWidth:" + mVideoWidth + ", videoHeight:" + mVideoHeight + ", mMeasuredWidth:"
				+ mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight + ", targetVideoWidth:" + targetVideoWidth
				+ ", targetVideoHeight:" + targetVideoHeight);
		boolean changed;
		// updateDisplayParams ignores the result; the stored measured size is what onMeasure and
		// onLayout use next.
		if (targetVideoWidth != mMeasuredWidth || targetVideoHeight != mMeasuredHeight) {
			mMeasuredWidth = targetVideoWidth;
			mMeasuredHeight = targetVideoHeight;
			LogManager.d(TAG, "changed, mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight);
			changed = true;
		} else {
			changed = false;
		}
		if (mSurfaceHolder != null)
			mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		return changed;
	}
}
