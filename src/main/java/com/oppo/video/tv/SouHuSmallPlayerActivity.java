/*
 * Plays one live TV channel through ValsaRoPlayer in a portrait "small" screen with a weekday
 * program list, and switches to a landscape full screen that has its own control bars. onCreate
 * builds the views, hands the player its screen view and a data source built from the "tvId"
 * extra, fetches that day's program JSON with Volley and starts playback on Wi-Fi or asks first on
 * mobile data. The static TV_STATE picks which of the two play/pause button pairs each callback
 * updates. Every show or hide of the control bars, the popup list and the volume overlay goes
 * through mHandler messages, with a 3-second auto-hide. GravityDetector, touch gestures, media
 * keys and network-change callbacks all feed the same mode-switch and play/pause paths.
 */
package com.oppo.video.tv;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.constants.VideoConstant;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkMonitorCallback;
import com.oppo.video.utils.NetworkStatusMonitor;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;
import com.oppo.video.widget.VideoAlertDialog;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuPlayerMonitor;
import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The small and full modes share one layout and one activity instance. Switching between them
 * changes only visibility, the video container height, window flags and the requested orientation.
 */
public class SouHuSmallPlayerActivity extends BaseActivity{
    /**
     * Also used as the Volley request tag, so onDestroy's cancelAll(TAG) cancels every schedule
     * request this class queued.
     */
    private final static String TAG = "SouHusmallPlayerActivity";
    /**
     * The application-wide queue, fetched again on each request. It stays null until the first
     * request, which is why onDestroy checks it before cancelling.
     */
    private RequestQueue mQueue = null;
    
    /*player view*/
    private ValsaRoPlayer mValsaRoPlayer;
    /**
     * Rendering surface given to the player in init, so setupViews must find it before init runs.
     */
    private SohuScreenView mSohuScreenView;
    
    /*small screen resource*/
    private ImageView mBtnPlay;
    /**
     * Play and pause buttons of the small mode. Every path sets one VISIBLE and the other GONE,
     * and mode switches copy this state onto the big pair by checking isShown.
     */
    private ImageView mBtnPause;
    private ImageView mBtnChangeBig;
    /**
     * The small top and bottom bars are always shown and hidden together by MSG_SHOW_CONTROLLER
     * and MSG_HIDE_CONTROLLER.
     */
    private View mSmallUpControll;
    private View mSmallBottomControll;
    private TextView mTVName;
    /**
     * The popup list on the full screen, filled by mPopAdapter. mOppoListView below is the list
     * under the video in small mode, filled by myAdapter.
     */
    private OppoListView mPopListView;
    private OppoListView mOppoListView;
    private PopupPlayedTVAdapter mPopAdapter;
    private TVProgramAdapter myAdapter;
    private ImageView backImageView;
    /**
     * Spinner over the video, driven by the player monitor's preparing, loading and buffering
     * callbacks.
     */
    private ProgressBar mProgressBar;
    /**
     * This container and mScrollView are hidden in full mode and shown again on every return to
     * small mode.
     */
    private RelativeLayout mListViewLayout;
    private HorizontalScrollView mScrollView;
    /**
     * Popup container for the full-screen program list. The JSON response fills the popup adapter
     * only while this container is shown.
     */
    private View tvListViewLayout;
    /**
     * Overlay with mLoadingSpinner, which rotates with mLoadingAnim while a schedule request is
     * pending. showNoData and showOppoList stop the animation and hide the overlay.
     */
    private View mLoadingProcess;
    private ImageView mLoadingSpinner;
    private Animation mLoadingAnim;
    private LinearInterpolator mLnrInt;
    
    /**
     * Overlay that shows the current volume or brightness percent during a full-screen swipe. It
     * hides HIDE_VOLUME_BRIGHT_TIME ms after the last change.
     */
    private View mVolBrightLayout;
    private ImageView mVolumeBrightView;
    private TextView mVolBrightPercent;
    private  AudioManager mAudiomanager;
    /**
     * Starts at 16 but init replaces it with the music stream's maximum index. setVolumeLocal uses
     * it to turn a swipe fraction into volume steps.
     */
    private int maxVolume = 16; // Here we set 16 volumes总共分成16份
    /**
     * Sum of same-direction swipe fractions that have not yet moved the integer volume. It is
     * reset to 0 once they do.
     */
    private float allDifference = 0;
    /**
     * Swipe fraction from the previous volume step. Its sign is compared with the new one to
     * decide whether to keep accumulating.
     */
    private float oldDifference = 0;
    /**
     * Down-point Y of the current volume swipe. A different value means a new swipe, so onScroll
     * clears the accumulators.
     */
    private float oldDy = 0;
    /**
     * Last volume percent from setVolumeLocal. At 0 or below, showVolumeBrightView picks the
     * volume_off icon.
     */
    private int mPercent = 0;
    public Sensor mSensor;
    /**
     * Set in initScreenOrientation. GravityDetector looks up its own SensorManager instead of
     * using this one.
     */
    public SensorManager mSensorManager;
    private GravityDetector mGravityDetector;
    /**
     * Receives every touch the views do not consume, through onTouchEvent. Long press is turned
     * off in setupViews.
     */
    private GestureDetector mGestureDetector;
    private View mBigBottomControll;
    
    /*formate*/
    private SimpleDateFormat mDateFormat;
    /**
     * Pattern used both to stamp nowPlaying and to parse program start times in compare_date.
     * Program mStartDate strings must match it or comparisons return 0.
     */
    private SimpleDateFormat mFormat;
    private Calendar mCalendar;
    
    /*screen size*/
    private Point displaySize;
   
    /**
     * Display size in pixels, read again on each gesture down. onScroll uses it to choose the
     * left, middle or right zone and to turn pixel distance into a fraction.
     */
    private int scrollWidth = 0;
    private int scrollHeight = 0;
    /**
     * Zone chosen for the current swipe. The left third adjusts brightness, the right third
     * adjusts volume, and the middle stays ADJUST_SCROLL_INVALID, so it changes nothing.
     */
    private final static int ADJUST_BRIGHTNESS_SCROLL = 1;
    private final static int ADJUST_VOLUME_SCROLL = 2;
    private  final static int ADJUST_SCROLL_INVALID = -1;
    private int adjustScroll = ADJUST_SCROLL_INVALID;
    
    /*string*/
    private String mToday;
    /**
     * Calendar.DAY_OF_WEEK of today as a string, from 1 for Sunday to 7 for Saturday. Weekday
     * clicks subtract it from their own number to get a day offset.
     */
    private String mWeek;
    /**
     * Set only in setupViews, so the current-program search always compares against the time the
     * screen was created.
     */
    private String nowPlaying;
    
    /**
     * initScreenOrientation reads this flag: false requests portrait, true requests landscape full
     * screen.
     */
    private boolean isFromMini = false;
    
    /**
     * Orientation model last applied by setScreen. It stays -1 until the first call, which only
     * records the model.
     */
    private int mLastModel = -1;
    
    /**
     * Used to defer playback while the screen is locked. The flag below is set by onResume,
     * consumed by mReceiver on unlock and cleared in onPause.
     */
    private  KeyguardManager mKeyguardManager;
    private  boolean mIsReadyToPlayOnKeyguardUnLock = false;
    
    /*big*/
    private View mBigUpControll;
    private View mBigBack;
    /**
     * Full-screen button that opens the popup list and reloads today's schedule into it.
     */
    private ImageView mVideosofToday;
    private TextView mBigTVName;
    private TextView mNodata;
    private ImageView mBigTVPlay;
    private ImageView mBigTVPause;
    
    /*week day views*/
    private TextView mSundayTextView;
    /**
     * The seven weekday labels. changeWeekToday marks one of them by DAY_OF_WEEK, and
     * mOnClickListener loads the schedule of the day that was tapped.
     */
    private TextView mMondayTextView;
    private TextView mTuesdayTextView;
    private TextView mWendnesdayTextView;
    private TextView mThursdayTextView;
    private TextView mFridayTextView;
    private TextView mSaturdayTextView;
    
    private Resources mRes;
    
    /**
     * This field is static, so the small/full state outlives this instance. onCreate resets it to
     * the small player for each new instance.
     */
    private static int TV_STATE = 1;
    /**
     * Values of TV_STATE. Most code treats anything other than SMALL_TV_PLAYER as full mode.
     */
    private final static int SMALL_TV_PLAYER = 1;
    private final static int FULL_TV_PLAYER = 2;
    
    /**
     * Both dialogs are built lazily on first use and then reused. Each has a Cancel button that
     * finishes the activity.
     */
    private Dialog mMobileNetworkDialog;
    private Dialog mNoNetworkDialog;
    
    /**
     * Message codes handled by mHandler. Each SHOW code also posts its matching HIDE code 3000 ms
     * later.
     */
    private final static int MSG_HIDE_CONTROLLER = 0;
    private final static int MSG_SHOW_CONTROLLER = 1;
    private final static int MSG_HIDE_BIGCONTROLLER = 2;
    private final static int MSG_SHOW_BIGCONTROLLER = 3;
    private final static int MSG_SHOW_TVLIST = 4;
    private final static int MSG_HIDE_TVLIST = 5;
    private final static int MSG_CHECK_NETWORK = 6;
    private final static int MSG_HIDE_VOLUME_BRIGHTNESS = 105;
    /**
     * Milliseconds the volume/brightness overlay stays up after the last change.
     */
    private final static int HIDE_VOLUME_BRIGHT_TIME = 3000;
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives unlocks that
     * happen while the activity is paused.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.d(TAG, "onReceive, action=" + action);
            // The system sends ACTION_USER_PRESENT after the keyguard is dismissed. Playback
            // resumes only if onResume deferred it and the activity is not finishing.
            if (action.equals(Intent.ACTION_USER_PRESENT)){
                //keyglock is unlock ACTION_USER_PRESENT
                MyLog.d(TAG, "onReceive, mKeyguardManager.isKeyguardLocked=" + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock=" + mIsReadyToPlayOnKeyguardUnLock);
                if (mIsReadyToPlayOnKeyguardUnLock && !getActivity().isFinishing()) {
                    // Cleared before playing so that a later unlock does not start playback again.
                    mIsReadyToPlayOnKeyguardUnLock = false;
                    startPlay();
                }
            }
        }
     };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //stop the miniPlayer
        MiniVideoPlayerService.checkAndStopMiniPlayer(true,true);

        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "onCreate");
        // Window features must be requested before setContentView. initScreenOrientation also
        // requests no-title on the window before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initScreenOrientation();
        // TV_STATE is static, so a new instance starts in small mode even if an earlier one ended
        // full screen.
        TV_STATE = SMALL_TV_PLAYER;

        setContentView(R.layout.souhu_small_activity_player);

        mRes = getResources();

        // setupViews must run before init, which passes mSohuScreenView to the player. init must
        // run before registerReceiver, because the receiver reads mKeyguardManager.
        setupViews();
        init();
        registerReceiver();

        // Long.parseLong throws NumberFormatException when the "id" extra is missing or not
        // numeric, and that aborts onCreate. The value is only logged.
        long aid = Long.parseLong(getIntent().getStringExtra("id")) ;
        // Channel id from the intent, or -1 if absent. The same extra is read again by
        // getOnlinetvListUrl.
        int vid = getIntent().getIntExtra("tvId", -1);
        MyLog.d(TAG, "aid=" + aid + ", vid=" + vid);

        // The player is only given its source here. Playback starts later through startPlay.
        SohuPlayerItemBuilder builder = new SohuPlayerItemBuilder("223", vid, "");
        mValsaRoPlayer.setDataSource(builder);
        myAdapter = new TVProgramAdapter(this);
        mPopAdapter = new PopupPlayedTVAdapter(this);

        // Sets mWeek, which the weekday click handler parses, and marks today's label.
        changeWeekToday();

        // The schedule is fetched on any network. Without one, only a toast appears and the list
        // stays empty.
        if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
            initUrlXml();
        } else {
            VideoUtils.showToast(this, R.string.message_no_3g_wifi);
        }

        // onResume runs right after onCreate and repeats this decision. On Wi-Fi it calls
        // startPlay again; while the mobile-data dialog is showing it holds off; with no network
        // and no dialog up it still calls startPlay.
        if (NetworkUtils.isWiFiValid()) {
            //start play when wifi
            startPlay();
        } else if (NetworkUtils.isMobileValid()) {
            // Passing true makes the dialog's Continue button call startPlay rather than play.
            showMobileNetworkDialog(true);
        }
    }

    @Override
    protected void onStart() {
        MyLog.d(TAG, "onStart ");
        super.onStart();
        // Keeps the screen awake only while the activity is visible. onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mAudiomanager is set in init, which runs in onCreate before onStart.
        requestAudioFocus(); 
    }

    @Override
    protected void onStop (){
        MyLog.d(TAG, "onStop ");
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        abandonAudioFocus();
    }
    
    /**
     * Private no-argument helper that calls Context.registerReceiver for the unlock broadcast.
     */
    private void registerReceiver() {
        IntentFilter user_present_filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(mReceiver, user_present_filter);
    }
    
    private void unRegisterReceiver() {
        unregisterReceiver(mReceiver);
    }
    
    /**
     * Gives the anonymous listeners and dialogs a typed reference to this activity, so they can
     * call its private methods.
     */
    private SouHuSmallPlayerActivity getActivity() {
        return SouHuSmallPlayerActivity.this;
    }
    
    /**
     * Built from mToday, the date being listed, and the channel extra. Weekday clicks and the
     * full-screen today button change mToday before calling it.
     */
    private String getOnlinetvListUrl() {
         return URLInterfaceManager.getSouhuTvVideosUrl(mToday, getIntent().getIntExtra("tvId", -1));
    }

    /**
     * Called from onCreate before setContentView, because Window.requestFeature must happen before
     * content is set. The auto-rotate flag is only logged here.
     */
    protected void initScreenOrientation() {
        int flag = Settings.System.getInt(getContentResolver(),
                                          Settings.System.ACCELEROMETER_ROTATION, 0);

        MyLog.d(TAG, "initScreenOrientation:flag=" + flag + ",isFromMini=" + isFromMini);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (!isFromMini) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }else { 
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Translucent pixel format for the window that hosts the video surface.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * chang video to portrait 
     */
    public void changeToPortrait () {
        // Entered from setScreen when the sensor reports portrait. The button state comes from the
        // player's isPlaybackState rather than from the big buttons.
        MyLog.d(TAG, "changeToPortrait");
        mScrollView.setVisibility(View.VISIBLE);
        mListViewLayout.setVisibility(View.VISIBLE);

        View videoView = findViewById(R.id.control);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Shrinks the video container back to the fixed small-mode height from dimens.
        params.height = mRes.getDimensionPixelOffset(R.dimen.sohu_tv_small_height);
        videoView.setLayoutParams(params);

        // setFlags(value, mask) with both flags in the mask clears FLAG_FULLSCREEN and sets
        // FLAG_FORCE_NOT_FULLSCREEN in one call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        TV_STATE = SMALL_TV_PLAYER;
        // The small bars appear and MSG_SHOW_CONTROLLER schedules their hide after 3 s. The big
        // bars are hidden at once.
        mHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
        mHandler.sendEmptyMessage(MSG_HIDE_BIGCONTROLLER);

        MyLog.d(TAG, "state="  + mValsaRoPlayer.isPlaybackState());
        if(mValsaRoPlayer.isPlaybackState()){
            mBtnPlay.setVisibility(View.GONE);
            mBtnPause.setVisibility(View.VISIBLE);
        }else{
            mBtnPlay.setVisibility(View.VISIBLE);
            mBtnPause.setVisibility(View.GONE);
        }

        mHandler.sendEmptyMessage(MSG_HIDE_TVLIST);
    }

   /**
    * change video to landscape
    */
    public void changeToLandScape() {
        // Shared by setScreen for both landscape models. It mirrors the change_big click branch.
        MyLog.d(TAG, "Quill: changeToLandScape");

        // Sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN through the same mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mScrollView.setVisibility(View.GONE);
        mListViewLayout.setVisibility(View.GONE);

        View videoView = findViewById(R.id.control);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        videoView.setLayoutParams(params);

        // The check is against LANDSCAPE but the request is SENSOR_LANDSCAPE. After setScreen(1)
        // has set LANDSCAPE, the fixed side stays. After setScreen(2) has set REVERSE_LANDSCAPE,
        // the check passes and the request becomes SENSOR_LANDSCAPE.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        TV_STATE = FULL_TV_PLAYER;
        mHandler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
        mHandler.sendEmptyMessage(MSG_SHOW_BIGCONTROLLER);

        // isShown is true only when the button and every ancestor are visible. Its result decides
        // which big button appears.
        if (mBtnPlay.isShown()) {
            mBigTVPlay.setVisibility(View.VISIBLE);
            mBigTVPause.setVisibility(View.GONE);
        } else {
            mBigTVPlay.setVisibility(View.GONE);
            mBigTVPause.setVisibility(View.VISIBLE);
        }
    }

   /**
    * change screen view
    * @param model 0 portrait, 1 landscape, 2 reverse landscape
    */
    public void setScreen (int model) {
        // Ignores a repeated model and any value outside 0 to 2. Trace: with mLastModel -1,
        // setScreen(1) only records 1, a later setScreen(1) does nothing, and setScreen(0)
        // switches to portrait.
        if(mLastModel == -1) {
            mLastModel = model;
        }else if(model == 0 && model != mLastModel) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeToPortrait();
            mLastModel = model;
        }else if(model == 1 && model != mLastModel) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            changeToLandScape();
            mLastModel = model;
        }else if(model == 2 && model != mLastModel) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            changeToLandScape();
            mLastModel = model;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MyLog.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

   /**
    * set up views
    */
    private void setupViews() {
        // Every clickable view shares mOnClickListener, which dispatches on view id.
        mBtnPause = (ImageView) findViewById(R.id.btn_pause);
        mBtnPlay = (ImageView) findViewById(R.id.btn_play);
        mBtnChangeBig = (ImageView) findViewById(R.id.change_big);

        mBtnPause.setOnClickListener(mOnClickListener);
        mBtnPlay.setOnClickListener(mOnClickListener);
        mBtnChangeBig.setOnClickListener(mOnClickListener);

        mSundayTextView = (TextView)findViewById(R.id.sunday);
        mMondayTextView = (TextView)findViewById(R.id.monday);
        mTuesdayTextView = (TextView)findViewById(R.id.tuesday);
        mWendnesdayTextView = (TextView)findViewById(R.id.wednesday);
        mThursdayTextView = (TextView)findViewById(R.id.thursday);
        mFridayTextView = (TextView)findViewById(R.id.friday);
        mSaturdayTextView = (TextView)findViewById(R.id.saturday);

        mSundayTextView.setOnClickListener(mOnClickListener);
        mMondayTextView.setOnClickListener(mOnClickListener);
        mTuesdayTextView.setOnClickListener(mOnClickListener);
        mWendnesdayTextView.setOnClickListener(mOnClickListener);
        mThursdayTextView.setOnClickListener(mOnClickListener);
        mFridayTextView.setOnClickListener(mOnClickListener);
        mSaturdayTextView.setOnClickListener(mOnClickListener);

        mSohuScreenView = (SohuScreenView) findViewById(R.id.sohu_screen);

        mSmallUpControll = findViewById(R.id.up_control);
        mSmallBottomControll = findViewById(R.id.bottom_control);

        mTVName = (TextView) findViewById(R.id.tv_name);
        mTVName.setText(getIntent().getStringExtra("name"));
        backImageView = (ImageView) findViewById(R.id.btn_smallvideo);
        backImageView.setOnClickListener(mOnClickListener);

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Hidden until the player monitor reports preparing, loading or buffering.
        mProgressBar.setVisibility(View.GONE);

        mOppoListView = (OppoListView) findViewById(R.id.tv_video_list);
        mPopListView = (OppoListView) findViewById(R.id.tv_video_list_popup);

        mLoadingProcess = findViewById(R.id.loading_process);
        mLoadingSpinner = (ImageView)findViewById(R.id.loading_process_spinner);
        mLoadingProcess.setVisibility(View.GONE);
        mScrollView = (HorizontalScrollView) findViewById(R.id.small_gallery);
        mVolBrightLayout = findViewById(R.id.volbright_layout);

        /*change week and figure today*/ 
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mToday = mDateFormat.format(new Date());

        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        nowPlaying = mFormat.format(new Date());

        mListViewLayout = (RelativeLayout) findViewById(R.id.tv_video_listview_layout);

        // Reused on every gesture down as the target of Display.getSize.
        displaySize = new Point();

        mVolumeBrightView = (ImageView) findViewById(R.id.volume_bright);
        mVolBrightPercent = (TextView) findViewById(R.id.percent);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        mGestureDetector.setIsLongpressEnabled(false);
            
        mBigUpControll = findViewById(R.id.souhu_big_up);
        mBigBack = findViewById(R.id.big_btn_smallvideo);
        mBigTVName = (TextView)findViewById(R.id.big_tv_name);
        mBigTVName.setText(getIntent().getStringExtra("name"));
        mVideosofToday = (ImageView)findViewById(R.id.big_today_tvs);
        mNodata = (TextView)findViewById(R.id.no_data);
        mBigBottomControll = findViewById(R.id.souhu_big_bottom);
        mBigTVPlay = (ImageView)findViewById(R.id.big_btn_play);
        mBigTVPause = (ImageView)findViewById(R.id.big_btn_pause);
        // Setting listeners makes these views clickable, so taps on the bars reach the default
        // branch of mOnClickListener instead of the activity's gesture detector.
        mBigTVName.setOnClickListener(mOnClickListener);
        mTVName.setOnClickListener(mOnClickListener);
        mBigTVPlay.setOnClickListener(mOnClickListener);
        mBigTVPause.setOnClickListener(mOnClickListener);
        mBigBack.setOnClickListener(mOnClickListener);
        mVideosofToday.setOnClickListener(mOnClickListener);
        mBigUpControll.setOnClickListener(mOnClickListener);
        mBigBottomControll.setOnClickListener(mOnClickListener);
        tvListViewLayout = findViewById(R.id.tv_videos_popup_window);

        // Keeps the popup list from being hidden while the user scrolls it.
        mPopListView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Decides on each resume whether to play now, wait for unlock or leave playback to a network
     * dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d(TAG, "onResume ");
        // Turns sensor listening back on after onPause turned it off. The mEnabled guard makes the
        // call in onCreate harmless.
        mGravityDetector.enableGravityDetector();
        if (NetworkUtils.isWiFiValid()) {
            //has wifi
            dismissNetworkDialogs();
            if(mValsaRoPlayer != null) {
                // While the keyguard is up, playback is deferred, and mReceiver starts it on
                // ACTION_USER_PRESENT.
                if (!mKeyguardManager.isKeyguardLocked()) {
                    startPlay();
                } else {
                    mIsReadyToPlayOnKeyguardUnLock = true;
                }
            }
        } else {
            //has no wifi
            if((mMobileNetworkDialog == null || !mMobileNetworkDialog.isShowing())
                && (mNoNetworkDialog == null || !mNoNetworkDialog.isShowing())) {
               //mobile and no network dialog is not show, so play
                if (mValsaRoPlayer != null) {
                    if (!mKeyguardManager.isKeyguardLocked()) {
                        startPlay();
                    } else {
                        mIsReadyToPlayOnKeyguardUnLock = true;
                    }
                }
            }
        }
        MyLog.d(TAG, "onResume, mKeyguardManager.isKeyguardLocked=" + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock=" + mIsReadyToPlayOnKeyguardUnLock);
        // Network changes go to handleNetworkStateChanged only between onResume and onPause.
        NetworkStatusMonitor.getInstance(getBaseContext()).registerCallback(mServiceCallback);
        UserActionStatistics.onResume(this);
    }

    /**
     * Every playback start goes through here. It requests audio focus, starts the player and
     * records a user action with a fixed numeric code. Button visibility is left to callers and
     * the player monitor.
     */
    private void startPlay(){
        MyLog.d(TAG, "startPlay ");
        requestAudioFocus();
        mValsaRoPlayer.play();
        UserActionStatistics.addUserAction(this, 200060022);
    }

    /**
     * Builds the player, audio manager, sensor detector and keyguard manager once per instance.
     * The player needs the screen view found in setupViews.
     */
    private void init() {
        initLoadingProcess();
        mValsaRoPlayer = new ValsaRoPlayer();
        mValsaRoPlayer.setSohuScreenView(mSohuScreenView);
        mValsaRoPlayer.setSohuPlayerMonitor(mPlayerMonitor);
        
        //Here we start obtaining volume instance
        mAudiomanager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        // From here on, maxVolume is the device's real maximum for STREAM_MUSIC.
        maxVolume = mAudiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Hardware volume keys then change the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mGravityDetector = new GravityDetector(this, this);
        // If no SensorManager or accelerometer is found, it is not enabled here. onResume still
        // calls enableGravityDetector; with no accelerometer that registers nothing but marks the
        // detector enabled.
        if (mGravityDetector.initGravityDetector(mValsaRoPlayer)) {
            mGravityDetector.enableGravityDetector();
        }

        mKeyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Checks the network again because weekday clicks call it directly. Without a network nothing
     * is requested and the list keeps its current state.
     */
    private void initUrlXml() {

        MyLog.d(TAG, "initUrlXml");

        if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
            parseUrl();
        } else {
            MyLog.w(TAG, "only 2G/3G, but not allowed in 2G/3G, so not parse url");
        }
    }

    /**
     * Attaches the small-list adapter, shows the spinner and queues the request.
     * getOnlinetvListUrl is evaluated a second time only for the log.
     */
    private void parseUrl() {
        MyLog.i(TAG, "begin parse url");
        mOppoListView.setAdapter(myAdapter);
        showLoadingProgress();
        getJsonObjectString(getOnlinetvListUrl());
        MyLog.i(TAG, "getOnlinetvListUrl() = " + getOnlinetvListUrl());
    }
    
    /**
     * Fetches a day's schedule as JSON and expects an array at data.data.menu. On success it finds
     * the program airing at nowPlaying and updates whichever of the two lists is on screen. On a
     * JSON or network error it shows the no-data text.
     */
    public void getJsonObjectString(String url){
        // Taken from the application on every call, so all requests share one queue.
        mQueue = VideoApplication.getInstance().getRequestQueue();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, 
                                                               url,
                                                               new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;
                try {
                    // A missing key throws JSONException, which shows no-data and leaves jsonArray
                    // null, so the rest of the handler is skipped.
                    jsonArray = response.getJSONObject("data").getJSONObject("data").getJSONArray("menu");
                    MyLog.e(TAG, "jsonArray = " + jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoData();
                } 
                
                if (jsonArray != null) {
                    List<VideoConstant> videos = new ArrayList<VideoConstant>();
                    List<VideoConstant> mTvVideoList = VideoUtils.parseVideoJsonArray(jsonArray);
                    int position = 0;
                    // The last item has no successor and is never tested. If the loop ends without
                    // a match, position is left at size - 1, which is turned into -1 below unless
                    // the list is today's and its last program has started. An empty list skips
                    // the loop and leaves position at 0.
                    for(position = 0; position < mTvVideoList.size()-1; position ++) {
                        String itemString = mTvVideoList.get(position).mStartDate;
                        String nowSring = nowPlaying;
                        // compare_date returns 1 when the first time is later. Trace with starts
                        // 08:00, 09:00 and 10:00 and now 09:30: index 0 fails because 09:30 is not
                        // before 09:00, and index 1 matches, so position is 1.
                        if (compare_date(nowSring, itemString) == 1 && compare_date(nowSring, mTvVideoList.get(position+1).mStartDate) == -1){
                            break;  
                        }
                    }
                    
                    // Trace with the same list: at 11:00 on the listed day the loop ends at 2, the
                    // listed date prefix matches and 11:00 is after 10:00, so 2 is kept. On
                    // another day's list, or before the first start, position becomes -1.
                    if (position == mTvVideoList.size() -1 && !(nowPlaying.startsWith(mToday)
                            && compare_date(nowPlaying, mTvVideoList.get(position).mStartDate) == 1)) {
                        position = -1;//end of video
                    }
                    
                    // isShown also needs every ancestor visible, so the small list is updated only
                    // while its container is on screen.
                    showOppoList();
                    if (mOppoListView.isShown()) {
                        // With -1, no row is scrolled to and the adapter is given -1 as its
                        // position.
                        if (position != -1) {
                            mOppoListView.setSelection(position);
                             myAdapter.setPosition(position);
                        } else {
                             myAdapter.setPosition(position);
                        }
                        
                        // Raw cast: parseVideoJsonArray must return an ArrayList at runtime, or
                        // this line throws ClassCastException.
                        myAdapter.setOnlineTVInfo((ArrayList)mTvVideoList);
                         myAdapter.notifyDataSetChanged();
                    }

                    // The popup is updated only while it is open, as it is after the big_today_tvs
                    // click.
                    if(tvListViewLayout.isShown()) {
                        mPopAdapter.setPosition(position);
                        mPopListView.setSelection(position);
                        mPopAdapter.setOnlineTVInfo((ArrayList)mTvVideoList);
                        mPopAdapter.notifyDataSetChanged();
                    }
                } 
            }
         }, new Response.ErrorListener() {
            // Network or HTTP failures end in the no-data text and leave the list hidden.
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog.e(TAG, "error = " + error);
                showNoData();
            }
        });
        // Requests added to the queue are delivered on the main thread by Volley, so the listeners
        // can touch views directly.
        mQueue.add(jsObjRequest);
        jsObjRequest.setTag(TAG);
        mQueue.start();
    }

    /**
     * Returns 1 if DATE1 is later, -1 if it is earlier, and 0 if the two are equal or either fails
     * to parse with mFormat. Trace: 09:30 against 09:00 on the same day gives 1, and an unparsable
     * string gives 0.
     */
    private int compare_date(String DATE1, String DATE2) {
        int result = 0;
        try {
            Date dt1 = mFormat.parse(DATE1);
            Date dt2 = mFormat.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Stops the spinner and shows the message. The list stays hidden because showLoadingProgress
     * hid it.
     */
    private void showNoData() {
        mLoadingSpinner.clearAnimation();
        mLoadingProcess.setVisibility(View.GONE);
        mNodata.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the small list and clears the spinner and the no-data text.
     */
    private void showOppoList() {
        mOppoListView.setVisibility(View.VISIBLE);
        mLoadingSpinner.clearAnimation();
        mLoadingProcess.setVisibility(View.GONE);
        mNodata.setVisibility(View.GONE);
    }

    /**
     * Loads the spinner animation once. The linear interpolator makes it turn at a steady speed.
     */
    private void initLoadingProcess() {
        MyLog.d(TAG, "initLoadingProcess");
        mLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.sohu_live_loading);              
        mLnrInt = new LinearInterpolator();
        mLoadingAnim.setInterpolator(mLnrInt);
    }
    
    /**
     * Hides the small list and shows the spinner. The null check covers calls made before
     * initLoadingProcess has run.
     */
    private void showLoadingProgress() {
        mOppoListView.setVisibility(View.GONE);
        mLoadingProcess.setVisibility(View.VISIBLE);
        if(mLoadingAnim != null){
        mLoadingSpinner.startAnimation(mLoadingAnim);
        }
        mNodata.setVisibility(View.GONE);
    }

    /**
     * Uses a calendar fixed at GMT+8 to find today's weekday. That label's text becomes the today
     * string and its color follows the current theme.
     */
    private void changeWeekToday() {
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mWeek = String.valueOf(mCalendar.get(Calendar.DAY_OF_WEEK));
        int playingColor = 0;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            playingColor = R.color.tv_item_color_playing_black;
        } else {
            playingColor = R.color.tv_item_color_playing;
        }
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, matching the case labels.
        switch (Integer.valueOf(mWeek)) {
        case 1:
            mSundayTextView.setText(R.string.today);
            mSundayTextView.setTextColor(mRes.getColor(playingColor));
            break;
        case 2:
            mMondayTextView.setText(R.string.today);
            mMondayTextView.setTextColor(mRes.getColor(playingColor));
            break;
        case 3:
            mTuesdayTextView.setText(R.string.today);
            mTuesdayTextView.setTextColor(mRes.getColor(playingColor));
            break;
        case 4:
            mWendnesdayTextView.setText(R.string.today);
            mWendnesdayTextView.setTextColor(mRes.getColor(playingColor));
            break;
        case 5:
            mThursdayTextView.setText(R.string.today);
            mThursdayTextView.setTextColor(mRes.getColor(playingColor));
            break;
        case 6:
            mFridayTextView.setText(R.string.today);
            mFridayTextView.setTextColor(mRes.getColor(playingColor));
            break;
        case 7:
            mSaturdayTextView.setText(R.string.today);
            mSaturdayTextView.setTextColor(mRes.getColor(playingColor));
            break;
        default:
            break;
        }
    }

    /**
     * In the small mode the small buttons change, otherwise the big ones. Each of these five keys
     * toggles between pause and play.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)  {
        MyLog.v(TAG, "keyCode = " + mValsaRoPlayer.isPlaybackState());
        switch( keyCode ){
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (TV_STATE == SMALL_TV_PLAYER) {
                    if (mValsaRoPlayer.isPlaybackState()) {
                        mBtnPlay.setVisibility(View.VISIBLE);
                        mBtnPause.setVisibility(View.GONE);
                        mValsaRoPlayer.pause();
                    } else {
                        mBtnPlay.setVisibility(View.GONE);
                        mBtnPause.setVisibility(View.VISIBLE);
                        startPlay();
                    }
                } else {
                    if (mValsaRoPlayer.isPlaybackState()) {
                        mBigTVPlay.setVisibility(View.VISIBLE);
                        mBigTVPause.setVisibility(View.GONE);
                        mValsaRoPlayer.pause();
                    } else {
                        mBigTVPlay.setVisibility(View.GONE);
                        mBigTVPause.setVisibility(View.VISIBLE);
                        startPlay();
                    }
                    
                }
                // Returning true consumes the key, so these keys do not reach super.onKeyUp.
                return true;
            default:
                return super.onKeyUp(keyCode, event); 
        }
    }
    
    /**
     * Touches not consumed by a view go to the gesture detector. The method returns true whatever
     * the detector decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Stops the player and sensors and detaches the network callback until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MyLog.d(TAG, "onPause ");
        // Prevents an unlock that happens after leaving the screen from starting playback.
        mIsReadyToPlayOnKeyguardUnLock = false;
        mValsaRoPlayer.stop(true);
        mGravityDetector.disableGravityDetector();
        NetworkStatusMonitor.getInstance(getBaseContext()).removeCallback(mServiceCallback);
        UserActionStatistics.onPause(this);
    }

    /**
     * Cancels queued schedule requests so their listeners are not called after teardown, then
     * stops and releases the player.
     */
    @Override
    protected void onDestroy() {
        MyLog.d(TAG, "onDestroy ");
        if (mQueue != null) {
            mQueue.cancelAll(TAG);
        }
        // stop comes before release.
        mValsaRoPlayer.stop(false);
        mValsaRoPlayer.release();
        if(mGravityDetector != null) {
           mGravityDetector.disableGravityDetector();
        }

        // Paired with registerReceiver in onCreate.
        unRegisterReceiver();

        super.onDestroy();
    }

    /**
     * In full mode Back returns to the small mode instead of leaving. The button state is copied
     * from the big buttons. mLastModel keeps its landscape value, so setScreen ignores further
     * readings of that same model until a portrait reading arrives.
     */
    @Override
    public void onBackPressed() {
        if (TV_STATE == FULL_TV_PLAYER) {
            mScrollView.setVisibility(View.VISIBLE);
            mListViewLayout.setVisibility(View.VISIBLE);

            View videoView = findViewById(R.id.control);
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.height = mRes.getDimensionPixelOffset(R.dimen.sohu_tv_small_height);
            videoView.setLayoutParams(params);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            TV_STATE = SMALL_TV_PLAYER;
            mHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
            mHandler.sendEmptyMessage(MSG_HIDE_BIGCONTROLLER);

            if (mBigTVPlay.isShown()) {
                mBtnPlay.setVisibility(View.VISIBLE);
                mBtnPause.setVisibility(View.GONE);
            } else {
                mBtnPlay.setVisibility(View.GONE);
                mBtnPause.setVisibility(View.VISIBLE);
            }

            mHandler.sendEmptyMessage(MSG_HIDE_TVLIST);
        } else {
            finish();
        }
    }

    /**
     * The no-argument Handler binds to the main looper, because the activity is built on the main
     * thread. Delayed HIDE messages posted here stay queued until they fire or are removed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLLER:
                    hideControlBar();
                    break;
                case MSG_SHOW_CONTROLLER:
                    showControlBar();
                    // Auto-hide for the small bars. A tap can cancel it through
                    // onSingleTapConfirmed.
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 3000);
                    break;
                case MSG_HIDE_BIGCONTROLLER:
                    hideBigControlBar();
                    break;
                case MSG_SHOW_BIGCONTROLLER:
                    showBigControlBar();
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_BIGCONTROLLER, 3000);
                    break;
                case MSG_SHOW_TVLIST:
                    showTVList();
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_TVLIST, 3000);
                    break;
                case MSG_HIDE_TVLIST:
                    hideTVList();
                    break;
                case MSG_CHECK_NETWORK:
                    // Posted by the no-network dialog's Retry button.
                    checkNetwork();
                    break;
                case MSG_HIDE_VOLUME_BRIGHTNESS:
                    hideVolumeBrightView();
                    break;
            }
        }
    };

    /**
     * Loads the schedule for the day that is day days from today on the GMT+8 calendar, then
     * resets all seven labels to the normal color. The caller recolors the chosen label after this
     * returns.
     */
    private void refreshClearLine(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Example: if today is Wednesday (mWeek 4), tapping Monday passes 2 - 4 = -2, so the list
        // date is two days back. Tapping Saturday passes 3.
        calendar.add(Calendar.DATE, day);
        Date date = calendar.getTime();
        mToday = mDateFormat.format(date);
        // Shows the spinner and refetches with the new mToday, or only logs if there is no
        // network.
        initUrlXml();
        int textColor = 0;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            textColor = R.color.tv_item_text_color_large_black;
        } else {
            textColor = R.color.tv_item_text_color_large;
        }
        mSundayTextView.setTextColor(mRes.getColor(textColor));
        mMondayTextView.setTextColor(mRes.getColor(textColor));
        mTuesdayTextView.setTextColor(mRes.getColor(textColor));
        mWendnesdayTextView.setTextColor(mRes.getColor(textColor));
        mThursdayTextView.setTextColor(mRes.getColor(textColor));
        mFridayTextView.setTextColor(mRes.getColor(textColor));
        mSaturdayTextView.setTextColor(mRes.getColor(textColor));
    }

    private void hideTVList() {
        tvListViewLayout.setVisibility(View.GONE);
    }

    private void showTVList() {
        tvListViewLayout.setVisibility(View.VISIBLE);
    }

    private void hideControlBar() {
        mSmallUpControll.setVisibility(View.GONE);
        mSmallBottomControll.setVisibility(View.GONE);
    }

    private void hideBigControlBar() {
        mBigUpControll.setVisibility(View.GONE);
        mBigBottomControll.setVisibility(View.GONE);
    }

    private void showControlBar() {
        mSmallUpControll.setVisibility(View.VISIBLE);
        mSmallBottomControll.setVisibility(View.VISIBLE);
    }

    private void showBigControlBar() {
        mBigUpControll.setVisibility(View.VISIBLE);
        mBigBottomControll.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the pending hide before scheduling a new one keeps the overlay up while the swipe
     * continues. It disappears 3 s after the last change.
     */
    private void showVolumeBrightView(boolean isVolume) {
        mHandler.removeMessages(MSG_HIDE_VOLUME_BRIGHTNESS);
        mVolBrightLayout.setVisibility(View.VISIBLE);       
        mVolumeBrightView.setBackgroundResource(isVolume ? (mPercent <=0 ? R.drawable.volume_off : R.drawable.volume) : R.drawable.brightness);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_BRIGHTNESS, HIDE_VOLUME_BRIGHT_TIME);
    }

    private void hideVolumeBrightView() {
        mHandler.removeMessages(MSG_HIDE_VOLUME_BRIGHTNESS);
        mVolBrightLayout.setVisibility(View.GONE);
    }
    
    /**
     * Turns a swipe fraction of screen height into whole volume steps and returns the new volume
     * as a percent. Trace with maxVolume 15 and volume 7: +0.02 gives 7.3, which truncates to 7,
     * so the fraction is kept. Once the same-sign sum reaches 0.08, 7 + 1.2 = 8.2 sets 8 and the
     * sum resets. The returned percent is 8.2 * 100 / 15, truncated to 54.
     */
    private int setVolumeLocal(float difference) {
        int oldVolume = mAudiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The extra 1 on downward moves offsets truncation toward zero. A drop of -0.02 gives 7 -
        // 0.3 + 1 = 7.7, which stays 7; a summed drop of -0.08 gives 6.8, which sets 6.
        float currentVol = oldVolume + maxVolume * difference + (difference < 0 ? 1 : 0);
        if ((int) currentVol == oldVolume) {
            // When the sign flips, or after a reset to 0 where the product is 0, accumulation
            // restarts from the current fraction.
            if (oldDifference * difference > 0){//the difference of two times is the same sign, then increase the sum of difference
                allDifference += difference;
                currentVol = oldVolume + allDifference * maxVolume + (allDifference < 0 ? 1 : 0);
                if ((int) (currentVol) != oldVolume) {
                    allDifference = 0;
                }
            } else {
                allDifference = difference;
            }
        }else {
            allDifference = 0;
        }

        oldDifference = difference;
        // Clamped to the range 0 to maxVolume before it is applied.
        if (currentVol < 0) {
            currentVol = 0;
        } else if (currentVol > maxVolume) {
            currentVol = maxVolume;
        }

        // Flags 0 changes the volume without the system showing its own volume panel.
        mAudiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVol, 0);
        // Any downward move that ends below one step reports 0 percent, which also selects the
        // volume_off icon.
        if (difference < 0 && currentVol < 1) {
            currentVol = 0;
        }
        return (int) (currentVol * 100 / maxVolume);
    }

    /**
     * Adjusts brightness for this window only, not the system setting, and returns the new
     * percent. Trace: system brightness 128 seeds 128/255, about 0.502. A swipe fraction of 0.05
     * gives 0.552, and the method returns 55.
     */
    private int setBrightness(float difference) {
        Window win = getWindow();
        WindowManager.LayoutParams para = win.getAttributes();
        // A negative value means the window has no brightness override yet, so the system setting
        // (0 to 255, default 255) is used as the start.
        if (para.screenBrightness < 0) {
            para.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        para.screenBrightness += difference;
        // Clamped to the range 0.1 to 1.0, so a swipe never blacks the screen out completely.
        if(para.screenBrightness < 0.1) {
            para.screenBrightness = 0.1f ;
        } else if(para.screenBrightness > 1.0f) {
            para.screenBrightness = 1.0f;
        }

        win.setAttributes(para);
        return (int)(para.screenBrightness * 100);
    }
    
    /**
     * With a null listener, focus loss to other apps is not reported to this activity.
     */
    private void requestAudioFocus() {
        mAudiomanager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    
    private void abandonAudioFocus() {
        mAudiomanager.abandonAudioFocus(null);
    }

    /**
     * Sets both button pairs to the playing look, whatever the current mode, then starts playback.
     */
    private void play() {
        mBtnPause.setVisibility(View.VISIBLE);
        mBtnPlay.setVisibility(View.GONE);

        mBigTVPause.setVisibility(View.VISIBLE);
        mBigTVPlay.setVisibility(View.GONE);
        startPlay();
    }

    /**
     * The mirror of play(). The null check lets network callbacks call it safely.
     */
    private void pause() {
        mBtnPause.setVisibility(View.GONE);
        mBtnPlay.setVisibility(View.VISIBLE);

        mBigTVPlay.setVisibility(View.VISIBLE);
        mBigTVPause.setVisibility(View.GONE);
        if(mValsaRoPlayer != null) {
            mValsaRoPlayer.pause();
        }
    }

    /**
     * Dismisses whichever network dialogs are currently showing.
     */
    private void dismissNetworkDialogs() {
        if (mMobileNetworkDialog != null && mMobileNetworkDialog.isShowing()) {
            mMobileNetworkDialog.dismiss();
        }

        if (mNoNetworkDialog != null && mNoNetworkDialog.isShowing()) {
            mNoNetworkDialog.dismiss();
        }
    }

    /**
     * firstPlay is captured only when the dialog is first built. Later calls reuse the same
     * dialog, so its Continue button keeps the first caller's value.
     */
    private void showMobileNetworkDialog(final boolean firstPlay) {
        if (mMobileNetworkDialog == null) {            
            mMobileNetworkDialog = new VideoAlertDialog.Builder(getActivity()).setMessage(R.string.player_mobile_network_message).setCancelable(false).setTitle(R.string.player_network_tips).setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Not cancelable, so the user must choose: Cancel leaves the activity.
                    getActivity().finish();
                }
            }).setPositiveButton(R.string.player_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (firstPlay) {
                        getActivity().startPlay();
                    } else {
                        getActivity().play();
                    }
                }
            }).create();
        }

        //not showing yet and activity not finishing, then show
        if (!mMobileNetworkDialog.isShowing() && !isFinishing()) {
            mMobileNetworkDialog.show();
        }else { // already showing or activity finishing
            MyLog.d(TAG, "mMobileNetworkDialog is Showing -- isFinishing() =" + isFinishing());
        }
    }

    /**
     * Built once and reused. Retry checks the network again rather than playing right away.
     */
    private void showNoNetworkDialog() {
        if (mNoNetworkDialog == null) {
            mNoNetworkDialog = new VideoAlertDialog.Builder(getActivity()).setMessage(R.string.player_no_network_message).setCancelable(false).setTitle(R.string.player_network_tips)
                .setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setPositiveButton(R.string.player_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The 100 ms delay runs checkNetwork after the dialog click has been
                      // handled.
                      getActivity().mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 100);
                    }
                })
                .create();
        }

      //not showing yet and activity not finishing, then show
        if (!mNoNetworkDialog.isShowing() && !isFinishing()) {
            mNoNetworkDialog.show();
        } else {// already showing or activity finishing
            MyLog.d(TAG, "mNoNetworkDialog is Showing");
        }
    }

    /**
     * Plays on Wi-Fi, asks again on mobile data, and otherwise shows the no-network dialog again.
     */
    private void checkNetwork() {
      if (NetworkUtils.isWiFiValid()) {
          MyLog.d(TAG, "checkNetwork ---wifi");
          play();
      } else if (NetworkUtils.isMobileValid()) {
          MyLog.d(TAG, "checkNetwork ---mobile");
          showMobileNetworkDialog(false);
      } else {
          MyLog.d(TAG, "checkNetwork ---no");
          showNoNetworkDialog();
      }
    }

    /**
     * Only acts when the state really changed. Regaining Wi-Fi matches neither branch, so playback
     * does not resume here; that is left to the dialogs' buttons or the next onResume.
     */
    protected void handleNetworkStateChanged(int oldState, int newState) {
        if (oldState == newState) {
            MyLog.w(TAG, "handleNetworkStateChanged, State not change!  newState = " + newState);
        } else {
            MyLog.d(TAG, "handleNetworkStateChanged, newState =" + newState);
            // The mobile branch is tested first, so whenever isMobileValid reports true, the Wi-Fi
            // state is not consulted.
            if (NetworkUtils.isMobileValid()) {
                if (mValsaRoPlayer != null && mValsaRoPlayer.isPlaybackState()) {
                    MyLog.d(TAG, "handleNetworkStateChanged, pause, mobile network");
                    pause();
                    showMobileNetworkDialog(false);
                }
            } else if (!NetworkUtils.isWiFiValid()) {
               if (mValsaRoPlayer != null && mValsaRoPlayer.isPlaybackState()) {
                 MyLog.d(TAG, "handleNetworkStateChanged, pause, no network");
                 pause();
                 showNoNetworkDialog();
               } else if ((mMobileNetworkDialog == null || !mMobileNetworkDialog.isShowing())
                           && (mNoNetworkDialog == null || !mNoNetworkDialog.isShowing()) ) {
                // With no network and nothing playing, a toast appears, unless a network dialog
                // already covers it.
                VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
               }
            }
        }
    }
    
    /**
     * Registered in onResume and removed in onPause.
     */
    NetworkMonitorCallback mServiceCallback = new NetworkMonitorCallback() {
        @Override
        public void onNetworkStateChanged(int oldState, int newState) {
            handleNetworkStateChanged(oldState, newState);
        }
    };


    /**
     * Player callbacks. Each one updates only the button pair for the current TV_STATE and toggles
     * the spinner according to loading progress.
     */
    private SohuPlayerMonitor mPlayerMonitor = new SohuPlayerMonitor() {
        @Override
        public void onPreparing() {
            super.onPreparing();
            MyLog.d("SohuPlayerMonitor", "onPreparing() is running!!");
            // While preparing, the play button shows next to the spinner.
            if (TV_STATE == SMALL_TV_PLAYER) {
                mBtnPlay.setVisibility(View.VISIBLE);
                mBtnPause.setVisibility(View.GONE);
            } else {
                mBigTVPlay.setVisibility(View.VISIBLE);
                mBigTVPause.setVisibility(View.GONE);
            }
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            MyLog.d("SohuPlayerMonitor", "onPrepared() is running!!");
            if (TV_STATE == SMALL_TV_PLAYER) {
                mBtnPlay.setVisibility(View.VISIBLE);
                mBtnPause.setVisibility(View.GONE);
            } else {
                mBigTVPlay.setVisibility(View.VISIBLE);
                mBigTVPause.setVisibility(View.GONE);
            }
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPlay() {
            super.onPlay();
            MyLog.d("SohuPlayerMonitor", "onPlay() is running!!");

            if (TV_STATE == SMALL_TV_PLAYER) {
                mBtnPlay.setVisibility(View.GONE);
                mBtnPause.setVisibility(View.VISIBLE);
            } else {
                mBigTVPlay.setVisibility(View.GONE);
                mBigTVPause.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);

            // Only the small bars' hide is scheduled here, whatever the mode.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,3000);
        }

        @Override
        public void onPause() {
            super.onPause();
            if (TV_STATE == SMALL_TV_PLAYER) {
                mBtnPlay.setVisibility(View.VISIBLE);
                mBtnPause.setVisibility(View.GONE);
            } else {
                mBigTVPlay.setVisibility(View.VISIBLE);
                mBigTVPause.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStop() {
            super.onStop();

            if (TV_STATE == SMALL_TV_PLAYER) {
                mBtnPlay.setVisibility(View.VISIBLE);
                mBtnPause.setVisibility(View.GONE);
            } else {
                mBigTVPlay.setVisibility(View.VISIBLE);
                mBigTVPause.setVisibility(View.GONE);
            }
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(SohuPlayerError error) {
            // Only a toast. super is not called and the buttons are left as they are.
            Toast.makeText(SouHuSmallPlayerActivity.this, getResources().getString(R.string.net_error_later), Toast.LENGTH_LONG).show();
    }

        @Override
        public void onStartLoading() {
            super.onStartLoading();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdated(int currentPostion, int duration) {
        }

        @Override
        public void onLoadSuccess() {
            super.onLoadSuccess();

            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure failure) {
            Toast.makeText(SouHuSmallPlayerActivity.this, getResources().getString(R.string.net_bad_later), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onBuffering(int progress) {
            super.onBuffering(progress);

            MyLog.d("SohuPlayerMonitor", "progress = " + progress);
            // Below 95 percent the play button and spinner show. At 95 or above the visible pair
            // switches back to pause and the spinner hides. Example: 40 shows the spinner, and 95
            // clears it.
            if (progress < 95) {
                if (mBigTVPause.isShown()) {
                    mBigTVPlay.setVisibility(View.VISIBLE);
                    mBigTVPause.setVisibility(View.GONE);
                } else if (mBtnPause.isShown()) {
                    mBtnPlay.setVisibility(View.VISIBLE);
                    mBtnPause.setVisibility(View.GONE);
                }
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                if (mBigTVPlay.isShown()) {
                    mBigTVPlay.setVisibility(View.GONE);
                    mBigTVPause.setVisibility(View.VISIBLE);
                } else if (mBtnPlay.isShown()) {
                    mBtnPlay.setVisibility(View.GONE);
                    mBtnPause.setVisibility(View.VISIBLE);
                }
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();

            // The activity closes when playback completes.
            finish();
        }

        @Override
        //called when paused advert show
        public void onPausedAdvertShown() {
            super.onPausedAdvertShown();
            // Cancels the pending auto-hide so the small bars stay up while the paused advert
            // shows.
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        }
    };

    /**
     * Handles gestures for the full mode: swipes change brightness or volume, and taps toggle the
     * control bars.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
        
        @Override
        public boolean onDown(MotionEvent e) {
            MyLog.d(TAG, "movie onDown");
            // The zone is chosen again for each gesture, and the display size is re-read so
            // rotation is taken into account.
            adjustScroll = ADJUST_SCROLL_INVALID ;
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            scrollWidth = displaySize.x;
            scrollHeight = displaySize.y;
            return false;
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
                float distanceY) {  
            MyLog.d(TAG, "movie onScroll");
            // In the small mode swipes do nothing.
            if (TV_STATE == SMALL_TV_PLAYER) {
                return false;
            }
            
            // The zone is fixed by the down point e1, using integer thirds. On a 1920-pixel-wide
            // screen, x below 640 controls brightness, above 1280 controls volume, and in between
            // nothing changes.
            if (adjustScroll == ADJUST_SCROLL_INVALID) {
                if (e1.getX() < scrollWidth / 3) {
                    adjustScroll = ADJUST_BRIGHTNESS_SCROLL;
                } else if(e1.getX() > scrollWidth * 2 / 3) {
                    adjustScroll = ADJUST_VOLUME_SCROLL;
                }
            }

            float difference;
            switch (adjustScroll) {
                case ADJUST_BRIGHTNESS_SCROLL:
                    // distanceY is positive when the finger moves up, so moving up brightens. 108
                    // pixels on a 1080-pixel-tall screen gives 0.1.
                    difference = distanceY / scrollHeight;
                    mVolBrightPercent.setText(setBrightness(difference) + "%");
                    showVolumeBrightView(false);
                    break;
                    
                case ADJUST_VOLUME_SCROLL:
                    difference = distanceY / scrollHeight;

                    // e1 is this gesture's down event, so a change in its Y marks a new swipe and
                    // clears the accumulators. Two swipes that start at the same Y keep the
                    // earlier sum.
                    if (oldDy != e1.getY()) {
                        allDifference = 0;
                        oldDifference = 0;
                        oldDy = e1.getY();
                    }

                    mPercent = setVolumeLocal(difference);
                    mVolBrightPercent.setText(mPercent + "%");
                    showVolumeBrightView(true);
                    break;
                    
                default:
                    break;
            }
            return true;
        }     
       
        /**
         * Toggles the bars for the current mode. In full mode it also closes the popup list.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (TV_STATE == SMALL_TV_PLAYER) {
                MyLog.d(TAG, "TV_STATE == SMALL_TV_PLAYER");
                if (mSmallUpControll.isShown()) {
                    mHandler.removeMessages(MSG_SHOW_CONTROLLER);
                    mHandler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
                } else {
                    mHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    mHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);

                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 3000);
                }
            } else {
                MyLog.d(TAG, "TV_STATE == BIG_TV_PLAYER");
                if (mBigUpControll.isShown()) {
                    mHandler.removeMessages(MSG_SHOW_BIGCONTROLLER);
                    mHandler.sendEmptyMessage(MSG_HIDE_BIGCONTROLLER);
                } else {
                    mHandler.removeMessages(MSG_HIDE_BIGCONTROLLER);
                    mHandler.sendEmptyMessage(MSG_SHOW_BIGCONTROLLER);

                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_BIGCONTROLLER, 3000);
                }
                
                mHandler.removeMessages(MSG_HIDE_TVLIST);
                mHandler.sendEmptyMessage(MSG_HIDE_TVLIST);
            }
            return false;
        }
    }

    /**
     * Turns accelerometer readings into the 0, 1 or 2 models that setScreen takes. It reacts only
     * after several identical readings in a row.
     */
    public class GravityDetector {
        private SensorManager mSM; //Sensor manage 
        float oritationValues[] = new float[3];
        float accelerometerValues[] = new float[3];
        float magneticFieldValues[] = new float[3];
        private Sensor oSensor;
        private Sensor aSensor;
        private boolean mEnabled = false;
        private Activity mActivity;
        private Context mContext;

        // screen orientation models
        public final int GRAVITY_MODEL_PORTRAIT = 0;
        public final int GRAVITY_MODEL_LANDSCAPE1 = 1;
        public final int GRAVITY_MODEL_LANDSCAPE2 = 2;

        /**
         * Counts consecutive identical readings. The mLastModel field below belongs to this
         * detector and is separate from the activity's own mLastModel.
         */
        private int mCount = 0;
        private int mCurrentModel = -1;
        private int mLastModel = -1;

        public GravityDetector(Activity activity, Context context) {
            mActivity = activity;
            mContext = context;
        }

        /**
         * Returns false when there is no SensorManager or no accelerometer.
         */
        public boolean initGravityDetector(ValsaRoPlayer videoPlayer) {
            MyLog.d(TAG, "initGravityDetector");
            mSM = (SensorManager) mContext.getSystemService(SENSOR_SERVICE);
            if (mSM == null) {
                return false;
            }

            // oSensor is cleared here, so enableGravityDetector registers only the accelerometer.
            oSensor = null;
            if (oSensor == null) {
                aSensor = (Sensor) mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (aSensor == null) {
                    return false;
                }
            }
            return true;
        }

        /**
         * The mEnabled check makes extra calls, as onPause and onDestroy both make, do nothing.
         */
        public void disableGravityDetector() {
            MyLog.d(TAG, "disableGravityDetector");
            if (mEnabled && mSM != null) {
                mSM.unregisterListener(myListener);
                mEnabled = false;
            }
        }

        /**
         * Guarded by mEnabled, so repeated enable or disable calls register or unregister only
         * once. Enabled in onCreate and onResume, and disabled in onPause and onDestroy, so it
         * stops listening while the activity is paused.
         */
        public void enableGravityDetector() {
            MyLog.d(TAG, "enableGravityDetector");
            if (!mEnabled && mSM != null) {
                if (oSensor != null) {
                    mSM.registerListener(myListener, oSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (aSensor != null) {
                    mSM.registerListener(myListener, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }

                mEnabled = true;
            }
        }

        SensorEventListener myListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                calculateOrientation(sensorEvent);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                MyLog.d(TAG, "onAccuracyChanged:sensor=" + sensor +",accuracy=" + accuracy);
            }
        };

        /**
         * Reads the system auto-rotate setting on each event; 0 means rotation is locked.
         * Accelerometer values are in m/s², and gravity is about 9.8.
         */
        private void calculateOrientation(SensorEvent sensorEvent) {
            int flag = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                MyLog.d("TAG", "TYPE_ORIENTATION event received");
                oritationValues = sensorEvent.values;
                if (oritationValues[2] >= -30 && oritationValues[2] < 30
                        && oritationValues[1] < 0) {
                    if (flag != 0) {
                       MyLog.d(TAG,"TYPE_ORIENTATION portait ");
                       setScreen(GRAVITY_MODEL_PORTRAIT);
                    }
                } else if (oritationValues[2] >= 60) {
                    if (flag != 0 || mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setScreen(GRAVITY_MODEL_LANDSCAPE1);
                    }
                } else if (oritationValues[2] < -60) {
                    //负向右翻转
                    if (flag != 0 || mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setScreen(GRAVITY_MODEL_LANDSCAPE2);
                    }
                }
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = sensorEvent.values;

                // Upright phone: x about 0, y about 9.8, z about 0 means portrait. Lying flat, z
                // about 9.8 fails all three tests and lands in the reset branch.
                if (accelerometerValues[0] >= -4 && accelerometerValues[0] < 4
                        && accelerometerValues[1] > 5
                        && accelerometerValues[2] <= 9) {
                    // With rotation locked, portrait readings are ignored entirely.
                    if (flag == 0) {
                        return;
                    }
                    MyLog.d(TAG, "TYPE_ACCELEROMETER portait ");
                    mCurrentModel = GRAVITY_MODEL_PORTRAIT;
                } else if (accelerometerValues[0] >= 0 && accelerometerValues[1] >= -3
                           && accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7) {
                    // With rotation locked, landscape is ignored only while portrait is requested.
                    // Once in landscape, the sensor can still move between the two landscape
                    // sides.
                    if (flag == 0 && mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        return;
                    }

                    MyLog.d(TAG, "TYPE_ACCELEROMETER landscape 1");
                    mCurrentModel = GRAVITY_MODEL_LANDSCAPE1;
                } else if (accelerometerValues[0] < 0 && accelerometerValues[1] >= -3
                            && accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7) {

                            if (flag == 0 && mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                return;
                            }

                            MyLog.d(TAG, "TYPE_ACCELEROMETER landscape 2");
                            mCurrentModel = GRAVITY_MODEL_LANDSCAPE2;
                } else {
                    // Returns without touching mCount or mLastModel, so a single unmatched reading
                    // between matching ones does not break the run.
                    mCurrentModel = -1;
                    return;
                }

                // Trace: readings 1,1,1,1,1 give counts 0,1,2,3,4. setScreen is first called on
                // the fifth reading and again on each one after, where it ignores the repeated
                // model.
                mCount += (mCurrentModel == mLastModel ? 1 : 0) ;
                mCount = (mCurrentModel == mLastModel ? mCount : 0) ;

                if(mCount > 3) {
                    setScreen(mCurrentModel);
                }
                mLastModel = mCurrentModel;
            }
        }
    }

    /**
     * Controls the popup list's auto-hide from its scroll state.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, a pending show is cancelled and the list hides 3 s later.
            if (scrollState == SCROLL_STATE_IDLE) {
                mHandler.removeMessages(MSG_SHOW_TVLIST);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_TVLIST, 3000);
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                mHandler.removeMessages(MSG_HIDE_TVLIST);
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_TVLIST, 3000);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    
    /**
     * One listener for every clickable view, dispatching on view id. Weekday labels reload the
     * schedule; the other ids play, pause, switch mode or open the popup.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Persists across clicks but is rewritten before each use.
        int days = 0;
        public void onClick(View view) {
            int playingColor = 0;
            if (ThemeManager.getInstance().getIsBlackTheme()) {
                playingColor = R.color.tv_item_color_playing_black;
            } else {
                playingColor = R.color.tv_item_color_playing;
            }
            switch (view.getId()) {
                case R.id.sunday:
                    // Offset from today to the tapped day in the current Sunday-to-Saturday week.
                    // Sunday gives 1 - mWeek, which is 0 or less.
                    days = 1 - Integer.valueOf(mWeek);
                    refreshClearLine(days);
                    mSundayTextView.setTextColor(mRes.getColor(playingColor));
                    break;

                case R.id.monday:
                    days = 2 - Integer.valueOf(mWeek);
                    refreshClearLine(days);
                    mMondayTextView.setTextColor(mRes.getColor(playingColor));
                    break;

                case R.id.tuesday:
                    days = 3 - Integer.valueOf(mWeek);
                    refreshClearLine(days);
                    mTuesdayTextView.setTextColor(mRes.getColor(playingColor));
                    break;

                case R.id.wednesday:
                    days = 4 - Integer.valueOf(mWeek);
                    refreshClearLine(days);
                    mWendnesdayTextView.setTextColor(mRes.getColor(playingColor));
                    break;

                case R.id.thursday:
                    days = 5 - Integer.valueOf(mWeek);
                    refreshClearLine(days);
                    mThursdayTextView.setTextColor(mRes.getColor(playingColor));
                    break;

                case R.id.friday:
                    days = 6 - Integer.valueOf(mWeek);
                    refreshClearLine(days);
                    mFridayTextView.setTextColor(mRes.getColor(playingColor));
                    break;
                case R.id.saturday:
                    days = 7 - Integer.valueOf(mWeek);
                    refreshClearLine(days);
                    mSaturdayTextView.setTextColor(mRes.getColor(playingColor));
                    break;
                // finish takes effect asynchronously, so the hide message is still handled.
                case R.id.btn_smallvideo:
                case R.id.tv_name:
                    finish();
                    mHandler.sendEmptyMessage(MSG_HIDE_TVLIST);
                    break;
                case R.id.btn_play:
                    // A button press needs a network connection. Without one it only shows a
                    // toast, with no dialog.
                    if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                        play();
                    } else {
                        VideoUtils.showToast(getActivity(), R.string.net_bad_later);
                    }
                    break;
                case R.id.btn_pause:
                    // Pauses directly. The player monitor's onPause callback sets the buttons
                    // again.
                    mBtnPause.setVisibility(View.GONE);
                    mBtnPlay.setVisibility(View.VISIBLE);
                    mValsaRoPlayer.pause();
                    break;
                case R.id.big_btn_play:
                    if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                        play();
                    } else {
                        VideoUtils.showToast(getActivity(), R.string.net_bad_later);
                    }
                    break;
                case R.id.big_btn_pause:
                    mBigTVPlay.setVisibility(View.VISIBLE);
                    mBigTVPause.setVisibility(View.GONE);
                    mValsaRoPlayer.pause();
                    break;
                // Same steps as the full-mode branch of onBackPressed.
                case R.id.big_btn_smallvideo:
                case R.id.big_tv_name:

                    mScrollView.setVisibility(View.VISIBLE);
                    mListViewLayout.setVisibility(View.VISIBLE);

                    View videoView = findViewById(R.id.control);
                    ViewGroup.LayoutParams params = videoView.getLayoutParams();
                    params.height = mRes.getDimensionPixelOffset(R.dimen.sohu_tv_small_height);
                    videoView.setLayoutParams(params);

                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    TV_STATE = SMALL_TV_PLAYER;
                    mHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
                    mHandler.sendEmptyMessage(MSG_HIDE_BIGCONTROLLER);

                    if (mBigTVPlay.isShown()) {
                        mBtnPlay.setVisibility(View.VISIBLE);
                        mBtnPause.setVisibility(View.GONE);
                    } else {
                        mBtnPlay.setVisibility(View.GONE);
                        mBtnPause.setVisibility(View.VISIBLE);
                    }

                    mHandler.sendEmptyMessage(MSG_HIDE_TVLIST);

                    break;

                // Opens the popup and reloads today's schedule into it. mToday is reset to today
                // even if a weekday was selected before. showLoadingProgress also hides the small
                // list.
                case R.id.big_today_tvs:
                    MyLog.d(TAG, "big_today_tvs is running!!");
                    tvListViewLayout.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(MSG_SHOW_TVLIST);
                    mPopListView.setAdapter(mPopAdapter);
                    showLoadingProgress();
                    mToday = mDateFormat.format(new Date());
                    getJsonObjectString(getOnlinetvListUrl());
                    break;

                // Same steps as changeToLandScape. mLastModel is left unchanged, so the next
                // sensor reading decides whether setScreen moves the layout again.
                case R.id.change_big:

                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    mScrollView.setVisibility(View.GONE);
                    mListViewLayout.setVisibility(View.GONE);

                    View video = findViewById(R.id.control);
                    ViewGroup.LayoutParams param = video.getLayoutParams();
                    param.height = ViewGroup.LayoutParams.FILL_PARENT;
                    video.setLayoutParams(param);

                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }

                    TV_STATE = FULL_TV_PLAYER;
                    mHandler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
                    mHandler.sendEmptyMessage(MSG_SHOW_BIGCONTROLLER);

                    if (mBtnPlay.isShown()) {
                        mBigTVPlay.setVisibility(View.VISIBLE);
                        mBigTVPause.setVisibility(View.GONE);
                    } else {
                        mBigTVPlay.setVisibility(View.GONE);
                        mBigTVPause.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
