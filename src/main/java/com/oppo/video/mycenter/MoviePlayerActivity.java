/*
 * Full-screen video player activity that plays one video from the device media library, a file or
 * a network stream, either locally through VideoView or on a remote renderer through a bound
 * IDlnaService. onCreate resolves the launch intent into mUri, mCursor and mCurCursorPos. onStart
 * and onInitData pick a resume position and start playback, and onPause and onStop write the
 * position into the library row's bookmark column. The single mHandler drives all timed work:
 * self-rescheduling progress and subtitle refreshes, delayed hiding of each overlay, deferred
 * next/previous and the pause that starts a drag-seek. Every overlay show call puts a black window
 * background back, and every hide call schedules mRemoveBackground, which drops that background
 * only once no overlay is visible.
 */
package com.oppo.video.mycenter;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dlna.service.IDlnaService;
import com.oppo.media.MediaPlayer;
import com.oppo.media.OppoMediaMetadataRetriever;
import com.oppo.video.R;
import com.oppo.video.audioeffect.AudioEffect;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.miniplayer.local.LocalMiniVideoPlayer;
import com.oppo.video.mycenter.model.ListPopupWindowCommon;
import com.oppo.video.mycenter.utils.VideoThumbUtils;
import com.oppo.video.mycenter.view.SubView;
import com.oppo.video.mycenter.view.VideoView;
import com.oppo.video.stream.BookmarkActivity;
import com.oppo.video.stream.BookmarkEnhance;
import com.oppo.video.utils.CMCCUtils;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NavigationUtils;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.OppoUsbEnvironment;
import com.oppo.video.utils.ScreenUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.VideoAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class MoviePlayerActivity extends BaseActivity implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        View.OnClickListener, MediaPlayer.OnPreparedListener,
        VideoView.OnMediaPlayerCreatedListener {

    private static final String TAG = "MoviePlayerActivity";
    private static final String ACTION_DEVICE_ADD = "com.oppo.dlna.service.device.add";
    private static final String ACTION_MEDIA_TYPE_CHANGE = "com.oppo.dlna.service.mediatype.change";
    /**
     * Progress polling period in milliseconds. The DLNA period is longer, and each DLNA poll is a
     * call to mDlnaService.getCurrentPostion.
     */
    private static final int REFRESH_INTERVAL_TIME = 500;
    private static final int REFRESH_INTERVAL_TIME_DLNA = 1200;
    /**
     * Preference key under which onPause stores the id of the last played library video.
     */
    private static final String LASTEST_PLAYBACK_MARK = "lastest_palyback_mark";
    /**
     * onPrepared only tries to choose an audio language when the player reports at least this many
     * tracks.
     */
    private static final int LEAST_TRACK_COUNT = 3;
    /**
     * Screen modes cycle by doubling from 1, so with this bound only modes 1 and 2 are reachable;
     * see getNextScreenMode.
     */
    private static final int MAX_SCREEN_MODE = 2;
    /**
     * Once playback is past this many milliseconds, last() restarts the current video instead of
     * stepping back.
     */
    private static final int PLAY_TIME_FIVE_SECOND = 5000;

    /**
     * Option menu item ids. Each item sits in a group with the same number, so onCreateOptionsMenu
     * can show and enable it by group.
     */
    private static final int MENU_INPUT_URL = 8;
    private static final int MENU_BOOKMARK_ADD = 9;
    private static final int MENU_BOOKMARK_DISPLAY = 10;
    private static final int MENU_STREAMING_SETTINGS = 11;
    private static final int MENU_GROUP_INPUT_URL = 8;
    private static final int MENU_GROUP_BOOKMARK_ADD = 9;
    private static final int MENU_GROUP_BOOKMARK_DISPLAY = 10;
    private static final int MENU_GROUP_STREAMING_SETTINGS = 11;

    /**
     * What codes for mHandler. handleMessage maps each code to one action and drops every message
     * once the activity is finishing.
     */
    private static final int MSG_REFRESH_SUB = 101;
    private static final int MSG_HIDE_CONTROLBAR = 102;
    private static final int MSG_REFRESH_TIME_AND_PROGRESS = 103;
    private static final int MSG_HIDE_LOCK = 104;
    private static final int MSG_HIDE_VOLUME_BRIGHTNESS = 105;
    private static final int MSG_HIDE_SCROLL_DURATION = 106;
    private static final int MSG_PLAY_NEXT = 107;
    private static final int MSG_PLAY_LAST = 108;
    private static final int MSG_HIDE_KINECT_FACE_DECTION_CTRL_HINT = 109;
    private static final int MSG_ROTATION_CHANGED = 110;
    /**
     * A drag-seek pauses the video only if the gesture lasts longer than PAUSE_WHEN_SEEKING_TIME;
     * shorter gestures cancel the pending message in onStopSeeking.
     */
    private static final int MSG_PAUSE_WHEN_SEEKING = 111;
    private static final int PAUSE_WHEN_SEEKING_TIME = 100;
    /**
     * Poll period of mPlayingChecker, which shows the progress indicator until a stream plays.
     */
    private static final int PROGROSS_CHECK_TIME = 250;
    private static final int REFRESH_SUB_TIME = 500;
    // Volume & Brightness
    private static final int ADJUST_SCROLL_INVALID = -1;
    /**
     * States of adjustScroll. The first onScroll of a gesture fixes the state, and onDown resets
     * it to ADJUST_SCROLL_INVALID.
     */
    private static final int ADJUST_DURATION_SCROLL = 0;
    private static final int ADJUST_BRIGHTNESS_SCROLL = 1;
    private static final int ADJUST_VOLUME_SCROLL = 2;

    /**
     * While true, onWindowFocusChanged neither plays nor pauses.
     */
    public boolean mIsShowingErrorDialog = false;
    /**
     * Touch-and-key lock set by the lock button. While it holds, touches and most keys only reveal
     * the lock icon.
     */
    private boolean isScreenLocked = false;
    private boolean mIsNetworkError = false;
    private boolean mSubOn = false;
    private boolean mIsNetworkUri = false;
    /**
     * True while mUri belongs to the media library and mCursor tracks it. It is cleared for other
     * content URIs or when no valid cursor can be built, which moves orientation and duration
     * lookups to the metadata retriever.
     */
    private boolean mIsFromExternalVideoUri = true;
    /**
     * Set for any launch intent with an action. It disables previous/next buttons and bookmarking,
     * and makes next/last restart the same video.
     */
    private boolean mIsPickUri = false;
    /**
     * Set by onError. While it is set, stopAndSave skips bookmark and thumbnail work, and
     * doComplete exits instead of advancing.
     */
    private boolean mIsErrorHappen = false;
    private boolean misVideoDeleted = false;
    /**
     * Set by stopAndSave and stopOnly before finishing, so onPause and onStop skip pausing and
     * bookmarking.
     */
    private boolean mExitPlayCompletely = false;
    /**
     * True while playback is routed to a DLNA renderer through mDlnaService; most play, pause and
     * seek paths branch on it.
     */
    private boolean mIsDlanActive = false;
    /**
     * Cleared by next/last while they switch the DLNA item, so refreshTimeAndProgeress stops
     * polling the remote position in between.
     */
    private boolean mDlnaCurseState = true;
    /**
     * Set for http/rtsp sources. The DLNA service is then neither bound in onCreate nor unbound in
     * onDestroy.
     */
    private boolean mDlnaOff = false;
    /**
     * Set once a DLNA device is announced or listed, which makes showControlBar reveal the DLNA
     * button.
     */
    private boolean mIsDlnaDevice = false;
    private boolean mLastVolumeView = false;
    private boolean mRepeatMode = true;
    /**
     * Percent shown at the last icon refresh of the volume/brightness overlay.
     * showVolumeBrightView compares it to decide when the icon must be reselected.
     */
    private int mLastPercent = -1;
    /**
     * Current position in milliseconds. It is refreshed from the player or the DLNA service, and
     * set directly while seeking.
     */
    private int mCurPlayTime = 0;
    private int mDuration = 0;
    /**
     * Position saved in onPause and reused for resume and for the onStop bookmark; -1 means
     * nothing has been saved yet.
     */
    private int mPlayTimeOnPause = -1;
    /**
     * Row of mCursor for the current video, -1 when unknown. play() returns it to the caller under
     * CURRENT_POSTION.
     */
    private int mCurCursorPos = -1;
    /**
     * Widths of the lock and DLNA buttons. They are measured once, after the top bar is first laid
     * out, and used by adjustTopBarLayoutParams.
     */
    private int mBtnLockWidth;
    private int mBtnDlnaWidth;

    /**
     * Screen mode handed to VideoView. It is persisted under the video_screen preference and
     * cycled by double tap.
     */
    private int mScreenMode = 1;
    /**
     * Replaced in onCreate by the music stream's maximum; swipe volume steps are scaled by it.
     */
    private int maxVolume = 16;
    private static final int NETWORK_ERROR_CODE = -1003;
    private static final int ERROR_DECODER_UNSUPPORTED = -1110;
    /**
     * Running sums for swipe volume. allDifference collects small same-direction moves that have
     * not yet crossed a whole step, oldDifference holds the previous move, and oldDy identifies
     * the gesture by its first touch Y.
     */
    private float allDifference = 0;
    private float oldDifference = 0;
    private float oldDy = 0;
    /**
     * Volume percent from the latest swipe, used to pick the muted icon at 0.
     */
    private int mPercent = 0;
    /**
     * Display size captured on each touch down. Swipe distances are divided by it, so a drag
     * across the whole screen is a change of 1.0.
     */
    private int scrollWidth = 0;
    private int scrollHeight = 0;
    private int adjustScroll = ADJUST_SCROLL_INVALID;
    private static final int HIDE_CONTROL_BAR_TIME = 3000;
    private static final int HIDE_LOCK_TIME = 2000;
    private static final int HIDE_VOLUME_BRIGHT_TIME = 2000;
    private static final int HIDE_KINECT_FACE_DECTION_CTRL_TIME = 2000;
    private static final String CURRENT_POSTION = "current_postion";

    /**
     * Starting brightness, 0 to 1, used while the window has no brightness override yet; see
     * initBrightness.
     */
    private float mInitialBrightness = 0.2f;
    private boolean mIsPrepared = false;
    private Point displaySize;

    // Cached toast for the live-streaming hint
    private Toast mToast = null;

    private AudioManager mAudiomanager;
    private Cursor mCursor;
    private Uri mUri;

    private RelativeLayout mAllControlerLayout;
    private TextView mTxtLeft;
    private TextView mTxtRight;
    private SeekBar mPlayProgressBar;
    private ImageView mLock;
    private TextView mLockTxtScreenTip;

    private View mBtnLock;
    private View mBtnPlay;
    private View mBtnPause;
    private View mBtnSmallVideo;
    private View mFullTopMenuBar;
    private View mFullBottomMenuBar;

    private View mProgressView;
    private ImageView mBtnForward;
    private ImageView mBtnBackward;

    private ImageView mVolumeBrightView;
    private TextView mScrollDuration;
    private ImageView mKinectFaceDectionCtrlDesc;
    private TextView mKinectFaceDectionCtrlHint;
    private GestureDetector mGestureDetector;
    private View mVolBrightLayout;
    private View mKinectFaceDectionCtrl;
    private View mSubViewLayout;
    private View mRootView;
    private TextView mVolBrightPercent;
    private TextView mVideoTitle;
    /**
     * Orientation and display rotation captured when the screen orientation is locked, and
     * replayed by setScreenOrientation.
     */
    private int mOrientation;
    private int mRatation;

    private ImageView mBtnDlanOn;

    private View mDlanTips;
    private ListPopupWindowCommon mListPopupWindowCommon;

    private SubView mSubView;
    private VideoView mVideoView;
    private SharedPreferences mPreferences;
    private BookmarkEnhance mBookmark;

    private String mMimeType;
    private String mTitleForStream;
    /**
     * One of the STREAMING_* constants. Only judgeStreamingType sets it, under the VideoUtils.CMCC
     * flag.
     */
    private int mStreamingType = 0;// default type is local
    /**
     * mStartTime is stamped in onPause for RTSP streams and compared with mEndTime in onStart. A
     * gap over SERVER_TIME_OUT marks the session as timed out.
     */
    public long mStartTime = 0;
    public long mEndTime = 0;
    public static final long SERVER_TIME_OUT = 50000; // 50second
    public static final int STREAMING_HTTP = 1;
    public static final int STREAMING_LOCAL = 0;
    public static final int STREAMING_RTSP = 2;
    public static final int STREAMING_SDP = 3;
    private boolean mIsServerTimeOut = false;
    private long mDownloadId = 0;
    /**
     * Camera-video filter from the launch intent. mHasCameraVideo tells whether the extra was
     * present at all, and only then is the flag passed to the cursor queries.
     */
    private boolean mIsCameraVideo = false;
    private boolean mHasCameraVideo = false;
    /**
     * Set after showControlBar registers its one-shot layout listener. Until then
     * adjustLayoutParams skips the top bar margins, because the button widths are not yet
     * measured.
     */
    private boolean mHasMeasuredTopBar = false;
    /**
     * Orientation freeze that goes with isScreenLocked; next/last reapply the frozen orientation
     * while it holds.
     */
    private boolean mScreenLocked = false;
    private boolean mIsRotationEnabled = false;
    /**
     * True between onPause and onResume; mRemoveBackground keeps the black background while it is
     * set.
     */
    private boolean mIsOnPause = false;

    /**
     * Created on the main thread with that thread's looper, so every timed step here runs in order
     * with the lifecycle callbacks.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(isFinishing()){
                MyLog.w(TAG, "mHandler:handleMessage, do nothing, return.");
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_SUB:
                    refreshSub();
                    break;

                case MSG_HIDE_CONTROLBAR:
                    // hideControlBar runs here only when showLandSystemUi returns false.
                    if (!NavigationUtils.showLandSystemUi(false,
                            mAllControlerLayout)) {
                        hideControlBar();
                    }
                    break;

                case MSG_REFRESH_TIME_AND_PROGRESS:
                    refreshTimeAndProgeress();
                    break;

                case MSG_HIDE_LOCK:
                    if (!NavigationUtils.showLandSystemUi(false,
                            mAllControlerLayout)) {
                        hideLock();
                    }
                    break;

                case MSG_HIDE_VOLUME_BRIGHTNESS:
                    hideVolumeBrightView();
                    break;

                case MSG_HIDE_SCROLL_DURATION:
                    hideScrollDuration();
                    break;

                case MSG_PLAY_NEXT:
                    next();
                    break;

                case MSG_PLAY_LAST:
                    last();
                    break;

                case MSG_HIDE_KINECT_FACE_DECTION_CTRL_HINT:
                    hideKinectFaceDectionCtrlHint();
                    break;

                case MSG_ROTATION_CHANGED:
                    // The accelerometer-rotation setting changed, so it is re-read before choosing
                    // between fixed and sensor landscape.
                    mIsRotationEnabled = OnlinePlayUtils
                            .isScreenRotationEnabled(MoviePlayerActivity.this);

                    adjustScreenOrientation();
                    break;

                case MSG_PAUSE_WHEN_SEEKING:
                    pauseWhenSeeking();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Clears the black background set by setBackground once isAllViewHidden reports no overlay.
     * With a navigation bar, it waits until the system UI reports navigation hidden, asking for
     * that and retrying every 1000 ms until then. Nothing is cleared while the activity is paused.
     */
    private final Runnable mRemoveBackground = new Runnable() {
        public void run() {

            if (mRootView == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (isAllViewHidden()) {
                if (NavigationUtils.hasNavigationBar()) {
                    if ((mAllControlerLayout.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                        if (!mIsOnPause) {
                            MyLog.d(TAG, "remove background.");
                            mRootView.setBackground(null);
                            getWindow().setBackgroundDrawable(null);
                        }
                    } else {
                        MyLog.d(TAG, "remove background after 1000ms");
                        NavigationUtils.showLandSystemUi(false,
                                mAllControlerLayout);
                        mHandler.postDelayed(mRemoveBackground, 1000);
                    }
                } else {
                    if (!mIsOnPause) {
                        MyLog.d(TAG, "remove background.");
                        mRootView.setBackground(null);
                        getWindow().setBackgroundDrawable(null);
                    }
                }
            }
        }
    };

    /**
     * Re-posts itself every REFRESH_SUB_TIME while subtitles are on and the loader reports
     * success, each time moving SubView to the player's current position. Removing the pending
     * message first keeps a single refresh loop. Without a loader the subtitle view is hidden and
     * the loop stops.
     */
    private void refreshSub() {
        mHandler.removeMessages(MSG_REFRESH_SUB);
        if (mSubView.mSubLoader == null) {
            MyLog.d(TAG, "mSubLoader=null, gone");
            mSubView.setVisibility(View.GONE);
        } else if (mSubOn && mSubView.mSubLoader.mbResult) {
            setBackground();
            mSubView.seekToByTime(mVideoView.getCurrentPosition());
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SUB, REFRESH_SUB_TIME);
        }
    }

    /**
     * Reads the position from the DLNA service or the local VideoView, updates the elapsed text
     * and the seek bar in whole seconds, and reschedules itself. In DLNA mode a position of -1
     * leaves DLNA mode and shows the connection dialog. Reaching the last two seconds advances to
     * the next item: with mDuration 120000, a position of 119000 gives 119 > 118 and calls next().
     */
    private void refreshTimeAndProgeress() {
        mHandler.removeMessages(MSG_REFRESH_TIME_AND_PROGRESS);
        if (mIsDlanActive && mDlnaCurseState) {
            try {
                if (mDlnaService != null) {
                    mCurPlayTime = mDlnaService.getCurrentPostion();
                    if (mCurPlayTime == -1) {
                        mIsDlanActive = false;
                        VideoAlertDialog.Builder alert = new VideoAlertDialog.Builder(this)
                                .setTitle(
                                        getResources().getString(
                                                R.string.dlan_net_title))
                                .setMessage(
                                        getResources().getString(
                                                R.string.dlan_net_message))
                                .setPositiveButton(R.string.dlan_net_button,
                                        dlnaExit);
                        alert.show();
                    }
                    if (mDuration != 0
                            &&
                            mCurPlayTime / 1000 > mDuration / 1000 - 2) {
                        next();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mVideoView != null) {
                mCurPlayTime = mVideoView.getCurrentPosition();
            }
        }
        // A position of 0 leaves the text and bar as they are.
        if (mTxtLeft != null && mPlayProgressBar != null && mCurPlayTime > 0) {
            mTxtLeft.setText(MenuHelper.formatDuration(this, mCurPlayTime));
            mPlayProgressBar.setProgress(mCurPlayTime / 1000);
        }
        // Polling is stopped only by removeMessages elsewhere. In local mode, pause and
        // hideControlBar cancel it. In DLNA mode hideControlBar leaves it running, because it also
        // drives the end-of-item check.
        if (!mIsDlanActive) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME_AND_PROGRESS,
                    REFRESH_INTERVAL_TIME);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME_AND_PROGRESS,
                    REFRESH_INTERVAL_TIME_DLNA);
        }
    }

    private void showOrHideControlBar() {
        MyLog.d(TAG, "showOrHideControlBar");
        if (mFullBottomMenuBar.isShown()) {
            hideControlBar();
        } else {
            showControlBar();
        }
    }

    /**
     * Shows the lock icon and restarts its HIDE_LOCK_TIME countdown; a repeated call only extends
     * the timer.
     */
    private void showLock() {
        MyLog.d(TAG, "showLock");
        mHandler.removeMessages(MSG_HIDE_LOCK);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, HIDE_LOCK_TIME);
        setBackground();
        if (!mLock.isShown()) {
            mLock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also hides the lock tip text, and schedules the background removal only if the icon was
     * visible.
     */
    private void hideLock() {
        MyLog.d(TAG, "hideLock");
        mHandler.removeMessages(MSG_HIDE_LOCK);
        if (mLock.isShown()) {
            mLockTxtScreenTip.setVisibility(View.GONE);
            mLock.setVisibility(View.GONE);
            removeBackground();
        }
    }

    /**
     * Reveals both bars with enter animations and restarts the HIDE_CONTROL_BAR_TIME countdown; if
     * the bottom bar is already visible, only the countdown is restarted. It also restarts
     * progress polling, and keeps the screen on while the video plays.
     */
    private void showControlBar() {
        MyLog.d(TAG, "showControlBar");
        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR,
                HIDE_CONTROL_BAR_TIME);
        setBackground();
        if (mFullBottomMenuBar.isShown()) {
            MyLog.d(TAG, "showControlBar return");
            return;
        } else {
            // In DLNA mode the mini-player and DLNA buttons keep the visibility playDlna gave
            // them.
            if (!mIsDlanActive) {
                mBtnSmallVideo.setVisibility(View.VISIBLE);
                if (mIsDlnaDevice) {
                    mBtnDlanOn.setVisibility(View.VISIBLE);
                }
            }

            // Button widths are only known after layout. A global layout listener therefore
            // measures them the first time the bar is shown, applies the margins, and removes
            // itself so it runs once.
            if (!mHasMeasuredTopBar) {
                mFullTopMenuBar
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mBtnLockWidth = mBtnLock.getWidth();
                                        mBtnDlnaWidth = mBtnDlanOn.getWidth();

                                        adjustTopBarLayoutParams(getResources()
                                                .getConfiguration().orientation);
                                        mFullTopMenuBar
                                                .getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(
                                                        this);
                                    }
                                });
                mHasMeasuredTopBar = true;
            }

            OnlinePlayHelper.showStatusBar(this);           
            mFullTopMenuBar.setVisibility(View.VISIBLE);
            mFullBottomMenuBar.setVisibility(View.VISIBLE);
        }

        Animation topEnter = AnimationUtils.loadAnimation(this,
                R.anim.dock_top_enter);
        Animation bottomEnter = AnimationUtils.loadAnimation(this,
                R.anim.dock_bottom_enter);
        mFullTopMenuBar.startAnimation(topEnter);
        mFullBottomMenuBar.startAnimation(bottomEnter);

        if (mVideoView != null && mVideoView.isPlaying()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        refreshTimeAndProgeress();
    }

    /**
     * In local mode, stops progress polling, animates both bars out and hides the status bar. In
     * DLNA mode the bars stay and only the mini-player button is hidden.
     */
    private void hideControlBar() {
        MyLog.d(TAG, "hideControlBar");
        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
        if (!mIsDlanActive) {
            mHandler.removeMessages(MSG_REFRESH_TIME_AND_PROGRESS);
            if (!mFullBottomMenuBar.isShown()) {
                MyLog.d(TAG, "showControlBar return");
                return;
            }

            Animation topOut = AnimationUtils.loadAnimation(this,
                    R.anim.dock_top_exit);
            Animation bottomOut = AnimationUtils.loadAnimation(this,
                    R.anim.dock_bottom_exit);
            mFullTopMenuBar.startAnimation(topOut);
            mFullBottomMenuBar.startAnimation(bottomOut);

            mFullTopMenuBar.setVisibility(View.GONE);
            mFullBottomMenuBar.setVisibility(View.GONE);

            OnlinePlayHelper.hideStatusBar(this);

            if (mIsDlnaDevice) {
            }

            removeBackground();
        } else {
            if (mDlnaService != null) {
                mBtnSmallVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the shared volume/brightness overlay and restarts its hide timer. The icon is
     * reselected only when the overlay was hidden, the mode switched, or the percent is or was 0.
     * So dragging volume to 0 swaps in the muted icon, and leaving 0 swaps it back.
     */
    private void showVolumeBrightView(boolean isVolume) {
        mHandler.removeMessages(MSG_HIDE_VOLUME_BRIGHTNESS);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_BRIGHTNESS,
                HIDE_VOLUME_BRIGHT_TIME);
        setBackground();
        if (!mVolumeBrightView.isShown() || (mLastVolumeView != isVolume)
                || (mLastPercent == 0) || (mPercent == 0)) {
            // Only one of the seek-time and volume/brightness overlays is shown at a time;
            // showScrollDuration does the reverse.
            mScrollDuration.setVisibility(View.GONE);
            mVolumeBrightView.setBackgroundResource(isVolume ? mPercent <= 0 ? R.drawable.volume_off
                    : R.drawable.volume
                    : R.drawable.brightness);
            mVolBrightLayout.setVisibility(View.VISIBLE);
            mLastVolumeView = isVolume;
            mLastPercent = mPercent;
        }
    }

    private void hideVolumeBrightView() {
        mHandler.removeMessages(MSG_HIDE_VOLUME_BRIGHTNESS);
        if (mVolumeBrightView.isShown()) {
            mVolBrightLayout.setVisibility(View.GONE);
            removeBackground();
        }
    }

    private void showScrollDuration() {
        mHandler.removeMessages(MSG_HIDE_SCROLL_DURATION);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCROLL_DURATION,
                HIDE_VOLUME_BRIGHT_TIME);
        setBackground();
        if (!mScrollDuration.isShown()) {
            mVolBrightLayout.setVisibility(View.GONE);
            mScrollDuration.setVisibility(View.VISIBLE);
        }
    }

    private void hideScrollDuration() {
        mHandler.removeMessages(MSG_HIDE_SCROLL_DURATION);
        if (mScrollDuration.isShown()) {
            mScrollDuration.setVisibility(View.GONE);
            removeBackground();
        }
    }

    /**
     * Shows the face-detection play or pause hint and restarts its hide timer. While the hint is
     * visible, a second call only extends the timer and does not switch the picture or text.
     */
    private void showKinectFaceDectionCtrlHint(boolean bIsStartPlay) {
        MyLog.d(TAG, "showKinectFaceDectionCtrlHint: bIsStartPlay="
                + bIsStartPlay);
        mHandler.removeMessages(MSG_HIDE_KINECT_FACE_DECTION_CTRL_HINT);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_KINECT_FACE_DECTION_CTRL_HINT,
                HIDE_KINECT_FACE_DECTION_CTRL_TIME);
        setBackground();
        if (!mKinectFaceDectionCtrl.isShown()) {
            mKinectFaceDectionCtrlDesc
                    .setBackgroundResource(bIsStartPlay ? R.drawable.kinect_facedetection_ctrl_face_exist
                            : R.drawable.kinect_facedetection_ctrl_face_vanish);
            mKinectFaceDectionCtrlHint
                    .setText(bIsStartPlay ? R.string.kinect_facedetection_ctrl_play_tips
                            : R.string.kinect_facedetection_ctrl_pause_tips);
            mKinectFaceDectionCtrl.setVisibility(View.VISIBLE);
        }
    }

    private void hideKinectFaceDectionCtrlHint() {
        MyLog.d(TAG, "hideKinectFaceDectionCtrlHint");
        mHandler.removeMessages(MSG_HIDE_KINECT_FACE_DECTION_CTRL_HINT);
        if (mKinectFaceDectionCtrl.isShown()) {
            mKinectFaceDectionCtrl.setVisibility(View.GONE);
            removeBackground();
        }
    }

    /**
     * Re-applies orientation-dependent sizes for the subtitle area, the controller layout and both
     * bars; onCreate and every configuration change call it. In landscape the controller keeps a
     * right margin of the navigation bar height and the top bar adds the status bar height. In
     * portrait with a navigation bar, the bottom bar grows by the navigation bar height instead.
     */
    private void adjustLayoutParams() {
        RelativeLayout.LayoutParams subViewLayoutParams = (RelativeLayout.LayoutParams) mSubViewLayout
                .getLayoutParams();
        RelativeLayout.LayoutParams mAllLayoutParams = (RelativeLayout.LayoutParams) mAllControlerLayout
                .getLayoutParams();
        RelativeLayout.LayoutParams bottomMenuBarParams = (RelativeLayout.LayoutParams) mFullBottomMenuBar
                .getLayoutParams();
        final int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            subViewLayoutParams.height = getResources().getDimensionPixelOffset(
                    R.dimen.subview_layout_height_land);
            // Landscape subtitles use fixed 40 px side margins rather than a dimension resource.
            subViewLayoutParams.leftMargin = 40;
            subViewLayoutParams.rightMargin = 40;

            RelativeLayout.LayoutParams topMenuBarParams = (RelativeLayout.LayoutParams) mFullTopMenuBar
                    .getLayoutParams();
            topMenuBarParams.height = getResources().getDimensionPixelSize(
                    R.dimen.online_play_full_screen_top_bar_height)
                    + OnlinePlayUtils.getStatusBarHeight();
            mAllLayoutParams.rightMargin = NavigationUtils
                    .getNaviBarHeight(this);

            bottomMenuBarParams.height = getResources().getDimensionPixelSize(
                    R.dimen.online_play_full_screen_bottom_bar_height);
            int bottomPaddingTop = getResources()
                    .getDimensionPixelSize(
                            R.dimen.online_play_full_screen_bottom_bar_padding_top);
            mFullBottomMenuBar.setPadding(0, bottomPaddingTop, 0, 0);
        } else {
            subViewLayoutParams.height = getResources().getDimensionPixelOffset(
                    R.dimen.subview_layout_height_port);
            subViewLayoutParams.leftMargin = getResources()
                    .getDimensionPixelOffset(
                            R.dimen.control_bar_left_margin_port);
            subViewLayoutParams.rightMargin = getResources()
                    .getDimensionPixelOffset(
                            R.dimen.control_bar_right_margin_port);

            mAllLayoutParams.rightMargin = 0;

            boolean hasNavigationBar = NavigationUtils.hasNavigationBar();
            if (hasNavigationBar) {
                bottomMenuBarParams.height = getResources()
                        .getDimensionPixelSize(
                                R.dimen.online_play_full_screen_bottom_bar_height)
                        + NavigationUtils.getNaviBarHeight(this);
                int paddingTop = getResources()
                        .getDimensionPixelSize(
                                R.dimen.online_play_full_screen_bottom_bar_padding_top_nav_bar);
                mFullBottomMenuBar.setPadding(0, paddingTop, 0, 0);
            }
            
        }
        // The top bar margins depend on measured button widths, so they are only recalculated
        // after showControlBar has measured them.
        if (mHasMeasuredTopBar) {

            adjustTopBarLayoutParams(screenOrientation);
        }
    }

    /**
     * Lays out the top bar's right-side buttons by margins and caps the title width with the space
     * left. Example: lock width 60, inter margin 16 and edge margin 24 give a DLNA right margin of
     * 60*2+16*2+24 = 176. On a 1080 px wide screen with a 60 px DLNA button, the title may then
     * use 1080-176-60-24 = 820 px.
     */
    private void adjustTopBarLayoutParams(int orientation) {
        final int screenWidth = ScreenUtils.getWidth(this);

        final RelativeLayout.LayoutParams btnLockParams = (RelativeLayout.LayoutParams) mBtnLock
                .getLayoutParams();
        final RelativeLayout.LayoutParams btnMiniPlayerParams = (RelativeLayout.LayoutParams) mBtnSmallVideo
                .getLayoutParams();
        final RelativeLayout.LayoutParams btnDlnaParams = (RelativeLayout.LayoutParams) mBtnDlanOn
                .getLayoutParams();
        final RelativeLayout.LayoutParams btnLockedParams = (RelativeLayout.LayoutParams) mLock
                .getLayoutParams();

        int topBarButtonEdgeMargin;
        int topBarButtonInterMargin;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topBarButtonEdgeMargin = getResources().getDimensionPixelSize(
                    R.dimen.full_screen_top_bar_option_button_edge_space);
            topBarButtonInterMargin = getResources().getDimensionPixelSize(
                    R.dimen.full_screen_top_bar_option_button_inter_space);
        } else {
            topBarButtonEdgeMargin = getResources().getDimensionPixelSize(
                    R.dimen.full_screen_top_bar_option_button_edge_space_port);
            topBarButtonInterMargin = getResources().getDimensionPixelSize(
                    R.dimen.full_screen_top_bar_option_button_inter_space_port);
        }
        btnLockParams.setMargins(topBarButtonInterMargin, 0,
                topBarButtonEdgeMargin, 0);
        btnMiniPlayerParams.setMargins(topBarButtonInterMargin, 0, 0, 0);
        // The DLNA button sits left of room for two buttons of the lock's width plus their
        // spacing.
        int dlnaRightMargin = mBtnLockWidth * 2 + topBarButtonInterMargin * 2
                + topBarButtonEdgeMargin;
        btnDlnaParams.setMargins(topBarButtonEdgeMargin, 0, dlnaRightMargin, 0);
        btnLockedParams.rightMargin = topBarButtonEdgeMargin;
        int titleMaxWidth = screenWidth - dlnaRightMargin - mBtnDlnaWidth
                - topBarButtonEdgeMargin;
        mVideoTitle.setMaxWidth(titleMaxWidth);
    }

    /**
     * Handles rotation in place: refreshes the DLNA placeholder background for the new
     * orientation, records mOrientation and redoes the layout parameters.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MyLog.d(TAG, "onConfigurationChanged()");
        if (mIsDlanActive) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mVideoView.setBackground(getResources().getDrawable(
                        R.drawable.play_dlan_background));
            } else {
                mVideoView.setBackground(getResources().getDrawable(
                        R.drawable.play_dlan_background_port));
            }
        }
        mOrientation = getResources().getConfiguration().orientation;
        adjustLayoutParams();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Ties overlay visibility to the system UI. When the navigation bar is hidden, the control bar
     * and a visible lock icon go away. When it comes back, a locked screen shows only the lock
     * icon, and otherwise the control bar is shown.
     */
    private void initNavigationListener() {
        mRootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                MyLog.d(TAG, "onSystemUiVisibilityChange, visibility="
                        + visibility);
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                    if (mFullBottomMenuBar.isShown()) {
                        hideControlBar();
                    }
                    if (mScreenLocked && mLock.isShown()) {
                        hideLock();
                    }
                } else {
                    if (mScreenLocked) {
                        if (mFullBottomMenuBar.isShown()) {
                            hideControlBar();
                        }
                        showLock();
                    } else {
                        showControlBar();
                    }
                }
            }
        });
    }

    /**
     * Builds the window and views, then resolves the launch intent into mUri, mCursor and
     * mCurCursorPos before handing the source to VideoView. Playback itself starts later, from
     * onStart and onResume. Views and listeners are set up before the intent is parsed because
     * setDataSource and adjustScreenOrientation use them.
     */
    @TargetApi(19)
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        MyLog.d(TAG, "onCreate");

        // Window features such as no title have to be requested before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.movie_view);

        MiniVideoPlayerService.checkAndStopMiniPlayer(true, true);

        displaySize = new Point();
        mAudiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = mAudiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mIsRotationEnabled = OnlinePlayUtils.isScreenRotationEnabled(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initBrightness();

        findViews();
        registerListener();
        registerReceiver();
        adjustLayoutParams();

        Intent intent = getIntent();
        String selection = intent.getStringExtra("selection");
        MyLog.d(TAG, "onCreate, intent=" + intent + ", selection=" + selection
                + ", maxVolume=" + maxVolume);

        mHasCameraVideo = intent.hasExtra(VideoUtils.mStrIsCameraVideo);
        mIsCameraVideo = intent.getBooleanExtra(VideoUtils.mStrIsCameraVideo,
                false);

        MyLog.d(TAG, "mIsCameraVideo=" + mIsCameraVideo);
        VideoUtils.closeCursor(mCursor);

        // Default cursor: the library's video list, optionally filtered by the caller's selection
        // and camera flag; next and last walk this list.
        if (mHasCameraVideo) {
            mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI,
                    selection, mIsCameraVideo);
        } else {
            mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI);
        }
        // Position of the requested id in that list; next and last step from it.
        long id = intent.getLongExtra("id", -1);
        mCurCursorPos = VideoUtils.getPositionById(mCursor, id);
        MyLog.d(TAG, "id=" + id + " mCurCursorPos=" + mCurCursorPos);

        // Android Beam shares the file behind mUri. The callback reads mUri when a beam starts, so
        // it follows next/last, and it offers nothing when that file does not exist.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            MyLog.d(TAG, "NFC Adapter exists!");
            adapter.setBeamPushUrisCallback(new NfcAdapter.CreateBeamUrisCallback() {
                @Override
                public Uri[] createBeamUris(NfcEvent nfcEvent) {
                    File exportFile = new File(VideoUtils.getFilePath(
                            MoviePlayerActivity.this, mUri));
                    Uri[] uris = null;
                    if (!exportFile.exists()) {
                        MyLog.e(TAG, "No test file.");
                        return uris;
                    }
                    Uri fileUri = Uri.fromFile(exportFile);
                    uris = new Uri[1];
                    uris[0] = fileUri;
                    return uris;
                }
            }, this);
        }

        mUri = intent.getData();
        String action = intent.getAction();
        MyLog.d(TAG, "action=" + action + " mUri=" + mUri);
        // Any explicit action marks the source as picked, which disables previous/next and
        // bookmarking.
        if (action != null) {
            mIsPickUri = true;
        }
        if (action != null && action.equals("android.intent.action.VIEW")
                && mUri != null) {
            String scheme = mUri.getScheme();
            // File paths and scheme-less URIs are looked up in the library by path, so a known
            // file plays as its content URI with bookmarks. A play-history launch of such a file
            // is treated as part of the list rather than as a single pick.
            if ("file".equalsIgnoreCase(scheme) || scheme == null) {
                VideoUtils.closeCursor(mCursor);
                mCursor = VideoUtils.getCursorFromFileArray(this,
                        new String[] { mUri.getPath() });
                if (VideoUtils.checkCursorValid(mCursor)) {
                    if (getIntent().getBooleanExtra("from_play_history", false)) {
                        mIsPickUri = false;
                    }
                    mUri = VideoUtils.getUriFromCursor(mCursor);
                    MyLog.d(TAG, "Cursor=" + mCursor + " count="
                            + mCursor.getCount() + " mUri=" + mUri + " scheme="
                            + scheme);
                }
            } else if (!mUri.toString().startsWith(
                    VideoUtils.EXTERNAL_VIDEO_URI.toString())) {
                // Content URIs outside the library's video table play as they are, without a
                // cursor.
                mIsFromExternalVideoUri = false;
                MyLog.d(TAG, "mIsFromExternalVideoUri is set to false");
            } else {
                VideoUtils.closeCursor(mCursor);
                if (mHasCameraVideo) {
                    mCursor = VideoUtils.query(this, mUri, mIsCameraVideo);
                } else {
                    mCursor = VideoUtils.query(this, mUri);
                }
            }
            // Without a valid cursor, the source is handled like a non-library URI from here on.
            if (VideoUtils.checkCursorValid(mCursor)) {
                mCurCursorPos = mCursor.getPosition();
            } else {
                mIsFromExternalVideoUri = false;
                MyLog.d(TAG,
                        "mCursor is invalid. mIsFromExternalVideoUri is set to false");
            }
        }

        if (mUri != null) {
            // Leaves at once if the file lives on storage that is not mounted.
            if (mIsFromExternalVideoUri) {
                responseForUnmounted(mUri);
            }
            String scheme = mUri.getScheme();
            // Streams skip the orientation probe and show the progress indicator until playback
            // starts; DLNA stays off for them.
            if ("http".equalsIgnoreCase(scheme)
                    || "rtsp".equalsIgnoreCase(scheme)) {
                mIsNetworkUri = true;
                mHandler.postDelayed(mPlayingChecker, PROGROSS_CHECK_TIME);
                mDlnaOff = true;
            } else {
                mIsNetworkUri = false;
                adjustScreenOrientation();
            }
            MyLog.d(TAG, "mUri = " + mUri + " scheme=" + scheme);

            // Counts the container format once for each opened library video.
            if (VideoUtils.checkCursorValid(mCursor)
                    && VideoUtils.checkCursorPosition(mCursor)) {
                String path = mCursor.getString(VideoUtils.DATA_COL_INDEX);
                MyLog.d(TAG, "onCreate, path=" + path);
                addUserActionForLocalVideoFormat(path);
            }
            setDataSource(mUri);
        }

        if (mIsPickUri) {
            mBtnBackward.setEnabled(false);
            mBtnForward.setEnabled(false);
        }
        MyLog.d(TAG, "mCurCursorPos=" + mCurCursorPos + " mIsPickUri="
                + mIsPickUri + " mIsFromExternalVideoUri="
                + mIsFromExternalVideoUri);
        // Only non-stream sources bind the DLNA service; onDestroy unbinds under the same
        // condition.
        if (mDlnaOff == false) {
            bindDLNAService(getApplicationContext());
        }
    }

    /**
     * Runs before onResume. It measures how long an RTSP session was away, then chooses the resume
     * position and restarts the suspended VideoView.
     */
    @Override
    public void onStart() {
        super.onStart();
        MyLog.d(TAG, "onStart, onInitData");
        MyLog.d(TAG, "onStart, mStreamingType=" + mStreamingType);
        // Only under the VideoUtils.CMCC flag. mStartTime came from onPause, so a gap above
        // SERVER_TIME_OUT (50 000 ms) makes the next play() rebuild the data source.
        if (VideoUtils.CMCC && (mStreamingType == STREAMING_RTSP)) {
            mEndTime = System.currentTimeMillis();
            final long diffTime = mEndTime - mStartTime;
            if (diffTime > SERVER_TIME_OUT) {
                MyLog.d(TAG, "CMCC time over SERVER_TIME_OUT");
                mIsServerTimeOut = true;
            }
        }
        onInitData();
        if (mVideoView != null) {
            mVideoView.resume();
        }
        requestAudioFocus();
    }

    /**
     * Re-applies the key lock and starts playback if the window already has focus. It then arms
     * the overlay hide timers and reloads the repeat and subtitle preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyLog.d(TAG, "onResume");
        mIsOnPause = false;

        UserActionStatistics.onResume(this);

        if (isScreenLocked) {
            ScreenUtils.lockScreen(true, this);
        }

        if (hasWindowFocus() && mVideoView != null
                && !mVideoView.isPlaying() && !mIsDlanActive) {
            play();
        }
        if (VideoUtils.CMCC) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mProgressView.setVisibility(View.GONE);
            }
        }

        initVideoView();
        initSettings();
    }

    /**
     * Requests portrait for videos taller than wide and landscape otherwise, using fixed landscape
     * unless auto-rotate is on. Non-library sources are measured with the metadata retriever.
     * Library sources read the width and height columns of the cursor row whose id matches mUri.
     * Equal sides count as landscape.
     */
    private void adjustScreenOrientation() {
    	MyLog.d(TAG, "adjustScreenOrientation, mUri = " + mUri
                + " mIsFromExternalVideoUri=" + mIsFromExternalVideoUri);
        if (!mIsFromExternalVideoUri) {
            MyLog.i(TAG, "adjust by OppoMediaMetadataRetriever.");
            OppoMediaMetadataRetriever ommr = new OppoMediaMetadataRetriever();
            try {
                ommr.setDataSource(this, mUri);
                // parseInt throws when a key is missing; the catch then reports the error and
                // leaves the orientation unchanged.
                int videoWidth = Integer.parseInt(ommr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int videoHeight = Integer.parseInt(ommr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                MyLog.d(TAG, "videoWidth=" + videoWidth + ", videoHeight="
                        + videoHeight);

                if (videoHeight > videoWidth) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(mIsRotationEnabled ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } catch (Exception ex) {
                VideoUtils.showErrorMessage(ex);
            } finally {
                try {
                    ommr.release();
                } catch (Exception e) {
                    // already released
                }
            }

        } else {
            if (VideoUtils.checkCursorValid(mCursor)) {
                long videoId = 0;
                boolean iserror = false;
                try {
                    // Library URIs end in the row id; a URI without one ends the method without
                    // changing orientation.
                    videoId = ContentUris.parseId(mUri);
                } catch (Exception e) {
                    MyLog.e(TAG, "videoId cannot be parsed from mUri = " + mUri,
                            e);
                    iserror = true;
                }
                if (iserror) {
                    return;
                }

                int position = VideoUtils.getPositionById(mCursor, videoId);
                MyLog.i(TAG, "adjust by mCursor. videoId= " + videoId);
                if (position > -1) {
                    // In DLNA mode the cursor is not moved, but mCurCursorPos still follows the
                    // matched row.
                    if (!mIsDlanActive) {
                        mCursor.moveToPosition(position);
                    }
                    mCurCursorPos = position;

                    int videoWidth = mCursor.getInt(VideoUtils.WIDTH_COL_INDEX);
                    int videoHeight = mCursor.getInt(VideoUtils.HEIGHT_COL_INDEX);
                    MyLog.d(TAG, "videoWidth= " + videoWidth
                            + ", videoHeight= " + videoHeight);

                    if (videoHeight > videoWidth) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(mIsRotationEnabled ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        }
    }

    /**
     * Pauses local playback, except live SDP streams under the VideoUtils.CMCC flag. It saves the
     * position into mPlayTimeOnPause for resume and for the bookmark written in onStop, and clears
     * every pending handler message. Once stopAndSave or stopOnly has started finishing, nothing
     * is paused or saved.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyLog.d(TAG, "onPause, mPlayTimeOnPause=" + mPlayTimeOnPause
                + ", mCurPlayTime=" + mCurPlayTime);
        mIsOnPause = true;

        UserActionStatistics.onPause(this);

        // Removing all messages stops polling, the hide timers and mRemoveBackground; onStart and
        // onResume schedule them again.
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null && !mExitPlayCompletely) {
            if (mVideoView.isPlaying() && !mIsDlanActive
                    && !(VideoUtils.CMCC && (mStreamingType == STREAMING_SDP))) {
                pause();
            }
            if (!mIsDlanActive) {
                if (VideoUtils.CMCC) {
                    MyLog.d(TAG, "onPause, CMCC is true.");
                    if (mVideoView.getCurrentPosition() >= 0) {
                        mPlayTimeOnPause = mVideoView.getCurrentPosition();
                    }
                } else {
                    mPlayTimeOnPause = mVideoView.getCurrentPosition();
                }
            } else {
                // In DLNA mode the last polled remote position is kept, since the local view is
                // paused.
                mPlayTimeOnPause = mCurPlayTime;
            }
            if (!mIsDlanActive && mVideoView.getCurrentPosition() >= 0) {
                mPlayTimeOnPause = mVideoView.getCurrentPosition();
            }
            mVideoView.savePositionWhenPaused(mPlayTimeOnPause);
        }
        ScreenUtils.lockScreen(false, this);

        // Records the id of the library video last watched; picked and network sources are not
        // recorded.
        if (!mIsPickUri && !mIsNetworkUri && mPreferences != null) {
            long id = getVideoId();
            if (id >= 0) {
                mPreferences.edit().putLong(LASTEST_PLAYBACK_MARK, id).commit();
            }
        }
        if (VideoUtils.CMCC) {
            if (mStreamingType == STREAMING_RTSP) {
                // Stamp for the server timeout check in onStart.
                mStartTime = System.currentTimeMillis();
                MyLog.d(TAG, "onPause, mStartTime=" + mStartTime);
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyLog.d(TAG, "onPause, end, mPlayTimeOnPause=" + mPlayTimeOnPause);
    }

    /**
     * Writes mPlayTimeOnPause as the library bookmark together with the known duration, suspends
     * the VideoView so onStart can resume it, and hides every overlay. Audio focus is given up
     * here and requested again in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        MyLog.d(TAG, "onStop, VideoUtils.CMCC=" + VideoUtils.CMCC
                + " mStreamingType=" + mStreamingType);
        abandonAudioFocus();
        if (mVideoView != null && !mExitPlayCompletely) {
            MyLog.d(TAG, "onStop() mPlayTimeOnPause=" + mPlayTimeOnPause);
            setBookmark(mPlayTimeOnPause, mDuration);
            mVideoView.suspend();
        }

        hideControlBar();
        hideKinectFaceDectionCtrlHint();
        hideLock();
        hideScrollDuration();
        hideVolumeBrightView();
        mSubView.setVisibility(View.GONE);
    }

    /**
     * Releases what onCreate acquired: handler work, the broadcast receiver, the player, the
     * cursor, the DLNA session and binding, and the rotation observer. An active DLNA session is
     * set back to mode 0 and stopped before unbinding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG, "onDestroy()");

        if (!VideoUtils.CMCC) {
            int currentVolume = mAudiomanager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            MyLog.d(TAG, "before setqiyi, get system currentVolume="
                    + currentVolume);
        }

        mHandler.removeCallbacksAndMessages(null);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        VideoUtils.closeCursor(mCursor);
        if (mIsDlanActive) {
            try {
                if (mDlnaService != null) {
                    MyLog.d(TAG, "stop mDlnaService when activity destroy!");
                    mDlnaService.setDlnaMode(0);
                    mDlnaService.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mDlnaOff == false) {
            unbindDLNAService(getApplicationContext());
        }
        getContentResolver().unregisterContentObserver(mRotationObserver);
    }

    /**
     * Switches the running player to the new URI and cursor position in place; nothing changes
     * while DLNA is active. getIntent() still returns the first launch intent, so extras such as
     * bookmark keep coming from it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.d(TAG, "onNewIntent()");
        Uri uri = intent.getData();
        if (uri != null) {
            // Cursor row of the new video, -1 when the extra is absent.
            int cursorPos = intent.getIntExtra("position", -1);
            String scheme = uri.getScheme();
            MyLog.d(TAG, "onNewIntent, uri=" + uri + ", cursorPos="
                    + cursorPos + ", scheme=" + scheme);

            if ("file".equalsIgnoreCase(scheme)) {
                String path = uri.getPath();
                MyLog.d(TAG, "onNewIntent, path=" + path);
                addUserActionForLocalVideoFormat(path);
            }

            if (!mIsDlanActive) {
                if (mUri != null) {
                    mVideoView.setVideoURI(uri);
                    mUri = uri;
                    mCurCursorPos = cursorPos;
                } else {
                    play();
                }
            }
        }
    }

    /**
     * Plays when focus returns and pauses when it is lost. DLNA mode and streaming types under the
     * VideoUtils.CMCC flag keep playing when focus is lost. Nothing happens after the video was
     * deleted, while an error dialog is marked as showing, or once the activity is exiting.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MyLog.d(TAG, "onWindowFocusChanged() hasFocus=" + hasFocus
                + " mPlayTimeOnPause=" + mPlayTimeOnPause
                + " mExitPlayCompletely=" + mExitPlayCompletely
                + " mStreamingType=" + mStreamingType);
        if (misVideoDeleted || mIsShowingErrorDialog || mExitPlayCompletely
                || mVideoView == null) {
            return;
        }

        if (hasFocus) {
            if (!mVideoView.isPlaying()) {
                play();
            }
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR,
                    HIDE_CONTROL_BAR_TIME);
        } else {
            if (mVideoView.isPlaying()
                    && !mIsDlanActive
                    && !(VideoUtils.CMCC && (STREAMING_SDP == mStreamingType
                            || STREAMING_RTSP == mStreamingType || STREAMING_HTTP == mStreamingType))) {
                pause();
            }
            mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
        }
        if (VideoUtils.CMCC) {
            MyLog.d(TAG, "CMCC:onWindowFocusChanged End mUri=" + mUri
                    + ",mCurPlayTime=" + mCurPlayTime);
        }
    }

    /**
     * Takes the title from the file name between the last slash and the last dot.
     * /storage/Movies/clip.mp4 gives clip, and /a.b/clip also gives clip because a dot before the
     * slash is ignored. Network URIs use their path directly, and other sources are resolved to a
     * file path first. A path with no slash leaves the title empty.
     */
    private void setVideoTitle(Uri uri) {
        MyLog.d(TAG, "setVideoTitle, mIsNetworkUri=" + mIsNetworkUri
                + ", uri=" + uri);
        if (uri.toString().startsWith("content://mms/part")) {
            MyLog.d(TAG, "setVideoTitle, video at mms attachment");
            mVideoTitle.setText(R.string.movieviewlabel);
        } else {
            String videoFilePath = null;
            if (mIsNetworkUri) {
                videoFilePath = uri.getPath();
            } else {
                videoFilePath = VideoUtils.getFilePath(this, uri);
            }
            MyLog.d(TAG, "setVideoTitle, videoFilePath=" + videoFilePath);

            String videoTitle = null;
            if (videoFilePath != null) {
                int start = videoFilePath.lastIndexOf('/');
                int end = videoFilePath.lastIndexOf('.');
                if (start >= 0) {
                    if (end > start) {
                        videoTitle = videoFilePath.substring(start + 1, end);
                    } else {
                        videoTitle = videoFilePath.substring(start + 1);
                    }
                }
            }
            MyLog.d(TAG, "setVideoTitle, videoTitle=" + videoTitle);
            mVideoTitle.setText(videoTitle);
        }
    }

    /**
     * Chooses where playback resumes, in this order. First comes an intent bookmark extra, used
     * only once because -1 is written back. Next comes the position saved in onPause, and for
     * library videos the bookmark column of the current row. Only positions above 0 cause a seek,
     * so the -1 stored after completion starts from the beginning. It then fills the seek bar and
     * starts playing if the window has focus.
     */
    private void onInitData() {
        MyLog.d(TAG, "onInitData, isScreenLocked=" + isScreenLocked);

        if (!isScreenLocked) {
            if (!NavigationUtils.showLandSystemUi(true, mAllControlerLayout)) {
                showControlBar();
            }
        }

        int extraBookMark = -1;
        int markedPos = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraBookMark = bundle.getInt("bookmark", -1);
        }
        MyLog.d(TAG, "onInitData, extraBookMark=" + extraBookMark
                + ", mPlayTimeOnPause=" + mPlayTimeOnPause);

        if (extraBookMark >= 0) {
            markedPos = extraBookMark;
            bundle.putInt("bookmark", -1);
            getIntent().putExtras(bundle);
        } else if (mPlayTimeOnPause >= 0) {
            markedPos = mPlayTimeOnPause;
        } else {
            MyLog.i(TAG, "mIsNetworkUri=" + mIsNetworkUri + ", mIsPickUri="
                    + mIsPickUri + ", mIsFromExternalVideoUri="
                    + mIsFromExternalVideoUri);

            // The cursor is placed on mCurCursorPos so that getBookmark reads the current video's
            // row.
            if (!mIsNetworkUri && !mIsPickUri && mIsFromExternalVideoUri) {
                mCursor.moveToFirst();
                mCursor.moveToPosition(mCurCursorPos);
                int bookMarkFromDB = getBookmark();
                MyLog.d(TAG, "onInitData, bookMarkFromDB=" + bookMarkFromDB);
                markedPos = bookMarkFromDB;
            }
        }

        if (mVideoView == null) {
            MyLog.e(TAG, "mVideoView is null, return");
            return;
        }

        if (markedPos > 0) {
            MyLog.d(TAG, "onInitData: seekTo:" + markedPos);
            mVideoView.seekTo(markedPos);
        }

        initSeekBar(markedPos);
        MyLog.d(TAG, "onInitData, mIsDlanActive=" + mIsDlanActive);
        if (hasWindowFocus() && !mVideoView.isPlaying() && !mIsDlanActive) {
            play();
        }
    }

    /**
     * Asks the media scanner to index a file that has no library row with the same _data path;
     * existing rows are left alone.
     */
    private void insertRecordToDB(Uri uri) {
        Cursor c = null;
        try {
            String selection = "_data = ?";
            String[] selectionArgs = new String[] { uri.getPath().toString() };
            c = getContentResolver().query(VideoUtils.EXTERNAL_VIDEO_URI,
                    new String[] { "_data" }, selection,
                    selectionArgs, null);
            MyLog.d(TAG, "insertRecordToDB, selection is : " + selection
                    + ", path=" + selectionArgs[0]);
            if ((c != null) && (c.getCount() <= 0)) {
                MyLog.d(TAG, "insertRecordToDB, uri = " + uri);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                sendBroadcast(intent);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Also loads the default preferences and builds the gesture detector with long press off, so a
     * held finger keeps producing scroll events. Launches that carry an action get a disabled
     * mini-player button.
     */
    private void findViews() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mRootView = findViewById(R.id.root_view);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mProgressView = findViewById(R.id.progress_indicator);
        mSubView = (SubView) findViewById(R.id.movie_caption);
        mSubViewLayout = findViewById(R.id.caption_layout);
        mVolBrightLayout = findViewById(R.id.volbright_layout);
        mKinectFaceDectionCtrl = findViewById(R.id.kinect_facedect_ctrl_layout);
        mBtnSmallVideo = findViewById(R.id.btn_smallvideo);

        // Picked sources cannot move to the mini player; the button stays visible but dimmed.
        if (getIntent().getAction() != null) {
            mBtnSmallVideo.setEnabled(false);
            mBtnSmallVideo.setAlpha(0.35f);
        }

        mBtnLock = findViewById(R.id.btn_unlock);
        mBtnPlay = findViewById(R.id.btn_play);
        mLock = ((ImageView) findViewById(R.id.lock));
        mLockTxtScreenTip = ((TextView) findViewById(R.id.lock_txt_screen_tip));

        mPlayProgressBar = (SeekBar) findViewById(R.id.progress);
        mTxtLeft = (TextView) findViewById(R.id.current_duration);
        mTxtRight = (TextView) findViewById(R.id.all_duration);
        mBtnPause = findViewById(R.id.btn_pause);
        mBtnForward = (ImageView) findViewById(R.id.btn_forward);
        mBtnBackward = (ImageView) findViewById(R.id.btn_backward);
        if (VideoUtils.CMCC) {
            mBtnBackward.setVisibility(View.VISIBLE);
        }
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        mGestureDetector.setIsLongpressEnabled(false);
        mKinectFaceDectionCtrlDesc = (ImageView) findViewById(R.id.kinect_facedect_ctrl_desc);
        mKinectFaceDectionCtrlHint = (TextView) findViewById(R.id.kinect_facedect_ctrl_hint);
        mVolumeBrightView = (ImageView) findViewById(R.id.volume_bright);
        mVolBrightPercent = (TextView) findViewById(R.id.percent);
        mScrollDuration = (TextView) findViewById(R.id.scroll_duration);
        mVideoTitle = ((TextView) findViewById(R.id.tv_title_land));

        mBtnDlanOn = (ImageView) findViewById(R.id.dlna_button_on);
        mDlanTips = findViewById(R.id.dlan_tips);
        if (mBtnDlanOn != null) {
            mListPopupWindowCommon = new ListPopupWindowCommon(this,
                    mOnListItemClickListener);
        }
        mAllControlerLayout = (RelativeLayout) findViewById(R.id.rl_all_controller);
        mFullTopMenuBar = findViewById(R.id.rl_full_screen_top_bar);
        mFullBottomMenuBar = findViewById(R.id.rl_full_screen_bottom_bar);
    }

    public void setPlaySeekBarCtrlListening(
            SeekBar.OnSeekBarChangeListener listener) {
        if (mPlayProgressBar != null)
            mPlayProgressBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgressEnable(boolean enable) {
        if (mPlayProgressBar != null)
            mPlayProgressBar.setEnabled(enable);
    }

    /**
     * Connects view clicks to onClick, and the player's prepared, completion, error and creation
     * callbacks to this activity. It also watches the accelerometer rotation setting through
     * mRotationObserver.
     */
    private void registerListener() {
        setPlaySeekBarCtrlListening(mControlPanelSeekBarChanageListener);
        setProgressEnable(true);
        mPlayProgressBar.setOnClickListener(this);
        mBtnSmallVideo.setOnClickListener(this);
        mLock.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnPause.setOnClickListener(this);
        mBtnDlanOn.setOnClickListener(this);
        mBtnForward.setOnClickListener(this);
        mBtnBackward.setOnClickListener(this);
        mVideoTitle.setOnClickListener(this);

        mVideoView.setOnMediaPlayerCreatedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        initNavigationListener();

        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false, mRotationObserver);
    }

    /**
     * Called from onResume. Unless the screen is locked, it restarts progress polling and the
     * control bar timer; it then arms every overlay hide timer. It also installs the size-change
     * callback that reapplies mScreenMode read from preferences.
     */
    private void initVideoView() {
        if (!isScreenLocked) {
            refreshTimeAndProgeress();
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR,
                    HIDE_CONTROL_BAR_TIME);
        } else {
            if (!NavigationUtils.showLandSystemUi(false, mAllControlerLayout)) {
                hideControlBar();
            }
        }
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, HIDE_LOCK_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_BRIGHTNESS,
                HIDE_VOLUME_BRIGHT_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_KINECT_FACE_DECTION_CTRL_HINT,
                HIDE_KINECT_FACE_DECTION_CTRL_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCROLL_DURATION,
                HIDE_VOLUME_BRIGHT_TIME);

        if (mVideoView == null) {
            MyLog.e(TAG, "mVideoView is null, return");
            return;
        }

        mScreenMode = mPreferences.getInt("video_screen", mScreenMode);
        mVideoView.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
            @Override
            public void doMyThings() {
                mVideoView.setScreenMode(mScreenMode);
            }
        });

    }

    /**
     * Registers mReceiver several times with separate filters. The media actions need the file
     * data scheme to match, so they get a filter of their own. The single unregisterReceiver in
     * onDestroy removes all of these registrations.
     */
    private void registerReceiver() {
        IntentFilter iFilter = new IntentFilter(
                Intent.ACTION_SHUTDOWN);
        iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mReceiver, iFilter);

        IntentFilter iFilter1 = new IntentFilter();
        iFilter1.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter1.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter1.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter1.addAction(Intent.ACTION_MEDIA_SHARED);
        iFilter1.addDataScheme("file");
        registerReceiver(mReceiver, iFilter1);

        IntentFilter iFilter2 = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, iFilter2);

        IntentFilter iFilter3 = new IntentFilter(
                "com.oppo.ACTION_VISITOR_MODE_ON");
        registerReceiver(mReceiver, iFilter3);

        IntentFilter iFilter4 = new IntentFilter();
        iFilter4.addAction("com.gesture.video.facedetected");
        registerReceiver(mReceiver, iFilter4);

        IntentFilter iFilter5 = new IntentFilter(ACTION_DEVICE_ADD);
        iFilter5.addAction(ACTION_MEDIA_TYPE_CHANGE);
        registerReceiver(mReceiver, iFilter5);

        IntentFilter iFilter6 = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mReceiver, iFilter6);
    }

    /**
     * Read in every onResume, so changes made in settings apply on return; repeat mode and
     * subtitles both default to on.
     */
    private void initSettings() {
        mRepeatMode = mPreferences.getBoolean(
                "pref_video_repeat_mode_setting_key", true);

        mSubOn = mPreferences.getBoolean("pref_video_sub_display_key", true);
    }

    private void gotoStreamSettings() {
        try {
            Intent streamSettingsIntent = new Intent();
            streamSettingsIntent.setAction("com.oppo.video.settings.streaming");
            streamSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            MyLog.d(TAG, "gotoStreamSettings, sendBroadcast, streamSettingsIntent="
                    + streamSettingsIntent);
            startActivity(streamSettingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoInputUrl() {
        String appName = getClass().getName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("about:blank"));
        intent.putExtra("inputUrl", true);
        intent.putExtra("com.android.browser.application_id", appName);
        startActivity(intent);
        MyLog.v(TAG, "gotoInputUrl() appName=" + appName);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MyLog.d(TAG, "onCreateOptionsMenu");
        menu.add(MENU_GROUP_INPUT_URL, MENU_INPUT_URL, 0, R.string.input_url);
        menu.add(MENU_GROUP_BOOKMARK_ADD, MENU_BOOKMARK_ADD, 0,
                R.string.bookmark_add);
        menu.add(MENU_GROUP_BOOKMARK_DISPLAY, MENU_BOOKMARK_DISPLAY, 0,
                R.string.bookmark_display);
        menu.add(MENU_GROUP_STREAMING_SETTINGS, MENU_STREAMING_SETTINGS, 0,
                R.string.streaming_settings);
        menu.setGroupVisible(MENU_GROUP_STREAMING_SETTINGS, true);
        menu.setGroupEnabled(MENU_GROUP_STREAMING_SETTINGS, true);
        menu.setGroupVisible(MENU_GROUP_INPUT_URL, true);
        menu.setGroupEnabled(MENU_GROUP_INPUT_URL, true);
        menu.setGroupVisible(MENU_GROUP_BOOKMARK_DISPLAY, true);
        menu.setGroupEnabled(MENU_GROUP_BOOKMARK_DISPLAY, true);
        menu.setGroupVisible(MENU_GROUP_BOOKMARK_ADD, true);
        menu.setGroupEnabled(MENU_GROUP_BOOKMARK_ADD, true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The menu is shown only for picked network sources; returning false hides it everywhere else.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MyLog.d(TAG, "onPrepareOptionsMenu: mIsPrepared=" + mIsPrepared);
        if (mIsPickUri && mIsNetworkUri) {
            return super.onPrepareOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MyLog.d(TAG, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case MENU_INPUT_URL:
                gotoInputUrl();
                break;

            case MENU_BOOKMARK_ADD:
                addBookmark(mMimeType);
                break;

            case MENU_BOOKMARK_DISPLAY:
                gotoBookmark();
                break;

            case MENU_STREAMING_SETTINGS:
                gotoStreamSettings();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While the screen is locked, back, home, power, search and menu only show the lock icon, and
     * volume keys still change the music stream directly. When unlocked, back saves and exits
     * through stopAndSave, and menu is swallowed unless the VideoUtils.CMCC flag is set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyLog.d(TAG, "onKeyDown-keyCode = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isScreenLocked) {
                    showLock();
                } else {
                    stopAndSave();
                }
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_SEARCH:
                if (isScreenLocked) {
                    showLock();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (isScreenLocked) {
                    showLock();
                    return true;
                }
                if (!VideoUtils.CMCC) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isScreenLocked) {
                    mAudiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isScreenLocked) {
                    mAudiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Media keys act on key up. While DLNA is active, the headset button toggles the renderer
     * according to the play button's visibility. Otherwise it falls through to the local
     * play/pause toggle, which only acts while the window has focus.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        MyLog.d(TAG, "onKeyUp-keyCode = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                next();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                last();
                return true;
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (mIsDlanActive && mDlnaService != null) {
                    if (mBtnPlay.getVisibility() == View.VISIBLE) {
                        play();
                    } else {
                        pause();
                    }
                    return true;
                }
                // Fall through
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (hasWindowFocus()) {
                    if (mVideoView.isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Exits when the current library file lives on a volume that is not mounted. With both volumes
     * mounted, nothing is checked. A file on neither known volume keeps playing, and a URI that
     * cannot be resolved to a path also exits.
     */
    private void responseForUnmounted(Uri uri) {
        MyLog.d(TAG, "responseForUnmounted, mIsFromExternalVideoUri="
                + mIsFromExternalVideoUri + ", uri=" + uri);
        if (!mIsFromExternalVideoUri) {
            return;
        }

        boolean isSdMount = false;
        boolean isInternalMount = false;

        String sdState = OppoUsbEnvironment.getExternalSdState(this);
        if (sdState != null) {
            isSdMount = sdState.equals(Environment.MEDIA_MOUNTED);
        }

        String internalState = OppoUsbEnvironment.getInternalSdState(this);
        if (internalState != null) {
            isInternalMount = internalState.equals(Environment.MEDIA_MOUNTED);
        }

        MyLog.d(TAG, "isSdMount=" + isSdMount + " isInternalMount="
                + isInternalMount + " uri=" + uri);
        if (uri == null || (isSdMount && isInternalMount)) {
            return;
        } else {
            String path = VideoUtils.getFilePath(this, uri);
            if (path != null) {
                File externalSD = OppoUsbEnvironment
                        .getExternalSdDirectory(this);
                File internalSD = OppoUsbEnvironment
                        .getInternalSdDirectory(this);

                if (externalSD != null && path.startsWith(externalSD.getPath())) {
                    if (!isSdMount) {
                        stopOnly();
                    }
                } else if (internalSD != null && path.startsWith(internalSD.getPath())) {
                    if (!isInternalMount) {
                        stopOnly();
                    }
                }
            } else {
                stopOnly();
            }
            MyLog.d(TAG, "responseForUnmounted end");
        }
    }

    /**
     * Returns the video path without its extension, so /x/clip.mp4 becomes /x/clip;
     * SubView.initSubLoader receives this base. Returns null when the path is unknown or has no
     * dot.
     */
    private String getSubFilePath(Uri uri) {
        String subFilePath = null;
        String videoFilePath = VideoUtils.getFilePath(this, uri);
        if (videoFilePath != null) {
            int start = videoFilePath.lastIndexOf('.');
            if (start >= 0) {
                subFilePath = videoFilePath.substring(0, start);
                MyLog.w(TAG, "getSubFilePath, subFilePath=" + subFilePath);
            }
        }
        return subFilePath;
    }

    /**
     * When locked, every touch is consumed and only reveals the lock icon. When unlocked, lifting
     * the finger ends the gesture onScroll chose: a seek resumes playback, while brightness or
     * volume rearms the control bar timer. The event then goes to the gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScreenLocked) {
            MyLog.d(TAG, "onTouchEvent, isScreenLocked is true");

            if (!NavigationUtils.showLandSystemUi(true, mAllControlerLayout)) {
                if (mFullBottomMenuBar.isShown()) {
                    hideControlBar();
                }
                showLock();
            }
            return true;
        }

        // End brightness and volume adjust
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (adjustScroll == ADJUST_DURATION_SCROLL) {
                MyLog.d(TAG, "onTouchEvent, ADJUST_DURATION_SCROLL");
                onStopSeeking();
            }
            if ((adjustScroll == ADJUST_BRIGHTNESS_SCROLL)
                    || (adjustScroll == ADJUST_VOLUME_SCROLL)) {
                MyLog.d(TAG,
                        "onTouchEvent, ADJUST_BRIGHTNESS_SCROLL or ADJUST_VOLUME_SCROLL");
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR,
                        HIDE_CONTROL_BAR_TIME);
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Classifies each drag by its first scroll event. A mostly horizontal drag seeks; a vertical
     * drag in the left third changes brightness and in the right third volume, while the middle
     * third does nothing. On a 1080 px wide screen the thirds end at 360 and 720.
     */
    private class MyGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent arg0) {

            // Each gesture starts unclassified. The display size is re-read because rotation may
            // have changed it.
            adjustScroll = ADJUST_SCROLL_INVALID;
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            scrollWidth = displaySize.x;
            scrollHeight = displaySize.y;
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            MyLog.d(TAG, "onSingleTapConfirmed");
            if (!NavigationUtils.showOrHideLandSystemUi(mAllControlerLayout)) {
                showOrHideControlBar();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            try {
                if (adjustScroll == ADJUST_SCROLL_INVALID) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        adjustScroll = ADJUST_DURATION_SCROLL;
                        onStartSeeking();
                    } else if (e1.getX() < scrollWidth / 3) {
                        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
                        adjustScroll = ADJUST_BRIGHTNESS_SCROLL;
                    } else if (e1.getX() > scrollWidth * 2 / 3) {
                        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
                        adjustScroll = ADJUST_VOLUME_SCROLL;
                    }
                }

                switch (adjustScroll) {
                    case ADJUST_DURATION_SCROLL:
                        mHandler.removeMessages(MSG_REFRESH_TIME_AND_PROGRESS);
                        // Scroll distances are the previous position minus the current one, so the
                        // sign is flipped: dragging 108 px right on a 1080 px screen gives +0.1.
                        float differenceDuration = -1.0f * distanceX
                                / scrollWidth;
                        setProgess(differenceDuration);
                        if (mFullBottomMenuBar.isShown()) {
                            refreshTimeAndProgeress();
                        }
                        break;
                    case ADJUST_BRIGHTNESS_SCROLL:
                        // distanceY is used unflipped, so dragging upward gives a positive change
                        // and raises the level.
                        float differenceBrightness = distanceY / scrollHeight;
                        mVolBrightPercent
                                .setText(setBrightness(differenceBrightness)
                                        + "%");
                        showVolumeBrightView(false);
                        break;
                    case ADJUST_VOLUME_SCROLL:
                        float differenceVolume = distanceY / scrollHeight;
                        // A new first-touch Y marks a new gesture, so leftover volume accumulation
                        // from the previous one is cleared.
                        if (oldDy != e1.getY()) {
                            allDifference = 0;
                            oldDifference = 0;
                            oldDy = e1.getY();
                        }
                        mPercent = setVolumeLocal(differenceVolume);
                        mVolBrightPercent.setText(mPercent + "%");
                        showVolumeBrightView(true);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Double tap cycles the screen mode and persists it.
         */
        @Override
        public boolean onDoubleTap(MotionEvent arg0) {
            mVideoView.setScreenMode(getNextScreenMode());
            return false;
        }
    }

    /**
     * Network streams and picked non-library URIs go to VideoView as URIs. Everything else is
     * resolved to a file path and played by path, falling back to the URI when no path is found.
     */
    private void setDataSource(Uri uri) {
        MyLog.d(TAG, "setDataSource, uri = " + uri);
        if (mVideoView == null) {
            MyLog.e(TAG, "mVideoView is null, return");
            return;
        }

        MyLog.d(TAG, "mIsNetworkUri=" + mIsNetworkUri);
        MyLog.d(TAG, "mIsPickUri=" + mIsPickUri + ", mIsFromExternalVideoUri="
                + mIsFromExternalVideoUri);
        if (mIsNetworkUri || (mIsPickUri && !mIsFromExternalVideoUri)) {
            mVideoView.setVideoURI(uri);
        } else {
            String path = getFilePathByUri(uri);
            if (path != null) {
                mVideoView.setVideoPath(path);
            } else {
                MyLog.w(TAG, "path is null, so setVideoURI.");
                mVideoView.setVideoURI(uri);
            }
        }
    }

    /**
     * Content URIs are resolved through their _data column, giving null when the query finds no
     * row. File URIs use their path, and any other scheme gives null.
     */
    private String getFilePathByUri(Uri uri) {
        String videopath = null;
        if (uri == null) {
            return videopath;
        }

        Cursor c = null;
        String scheme = uri.getScheme();
        if ("content".equalsIgnoreCase(scheme)) {
            try {
                c = getContentResolver().query(uri,
                        new String[] { "_data" }, null, null, null);
                if (c == null || !c.moveToFirst()) {
                    return null;
                }
                videopath = c.getString(0);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } else if ("file".equalsIgnoreCase(scheme)) {
            videopath = uri.getPath();
        }
        MyLog.d(TAG, "getFilePathByUri, scheme=" + scheme + ", videopath="
                + videopath);
        return videopath;
    }

    /**
     * Starts the local VideoView or the DLNA renderer and swaps the play/pause buttons. After a
     * network error or a server timeout, it first rebuilds the data source and seeks back: to
     * mPlayTimeOnPause under the VideoUtils.CMCC flag, otherwise to mCurPlayTime. The result
     * intent reports the current cursor row to the caller under CURRENT_POSTION.
     */
    private void play() {
        MyLog.d(TAG, "play, mIsNetworkError=" + mIsNetworkError
                + " mCurPlayTime=" + mCurPlayTime);
        refreshTimeAndProgeress();
        requestAudioFocus();
        if (VideoUtils.CMCC) {
            String scheme = mUri.getScheme();
            MyLog.d(TAG, "CMCC:play: mUri=" + mUri + " scheme=" + scheme
                    + " mIsNetworkUri=" + mIsNetworkUri);
            MyLog.d(TAG, "CMCC:mCurPlayTime=" + mCurPlayTime
                    + ",mPlayTimeOnPause=" + mPlayTimeOnPause);
            if ("http".equalsIgnoreCase(scheme)
                    || "rtsp".equalsIgnoreCase(scheme)) {
                mIsNetworkUri = true;
                MyLog.d(TAG, "CMCC:play: mPlayingChecker...");
                mHandler.postDelayed(mPlayingChecker, PROGROSS_CHECK_TIME);
            } else {
                mIsNetworkUri = false;
                adjustScreenOrientation();
            }
        }
        if (mIsNetworkError || mIsServerTimeOut) {
            MyLog.d(TAG, "mIsServerTimeOut=" + mIsServerTimeOut + ",mUri="
                    + mUri + ",mCurPlayTime=" + mCurPlayTime);
            setDataSource(mUri);
            if (VideoUtils.CMCC) {
                MyLog.d(TAG, "CMCC:mPlayTimeOnPause=" + mPlayTimeOnPause);
                mVideoView.seekTo(mPlayTimeOnPause);
            } else {
                mVideoView.seekTo(mCurPlayTime);
            }

            mIsNetworkError = false;
            mIsServerTimeOut = false;
        }
        mBtnPlay.setVisibility(View.INVISIBLE);
        mBtnPause.setVisibility(View.VISIBLE);
        if (!mIsDlanActive) {
            mVideoView.start();
        } else {
            try {
                if (mDlnaService != null) {
                    mDlnaService.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK,
                new Intent().putExtra(CURRENT_POSTION, mCurCursorPos));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Mirror of play(): stops progress polling and lets the screen turn off.
     */
    private void pause() {
        MyLog.d(TAG, "pause()");
        mBtnPause.setVisibility(View.INVISIBLE);
        mBtnPlay.setVisibility(View.VISIBLE);
        if (!mIsDlanActive) {
            mVideoView.pause();
        } else {
            if (mDlnaService != null) {
                try {
                    mDlnaService.pause();
                    MyLog.d(TAG, "DLNA pause()");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mHandler.removeMessages(MSG_REFRESH_TIME_AND_PROGRESS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The pause is deferred by PAUSE_WHEN_SEEKING_TIME, so a drag shorter than that never pauses
     * playback. The control bar timer is stopped for the whole drag.
     */
    private void onStartSeeking() {
        MyLog.d(TAG, "onStartSeeking");
        mHandler.removeMessages(MSG_PAUSE_WHEN_SEEKING);
        mHandler.sendEmptyMessageDelayed(MSG_PAUSE_WHEN_SEEKING,
                PAUSE_WHEN_SEEKING_TIME);
        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
    }

    /**
     * If the deferred pause has not fired yet, it is cancelled and playback never stopped;
     * otherwise playAfterSeek resumes. Either way the control bar hide timer is rearmed.
     */
    private void onStopSeeking() {
        MyLog.d(TAG, "onStopSeeking");
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR,
                HIDE_CONTROL_BAR_TIME);
        if (mHandler.hasMessages(MSG_PAUSE_WHEN_SEEKING)) {
            MyLog.d(TAG, "onStopSeeking, MSG_PAUSE_WHEN_SEEKING");
            mHandler.removeMessages(MSG_PAUSE_WHEN_SEEKING);
        } else {
            MyLog.d(TAG, "onStopSeeking, playAfterSeek");
            playAfterSeek();
        }
    }

    /**
     * In DLNA mode the final mCurPlayTime is sent to the renderer; locally, playback resumes only
     * while the window has focus.
     */
    private void playAfterSeek() {
        MyLog.d(TAG, "playAfterSeek, mCurPlayTime=" + mCurPlayTime);
        if (mVideoView != null) {
            if (mIsDlanActive) {
                try {
                    if (mDlnaService != null) {
                        mDlnaService.seekTo(mCurPlayTime, 1);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (hasWindowFocus()) {
                mVideoView.start();
                mBtnPlay.setVisibility(View.INVISIBLE);
                mBtnPause.setVisibility(View.VISIBLE);
                refreshTimeAndProgeress();
            }
        }
    }

    private void pauseWhenSeeking() {
        MyLog.d(TAG, "pauseWhenSeeking, mCurPlayTime=" + mCurPlayTime);
        // Only the local player is paused, not in DLNA mode.
        if (mVideoView != null && !mIsDlanActive) {
            mHandler.removeMessages(MSG_REFRESH_TIME_AND_PROGRESS);
            mVideoView.pause();
            mBtnPlay.setVisibility(View.VISIBLE);
            mBtnPause.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Exit path for back, title tap and shutdown. Unless an error happened, it asks the scanner to
     * index file URIs not yet in the library. For library videos it also stores the bookmark and
     * makes a thumbnail at the exit position on a pool thread. It then marks the exit as complete,
     * so onPause and onStop skip their own saving.
     */
    private void stopAndSave() {
        MyLog.d(TAG, "stopAndSave, mIsPickUri=" + mIsPickUri
                + " mIsNetworkUri=" + mIsNetworkUri + ", mIsErrorHappen="
                + mIsErrorHappen);
        if (!mIsErrorHappen) {
            if ((mUri != null) && "file".equalsIgnoreCase(mUri.getScheme())) {
                int type = 3;
                String tempPathString = mUri.getPath();
                MyLog.d(TAG, "stopAndSave, Before: path=" + tempPathString
                        + ",type=" + type);
                // Only the first 15 characters are passed to getPathType; any path type other than
                // 3 leads to the scanner request.
                tempPathString = tempPathString.substring(0,
                        Math.min(15, tempPathString.length()));
                type = OppoUsbEnvironment.getPathType(getApplicationContext(),
                        tempPathString);
                MyLog.d(TAG, "stopAndSave, After: path=" + tempPathString
                        + ", type=" + type);
                if (type != 3) {
                    insertRecordToDB(mUri);
                }
            }

            if (!mIsPickUri && !mIsNetworkUri
                    && VideoUtils.checkCursorValid(mCursor)) {
                // Position and id are read on the main thread into final locals, so the pool task
                // touches neither the cursor nor the view.
                final long curPos = mVideoView.getCurrentPosition();
                MyLog.d(TAG, "stopAndSave, curPos=" + curPos);
                final long id = getVideoId();
                setBookmark(curPos, mDuration);
                MyThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Milliseconds to microseconds: an exit at 83 000 ms gives 83 000 000.
                        long timeUs = curPos * 1000;
                        MyLog.i(TAG, "stopAndSave, run thread to saveThumbnail, id=" + id
                                + " timeUs=" + timeUs);
                        if (id >= 0) {
                            VideoThumbUtils.saveThumbnail(MoviePlayerActivity.this,
                                    timeUs, id);
                            sendBroadcast(new Intent(
                                    "com.oppo.videogallery.action_local_thumb_updated"));
                        }
                    }
                });
            }
        }
        mExitPlayCompletely = true;
        mHandler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Exits without saving anything, but still marks the exit so onPause and onStop skip pausing
     * and bookmarking.
     */
    private void stopOnly() {
        MyLog.d(TAG, "stopOnly()");
        mExitPlayCompletely = true;
        mHandler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Advances to the next cursor row, wrapping from the last to the first; network and picked
     * sources have no list, so they restart from 0. Locally, the new URI is set and played, and a
     * locked orientation is reapplied after adjustScreenOrientation. In DLNA mode the renderer is
     * stopped and given the new file, while mDlnaCurseState suspends position polling.
     */
    private void next() {
        if (mIsNetworkUri || mIsPickUri) {
            mVideoView.seekTo(0);
            play();
            return;
        }

        if (mCursor != null) {
            if (mCursor.isLast()) {
                mCursor.moveToFirst();
            } else {
                mCursor.moveToNext();
            }

            mVideoView.setScreenMode(mScreenMode);
            mCurCursorPos = mCursor.getPosition();
            MyLog.v(TAG, " next mCurCursorPos =" + mCurCursorPos);

            if (!mIsDlanActive) {
                // Live streams are not paused before switching.
                if (mVideoView != null && !isLiveStreaming()) {
                    mVideoView.pause();
                }
                mUri = getVideoUri();
                if (VideoUtils.checkCursorValid(mCursor)
                        && VideoUtils.checkCursorPosition(mCursor)) {
                    String path = mCursor.getString(VideoUtils.DATA_COL_INDEX);
                    MyLog.d(TAG, "next, path=" + path);
                    addUserActionForLocalVideoFormat(path);
                }
                setDataSource(mUri);
                adjustScreenOrientation();
                if (mScreenLocked) {
                    setScreenOrientation();
                }
                play();
            } else {
                try {
                    mDlnaCurseState = false;
                    mDlnaService.stop();
                    mUri = getVideoUri();
                    setDataSource(mUri);
                    adjustScreenOrientation();
                    mCurPlayTime = 0;
                    mIsDlanActive = mDlnaService.play(getFilePathByUri(mUri),
                            3, 0);
                    if (mIsDlanActive) {
                        showControlBar();
                        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
                    }
                    mDlnaCurseState = true;
                    play();
                } catch (Exception e) {
                    MyLog.d(TAG, "seek wrong");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After more than five seconds of playback, restarts the current video. Earlier than that, it
     * steps back one row, wrapping from the first to the last, and switches the same way next()
     * does.
     */
    private void last() {
        if (mIsNetworkUri || mIsPickUri) {
            mVideoView.seekTo(0);
            play();
            return;
        }

        if (mCursor != null) {
            if (mVideoView.getCurrentPosition() > PLAY_TIME_FIVE_SECOND) {
                mVideoView.seekTo(0);
                play();
            } else {
                if (mCursor.isFirst()) {
                    mCursor.moveToLast();
                } else {
                    mCursor.moveToPrevious();
                }
                mVideoView.setScreenMode(mScreenMode);
                mCurCursorPos = mCursor.getPosition();

                if (!mIsDlanActive) {
                    if (mVideoView != null && !isLiveStreaming()) {
                        mVideoView.pause();
                    }
                    if (VideoUtils.checkCursorValid(mCursor)
                            && VideoUtils.checkCursorPosition(mCursor)) {
                        String path = mCursor.getString(VideoUtils.DATA_COL_INDEX);
                        MyLog.d(TAG, "last, path=" + path);
                        addUserActionForLocalVideoFormat(path);
                    }
                    mUri = getVideoUri();
                    setDataSource(mUri);
                    adjustScreenOrientation();
                    if (mScreenLocked) {
                        setScreenOrientation();
                    }
                    play();
                } else {
                    try {
                        mDlnaCurseState = false;
                        mDlnaService.stop();
                        mUri = getVideoUri();
                        setDataSource(mUri);
                        adjustScreenOrientation();
                        mCurPlayTime = 0;
                        mIsDlanActive = mDlnaService.play(
                                getFilePathByUri(mUri),
                                3, 0);
                        if (mIsDlanActive) {
                            showControlBar();
                            mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
                        }
                        mDlnaCurseState = true;
                        play();
                    } catch (Exception e) {
                        MyLog.d(TAG, "last wrong");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Records one statistics event for each opened file, keyed by its extension compared
     * case-insensitively. RM and RMVB share an event, and any other or missing extension falls
     * into the last one.
     */
    private void addUserActionForLocalVideoFormat(String path) {
        String videoSuffix = VideoUtils.getSuffixByWholeFilePath(path);
        MyLog.d(TAG, "addUserActionForLocalVideoFormat, videoSuffix="
                + videoSuffix);
        if ("MP4".equalsIgnoreCase(videoSuffix)) {
            UserActionStatistics.addUserAction(this, 200060084);
        } else if ("MKV".equalsIgnoreCase(videoSuffix)) {
            UserActionStatistics.addUserAction(this, 200060085);
        } else if ("AVI".equalsIgnoreCase(videoSuffix)) {
            UserActionStatistics.addUserAction(this, 200060086);
        } else if ("FLV".equalsIgnoreCase(videoSuffix)) {
            UserActionStatistics.addUserAction(this, 200060087);
        } else if ("MOV".equalsIgnoreCase(videoSuffix)) {
            UserActionStatistics.addUserAction(this, 200060088);
        } else if ("WMV".equalsIgnoreCase(videoSuffix)) {
            UserActionStatistics.addUserAction(this, 200060089);
        } else if ("RM".equalsIgnoreCase(videoSuffix)
                || "RMVB".equalsIgnoreCase(videoSuffix)) {
            UserActionStatistics.addUserAction(this, 200060090);
        } else {
            UserActionStatistics.addUserAction(this, 200060091);
        }
    }

    /**
     * Doubles the mode and wraps above MAX_SCREEN_MODE: 1 becomes 2, and 2 becomes 4, which wraps
     * to 1. The result is saved so initVideoView restores it.
     */
    public int getNextScreenMode() {
        mScreenMode <<= 1;
        if (mScreenMode > MAX_SCREEN_MODE) {
            mScreenMode = 1;
        }
        MyLog.d(TAG, "nextScreenMode=" + mScreenMode);
        mPreferences.edit().putInt("video_screen", mScreenMode).commit();
        return mScreenMode;
    }

    /**
     * Returns 0 when the cursor is invalid or not on a row.
     */
    private int getBookmark() {
        int bookmark = 0;
        if (VideoUtils.checkCursorValid(mCursor)
                && VideoUtils.checkCursorPosition(mCursor)) {
            MyLog.d(TAG, "getBookmark:bookmark="
                    + mCursor.getInt(VideoUtils.BOOKMARK_COL_INDEX));
            bookmark = mCursor.getInt(VideoUtils.BOOKMARK_COL_INDEX);
        }
        return bookmark;
    }

    /**
     * Writes the bookmark into the current library row, plus the duration when it is positive.
     * Picked and network sources, and a cursor not on any row, write nothing. doComplete passes
     * -1, so a finished video is not resumed.
     */
    private void setBookmark(long bookmark, int duration) {
        if (mIsPickUri || mIsNetworkUri || !VideoUtils.checkCursorValid(mCursor)
                || !VideoUtils.checkCursorPosition(mCursor)) {
            return;
        }

        Uri uri = getVideoUri();
        MyLog.d(TAG, "setBookmark, uri=" + uri + ",bookmark=" + bookmark
                + ", duration=" + duration);

        if (uri != null) {
            ContentValues cv = new ContentValues();
            cv.put("bookmark", Long.valueOf(bookmark));
            if (duration > 0)
                cv.put("duration", Integer.valueOf(duration));
            getContentResolver().update(uri, cv, null, null);
        }
    }

    /**
     * SDP sources count as live when the prepared player reports no duration, and as RTSP
     * otherwise. A missing player leaves the type unchanged, and a null URI changes nothing.
     */
    private void judgeStreamingType(Uri uri, String url) {
        if (uri != null) {
            if (CMCCUtils.isSdpStreaming(uri, url)) {
                if (mVideoView != null) {
                    MediaPlayer mp = mVideoView
                            .getMediaPlayer();
                    if (mp != null && mp.getDuration() <= 0) {
                        mStreamingType = STREAMING_SDP;
                    } else {
                        mStreamingType = STREAMING_RTSP;
                    }
                }
            } else if (CMCCUtils.isRtspStreaming(uri, url)) {
                mStreamingType = STREAMING_RTSP;
            } else if (CMCCUtils.isHttpStreaming(uri, url)) {
                mStreamingType = STREAMING_HTTP;
            } else {
                mStreamingType = STREAMING_LOCAL;
            }
            MyLog.v(TAG, "mStreamingType=" + mStreamingType);
        }
    }

    /**
     * Only SDP-typed sources count as live.
     */
    protected boolean isLiveStreaming() {
        boolean isLive = false;
        if (mStreamingType == STREAMING_SDP) {
            isLive = true;
        }
        MyLog.d(TAG, "isLiveStreaming, isLive:" + isLive);
        return isLive;
    }

    /**
     * Every click restarts the control bar hide timer before dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        MyLog.d(TAG, "onclick is running!!");
        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR,
                HIDE_CONTROL_BAR_TIME);
        switch (v.getId()) {
            case R.id.tv_title_land:
                MyLog.d(TAG, "Overlay: onClick-->player_overlay_title");
                stopAndSave();
                break;

            case R.id.btn_smallvideo:
                // Only one mini player may exist; one that is still open leaves this player
                // running.
                LocalMiniVideoPlayer miniPlayer = LocalMiniVideoPlayer.getExitInstance();
                if ((miniPlayer != null) && !miniPlayer.isMiniPlayerClosed()) {
                    MyLog.w(TAG, "There has a LocalMiniVideoPlayer not closed!");
                    break;
                }

                int pos = 0;
                int videoWith = 0;
                int videoHeight = 0;
                int windowWith = 0;
                int windowHeight = 0;

                pos = mVideoView.getCurrentPosition();
                videoWith = mVideoView.getWidth();
                videoHeight = mVideoView.getHeight();
                getWindowManager().getDefaultDisplay().getSize(displaySize);
                // The window size is passed in portrait terms: a 1920x1080 landscape display is
                // reported as 1080 wide and 1920 high.
                if (displaySize.x <= displaySize.y) {
                    windowWith = displaySize.x;
                    windowHeight = displaySize.y;
                } else {
                    windowWith = displaySize.y;
                    windowHeight = displaySize.x;
                }
                MyLog.d(TAG, "videoWith= " + videoWith
                        + ", videoHeight= " + videoHeight
                        + ", windowWith= " + windowWith
                        + ", windowHeight= " + windowHeight);

                // Local playback stops before the service starts. The mini player then gets the
                // library URI, camera flag, sizes and position, and this activity finishes without
                // saving.
                mVideoView.stopPlayback();

                // start mini video player service.
                Intent intent = new Intent(MoviePlayerActivity.this,
                        MiniVideoPlayerService.class);
                startService(intent);

                miniPlayer = LocalMiniVideoPlayer.instance(this);
                miniPlayer.init(getVideoUri(), mIsCameraVideo);
                miniPlayer.setLayoutParams(videoWith, videoHeight,
                        windowWith, windowHeight);
                miniPlayer.seekTo(pos);
                MyLog.d(TAG, "mVideoView=" + mVideoView);

                miniPlayer.show();
                stopOnly();
                break;

            case R.id.dlna_button_on:
                MyLog.v(TAG, "onClick-R.id.dlan_button-mIsDlanActive:"
                        + mIsDlanActive + " mDlnaService:" + mDlnaService);
                if (mDlnaService != null) {
                    try {
                        List<String> deviceList = mDlnaService
                                .getDlnaDeviceList();
                        MyLog.v(TAG,
                                "onClick-R.id.dlan_button-deviceList:"
                                        + deviceList);
                        if (deviceList != null) {
                            createDLNASelectDialog(deviceList,
                                    mDlnaService.getDeviceID());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // For live streams under the VideoUtils.CMCC flag, both buttons are disabled instead
            // of acting.
            case R.id.btn_play:
                if (VideoUtils.CMCC) {
                    if (isLiveStreaming()) {
                        mBtnPause.setEnabled(false);
                        mBtnPlay.setEnabled(false);
                    } else {
                        play();
                    }
                } else {
                    play();
                }
                break;

            case R.id.btn_pause:
                if (VideoUtils.CMCC) {
                    if (isLiveStreaming()) {
                        mBtnPause.setEnabled(false);
                        mBtnPlay.setEnabled(false);
                    } else {
                        pause();
                    }
                } else {
                    pause();
                }
                break;

            case R.id.btn_forward:
                // Next and previous go through mHandler; removing a pending message first
                // collapses rapid taps into one step.
                if (!mIsNetworkUri) {
                    mHandler.removeMessages(MSG_PLAY_NEXT);
                    mHandler.sendEmptyMessage(MSG_PLAY_NEXT);
                }
                break;

            case R.id.btn_backward:
                if (!mIsNetworkUri) {
                    mHandler.removeMessages(MSG_PLAY_LAST);
                    mHandler.sendEmptyMessage(MSG_PLAY_LAST);
                }
                break;

            // The lock button freezes the current orientation and locks keys and touches; tapping
            // the lock icon undoes both.
            case R.id.btn_unlock:
                isScreenLocked = true;
                if (!VideoUtils.CMCC) {
                    mLockTxtScreenTip
                            .setText(R.string.player_screen_Off_tip);
                    mLockTxtScreenTip.setVisibility(View.VISIBLE);
                }
                lockScreenOrientation();
                ScreenUtils.lockScreen(true, this);
                hideControlBar();
                showLock();

                break;

            case R.id.lock:
                isScreenLocked = false;
                if (!VideoUtils.CMCC) {
                    mLockTxtScreenTip
                            .setText(R.string.player_screen_On_tip);
                    mLockTxtScreenTip.setVisibility(View.VISIBLE);
                }
                unlockScreenOrientation();
                ScreenUtils.lockScreen(false, this);
                hideLock();
                showControlBar();
                break;

            default:
                break;
        }
    }

    /**
     * Row 0 of the popup is the local player; row n selects DLNA device n-1, so row 3 plays on
     * device 2.
     */
    private ListPopupWindowCommon.OnListItemClickListener mOnListItemClickListener = new ListPopupWindowCommon.OnListItemClickListener() {

        @Override
        public void onItemClick(int position) {
            MyLog.v(TAG, "onItemClick:" + position);
            if (position <= 0) {
                playLocal();
            } else {
                playDlna(position - 1);
            }
        }

        @Override
        public void onShow(boolean isShow) {
        }
    };

    /**
     * Toggles the device popup anchored at the DLNA button, passing the service's device list and
     * the current device id.
     */
    protected void createDLNASelectDialog(List<String> deviceList, int deviceID) {
        MyLog.d(TAG, "createDLNASelectDialog:deviceList=" + deviceList
                + ",index=" + deviceID);

        int length = deviceList.size() + 1;
        String[] list = new String[length];
        list[0] = getResources().getString(R.string.dlan_local_player);
        for (int i = 0; i < deviceList.size(); i++) {
            list[i + 1] = deviceList.get(i);
        }

        if (mListPopupWindowCommon !=  null) {
            mListPopupWindowCommon.switchPopupWindowStatus(mBtnDlanOn, deviceList, deviceID);
        }
    }

    /**
     * Asks the service to play the current file on device id. On success, the renderer is seeked
     * to the local position and DLNA mode is set to 1, and local playback pauses. Subtitles,
     * mini-player and lock buttons are hidden, and the control bar stays up without a hide timer.
     * play() runs either way, so a refused request resumes local playback.
     */
    private void playDlna(int id) {
        MyLog.v(TAG, "playDlna:" + mIsDlanActive);
        if (mDlnaService != null) {
            try {
                mIsDlanActive = mDlnaService.play(getFilePathByUri(mUri),
                        VideoUtils.DLNA_PLAY_VIDEO, id);
                if (mIsDlanActive) {
                    mDlnaService.seekTo(mCurPlayTime, 1);
                    mDlnaService.setDlnaMode(1);
                    mVideoView.pause();
                    mSubView.setVisibility(View.GONE);
                    mBtnDlanOn
                            .setImageResource(R.drawable.ic_btn_dlan_on_pressed);
                    mDlanTips.setVisibility(View.VISIBLE);

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mVideoView.setBackground(getResources().getDrawable(
                                R.drawable.play_dlan_background));
                    } else {
                        mVideoView.setBackground(getResources().getDrawable(
                                R.drawable.play_dlan_background_port));
                    }

                    mBtnSmallVideo.setVisibility(View.GONE);
                    mBtnLock.setVisibility(View.GONE);
                    showControlBar();
                    mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
                }
                play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns from DLNA to the local player: restores the hidden buttons and subtitles, sets DLNA
     * mode 0, stops the renderer and resumes local playback. Does nothing when DLNA is not active.
     */
    private void playLocal() {
        if (mIsDlanActive) {
            try {
                mBtnSmallVideo.setVisibility(View.VISIBLE);
                mSubView.setVisibility(View.VISIBLE);
                mBtnLock.setVisibility(View.VISIBLE);
                if (mDlnaService != null) {
                    mDlnaService.setDlnaMode(0);
                    mDlnaService.stop();
                }
                mBtnDlanOn.setImageResource(R.drawable.ic_btn_dlan_on);
                mIsDlanActive = false;
                mDlanTips.setVisibility(View.GONE);
                mVideoView.setBackground(null);

                if (!NavigationUtils.showLandSystemUi(true,
                        mAllControlerLayout)) {
                    showControlBar();
                }
                play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Non-cancelable dialog whose back key and button both just close it; playback state is left
     * to the player.
     */
    protected void createDecodeUnsupportDialog() {
        MyLog.d(TAG, "createDecodeUnsupportDialog");
        new VideoAlertDialog.Builder(this)
                .setTitle(
                        getResources().getString(
                                R.string.decode_unsuport_title))
                .setMessage(R.string.decode_unsuport_tips)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialog.cancel();
                                break;
                        }

                        return false;
                    }
                })
                .setNegativeButton(R.string.decode_unsuport_dialog_negetive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Handles two error extras. An unsupported decoder shows a dialog and clears mIsErrorHappen. A
     * network error sets mIsNetworkError so the next play() rebuilds the source. Other codes
     * return false, and any error in DLNA mode returns true. In every other case mIsErrorHappen
     * stays set, so completion exits instead of advancing.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        MyLog.d(TAG, "onError-play video error-arg1:" + what + " arg2:" + extra);
        mIsErrorHappen = true;
        if (!mIsDlanActive) {
            boolean result = true;
            switch (extra) {

                case ERROR_DECODER_UNSUPPORTED:
                    createDecodeUnsupportDialog();
                    mIsErrorHappen = false;
                    break;

                case NETWORK_ERROR_CODE:
                    mIsNetworkError = true;
                    VideoUtils.showToast(this, R.string.network_error);
                    break;

                default:
                    result = false;
                    break;
            }

            return result;
        }
        return true;
    }

    /**
     * Reacts to the broadcasts set up in registerReceiver. Shutdown saves and exits, noisy audio
     * pauses, and storage removal checks the current file. A visitor mode broadcast with state
     * false exits if the video is private. Device announcements show the DLNA button, and
     * face-detection values 1 and 2 play and pause.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.v(TAG, " onReceive, action =" + action);
            if (action.equals(Intent.ACTION_SHUTDOWN)) {
                stopAndSave();
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                if (mVideoView != null && mVideoView.isPlaying())
                    pause();
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                responseForUnmounted(mUri);
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                responseForUnmounted(mUri);
            } else if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
                responseForUnmounted(mUri);
            } else if ("com.oppo.ACTION_VISITOR_MODE_ON"
                    .equalsIgnoreCase(action)) {
                MyLog.d(TAG, "VISITOR_MODE_ON");
                boolean state = intent.getBooleanExtra("state", false);
                if (!state) {
                    boolean is_private = VideoUtils
                            .queryIsHiddenVideo(context, mUri);
                    MyLog.d(TAG, "VISITOR: mCursor=" + mCursor
                            + ",is_private=" + is_private + ",mUri=" + mUri);
                    if (is_private) {
                        stopOnly();
                    }
                }
            } else if (ACTION_DEVICE_ADD.equals(action)) {
                if (mBtnDlanOn != null) {
                    mIsDlnaDevice = true;
                    mBtnDlanOn.setVisibility(View.VISIBLE);
                }
            } else if (ACTION_MEDIA_TYPE_CHANGE.equals(action)) {
                int type = intent.getIntExtra("type", -1);
                // While DLNA is active, a media type other than 3 unbinds the service and closes
                // the player.
                if (type != 3
                        && mIsDlanActive == true) {
                    unbindDLNAService(getApplicationContext());
                    finish();
                }
            } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                MyLog.v(TAG, "downloadId:" + downloadId + " mDownloadId:"
                        + mDownloadId);
                // A finished download whose id equals mDownloadId opens the downloaded package for
                // installation.
                if (downloadId == mDownloadId) {
                    Intent viewIntent = new Intent();
                    String path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).toString();
                    path += "/ExtraMediaDecodeLib_" + 1 + ".apk";
                    MyLog.v(TAG, "download path" + path);
                    Uri uri = Uri.fromFile(new File(path));
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    startActivity(viewIntent);
                }
            } else if (intent.getAction().equals(
                    "com.gesture.video.facedetected")) {
                int value = intent.getIntExtra("values", -1);
                MyLog.d(TAG, "Kinect Face: value=" + value);

                if (value == 0) {
                    MyLog.d(TAG, "Init OKay.");
                } else if (value == 1) {
                    MyLog.d(TAG, "Kinect Face: play");
                    showKinectFaceDectionCtrlHint(true);
                    play();
                } else if (value == 2) {
                    MyLog.d(TAG, "Kinect Face: pause");
                    showKinectFaceDectionCtrlHint(false);
                    pause();
                }

            }
        }
    };

    /**
     * Saves the current URI as a stream bookmark under mTitleForStream, or only reports that it
     * already exists.
     */
    public void addBookmark(String mimeType) {
        if (mBookmark == null)
            mBookmark = new BookmarkEnhance(this);

        String uri = String.valueOf(mUri);
        if (mBookmark.exists(uri)) {
            VideoUtils.showToast(this, R.string.bookmark_exist);
        } else {
            mBookmark.insert(mTitleForStream, uri, mimeType, 0L);
            VideoUtils.showToast(this, R.string.bookmark_add_success);
        }

        MyLog.v(TAG, "addBookmark(" + mimeType + ", mUri=" + mUri);
    }

    private void gotoBookmark() {
        MyLog.d(TAG, "gotoBookmark");
        Intent intent = new Intent(MoviePlayerActivity.this, BookmarkActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
    }

    /**
     * Runs once the player has a source. Under the VideoUtils.CMCC flag it decides the streaming
     * type and locks the controls for live streams. It then picks an audio track in the UI
     * language and fixes up a missing duration. Finally it fills the seek bar and title and loads
     * subtitles for library videos.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        MyLog.d(TAG, "onPrepared " + mp.getDuration());

        if (VideoUtils.CMCC) {
            judgeStreamingType(mUri, getIntent().getType());
            if (isLiveStreaming()) {
                MyLog.d(TAG, "CMCC: mBtnPause: false, Live="
                        + isLiveStreaming() + " " + mVideoView.isPlaying());
                if (!mVideoView.isPlaying()) {
                    play();
                }
                mBtnPause.setEnabled(false);
                mBtnPlay.setEnabled(false);
                mBtnBackward.setEnabled(false);
                mBtnForward.setEnabled(false);
                setProgressEnable(false);

                if (mToast == null) {
                    mToast = Toast.makeText(this, R.string.sdp_live,
                            Toast.LENGTH_LONG);
                } else {
                    mToast.setText(R.string.sdp_live);
                }
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        }

        MediaPlayer.TrackInfo[] mTrackInfo = null;
        try {
            mTrackInfo = mp.getTrackInfo();
        } catch (Exception ex) {
            MyLog.e(TAG, "get track info failed!", ex);
        }

        // The two arrays are parallel: a UI language of ja maps to index 2, so the first audio
        // track tagged jpn is selected. UI languages outside the list keep the player's default
        // track.
        if (mTrackInfo != null && (mTrackInfo.length >= LEAST_TRACK_COUNT)) {
            final String[] trackLanguageArray = { "chi", // 0
                    "eng", // 1
                    "jpn", // 2
                    "kon", // 3
                    "tha", // 4
                    "rus" }; // 5

            final String[] localLanguageArray = { "zh", // 0
                    "en", // 1
                    "ja", // 2
                    "ko", // 3
                    "th", // 4
                    "ru" }; // 5
            String localLanguage = null;
            int index = -1;

            Locale locale = getResources().getConfiguration().locale;
            MyLog.d(TAG, "locale=" + locale.toString());
            if (locale != null) {
                localLanguage = locale.getLanguage();
            }
            MyLog.d(TAG, "localLanguage=" + localLanguage);

            if (localLanguage != null) {
                for (int i = 0; i < localLanguageArray.length; i++) {
                    if (localLanguageArray[i].equalsIgnoreCase(localLanguage)) {
                        MyLog.d(TAG, "localLanguageArray[] i=" + i);
                        index = i;
                        break;
                    }
                }
            }

            if (index >= 0) {
                for (int j = 0; j < mTrackInfo.length; j++) {
                    MyLog.d(TAG, "j=" + j + " mTrackInfo TrackType=" + mTrackInfo[j].getTrackType()
                            + " Language=" + mTrackInfo[j].getLanguage());
                    if ((MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO == mTrackInfo[j]
                            .getTrackType())
                            && mTrackInfo[j].getLanguage().equalsIgnoreCase(
                                    trackLanguageArray[index])) {
                        MyLog.d(TAG, "selectTrack j=" + j);
                        try {
                            mp.selectTrack(j);
                        } catch (Exception ex) {
                            MyLog.w(TAG, "selectTrack failed.");
                        }
                        break;
                    }
                }
            }
        }

        mDuration = mp.getDuration();
        // A duration of 0 or less is replaced, for non-library sources from the metadata retriever
        // and for library rows from the duration column. The replacement is kept only if it is
        // positive.
        if (mDuration <= 0) {
            int duration = 0;
            if (!mIsFromExternalVideoUri) {
                MyLog.i(TAG, "adjust by OppoMediaMetadataRetriever.");
                OppoMediaMetadataRetriever ommr = new OppoMediaMetadataRetriever();
                try {
                    ommr.setDataSource(this, mUri);
                    duration = Integer.parseInt(ommr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    MyLog.d(TAG, "duration=" + duration);
                } catch (Exception ex) {
                    VideoUtils.showErrorMessage(ex);
                } finally {
                    try {
                        ommr.release();
                    } catch (Exception e) {
                        // already released
                    }
                }
            } else {
                if (VideoUtils.checkCursorValid(mCursor)) {
                    long videoId = 0;
                    boolean iserror = false;
                    try {
                        videoId = ContentUris.parseId(mUri);
                    } catch (Exception e) {
                        MyLog.e(TAG,
                                "videoId cannot be parsed from mUri = " + mUri,
                                e);
                        iserror = true;
                    }
                    if (!iserror) {
                        int position = VideoUtils.getPositionById(mCursor,
                                videoId);
                        MyLog.i(TAG, "adjust by mCursor. videoId= "
                                + videoId);
                        if (position > -1) {
                            if (!mIsDlanActive) {
                                mCursor.moveToPosition(position);
                            }
                            mCurCursorPos = position;
                            duration = mCursor.getInt(VideoUtils.DURATION_COL_INDEX);
                            MyLog.d(TAG, "duration= " + duration);
                        }
                    }
                }
            }
            if (duration > 0) {
                MyLog.d(TAG, "update duration of this video: from " + mDuration
                        + " to " + duration);
                mDuration = duration;
            }
        }
        initSeekBar(mp.getCurrentPosition());
        setVideoTitle(mUri);
        // Subtitles are looked for only for library videos, by the video path without extension;
        // refreshSub then starts or stops the subtitle loop.
        if (mSubOn && mIsFromExternalVideoUri) {
            String subFilename = getSubFilePath(mUri);
            if (subFilename != null) {
                mSubView.setVisibility(View.VISIBLE);
                mSubView.initSubLoader(subFilename);
            }
        }
        refreshSub();
        mIsPrepared = true;
    }

    /**
     * Hands each newly created player to the AudioEffect singleton for effect setup.
     */
    @Override
    public void OnMediaPlayerCreated(MediaPlayer mp) {
        AudioEffect.getInstance().initDolby(this, mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        doComplete();
    }

    /**
     * On completion, network, picked, non-library and errored sources exit. Library videos clear
     * their bookmark to -1 and exit when repeat mode is off or the cursor is invalid. Otherwise
     * they show the lock or the control bar and advance with next(), which wraps to the first
     * video after the last.
     */
    private void doComplete() {
        MyLog.d(TAG, "doComplete, mIsNetworkUri=" + mIsNetworkUri
                + ", mIsPickUri=" + mIsPickUri + ", mIsErrorHappen="
                + mIsErrorHappen + ", mIsFromExternalVideoUri="
                + mIsFromExternalVideoUri);
        if (mIsErrorHappen || mIsNetworkUri || mIsPickUri
                || !mIsFromExternalVideoUri) {
            stopOnly();
            return;
        }

        setBookmark(-1, mDuration);

        if (!mRepeatMode) {
            stopOnly();
        } else {
            if (!VideoUtils.checkCursorValid(mCursor)) {
                stopOnly();
            } else {
                if (!NavigationUtils.showLandSystemUi(true, mAllControlerLayout)) {
                    if (mScreenLocked) {
                        showLock();
                    } else {
                        showControlBar();
                    }
                }

                next();
            }
        }
    }

    /**
     * Only a permanent focus loss pauses; other focus changes are ignored.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            MyLog.d(TAG, "onAudioFocusChange, focusChange= " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;
            }
        }
    };

    private void requestAudioFocus() {
        mAudiomanager.requestAudioFocus(mAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        mAudiomanager.abandonAudioFocus(mAudioFocusChangeListener);
    }

    /**
     * Returns -1 when the cursor is invalid or not on a row. The id is the library row id that
     * getVideoUri appends to the video content URI.
     */
    public long getVideoId() {
        long id = -1;
        if (VideoUtils.checkCursorValid(mCursor)
                && VideoUtils.checkCursorPosition(mCursor)) {
            id = mCursor.getLong(VideoUtils.ID_COL_INDEX);
            MyLog.d(TAG, "getVideoId, mCursor is valid");
        }
        MyLog.d(TAG, "getVideoId, id = " + id);
        return id;
    }

    public Uri getVideoUri() {
        Uri uri = null;
        if (VideoUtils.checkCursorValid(mCursor)
                && VideoUtils.checkCursorPosition(mCursor)) {
            uri = ContentUris.withAppendedId(VideoUtils.EXTERNAL_VIDEO_URI,
                    mCursor.getLong(VideoUtils.ID_COL_INDEX));
            MyLog.d(TAG, "getVideoUri, mCursor is valid");
        }
        MyLog.d(TAG, "getVideoUri, uri = " + uri);
        return uri;
    }

    /**
     * Sets the elapsed and total texts and the seek bar, which counts whole seconds: a 95 500 ms
     * position on a 600 000 ms video gives progress 95 of 600. A position of 0 or less falls back
     * to a positive mPlayTimeOnPause outside DLNA mode; otherwise mCurPlayTime is kept.
     */
    private void initSeekBar(int postion) {
        MyLog.d(TAG, "initSeekBar, postion=" + postion + " mPlayTimeOnPause="
                + mPlayTimeOnPause + " mDuration=" + mDuration + " mCurPlayTime="+mCurPlayTime);
        if (postion > 0) {
            mCurPlayTime = postion;
        } else if (mPlayTimeOnPause > 0 && !mIsDlanActive) {
            mCurPlayTime = mPlayTimeOnPause;
        }
        mTxtLeft.setText(MenuHelper.formatDuration(this, mCurPlayTime));
        mTxtRight.setText(MenuHelper.formatDuration(this, mDuration));
        mPlayProgressBar.setMax(mDuration / 1000);
        mPlayProgressBar.setProgress(mCurPlayTime / 1000);
    }

    /**
     * With automatic brightness the starting level is a fixed 0.2. In manual mode the system value
     * of 0 to 255 is scaled to 0 to 1, so 128 gives about 0.50, and a missing value counts as 255.
     */
    private void initBrightness() {
        int mode = getBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            mInitialBrightness = 0.2f;
        } else {
            mInitialBrightness = Settings.System.getFloat(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    255.0f) / 255.0f;
        }
        MyLog.d(TAG, "mode=" + mode + ", mInitialBrightness="
                + mInitialBrightness);
    }

    /**
     * Falls back to the given default when the setting is missing.
     */
    private int getBrightnessMode(int defaultValue) {
        int brightnessMode = defaultValue;
        try {
            brightnessMode = Settings.System
                    .getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException snfe) {
        }
        return brightnessMode;
    }

    /**
     * Adds the swipe change to this window's brightness override, starting from mInitialBrightness
     * when the window has none yet (a value of 0 or less), and clamps to 0..1. The window never
     * gets less than 0.01, while the returned percent can reach 0. Example: 0.50 plus a change of
     * 0.05 sets 0.55 and returns 55.
     */
    private int setBrightness(float difference) {
        Window win = getWindow();
        WindowManager.LayoutParams para = win.getAttributes();
        float brightness = para.screenBrightness;
        if (brightness <= 0) {
            MyLog.w(TAG, "para.screenBrightness = " + brightness);
            brightness = mInitialBrightness;
        }
        brightness += difference;
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 1) {
            brightness = 1;
        }

        if (brightness < 0.01f) {
            para.screenBrightness = 0.01f;
        } else {
            para.screenBrightness = brightness;
        }

        win.setAttributes(para);
        return (int) (brightness * 100);
    }

    /**
     * Turns a swipe change into whole steps of the music stream volume. A move too small to change
     * the step is added to allDifference while moves keep the same direction, until the sum
     * crosses a step. With maxVolume 15 at volume 7, two moves of +0.04 give 7.6, then 7 + 0.08*15
     * = 8.2, so volume becomes 8 and the percent of 8.2 returned is 54. Downward moves add 1
     * before truncation, so -0.04 gives 7.4 and stays at 7.
     */
    private int setVolumeLocal(float difference) {
        final int oldVolume = mAudiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float currentVol = maxVolume * difference + oldVolume + (difference < 0 ? 1 : 0);

        int tempVol = (int) currentVol;
        if (tempVol == oldVolume) {
            if (oldDifference * difference > 0) {
                allDifference += difference;
                currentVol = oldVolume + allDifference * maxVolume
                        + (allDifference < 0 ? 1 : 0);
                tempVol = (int) currentVol;
                if (tempVol != oldVolume) {
                    allDifference = 0;
                }
            } else {
                allDifference = difference;
            }
        } else {
            allDifference = 0;
        }
        oldDifference = difference;

        if (currentVol < 0) {
            currentVol = 0;
        } else if (currentVol > maxVolume) {
            currentVol = maxVolume;
        }

        mAudiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVol, 0);
        // Below one step on the way down, the reported value is 0, so the percent and the muted
        // icon both show 0.
        if (difference < 0 && currentVol < 1.0f) {
            currentVol = 0;
        }

        // Continue to change the volume when dlna mode
        if (mDlnaService != null && mIsDlanActive) {
            // The renderer receives the same percent that the overlay shows.
            try {
                mDlnaService.setVolume((int) (currentVol * 100 / maxVolume));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (int) (currentVol * 100 / maxVolume);
    }

    /**
     * Moves the target position by the swipe fraction of the whole duration, divided by
     * VideoUtils.getFactor, and clamps it to 0..mDuration. Each scroll step starts from the
     * player's current position, so the target builds up through successive seekTo calls. With a
     * factor of 1, a +0.1 swipe on a 600 000 ms video seeks 60 000 ms ahead.
     */
    private void setProgess(float difference) {
        if (mVideoView != null) {
            float factor = VideoUtils.getFactor(mDuration);
            mCurPlayTime = mVideoView.getCurrentPosition()
                    + (int) (mDuration * difference / factor);
            if (mCurPlayTime < 0) {
                mCurPlayTime = 0;
            } else if (mCurPlayTime > mDuration) {
                mCurPlayTime = mDuration;
            }
            mVideoView.seekTo(mCurPlayTime);

            if (mDlnaService != null && mIsDlanActive) {
                try {
                    if (mDlnaService != null) {
                        mDlnaService.seekTo(mCurPlayTime, 1);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (mTxtLeft != null && mPlayProgressBar != null) {
                mTxtLeft.setText(MenuHelper.formatDuration(this, mCurPlayTime));
                mPlayProgressBar.setProgress(mCurPlayTime / 1000);
            }

            String str = MenuHelper.formatDuration(this, mCurPlayTime);
            mScrollDuration.setText(str);
            showScrollDuration();
        }
    }

    public int getQiyiSDKPlayerBrightness() {
        return 0;
    }

    public void setQiyiSDKPlayerBrightness(int brightness) {
    }

    /**
     * Null until the service connects, and null again after it disconnects.
     */
    public IDlnaService mDlnaService = null;

    /**
     * On connect, resumes on the remembered device when the service reports DLNA mode 1 with auto
     * play on. It also shows the DLNA button when any devices are listed.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            MyLog.d(TAG, String.format(
                    "onServiceConnected() ComponentName=%s, IBinder=%s",
                    className, service));
            mDlnaService = IDlnaService.Stub.asInterface(service);
            if (mDlnaService != null) {
                try {
                    int dlnaMode = mDlnaService.getDlnaMode();
                    boolean isDlnaAuto = mDlnaService.isDlnaAuto();
                    int deviceID = mDlnaService.getDeviceID();

                    MyLog.d(TAG, String.format(
                            "onServiceConnected() mode=%s, auto=%s, deviceId=%s",
                            dlnaMode, isDlnaAuto, deviceID));

                    if (dlnaMode == 1 && isDlnaAuto) {
                        playDlna(deviceID);
                    }
                    List<String> deviceList = mDlnaService.getDlnaDeviceList();
                    if (deviceList != null && deviceList.size() > 0
                            && mBtnDlanOn != null) {
                        mIsDlnaDevice = true;
                        mBtnDlanOn.setVisibility(View.VISIBLE);
                    }
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            MyLog.d(TAG,
                    String.format("onServiceDisconnected() ComponentName=%s",
                            className));
            mDlnaService = null;
        }
    };

    /**
     * Button handler of the lost-connection dialog in refreshTimeAndProgeress; it closes the
     * player.
     */
    private DialogInterface.OnClickListener dlnaExit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Returns false without binding when no service answers the action; otherwise it starts the
     * service as well as binding it.
     */
    public boolean bindDLNAService(Context context) {
        MyLog.d(TAG, String.format("bindToService() context=%s, callback=%s",
                context, mDlnaService));

        Intent intent = new Intent("com.android.dlna.service.command");
        // The app targets API 19, where a service intent is resolved by its action; newer
        // platforms need the component, and a service that is not installed binds nothing.
        android.content.pm.ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        if (service == null) {
            return false;
        }
        intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
        // A started service keeps running after unbindService until it is stopped.
        context.startService(intent);
        return context.bindService(intent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * unbindService throws when nothing is bound, so the exception is caught and logged.
     */
    public void unbindDLNAService(Context context) {
        MyLog.d(TAG, String.format("unbindDLNAService() context=%s", context));
        try {
            context.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the current orientation and rotation, then requests exactly that orientation so the
     * screen stops rotating while locked.
     */
    public void lockScreenOrientation() {
        MyLog.d(TAG, "lockScreenOrientation, mScreenLocked = " + mScreenLocked);
        mScreenLocked = true;
        getScreenOrientation();
        setScreenOrientation();
    }

    /**
     * Drops the freeze and goes back to the orientation chosen from the video's shape.
     */
    public void unlockScreenOrientation() {
        MyLog.d(TAG, "unlockScreenOrientation, mScreenLocked = "
                + mScreenLocked);
        mScreenLocked = false;
        adjustScreenOrientation();
    }

    public void getScreenOrientation() {
        mOrientation = getResources().getConfiguration().orientation;
        mRatation = getWindowManager().getDefaultDisplay().getRotation();
        MyLog.d(TAG, "getScreenOrientation, mOrientation = " + mOrientation
                + ", mRatation = " + mRatation);
    }

    /**
     * Replays the captured state. Portrait stays portrait; landscape at ROTATION_270 becomes
     * reverse landscape and at ROTATION_90 plain landscape. Landscape at any other rotation
     * requests nothing.
     */
    public void setScreenOrientation() {
        MyLog.d(TAG, "setScreenOrientation");
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRatation == Surface.ROTATION_270) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (mRatation == Surface.ROTATION_90) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Watches the auto-rotate setting and forwards each change to mHandler as
     * MSG_ROTATION_CHANGED.
     */
    private ContentObserver mRotationObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mHandler.sendEmptyMessage(MSG_ROTATION_CHANGED);
        }
    };

    /**
     * Cancels a pending background removal. If the root view has no background, it puts black back
     * on both the root view and the window; each overlay show calls this first.
     */
    private void setBackground() {
        mHandler.removeCallbacks(mRemoveBackground);
        if (mRootView.getBackground() == null) {
            MyLog.d(TAG, "set background again.");
            int backgroundColor = getResources().getColor(R.color.black_color);
            mRootView.setBackgroundColor(backgroundColor);
            getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
    }

    /**
     * Removal runs 1000 ms later and rechecks that all overlays are hidden; a setBackground call
     * in between cancels it.
     */
    private void removeBackground() {
        mHandler.removeCallbacks(mRemoveBackground);
        mHandler.postDelayed(mRemoveBackground, 1000);
    }

    /**
     * Subtitles count as an overlay, so the background stays while they are visible.
     */
    private boolean isAllViewHidden() {
        if (mFullBottomMenuBar.isShown()
                || mLock.isShown()
                || mScrollDuration.isShown()
                || mVolumeBrightView.isShown()
                || mKinectFaceDectionCtrl.isShown()
                || mSubView.isShown()) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the progress indicator visible and polls every PROGROSS_CHECK_TIME until the VideoView
     * reports playing, then hides it and stops.
     */
    Runnable mPlayingChecker = new Runnable() {
        public void run() {
            if (mVideoView == null) {
                mProgressView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mPlayingChecker, PROGROSS_CHECK_TIME);
            }
            if (mVideoView != null && mVideoView.isPlaying()) {
                mProgressView.setVisibility(View.GONE);
            } else {
                mProgressView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mPlayingChecker, PROGROSS_CHECK_TIME);
            }
        }
    };

    /**
     * The seek bar works in seconds, so dragging to 95 seeks to 95 000 ms. Only user changes seek;
     * programmatic setProgress calls arrive with fromUser false and are ignored. The start and end
     * of a drag use the same deferred-pause logic as the swipe seek.
     */
    private SeekBar.OnSeekBarChangeListener mControlPanelSeekBarChanageListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            if (fromUser && mVideoView != null) {
                mCurPlayTime = progress * 1000;
                mVideoView.seekTo(mCurPlayTime);
                if (mTxtLeft != null && seekBar != null) {
                    mTxtLeft.setText(MenuHelper.formatDuration(
                            MoviePlayerActivity.this, mCurPlayTime));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            onStartSeeking();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onStopSeeking();
        }
    };
}
