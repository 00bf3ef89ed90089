/*
 * ImageView that rotates through the watermark drawables named in RES_NAME on timers, with a fade
 * between some frames. The frame index is stored in the view tag. update sets it and either
 * switches the background at once or starts the fade-out; that animation's end calls
 * doNextAnimation, which sets the new background and fades in, and the fade-in's end calls
 * showImageView to arm the timer. Each timer message carries the frame index modulo three, and the
 * handler answers it with update for the next index. Hiding or detaching stops the timer, and
 * showing or reattaching restarts it for the current frame.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.velreren.android.corejar.utils.ResourcesTool;

public class FrameImageView extends ImageView {
	/**
	 * Display time in milliseconds for each frame, indexed like RES_NAME: three minutes, two
	 * minutes and one minute.
	 */
	private static final int[] TIMER_COUNT = { 180000, 120000, 60000 };
	/**
	 * Drawable name for each frame; switching to or from an entry equal to "" happens without
	 * animation.
	 */
	private static String[] RES_NAME = new String[] { "player_watermark_ch", "player_watermark_en", "" };

	private static final int DEFAULT_FRAME = 0;

	private static final int FRAME_COUNT = TIMER_COUNT.length;

	private Context mContext;

	private Animation mInAnimation;
	private Animation mOutInAnimation;

	private boolean mRefreshPending;

	public FrameImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setInAnimation();
		setOutAnimation();
	}

	public FrameImageView(Context context) {
		super(context);
		mContext = context;
		setInAnimation();
		setOutAnimation();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void setOutAnimation() {
		// 动画
		mOutInAnimation = AnimationUtils.loadAnimation(mContext, ResourcesTool.getResourceForAnim("alpha_out"));
		mOutInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				doNextAnimation();
			}
		});
	}

	private void setInAnimation() {
		mInAnimation = AnimationUtils.loadAnimation(mContext, ResourcesTool.getResourceForAnim("alpha_in"));
		mInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showImageView();
			}
		});
	}

	private void doNextAnimation() {
		doNextAnimation(getTag() == null ? DEFAULT_FRAME : (Integer) getTag());
	}

	private void doNextAnimation(int i) {
		// Indexes modulo FRAME_COUNT because the tag can reach 3, which maps back to frame 0.
		setBackgroundResource(ResourcesTool.getResourceIdForDrawable(RES_NAME[i % FRAME_COUNT]));
		startAnimation(mInAnimation);
	}

	private void showImageView() {
		showImageView(getTag() == null ? DEFAULT_FRAME : (Integer) getTag());
	}

	private void showImageView(int i) {
		setBackgroundResource(ResourcesTool.getResourceIdForDrawable(RES_NAME[i % FRAME_COUNT]));
		beginRefreshTime(i);
	}

	public void update(int i) {
		// With no tag yet, or when the target entry is "", the frame is shown at once.
		if (getTag() == null || RES_NAME[i % FRAME_COUNT].equals("")) {
			setTag(Integer.valueOf(i));
			showImageView();
		} else {
			// Leaving a "" frame also skips the animation; for example, update(3) with tag 2 shows
			// frame 0 directly.
			if (RES_NAME[((Integer) getTag()) % FRAME_COUNT].equals("")) {
				setTag(Integer.valueOf(i));
				showImageView(i);
			} else {
				// An update to the same index is ignored. Otherwise the fade-out's end listener
				// reads the new tag.
				if (i != (Integer) getTag()) {
					setTag(Integer.valueOf(i));
					if (mOutInAnimation != null)
						startAnimation(mOutInAnimation);
				}
			}
		}
	}

	/**
	 * Removes only the current frame's message. Hiding while on a "" frame resets the tag to 0, so
	 * showing again starts from the first frame.
	 */
	private void clearRefreshTime(int i) {
		if (RES_NAME[i % FRAME_COUNT].equals("")) {
			setTag(Integer.valueOf(DEFAULT_FRAME));
		}
		handler.removeMessages(i % FRAME_COUNT);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
			case 2:
				// Frame 0 after 180000 ms leads to update(1), frame 1 after 120000 ms to
				// update(2), and frame 2 after 60000 ms to update(3), which wraps to frame 0.
				update(msg.what + 1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRefreshPending) {
			mRefreshPending = false;
			showImageView(getTag() != null ? (Integer) getTag() : DEFAULT_FRAME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Records whether a timer was pending so onAttachedToWindow can restart it; the restarted
		// timer runs the full period, not the remainder.
		mRefreshPending = handler.hasMessages(0) || handler.hasMessages(1) || handler.hasMessages(2);
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			showImageView(getTag() != null ? (Integer) getTag() : DEFAULT_FRAME);
		} else {
			clearRefreshTime(getTag() != null ? (Integer) getTag() : DEFAULT_FRAME);
		}
	}

	private void beginRefreshTime(int i) {
		handler.removeCallbacksAndMessages(null);
		// Clearing first leaves at most one frame message pending.
		handler.sendEmptyMessageDelayed(i % FRAME_COUNT, TIMER_COUNT[i % FRAME_COUNT]);
	}
}
