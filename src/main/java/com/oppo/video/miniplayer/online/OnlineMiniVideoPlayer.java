/*
 * Floats a small video window over other apps through WindowManager and runs one OnlinePlayer
 * inside it, picked by the source type of the episode being played. A caller gets the single
 * instance from instance() and then calls show(). show() adds the window, registers the
 * audio-focus, media-button, broadcast and network callbacks, builds the player in initVideoView()
 * and starts playback. Player events, audio focus changes, the broadcast receiver, the network
 * monitor and screen-state changes then drive playback through play(), pause(), playOrPause() and
 * startToPlay(), which keep the wake lock and the play/pause button in step. close() saves
 * progress, undoes what show() registered, stops the service and clears the singleton.
 */
package com.oppo.video.miniplayer.online;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.mycenter.model.MediaButtonIntentReceiver;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.IQiyiPlayer;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.model.SohuPlayer;
import com.oppo.video.onlineplayer.model.TencentPlayer;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkMonitorCallback;
import com.oppo.video.utils.NetworkStatusMonitor;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.VideoUtils;
import com.valsaro.api.SohuScreenView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

import java.util.List;

import org.velreren.android.corejar.model.DownloadObject;

public class OnlineMiniVideoPlayer
{

    private static final String TAG = "OnlineMiniVideoPlayer";

    /**
     * Handler message that makes handleMessage call close(). Its value 3 keeps it apart from
     * MSG_HIDE_CONTROLBAR (0) and MSG_SHOW_CONTROLBAR (1); any other what falls to the default
     * branch, which only refreshes the button.
     */
    private static final int CLOSE_SOHUMINIPLAYER = 3;

    /**
     * Singleton slot, filled by instance() and cleared at the end of close(). The constructor is
     * public, so an object built directly is not tracked here.
     */
    private static OnlineMiniVideoPlayer sInstance = null;

    /**
     * Source and ids of mPlayingEpisodeInfo, taken from getCurrentSourceToId() in show() and again
     * on PLAY_OVER. Its albumId and tvId feed playback, the download check and the full-screen
     * intent.
     */
    private SourceToId mPlayinfo;

    /**
     * Episode list passed to show(). On PLAY_OVER, OnlinePlayUtils.getNextEpisode looks in it for
     * the entry after mPlayingEpisodeInfo.
     */
    private List<EpisodeInfo> mPlayEpisodeData;

    private EpisodeInfo mPlayingEpisodeInfo;

    /**
     * Passed unchanged to the full-screen activity as the aid extra, and to the play record
     * written in close().
     */
    private String mAid;

    /**
     * Tab label forwarded to OnlinePlayHelper.addPlayRecordFavor when the window closes.
     */
    private String mPlayTab;

    private WindowManager mWindowManager;

    /**
     * Context given to the constructor. It inflates the layout, starts the full-screen activity,
     * stops the service and shows toasts, and it is held for as long as the singleton lives.
     */
    private Context mLocalContext;

    /**
     * Application context derived from mLocalContext, used for the system services and for
     * registering the broadcast receiver.
     */
    private Context mGlobalContext;

    /**
     * Window position and size. updateLayout() adds drag offsets to x and y in place, so a later
     * show() on the same instance reopens the window where it was last dragged.
     */
    private WindowManager.LayoutParams mLayoutParams;

    private AudioManager mAudiomanager;

    /**
     * Media-button receiver component, registered with the AudioManager in show() and unregistered
     * in close().
     */
    private ComponentName mComponent;

    private OnlineMiniPlayerFrameLayout mMainView = null;

    private View mProgressView = null;

    /**
     * Set by setOffLineMode(); its only use is as the isFromDownloadActivity extra sent when
     * switching to full screen.
     */
    private boolean mOffLine = false;

    /**
     * True after suspend() while the screen is off. It stops suspend() from pausing twice, and it
     * lets PLAY_STARTED pause a type 2 player that starts while the screen is off. Cleared when
     * the screen comes back on and in close().
     */
    private boolean mIsSuspend = false;

    /**
     * Hidden by a delayed MSG_HIDE_CONTROLBAR after showControlBar(). An audio focus loss shows it
     * and cancels that pending hide.
     */
    public View mControlBar; // 控制的layout

    // 目前播放的 是否为下载的剧集，若是则播放本地
    private boolean mIsCurrentDownload = false;

    /**
     * Download state of the episode as it was when that episode started, copied from
     * mIsCurrentDownload in show() and startToPlay(). PLAY_OVER compares it with the next
     * episode's state.
     */
    private boolean mIsPreviewDownloaded = false;

    /**
     * True while the network callback is registered with NetworkStatusMonitor.
     * handleNetworkStateChanged ignores changes while it is false, and close() removes the
     * callback only while it is true.
     */
    private boolean mWillCheckNetwork = true;

    /**
     * Set when PLAY_OVER holds back a next episode that must stream. The next playOrPause() then
     * calls startToPlay() to load that episode instead of resuming the one that ended.
     */
    private boolean mPausedBeforePlay = false;

    // 播放优先画质
    private int mUnitedDefinition = -1;

    /**
     * Bright-screen wake lock that is not reference counted, so a single release() drops it
     * however many acquire() calls came before. It is acquired when playback starts and released
     * on pause and stop.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Registered in show() and unregistered in close(). State 1, which is also the default when
     * the extra is missing, pauses; any other value resumes through play().
     */
    private BroadcastReceiver mLeatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.oppo.intent.action.ACTION_LEATHER_STATE_CHANGED")) {
                int state = intent.getIntExtra("leather_state", 1);
                MyLog.d(OnlineMiniVideoPlayer.TAG, "state = " + state);
                if (state == 1) {// 表示皮套合上
                    pause();
                } else {// 表示皮套打开
                    play();
                }
            }
        }
    };

    /**
     * Active player, created in initVideoView() after the previous one is released. It is null
     * until the first show(), so most methods check for null before using it.
     */
    private OnlinePlayer mOnlinePlayer;

    // 播放事件监听器
    private OnlinePlayManager.OnlinePlayListener mOnlinePlayListener = new OnlinePlayManager.OnlinePlayListener() {

        // Buffering and progress events toggle mProgressView, start, stop and progress events
        // refresh the button, and PLAY_OVER moves on to the next episode in mPlayEpisodeData.
        @Override
        public void onPlayEvent(int event, Object data) {
            switch (event) {
                case 101:// 缓冲进度
                    if (data == null) {
                        MyLog.e(TAG, "onPlayEvent, return , data = null, event =" + event);
                        return;
                    }
                    // A downloaded episode never shows the spinner. Otherwise the spinner stays up
                    // until buffering reaches 100: a value of 40 shows it, 100 hides it.
                    int percent = (Integer) data;
                    if (false == mIsCurrentDownload) {
                        mProgressView.setVisibility(percent != 100 ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 106:// 显示进度条
                    if (false == mIsCurrentDownload) {
                        mProgressView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 107:// 隐藏进度条
                    mProgressView.setVisibility(View.GONE);
                    break;
                case 109:// PLAY_STARTED
                    MyLog.d(TAG, "PlayEvent.PLAY_STARTED");
                    // A type 2 player can begin playing while the screen is off; pausing it here
                    // keeps the pause that suspend() already applied.
                    if ((null != mOnlinePlayer) && mOnlinePlayer.isPlaying() && mIsSuspend
                            && mOnlinePlayer.getType() == 2) {
                        pause();
                    }
                    updatePlayPauseButton();
                    // For a type 1 player, hides the btn_adsBottom view inside its container if
                    // that view is present and not already invisible.
                    if ((null != mOnlinePlayer) && mOnlinePlayer.getType() == 1
                            && null != mIQiyiVideoView) {
                        View detail = mIQiyiVideoView.findViewById(R.id.btn_adsBottom);
                        if (null != detail && detail.getVisibility() != View.INVISIBLE) {
                            detail.setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                case 111:// PLAY_STOPPED
                    MyLog.d(TAG, "PlayEvent.PLAY_STOPPED");
                    updatePlayPauseButton();
                    break;

                case 102:
                    // Refreshes the button only while the control bar is on screen.
                    if ((null != mMainView) && (null != mControlBar) && mControlBar.getVisibility() == View.VISIBLE) {
                        updatePlayPauseButton();
                    }
                    break;
                case 119:

                    mMainView.setBackgroundColor(mLocalContext.getResources().getColor(R.color.black_color));
                    mProgressView.setVisibility(View.GONE);
                    break;
                case 100:

                    mMainView.setBackgroundColor(0xff000000);
                    mProgressView.setVisibility(View.GONE);
                    updatePlayPauseButton();
                    break;
                case 103:// PLAY_OVER
                    // Cleared first because checkCurrentDownloaded() returns early, without
                    // touching the flag, when the finished list or an id is null; the next episode
                    // then counts as not downloaded.
                    mIsCurrentDownload = false;
                    EpisodeInfo next = OnlinePlayUtils.getNextEpisode(mPlayEpisodeData, mPlayingEpisodeInfo);
                    // No next episode: the last one stays paused at its end.
                    if (null == next) {
                        MyLog.d(TAG, "mOnlinePlayListener PLAY_OVER pause()");
                        pause();

                    } else {
                        MyLog.d(TAG, "mOnlinePlayListener PLAY_OVER play begin");
                        if (null == mOnlinePlayer) {
                            return;
                        }
                        MyLog.d(TAG, "mOnlinePlayListener PLAY_OVER play ok");
                        mPlayingEpisodeInfo = next;
                        // initVideoView() is not called again here, so the next episode plays on
                        // the current player with the new ids.
                        mPlayinfo = mPlayingEpisodeInfo.getCurrentSourceToId();

                        checkCurrentDownloaded(mPlayinfo.albumId, mPlayinfo.tvId);
                        MyLog.d(TAG, "onPlayEvent, mIsPreviewDownloaded =" + mIsPreviewDownloaded + "/  mIsCurrentDownload ="
                                + mIsCurrentDownload);
                        MyLog.d(TAG,
                                "onPlayEvent, NetworkUtils.isMobileValid() =" + NetworkUtils.isMobileValid());
                        // Case where a downloaded episode is followed by one that must stream
                        // while NetworkUtils.isMobileValid() holds, for example previous true,
                        // current false, mobile true. Playback is held back, and mPausedBeforePlay
                        // makes the next playOrPause() start it.
                        if (mIsPreviewDownloaded && !mIsCurrentDownload && NetworkUtils.isMobileValid()) {
                            pause();
                            updatePlayPauseButton();
                            mPausedBeforePlay = true;
                            return;
                        }

                        startToPlay();

                    }
                    break;
                case 116:// CHANGE_EPISODE
                    MyLog.d(TAG, "mOnlinePlayListener CHANGE_EPISODE ");

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set on audio focus loss. It lets the next playOrPause() act even while a type 2 advert is
     * playing; that call clears it again.
     */
    boolean mLostFocus = false;

    /**
     * A focus gain goes through playOrPause(), which resumes a player paused by the earlier loss.
     * Both a permanent and a transient loss pause the player and keep the bar showing.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            MyLog.d(TAG, "onAudioFocusChange, focusChange= " + focusChange);
            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_GAIN:
                    playOrPause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mLostFocus = true;
                    pause();
                    updatePlayPauseButton();
                    // The pending auto-hide is removed so the bar, with its play icon, stays
                    // visible after the pause.
                    if (mControlBar != null) {
                        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
                        mControlBar.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first creates the instance. All control-bar changes and the close message run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLBAR:
                    hideControlBar();
                    break;
                case MSG_SHOW_CONTROLBAR:
                    showControlBar();
                    break;
                case CLOSE_SOHUMINIPLAYER:
                    close();
                    break;
                default:
                    // Any other message code, whether known or not, only refreshes the button.
                    updatePlayPauseButton();
                    break;
            }

        }
    };

    /**
     * Creates the instance on the first call only. Later calls ignore context, so the context from
     * the first call is kept until close() clears sInstance.
     */
    public static OnlineMiniVideoPlayer instance(Context context) {
        if (null == sInstance) {
            sInstance = new OnlineMiniVideoPlayer(context);
        }
        return sInstance;
    }

    /**
     * Unlike instance(), never creates an object. It returns null before the first instance() call
     * and after close(), so callers must check the result.
     */
    public static OnlineMiniVideoPlayer getExitInstance() {
        if (null == sInstance) {
            MyLog.e(TAG, "Return null.  You should use instance(Context context) to get sInstance.");
        }
        return sInstance;
    }

    /**
     * Container of the active player, set in initVideoView(). While it is null, suspend() does
     * nothing.
     */
    private View mVideoView; // 视频播放器

    private RelativeLayout mIQiyiVideoView;

    private SohuScreenView mValsaRoView;

    private TVK_PlayerVideoView mTencentVideoView;

    private static final int MSG_HIDE_CONTROLBAR = 0;

    private static final int MSG_SHOW_CONTROLBAR = 1;

    /**
     * Delay in milliseconds before a shown control bar hides itself.
     */
    private static final int DELAY_TIME_TO_HIDE_CONTROLBAR = 2500;

    /**
     * Inflates the window layout once, finds the three player containers and the controls, and
     * wires the close, full-screen and play/pause buttons. It also prepares the window params,
     * wake lock, audio manager and media-button component. Nothing is shown or registered until
     * show().
     */
    public OnlineMiniVideoPlayer(Context context) {
        Log.e(TAG, "OnlineMiniVideoPlayer ");
        mLocalContext = context;
        mGlobalContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mGlobalContext
                .getSystemService(Context.WINDOW_SERVICE);
        mMainView = (OnlineMiniPlayerFrameLayout) LayoutInflater.from(mLocalContext).inflate(R.layout.online_mini_video_player,
                null);
        Resources resource = context.getResources();

        // The layout holds all three containers; initVideoView() makes only the one that matches
        // the source visible.
        mValsaRoView = (SohuScreenView) mMainView.findViewById(R.id.video_view_sohu);
        mIQiyiVideoView = (RelativeLayout) mMainView.findViewById(R.id.video_view_iqiyi);
        mTencentVideoView = (TVK_PlayerVideoView) mMainView.findViewById(R.id.video_view_tencent);

        mProgressView = mMainView.findViewById(R.id.mini_progress);
        mControlBar = mMainView.findViewById(R.id.control_bar);
        mMainView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();

            }
        });
        mMainView.findViewById(R.id.btn_full_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideControlBar();// 隐藏 控制条，在转为 全屏时
                changeToFullScreen();
            }
        });
        mMainView.findViewById(R.id.btn_play_pause).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles playback, refreshes the icon and restarts the auto-hide delay, so the
                // bar stays up after each tap.
                playOrPause();
                updatePlayPauseButton();
                showControlBar();
            }
        });

        // The window starts at the position and size defined in resources. TYPE_SYSTEM_ALERT
        // places it above other apps, FLAG_NOT_FOCUSABLE leaves key input to the windows beneath
        // it, and FLAG_LAYOUT_NO_LIMITS lets it extend past the screen edges.
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.x = resource.getDimensionPixelSize(R.dimen.init_miniplayer_pos_x);
        mLayoutParams.y = resource.getDimensionPixelSize(R.dimen.init_miniplayer_pos_y);
        mLayoutParams.width = resource.getDimensionPixelSize(R.dimen.init_miniplayer_width);
        mLayoutParams.height = resource.getDimensionPixelSize(R.dimen.init_miniplayer_height);
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        PowerManager pm = (PowerManager) mGlobalContext.getSystemService(Context.POWER_SERVICE);

        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "miniplayer");
        mWakeLock.setReferenceCounted(false);

        mAudiomanager = (AudioManager) mGlobalContext.getSystemService(Context.AUDIO_SERVICE);
        // Component handed to registerMediaButtonEventReceiver, so media keys reach that receiver
        // while the window is shown.
        mComponent = new ComponentName(mLocalContext, MediaButtonIntentReceiver.class);

    }

    /**
     * Only changes the isFromDownloadActivity extra sent on full screen.
     */
    public void setOffLineMode(boolean offLine) {
        mOffLine = offLine;
    }

    /**
     * 初始化播放器
     * 
     * @param info 来源
     */
    private void initVideoView(SourceToId info) {

        // The previous player is released before a new one replaces it.
        if (mOnlinePlayer != null) {
            mOnlinePlayer.release();
        }

        View view = null;
        // All three containers are hidden first; afterwards at most the chosen one is shown again.
        mIQiyiVideoView.setVisibility(View.GONE);
        mValsaRoView.setVisibility(View.GONE);
        mTencentVideoView.setVisibility(View.GONE);
        // Source types 1, 2 and 3 each create their own OnlinePlayer subclass paired with the
        // matching container. Any other type is only logged.
        switch (info.source.getType()) {
            case 1:
                mOnlinePlayer = new IQiyiPlayer();
                view = mIQiyiVideoView;
                break;
            case 2:
                mOnlinePlayer = new SohuPlayer();
                view = mValsaRoView;
                break;
            case 3:
                mOnlinePlayer = new TencentPlayer();
                view = mTencentVideoView;
                break;
            default:
                MyLog.d(TAG, "don't match any source ");
                break;
        }
        mVideoView = view;
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
        // The spinner shows from the start; buffering events hide it later.
        mProgressView.setVisibility(View.VISIBLE);
        mOnlinePlayer.init(mLocalContext, view);

    }

    /**
     * 显示 小窗口播放器
     * 
     * @param episodeList 剧集列表
     * @param playingEpisodeinfo 当前 正在播放或要播放的剧集
     * @param aid 评论等用到的id
     * @param startPosition 开始播放位置
     * @param playTab 小播放器 的 栏目来源 如 综合，发现
     * @param definition 播放优先画质
     */
    public void show(List<EpisodeInfo> episodeList, EpisodeInfo playingEpisodeinfo, String aid, int startPosition,
            String playTab, int definition) {
        // Overwrites any episode state left from an earlier show() on this instance.
        mPlayEpisodeData = episodeList;
        mPlayingEpisodeInfo = playingEpisodeinfo;
        mPlayTab = playTab;
        mUnitedDefinition = definition;
        mPlayinfo = mPlayingEpisodeInfo.getCurrentSourceToId();

        mAid = aid;
        // Detaches the window if it is still attached, because WindowManager refuses to add a view
        // that is already added.
        if (mMainView.getParent() != null) {
            mWindowManager.removeView(mMainView);// 先删除旧的
        }
        mWindowManager.addView(mMainView, mLayoutParams);// 再添加新的

        // Goes through the handler, whose MSG_SHOW_CONTROLBAR case shows the bar and starts its
        // auto-hide delay.
        mHandler.sendEmptyMessage(MSG_SHOW_CONTROLBAR);

        mAudiomanager.registerMediaButtonEventReceiver(mComponent);
        requestAudioFocus();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.oppo.intent.action.ACTION_LEATHER_STATE_CHANGED");
        // Registered again on every show(); close() unregisters it inside a try block.
        mGlobalContext.registerReceiver(mLeatherReceiver, intentFilter);
        String sohuAlbumId = mPlayinfo.albumId;
        String valsaRoId = mPlayinfo.tvId;

        MyLog.d(TAG, "show() startToPlay,mAid " + mAid + " albumId=" + sohuAlbumId + ",vid=" + valsaRoId + ",source="
                + mPlayinfo.source.getType() + " startPosition " + startPosition);

        // The player has to exist before checkCurrentDownloaded(), which reads its type to decide
        // which ids to match.
        initVideoView(mPlayinfo);

        checkCurrentDownloaded(sohuAlbumId, valsaRoId);

        // A downloaded episode plays from its download ids with definition -1. For example, with a
        // caller definition of 3, a streamed episode passes 3 and a downloaded one passes -1.
        if (mIsCurrentDownload) {
            sohuAlbumId = mPlayingEpisodeInfo.getDownloadAlbumId();
            valsaRoId = mPlayingEpisodeInfo.getDownloadTvId();
        }
        int unitedDefinition = mIsCurrentDownload ? -1 : mUnitedDefinition;
        // Here the player gets the caller's startPosition through doPlayToMini; startToPlay()
        // later uses doPlay from 0.
        mOnlinePlayer.doPlayToMini(sohuAlbumId, valsaRoId, startPosition, unitedDefinition);

        // Records this episode's download state for the PLAY_OVER comparison.
        mIsPreviewDownloaded = mIsCurrentDownload;
        OnlinePlayManager.getInstance().addOnPlayListener(mOnlinePlayListener);

        // On mobile data without Wi-Fi, the network callback is removed and network changes are
        // ignored. Otherwise it is registered so that losing Wi-Fi pauses a streamed episode.
        // Example: with Wi-Fi on it is registered; with Wi-Fi off and mobile on it is not.
        if (!NetworkUtils.isWiFiValid() && NetworkUtils.isMobileValid()) {
            if (mWillCheckNetwork) {
                NetworkStatusMonitor.getInstance(mLocalContext).removeCallback(mServiceCallback);
            }
            mWillCheckNetwork = false;

        } else {
            mWillCheckNetwork = true;
            NetworkStatusMonitor.getInstance(mLocalContext).registerCallback(mServiceCallback);
        }

        updatePlayPauseButton();
        // Keeps the screen on while the mini window plays.
        changeWakeLock(true);

    }

    /**
     * Forwards NetworkStatusMonitor changes while show() has the callback registered.
     */
    NetworkMonitorCallback mServiceCallback = new NetworkMonitorCallback() {

        @Override
        public void onNetworkStateChanged(int oldState, int newState) {
            handleNetworkStateChanged(oldState, newState);
        }
    };

    private void startToPlay() {
        MyLog.d(TAG, "startToPlay, mPlayinfo =" + mPlayinfo);
        // Plays mPlayinfo from position 0 on the existing player, using the download ids when
        // mIsCurrentDownload is set. It serves PLAY_OVER's next episode and the start that
        // playOrPause() resumes after a hold.
        if (null == mPlayinfo) {
            return;
        }
        String sohuAlbumId = mPlayinfo.albumId;
        String valsaRoId = mPlayinfo.tvId;
        if (mIsCurrentDownload) {
            sohuAlbumId = mPlayingEpisodeInfo.getDownloadAlbumId();
            valsaRoId = mPlayingEpisodeInfo.getDownloadTvId();
        }
        int definition = mIsCurrentDownload ? -1 : mUnitedDefinition;
        mOnlinePlayer.doPlay(sohuAlbumId, valsaRoId, 0, definition);
        requestAudioFocus();
        // The ids above use the flag as the caller left it. This check runs after playback starts
        // and refreshes the flag and mIsPreviewDownloaded for the next PLAY_OVER.
        checkCurrentDownloaded(mPlayinfo.albumId, mPlayinfo.tvId);

        mIsPreviewDownloaded = mIsCurrentDownload;
        changeWakeLock(true);
    }

    /**
     * 切换为 全屏
     */
    public void changeToFullScreen() {
        // Hands the current episode to OnlinePlayerActivity through intent extras, then closes the
        // mini window.
        if (null == mLocalContext) {
            MyLog.d(TAG, "changeToFullScreen mLocalContext=" + mLocalContext);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("aid", mAid);
        if (null != mPlayinfo) {
            intent.putExtra("albumId", mPlayinfo.albumId);
            intent.putExtra("tvId", mPlayinfo.tvId);
            intent.putExtra("source", mPlayinfo.source.getType());
        }

        // Download ids go in separate extras, alongside the isCurrentDownload flag.
        if (mIsCurrentDownload) {
            intent.putExtra("album_qipuId", mPlayingEpisodeInfo.getDownloadAlbumId());
            intent.putExtra("tvId_qipuId", mPlayingEpisodeInfo.getDownloadTvId());
        }
        intent.putExtra("frommini", true);
        intent.putExtra("orientation", 1);
        intent.putExtra("title", mPlayingEpisodeInfo.getTitle());
        intent.putExtra("isFromDownloadActivity", mOffLine);
        intent.putExtra("isCurrentDownload", mIsCurrentDownload);
        MyLog.d(TAG, "startPlay aid=" + mPlayinfo.albumId + " source=" + mPlayinfo.source.getType());
        intent.setClass(mLocalContext, OnlinePlayerActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mLocalContext.startActivity(intent);
        // close() runs after the activity is started: it writes the play record with the current
        // position, then tears down the window and the player.
        close();
    }

    /**
     * 更新 暂停/播放 按钮状态
     */
    public void updatePlayPauseButton() {
        // Shows the pause icon while playing and the play icon otherwise; before any player exists
        // it does nothing.
        if (null == mOnlinePlayer) {
            return;
        }
        if (mOnlinePlayer.isPlaying()) {
            mMainView.findViewById(R.id.btn_play_pause).setBackgroundResource(R.drawable.miniplayer_pause);
        } else {
            mMainView.findViewById(R.id.btn_play_pause).setBackgroundResource(R.drawable.miniplayer_play);
        }
    }

    /**
     * 检测当前播放 的剧集 albumId 和 vid是否 已下载
     * 
     * @param albumId
     * @param vid
     */
    public void checkCurrentDownloaded(String albumId, String vid) {
        // For a type 1 player whose episode has video data, the episode's download ids replace the
        // arguments before matching.
        if (mPlayingEpisodeInfo != null) {
            if (mPlayingEpisodeInfo.getVideoData() != null) {
                if (mOnlinePlayer != null) {
                    if (mOnlinePlayer.getType() == 1) {
                        albumId = mPlayingEpisodeInfo.getDownloadAlbumId();
                        vid = mPlayingEpisodeInfo.getDownloadTvId();
                    }
                }
            }
        }

        // If the finished list or either id is null, mIsCurrentDownload is left unchanged.
        // Otherwise it becomes true only when one entry matches both ids; for example, album A and
        // vid V match an entry whose getAlbumId() is A and whose getTVId() is V.
        List<DownloadObject> finishedList = SDKDownloader.getInstance().getFinishedDownloadList();
        if (finishedList == null) {
            return;
        }
        if (albumId == null || vid == null) {
            return;
        }

        mIsCurrentDownload = false;
        for (DownloadObject object : finishedList) {
            if (albumId.equals(object.getAlbumId()) && vid.equals(object.getTVId())) {
                mIsCurrentDownload = true;
                break;
            }
        }
    }

    /**
     * 显示控制条
     */
    public void showControlBar() {
        // Removing the pending hide before posting a new one restarts the delay, so repeated taps
        // keep the bar up.
        mControlBar.setVisibility(View.VISIBLE);
        // 2.5s自动隐藏
        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR, DELAY_TIME_TO_HIDE_CONTROLBAR);

    }

    /**
     * 隐藏控制条
     */
    public void hideControlBar() {
        // Also cancels any pending hide, since the bar is already gone.
        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
        mControlBar.setVisibility(View.GONE);

    }

    /**
     * 更新小窗口播放器的位置
     * 
     * @param deltax 水平的距离
     * @param deltay 垂直的偏移量
     */
    public void updateLayout(int deltax, int deltay) {
        // Skipped while the window is detached, because updateViewLayout requires a view that is
        // attached.
        if (mMainView.getParent() == null) {
            return;
        }

        // Offsets add up: starting at x=100, deltas of 10 and then -4 leave x at 106.
        mLayoutParams.x += deltax;
        mLayoutParams.y += deltay;
        Log.d(TAG, "updateLayout dx=" + deltax + " dy =" + deltay);
        Log.d(TAG, "updateLayout param.x=" + mLayoutParams.x + " param.y =" + mLayoutParams.y);

        mWindowManager.updateViewLayout(mMainView, mLayoutParams);
    }

    /**
     * Returns the field itself, so callers see and can change the same values that updateLayout()
     * edits.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * 释放播放器控件
     */
    public void close() {
        // Order matters here: progress is saved while the player can still report its position and
        // duration, then stop() releases the player, then the registrations made in show() are
        // undone.
        mHandler.removeMessages(MSG_HIDE_CONTROLBAR);
        mIsSuspend = false;
        if (mOnlinePlayer != null) {
            MyLog.e(TAG, "close p " + mOnlinePlayer.getCurrentPosition() + " d " + mOnlinePlayer.getDuration());
            MyLog.e(TAG, "close albumid " + mPlayingEpisodeInfo.getCurrentAlbumId() + " tid " + mPlayingEpisodeInfo.getCurrentTvId());
            // Stores a play record with the duration and current position for this episode, aid
            // and tab.
            OnlinePlayHelper.addPlayRecordFavor(mLocalContext, true, mPlayingEpisodeInfo, mAid,
                    new PlayProgress(mOnlinePlayer.getDuration(), mOnlinePlayer.getCurrentPosition(), 0),
                    mPlayTab);
            OnlinePlayManager.getInstance().removeOnPlayListener(mOnlinePlayListener);

        }

        // Stops and releases the player, drops the wake lock and detaches the window.
        stop();
        mMainView.setBackgroundColor(Color.TRANSPARENT);
        Intent intent = new Intent(mLocalContext, MiniVideoPlayerService.class);
        mLocalContext.stopService(intent);
        mAudiomanager.unregisterMediaButtonEventReceiver(mComponent);
        abandonAudioFocus();
        // unregisterReceiver throws for a receiver that is not registered, so a second close(), or
        // a close() without show(), is caught here.
        try {
            mGlobalContext.unregisterReceiver(mLeatherReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mWillCheckNetwork) {
            NetworkStatusMonitor.getInstance(mLocalContext).removeCallback(mServiceCallback);
        }

        // Clearing the singleton makes the next instance() build a new object with freshly
        // inflated views.
        sInstance = null;
    }

    /**
     * Screen off suspends playback. Any other state only clears mIsSuspend and does not resume.
     */
    public void onScreenStateChanged(int screenState) {
        MyLog.d(TAG, " onScreenStateChanged, mIsSuspend=" + mIsSuspend + "/ screenState =" + screenState);
        if (View.SCREEN_STATE_OFF == screenState) {
            suspend();

        } else {
            mIsSuspend = false;
        }

    }

    /**
     * 当屏幕关闭的时候暂停播放器
     */
    public void suspend() {
        // Acts only once per screen-off and only after a player view was set up; it pauses the
        // player if it is playing.
        if (mVideoView != null) {
            if (!mIsSuspend) {
                mIsSuspend = true;
                if ((null != mOnlinePlayer) && mOnlinePlayer.isPlaying()) {
                    pause();
                    updatePlayPauseButton();

                }
            }
        }
    }

    private void abandonAudioFocus() {
        mAudiomanager.abandonAudioFocus(mAudioFocusChangeListener);
    }

    private void requestAudioFocus() {
        // Requests lasting focus on the music stream. show(), startToPlay() and every play() call
        // this with the same listener.
        mAudiomanager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 停止播放
     */
    public void stop() {
        // releaseForMini() follows stop() and the wake lock is released. The window is detached
        // even when no player exists.
        if (mOnlinePlayer != null) {
            mOnlinePlayer.stop();
            mOnlinePlayer.releaseForMini();
            changeWakeLock(false);
        }
        if (mMainView.getParent() != null) {
            mWindowManager.removeView(mMainView);
        }
    }

    /**
     * 切换 播放/暂停
     */
    public void playOrPause() {

        if (mOnlinePlayer != null) {
            // 未失去音频焦点且搜狐正在播放广告时，不处理
            if (!mLostFocus && (mOnlinePlayer.getType() == 2) && mOnlinePlayer.isPlayingAdvert()) {
                MyLog.d(TAG, "playOrPause, mLostFocus = false, isPlayingAdvert = true.");
                return;
            }
            // The focus-loss flag is used up by this call.
            mLostFocus = false;
            MyLog.d(TAG, "playOrPause, mIsCurrentDownload=" + mIsCurrentDownload + "  " + mOnlinePlayer.isPlaying());
            if (mOnlinePlayer.isPlaying()) {
                pause();

            } else {

                // Resuming a streamed episode shows a toast on mobile data or with no network, but
                // playback goes ahead in both cases.
                if (!mIsCurrentDownload) {
                    if (NetworkUtils.isMobileValid()) {
                        VideoUtils.showToast(mLocalContext, R.string.mini_player_mobile_network_message);
                    } else if (!NetworkUtils.isWiFiValid()) {
                        VideoUtils.showToast(mLocalContext, R.string.mini_player_no_network_message);
                    }
                }

                MyLog.w(TAG, "playOrPause, mPausedBeforePlay = " + mPausedBeforePlay);
                // A start held back by PLAY_OVER loads the next episode from 0 instead of resuming
                // the one that ended.
                if (mPausedBeforePlay) {
                    startToPlay();
                    mPausedBeforePlay = false;
                } else {
                    play();
                }
            }
            updatePlayPauseButton();
        }
    }

    private void play() {
        // Requests audio focus before starting and takes the wake lock.
        if (mOnlinePlayer != null) {
            requestAudioFocus();
            mOnlinePlayer.start();
            changeWakeLock(true);
        }

    }

    /**
     * 暂停播放视频
     */
    private void pause() {
        // Releases the wake lock; because it is not reference counted, this one call drops it
        // fully.
        if (mOnlinePlayer != null) {
            mOnlinePlayer.pause();
            changeWakeLock(false);
        }
    }

    protected void handleNetworkStateChanged(int oldState, int newState) {

        // Acts only while the callback is registered, the state really changed and the episode is
        // streamed. Losing Wi-Fi pauses a playing player, and the toast appears only when mobile
        // data is unavailable too.
        if (mWillCheckNetwork) {
            if (oldState == newState) {
                MyLog.w(TAG, "handleNetworkStateChanged, State not change!  newState = " + newState);
            } else {
                MyLog.d(TAG, "handleNetworkStateChanged, newState =" + newState);
                if (mIsCurrentDownload) {// 已下载
                    MyLog.i(TAG, "handleNetworkStateChanged, mIsCurrentDownload = true, return!");
                    return;
                }

                if (!NetworkUtils.isWiFiValid() && (null != mOnlinePlayer) && mOnlinePlayer.isPlaying()) {

                    pause();
                    updatePlayPauseButton();
                    if (!NetworkUtils.isMobileValid()) {
                        VideoUtils.showToast(mLocalContext, R.string.mini_player_network_not_connected);
                    }

                }
            }

        }

    }

    private void changeWakeLock(boolean isWake) {
        // true acquires and false releases. acquire() has no timeout, so the lock stays held until
        // the next release.
        if (mWakeLock != null) {
            MyLog.d(TAG, "changeWakeLock, isWake=" + isWake);
            if (isWake) {
                mWakeLock.acquire();
            } else {
                mWakeLock.release();
            }
        }
    }

}
