/*
 * Turns touches on a floating mini player into window changes: a one-finger drag moves the window,
 * a pinch resizes it, and a single tap shows or hides the player's control bar. Every change edits
 * the shared WindowManager.LayoutParams of the OnlineMiniVideoPlayer singleton in place.
 * computePlayerSize then clamps the size and position, and updateLayout(0, 0) applies them. The
 * gesture detectors are built in init from onFinishInflate, so touch handling expects the layout
 * to have been inflated first. The window bounds come from the display size and are re-read on
 * each configuration change.
 */
package com.oppo.video.miniplayer.online;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;

public class OnlineMiniPlayerFrameLayout extends RelativeLayout {

    private static final String TAG = "MiniPlayerFrameLayout";
    /**
     * Display size in pixels, used as the upper bound for the player width and as the edge for
     * clamping its position.
     */
    private int mWindowWidth;
    private int mWindowHeight;

    /**
     * When both are positive, computePlayerSize derives the player height from this aspect ratio;
     * otherwise it uses a fixed ratio of 0.6.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private int mMinPlayerWidth;
    private int mMinPlayerHeight;

    private GestureDetector mGestrueDetector;
    private ScaleGestureDetector mScaleDetector;

    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * Raw screen coordinates of the previous touch event. Raw values are used because the view
     * moves with its window, so view-relative coordinates would shift under the finger while
     * dragging.
     */
    private float lastX;
    private float lastY;

    private float videoX;
    private float videoY;
    /**
     * Set when a pinch finishes so that the next move event is dropped instead of applied as a
     * drag step.
     */
    private boolean mIsScaleJustEnded = false;

    public OnlineMiniPlayerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnlineMiniPlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineMiniPlayerFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        Resources resources = getContext().getResources();
        mMinPlayerWidth = resources.getDimensionPixelSize(R.dimen.min_miniplayer_width);
        mMinPlayerHeight = resources.getDimensionPixelSize(R.dimen.min_miniplayer_height);

        updateWindowSize();

        mGestrueDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The visibility is read before the button refresh, and the toggle decides
                        // from this earlier value.
                        int visibility = OnlineMiniVideoPlayer.instance(getContext()).mControlBar
                                .getVisibility();
                        Log.d(TAG, "onSingleTap visibility=" + visibility);
                        // Update the icon of play and pause.
                        OnlineMiniVideoPlayer.instance(getContext()).updatePlayPauseButton();

                        if (visibility == View.VISIBLE) {
                            OnlineMiniVideoPlayer.instance(getContext()).hideControlBar();
                        } else {
                            OnlineMiniVideoPlayer.instance(getContext()).showControlBar();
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

                        Log.d(TAG, " onScaleBegin()");
                        return super.onScaleBegin(detector);
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        OnlineMiniVideoPlayer player = OnlineMiniVideoPlayer
                                .instance(getContext());

                        WindowManager.LayoutParams lParams = (WindowManager.LayoutParams) player
                                .getLayoutParams();

                        Log.d(TAG, " onScale layout w=" + lParams.width + " h ="
                                + lParams.height + ",x = " + lParams.x + ",y = "
                                + lParams.y);

                        // The focus point in window coordinates is only logged and is not used for
                        // the resize.
                        float fx = lParams.x + detector.getFocusX();
                        float fy = lParams.y + detector.getFocusY();

                        Log.d(TAG, " onScale factor =" + factor + ",fx = " + fx + ",fy = " + fy);

                        // At full screen width, further growth is ignored and the layout is left
                        // untouched.
                        if (lParams.width >= mWindowWidth && factor >= 1) {
                            return super.onScale(detector);
                        } else {

                            // Damps the pinch to 8% of its raw strength: a factor of 1.5 becomes
                            // 1.04 and 0.5 becomes 0.96, so the window resizes gradually over many
                            // scale events.
                            if (factor > 1) {
                                factor = 1 + (factor - 1) * 0.080f;
                            }
                            if (factor < 1) {
                                factor = 1 - (1 - factor) * 0.080f;
                            }
                            // The compound assignment truncates to int, so a width of 400 times
                            // 1.04 gives 416. Only the width is scaled here, and computePlayerSize
                            // derives the height from it.
                            lParams.width *= factor;

                            computePlayerSize(lParams);

                            Log.d(TAG, " onScale width =" + lParams.width + ",height ="
                                    + lParams.height + ",x = " + lParams.x + ",y = "
                                    + lParams.y);

                            player.updateLayout(0, 0);

                            return super.onScale(detector);
                        }

                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        Log.d(TAG, " onScaleEnd()");
                        mIsScaleJustEnded = true;
                        super.onScaleEnd(detector);
                    }

                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        videoX = ev.getRawX();
        videoY = ev.getRawY();
        
        Log.i(TAG, "currX" + videoX + "====currY" + videoY + " action =" + ev.getAction());
        
        OnlineMiniVideoPlayer player = OnlineMiniVideoPlayer.instance(getContext());

        switch (ev.getAction()) {
        
            // Both the view-relative start point and the raw reference point are recorded, and the
            // first move's delta is measured from the raw one.
            case MotionEvent.ACTION_DOWN: {
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                
                lastX = videoX;
                lastY = videoY;
                
                Log.i("startP", "startX" + mTouchStartX + "====startY" + mTouchStartY);
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: {
                Log.d(TAG, "lastX=" + lastX + "lastY=" + lastY);

                // The delta is truncated to whole pixels. Any fraction is lost because lastX and
                // lastY still advance to the exact raw position.
                int diffX = (int) (videoX - lastX);
                int diffY = (int) (videoY - lastY);

                // While a pinch is in progress, finger motion does not move the window, although
                // lastX and lastY keep tracking it below.
                if (!mScaleDetector.isInProgress()) {
                    if (mIsScaleJustEnded) {
                        mIsScaleJustEnded = false;
                    } else {
                        WindowManager.LayoutParams lParams = (WindowManager.LayoutParams) player
                                .getLayoutParams();
                        // Moves the window by the finger's screen delta. computePlayerSize then
                        // keeps at least half of the window on the display.
                        lParams.x += diffX;
                        lParams.y += diffY;

                        computePlayerSize(lParams);
                        player.updateLayout(0, 0);
                    }
                }
                lastX = videoX;
				lastY = videoY;
                break;
            }

            // Other actions, such as a secondary pointer going down or up, only refresh the
            // reference point, so the next move does not jump.
            default:
                lastX = videoX;
                lastY = videoY;
                break;
        }

        // Both detectors see every event after the manual drag handling, which lets a tap or pinch
        // be recognised from the same stream.
        mGestrueDetector.onTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Clamps in place. The width goes to between the minimum dimension and the display width, and
     * the height follows from it. For example, a 416 px width gives a height of 234 for 1280x720
     * video, or 249 with the 0.6 fallback.
     */
    private void computePlayerSize(WindowManager.LayoutParams lParams) {

        if (lParams.width >= mWindowWidth) {
            lParams.width = mWindowWidth;
        } else if (lParams.width <= mMinPlayerWidth) {
            lParams.width = mMinPlayerWidth;
        }

        if (mVideoWidth > 0 && mVideoHeight > 0) {
            lParams.height = lParams.width * mVideoHeight / mVideoWidth;
        } else {
            lParams.height = (int) (lParams.width * 0.6);
        }

        // Up to half the width (height) of the player may lie outside the screen.
        int halfWidth = lParams.width / 2;
        int halfHeight = lParams.height / 2;

        // With a width of 416 on a 1080 px display, x is held between -208 and 872, so half the
        // player stays visible.
        if (lParams.x < -halfWidth) {
            lParams.x = -halfWidth;
        } else if (lParams.x > mWindowWidth - halfWidth) {
            lParams.x = mWindowWidth - halfWidth;
        }

        if (lParams.y < -halfHeight) {
            lParams.y = -halfHeight;
        } else if (lParams.y > mWindowHeight - halfHeight) {
            lParams.y = mWindowHeight - halfHeight;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        // Bounds are refreshed first so that, after a rotation for example, the current player is
        // re-clamped to the new display size before the layout is reapplied.
        updateWindowSize();
        WindowManager.LayoutParams lParams = (WindowManager.LayoutParams) OnlineMiniVideoPlayer
                .instance(getContext()).getLayoutParams();
        new LayoutParams(lParams.width, lParams.height);

        computePlayerSize(lParams);

        OnlineMiniVideoPlayer.instance(getContext()).updateLayout(0, 0);

        super.onConfigurationChanged(newConfig);
    }

    private void updateWindowSize() {
        // Uses the default display's size as reported by Display.getSize, which may differ from
        // the full physical resolution.
        WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point lPoint = new Point();
        wManager.getDefaultDisplay().getSize(lPoint);
        mWindowWidth = lPoint.x;
        mWindowHeight = lPoint.y;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        MyLog.d(TAG, "onScreenStateChanged = " + screenState);
        super.onScreenStateChanged(screenState);
        // The screen state is passed to the player after the framework has handled it.
        OnlineMiniVideoPlayer.instance(getContext()).onScreenStateChanged(screenState);
    }
}
