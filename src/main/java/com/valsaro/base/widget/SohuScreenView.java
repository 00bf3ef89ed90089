/*
 * Hosts a video view and an overlay prompt text view. Construction builds a ValsaRoView, installs
 * it full size through onBuild, then adds the prompt hidden and pinned bottom-right. onBuild can
 * swap in another VideoView later, and size changes are passed on to whichever video view is
 * current. showDownLoadAppUI shows the prompt with a click listener and posts a timed hide
 * message, while hideDownLoadAppUI hides it. A touch listener and a GestureDetector are attached
 * at construction, and the gesture flag, gesture listener and video-click listener are stored
 * through setters.
 */
package com.valsaro.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.base.adplayer.BuildListener;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.ResourceLoader;

import java.io.InputStream;

/**
 * 播放器视频显示控件; 功能： 1、视频显示功能; 2、手势识别功能;
 */
public class SohuScreenView extends RelativeLayout implements BuildListener {
    
    private static final String TAG = "SohuScreenView";
    
    private final boolean debug = true;

    DownLoadAppListener mDownLoadAppListener;
    
    private final Context context;
    private final static int MSG_HIDE_DOWNLOADAPK_UI = 1;
    /**
     * Delay in milliseconds before the hide message is delivered after showDownLoadAppUI.
     */
    private final static int DOWNLOAD_APP_UI_DISPLAY_TIME = 5 * 1000;
    /**
     * Raw pixels, not scaled by density, unlike the padding below, which is in dp.
     */
    private final static int DOWNLOAD_APP_MARGIN_BOTTOM_IN_PIXEL = 100;
    private final static float DOWNLOAD_APP_PADDING_IN_DP = 10;
    private final static int SCREEN_CONTAINER_ID = 3;
    private final static int APP_DOWNLOAD_VIEW_ID = 4 ;
    private final static String DOWNLOAD_APK_IMAGE_PATH = "/resource/download_bg.png";

    SohuScreenGestureListener mSouScreenGestureListener;
    
    private TextView downloadAppView;
    
    RelativeLayout screenContainer;
    /**
     * The VideoView last passed to onBuild; it is null until the first build, which keeps
     * onSizeChanged on the default path.
     */
    private VideoView mCurrentVideoView = null;
    GestureDetector mGestureDetector;
    
    boolean mCanGesture = false;
    
    private final View.OnClickListener mOnClickListener = new ScreenClickListener(this);
    View.OnClickListener onVideoClickListener;
    
    private ScreenGestureListener mGestureListener;

    /**
     * Receives the delayed MSG_HIDE_DOWNLOADAPK_UI that showDownLoadAppUI posts.
     */
    private final Handler mHandler = new DownLoadAppHandler(this);

    public SohuScreenView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SohuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Builds the default video view, registers a surface callback on its holder, and installs it
     * through onBuild, the same path any other builder uses.
     */
    private void addValsaRoView() {
      ValsaRoView videoView = new ValsaRoView(getContext());
      SurfaceHolder holder = videoView.getHolder();
      holder.addCallback(new VideoSurfaceCallback(this, videoView));
      onBuild(videoView);
    }
    
    /**
     * Converts a size in the given unit to whole pixels using the display metrics, truncating the
     * fraction; for example, 10 dp at density 2.0 gives 20.
     */
    private int getRawSize(int unit, float size) {
        int rawSize = (int) TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
        return rawSize;
    }
    
    /**
     * Order matters: initScreenContainer runs onBuild while downloadAppView is still null, so
     * onBuild's null check skips it, and initDownloadAppView then adds it once, after the video
     * view.
     */
    private void init() {
      initScreenContainer();
      initDownloadAppView();
    }

  private void initDownloadAppView() {
      downloadAppView = new TextView(context);
      downloadAppView.setId(APP_DOWNLOAD_VIEW_ID);
      downloadAppView.setVisibility(View.INVISIBLE);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      layoutParams.bottomMargin = DOWNLOAD_APP_MARGIN_BOTTOM_IN_PIXEL;
      this.addView(downloadAppView, layoutParams);
      
      InputStream drableSteam = null;
      // A missing or unreadable image only leaves the prompt without a background, and the finally
      // block closes the stream either way.
      try {
          drableSteam = ResourceLoader.openResource(DOWNLOAD_APK_IMAGE_PATH);
          Drawable drable = BitmapDrawable.createFromStream(drableSteam, "download_apk_image");
          downloadAppView.setBackgroundDrawable(drable);
      } catch (Exception e) {
          e.printStackTrace();
      }finally{
          if (drableSteam != null) {
              try {
                  drableSteam.close();
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }
      String downloadCue = "推荐下载";
      String appName = "搜狐视频客户端";
      SpannableStringBuilder builder = new SpannableStringBuilder(downloadCue + appName);
      ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.rgb(182, 182, 181));
      // Spans use character offsets: the first covers [0, cue length) and the second starts where
      // the cue ends and covers the name, so both ranges follow the string lengths if either text
      // changes.
      builder.setSpan(blackSpan, 0, downloadCue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(186, 57, 58));
      builder.setSpan(blueSpan, downloadCue.length(), downloadCue.length() + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      downloadAppView.setText(builder);
      downloadAppView.setGravity(Gravity.CENTER_VERTICAL);
      downloadAppView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      // Padding is given in dp and converted, so it scales with screen density.
      int padding =  getRawSize(TypedValue.COMPLEX_UNIT_DIP, DOWNLOAD_APP_PADDING_IN_DP);
      downloadAppView.setPadding(padding, padding, padding, padding);
  }
  
    private void initScreenContainer(){
        screenContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        screenContainer.setId(SCREEN_CONTAINER_ID);
        // The container and the prompt share one click listener, mOnClickListener.
        screenContainer.setOnClickListener(mOnClickListener);
        addValsaRoView();
        mGestureListener = new ScreenGestureListener(this);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // The touch listener is attached to this whole view, not just the video child.
        this.setOnTouchListener(new ScreenTouchListener(this));
    }
    
    public SohuScreenGestureListener getSohuScreenGestureListener() {
        return mSouScreenGestureListener;
    }
    
    /**
     * Acts only when the prompt is visible; it cancels the pending hide message and drops the
     * click listener that showDownLoadAppUI set.
     */
    protected void hideDownLoadAppUI() {
        if(null != downloadAppView && (downloadAppView.getVisibility() == View.VISIBLE)) {
            mHandler.removeMessages(MSG_HIDE_DOWNLOADAPK_UI);
            downloadAppView.setVisibility(View.INVISIBLE);
            downloadAppView.setOnClickListener(null);
        }
    }
    
    @Override
    public void onBuild(VideoView videoView) {
        // Clears every child first, so the prompt must be re-added afterwards; adding it after the
        // video keeps it drawn on top.
        removeAllViews();
        RelativeLayout.LayoutParams currentVideoViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        currentVideoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        addView(videoView, currentVideoViewLayoutParams);
        if (downloadAppView != null) {
            // addView without params reuses the layout params the view already carries, so the
            // bottom-right rules from initDownloadAppView survive a rebuild.
            addView(downloadAppView);
        }
        if (videoView != null) {
            // During construction getWidth and getHeight are still 0; onSizeChanged passes the
            // real size once layout runs.
            videoView.setLayoutSize(getWidth(), getHeight());
        }
        mCurrentVideoView = videoView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The current video view receives the new size and the super call is skipped; the default
        // handler runs only when no video view is set.
        if (mCurrentVideoView != null) {
            mCurrentVideoView.setLayoutSize(w, h);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }
    
    protected final void setDownLoadAppListener(DownLoadAppListener listener) {
        // Throws only when a listener is already set and a non-null one is passed; passing null
        // clears it, after which a new one may be set.
        if (mDownLoadAppListener != null && listener != null) {
            throw new IllegalStateException("only set once, do not use this plz.");
        }
        mDownLoadAppListener = listener;
    }
    
    public void setOnVideoClickListener(View.OnClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    public void setSohuScreenCanGesture(boolean canGesture) {
        mCanGesture = canGesture;
    }

    public void setSohuScreenGestureListener(SohuScreenGestureListener sohuScreenGestureListener) {
        mSouScreenGestureListener = sohuScreenGestureListener;
    }
    
    /**
     * These background setters affect only the current video view, do nothing before the first
     * onBuild, and are not carried over to a view installed later.
     */
    public void setValsaRoBackgroundColor(int color) {
        if(mCurrentVideoView != null){
            mCurrentVideoView.setBackgroundColor(color);
        }
    }

    public void setValsaRoBackgroundDrawable(Drawable background) {
        if(mCurrentVideoView != null){
            mCurrentVideoView.setBackgroundDrawable(background);
        }
    }
    
    public void setValsaRoBackgroundResource(int resid) {
        if(mCurrentVideoView != null){
            mCurrentVideoView.setBackgroundResource(resid);
        }
    }
    
    
    /**
     * Shows the prompt and posts the hide message again; pending hides are removed first, so each
     * call restarts the 5-second window instead of stacking messages.
     */
    protected void showDownLoadAppUI() {
        LogManager.d("nnnn","sohuscrenview:showDownLoadAppUI");
        if(null != downloadAppView){
            downloadAppView.setVisibility(View.VISIBLE);
            downloadAppView.setOnClickListener(mOnClickListener);
            mHandler.removeMessages(MSG_HIDE_DOWNLOADAPK_UI);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_DOWNLOADAPK_UI, DOWNLOAD_APP_UI_DISPLAY_TIME);
        }
    }

}
