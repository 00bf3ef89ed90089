/*
 * Runs a floating mini video player whose window size and position live in the layout params held
 * by MiniVideoPlayer. Drags move that window, pinches scale its width with damping, and a single
 * tap toggles a control bar that hides itself three seconds after it is shown or a button is
 * pressed. Resizing, moving, rotating and video preparation all route through computePlayerSize,
 * which clamps width and position and derives height from the video's aspect ratio; updateLayout
 * is then called and the surface buffer is set to match. Video dimensions are stored when the
 * player is prepared and reused for every later resize, and mShouldPlay carries a one-shot request
 * to start playback at that moment.
 */
package com.oppo.video.miniplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oppo.media.MediaPlayer;
import com.oppo.video.R;
import com.oppo.video.mycenter.VideoView;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

public class MiniPlayerFrameLayout extends RelativeLayout {
    private static final String TAG = "MiniPlayerFrameLayout";
    /**
     * Detects single taps for the control bar; fed every touch event from onTouchEvent.
     */
    private GestureDetector mGestrueDetector;
    /**
     * Detects pinch gestures that resize the window; its isInProgress state also stops dragging
     * while a pinch runs.
     */
    private ScaleGestureDetector mScaleDetector;

    private VideoView mVideoView;
    private View mControlBar;
    /**
     * One-shot request consumed by onPrepared; set by the play button or setShouldPlayOnPrepared,
     * cleared by pause, close and onPrepared itself.
     */
    private boolean mShouldPlay = false;

    /**
     * Lower bound for the window width in pixels, read from resources in init.
     */
    private int mMinPlayerWidth;
    /**
     * Display size, the upper bound for width and the range for position; refreshed on
     * configuration changes because rotation swaps the two values.
     */
    private int mWindowWidth;
    private int mWindowHeight;

    /**
     * Video size from onPrepared; both stay 0 until then, which makes computePlayerSize fall back
     * to a 0.6 height ratio.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Raw screen coordinates of the current and previous event, so moving the window under the
     * finger does not alter the measured delta.
     */
    private float videoX, videoY, lastX, lastY;

    public MiniPlayerFrameLayout(Context context) {
        super(context);
    }

    public MiniPlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniPlayerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Message 0, sent with a delay, hides the bar and refreshes the button; MSG_FIX_VIDEO_SIZE
     * reapplies the surface size on a later pass of the looper.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_FIX_VIDEO_SIZE:
                fixVideoViewSize();
                break;
            default:
                hideControlBar();
                updatePlayPauseButton();
                break;
            }
        }
    };

    /**
     * Sets the surface buffer to the window's current size; posted from onPrepared, so it repeats
     * that sizing after onPrepared returns.
     */
    protected void fixVideoViewSize() {
        WindowManager.LayoutParams lParams = MiniVideoPlayer.instance(getContext()).getLayoutParams();
        mVideoView.getHolder().setFixedSize(lParams.width, lParams.height);

        MyLog.d(TAG, "4 fixVideoViewSize, mVideoView: width=" + mVideoView.getWidth() + ", height=" + mVideoView.getHeight());
    }

    @Override
    protected void onFinishInflate() {
        MyLog.d(TAG, "onFinishInflate");
        super.onFinishInflate();
        // Runs after super.onFinishInflate so the child views exist for findViewById.
        init();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 1.0f;
    }

    private void init() {
        MyLog.d(TAG, "init");

        mMinPlayerWidth = getContext().getResources().getDimensionPixelSize(R.dimen.min_miniplayer_width);

        mVideoView = (VideoView) findViewById(R.id.surface_view);
        // Registering here means the video size is captured as soon as the player is prepared.
        mVideoView.setOnPreparedListener(mPrepareListener);

        mControlBar = findViewById(R.id.control_bar);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing mShouldPlay keeps a later onPrepared from restarting playback after the
                // player is closed.
                VideoUtils.mIsMiniPlayerClose = true;
                MiniVideoPlayer.instance(getContext()).close();
                mShouldPlay = false;
            }
        });

        findViewById(R.id.btn_full_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideControlBar();

                MiniVideoPlayer.instance(getContext()).changeToFullPlayer();
            }
        });

        findViewById(R.id.btn_play_pause).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restarts the hide timer so the bar stays visible for three seconds after each
                // press.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, DELAY_TIME_TO_HIDE_CONTROLBAR);

                // The choice is based on the VideoView's current state, so the button toggles
                // whatever is happening now.
                if (mVideoView.isPlaying()) {
                    mShouldPlay = false;
                    MiniVideoPlayer.instance(getContext()).pause();
                } else {
                    mShouldPlay = true;
                    MiniVideoPlayer.instance(getContext()).play();
                }

                updatePlayPauseButton();
            }
        });

        // Window bounds must be known before any computePlayerSize call clamps against them.
        updateWindowSize();

        mGestrueDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int visibility = mControlBar.getVisibility();

                MyLog.d(TAG, "onSingleTap visibility=" + visibility);

                // Refreshed before the bar is shown so the icon matches the playback state.
                updatePlayPauseButton();

                if (visibility == View.VISIBLE) {
                    hideControlBar();
                } else {
                    showControlBar();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }
        });

        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                MyLog.d(TAG, " onScaleBegin()");
                return super.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Ratio of the current finger span to the previous one; above 1 means spreading.
                float scaleFactor = detector.getScaleFactor();
                MiniVideoPlayer miniVideoPlayer = MiniVideoPlayer.instance(getContext());
                WindowManager.LayoutParams layoutParams = miniVideoPlayer.getLayoutParams();
                // Growth stops at full display width, but shrinking is still handled.
                if (layoutParams.width >= mWindowWidth && scaleFactor >= 1) {
                    //Do nothing, because width has achieved max
                } else {
                    //damp the scale factor to 8% of its change
                    if (scaleFactor > 1) {
                        scaleFactor = 1 + (scaleFactor - 1) * 0.08f;
                    }

                    if (scaleFactor < 1) {
                        scaleFactor = 1 - (1 - scaleFactor) * 0.08f;
                    }

                    // Compound assignment truncates back to int: 400 * 1.04 gives 416.
                    layoutParams.width *= scaleFactor;

                    // Clamps the new width and recomputes height and position to fit.
                    computePlayerSize(layoutParams);

                    miniVideoPlayer.updateLayout();

                    mVideoView.getHolder().setFixedSize(layoutParams.width,  layoutParams.height);
                }
                return super.onScale(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                MyLog.d(TAG, " onScaleEnd()");

                // The first move after a pinch is skipped, so the position change from releasing a
                // finger is not applied as a drag.
                mIsScaleJustEnded = true;

                super.onScaleEnd(detector);
            }
        });
    }

    private boolean mIsScaleJustEnded;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        videoX = event.getRawX();
        videoY = event.getRawY();

        MiniVideoPlayer miniVideoPlayer = MiniVideoPlayer.instance(getContext());

        // Multi-pointer actions are not masked off, so they reach the default branch, which only
        // records the position.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = videoX;
            lastY = videoY;
            break;
        case MotionEvent.ACTION_UP:
            break;
        case MotionEvent.ACTION_MOVE:
            // Deltas truncate toward zero: a 10.7 pixel move counts as 10.
            int detlaX = (int) (videoX - lastX);
            int detlaY = (int) (videoY - lastY);

            if (mScaleDetector.isInProgress()) {
                //the window is not moved while scaling
            } else {
                if (mIsScaleJustEnded) {
                    mIsScaleJustEnded = false;
                } else {
                    // A zero delta skips the layout update.
                    if (detlaX == 0 && detlaY == 0) {

                    } else {
                        WindowManager.LayoutParams lParams = miniVideoPlayer.getLayoutParams();
                        // The window follows the finger by the same pixel delta on each axis.
                        lParams.x += detlaX;
                        lParams.y += detlaY;

                        computePlayerSize(lParams);

                        miniVideoPlayer.updateLayout();
                    }
                }
            }
            // Tracking is updated after every move, including skipped ones, so the next delta is
            // measured from here.
            lastX = videoX;
            lastY = videoY;
            break;
        default:
            lastX = videoX;
            lastY = videoY;
            break;
        }

        // Both detectors see every event after the drag logic, so isInProgress above reflects the
        // state before this event.
        mGestrueDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void showControlBar() {
        mControlBar.setVisibility(View.VISIBLE);
        // Replaces any pending hide so the three-second countdown starts over.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, DELAY_TIME_TO_HIDE_CONTROLBAR);
    }

    public void hideControlBar() {
        mControlBar.setVisibility(View.GONE);
    }

    public void updatePlayPauseButton() {
        View playView = findViewById(R.id.btn_play_pause);
        if (mVideoView.isPlaying()) {
            playView.setBackgroundResource(R.drawable.miniplayer_pause);
        } else {
            playView.setBackgroundResource(R.drawable.miniplayer_play);
        }
    }

    /**
     * Clamps width to the range from mMinPlayerWidth to mWindowWidth, then sets height from the
     * video aspect with integer division: width 400 for a 1920x1080 video gives 225.
     */
    private void computePlayerSize(WindowManager.LayoutParams layoutParams) {
        MyLog.i(TAG, "1computePlayerSize" + ", layoutParams: width=" + layoutParams.width + ", height=" + layoutParams.height);
        MyLog.i(TAG, "mWindowWidth=" + mWindowWidth);
        if (layoutParams.width >= mWindowWidth) {
            layoutParams.width = mWindowWidth;
        } else if (layoutParams.width <= mMinPlayerWidth) {
            layoutParams.width = mMinPlayerWidth;
        }

        MyLog.i(TAG, "mVideoWidth=" + mVideoWidth + ", mVideoHeight=" + mVideoHeight);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            layoutParams.height = layoutParams.width * mVideoHeight / mVideoWidth;
        } else {
            // With no video size yet, width 400 gives height 240.
            layoutParams.height = (int) (layoutParams.width * 0.6);
        }

        // x is kept between -halfWidth and mWindowWidth - halfWidth, and y likewise with height:
        // for width 400 on a 1080-wide display, x lies in -200 to 880.
        int halfWidth = layoutParams.width / 2;
        int halfHeight = layoutParams.height / 2;
        if (layoutParams.x < -halfWidth) {
            layoutParams.x = -halfWidth;
        } else {
            if (layoutParams.x > mWindowWidth - halfWidth) {
                layoutParams.x = mWindowWidth - halfWidth;
            }
        }

        if (layoutParams.y < -halfHeight) {
            layoutParams.y = -halfHeight;
        } else {
            if (layoutParams.y > mWindowHeight - halfHeight) {
                layoutParams.y = mWindowHeight - halfHeight;
            }
        }
        MyLog.i(TAG, "2computePlayerSize" + ", layoutParams: width=" + layoutParams.width + ", height=" + layoutParams.height);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        MyLog.d(TAG, "onConfigurationChanged orientation= " + newConfig.orientation);

        // Bounds are refreshed first so the clamps below use the rotated display size.
        updateWindowSize();

        // Before the video is prepared there is no aspect ratio, so the window is left as it is.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            WindowManager.LayoutParams lParams = MiniVideoPlayer.instance(getContext()).getLayoutParams();
            computePlayerSize(lParams);
            MiniVideoPlayer.instance(getContext()).updateLayout();

            mVideoView.getHolder().setFixedSize(lParams.width, lParams.height);
        }

        super.onConfigurationChanged(newConfig);
    }

    private void updateWindowSize() {
        WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point windowSize = new Point();
        // Fills windowSize with the default display's size in pixels.
        wManager.getDefaultDisplay().getSize(windowSize);

        MyLog.i(TAG, "1updateWindowSize,mWindowWidth=" + mWindowWidth + " mWindowHeight=" + mWindowHeight);

        mWindowWidth = windowSize.x;
        mWindowHeight = windowSize.y;

        MyLog.i(TAG, "2updateWindowSize,mWindowWidth=" + mWindowWidth + " mWindowHeight=" + mWindowHeight);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        MyLog.d(TAG, "onScreenStateChanged = " + screenState);

        // Keeps the icon in step with playback, which may have changed while the screen was off.
        updatePlayPauseButton();

        super.onScreenStateChanged(screenState);

        // MiniVideoPlayer is notified only after the view's own handling has run.
        MiniVideoPlayer.instance(getContext()).onScreenStateChanged(screenState);
    }

    public void setShouldPlayOnPrepared(boolean shouldPlay) {
        mShouldPlay = shouldPlay;
    }

    private static final int DELAY_TIME_TO_HIDE_CONTROLBAR = 3000;
    private static final int MSG_FIX_VIDEO_SIZE = 1;

    private MediaPlayer.OnPreparedListener mPrepareListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {

            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            MyLog.d(TAG, "onPrePared start" + ", mp: mVideoHeight ="+mVideoHeight+" mVideoWidth ="+mVideoWidth);

            // Resizing runs only when the video reports a height; otherwise the window keeps its
            // size.
            if (mVideoHeight > 0) {
                MiniVideoPlayer miniPlayer = MiniVideoPlayer.instance(getContext());
                WindowManager.LayoutParams lParams = miniPlayer.getLayoutParams();

                MyLog.d(TAG, "0 onPrePared" + ", lParams: x=" + lParams.x + ", y=" + lParams.y);

                MyLog.d(TAG, "1 onPrePared" + ", lParams: width=" + lParams.width + ", height=" + lParams.height);

                // Height follows the aspect ratio, for example width 400 and a 1280x720 video give
                // 225; computePlayerSize then clamps and recomputes it.
                lParams.height = lParams.width * mVideoHeight / mVideoWidth;

                MyLog.d(TAG, "2 onPrePared" + ", lParams: width=" + lParams.width + ", height=" + lParams.height);

                computePlayerSize(lParams);

                miniPlayer.updateLayout();

                mVideoView.getHolder().setFixedSize(lParams.width, lParams.height);

                MyLog.d(TAG, "3 onPrePared" + ", mVideoView: width=" + mVideoView.getWidth() + ", height=" + mVideoView.getHeight());

                // Queues a second surface sizing once the layout update has been processed.
                mHandler.sendEmptyMessage(MSG_FIX_VIDEO_SIZE);
            }

            MyLog.d(TAG, "mShouldPlay=" + mShouldPlay + ", isPlaying=" + mVideoView.isPlaying());
            if (mShouldPlay) {
                // Cleared before playing so the request fires for one preparation only.
                mShouldPlay = false;

                if (!mVideoView.isPlaying()) {
                    MiniVideoPlayer.instance(getContext()).play();
                }
            }
            MiniVideoPlayer.instance(getContext()).cancelSuspend();

            updatePlayPauseButton();

            // Showing the bar also starts its three-second hide timer.
            showControlBar();

            MyLog.d(TAG, "onPrePared end" + ", mVideoView: width=" + mVideoView.getWidth() + ", height=" + mVideoView.getHeight());
        }
    };

}
