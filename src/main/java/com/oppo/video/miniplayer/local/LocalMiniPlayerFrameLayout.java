/*
 * Hosts the local mini player's video surface and control bar, and turns touches into dragging and
 * pinch-resizing of the floating window. Sizes and positions are written straight into the
 * WindowManager.LayoutParams obtained from LocalMiniVideoPlayer.instance. computePlayerSize clamps
 * them, updateLayout applies them, and the surface is then given the same size with setFixedSize.
 * init runs from onFinishInflate and must finish before any touch or prepare callback, because it
 * binds the views and creates both gesture detectors. A handler hides the control bar three
 * seconds after it is shown, and mShouldPlay holds a play request that is honoured once the video
 * is prepared.
 */
package com.oppo.video.miniplayer.local;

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
import com.oppo.video.mycenter.view.VideoView;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

public class LocalMiniPlayerFrameLayout extends RelativeLayout {
    private static final String TAG = "LocalMiniPlayerFrameLayout";
    /**
     * Message that reapplies the window size to the surface; any other `what`, in practice 0,
     * hides the control bar.
     */
    private static final int MSG_FIX_VIDEO_SIZE = 1;
    /**
     * Milliseconds the control bar stays visible after being shown or after a play/pause press.
     */
    private static final int DELAY_TIME_TO_HIDE_CONTROLBAR = 3000;

    /**
     * Lower bound in pixels for the window width, read from resources in init.
     */
    private int mMinPlayerWidth;
    private View mControlBar;
    /**
     * Display size in pixels from updateWindowSize, refreshed on configuration change; these are
     * the upper bounds for width and position in computePlayerSize.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * Set by the play button or setShouldPlayOnPrepared, and cleared once onPrepared consumes it,
     * so one request yields at most one automatic start.
     */
    private boolean mShouldPlay = false;
    private VideoView mVideoView;
    /**
     * Natural video size from the prepared player, 0 until the first prepare; it sets the aspect
     * ratio in computePlayerSize.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private GestureDetector mGestrueDetector;
    private ScaleGestureDetector mScaleDetector;

    /**
     * Raw screen coordinates of the current touch; lastX/lastY hold the previous ones for drag
     * deltas.
     */
    private float videoX;
    private float videoY;
    private float lastX;
    private float lastY;

    /**
     * Set when a pinch ends so the next move is ignored instead of jumping the window by the
     * distance the remaining finger is from the last recorded point.
     */
    private boolean mIsScaleJustEnded;

    /**
     * Message 0 is posted with a delay by showControlBar and the play button, and
     * removeMessages(0) restarts that countdown.
     */
    private Handler mHandler = new Handler() {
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
     * Posted from onPrepared so it runs on a later loop pass, after updateLayout, and sets the
     * surface size again from the final layout params.
     */
    protected void fixVideoViewSize() {
        LocalMiniVideoPlayer videoPlayer = LocalMiniVideoPlayer.instance(getContext());
        WindowManager.LayoutParams lParams = videoPlayer.getLayoutParams();
        mVideoView.getHolder().setFixedSize(lParams.width, lParams.height);
        MyLog.d(TAG,"4 fixVideoViewSize, mVideoView: width=" + mVideoView.getWidth() + ", height=" + mVideoView.getHeight());
    }

    private MediaPlayer.OnPreparedListener mPrepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            MyLog.d(TAG, "onPrePared start, mp: mVideoHeight =" + mVideoHeight + " mVideoWidth =" + mVideoWidth);
            // When the reported height is 0, the window and surface are left as they are, and only
            // the button and control bar are refreshed.
            if (mVideoHeight > 0) {
                LocalMiniVideoPlayer videoPlayer = LocalMiniVideoPlayer.instance(getContext());
                WindowManager.LayoutParams lParams = videoPlayer.getLayoutParams();
                MyLog.d(TAG,"onPrePared, lParams: x="+lParams.x+", y="+lParams.y);
                // keep the window's width and derive the height from the video's aspect ratio
                MyLog.d(TAG,"1 onPrePared, lParams: width="+lParams.width+", height="+lParams.height);
                // For a 480 px wide window and a 1280x720 video, this gives 480*720/1280 = 270;
                // computePlayerSize then recomputes it after clamping the width.
                lParams.height = lParams.width * mVideoHeight / mVideoWidth;
                MyLog.d(TAG,"2 onPrePared, lParams: width="+lParams.width+", height="+lParams.height);
                computePlayerSize(lParams);
                videoPlayer.updateLayout();

                // fixed frameLayout's video size
                mVideoView.getHolder().setFixedSize(lParams.width, lParams.height);
                MyLog.d(TAG, "3 onPrePared, mVideoView: width=" + mVideoView.getWidth() + ", height=" + mVideoView.getHeight());
                // Repeats the fixed size once the current message finishes, in addition to the
                // immediate call above.
                mHandler.sendEmptyMessage(MSG_FIX_VIDEO_SIZE);

                // start playback if it was requested and the video is not playing yet
                MyLog.d(TAG, "mShouldPlay=" + mShouldPlay + ", isPlaying=" + mVideoView.isPlaying());
                // The request is consumed even if the video is already playing, so a later
                // re-prepare does not restart playback unasked.
                if (mShouldPlay) {
                    mShouldPlay = false;
                    if (!mVideoView.isPlaying()) {
                        LocalMiniVideoPlayer.instance(getContext()).play();
                    }
                }

                // Runs on every prepare that reports a nonzero height, whether or not playback was
                // started.
                LocalMiniVideoPlayer.instance(getContext()).cancelSuspend();
            }
            updatePlayPauseButton();
            showControlBar();

            MyLog.d(TAG, "onPrePared end, mVideoView: width=" + mVideoView.getWidth() + ", height=" + mVideoView.getHeight());
        }
    };

    public LocalMiniPlayerFrameLayout(Context context) {
        super(context);
    }

    public LocalMiniPlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalMiniPlayerFrameLayout(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        MyLog.d(TAG, "onFinishInflate");
        super.onFinishInflate();
        init();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 1.0f;
    }

    /**
     * Binds the child views and listeners and creates both gesture detectors; the display size is
     * read first so that the later clamps have bounds.
     */
    private void init() {
        MyLog.d(TAG, "init");
        
        mMinPlayerWidth = getContext().getResources().getDimensionPixelSize(R.dimen.min_miniplayer_width);
        mVideoView = (VideoView)findViewById(R.id.surface_view);
        mVideoView.setOnPreparedListener(mPrepareListener);
        mControlBar = findViewById(R.id.control_bar);

        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global flag is set before close is called; clearing mShouldPlay stops a
                // pending prepare from restarting playback.
                VideoUtils.mIsMiniPlayerClose = true;
                LocalMiniVideoPlayer.instance(getContext()).close();
                mShouldPlay = false;
            }
        });

        findViewById(R.id.btn_full_screen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControlBar();
                LocalMiniVideoPlayer.instance(getContext()).changeToFullPlayer();
            }
        });
        findViewById(R.id.btn_play_pause).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press restarts the three-second hide countdown.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, DELAY_TIME_TO_HIDE_CONTROLBAR);
                // mShouldPlay follows the user's choice, so a video that is prepared again after
                // play was pressed starts by itself.
                if (mVideoView.isPlaying()) {
                    mShouldPlay = false;
                    LocalMiniVideoPlayer.instance(getContext()).pause();
                }
                else {
                    mShouldPlay = true;
                    LocalMiniVideoPlayer.instance(getContext()).play();
                }
                updatePlayPauseButton();
            }
        });

        updateWindowSize();
        mGestrueDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The button is refreshed before the bar is shown, so it reflects the
                        // current play state when it appears.
                        int visibility = mControlBar.getVisibility();
                        MyLog.d(TAG, "onSingleTap" + " visibility=" + visibility);
                        updatePlayPauseButton();
                        if (visibility == View.VISIBLE) {
                            hideControlBar();
                        }
                        else {
                            showControlBar();
                        }
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return super.onDoubleTap(e);
                    }
                });

        mScaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        MyLog.d(TAG, " onScaleBegin()");
                        return super.onScaleBegin(detector);
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();
                        LocalMiniVideoPlayer videoPlayer = LocalMiniVideoPlayer.instance(getContext());
                        WindowManager.LayoutParams lParams = videoPlayer.getLayoutParams();
                        boolean result;
                        // Resizing runs while the window is narrower than the display, or when
                        // shrinking; a spread gesture at full display width is ignored.
                        if (lParams.width < mWindowWidth || scaleFactor < 1) {
                            if (scaleFactor > 1) {
                                // Damps the gesture to 8 percent: a raw factor of 1.5 becomes
                                // 1.04, and 0.5 becomes 0.96, so a 500 px window grows to 520 px.
                                scaleFactor = 1 + (scaleFactor - 1) * 0.080f;
                            }
                            if (scaleFactor < 1) {
                                scaleFactor = 1 - (1 - scaleFactor) * 0.08f;
                            }
                            // The cast truncates, so small factors on narrow widths can round down
                            // by a pixel.
                            int scaleWidth = (int) (lParams.width * scaleFactor);
                            lParams.width = scaleWidth;
                            computePlayerSize(lParams);
                            videoPlayer.updateLayout();
                            mVideoView.getHolder().setFixedSize(lParams.width, lParams.height);
                            result = super.onScale(detector);
                        } else {
                            result = super.onScale(detector);
                        }
                        return result;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        MyLog.d(TAG, " onScaleEnd()");
                        mIsScaleJustEnded = true;
                        super.onScaleEnd(detector);
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen-relative coordinates are used because the window moves under the finger, which
        // would distort view-relative deltas.
        videoX = event.getRawX();
        videoY = event.getRawY();
        LocalMiniVideoPlayer videoPlayer = LocalMiniVideoPlayer.instance(getContext());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = videoX;
                lastY = videoY;
                break;
            case MotionEvent.ACTION_MOVE:
                int detlaX = (int)(videoX - lastX);
                int detlaY = (int)(videoY - lastY);
                // Dragging is suppressed during a pinch and for the first move after it;
                // lastX/lastY are still updated so the next drag starts from the current point.
                if (!mScaleDetector.isInProgress()) {
                    if (mIsScaleJustEnded) {
                        mIsScaleJustEnded = false;
                    } else if (detlaX != 0 || detlaY != 0) {
                        WindowManager.LayoutParams lParams = videoPlayer.getLayoutParams();
                        lParams.x = lParams.x + detlaX;
                        lParams.y = lParams.y + detlaY;
                        computePlayerSize(lParams);
                        videoPlayer.updateLayout();
                    }
                }
                lastX = videoX;
                lastY = videoY;
                break;
            // Up leaves the reference point unchanged; the next down resets it.
            case MotionEvent.ACTION_UP:
                break;
            // Other actions, such as a second pointer going down, reset the reference point so the
            // next move does not jump.
            default:
                lastX = videoX;
                lastY = videoY;
                break;
        }

        // Both detectors see every event after the drag handling; the result of super.onTouchEvent
        // is what gets returned.
        mGestrueDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }
    /**
     * Each call restarts the countdown, so repeated taps keep the bar visible.
     */
    public void showControlBar() {
        mControlBar.setVisibility(View.VISIBLE);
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
     * Clamps the width to [mMinPlayerWidth, mWindowWidth], derives the height, then limits x to
     * [-width/2, windowWidth - width/2] and y the same way with heights. For a 1080 px display and
     * a 400 px player, x ends up in [-200, 880].
     */
    private void computePlayerSize(WindowManager.LayoutParams layoutParams) {
        MyLog.i(TAG, "1computePlayerSize, layoutParams: width=" + layoutParams.width + ", height=" + layoutParams.height);
        MyLog.i(TAG, "mWindowWidth=" + mWindowWidth);
        // The upper bound is checked first, so if the minimum exceeds the display width the window
        // is capped at the display width.
        if (layoutParams.width >= mWindowWidth) {
            layoutParams.width = mWindowWidth;
        } else if (layoutParams.width <= mMinPlayerWidth) {
            layoutParams.width = mMinPlayerWidth;
        }
        MyLog.i(TAG, "mVideoWidth=" + mVideoWidth + ", mVideoHeight=" + mVideoHeight);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Uses the video's aspect ratio: a 600 px width with a 640x480 video gives 450.
            layoutParams.height = layoutParams.width * mVideoHeight / mVideoWidth;
        }
        else {
            // Before any video size is known, the height is 0.6 of the width, so 500 becomes 300.
            layoutParams.height = (int)(layoutParams.width * 0.6);
        }

        int halfWidth = layoutParams.width / 2;
        int halfHeight = layoutParams.height / 2;
        if (layoutParams.x < -halfWidth) {
            layoutParams.x = -halfWidth;
        } else if (layoutParams.x > (mWindowWidth - halfWidth)) {
            layoutParams.x = mWindowWidth - halfWidth;
        }

        if (layoutParams.y < -halfHeight) {
            layoutParams.y = -halfHeight;
        } else if (layoutParams.y > (mWindowHeight - halfHeight)) {
            layoutParams.y = (mWindowHeight - halfHeight);
        }
        MyLog.i(TAG, "2computePlayerSize, layoutParams: width=" + layoutParams.width + ", height=" + layoutParams.height);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        MyLog.d(TAG, "onConfigurationChanged orientation= " + newConfig.orientation);
        updateWindowSize();
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            LocalMiniVideoPlayer videoPlayer = LocalMiniVideoPlayer.instance(getContext());
            WindowManager.LayoutParams lParams = videoPlayer.getLayoutParams();
            computePlayerSize(lParams);
            LocalMiniVideoPlayer.instance(getContext()).updateLayout();
            mVideoView.getHolder().setFixedSize(lParams.width, lParams.height);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the default display's size in pixels into the bound fields; it does not touch the
     * layout params itself.
     */
    private void updateWindowSize() {
        WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point windowSize = new Point();
        wManager.getDefaultDisplay().getSize(windowSize);
        MyLog.i(TAG, "1updateWindowSize,mWindowWidth=" + mWindowWidth + " mWindowHeight=" + mWindowHeight);
        mWindowWidth = windowSize.x;
        mWindowHeight = windowSize.y;
        MyLog.i(TAG, "2updateWindowSize,mWindowWidth=" + mWindowWidth + " mWindowHeight=" + mWindowHeight);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        MyLog.d(TAG, "onScreenStateChanged = " + screenState);
        updatePlayPauseButton();
        super.onScreenStateChanged(screenState);
        LocalMiniVideoPlayer.instance(getContext()).onScreenStateChanged(screenState);
    }

    /**
     * Lets the caller arm or cancel auto-play for the next onPrepared.
     */
    public void setShouldPlayOnPrepared(boolean shouldPlay) {
        mShouldPlay = shouldPlay;
    }
}
