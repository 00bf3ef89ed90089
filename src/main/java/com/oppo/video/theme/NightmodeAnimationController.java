/*
 * Plays a full-screen fade transition over the host activity's content frame while switching
 * between a day and a night look. Each public entry point puts that mode's layout in a colored
 * container (white for day, black for night), adds it to the root content frame and fades both in
 * over 400 ms. It then posts two delayed messages to mHandler. The first starts the layout's own
 * drawing and asks the host to store the new theme; the second fades the overlay out, removes it
 * and finishes the activity. The entry points and the handler share the view fields built once in
 * the constructor.
 */
package com.oppo.video.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.oppo.video.theme.view.DaymodeLayout;
import com.oppo.video.theme.view.NightmodeLayout;

public class NightmodeAnimationController {
    
    public static final boolean DEBUG = true;
    public static final String TAG = NightmodeAnimationController.class
            .getSimpleName();
    private static NightmodeAnimationController sInstance;
    /**
     * Fade animations are rebuilt on every call: 1 and 2 take the day layout and its container
     * from full to half opacity, 3 takes the night overlay to zero, and 4 and 5 fade an overlay
     * in.
     */
    private AlphaAnimation mAlphaAnimation1 = null;
    private AlphaAnimation mAlphaAnimation2 = null;
    private AlphaAnimation mAlphaAnimation3 = null;
    private AlphaAnimation mAlphaAnimation4 = null;
    private AlphaAnimation mAlphaAnimateion5 = null;
    private NightmodeLayout mNightmodeLayout;
    private DaymodeLayout mDaymodeLayout;
    private Context mContext;
    /**
     * Root content frame of the host activity, plus the two full-screen containers that are added
     * on top of it and later removed.
     */
    private FrameLayout mRootContent;
    private FrameLayout mContainerDaymodeView;
    private FrameLayout mContainerNightModeView;
    private static final int MSG_HIDE_DAYMODE_VIEW = 11;
    private static final int MSG_HIDE_NIGHTMODE_VIEW = 22;
    private static final int MSG_DRAW_SUN = 33;
    private static final int MSG_DRAW_LUNAR = 44;
    /**
     * Delays in ms from the start of a mode's fade-in to the start of its fade-out; both are
     * longer than the 400 ms fade-in and the 400 ms draw message.
     */
    private static final int DAYMODE_DELAY_TIME = 1140;
    private static final int NIGHTMODE_DELAY_TIME = 1490;
    private Activity mActivity;
    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * controller; the shown activity builds it in onCreate, on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_HIDE_DAYMODE_VIEW:
                {
                    handleDayModeMessage();
                    break;
                }
                // Sent 400 ms after the fade-in starts, once the overlay covers the screen, so the
                // theme preference changes while the screen underneath is hidden.
                case MSG_DRAW_SUN:{
                    mDaymodeLayout.startAnim();
                    handleNightModePrefValue();
                    break;
                }
                case MSG_HIDE_NIGHTMODE_VIEW:{
                    handleNightModeMessage();
                    break;
                }
                case MSG_DRAW_LUNAR:{
                    mNightmodeLayout.startAnim();
                    handleNightModePrefValue();
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * The cast requires the activity's content frame to be a FrameLayout; the shown activity calls
     * this after setContentView.
     */
    public NightmodeAnimationController(Activity activity) {
        mContext = activity;
        mActivity  = activity;
        mRootContent =  (FrameLayout) activity.findViewById(android.R.id.content);
        mContainerNightModeView = new FrameLayout(mContext);
        mContainerNightModeView.setBackgroundColor(Color.BLACK);
        mContainerDaymodeView = new FrameLayout(mContext);
        mContainerDaymodeView.setBackgroundColor(Color.WHITE);
        mDaymodeLayout = new DaymodeLayout(mContext);
        mNightmodeLayout = new NightmodeLayout(mContext);
    }
    
    /**
     * Leaves all three callbacks empty so the anonymous listeners below only need to override
     * onAnimationEnd.
     */
    private class AnimationListenerAdatper implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            
        }
        
    }
    
    /**
     * Day fade-out: the layout goes from 1.0 to 0.5 opacity over 700 ms after a 180 ms offset, and
     * the container fades over 1000 ms. When the container's fade ends, the overlay is removed and
     * the activity finishes.
     */
    private void handleDayModeMessage(){
        mAlphaAnimation1 = new AlphaAnimation(1.0f, 0.5f);
        mAlphaAnimation1.setDuration(700);
        mAlphaAnimation1.setStartOffset(180);
        mAlphaAnimation1.setAnimationListener(new AnimationListenerAdatper(){

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends the layout's redraw started just below and detaches it once its own fade is
                // over.
                mDaymodeLayout.stopAnimInvalidate();
                mContainerDaymodeView.removeView(mDaymodeLayout);
            }});
        mDaymodeLayout.startAnimInvalidate();
        mAlphaAnimation2 = new AlphaAnimation(1.0f, 0.5f);
        mAlphaAnimation2.setDuration(1000);
        mAlphaAnimation1.setStartOffset(180);
        mAlphaAnimation2.setAnimationListener(new AnimationListenerAdatper(){
            
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRootContent.removeView(mContainerDaymodeView);
                        // mActivity comes from the constructor argument, so this check only
                        // matters if that argument was null.
                        if(mActivity != null){
                            mActivity.finish();
                        }
                    }});
        mDaymodeLayout.startAnimation(mAlphaAnimation1);
        mContainerDaymodeView.startAnimation(mAlphaAnimation2);
    }
    
    /**
     * Night fade-out: one animation from 1.0 to 0 over 1000 ms after a 180 ms offset is started on
     * both the moon layout and its black container. Its end removes both and finishes the
     * activity.
     */
    private void handleNightModeMessage(){
        mAlphaAnimation3 = new AlphaAnimation(1.0f,0f);
        mAlphaAnimation3.setDuration(1000);
        mAlphaAnimation3.setStartOffset(180);
        // Stops the moon drawing before the overlay starts fading.
        mNightmodeLayout.stopAnim();
        mAlphaAnimation3.setAnimationListener(new AnimationListenerAdatper() {

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainerNightModeView.removeView(mNightmodeLayout);
                mRootContent.removeView(mContainerNightModeView);
                if(mActivity != null){
                    mActivity.finish();
                }
            }
            
        });
        mNightmodeLayout.startAnimation(mAlphaAnimation3);
        mContainerNightModeView.startAnimation(mAlphaAnimation3);
    }

    /**
     * Timeline from the call: the fade-in runs from 0 to 400 ms, MSG_DRAW_SUN fires at 400 ms, and
     * MSG_HIDE_DAYMODE_VIEW fires at 1140 ms. The container's fade-out then ends near 1140 + 1000
     * = 2140 ms, and the activity finishes.
     */
    public void handleDayModeAnimation() {
        mAlphaAnimateion5 = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnimateion5.setDuration(400);
        // Removing any pending message first means repeated calls leave only one pending message
        // of each kind.
        mHandler.removeMessages(MSG_DRAW_SUN);
        mHandler.sendEmptyMessageDelayed(MSG_DRAW_SUN, 400);
        // Detaching before attaching means a repeated call does not add the layout or container a
        // second time, which would throw IllegalStateException because a view can have only one
        // parent.
        mContainerDaymodeView.removeAllViews();
        mContainerDaymodeView.addView(mDaymodeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootContent.removeView(mContainerDaymodeView);
        mRootContent.addView(mContainerDaymodeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContainerDaymodeView.startAnimation(mAlphaAnimateion5);
        mDaymodeLayout.startAnimation(mAlphaAnimateion5);
        mHandler.removeMessages(MSG_HIDE_DAYMODE_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_DAYMODE_VIEW, DAYMODE_DELAY_TIME);
    }
    
    /**
     * Same steps as the day path, but the fade-out message fires at 1490 ms, leaving the moon
     * animation about 1090 ms to run after it starts at 400 ms.
     */
    public void handleNightmodeAnimation(){
        mAlphaAnimation4 = new AlphaAnimation(0f, 1.0f);
        mAlphaAnimation4.setDuration(400);
        mHandler.removeMessages(MSG_DRAW_LUNAR);
        mHandler.sendEmptyMessageDelayed(MSG_DRAW_LUNAR, 400);
        mContainerNightModeView.removeAllViews();
        mContainerNightModeView.addView(mNightmodeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootContent.removeView(mContainerNightModeView);
        mRootContent.addView(mContainerNightModeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContainerNightModeView.startAnimation(mAlphaAnimation4);
        mNightmodeLayout.startAnimation(mAlphaAnimation4);
        mHandler.removeMessages(MSG_HIDE_NIGHTMODE_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_NIGHTMODE_VIEW,NIGHTMODE_DELAY_TIME);
    }
    
    /**
     * Only a ThemeChangeActivity host stores the new theme; any other host still sees the
     * animation, but no preference changes.
     */
    private void handleNightModePrefValue(){
        if (mActivity != null && mActivity instanceof ThemeChangeActivity){
            ((ThemeChangeActivity)mActivity).changeTheme();
        }
    };
}
