/*
 * Plays the episodes of one album in an embedded player that can switch between portrait and
 * full-screen landscape. onCreate reads ids from the intent and any saved play record, then asks
 * for the album detail JSON through Volley; useJsonValue builds the episode lists and starts
 * playback. Each source type (1, 2 or 3) gets its own OnlinePlayer whose view sits in
 * mPlayerVideoView, and that player's events return through OnlinePlayManager to
 * mOnlinePlayListener. A main-thread Handler carries parsed data back from pool threads and runs
 * the delayed hide timers, while sensor, network, audio focus and lifecycle callbacks pause,
 * resume or rotate the player.
 */
package com.oppo.video.onlineplayer.component;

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
import android.database.ContentObserver;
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
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.ShowLabel;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.SourceType;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.VideoData;
import com.oppo.video.basic.model.VideoDetail;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.basic.view.OptionMenuItem;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.cache.CacheContorller;
import com.oppo.video.dao.PlayRecord;
import com.oppo.video.download.model.DownloadActivity;
import com.oppo.video.download.utils.DownloadUtils;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.DownloadStateManager;
import com.oppo.video.onlineplayer.model.EpisodeDataPool;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.FavoriteStateManager;
import com.oppo.video.onlineplayer.model.IQiyiPlayer;
import com.oppo.video.onlineplayer.model.MoreOptionSwitcher;
import com.oppo.video.onlineplayer.model.OnShowPopupWindow;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.OppoOnlineVideoView;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.model.PopupListViewWrapper;
import com.oppo.video.onlineplayer.model.ScreenOnOffManager;
import com.oppo.video.onlineplayer.model.SohuPlayer;
import com.oppo.video.onlineplayer.model.TencentPlayer;
import com.oppo.video.onlineplayer.model.VideoSourcePopupList;
import com.oppo.video.onlineplayer.view.EpisodeAdapter;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.onlineplayer.view.EpisodeRangeTabBar;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NavigationUtils;
import com.oppo.video.utils.NetworkMonitorCallback;
import com.oppo.video.utils.NetworkStatusMonitor;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.ScreenUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.utils.ViewAnimationHelper;
import com.oppo.video.widget.HeaderFooterGridView;
import com.oppo.video.widget.VideoAlertDialog;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.valsaro.api.SohuScreenView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONObject;
import org.teldetix.video.facede.QYCodeRatePojoFacede;
import org.teldetix.video.ui.QIYIVideoView;
import org.velreren.android.corejar.model.DownloadObject;

/**
 * Plays the episodes of one album identified by mAid; only one instance is kept alive at a time.
 *
 * Hosts one of three vendor players, picked per source type, inside a shared container. It also
 * holds the portrait episode list or grid and the full-screen top and bottom bars.
 */
public class OnlinePlayerActivity extends BaseActivity {

	/**
	 * Log tag, and also the Volley request tag set on every request this activity queues.
	 */
	private static final String TAG = OnlinePlayerActivity.class.getSimpleName();
	// 视频播放相关
	private RelativeLayout mPlayScreen; // 播放界面外框
	/**
	 * Lazily built QIYIVideoView used by IQiyiPlayer (type 1); it is reused across player switches
	 * and searched for advert child views while playing.
	 */
	private RelativeLayout mIQiyiVideoView;
	/**
	 * Lazily built SohuScreenView used by SohuPlayer (type 2); kept after the first switch so
	 * later switches only re-attach it.
	 */
	private SohuScreenView mValsaRoView;
	/**
	 * Lazily built TVK_PlayerVideoView used by TencentPlayer (type 3); created once and
	 * re-attached on later switches.
	 */
	private TVK_PlayerVideoView mTencentVideoView;
	private TitleBar mTitleBar;
	/**
	 * Container for the active vendor view; initOnlinePlayer empties it before adding the chosen
	 * view, so it holds at most one.
	 */
	private OppoOnlineVideoView mPlayerVideoView;
	/**
	 * Icon shown for one second while the screen is locked; clicking it unlocks, and
	 * updateLockBtnLocation moves it onto the unlock button's screen position.
	 */
	private ImageView mLockScreen;
	/**
	 * Top-bar button that locks the screen; it is handled on ACTION_UP through mViewTouchListener
	 * rather than a click listener.
	 */
	private ImageView mUnLockScreen;
	private RelativeLayout mFullScreen;
	/**
	 * Icon inside mVolBrightLayout; showVolumeBrightView swaps it between volume, muted and
	 * brightness images.
	 */
	private ImageView mVolumeBrightView;
	/**
	 * Overlay shown during a vertical volume or brightness swipe; every path that ends a gesture
	 * or hides the landscape bars sets it to GONE.
	 */
	private View mVolBrightLayout;
	/**
	 * Percentage text for the current volume or brightness swipe.
	 */
	private TextView mVolBrightPercent;
	/**
	 * Time label shown during a horizontal seek swipe or a landscape seek-bar drag.
	 */
	private TextView mScrollDuration;
	private RelativeLayout mControlPannel; // 控制面板
	// 竖屏播放暂停的图标及控件
	private ImageView mPlayPauseButton;
	/**
	 * Landscape next-episode button; checkNextEpisodeButton disables it on the very last episode.
	 */
	private ImageView mNextEpisode; // 下一集
	/**
	 * Its tag holds the Boolean download permission from event 118; a null tag means that event is
	 * still to be handled for the current episode.
	 */
	private TextView mOfflineButton; // 离线下载按钮
	private TextView mMoreDetailButton;
	/**
	 * Selected state mirrors FavoriteStateManager and is toggled by addOrRemovePlayRecordFavorite.
	 */
	private TextView mFavoriteButton; // 我的最爱按钮
	private TextView mElapsedTime;
	private TextView mProgressTime;
	private TextView mTotalTime;
	/**
	 * Portrait seek bar; max, progress and secondary progress come from each play-progress event
	 * (102).
	 */
	private SeekBar mSeekBar;
	/**
	 * Header button of the download panel; it shows and picks the download definition, not the
	 * playback one.
	 */
	private TextView mDefinitionButton;
	/**
	 * Landscape button showing the playback definition; during playback of a downloaded file it
	 * shows a disabled download label instead.
	 */
	private TextView mDefinitionButtonLand;
	/**
	 * Created lazily in checkInitVideoSourceButton and placed in the title bar; disabled when the
	 * episode offers one source or none.
	 */
	private ImageView mVideoSourceButton;
	/**
	 * Horizontal margin of the source button in the title bar, also used as the x offset of the
	 * source popup.
	 */
	private int mVideoSourceButtonRightMargin;
	private PopupWindow mVideoSourceWindow; // 线路popup
	// Video Source
	private List<VideoSourcePopupList.VideoSourceInfo> mVideoSourceInfos;
	/**
	 * Portrait source picker; rebuilt by checkInitVideoSourceButton for each episode, sharing
	 * mOnVideoSourceChangedListener with the landscape one.
	 */
	private VideoSourcePopupList mVideoSourceList;
	/**
	 * Landscape source picker, shown inside the more-option popup through MoreOptionSwitcher.
	 */
	private VideoSourcePopupList mVideoSourceListLand;
	/**
	 * Dismissing it nulls the field, so the next showDefinitionPopup builds a fresh window.
	 */
	private PopupWindow mDefinitionWindow; // 清晰度popup
	private PopupWindow mDefinitionWindowLand;
	/**
	 * mDefinitionInfos lists playback definitions for the landscape picker; mDefinitionInfos_port
	 * lists download definitions for the portrait picker; both are nulled on every episode or
	 * source change.
	 */
	private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos, mDefinitionInfos_port;
	/**
	 * Download-definition picker; null until the first showDefinitionPopup.
	 */
	private DefinitionPopupList mDefinitionList;
	/**
	 * Playback-definition picker; null until the first showDefinitionPopupLand.
	 */
	private DefinitionPopupList mDefinitionListLand;
	/**
	 * Built once and reused; its continue button reads mMobileDialogFirstPlay.
	 */
	private Dialog mMobileNetworkDialog; // 3G等网络提示
	/**
	 * True when the mobile dialog's continue button should start the first play rather than
	 * resume.
	 */
	private boolean mMobileDialogFirstPlay;
	/**
	 * Built once; its retry button posts MSG_CHECK_NETWORK.
	 */
	private Dialog mNoNetworkDialog;
	/**
	 * Built once; while it shows, onResume leaves playback alone.
	 */
	private Dialog mVideoErrorDialog; // 视频错误提示
	/**
	 * Landscape episode chooser; its dismiss listener re-shows the bars only if
	 * mCanShowControlBarLand is true.
	 */
	private PopupWindow mEpisodePlayPopup;

	/**
	 * Preferred definition code per source type; loaded in onCreate, updated on definition changes
	 * and saved back in onDestroy.
	 */
	private SparseIntArray mUnitedDefs;
	/**
	 * Display size read in onCreate to derive the gesture area.
	 */
	private Point displaySize;

	private static final int REFRESH_PLAY_LIST_VIEW = 0;
	private static final int REFRESH_DOWNLOAD_LIST_VIEW = 1;

	/**
	 * Finals with constant values, so the handler can use them as case labels; they cannot change
	 * afterwards.
	 */
	private final int MSG_USE_JASON_VALUE = 1;
	/**
	 * Posted 3 s after the portrait control panel appears; showControlBar(false) removes it.
	 */
	private final int MSG_HIDE_CONTROL_BAR = 2;
	/**
	 * Carries the detail of a tab the user picked in the tab bar.
	 */
	private final int MSG_REFRESH_EPISODE_TAB_DATA = 3;
	/**
	 * Carries the first download page asked for by requestDownloadData.
	 */
	private final int MSG_INIT_DOWNLOAD_DATA = 4;
	/**
	 * Carries the next page fetched by the scroll listener for a play or download list.
	 */
	private final int MSG_REFRESH_EPISODE_PAGE_DATA = 5;
	/**
	 * Carries the first page of the next tab when playback runs past the last cached tab.
	 */
	private final int MSG_REFRESH_NEXT_EPISODE_TAB_DATA = 6;
	/**
	 * Delayed 200 ms so rapid favorite taps persist only the last state.
	 */
	private final int MSG_ADD_PLAY_FAVOR = 7;
	/**
	 * Posted 3 s after the landscape bars appear or after a gesture; every hide path removes it.
	 */
	private final int MSG_HIDE_CONTROL_BAR_LAND = 8;
	/**
	 * Hides the lock icon one second after showLockScreen.
	 */
	private final int MSG_HIDE_LOCK_SCREEN = 9;
	/**
	 * Posted 100 ms after the no-network retry button is pressed.
	 */
	private final int MSG_CHECK_NETWORK = 10;
	/**
	 * Carries the first download page prefetched when event 118 allows downloads.
	 */
	private final int MSG_INIT_FAST_DOWNLOAD_DATA = 11;
	/**
	 * Sent by mRotationObserver whenever the system auto-rotate setting changes.
	 */
	private final int MSG_ROTATION_CHANGED = 12;

	/**
	 * Also constant finals, fixed like the message codes above.
	 */
	private final int TIME_DELAY_ADD_PLAY_FAVOR = 200;
	/**
	 * arg1 value asking MSG_ADD_PLAY_FAVOR to remove the favorite mark.
	 */
	private final int REMOVE_PLAY_FAVOR = 0;
	/**
	 * arg1 value asking MSG_ADD_PLAY_FAVOR to save the record as a favorite.
	 */
	private final int ADD_PLAY_FAVOR = 1;

	/**
	 * Constant finals too; each stays fixed.
	 */
	private final int SHOW_LABEL_COUNT_4 = 4;
	private final int SHOW_LABEL_COUNT_5 = 5;
	private final int SHOW_LABEL_COUNT_6 = 6;

	/**
	 * Constant final; fixed.
	 */
	private final int REQUEST_DOWNLOAD = 512;

	private boolean mScreenLocked = false;//锁屏时为true
	/**
	 * Lock state saved in onPause and restored in onResume, since onPause unlocks while in the
	 * background.
	 */
	private boolean mLastScreenLocked = false;
	// 影片类型
	private int mShowType = -1;
	/**
	 * Source type from the intent, replaced by the play record's source when a record exists.
	 */
	private int mSource = -1;
	/**
	 * Set while a page request is in flight, so the scroll listener sends at most one at a time.
	 */
	private boolean mIsLoadingPage = false;
	// 当前视频所属分组Tab
	private String mCurrentPlayTab = null;//api返回的数据里当前选中tab
	private String mCurrentSelectedTab = null;//当前要获取数据的tab
	private int mCurrentPlayPage = 0;//api返回数据里当前页面
	private int mCurrentDownloadPage = 1;//当前要获取数据的page
	private RelativeLayout mFullBottomMenuBar; // 全屏底部区域
	private RelativeLayout mFullTopMenuBar; // 全屏顶部区域
	private RelativeLayout mFullPausedLayout; // 全屏暂停时整个区域
	/**
	 * Episodes shown in the download panels; null until a download page has loaded.
	 */
	private List<EpisodeInfo> mDownloadEpisodeData;
	/**
	 * Episodes of the list or tab that is playing; the next episode is looked up here.
	 */
	private List<EpisodeInfo> mPlayEpisodeData;

	/**
	 * Set when no next episode exists after a natural end; the play buttons then restart the
	 * current episode.
	 */
	private boolean mIsAllEpisodesPlayOver = false;
	private TextView mChooseEpisodeButton;
	/**
	 * Episode now playing; event 116 replaces it, and most UI updates read its current SourceToId.
	 */
	private EpisodeInfo mPlayingEpisodeInfo;
	/**
	 * False until startToPlay finishes; the sensor listener ignores readings until then.
	 */
	private boolean mHasInitPlayer = false;

	private boolean mFromMini; // 从mini播放跳转而来

	/**
	 * Root view whose system UI flags NavigationUtils toggles and initNavigationListener watches.
	 */
	private View mRootView;
	private HeaderFooterGridView mEpisodeGridView;
	private View mEpisodeHeaderView;
	private ListView mEpisodeListView;
	private View mProgressView; // 加载视图
	/**
	 * Tag tag2 holds 0 for a play list or 1 for a download list and tag tag1 holds its adapter;
	 * the field is nulled once the page arrives or fails.
	 */
	private AbsListView mRefreshPageView; // 刷新视图
	private AbsListView.OnScrollListener mPageOnScrollListener;
	/**
	 * Shows the loading text, or the network error text after detail requests fail.
	 */
	private TextView mLoadingDetailText;
	private EpisodeListAdapter mDownloadVarietyAdapter;
	private EpisodeListAdapter mDownloadListAdapter;
	private EpisodeListAdapter mDownloadListAdapterLand;
	/**
	 * Portrait play adapter for show type 2.
	 */
	private EpisodeListAdapter mPlayVarietyAdapter; // 综艺类对应的listview适配器
	private EpisodeListAdapter mPlayListAdapter;
	/**
	 * Landscape play list adapter for show types 0 and 2.
	 */
	private EpisodeListAdapter mPlayListAdapterLand; // 全屏时对应的综艺类适配器
	/**
	 * Portrait play grid adapter for show type 1.
	 */
	private EpisodeGridAdapter mPlayGridAdapter; //分辑分页fragment竖屏对应的gridview适配器
	/**
	 * Landscape play grid adapter for show type 1.
	 */
	private EpisodeGridAdapter mPlayGridAdapterLand; //全屏时对应的分辑GridView适配器
	private EpisodeGridAdapter mDownloadGridAdapter;
	private EpisodeGridAdapter mDownloadGridAdapterLand;

	/**
	 * Portrait download grid inside mDownloadDialogView, used for show type 1.
	 */
	private HeaderFooterGridView mDownloadGridView;
	// Download
	private RelativeLayout mDownloadDialogView;
	/**
	 * Menu bar with close and view-downloads items; the latter shows the count of unfinished
	 * downloads.
	 */
	private OptionMenuFooter mDownloadDialogMenuBar;

	private ListView mPlayListViewLand; // 横屏选集：列表
	private ListView mDownloadListView;
	private ListView mDownloadListViewLand; // 横屏缓存：列表
	private GridView mPlayGridViewLand; // 横屏选集：格子
	private GridView mDownloadGridViewLand; // 横屏缓存：格子
	/**
	 * Whichever of the landscape play list or grid matches the show type; it is placed in
	 * mEpisodePlayPopup.
	 */
	private AbsListView mEpisodeContentViewLand;
	/**
	 * Brief cut to mCollapsedBriefLength characters plus an ellipsis, or the whole brief if
	 * shorter.
	 */
	private String mDetailBriefCollapsed; // 简介折叠起来的时候的简介内容
	/**
	 * Full brief: the episode description, or the album description when that is empty.
	 */
	private String mDetailBrief;
	private int mCollapsedBriefLength;//简介缩略字符数量
	/**
	 * True after pause(); onWindowFocusChanged does not auto-start while it is set.
	 */
	private boolean mIsPlayPaused;
	private OnlinePlayManager.OnlinePlayListener mOnlinePlayListener;
	/**
	 * Detail URL built in onCreate; retries and the offline cache fallback reuse it.
	 */
	private String mUrl;

	/**
	 * True between onPause and onResume; startToPlay pauses at once while it is set.
	 */
	private boolean mLifeCyclePaused;
	/**
	 * Holds Configuration.ORIENTATION_PORTRAIT at first and ActivityInfo orientation values later;
	 * both portrait constants equal 1, so comparisons against either agree for portrait.
	 */
	private int mLastOrientation;
	/**
	 * Set when back returns to portrait; the sensor then skips landscape switches until the device
	 * is held upright again.
	 */
	private boolean mIsKeepPortraitScreen;
	/**
	 * Set by the full-screen button; the sensor then skips portrait switches until the device is
	 * turned to landscape.
	 */
	private boolean mIsKeepLandScreen;
	private GestureDetector mGestureDetector; // 触摸管理
	/**
	 * Read by the landscape popups' dismiss listeners; set false before a dismissal that should
	 * not bring the bars back.
	 */
	private boolean mCanShowControlBarLand;
	/**
	 * Counts failed detail requests; retryPareUrl gives up once it reaches 3.
	 */
	private int mReloadCount;
	/**
	 * Lock icon right margin from the layout, read once so adjustLayoutParams adds the navigation
	 * bar height to a fixed base.
	 */
	private int mLockScreenRightMargin;
	/**
	 * Mirrors the system auto-rotate setting; the sensor listener is registered only while it is
	 * true.
	 */
	private boolean mIsRotationEnabled; 
	/**
	 * Set when playback had to wait for the keyguard; USER_PRESENT then enables the player and
	 * plays.
	 */
	private boolean mIsReadyToPlayOnKeyguardUnLock; 
	/**
	 * Reset by startToPlay so the title width and lock icon position are measured again the next
	 * time the landscape bars show.
	 */
	private boolean mHasMeasuredTopMenuBarLand;
	/**
	 * Screen coordinates of the unlock button, filled by updateLockBtnLocation.
	 */
	private int[] mUnlockBtnLocation;
	/**
	 * Tracks the result of the last focus request or change; play() asks again when it is false.
	 */
	private boolean mHasAudioFocus;
	/**
	 * False while the landscape bars animate, so ACTION_UP on their buttons is ignored
	 * mid-animation.
	 */
	private boolean mIsClickValid;
	/**
	 * Set when the user picks a definition; the next definition-changed event (112) then shows a
	 * success toast and hides the spinner.
	 */
	private boolean mIsChangeDefinitionManual;
	/**
	 * Updated by the screen on and off listener.
	 */
	private boolean mIsScreenOn;

	private TextView mTitleLand;
	/**
	 * Tab bar for tabbed albums; filled only when there is more than one tab.
	 */
	private EpisodeRangeTabBar mEpisodeNumberTabBar; // 选集的页签栏		
	// Episodes
	private List<Tab> mEpisodeTabs;
	/**
	 * Album key from the intent; every detail, page and download URL is built from it.
	 */
	private String mAid;
	private String mAlbumId;
	private String mAlbumDesc;  //简介
	private String mTvId;
	/**
	 * Last volume percent from setVolumeLocal; zero or less picks the muted icon.
	 */
	private int mPercent = 0;
	/**
	 * Set in onDestroy while the player is released on a pool thread and cleared once the view is
	 * removed.
	 */
	private boolean mBusy = false;
	private ImageView mMini_player;
	private ImageView mFullScreenButton;
	/**
	 * Replaced in onCreate by the real maximum of the music stream.
	 */
	private int maxVolume = 16;
	/**
	 * Sum of small same-direction volume moves that have not yet changed the volume by a step.
	 */
	private float allDifference = 0;
	/**
	 * Volume move of the previous scroll event; its sign tells whether the direction has changed.
	 */
	private float oldDifference = 0;
	/**
	 * Y of the gesture's first touch, used to spot a new volume gesture.
	 */
	private float oldDy = 0;
	/**
	 * Long side of the display, used as the horizontal extent of landscape gestures.
	 */
	private int mScrollWidth = 0;
	/**
	 * Short side of the display, used as the vertical extent of landscape gestures.
	 */
	private int mScrollHeight = 0;
	/**
	 * Brightness to start from when the window has no override yet, range 0 to 1.
	 */
	private float mInitialBrightness = 0.2f;

	/**
	 * Target position of a horizontal seek swipe; snapshot from the land seek bar on touch down
	 * and committed on finger up.
	 */
	private int mCurPlayProgress = 0;
	/**
	 * Latest progress from event 102; saved into the play record on pause, switch, finish and
	 * shutdown.
	 */
	private PlayProgress mPlayProgress;
	/**
	 * Saved record for mAid read in onCreate; supplies the tab, episode, source and start time to
	 * resume.
	 */
	private PlayRecord mPlayRecord;

	/**
	 * Advert corner view found once inside the type 1 view and then kept hidden.
	 */
	private View mAdcorner;
	/**
	 * Source type in use, -1 until known; it is kept across episode switches when the next episode
	 * offers it, and picks the view removeVideoView detaches.
	 */
	private int mCurrentVideoSource = -1;
	boolean mIsFromDownloadActivity = false; // false unless started from the download activity
	/**
	 * Episodes of the tab picked in the tab bar, which can differ from the playing tab until
	 * playback moves there.
	 */
	private List<EpisodeInfo> mSelectedEpisodeTabData;
	/**
	 * Page size from the detail pager.
	 */
	private int mPageSize;
	/**
	 * Page count, the ceiling of total over page size; the scroll listener never asks for a page
	 * beyond it.
	 */
	private int mMaxPage;
	/**
	 * False from startToPlay until events 100 or 119; the sensor will not go landscape before
	 * that.
	 */
	private boolean mIsVideoPrepared = false;
	private SeekBar mSeekBarLand;
	/**
	 * Accelerometer source for automatic rotation; its listener is registered and unregistered in
	 * many places, never while the screen is locked.
	 */
	private SensorManager mSensorManager;
	private Sensor mAccelerometerSensor;
	private SensorEventListener mSensorEventListener;
	private KeyguardManager mKeyguardManager;

	/**
	 * Copied from the player on event 118 and applied to the offline buttons.
	 */
	private boolean mIsAllowDownload = false;
	/**
	 * True while the current episode plays from a finished download; network checks and loading
	 * spinners are skipped then.
	 */
	private boolean mIsCurrentDownload;

	/**
	 * Snapshot of mIsCurrentDownload taken in startToPlay, so event 116 can tell whether the
	 * previous episode played from a local file.
	 */
	private boolean mIsPreviewDownloaded;

	private ImageView mPlayPauseButtonLand;
	/**
	 * Custom view used for the lock and unlock toasts.
	 */
	private TextView mLockTxtScreenTip;

	/**
	 * Definition code currently preferred for the source, -1 when none is stored.
	 */
	private int mUnitedDefinition;

	/**
	 * Recreated on each showMoreOptionPopup; it hosts the source picker and the landscape download
	 * panel.
	 */
	private OnShowPopupWindow mMoreOptionPopup;
	/**
	 * Label list from the detail data; setDetailItemText reads at least the first two.
	 */
	private List<ShowLabel> mShowLabels;

	/**
	 * The single active player, or null after reset, exit, mini switch or destroy; most handlers
	 * check it before use.
	 */
	private OnlinePlayer mOnlinePlayer;

	/**
	 * Title passed by the download screen, used for offline playback.
	 */
	private String mOffLineTitle;

	/**
	 * mDownloadDefinition is the definition chosen for downloads; mCurrentDefinition is the
	 * playback definition; handleDefinition sets both when mCurrentDefinition is null.
	 */
	private DefinitionPopupList.DefinitionInfo mDownloadDefinition, mCurrentDefinition;

	private AudioManager mAudiomanager;

	/**
	 * Header of the download list or grid, holding mDefinitionButton.
	 */
	private View mEpisodeDownloadHeaderView;


	/**
	 * No swipe mode chosen yet for the current gesture.
	 */
	private static final int ADJUST_SCROLL_INVALID = -1;
	/**
	 * Horizontal swipe that seeks.
	 */
	private static final int ADJUST_DURATION_SCROLL = 0;
	/**
	 * Vertical swipe on the left third that sets window brightness.
	 */
	private static final int ADJUST_BRIGHTNESS_SCROLL = 1;
	/**
	 * Vertical swipe on the right third that sets music volume.
	 */
	private static final int ADJUST_VOLUME_SCROLL = 2;
	private TextView mFirstDetailItem;
	private TextView mSecondDetailItem;
	private TextView mThirdDetailItem;
	private TextView mForthDetailItem;
	private TextView mFifthDetailItem;
	private TextView mBriefDetailItem;

	/**
	 * Swipe mode of the current gesture; onDown resets it and the first scroll fixes it.
	 */
	private int adjustScroll = ADJUST_SCROLL_INVALID;

	/**
	 * Episode cache keyed by tab, created by initData for show types 1 and 2.
	 */
	private EpisodeDataPool mDataPool;

	private ImageView mMoreOptionButton;
	/**
	 * Created on first use with the show type and kept for later popups.
	 */
	private MoreOptionSwitcher mMoreOptionSwitcher;

	/**
	 * Main-thread handler; Handler() binds to the looper of the thread building the activity, so
	 * pool threads post parsed data here.
	 */
	Handler mHandler;
	/**
	 * Re-hides the navigation bar every second until the hide flag sticks.
	 */
	private final Runnable mRemoveNavigation;
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
	private View.OnTouchListener mOnTouchListener;
	private View.OnClickListener mOnClickListener;
	private View.OnTouchListener mViewTouchListener;
	private Animation.AnimationListener mCtrlBarLandEnterAnimListener;
	private Animation.AnimationListener mCtrlBarLandExitAnimListener;
	private PopupListViewWrapper.OnPopupListItemSelectedListener mOnVideoSourceChangedListener;
	private PopupListViewWrapper.OnPopupListItemSelectedListener mOnDefinitionChangedListener;
	private GestureDetector.SimpleOnGestureListener mOnGestureListener;
	/**
	 * 音频焦点的监听
	 * Package-private, as are mReceiver and mServiceCallback.
	 */
	AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	private ScreenOnOffManager.OnScreenOnOffListener mOnScreenOnOffListener;
	private ContentObserver mRotationObserver;
	BroadcastReceiver mReceiver;
	private BroadcastReceiver mLeatherReceiver;
	private Runnable mUpdateDownLoadViewsRunnable;
	NetworkMonitorCallback mServiceCallback;

	/**
	 * Sets default flags and builds every listener and the handler before onCreate runs, so
	 * initView and initListener can attach them directly.
	 */
	public OnlinePlayerActivity() {
		mIsCurrentDownload = false;
		mIsPreviewDownloaded = false;
		mIsScreenOn = true;
		mUnitedDefinition = -1;
		mIsPlayPaused = false;
		mUrl = null;
		mLifeCyclePaused = false;
		mLastOrientation = Configuration.ORIENTATION_PORTRAIT;
		mIsKeepPortraitScreen = false;
		mIsKeepLandScreen = false;
		mCanShowControlBarLand = true;
		mReloadCount = 0;
		mLockScreenRightMargin = 0;
		mIsRotationEnabled = false;
		mIsReadyToPlayOnKeyguardUnLock = false;
		mHasMeasuredTopMenuBarLand = false;
		mUnlockBtnLocation = new int[2];
		mHasAudioFocus = false;
		mIsClickValid = true;
		mIsChangeDefinitionManual = false;

		// Each case runs on the main thread; data cases receive a VideoDetail parsed on a pool
		// thread, which can be null.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_USE_JASON_VALUE:
					useJsonValue((VideoDetail) msg.obj);
					break;
				case MSG_HIDE_CONTROL_BAR:
					showControlBar(false);
					break;
				case MSG_REFRESH_EPISODE_TAB_DATA:
					refreshEpisodeTabData((VideoDetail) msg.obj);
					break;
				// Handled only while a view waits for download data; the new list goes to the
				// landscape adapter if the more-option popup shows and to the portrait adapter if
				// the panel shows.
				case MSG_INIT_DOWNLOAD_DATA:
					if (mRefreshPageView != null) {
						mDownloadEpisodeData = setupEpisodeInfos((VideoDetail) msg.obj);
						if (mMoreOptionPopup != null && mMoreOptionPopup.isShowing()) {
							// Grid adapter for show type 1, list adapter otherwise.
							EpisodeAdapter adapter = (mShowType == 1) ? mDownloadGridAdapterLand : mDownloadListAdapterLand;
							adapter.setEpisodeData(mDownloadEpisodeData);
						}
						if (mDownloadDialogView.getVisibility() == View.VISIBLE) {
							EpisodeAdapter adapter = null;
							// Portrait download adapter: grid for type 1, variety list for type 2,
							// plain list otherwise.
							if (mShowType == 1) {
								adapter = mDownloadGridAdapter;
							} else if (mShowType == 2) {
								adapter = mDownloadVarietyAdapter;
							} else {
								adapter = mDownloadListAdapter;
							}
							adapter.setEpisodeData(mDownloadEpisodeData);
						}
						// Restores overscroll that was turned off while the page loaded, and
						// clears the pending state.
						mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
						mRefreshPageView = null;
						mIsLoadingPage = false;
					}
					break;
				case MSG_REFRESH_EPISODE_PAGE_DATA:
					refreshEpisodePageData((VideoDetail) msg.obj);
					break;
				// After the next tab loads, its first episode is played by sending event 116
				// through the manager.
				case MSG_REFRESH_NEXT_EPISODE_TAB_DATA:
					if (msg.obj == null) {
						break;
					}
					refreshNextEpisodeTabData((VideoDetail) msg.obj);
					EpisodeInfo next = mPlayEpisodeData.get(0);
					OnlinePlayManager.getInstance().notifyPlayEvent(116, next);
					break;
				case MSG_ADD_PLAY_FAVOR:
					MyLog.d(TAG, "handleMessage, MSG_ADD_PLAY_FAVOR -- msg.arg1=" + msg.arg1);
					// arg1 picks between saving and removing, set by
					// addOrRemovePlayRecordFavorite.
					if (msg.arg1 == ADD_PLAY_FAVOR) {
						OnlinePlayHelper.addPlayRecordFavor(getActivity(), false, mPlayingEpisodeInfo, mAid, mPlayProgress, mCurrentPlayTab);
					} else if (msg.arg1 == REMOVE_PLAY_FAVOR) {
						OnlinePlayHelper.removePlayRecordFavor(getActivity(), false, mPlayingEpisodeInfo, mAid);
					}
					break;
				case MSG_HIDE_CONTROL_BAR_LAND:
					// Hides the bars directly only when NavigationUtils.showLandSystemUi(false,
					// ...) returns false.
					if (!NavigationUtils.showLandSystemUi(false, mRootView)) {
						showControlBarLand(false);
					}
					break;
				case MSG_HIDE_LOCK_SCREEN:
					// With a navigation bar, the icon is left to the navigation handling and the
					// bar removal is scheduled instead.
					if (NavigationUtils.hasNavigationBar()) {
						removeNavigation();
					} else {
						mLockScreen.setVisibility(View.GONE);
					}
					break;
				case MSG_CHECK_NETWORK:
					checkNetwork();
					break;
				case MSG_INIT_FAST_DOWNLOAD_DATA:
					// Fills the download list only if nothing has loaded it yet, so a later full
					// download request is not overwritten.
					if (mDownloadEpisodeData == null) { // download data not set up yet
						mDownloadEpisodeData = setupEpisodeInfos((VideoDetail) msg.obj);
					}
					break;
				case MSG_ROTATION_CHANGED:
					mIsRotationEnabled = OnlinePlayUtils.isScreenRotationEnabled(getActivity());
					MyLog.d(TAG, "MSG_ROTATION_CHANGED, mIsRotationEnabled = " + mIsRotationEnabled);
					// Sensor registration is left alone in offline mode; otherwise it follows the
					// new setting and stays off while locked.
					if (!mIsFromDownloadActivity) {
						if (mIsRotationEnabled) {
							if (!mScreenLocked) {
								mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
							}
						} else {
							mSensorManager.unregisterListener(mSensorEventListener);
						}
					}
					break;
				default:
					break;
				}
			}
		};

		mRemoveNavigation = new Runnable() {

			@Override
			public void run() {
				// Runs only while the activity is alive in landscape with a player, a navigation
				// bar and every overlay hidden.
				if (mRootView != null && mOnlinePlayer != null && !isFinishing() && isAllViewHidden()
						&& OnlinePlayHelper.isLandOrientation(getActivity()) && NavigationUtils.hasNavigationBar()) {
					MyLog.d(TAG, "mRemoveNavigation, SystemUiVisibility=" + mRootView.getSystemUiVisibility());

					// Reposts itself while the hide-navigation flag is missing, so a bar the
					// system brings back is hidden again a second later.
					if ((mRootView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						MyLog.d(TAG, "remove navigation after 1000ms");
						NavigationUtils.showLandSystemUi(false, mRootView);
						mHandler.postDelayed(mRemoveNavigation, 1000);
					}
				}
			}
		};

		// Receives every player event from OnlinePlayManager between onStart and onStop.
		mOnlinePlayListener = new OnlinePlayManager.OnlinePlayListener() {
			@Override
			public void onPlayEvent(int event, Object data) {
				// Events are dropped when no player exists, unless all episodes have finished.
				if (mOnlinePlayer != null || mIsAllEpisodesPlayOver) {
					switch (event) {
					case 106: // buffering started
						// During playback of a downloaded file the buffering spinner stays hidden.
						if (!mIsCurrentDownload) {
							mProgressView.setVisibility(View.VISIBLE);
						}
						break;
					case 107: // buffering ended
						mProgressView.setVisibility(View.GONE);
						break;
					case 102: // play progress
						if (data == null) {
							MyLog.e(TAG, "onPlayEvent, return , data = null, event =" + event);
							break;
						}
						mPlayProgress = (PlayProgress) data;
						SeekBar seekBar = null;
						// Portrait shows one combined progress text; landscape shows elapsed and
						// total separately.
						if (OnlinePlayHelper.isPortOrientation(getActivity())) {
							String string = OnlinePlayUtils.getProgressTime(getActivity(), mPlayProgress.getProgress(), mPlayProgress.getDuration());
							mProgressTime.setText(string);
							seekBar = mSeekBar;
						} else {
							String totalTime = OnlinePlayUtils.formatTime(getActivity(), mPlayProgress.getDuration(), false);
							// Elapsed time uses an hour field once the duration reaches 3600000
							// ms, one hour.
							String elapsedTime = OnlinePlayUtils.formatTime(getActivity(), mPlayProgress.getProgress(), mPlayProgress.getDuration() >= 3600000);

							mElapsedTime.setText(elapsedTime);
							mTotalTime.setText(totalTime);
							seekBar = mSeekBarLand;
						}
						// The seek bar range is the duration, so progress and buffered values use
						// the same unit.
						seekBar.setMax(mPlayProgress.getDuration());
						seekBar.setProgress(mPlayProgress.getProgress());
						seekBar.setSecondaryProgress(mPlayProgress.getBuffered());

						// hide the advert corner of the iQiyi player
						if (mOnlinePlayer != null && mOnlinePlayer.getType() == 1) {
							if (mAdcorner == null) {
								mAdcorner = mIQiyiVideoView.findViewById(R.id.player_module_ad_corner_ui);
							}
							if (mAdcorner != null && mAdcorner.getVisibility() != View.INVISIBLE) {
								mAdcorner.setVisibility(View.INVISIBLE);
							}
						}
						break;
					case 103: // playback complete
						onPlayFinished(false);
						break;

					case 104: // video error
						// Errors during playback of a downloaded file are ignored.
						if (mIsCurrentDownload) {
							MyLog.e(TAG, "onPlayEvent, return , mIsCurrentDownload = true, event =" + event);
							break;
						}
						if (mOnlinePlayer != null && mOnlinePlayer.getType() == 1) {
							if (data == null) {
								MyLog.e(TAG, "onPlayEvent, return , data = null, event =" + event);
								break;
							}
							String errorCode = (String) data;
							MyLog.e(TAG, "onPlayEvent, VIDEO_ERROR, errorCode =" + errorCode);
							if (errorCode.equals("-101011")) {
								VideoUtils.showToast(OnlinePlayerActivity.this, R.string.video_no_copyright);
								handleIQiyiNoCopyrightVideo();
							} else {
								showVideoErrorDialog();
							}
						} else {
							showVideoErrorDialog();
						}
						break;

					case 119: // pre-roll ads prepared
						// Pre-roll adverts count as prepared: spinner hidden, background black,
						// sensor rotation allowed.
						MyLog.d(TAG, "PlayEvent.PRE_ADS_PREPARED, isPlayingAd=" + mOnlinePlayer.isPlayingAdvert() + ", isPlaying=" + mOnlinePlayer.isPlaying());
						mPlayScreen.setBackgroundColor(getResources().getColor(R.color.black_color));
						mProgressView.setVisibility(View.GONE);
						mIsVideoPrepared = true;
						break;
					case 100: // video prepared
						MyLog.d(TAG, "PlayEvent.VIDEO_PREPARED");
						mPlayScreen.setBackgroundColor(getResources().getColor(R.color.black_color));
						mProgressView.setVisibility(View.GONE);
						mIsVideoPrepared = true;
						// handleDefinition reads the player's definitions now that they are known.
						handleDefinition();
						mCanShowControlBarLand = true;
						break;
					case 101: // loading percent
						if (data == null) {
							MyLog.e(TAG, "onPlayEvent, return , data = null, event =" + event);
							break;
						}
						int percent = (Integer) data;
						if (!mIsCurrentDownload) {
							mProgressView.setVisibility(percent == 100 ? View.GONE : View.VISIBLE);
						}
						break;
					case 109: // play started
						MyLog.d(TAG, "PlayEvent.PLAY_STARTED");

						// Type 1 shows the play UI on this event without asking isPlaying; other
						// types need isPlaying to be true.
						if (mOnlinePlayer != null && (mOnlinePlayer.getType() == 1 ? true : mOnlinePlayer.isPlaying())) {
							showPlayUI();
							mIsPlayPaused = false;
						}

						if (mOnlinePlayer != null && mOnlinePlayer.getType() == 1) {
							// Hides a bottom advert button inside the type 1 view.
							View view = mIQiyiVideoView.findViewById(R.id.btn_adsBottom);
							if ((view != null) && view.getVisibility() != View.INVISIBLE) {
								view.setVisibility(View.INVISIBLE);
							}

						}
						break;

					case 112: // definition changed
						// Only a user-picked change shows the success toast; changes made by the
						// player just update the button text.
						if (mIsChangeDefinitionManual) {
							mIsChangeDefinitionManual = false;
							VideoUtils.showToast(OnlinePlayerActivity.this, R.string.player_definition_change_success);
							mProgressView.setVisibility(View.GONE);
						}
						setDefinitionButtonText();
						break;

					case 116: // switch to another episode
						if (data == null) {
							MyLog.e(TAG, "onPlayEvent, return , data = null, event =" + event);
							break;
						}
						// Saves the outgoing episode's progress, resets it and sends a zero
						// progress event so the seek bars clear before the new episode starts.
						if (mPlayProgress != null) {
							OnlinePlayHelper.addPlayRecordFavor(OnlinePlayerActivity.this, true, mPlayingEpisodeInfo, mAid, mPlayProgress, mCurrentPlayTab);
							mPlayProgress.reset();
							OnlinePlayManager.getInstance().notifyPlayEvent(102, mPlayProgress);
						}
						if (OnlinePlayHelper.isLandOrientation(getActivity())) {
							NavigationUtils.showLandSystemUi(false, mRootView);
						}

						mPlayingEpisodeInfo = (EpisodeInfo) data;
						SourceToId stid = mPlayingEpisodeInfo.getCurrentSourceToId();
						SourceToId playStid = null;
						// Keeps the source in use when the new episode offers it; otherwise falls
						// back to the episode's own source.
						if (mCurrentVideoSource != -1) {
							playStid = changePlayingEpisodeSource(mCurrentVideoSource);
						}
						if (playStid == null) {
							mCurrentVideoSource = stid.source.getType();
							mPlayingEpisodeInfo.setCurrentSourceToId(stid);
							playStid = stid;
						}
						// A player of another type is released before the new one is built in
						// startToPlay.
						if (mOnlinePlayer != null && mOnlinePlayer.getType() != playStid.source.getType()) {
							resetPlayer();
						}
						setVideoSourceButtonIcon(playStid.source.getType());
						if (mMoreOptionSwitcher != null) {
							mMoreOptionSwitcher.setVideoSourceButtonIcon(playStid.source.getType());
							mMoreOptionSwitcher.setVideoSourceButtonEnabled(mVideoSourceInfos.size() > 1);
						}
						checkInitVideoSourceButton();
						setTitle(mPlayingEpisodeInfo.getTitle());
						setBriefText();

						// checkCurrentDownloaded only sets the flag to true; callers such as
						// onPlayFinished reset it before this event.
						checkCurrentDownloaded(playStid.albumId, playStid.tvId);
						MyLog.e(TAG, "onPlayEvent, mIsPreviewDownloaded =" + mIsPreviewDownloaded + "/  mIsCurrentDownload =" + mIsCurrentDownload);
						MyLog.e(TAG, "onPlayEvent, NetworkUtils.isMobileValid() =" + NetworkUtils.isMobileValid());
						if (mOnlinePlayer != null) {
							// Players of type 2 and 3 are stopped before startToPlay, which may
							// reuse the type 3 player.
							if ((mOnlinePlayer.getType() == 3 || mOnlinePlayer.getType() == 2)) {
								mOnlinePlayer.stop();
							}
						}
						// The previous episode played from a local file without a network check,
						// so the network is checked now before streaming: Wi-Fi plays, mobile data
						// asks first, no network shows the error dialog.
						if (mIsPreviewDownloaded && !mIsCurrentDownload) {
							if (NetworkUtils.isWiFiValid()) {
								startToPlay(mPlayingEpisodeInfo.getCurrentSourceToId(), 0);
							} else {
								if (NetworkUtils.isMobileValid()) {
									resetPlayer();
									showMobileNetworkDialog(true);
								} else {
									resetPlayer();
									showVideoErrorDialog();
								}
							}
						} else {
							startToPlay(mPlayingEpisodeInfo.getCurrentSourceToId(), 0);
						}
						// Definition lists are dropped so the pickers are rebuilt from the new
						// player's definitions when next opened.
						mDefinitionInfos = null;
						mDefinitionInfos_port = null;
						mDefinitionList = null;
						mDefinitionListLand = null;

						// Clearing mCanShowControlBarLand first keeps the popup's dismiss listener
						// from showing the bars.
						if (mMoreOptionPopup != null && mMoreOptionPopup.isShowing()) {
							mCanShowControlBarLand = false;
							mMoreOptionPopup.dismiss();
						}
						EpisodeAdapter adapter = null;
						EpisodeAdapter adapterLand = null;
						// Picks the portrait and landscape play adapters for the show type so both
						// mark the new playing episode.
						switch (mShowType) {
						case 0:
							adapter = mPlayListAdapter;
							adapterLand = mPlayListAdapterLand;
							break;
						case 1:
							adapter = mPlayGridAdapter;
							adapterLand = mPlayGridAdapterLand;
							break;
						case 2:
							adapter = mPlayVarietyAdapter;
							adapterLand = mPlayListAdapterLand;
							break;
						default:
							break;
						}

						adapter.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
						if (adapterLand != null) {
							adapterLand.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
						}

						break;
					case 117: // playing page changed
						// In a tabbed album, the tab being browsed becomes the tab being played.
						if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {// if tab, then reset play tab
							mCurrentPlayTab = mCurrentSelectedTab;
							mPlayEpisodeData = mSelectedEpisodeTabData;
						}
						boolean isAllEpisode = (Boolean) data;
						mIsCurrentDownload = false;
						// The playback definition survives only when data is true; otherwise
						// handleDefinition rebuilds it for the new episode.
						mCurrentDefinition = isAllEpisode ? mCurrentDefinition : null;
						if (mEpisodePlayPopup != null && mEpisodePlayPopup.isShowing()) {
							mCanShowControlBarLand = isAllEpisode;
							mEpisodePlayPopup.dismiss();
						}
						showControlBar(false);
						break;
					case 118: // download permission known
						// Runs once per episode: the button tag is null until now and
						// onPlayFinished clears it again.
						if (mOfflineButton.getTag() == null && mOnlinePlayer != null) {
							mIsAllowDownload = mOnlinePlayer.isAllowDownload();
							mOfflineButton.setTag(mIsAllowDownload);
							mOfflineButton.setEnabled(mIsAllowDownload);
							// For the type 1 player with downloads allowed, the first download
							// page is prefetched quietly.
							if (mIsAllowDownload && mOnlinePlayer.getType() == 1) {
								String url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, 1, 1, 1);
								getJsonObjectString(url, MSG_INIT_FAST_DOWNLOAD_DATA);
							}
						}
						break;
					default:
						break;
					}

				} else {
					MyLog.e(TAG, "onPlayEvent, return , mOnlinePlayer = null, event =" + event);
				}
			}
		};

		// Shared by the portrait and landscape seek bars; the bar passed in decides which hide
		// timer and labels to use.
		mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				MyLog.d(TAG, "onStopTrackingTouch, progress=" + seekBar.getProgress());
				if (mOnlinePlayer != null) {
					// Seeks only when the finger lifts, then restarts the 3 s auto-hide for the
					// matching bar.
					mOnlinePlayer.doSeekStop(seekBar.getProgress());
					if (seekBar == mSeekBar) {
						mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, 3000L);
					} else {
						mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR_LAND, 3000L);
					}
					mScrollDuration.setVisibility(View.GONE);
					mVolBrightLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mOnlinePlayer != null) {
					mOnlinePlayer.doSeekStart();
					// While the portrait bar is dragged its auto-hide is cancelled; the landscape
					// bar also shows the time label.
					if (seekBar == mSeekBar) {
						mHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
						mScrollDuration.setVisibility(View.GONE);
						mVolBrightLayout.setVisibility(View.GONE);
					} else {
						mHandler.removeMessages(MSG_HIDE_CONTROL_BAR_LAND);
						mScrollDuration.setVisibility(View.VISIBLE);
						mVolBrightLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags on the landscape bar update the time label; programmatic
				// progress updates do not.
				if (fromUser && seekBar == mSeekBarLand) {
					String duration = MenuHelper.formatDuration(OnlinePlayerActivity.this, progress);
					mScrollDuration.setText(duration);
				}
			}

		};

		// Touch handler on the play screen; while locked it consumes every touch and only shows
		// the lock icon.
		mOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mScreenLocked) {
					MyLog.d(TAG, "mOnTouchListener, onTouch, mScreenLocked is true");
					if (!NavigationUtils.showLandSystemUi(true, mRootView)) {
						if (mFullBottomMenuBar.isShown()) {
							showControlBarLand(false);
						}
						showLockScreen();
					}
					return true;
				}

				if (isFinishing() == true) {
					return false;
				}

				// Finger up ends a swipe: a seek swipe commits mCurPlayProgress, volume or
				// brightness swipes just hide their overlay.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (adjustScroll == ADJUST_DURATION_SCROLL) {
						MyLog.d(TAG, "onTouch, mCurPlayProgress=" + mCurPlayProgress);
						mScrollDuration.setVisibility(View.GONE);
						if (mOnlinePlayer != null) {
							mOnlinePlayer.doSeekStop(mCurPlayProgress);
						}
					} else if (adjustScroll == ADJUST_VOLUME_SCROLL || adjustScroll == ADJUST_BRIGHTNESS_SCROLL) {
						mVolBrightLayout.setVisibility(View.GONE);
					}
				}

				return mGestureDetector.onTouchEvent(event);
			}
		};

		// Handles portrait controls and the few landscape views that use plain click listeners.
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.video_source_button:
					UserActionStatistics.addUserAction(getActivity(), 200060092);
					showControlBar(false);
					showVideoSourceListWindow();
					break;

				case R.id.iv_play_pause_button: // pause or replay after finish playing
					if (!mIsAllEpisodesPlayOver) {
						playOrPause();
					} else {
						startToPlay(mPlayingEpisodeInfo.getCurrentSourceToId(), 0);
					}
					break;

				case R.id.iv_full_screen_button:
					// mIsKeepLandScreen is set after the switch so the sensor does not return to
					// portrait until the device is turned to landscape.
					changeToFullScreen(false, false);
					mIsKeepLandScreen = true;
					break;

				case R.id.iv_lock_screen:
					MyLog.d(TAG, "onClick, iv_lock_screen");
					// This icon appears only while locked, so clicking it unlocks; the sensor
					// comes back if rotation is on.
					lockScreen(false);
					if (!mIsFromDownloadActivity && mIsRotationEnabled) {
						mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
					}
					VideoUtils.showToast(OnlinePlayerActivity.this, R.string.player_screen_On_tip, Gravity.CENTER, mLockTxtScreenTip);
					break;

				case R.id.rl_full_paused_bg:
					if (!mIsAllEpisodesPlayOver) {
						// Tapping the paused overlay resumes, or restarts the current episode once
						// all have finished; then the navigation bar removal is scheduled.
						play();
					} else {
						startToPlay(mPlayingEpisodeInfo.getCurrentSourceToId(), 0);
					}
					removeNavigation();
					break;

				case R.id.tv_definition:
					showDefinitionPopup();
					break;

				case R.id.iv_offline:
					// Downloads are refused on mobile data with a toast; otherwise the first page
					// is requested if nothing has loaded, and the panel opens.
					if (NetworkUtils.isMobileValid()) {
						Toast.makeText(OnlinePlayerActivity.this, R.string.phone_download_notification_mobile_net_content2, Toast.LENGTH_LONG).show();
					} else {
						UserActionStatistics.addUserAction(getActivity(), 200060093);
						if (hasNoDownloadData()) {
							// The grid is used whenever it was found in the layout, else the list.
							AbsListView absListView = (mDownloadGridView != null) ? mDownloadGridView : mDownloadListView;
							requestDownloadData(absListView);
						}
						showDownloadListGridView();
					}
					break;

				case R.id.iv_favorite:
					UserActionStatistics.addUserAction(getActivity(), 200060094);
					addOrRemovePlayRecordFavorite(mFavoriteButton);
					break;

				case R.id.tv_brief:
					// A hidden more button means the brief is already expanded, so a tap collapses
					// it.
					if (mMoreDetailButton.getVisibility() == View.GONE) {
						collapseDetailText();
					} else {
						expandDetailText();
					}

					break;

				case R.id.tv_more_detail:
					expandDetailText();
					break;

				case R.id.iv_mini_player:
					UserActionStatistics.addUserAction(getActivity(), 200060096);
					changToMiniPlayer();
					break;
				}
			}
		};

		// Acts on ACTION_UP and plays the click sound itself; returning false leaves the views'
		// normal touch handling in place.
		mViewTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// Ignored while the bars animate or when the view is not on screen.
					if (mIsClickValid && v.isShown()) {
						v.playSoundEffect(SoundEffectConstants.CLICK);
						switch (v.getId()) {
						case R.id.iv_unlock_screen:
							MyLog.d(TAG, "onClick, iv_unlock_screen");
							UserActionStatistics.addUserAction(getActivity(), 200060097);
							// The unlock button's handler locks the screen; the sensor is removed
							// so the orientation stays fixed while locked.
							lockScreen(true);
							if (!mIsFromDownloadActivity) {
								mSensorManager.unregisterListener(mSensorEventListener);
							}
							VideoUtils.showToast(OnlinePlayerActivity.this, R.string.player_screen_Off_tip, Gravity.CENTER, mLockTxtScreenTip);
							break;

						case R.id.tv_title_land:
							// The landscape title works as a back button, except while locked.
							if (!mScreenLocked) {
								onBackPressed();
							}
							break;

						case R.id.iv_next_episode:
							UserActionStatistics.addUserAction(getActivity(), 200060098);
							// true marks a user skip, so the current progress is kept in the play
							// record.
							onPlayFinished(true);
							break;

						case R.id.iv_play_pause_button_land:
							playOrPause();
							removeNavigation();
							break;

						case R.id.tv_choose_episode:
							UserActionStatistics.addUserAction(getActivity(), 200060100);
							showEpisodePlayPopupLand();
							break;

						case R.id.tv_choose_definition:
							UserActionStatistics.addUserAction(getActivity(), 200060099);
							showDefinitionPopupLand();
							break;

						case R.id.iv_more_option:
							UserActionStatistics.addUserAction(getActivity(), 200060101);
							showMoreOptionPopup();
							break;

						case R.id.iv_mini_player:
							UserActionStatistics.addUserAction(getActivity(), 200060096);
							changToMiniPlayer();
							break;

						}
					} else {
						MyLog.d(TAG, "MotionEvent.ACTION_UP, mIsClickValid=" + mIsClickValid + ", v.isShown()=" + v.isShown());
					}

					break;
				default:
					break;
				}

				return false;
			}
		};

		// The sensor is off during the bars' enter animation so a rotation cannot start
		// mid-animation; it returns at the end if still allowed.
		mCtrlBarLandEnterAnimListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (mSensorManager != null && !mIsFromDownloadActivity) {
					MyLog.d(TAG, "mCtrlBarLandEnterAnimListener, UN! registerListener mSensorManager");
					mSensorManager.unregisterListener(mSensorEventListener);
				}
				mIsClickValid = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mSensorManager != null && !mIsFromDownloadActivity && mIsRotationEnabled && !mScreenLocked) {
					MyLog.d(TAG, "mCtrlBarLandEnterAnimListener, registerListener mSensorManager");
					mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
				}
				mIsClickValid = true;
			}
		};

		// Only blocks clicks during the exit animation; the sensor is left as it is.
		mCtrlBarLandExitAnimListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mIsClickValid = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mIsClickValid = true;
			}
		};

		// Video Source Related methods
		mOnVideoSourceChangedListener = new PopupListViewWrapper.OnPopupListItemSelectedListener() {
			@Override
			public void onItemSelected(Object item) {
				// The item is the source type as text; the same source just closes the popups.
				dismissVideoSourceListWindow();
				int sourceType = Integer.parseInt(item.toString());
				if (mPlayingEpisodeInfo.getCurrentSourceType().getType() == sourceType) {
					if (mMoreOptionPopup != null && mMoreOptionPopup.isShowing()) {
						mMoreOptionPopup.dismiss();
					}
					return;
				}

				setVideoSourceButtonIcon(sourceType);
				if (mMoreOptionSwitcher != null) {
					mMoreOptionSwitcher.setVideoSourceButtonIcon(sourceType);
				}
				if (mMoreOptionPopup != null && mMoreOptionPopup.isShowing()) {
					mCanShowControlBarLand = false;
					mMoreOptionPopup.dismiss();
				}

				// Definition lists are cleared because each source has its own definitions.
				mDefinitionInfos = null;
				mDefinitionInfos_port = null;
				mDefinitionList = null;
				mDefinitionListLand = null;
				// Switches only when the episode offers the chosen source; playback resumes at the
				// live progress, else at the record's time, else at 0.
				SourceToId stid = changePlayingEpisodeSource(sourceType);
				if (stid != null) {
					mCurrentVideoSource = stid.source.getType();
					mCurrentDefinition = null;
					int progress = 0;
					if (mPlayProgress != null) {
						progress = mPlayProgress.getProgress();
					} else if (mPlayRecord != null) {
						progress = mPlayRecord.getPlayTime();
					}
					MyLog.d(TAG, "onItemSelected, progress=" + progress);
					startToPlay(stid, progress);
				}
			}
		};

		// Playback definition picker handler; the same code as the current one just closes the
		// popups.
		mOnDefinitionChangedListener = new PopupListViewWrapper.OnPopupListItemSelectedListener() {
			@Override
			public void onItemSelected(Object item) {

				DefinitionPopupList.DefinitionInfo definitionInfo = (DefinitionPopupList.DefinitionInfo) item;
				if (mCurrentDefinition != null && mCurrentDefinition.code == definitionInfo.code) {
					dismissDefinitionPopup();
					dismissDefinitionPopupLand();
					return;
				}
				mIsChangeDefinitionManual = true;
				mCurrentDefinition = definitionInfo;
				// The player reports whether it switches smoothly; that decides which feedback
				// follows for type 1.
				boolean isSmoothSwitch = mOnlinePlayer.setVideoDefinition(definitionInfo.code);
				int sourceType = mPlayingEpisodeInfo.getCurrentSourceType().getType();
				// Sources 2 and 3 show the spinner and store the choice as the preferred
				// definition for that source.
				if (sourceType == 2 || sourceType == 3) {
					mProgressView.setVisibility(View.VISIBLE);
					setDefinitionButtonText();
					mUnitedDefinition = OnlinePlayUtils.convertToUnitedDefinition(getActivity(), sourceType, definitionInfo.code);
					OnlinePlayUtils.modifyUnitedDefintionBySource(mUnitedDefs, sourceType, mUnitedDefinition);
					mOnlinePlayer.setPlayingAdvert(true);

				} else if (sourceType == 1) { // iqiyi: no progress dialog. need refresh UI here.
					if (isSmoothSwitch) {
						refreshDefinitionListSelected();
						String str = getResources().getString(R.string.player_definition_change_begin, mCurrentDefinition.name);
						VideoUtils.showToast(OnlinePlayerActivity.this, str);
					} else {
						setDefinitionButtonText();
					}
				}
				// Clearing mCanShowControlBarLand keeps the landscape popup's dismiss listener
				// from showing the bars.
				mCanShowControlBarLand = false;
				dismissDefinitionPopup();
				dismissDefinitionPopupLand();
			}
		};

		mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent event) {
				// Every new touch resets the swipe mode and starts the seek target from the
				// current land seek bar position.
				adjustScroll = ADJUST_SCROLL_INVALID;
				if (mSeekBarLand != null) {
					mCurPlayProgress = mSeekBarLand.getProgress();
				}

				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				MyLog.d(TAG, "mOnGestureListener, onSingleTapConfirmed");
				// In landscape the tap first goes to the system UI; only if
				// NavigationUtils.showOrHideLandSystemUi returns false are the bars toggled.
				if (OnlinePlayHelper.isLandOrientation(getActivity())) {
					if (!NavigationUtils.showOrHideLandSystemUi(mRootView)) {
						toggleShowControlBarLand();
					}
				} else {
					toggleShowControlBar();
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent firstEvent, MotionEvent endEvent, float scrollX, float scrollY) {
				// Swipes work only in landscape while a non-advert video is actually playing.
				if (getActivity().isFinishing() || OnlinePlayHelper.isPortOrientation(getActivity())) {
					return false;
				}
				if (mOnlinePlayer == null || mOnlinePlayer.isPlayingAdvert()) {
					return false;
				}
				if (!mOnlinePlayer.isPlaying()) {
					return false;
				}

				try {
					mHandler.removeMessages(MSG_HIDE_CONTROL_BAR_LAND);
					// decide once per gesture: horizontal seeks, left third sets brightness, right third sets volume
					if (adjustScroll == ADJUST_SCROLL_INVALID) {
						if (Math.abs(scrollX) > Math.abs(scrollY)) {
							adjustScroll = ADJUST_DURATION_SCROLL;
							if (mOnlinePlayer != null) {
								mOnlinePlayer.doSeekStart();
							}
						} else {
							// With mScrollWidth 1920, x below 640 adjusts brightness and above
							// 1280 adjusts volume; a vertical swipe in the middle third leaves the
							// mode unset and does nothing.
							if (firstEvent.getX() < mScrollWidth / 3) {
								adjustScroll = ADJUST_BRIGHTNESS_SCROLL;
							} else if (firstEvent.getX() > mScrollWidth * 2 / 3) {
								adjustScroll = ADJUST_VOLUME_SCROLL;
							}
						}
					}
					switch (adjustScroll) {
					case ADJUST_DURATION_SCROLL:
						// GestureDetector reports the distance since the last event, positive when
						// the finger moves left, so the sign is flipped to make a rightward drag
						// seek forward as a fraction of the width.
						float target = -1 * scrollX / mScrollWidth;
						mCurPlayProgress = getProgress(mCurPlayProgress, target);
						if (mScrollDuration.getVisibility() != View.VISIBLE) {
							showScrollDuration();
						}
						break;
					case ADJUST_BRIGHTNESS_SCROLL:
						// An upward move gives a positive scrollY, so brightness rises; 108 px on
						// a 1080 px height adds 0.1, ten percent.
						float temp = scrollY / mScrollHeight;
						mVolBrightPercent.setText(getBrightness(temp) + "%");
						if (mVolBrightLayout.getVisibility() != View.VISIBLE) {
							showVolumeBrightView(false);
						}
						break;
					case ADJUST_VOLUME_SCROLL:
						float dy = scrollY / mScrollHeight;
						// a new gesture starts from another point: reset the accumulated volume change
						if (oldDy != firstEvent.getY()) {
							allDifference = 0;
							oldDifference = 0;
							oldDy = firstEvent.getY();
						}
						mPercent = setVolumeLocal(dy);
						mVolBrightPercent.setText(mPercent + "%");
						if (mVolBrightLayout.getVisibility() != View.VISIBLE) {
							showVolumeBrightView(true);
						}
						break;
					}
					// Each scroll restarts the 3 s landscape auto-hide.
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR_LAND, 3000L);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}
		};

		mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

			@Override
			public void onAudioFocusChange(int focusChange) {
				MyLog.d(TAG, "onAudioFocusChange, focusChange= " + focusChange);
				// Only a permanent loss pauses; transient losses fall to the default case and are
				// ignored.
				switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					mHasAudioFocus = true;
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					mHasAudioFocus = false;
					pause();
					break;
				default:
					break;
				}
			}
		};

		mOnScreenOnOffListener = new ScreenOnOffManager.OnScreenOnOffListener() {

			@Override
			public void onScreenOn() {
				mIsScreenOn = true;
			}

			@Override
			public void onScreenOff() {
				mIsScreenOn = false;
			}
		};

		// Built with mHandler so onChange runs on the main thread; it forwards to
		// MSG_ROTATION_CHANGED.
		mRotationObserver = new ContentObserver(mHandler) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				mHandler.sendEmptyMessage(MSG_ROTATION_CHANGED);
			}
		};

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				MyLog.d(TAG, "onReceive, action=" + action);
				// On shutdown the current progress is saved; on USER_PRESENT playback deferred by
				// the keyguard begins.
				if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
					if (mPlayProgress != null && mPlayingEpisodeInfo != null) {
						OnlinePlayHelper.addPlayRecordFavor(OnlinePlayerActivity.this, true, mPlayingEpisodeInfo, mAid, mPlayProgress, mCurrentPlayTab);
						MyLog.d(TAG, "onReceive save positon when shutdown " + mPlayProgress.getProgress());
					}
				} else if (action.equals("android.intent.action.USER_PRESENT")) {// 解锁
					MyLog.d(TAG, "onReceive, mKeyguardManager.isKeyguardLocked=" + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock="
							+ mIsReadyToPlayOnKeyguardUnLock);
					if (mIsReadyToPlayOnKeyguardUnLock && !getActivity().isFinishing()) {
						mIsReadyToPlayOnKeyguardUnLock = false;
						mOnlinePlayer.setPlayEnable(true);
						play();
					}
				}
			}
		};

		// 皮套监听器
		mLeatherReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A state of 1, also the default when the extra is missing, pauses; any other
				// value plays.
				if (intent.getAction().equals("com.oppo.intent.action.ACTION_LEATHER_STATE_CHANGED")) {
					int state = intent.getIntExtra("leather_state", 1);
					MyLog.d(TAG, "state = " + state);
					if (state == 1) {
						pause();
					} else {
						play();
					}
				}
			}
		};

		mUpdateDownLoadViewsRunnable = new Runnable() {
			@Override
			public void run() {
				// Rebuilds DownloadStateManager from the downloader: finished items become
				// DOWNLOADED, unfinished ones DOWNLOADING.
				List<DownloadObject> downloadingList = SDKDownloader.getInstance().getUnFinishedDownloadList();
				List<DownloadObject> end = SDKDownloader.getInstance().getFinishedDownloadList();
				MyLog.d(TAG, "updateDownLoadViews -downloadedList.size=" + end.size() + ", downloadingList.size=" + downloadingList.size());
				DownloadStateManager.getInstance().clear();
				for (DownloadObject mDownloadObject : end) {
					DownloadStateManager.getInstance().add(mDownloadObject.getTVId(), OnlinePlayConstants.DownloadState.DOWNLOADED);
				}

				if (mPlayingEpisodeInfo != null) {
					// The download album id is only logged.
					String alumbId = mPlayingEpisodeInfo.getDownloadAlbumId();
					MyLog.d(TAG, "mUpdateDownLoadViewsRunnable -alumbId= " + alumbId);
				}
				int downloadingCount = 0;
				for (DownloadObject downloadingObject : downloadingList) {
					downloadingCount++;
					DownloadStateManager.getInstance().add(downloadingObject.getTVId(), OnlinePlayConstants.DownloadState.DOWNLOADING);
				}

				// Only the first non-null portrait download adapter is refreshed.
				if (mDownloadListAdapter != null) {
					mDownloadListAdapter.notifyDataSetChanged();
				} else if (mDownloadVarietyAdapter != null) {
					mDownloadVarietyAdapter.notifyDataSetChanged();
				} else if (mDownloadGridAdapter != null) {
					mDownloadGridAdapter.notifyDataSetChanged();
				}

				// The view-downloads item shows the number of unfinished downloads.
				refreshViewDownloadsButtonText(downloadingCount);
			}
		};

		mServiceCallback = new NetworkMonitorCallback() {
			@Override
			public void onNetworkStateChanged(int oldInternetState, int newInternetState) {
				// Registered in onResume and removed in onPause, so network changes are handled
				// only while resumed.
				handleNetworkStateChanged(oldInternetState, newInternetState);
			}
		};
	}

    private void initNavigationListener() {
        // Keeps the landscape bars and lock icon in step with the navigation bar: while an advert
        // plays or playback is paused it is hidden again, otherwise hiding it hides the bars and
        // showing it shows the bars or, when locked, the lock icon.
        mRootView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        MyLog.d(TAG,
                                "onSystemUiVisibilityChange, visibility="
                                        + visibility);
                        if (mOnlinePlayer == null
                                || !OnlinePlayHelper
                                        .isLandOrientation(getActivity())) {
                            MyLog.d(TAG,
                                    "onSystemUiVisibilityChange, not land orientation, return!");
                            return;
                        }

                        if (mOnlinePlayer.isPlayingAdvert()
                                || !mOnlinePlayer.isPlaying()) {
                            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                                MyLog.d(TAG,
                                        "onSystemUiVisibilityChange, advert playing Or not "
                                                + "playing, removeNavigation!");
                                removeNavigation();
                            }
                            return;
                        }

                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            if (mFullBottomMenuBar.isShown()) {
                                showControlBarLand(false);
                            }
                            if (mScreenLocked && mLockScreen.isShown()) { // 如果是锁屏，并且固定按钮那也显示，那么也把它隐藏起来
                                mLockScreen.setVisibility(View.GONE);
                            }
                        } else {
                            if (mScreenLocked) {
                                if (mFullBottomMenuBar.isShown()) {
                                    showControlBarLand(false);
                                }
                                showLockScreen();
                            } else {
                                showControlBarLand(true);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is read before super.onCreate; setup uses it later.
        Intent mIntent = getIntent();
        super.onCreate(savedInstanceState);
        // A recreated instance or one made while a release is pending finishes at once instead of
        // building a second player.
        if (mBusy || savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.online_play_activity);
        initView();
        initLayoutParams();
        initListener();
        registerReceiver();
        adjustLayoutParams();
        // The cache list is cleared before this activity's requests add their URLs.
        CacheContorller.getInstance().clearCacheList();
        CacheContorller.getInstance().setFileCacheInUse(false);

        displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        // Width is the long side and height the short side, so gesture fractions use landscape
        // sizes whatever the start orientation.
        mScrollWidth = Math.max(displaySize.x, displaySize.y);
        mScrollHeight = Math.min(displaySize.x, displaySize.y);

        mAudiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudiomanager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        initBrightness();
        ScreenOnOffManager.getInstance().init(this);
        ScreenOnOffManager.getInstance().registerListener(
                mOnScreenOnOffListener);

        mUnitedDefs = OnlinePlayUtils.getUnitedDefinitions(this);
        MyLog.d(TAG, "onCreate, mUnitedDefs size = " + mUnitedDefs.size());

        mIsRotationEnabled = OnlinePlayUtils.isScreenRotationEnabled(this);
        // Watches the auto-rotate setting so sensor rotation can follow it while the activity
        // runs.
        this.getContentResolver().registerContentObserver(
                Settings.System
                        .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false, mRotationObserver);
        if (mIntent != null) {
            mAid = mIntent.getStringExtra("aid");
            mAlbumId = mIntent.getStringExtra("albumId");
            mTvId = mIntent.getStringExtra("tvId");
            mSource = mIntent.getIntExtra("source", 0);
            mOffLineTitle = mIntent.getStringExtra("title");
            mFromMini = mIntent.getBooleanExtra("frommini", false);
            mIsFromDownloadActivity = getIntent().getBooleanExtra(
                    "isFromDownloadActivity", false);
            mIsCurrentDownload = getIntent().getBooleanExtra(
                    "isCurrentDownload", false);

            String album_qipuId = mIntent.getStringExtra("album_qipuId");
            String tvId_qipuId = mIntent.getStringExtra("tvId_qipuId");

            // Other player activities are exited before this one is set up, leaving this one
            // registered alone.
            finishOtherPlayerActivitys();

            int screenOrientation = mIntent.getIntExtra("orientation", 0);

            // mLastOrientation still holds its constructor value (portrait) here, so this branch
            // runs when the orientation extra equals Configuration.ORIENTATION_PORTRAIT; with
            // force false, changeToFullScreen succeeds only for offline or mini starts.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
                    || mLastOrientation != Configuration.ORIENTATION_PORTRAIT) {
                if (!OnlinePlayHelper.isLandOrientation(this)) {
                    int playScreenHeight = OnlinePlayUtils.getPlayerPortraitHeight(this);
                    mPlayScreen.setTag(playScreenHeight);
                }
                changeToFullScreen(
                        mLastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                        mLastOrientation != Configuration.ORIENTATION_PORTRAIT);
                mPlayScreen.setBackgroundColor(getResources().getColor(
                        R.color.black_color));
            }

            mPlayRecord = OnlinePlayHelper.readPlayRecordFavorite(this, mAid);
            // A saved record decides the tab, episode and source, except for offline playback of a
            // downloaded episode, which keeps the intent's ids.
            if (mPlayRecord != null
                    && !(mIsFromDownloadActivity && mIsCurrentDownload)) {
                mCurrentPlayTab = mPlayRecord.getPlayTab();
                mTvId = mPlayRecord.getTvId();
                mSource = mPlayRecord.getSource();
            }

            mCurrentPlayPage = OnlinePlayUtils.getEpisodePageByAid(null);
            MyLog.d(TAG, "mAid=" + mAid + ",mAlbumId=" + mAlbumId + ",tvid="
                    + mTvId + ",isFromDownload=" + mIsFromDownloadActivity
                    + ", mIsCurrentDownload=" + mIsCurrentDownload
                    + ",mSource=" + mSource + ", mCurrentPlayTab="
                    + mCurrentPlayTab + " mPlayRecord "
                    + ((mPlayRecord != null) ? mPlayRecord.getPlayTime() : 0));
            MyLog.d(TAG, "album_qipuId " + album_qipuId + " tvId_qipuId "
                    + tvId_qipuId);
            // Offline playback of a downloaded episode starts at once from the intent data,
            // without waiting for the detail response.
            if (mIsFromDownloadActivity && mIsCurrentDownload) {
                SourceToId sid = new SourceToId(new SourceType(mSource),
                        mAlbumId, mTvId, null);
                EpisodeInfo info;
                mCurrentPlayTab = mIntent.getStringExtra("tab");
                VideoData vData = new VideoData();
                vData.albumId = mAlbumId;
                vData.tvId = mTvId;
                vData.album_qipuId = album_qipuId;
                vData.video_qipuId = tvId_qipuId;
                vData.source = new SourceType(mSource);

                vData.videoName = mOffLineTitle;
                vData.horImg = mIntent.getStringExtra("imgUrl");

                info = new EpisodeInfo(vData, 0, sid);
                mPlayingEpisodeInfo = info;

                if (mPlayRecord != null) {
                    // A record for another episode does not apply, so this one starts at 0.
                    if (!mPlayRecord.getTvId().equalsIgnoreCase(mTvId)) {
                        MyLog.d(TAG, "onCreate, mPlayRecord setPlayTime 0");
                        mPlayRecord.setPlayTime(0);
                    }
                    mPlayProgress = new PlayProgress(mPlayRecord.getDuration(),
                            mPlayRecord.getPlayTime(), 0);
                    info.setPlayTime(mPlayRecord.getPlayTime());
                }
                if (mOffLineTitle != null) {
                    setTitle(mOffLineTitle);
                }
                startToPlay(sid, (mPlayRecord != null) ? mPlayRecord
                        .getPlayTime() : 0);
            }

            // The URL asks for the saved tab first, then a saved page, then the default detail.
            mCurrentSelectedTab = mCurrentPlayTab;
            if (mCurrentPlayTab != null) {
                mUrl = URLInterfaceManager.getVideoDetailUrlByAidTab(mAid,
                        mCurrentPlayTab);
            } else if (mCurrentPlayPage != 0) {
                mUrl = URLInterfaceManager.getVideoDetailUrlByAidPage(mAid,
                        mCurrentPlayPage);
            } else {
                mUrl = URLInterfaceManager.getVideoDetailUrlByAid(mAid);
            }

            getJsonObjectString(mUrl, MSG_USE_JASON_VALUE);
        }

        MiniVideoPlayerService.checkAndStopMiniPlayer(true, true); // 来到OnlineActivity都没必要再占用小窗了
    }

    private void finishOtherPlayerActivitys() {
        // Exits each registered player activity, empties the list and registers this one;
        // onDestroy removes it again.
        List<OnlinePlayerActivity> playerActivities = VideoApplication
                .getInstance().getOnlinePlayerActivities();
        if (playerActivities.size() > 0) {
            for (OnlinePlayerActivity onlinePlayerActivity : playerActivities) {
                onlinePlayerActivity.onExit();
            }
            playerActivities.clear();
        }
        playerActivities.add(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        MyLog.d(TAG, "onKeyUp-keyCode = " + keyCode);
        // Media keys are consumed and do nothing; only the headset hook toggles playback.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_MEDIA_STOP:
        case KeyEvent.KEYCODE_MEDIA_NEXT:
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        case KeyEvent.KEYCODE_MEDIA_PLAY:
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            break;

        case KeyEvent.KEYCODE_HEADSETHOOK:
            // The hook is ignored until the video is prepared and while the window lacks focus.
            if (!mIsVideoPrepared || mPlayingEpisodeInfo == null
                    || !hasWindowFocus()) {
                break;
            }
            if (mIsAllEpisodesPlayOver) {
                SourceToId sid = mPlayingEpisodeInfo.getCurrentSourceToId();
                startToPlay(sid, 0);
            } else {
                playOrPause();
            }
            break;

        default:
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    private boolean retryPareUrl(VolleyError error) {
        mReloadCount++;
        MyLog.d(TAG, "retryPareUrl, error=" + error + ", mReloadCount="
                + mReloadCount);
        // With mReloadCount rising 1, 2, 3, the first two failures retry and the third gives up,
        // three requests in all.
        if (mReloadCount >= 3) {
            return false;
        }
        MyLog.e(TAG,
                "getJsonObjectString reLoad when failed at First time!!mUrl="
                        + mUrl);
        // A retry always re-requests mUrl with MSG_USE_JASON_VALUE, whatever url and msg the failed request
        // used.
        getJsonObjectString(mUrl, MSG_USE_JASON_VALUE);
        return true;
    }

    private void getJsonObjectString(String url, final int msg) {
        MyLog.d(TAG, "getJsonObjectString, url=" + url);
        // Registers the URL with the cache controller before the request.
        CacheContorller.getInstance().addCacheList(url);
        RequestQueue mQueue = VideoApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        MyLog.d(TAG, "getJsonObjectString Thread");
                        MyThreadPool.submit(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getJsonValue(response.optJSONObject("data"),
                                        msg);
                            }

                        }));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLog.e(TAG, "error = " + error);
                        // Offline playback falls back to the cached detail JSON of mUrl when the
                        // detail request fails.
                        if (mIsFromDownloadActivity && mIsCurrentDownload
                                && msg == MSG_USE_JASON_VALUE) {
                            // Offline playback: fall back to the cached detail data
                            MyThreadPool.submit(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject = CacheContorller
                                            .getInstance()
                                            .getJosnObjectFromFile(mUrl);
                                    getJsonValue(
                                            jsonObject.optJSONObject("data"), MSG_USE_JASON_VALUE);
                                }

                            }));
                        } else {
                            // Only the detail request is retried; a failed page request ends its
                            // pending state so paging can start again.
                            if (msg != MSG_USE_JASON_VALUE) {
                                // A failed page request decrements the page counter the scroll
                                // listener advanced, so the same page is asked for again later.
                                if ((msg == MSG_INIT_DOWNLOAD_DATA || msg == MSG_REFRESH_EPISODE_PAGE_DATA) && mRefreshPageView != null) {
                                    if (msg == MSG_REFRESH_EPISODE_PAGE_DATA) {
                                        if ((Integer) mRefreshPageView.getTag(R.id.tag2) == 0) {
                                            mCurrentPlayPage--;
                                        } else {
                                            mCurrentDownloadPage--;
                                        }
                                    }
                                    mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                                    mRefreshPageView = null;
                                    mIsLoadingPage = false;
                                }
                                return;
                            }
                            // Detail request failures retry first; only when retries are used up
                            // is the error text shown.
                            if (retryPareUrl(error)) {
                                return;
                            }
                            changeLoadingProgress(false);
                            if (error instanceof NetworkError) { // Network
                                                                 // related
                                                                 // errors
                                MyLog.d(TAG, "NetworkError");
                                showNoNetwork();
                            } else if (error instanceof ServerError) { // Server
                                                                       // errors
                                MyLog.d(TAG, "ServerError");
                                showNoNetwork();
                            } else if (error instanceof AuthFailureError) { // Authentication
                                                                            // errors
                                MyLog.d(TAG, "AuthFailureError");
                                showNoNetwork();
                            } else if (error instanceof ParseError) { // data
                                                                      // parsing
                                                                      // errors
                                MyLog.d(TAG, "ParseError");
                                showNoNetwork();
                            } else if (error instanceof NoConnectionError) { // no
                                                                             // network
                                                                             // connection
                                MyLog.d(TAG, "NoConnectionError");
                                showNoNetwork();
                            } else if (error instanceof TimeoutError) { // Connection
                                                                        // Timeout
                                                                        // error
                                MyLog.d(TAG, "TimeoutError");
                                showNoNetwork();
                            }
                        }

                    }
                }) {
        };
        // Responses may be cached by Volley, and the TAG tag marks every request from this
        // activity.
        jsObjRequest.setShouldCache(true);
        jsObjRequest.setTag(TAG);
        mQueue.add(jsObjRequest);
        mQueue.start();
    }

    private void getJsonValue(JSONObject jsonObject, int msg) {
        // Runs on a pool thread; a missing data object still sends the message with a null detail,
        // which each handler case deals with.
        VideoDetail videoDetail = null;
        if (jsonObject != null) {
            videoDetail = new VideoDetail();
            videoDetail.parse(jsonObject);
        } else {
            MyLog.d(TAG, "getJsonValue, jsonObject == null");
        }
        mHandler.obtainMessage(msg, videoDetail).sendToTarget();
    }

    private void changeLoadingProgress(boolean b) {
        // false hides the loading text; true shows it with the loading message.
        mLoadingDetailText.setText(R.string.online_play_loading_detail_text);
        mLoadingDetailText.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void showNoNetwork() {
        // Reuses the loading text view to show the network error message.
        mLoadingDetailText.setText(R.string.network_error);
        mLoadingDetailText.setVisibility(View.VISIBLE);
    }

    protected void useJsonValue(VideoDetail videoDetail) {
        // With no episodes the activity returns the aid as its result and finishes a second later;
        // offline playback of a downloaded episode keeps playing instead.
        if (videoDetail == null || videoDetail.episodes == null
                || videoDetail.episodes.size() <= 0) {
            MyLog.d(TAG, "useJsonValue, no episodes data, return!");
            if (mIsFromDownloadActivity && mIsCurrentDownload) {
                return;
            }
            VideoUtils.showToast(this, R.string.video_lost);
            Intent data = new Intent();
            data.putExtra("aid", mAid);
            this.setResult(Activity.RESULT_OK, data);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        MyLog.d(TAG, "run, finish activity!");
                        finish();
                    }
                }
            }, 1000);
            return;
        }
        MyLog.d(TAG, "useJsonValue, begin!");
        VideoUtils.addUserActionForOnlineVideoPlay(getActivity(), videoDetail.categoryId);

        // initData picks mPlayingEpisodeInfo; a null result here means no episode could be chosen,
        // so the activity finishes.
        initData(videoDetail);
        FavoriteStateManager.getInstance().setFavorite(false);
        if (mPlayingEpisodeInfo == null) {
            MyLog.e(TAG, "useJsonValue return! mPlayingEpisodeInfo = null");
            finish();
            return;
        }

        // The record's source and tvId override the chosen episode's current source, and its play
        // time becomes the start position.
        if (mPlayRecord != null
                && !(mIsFromDownloadActivity && mIsCurrentDownload)) {
            SourceToId sourceToId = mPlayingEpisodeInfo.getCurrentSourceToId();
            sourceToId.setSourceType(mPlayRecord.getSource());
            sourceToId.tvId = mPlayRecord.getTvId();
            mPlayingEpisodeInfo.setCurrentSourceToId(sourceToId);
            mPlayingEpisodeInfo.setPlayTime(mPlayRecord.getPlayTime());

            FavoriteStateManager.getInstance().setFavorite(
                    mPlayRecord.isFavorite());
        }
        checkInitVideoSourceButton();
        // Left and right margins for the source button in the title bar.
        int[] margin = { mVideoSourceButtonRightMargin, 0,
                mVideoSourceButtonRightMargin, 0 };
        mTitleBar.setOptionView(mVideoSourceButton, margin);

        setTitle(mPlayingEpisodeInfo.getTitle());
        setVideoSourceButtonIcon(mPlayingEpisodeInfo.getCurrentSourceType()
                .getType());
        setDetailItemText();
        mLoadingDetailText.setVisibility(View.GONE);
        checkNextEpisodeButton();
        mFavoriteButton.setSelected(FavoriteStateManager.getInstance()
                .isFavorite());
        if (mShowType == 1) {
            mEpisodeGridView = (HeaderFooterGridView) findViewById(R.id.gv_episode);
            // Headers are added only when missing, so running this again does not stack copies.
            if (mEpisodeGridView.getHeaderViewCount() < 1) {
                mEpisodeGridView.addHeaderView(mEpisodeHeaderView, null, false);
            }
            if (mDownloadGridView.getHeaderViewCount() < 1) {
                mDownloadGridView.addHeaderView(mEpisodeDownloadHeaderView,
                        null, false);
            }

            mDownloadGridView.setOnScrollListener(mPageOnScrollListener);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDownloadGridView
                    .getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, R.id.option_menu_bottom);
            mDownloadGridView.setLayoutParams(lp);
        } else {
            mEpisodeListView = (ListView) findViewById(R.id.lv_episode);
            if (mEpisodeListView.getHeaderViewsCount() < 1) {
                mEpisodeListView.addHeaderView(mEpisodeHeaderView, null, false);
            }
            // Only show type 0 is paged; tabbed lists load per tab instead.
            if (mShowType == 0) {
                mEpisodeListView.setOnScrollListener(mPageOnScrollListener);
            }
            if (mDownloadListView.getHeaderViewsCount() < 1) {
                mDownloadListView.addHeaderView(mEpisodeDownloadHeaderView,
                        null, false);
            }

            mDownloadListView.setOnScrollListener(mPageOnScrollListener);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDownloadListView
                    .getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, R.id.option_menu_bottom);
            mDownloadListView.setLayoutParams(lp);

        }
        setEpisodeAdapter();
        // Online start: Wi-Fi plays at once, mobile data asks first, no network does nothing here.
        if (!mIsFromDownloadActivity || !mIsCurrentDownload) {
            if (NetworkUtils.isWiFiValid()) {
                firstPlayVideo();
            } else if (NetworkUtils.isMobileValid()) {
                showMobileNetworkDialog(true);
            }
        }
        // Download states are refreshed 50 ms later, after the lists exist.
        updateDownLoadViews(50, false);
        MyLog.d(TAG, "useJsonValue, end!");
    }

    private void refreshEpisodeTabData(VideoDetail videoDetail) {
        // The tab's data is cached even when the user has already moved to another tab, and shown
        // only if it is still selected.
        LinkedList<EpisodeInfo> tabData = setupEpisodeInfos(videoDetail);
        String tab = (videoDetail != null && videoDetail.tab != null) ? videoDetail.tab : mCurrentSelectedTab;
        mDataPool.put(tab, tabData);
        if (!TextUtils.equals(tab, mCurrentSelectedTab)) {
            return;
        }
        mSelectedEpisodeTabData = tabData;
        EpisodeAdapter adapter = (mShowType == 1) ? mPlayGridAdapter : mPlayVarietyAdapter;
        adapter.setEpisodeData(mSelectedEpisodeTabData);
    }

    private void refreshNextEpisodeTabData(VideoDetail videoDetail) {
        // The next tab's data becomes both the playing and the shown list, and is cached under
        // mCurrentPlayTab.
        mPlayEpisodeData = setupEpisodeInfos(videoDetail);
        mSelectedEpisodeTabData = mPlayEpisodeData;
        mDataPool.put(mCurrentPlayTab, mPlayEpisodeData);

        EpisodeAdapter adapterLand = (mShowType == 1) ? mPlayGridAdapterLand : mPlayListAdapterLand;
        if (adapterLand != null) {
            adapterLand.setEpisodeData(mPlayEpisodeData);
        }
        EpisodeAdapter adapter = (mShowType == 1) ? mPlayGridAdapter : mPlayVarietyAdapter;
        if (adapter != null) {
            adapter.setEpisodeData(mPlayEpisodeData);
        }

        if ((mEpisodeTabs != null) && (mEpisodeTabs.size() > 1)) {
            mEpisodeNumberTabBar.setTabSelected(mCurrentPlayTab);
        }
    }

    private void refreshEpisodePageData(VideoDetail videoDetail) {
        LinkedList<EpisodeInfo> newEntries = setupEpisodeInfos(videoDetail);

        // tag2 tells whether the page belongs to the play list (0) or the download list.
        int tabIndex = (Integer) mRefreshPageView.getTag(R.id.tag2);
        LinkedList<EpisodeInfo> mainData = (LinkedList<EpisodeInfo>) ((tabIndex == 0) ? mPlayEpisodeData
                : mDownloadEpisodeData);

        // New entries are appended to the existing list; if that list is null nothing is appended
        // and the adapter receives null.
        if (mainData != null) {
            OnlinePlayUtils.appendEpisodeData(mainData, newEntries);
        }

        mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        EpisodeAdapter adapter = (EpisodeAdapter) mRefreshPageView.getTag(R.id.tag1);
        adapter.setEpisodeData(mainData);

        mRefreshPageView = null;
        mIsLoadingPage = false;

    }

    @Override
    protected void onDestroy() {
        MyLog.e(TAG, "onDestroy ");
        super.onDestroy();

        try {
            // Dialogs are dismissed so none outlives the window.
            dismissNetworkDialogs();

            if ((mVideoErrorDialog != null) && mVideoErrorDialog.isShowing()) {
                mVideoErrorDialog.dismiss();
            }

            ScreenOnOffManager.getInstance().unregisterListener(mOnScreenOnOffListener);
            ScreenOnOffManager.getInstance().destroy(this);
            VideoApplication.getInstance().getOnlinePlayerActivities().remove(this);

            if (mUnitedDefs != null) {
                MyLog.d(TAG, "onDestroy, mUnitedDefs size=" + mUnitedDefs.size());
                OnlinePlayUtils.saveUnitedDefinitions(this, mUnitedDefs);
            }

            if (mOnlinePlayer != null) {
                // mBusy stays true while the pool thread releases the player and the main thread
                // removes the video view. mOnlinePlayer becomes null here, before release.
                mBusy = true;
                // A local copy is handed to the pool thread because the field is cleared at once.
                final OnlinePlayer player = mOnlinePlayer;
                mOnlinePlayer = null;
                MyThreadPool.submit(new Runnable() {

                    @Override
                    public void run() {
                        // Stop playing, release decode resource
                        player.release();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                removeVideoView();
                                mBusy = false;
                            }
                        });
                        MyLog.d(TAG, "onDestroy, MyThreadPool ");
                    }
                });
            }

            // Both broadcast registrations of mReceiver are removed together.
            unRegisterReceiver();
            getContentResolver().unregisterContentObserver(mRotationObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        IntentFilter shutdown_filter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
        IntentFilter user_present_filter = new IntentFilter("android.intent.action.USER_PRESENT");
        // One receiver serves two filters; a single unregisterReceiver call removes both
        // registrations.
        registerReceiver(mReceiver, shutdown_filter);
        registerReceiver(mReceiver, user_present_filter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStart() {
        MyLog.d(TAG, "onStart ");
        super.onStart();
        // 在保持屏幕常亮的时候，要用有上下文的方法
        OnlinePlayHelper.keepScreenOn(this);
        // Player events are handled only between onStart and onStop.
        OnlinePlayManager.getInstance().addOnPlayListener(mOnlinePlayListener);
        requestAudioFocus();
    }

    @Override
    protected void onStop() {
        MyLog.d(TAG, "onStop ");
        super.onStop();

        // 在解除保持屏幕常亮的时候，要用有上下文的方法
        OnlinePlayHelper.keepScreenOff(this);
        OnlinePlayManager.getInstance().removeOnPlayListener(mOnlinePlayListener);

        abandonAudioFocus();
        mHasAudioFocus = false;

        // Only the type 2 player is stopped when the activity leaves the screen.
        if (mOnlinePlayer != null && mOnlinePlayer.getType() == 2) {
            mOnlinePlayer.stop();
        }
        // switch to portrait but keep the last orientation for onRestart
        int temp = mLastOrientation;
        changeToPortraitScreen();
        mLastOrientation = temp;
    }

    @Override
    protected void onRestart() {
        MyLog.d(TAG, "onRestart, mLastOrientation=" + mLastOrientation);
        super.onRestart();

        // 从小广告页面回来时，关闭中插广告页面
        if (mOnlinePlayer != null && mOnlinePlayer.isMidAdPagePresent()) {
            mOnlinePlayer.closeMidAdPage();
        }

        // restore the landscape orientation left in onStop
        if (mLastOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            changeToFullScreen(mLastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MyLog.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Stores the orientation under "lastOrientation" in the saved state.
        outState.putInt("lastOrientation", mLastOrientation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // start playing once the window has focus
        if (mOnlinePlayer != null && (!mLifeCyclePaused) && hasFocus && !mIsPlayPaused) {
            MyLog.d(TAG, "onWindowFocusChanged, mLifeCyclePaused =" + mLifeCyclePaused + ", hasFocus=" + hasFocus);
            if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                MyLog.d(TAG, "onWindowFocusChanged, mKeyguardManager.isKeyguardLocked="
                        + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock="
                        + mIsReadyToPlayOnKeyguardUnLock);
                // With the keyguard up, playback is disabled and deferred until USER_PRESENT.
                if (!mKeyguardManager.isKeyguardLocked()) {
                    // request audio focus
                    MyLog.d(TAG, "onWindowFocusChanged, mHasAudioFocus = " + mHasAudioFocus);
                    if (!mHasAudioFocus) {
                        requestAudioFocus();
                    }
                    mOnlinePlayer.start();
                    OnlinePlayManager.getInstance().notifyPlayEvent(109, null);
                } else {
                    mIsReadyToPlayOnKeyguardUnLock = true;
                    // do not play if keyguard locked
                    mOnlinePlayer.setPlayEnable(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        MyLog.d(TAG, "onResume");
        super.onResume();
        UserActionStatistics.onResume(this);

        IntentFilter leatherFilter = new IntentFilter("com.oppo.intent.action.ACTION_LEATHER_STATE_CHANGED");
        // The leather receiver lives only between onResume and onPause.
        registerReceiver(mLeatherReceiver, leatherFilter);

        mLifeCyclePaused = false;

        // restore the lock state saved in onPause
        lockScreen(mLastScreenLocked);
        // While the error dialog shows, playback, sensor and network callback are left untouched.
        if (mVideoErrorDialog == null || !mVideoErrorDialog.isShowing()) {
            // On Wi-Fi any network dialog is closed and playback resumes, unless the keyguard is
            // up.
            if (NetworkUtils.isWiFiValid()) {
                dismissNetworkDialogs();
                if (mOnlinePlayer != null) {
                    mOnlinePlayer.onLifeCycleResume();
                    if (!mKeyguardManager.isKeyguardLocked()) {
                        play();
                    } else {
                        mIsReadyToPlayOnKeyguardUnLock = true;
                        // do not play if keyguard locked
                        mOnlinePlayer.setPlayEnable(false);
                    }
                }
            } else if ((mMobileNetworkDialog != null) && mMobileNetworkDialog.isShowing()) {
                // wait for the user to answer the mobile network dialog
            } else if ((mNoNetworkDialog != null) && mNoNetworkDialog.isShowing()) {
            } else {
                // Reached on mobile data or no network with no dialog showing; playback resumes as
                // on Wi-Fi.
                if (mOnlinePlayer != null) {
                    mOnlinePlayer.onLifeCycleResume();
                    if (!mKeyguardManager.isKeyguardLocked()) {
                        play();
                    } else {
                        mIsReadyToPlayOnKeyguardUnLock = true;
                        // do not play if keyguard locked
                        mOnlinePlayer.setPlayEnable(false);
                    }
                }
            }
            MyLog.d(TAG, "onResume, mKeyguardManager.isKeyguardLocked="
                    + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock="
                    + mIsReadyToPlayOnKeyguardUnLock);

            // Sensor rotation comes back only when enabled, not locked and not offline.
            if (!mIsFromDownloadActivity && mIsRotationEnabled && !mScreenLocked) {
                mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            NetworkStatusMonitor.getInstance(getBaseContext()).registerCallback(this.mServiceCallback);
        }
    }

    @Override
    protected void onPause() {
        MyLog.d(TAG, "onPause ");
        super.onPause();
        UserActionStatistics.onPause(this);
        unregisterReceiver(mLeatherReceiver);

        mLifeCyclePaused = true;
        // A deferred keyguard start is cancelled once the activity pauses.
        mIsReadyToPlayOnKeyguardUnLock = false;
        dismissPopupWindowsLand();
        if (mPlayProgress != null) {
            // Coming from the download tab with zero progress, playback is paused and the method
            // returns early. That also skips saving the play record, storing the lock state and
            // unregistering the sensor; the network callback is still removed.
            if (mIsFromDownloadActivity && (mPlayProgress.getProgress() == 0)) {
                // from downloadTab, do not update progress if not play
                if (mOnlinePlayer != null) {
                    pause();
                    mOnlinePlayer.onLifeCyclePause();
                }
                NetworkStatusMonitor.getInstance(getBaseContext()).removeCallback(this.mServiceCallback);
                return;
            } else {
                // Saves progress so the episode resumes here next time.
                OnlinePlayHelper.addPlayRecordFavor(this, true, mPlayingEpisodeInfo, mAid,
                        mPlayProgress, mCurrentPlayTab);
            }
        }

        // used to keep the locked show after back
        mLastScreenLocked = mScreenLocked;
        // Unlocks while paused; onResume applies the saved lock state again.
        lockScreen(false);

        if (mOnlinePlayer != null) {
            pause();
            mOnlinePlayer.onLifeCyclePause();
        }
        if (!mIsFromDownloadActivity) {
            mSensorManager.unregisterListener(mSensorEventListener); // all sensors
        }

        NetworkStatusMonitor.getInstance(getBaseContext()).removeCallback(this.mServiceCallback);

    }

    @Override
    public void onBackPressed() {
        // While locked, back does nothing.
        if (mScreenLocked) {
            MyLog.d(TAG, "onBackPressed, mScreenLocked is true!");
        } else if (mOnlinePlayer != null && mOnlinePlayer.isMidAdPagePresent()) {
            MyLog.d(TAG, "onBackPressed, close middle advert page");
            mOnlinePlayer.closeMidAdPage();
        } else {
            MyLog.d(TAG, "onBackPressed ");
            if (!mIsFromDownloadActivity) {
                // Each step that closes something ends the handling: landscape first, then the
                // definition popup, the download panel and the source popup; offline mode goes
                // straight to exit.
                if (changeToPortraitScreen()) {
                    // Marks that the user chose portrait, so the sensor will not force landscape
                    // again until the device is held upright.
                    mIsKeepPortraitScreen = true;
                    return;
                }
                if (dismissDefinitionPopup()) {
                    return;
                }

                if (hideDownloadGridView()) {
                    return;
                }

                if (dismissVideoSourceListWindow()) {
                    return;
                }
            }

            onExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.d(TAG, "onConfigurationChanged, " + newConfig.orientation);
        if (mOnlinePlayer != null) {
            // Landscape re-applies the margins that make room for the navigation bar before
            // telling the player.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adjustLayoutParams();
                mOnlinePlayer.onConfigurationChanged(true);
            } else {
                mOnlinePlayer.onConfigurationChanged(false);
            }
        }
    }

    // keep the full screen button and the lock icon clear of the navigation bar
    private void adjustLayoutParams() {
        // Edits the existing params objects in place; the new margins take effect on the next
        // layout pass.
        RelativeLayout.LayoutParams mFullScreenLayoutParams = (RelativeLayout.LayoutParams) mFullScreen
                .getLayoutParams();
        ViewGroup.MarginLayoutParams mLockScreenLayoutParams = (ViewGroup.MarginLayoutParams) mLockScreen
                .getLayoutParams();
        int screenOrientation = getResources().getConfiguration().orientation;
        mFullScreenLayoutParams.rightMargin = NavigationUtils.getNaviBarHeight(this);
        mFullScreenLayoutParams.bottomMargin = 0;
        // Adds the navigation bar height to the base margin read once in initLayoutParams, so
        // repeated calls do not grow it.
        mLockScreenLayoutParams.rightMargin = mLockScreenRightMargin + NavigationUtils.getNaviBarHeight(this);
        MyLog.d(TAG, "adjustLayoutParams, mFullScreenLayoutParams.rightMargin=" + mFullScreenLayoutParams.rightMargin);
    }

    private void initLayoutParams() {
        ViewGroup.MarginLayoutParams mLockScreenLayoutParams = (ViewGroup.MarginLayoutParams) mLockScreen
                .getLayoutParams();
        // Read once before adjustLayoutParams runs, keeping the layout's own margin as a fixed
        // base.
        mLockScreenRightMargin = mLockScreenLayoutParams.rightMargin;
    }

    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mPlayScreen = (RelativeLayout) findViewById(R.id.rl_play_screen);
        mPlayerVideoView = (OppoOnlineVideoView) findViewById(R.id.player_video_view);
        mControlPannel = (RelativeLayout) findViewById(R.id.rl_control_pannel);
        mPlayPauseButton = (ImageView) findViewById(R.id.iv_play_pause_button);
        mFullScreenButton = (ImageView) findViewById(R.id.iv_full_screen_button);
        mProgressTime = (TextView) findViewById(R.id.tv_progress_duration);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mFullScreen = (RelativeLayout) findViewById(R.id.rl_full_screen);

        mFullTopMenuBar = (RelativeLayout) findViewById(R.id.rl_full_screen_top_bar);
        RelativeLayout.LayoutParams topMenuBarParams = (RelativeLayout.LayoutParams) mFullTopMenuBar.getLayoutParams();
        // The top bar height includes the status bar height, since the bar is drawn under it in
        // full screen.
        topMenuBarParams.height = getResources().getDimensionPixelSize(R.dimen.online_play_full_screen_top_bar_height)
                + OnlinePlayUtils.getStatusBarHeight();
        mFullTopMenuBar.setLayoutParams(topMenuBarParams);
        int topMenuBarPaddingTop = getResources().getDimensionPixelSize(R.dimen.online_play_full_screen_top_bar_padding_top);
        mFullTopMenuBar.setPadding(0, topMenuBarPaddingTop, 0, 0);
        mFullTopMenuBar.setVisibility(View.GONE);
        mFullBottomMenuBar = (RelativeLayout) findViewById(R.id.rl_full_screen_bottom_bar);
        mFullBottomMenuBar.setVisibility(View.GONE);
        mFullPausedLayout = (RelativeLayout) findViewById(R.id.rl_full_paused_bg);
        mFullPausedLayout.setOnClickListener(mOnClickListener);
        mTitleLand = (TextView) findViewById(R.id.tv_title_land);
        mTitleLand.setOnTouchListener(mViewTouchListener);
        mPlayPauseButtonLand = (ImageView) findViewById(R.id.iv_play_pause_button_land);
        mPlayPauseButtonLand.setOnTouchListener(mViewTouchListener);
        mNextEpisode = (ImageView) findViewById(R.id.iv_next_episode);
        mNextEpisode.setOnTouchListener(mViewTouchListener);
        mElapsedTime = (TextView) findViewById(R.id.tv_progress_land);
        mTotalTime = (TextView) findViewById(R.id.tv_duration_land);
        mSeekBarLand = (SeekBar) findViewById(R.id.seek_bar_land);
        mSeekBarLand.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mDefinitionButtonLand = (TextView) findViewById(R.id.tv_choose_definition);
        mDefinitionButtonLand.setOnTouchListener(mViewTouchListener);
        mChooseEpisodeButton = (TextView) findViewById(R.id.tv_choose_episode);
        mChooseEpisodeButton.setOnTouchListener(mViewTouchListener);
        mMoreOptionButton = (ImageView) findViewById(R.id.iv_more_option);
        mMoreOptionButton.setOnTouchListener(mViewTouchListener);
        mMini_player = (ImageView) findViewById(R.id.iv_mini_player);
        mUnLockScreen = (ImageView) findViewById(R.id.iv_unlock_screen);
        mLockScreen = (ImageView) findViewById(R.id.iv_lock_screen);
        mProgressView = findViewById(R.id.ll_progress);
        mVolBrightLayout = findViewById(R.id.volbright_layout);
        mVolumeBrightView = (ImageView) findViewById(R.id.volume_bright);
        mVolBrightPercent = (TextView) findViewById(R.id.percent);
        mScrollDuration = (TextView) findViewById(R.id.scroll_duration);
        // Inflated without a parent; used as the custom view of the lock toasts.
        mLockTxtScreenTip = (TextView) getLayoutInflater().inflate(R.layout.lock_txt_screen_tip, null);
        mLoadingDetailText = (TextView) findViewById(R.id.tv_loading_detail);
        mGestureDetector = new GestureDetector(this, mOnGestureListener);
        // Long press is off so a held finger becomes a scroll gesture.
        mGestureDetector.setIsLongpressEnabled(false);

        // Must run before mDefinitionButton is used below, since it inflates the header holding
        // that button.
        initDownloadDialogView();
        mTitleBar.removeBottomLine();
        mDefinitionButton.setVisibility(View.INVISIBLE);
        mDefinitionButton.setOnClickListener(mOnClickListener);
        mPlayScreen.setClickable(true);
        mPlayScreen.setOnTouchListener(mOnTouchListener);
        mPlayPauseButton.setOnClickListener(mOnClickListener);
        mFullScreenButton.setOnClickListener(mOnClickListener);
        mMini_player.setOnTouchListener(mViewTouchListener);
        mUnLockScreen.setOnTouchListener(mViewTouchListener);
        mLockScreen.setOnClickListener(mOnClickListener);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // The portrait player height is stored in the play screen's tag; the source popup uses it
        // as its height.
        int playScreenHeight = OnlinePlayUtils.getPlayerPortraitHeight(this);
        mPlayScreen.setTag(playScreenHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayScreen.getLayoutParams();
        params.height = playScreenHeight;
        mPlayScreen.setLayoutParams(params);

        mEpisodeHeaderView = getLayoutInflater().inflate(R.layout.online_play_episode_list_grid_header, null);

        // The detail and action buttons live in the list header, so they scroll with the episodes.
        mOfflineButton = (TextView) mEpisodeHeaderView.findViewById(R.id.iv_offline);
        mFavoriteButton = (TextView) mEpisodeHeaderView.findViewById(R.id.iv_favorite);
        mFirstDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_first_detail_item);
        mSecondDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_second_detail_item);
        mThirdDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_third_detail_item);
        mForthDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_forth_detail_item);
        mFifthDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_fifth_detail_item);
        mBriefDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_brief);
        mMoreDetailButton = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_more_detail);
        mEpisodeNumberTabBar = (EpisodeRangeTabBar) mEpisodeHeaderView.findViewById(R.id.episode_tab_bar);


        mOfflineButton.setOnClickListener(mOnClickListener);
        mFavoriteButton.setOnClickListener(mOnClickListener);
        mBriefDetailItem.setMaxLines(2);
        mBriefDetailItem.setOnClickListener(mOnClickListener);
        mMoreDetailButton.setOnClickListener(mOnClickListener);
    }

    // show type 0: list, 1: grid, otherwise: variety list
    private void setEpisodeAdapter() {
        if (mShowType == 0) {
        	mPlayListAdapter = new EpisodeListAdapter(this, mPlayEpisodeData);
            mPlayListAdapter.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
            mPlayListAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_PLAY_NORMAL);
            mEpisodeListView.setVisibility(View.VISIBLE);
            mEpisodeListView.setAdapter(mPlayListAdapter);
            // tag1 holds the adapter so page loads know which adapter to refresh.
            mEpisodeListView.setTag(R.id.tag1, mPlayListAdapter);
        } else {
            if (mShowType == 1) {
                mPlayGridAdapter = new EpisodeGridAdapter(this, mPlayEpisodeData);
                mPlayGridAdapter.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
                mPlayGridAdapter.setGridMode(OnlinePlayConstants.EpisodeGridMode.PORT_PLAY);

                mEpisodeGridView.setVisibility(View.VISIBLE);
                mEpisodeGridView.setAdapter(mPlayGridAdapter);
                mEpisodeGridView.setTag(R.id.tag1, mPlayGridAdapter);
            } else {
                mPlayVarietyAdapter = new EpisodeListAdapter(this, mPlayEpisodeData);
                mPlayVarietyAdapter.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
                mPlayVarietyAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_PLAY_VARIETY);
                mEpisodeListView.setVisibility(View.VISIBLE);
                mEpisodeListView.setAdapter(mPlayVarietyAdapter);
                mEpisodeListView.setTag(R.id.tag1, mPlayVarietyAdapter);
            }
            // The tab bar appears only for albums with more than one tab.
            if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
                mEpisodeNumberTabBar.addTabs(mEpisodeTabs);
                mEpisodeNumberTabBar.setTabSelected(mCurrentPlayTab);
                mEpisodeNumberTabBar.setOnTabSelectedListener(new EpisodeRangeTabBar.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(View tab) {
                        EpisodeRangeTabBar.TabView tabView = (EpisodeRangeTabBar.TabView) tab.getTag();
                        EpisodeRangeTabBar.TabInfo tabInfo = tabView.getTabInfo();
                        mCurrentSelectedTab = tabInfo.tab;
                        // A cached tab shows at once; otherwise its detail is requested and shown
                        // in MSG_REFRESH_EPISODE_TAB_DATA.
                        mSelectedEpisodeTabData = mDataPool.get(mCurrentSelectedTab);
                        if (mSelectedEpisodeTabData != null) {
                            ((mShowType == 1) ? mPlayGridAdapter : mPlayVarietyAdapter)
                                    .setEpisodeData(mSelectedEpisodeTabData);
                        } else { // 请求分集数据
                            String url = URLInterfaceManager.getVideoDetailUrlByAidTab(mAid, mCurrentSelectedTab);
                            getJsonObjectString(url, MSG_REFRESH_EPISODE_TAB_DATA);
                        }
                    }

                });
            }
        }
    }

    private void startToPlay(SourceToId sourceToId, int startPosition) {
        // Cleared first so the sensor ignores readings while the player is rebuilt.
        mHasInitPlayer = false;
        int sourceType = sourceToId.source.getType();
        if (mOnlinePlayer != null) {
            // a Sohu player (type 2) is always recreated
            if (mOnlinePlayer.getType() != sourceType || sourceType == 2) {
                mOnlinePlayer.release();
                mOnlinePlayer = null;
                removeVideoView();
                initOnlinePlayer(sourceType);
            } else {
                MyLog.i(TAG, "startToPlay, has same type, no need release player!");
            }
        } else {
            initOnlinePlayer(sourceType);
        }
        String albumId = sourceToId.albumId;
        String vid = sourceToId.tvId;
        MyLog.d(TAG, "startToPlay, albumId=" + albumId + ",vid=" + vid + ",source=" + sourceToId.source.getType()
                + " startPosition " + startPosition);
        // checkCurrentDownloaded only ever sets the flag, so it is cleared before the check.
        mIsCurrentDownload = false;
        checkCurrentDownloaded(albumId, vid);
        mIsPreviewDownloaded = mIsCurrentDownload;
        if (mIsCurrentDownload) {
            // A finished download plays from the episode's download ids instead.
            albumId = mPlayingEpisodeInfo.getDownloadAlbumId();
            vid = mPlayingEpisodeInfo.getDownloadTvId();
        }
        mUnitedDefinition = OnlinePlayUtils.getUnitedDefinitonBySource(mUnitedDefs, sourceType);
        // When no preference is stored for the source, a default code is chosen by source type and
        // stored.
        if (mUnitedDefinition == -1) {
            mUnitedDefinition = (sourceType == 3) ? 333 : 222;
            OnlinePlayUtils.addUnitedDefinitionBySource(mUnitedDefs, sourceType, mUnitedDefinition);
        }
        // A local file is played with definition -1, the stored preference otherwise.
        int playDefinition = mIsCurrentDownload ? -1 : mUnitedDefinition;
        // A start from the mini player is handed over once, then the flag is cleared.
        if (!mFromMini) {
            mOnlinePlayer.doPlay(albumId, vid, startPosition, playDefinition);
        } else {
        	mFromMini = false;
        	mOnlinePlayer.doPlayFromMini(albumId, vid, startPosition, playDefinition);
        }
        showPlayUI();
        requestAudioFocus();
        mIsPlayPaused = false;
        // A start while paused, such as from a background callback, is paused at once.
        if (mLifeCyclePaused) {
            MyLog.d(TAG, "startToPlay, pause play because mLifeCyclePaused = true!");
            pause();
            mOnlinePlayer.onLifeCyclePause();
        }
        mOnlinePlayer.setPreferDefinition(OnlinePlayUtils.parseFromUnitedDefinition(this, sourceType, mUnitedDefinition));

        mOfflineButton.setEnabled(mIsAllowDownload);
        mIsAllEpisodesPlayOver = false;
        mHasInitPlayer = true;
        mIsVideoPrepared = false;
        mHasMeasuredTopMenuBarLand = false;
        mIsChangeDefinitionManual = false;
        // The spinner shows only for streamed playback while resumed.
        if (!mIsCurrentDownload && !mLifeCyclePaused) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        MyLog.d(TAG, "startToPlay, mIsCurrentDownload=" + mIsCurrentDownload);
        // Playback of a downloaded file hides more options, moves the unlock button to the right
        // edge and disables the definition button.
        if (mIsCurrentDownload) {
            mMoreOptionButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams unlockScreenParams = (RelativeLayout.LayoutParams) mUnLockScreen.getLayoutParams();
            unlockScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mUnLockScreen.setLayoutParams(unlockScreenParams);
            mDefinitionButtonLand.setText(getResources().getString(R.string.btn_download));
            mDefinitionButtonLand.setTextColor(getResources().getColor(R.color.white_text_color_disabled));
            mDefinitionButtonLand.setEnabled(false);
        } else {
            mMoreOptionButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams unlockScreenParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unlockScreenParams.addRule(RelativeLayout.CENTER_VERTICAL);
            unlockScreenParams.addRule(RelativeLayout.LEFT_OF, mMoreOptionButton.getId());
            unlockScreenParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.full_screen_top_bar_option_button_inter_space);
            mUnLockScreen.setLayoutParams(unlockScreenParams);
            mDefinitionButtonLand.setTextColor(getResources().getColor(R.color.white));
            mDefinitionButtonLand.setEnabled(true);
        }
        checkNextEpisodeButton();
    }

    // source type 1: iQiyi, 2: Sohu, 3: Tencent
    private void initOnlinePlayer(int sourceType) {
        MyLog.d(TAG, "initOnlinePlayer, type = " + sourceType);
        View videoView = null;
        switch (sourceType) {
            case 1:
                mOnlinePlayer = new IQiyiPlayer();
                // Each vendor view is built once with full-size layout params and reused on later
                // switches to that source.
                if (mIQiyiVideoView == null) {
                    RelativeLayout.LayoutParams iqiyiParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mIQiyiVideoView = new QIYIVideoView(this);
                    mIQiyiVideoView.setLayoutParams(iqiyiParams);
                }
                videoView = mIQiyiVideoView;
                break;
            case 2:
                mOnlinePlayer = new SohuPlayer();
                if (mValsaRoView == null) {
                    RelativeLayout.LayoutParams sohuParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mValsaRoView = new SohuScreenView(this);
                    mValsaRoView.setLayoutParams(sohuParams);
                }
                videoView = mValsaRoView;
                break;
            case 3:
                mOnlinePlayer = new TencentPlayer();
                if (mTencentVideoView == null) {
                    RelativeLayout.LayoutParams tencentParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mTencentVideoView = new TVK_PlayerVideoView(this);
                    mTencentVideoView.setLayoutParams(tencentParams);
                }
                videoView = mTencentVideoView;
                break;
            default:
                break;
        }
        // The container is emptied first so only the chosen vendor view is attached.
        mPlayerVideoView.removeAllViews();
        mPlayerVideoView.addView(videoView);
        mOnlinePlayer.init(this, videoView);
    }

    private void initDefinitionList() {
        // Needs mDownloadDefinition from handleDefinition, so the portrait picker cannot open
        // before the video is prepared.
        if (mDownloadDefinition == null) {
            MyLog.e(TAG, "mDownloadDefinition == null ");
            return;
        }
        if (mDefinitionInfos_port == null) {
            List<Integer> definitionList = null;
            if (mOnlinePlayer != null) {
                // Non type 1 players build the list from the saved definition count; type 1 asks
                // the player itself.
                if (mOnlinePlayer.getType() != 1) {
                    int currentDefinition = DownloadUtils.getDefinition(this, 4);
                    definitionList = OnlinePlayUtils.getDefinitionList(currentDefinition);
                } else {
                    definitionList = mOnlinePlayer.getDefinitionList();
                }
            }
            // The portrait list is always named with source type 1.
            mDefinitionInfos_port = OnlinePlayUtils.matchDefinition(this, 1, definitionList);
        }
        mDefinitionList = new DefinitionPopupList(this, mDefinitionInfos_port, OnlinePlayConstants.Orientation.PORT);
        mDefinitionList.addOnPopupListItemSelectedListener(new PopupListViewWrapper.OnPopupListItemSelectedListener() {
            @Override
            public void onItemSelected(Object data) {
                dismissDefinitionPopup();
                dismissDefinitionPopupLand();
                DefinitionPopupList.DefinitionInfo info = (DefinitionPopupList.DefinitionInfo) data;
                // Picking another download definition saves it as the download setting and updates
                // the button.
                if (mDownloadDefinition == null || mDownloadDefinition.code != info.code) {
                    mDownloadDefinition = info;
                    mDefinitionButton.setText(mDownloadDefinition.name);
                    DownloadUtils.saveDefinitionSetting(getApplicationContext(), mDownloadDefinition.code);
                    refreshDefinitionListSelected();
                }
            }
        });
        mDefinitionList.setItemSelected(mDownloadDefinition);
    }

    private void initDefinitionListLand() {
        if (mDefinitionInfos == null) {
            // Needs a live player, since the landscape list comes from its current definitions.
            List<Integer> definitionList = mOnlinePlayer.getDefinitionList();
            mDefinitionInfos = OnlinePlayUtils.matchDefinition(this, mPlayingEpisodeInfo.getCurrentSourceType().getType(), definitionList);
        }
        mDefinitionListLand = new DefinitionPopupList(this, mDefinitionInfos, OnlinePlayConstants.Orientation.LAND);
        mDefinitionListLand.addOnPopupListItemSelectedListener(mOnDefinitionChangedListener);
        mDefinitionListLand.setItemSelected(mCurrentDefinition);
    }

    private void initData(VideoDetail detail) {

        float density = getResources().getDisplayMetrics().density;
        // The collapsed brief holds 40 characters on screens denser than 1.5, else 35.
        mCollapsedBriefLength = density > 1.5 ? 40 : 35;
        mShowLabels = detail.showLabels;
        mAlbumDesc = detail.albumDesc;

        mEpisodeTabs = detail.tabs;
        mShowType = detail.showType;
        if (detail.pager != null) {
            mPageSize = detail.pager.pageSize;
            int count = detail.pager.total;
            // Ceiling division: total 95 with page size 20 gives 4, then the remainder 15 adds a
            // fifth page.
            mMaxPage = count / mPageSize;
            mMaxPage = count % mPageSize != 0 ? ++mMaxPage : mMaxPage;

            MyLog.i(TAG, "initData, mPageSize=" + mPageSize + ", totalCount=" + count + ", mMaxPage=" + mMaxPage);
        }
        // Tabbed albums with no saved tab start on the tab the detail data reports.
        if (mCurrentPlayTab == null && mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
            mCurrentPlayTab = detail.tab;
            mCurrentSelectedTab = mCurrentPlayTab;
        }
        MyLog.i(TAG, "initData, mShowType=" + mShowType + ", mCurrentPlayTab=" + mCurrentPlayTab);
        mPlayEpisodeData = setupEpisodeInfos(detail);
        if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
            mSelectedEpisodeTabData = mPlayEpisodeData;
        }

        switch (mShowType) {
            case 0:
                // Show type 0 keeps a saved page; otherwise it takes the page reported by the
                // pager.
                if (mCurrentPlayPage == 0) {
                    mCurrentPlayPage = detail.pager.curPage;
                }
                break;
            case 1:
            case 2:
                // Tabbed albums cache the loaded tab in a new data pool built from the tab titles.
                if (mCurrentPlayTab == null) {
                    mCurrentPlayTab = detail.tabs.get(0).tab;
                }
                List<String> tabTitleList = new ArrayList<>();
                for (int i = 0; i < detail.tabs.size(); i++) {
                    tabTitleList.add(detail.tabs.get(i).title);
                }
                mDataPool = new EpisodeDataPool(tabTitleList);
                mDataPool.put(mCurrentPlayTab, mPlayEpisodeData);
                break;
        }

        //播放记录
        if (!mIsFromDownloadActivity || !mIsCurrentDownload) {
            mPlayingEpisodeInfo = null;
            if (mPlayRecord != null) {
                mPlayingEpisodeInfo = OnlinePlayUtils.findEpisodeInfoByPlayRecord(mPlayEpisodeData, mPlayRecord);
                mCurrentVideoSource = mPlayRecord.getSource();
            }
            MyLog.d(TAG, "mPlayingEpisodeInfo=" + mPlayingEpisodeInfo);
            if (mPlayingEpisodeInfo == null) {
                //没有该视频点播记录，默认播放第一集
                mPlayingEpisodeInfo = mPlayEpisodeData.get(0);
                mCurrentVideoSource = mPlayingEpisodeInfo.getSource();
                // The recorded episode is no longer listed, so the record is rewritten to the
                // first episode at position 0.
                if (mPlayRecord != null) {
                    MyLog.d(TAG, "the episode in play record has been removed online");
                    mPlayRecord.setSource(mCurrentVideoSource);
                    mPlayRecord.setTvId(mPlayingEpisodeInfo.getTvId());
                    PlayProgress playProgress = new PlayProgress(mPlayRecord.getDuration(), 0, 0);
                    OnlinePlayHelper.addPlayRecordFavor(this, true, mPlayingEpisodeInfo, mAid, playProgress, null);
                }

            }
            // Keeps the recorded source when the episode offers it; otherwise its first source is
            // used.
            if (mCurrentVideoSource != -1) {
                SourceToId sourceToId = changePlayingEpisodeSource(mCurrentVideoSource);
                if (sourceToId == null) {
                    sourceToId = mPlayingEpisodeInfo.getSourceToIdList().get(0);
                    mPlayingEpisodeInfo.setCurrentSourceToId(sourceToId);
                    mCurrentVideoSource = sourceToId.source.getType();
                }
            }
        }

        mVideoSourceButtonRightMargin = getResources().getDimensionPixelSize(R.dimen.video_source_button_margin_right);
        if (mEpisodePlayPopup != null && mEpisodePlayPopup.isShowing()) {
            refreshEpisodePopupViewLand();
        }
    }

    private void initListener() {
        initNavigationListener();
        mPageOnScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires only when the last row becomes visible and the list is not empty.
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    int nextPage = 0;
                    int catgories = -1;
                    // Play lists page with category 0, download lists with category 1; any other
                    // view keeps nextPage 0.
                    if (view == mEpisodeListView || view == mPlayListViewLand) {
                        nextPage = mCurrentPlayPage + 1;
                        catgories = 0;
                    } else if (view == mDownloadListView || view == mDownloadGridView
                            || view == mDownloadListViewLand || view == mDownloadGridViewLand) {
                        nextPage = mCurrentDownloadPage + 1;
                        catgories = 1;
                    }
                    MyLog.d(TAG, "onScroll, nextPage =" + nextPage + ", mIsLoadingPage=" + mIsLoadingPage);
                    // With mCurrentPlayPage 2 and mMaxPage 3 page 3 is requested; page 4 never is,
                    // since it exceeds the maximum.
                    if (nextPage <= mMaxPage && !mIsLoadingPage) {
                        mIsLoadingPage = true;
                        mRefreshPageView = view;
                        mRefreshPageView.setTag(R.id.tag2, Integer.valueOf(catgories));
                        String url = null;
                        if (catgories == 0) {
                            ++mCurrentPlayPage;
                            url = URLInterfaceManager.getVideoDetailUrlByAidPage(mAid, nextPage);
                        } else {
                            ++mCurrentDownloadPage;
                            // Download pages use the download URL with the already advanced
                            // counter.
                            url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, mCurrentDownloadPage, 1, 1);
                        }
                        // Overscroll stays off until the page arrives or fails.
                        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        getJsonObjectString(url, MSG_REFRESH_EPISODE_PAGE_DATA);
                    }
                }
            }

        };

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorEventListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {

                // Readings are ignored while locked or before startToPlay finishes.
                if (mScreenLocked || !mHasInitPlayer) {
                    return;
                }
                float[] values = event.values;
                // Accelerometer values in m/s² are truncated to whole numbers.
                int x = (int) values[0];
                int y = (int) values[1];
                int z = (int) values[2];

                // device held upright: back to portrait
                if (y >= 8 || y <= -8) {
                    mIsKeepPortraitScreen = false;
                    if (!mIsKeepLandScreen) {
                        changeToPortraitScreen();
                    }
                    return;
                }

                // x of 9 or more, or x of 7 or more with the device nearly flat on y and z at most
                // 6, counts as landscape; the negative mirror gives reverse landscape.
                if (x >= 9 || x >= 7 && y >= -1 && y <= 1 && z <= 6) {
                    mIsKeepLandScreen = false;
                    // Landscape switches wait for the video to be prepared and respect a portrait
                    // the user chose with back.
                    if (mIsVideoPrepared) {
                        if (!mIsKeepPortraitScreen) {
                            changeToFullScreen(false, true);
                        }
                    }
                } else if (x <= -9 || x <= -7 && y >= -1 && y <= 1 && z <= 6) {
                    mIsKeepLandScreen = false;
                    if (mIsVideoPrepared) {
                        if (!mIsKeepPortraitScreen) {
                            changeToFullScreen(true, true);
                        }
                    }

                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    private LinkedList<EpisodeInfo> setupEpisodeInfos(VideoDetail videoDetail) {
        LinkedList<EpisodeInfo> linkedList = null;
        // A null detail gives a null list rather than an empty one.
        if (videoDetail == null) {
            MyLog.i(TAG, "setupEpisodeInfos, videoDetail = null");
            return null;
        }
        MyLog.i(TAG, "setupEpisodeInfos, videoDetail.episodes.size()=" + videoDetail.episodes.size());

        linkedList = new LinkedList<EpisodeInfo>();
        EpisodeInfo episodeInfo;
        VideoData data;
        switch (mShowType) {
            case 0:
                for (int i = 0; i < videoDetail.episodes.size(); i++) {
                    data = videoDetail.episodes.get(i);
                    episodeInfo = new EpisodeInfo(data, videoDetail.categoryId, data.getAlbumTvId(data.source));
                    episodeInfo.setAlbumTitle(videoDetail.albumTitle);
                    linkedList.add(episodeInfo);
                }
                break;
            case 1:
                for (int i = 0; i < videoDetail.episodes.size(); i++) {
                    data = videoDetail.episodes.get(i);
                    // Show type 1 builds each EpisodeInfo with the constructor taking a leading
                    // false; types 0 and 2 share the other constructor.
                    episodeInfo = new EpisodeInfo(false, data, videoDetail.categoryId, data.getAlbumTvId(data.source));
                    episodeInfo.setAlbumTitle(videoDetail.albumTitle);
                    linkedList.add(episodeInfo);
                }
                break;
            case 2:
                for (int i = 0; i < videoDetail.episodes.size(); i++) {
                    data = videoDetail.episodes.get(i);
                    episodeInfo = new EpisodeInfo(data, videoDetail.categoryId, data.getAlbumTvId(data.source));
                    episodeInfo.setAlbumTitle(videoDetail.albumTitle);
                    linkedList.add(episodeInfo);
                }
                // Show types outside 0 to 2 yield an empty list.
                break;
        }
        return linkedList;
    }

    private void checkInitVideoSourceButton() {
        // The button is created once and then reused for every episode.
        if (mVideoSourceButton == null) {
            mVideoSourceButton = new ImageView(this);
            mVideoSourceButton.setId(R.id.video_source_button);
            mVideoSourceButton.setClickable(true);
            mVideoSourceButton.setSelected(true);
            mVideoSourceButton.setOnClickListener(mOnClickListener);
        }
        List<SourceToId> sourceToIds = mPlayingEpisodeInfo.getSourceToIdList();
        // Source options are rebuilt from the playing episode each time, and both pickers are
        // recreated.
        mVideoSourceInfos = OnlinePlayUtils.getVideoSourceInfos(sourceToIds);
        if (sourceToIds == null) {
            MyLog.d(TAG, "checkInitVideoSourceButton, sourceToIds = null");
        }
        mVideoSourceList = new VideoSourcePopupList(this, mVideoSourceInfos, OnlinePlayConstants.Orientation.PORT);
        mVideoSourceList.addOnPopupListItemSelectedListener(mOnVideoSourceChangedListener);
        mVideoSourceListLand = new VideoSourcePopupList(this, mVideoSourceInfos, OnlinePlayConstants.Orientation.LAND);
        mVideoSourceListLand.addOnPopupListItemSelectedListener(mOnVideoSourceChangedListener);
        // With one source or none the button loses its background and is disabled.
        if (mVideoSourceInfos.size() <= 1) {
            mVideoSourceButton.setBackgroundResource(0);
            mVideoSourceButton.setEnabled(false);
        } else {
            mVideoSourceButton.setBackgroundResource(R.drawable.spinner_button_bg);
            mVideoSourceButton.setEnabled(true);
        }
    }

    private void initDownloadDialogView() {
        mDownloadDialogView = (RelativeLayout) findViewById(R.id.rl_download_dialog);
        mDownloadGridView = (HeaderFooterGridView) mDownloadDialogView.findViewById(R.id.gv_download);
        mDownloadListView = (ListView) mDownloadDialogView.findViewById(R.id.lv_download);

        // 添加清晰度TextView
        mEpisodeDownloadHeaderView = getLayoutInflater().inflate(R.layout.online_play_download_grid_header, null);
        // The download definition button lives in the download header.
        mDefinitionButton = (TextView) mEpisodeDownloadHeaderView.findViewById(R.id.tv_definition);

        List<View> bottomMenuItems = initDownloadMenuItems();
        mDownloadDialogMenuBar = new OptionMenuFooter(this);
        boolean blackTheme = ThemeManager.getInstance().getIsBlackTheme();
        // The menu bar background follows the black or light theme.
        int color = blackTheme ? R.color.my_video_fragment_window_background_black : R.color.my_video_fragment_window_background;
        mDownloadDialogMenuBar.setBackground(getResources().getDrawable(color));
        mDownloadDialogMenuBar.setLeftRightPadding(R.dimen.option_menu_bottom_left_right_padding);
        mDownloadDialogMenuBar.addMenuItems(bottomMenuItems);
        mDownloadDialogMenuBar.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {

            @Override
            public void onClick(View v) {
                // Close hides the panel; view downloads opens the downloads screen.
                switch (v.getId()) {
                    case R.id.option_menu_view_downloads:
                        UserActionStatistics.addUserAction(getActivity(), 200060095);
                        Intent playerIntent = new Intent(getActivity(), DownloadActivity.class);
                        playerIntent.putExtra("fromOnline", true);
                        // REQUEST_DOWNLOAD is the request code for the result returned from the downloads
                        // screen.
                        startActivityForResult(
                                playerIntent, REQUEST_DOWNLOAD);
                        break;
                    case R.id.option_menu_close_window:
                        hideDownloadGridView();
                        break;
                }
            }
        });

        // The menu bar is pinned to the bottom of the panel at the menu height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.option_menu_bottom_height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View bottomBar = mDownloadDialogMenuBar.getPannel();
        bottomBar.setLayoutParams(layoutParams);
        mDownloadDialogView.addView(bottomBar);
    }

    public void checkCurrentDownloaded(String albumId, String tvId) {
        // For the type 1 player the episode's download ids are compared instead of the ones passed
        // in.
        if (mPlayingEpisodeInfo != null && mPlayingEpisodeInfo.getVideoData() != null && mOnlinePlayer != null) {
            if (mOnlinePlayer.getType() == 1) {
                albumId = mPlayingEpisodeInfo.getDownloadAlbumId();
                tvId = mPlayingEpisodeInfo.getDownloadTvId();
            }
        }
        List<DownloadObject> finishedDownloadList = SDKDownloader.getInstance().getFinishedDownloadList();
        MyLog.e(TAG, "checkCurrentDownloaded " + albumId + " " + tvId);
        // A match on album id and tvId among finished downloads sets mIsCurrentDownload; no match
        // leaves it as it was.
        if (finishedDownloadList != null && albumId != null && tvId != null) {
            Iterator<DownloadObject> iterator = finishedDownloadList.iterator();
            while (iterator.hasNext()) {
                DownloadObject downloadObject = iterator.next();
                if (albumId.equals(downloadObject.getAlbumId()) && tvId.equals(downloadObject.getTVId())) {
                    mIsCurrentDownload = true;
                    break;
                }
            }
        }
    }

    /**
     * 更新所有下载组件
     * isDownLoad  =true 时开始下载
     */
    public void updateDownLoadViews(int delayTime, boolean isDownLoad) {

        // Starts caching downloads only when asked.
        if (isDownLoad) {
            CacheContorller.getInstance().startDownload();
        }

        // Removing the pending run first means calls in quick succession refresh once, after the
        // last delay.
        mHandler.removeCallbacks(mUpdateDownLoadViewsRunnable);
        mHandler.postDelayed(mUpdateDownLoadViewsRunnable, delayTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the activity started with request code REQUEST_DOWNLOAD, the download views are
        // refreshed whatever the result code.
        if (REQUEST_DOWNLOAD == requestCode) {
            updateDownLoadViews(100, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private List<View> initDownloadMenuItems() {
        List<View> menuItems = new ArrayList<View>();

        // Left and right items take background drawables that follow the theme.
        int bgId = -1;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            bgId = R.drawable.option_menu_item_left_bg_black;
        } else {
            bgId = R.drawable.option_menu_item_left_bg;
        }
        OptionMenuItem closeWindowButton = new OptionMenuItem(this, R.id.option_menu_close_window,
                R.string.download_grid_view_menu_close_window, bgId);

        if (ThemeManager.getInstance().getIsBlackTheme()) {
            bgId = R.drawable.option_menu_item_right_bg_black;
        } else {
            bgId = R.drawable.option_menu_item_right_bg;
        }
        OptionMenuItem viewDownloadsButton = new OptionMenuItem(this, R.id.option_menu_view_downloads,
                R.string.download_grid_view_menu_view_downloads, bgId);

        menuItems.add(closeWindowButton);
        menuItems.add(viewDownloadsButton);

        return menuItems;
    }

    private void refreshViewDownloadsButtonText(int allDownloadCount) {
        // The count is formatted into the item's label.
        OptionMenuItem viewDownloadsButton = mDownloadDialogMenuBar
                .findMenuItemById(R.id.option_menu_view_downloads);
        if (viewDownloadsButton != null) {
            String text = getString(R.string.download_grid_view_menu_view_downloads, allDownloadCount);
            viewDownloadsButton.setText(text);
        }
    }

    // --------------------------------------------------------------视频源和视频清晰度popupwindow

    private void showVideoSourceListWindow() {
        if (mVideoSourceWindow == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width);
            // Uses the portrait player height stored in the play screen's tag.
            int height = Integer.parseInt(mPlayScreen.getTag().toString());
            mVideoSourceWindow = new PopupWindow(width, height);
            mVideoSourceWindow.setFocusable(true);
            mVideoSourceWindow.setTouchable(true);
            mVideoSourceWindow.setOutsideTouchable(true);
            mVideoSourceWindow.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));
        }

        View view = mVideoSourceList.getView();
        // The list view is reused, and a view may have only one parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mVideoSourceWindow.setContentView(view);

        // The popup drops below the source button, vertically centred on the title bar.
        mVideoSourceWindow.showAsDropDown(mVideoSourceButton, mVideoSourceButtonRightMargin,
                (mTitleBar.getHeight() - mVideoSourceButton.getHeight()) / 2);
    }

    private boolean dismissVideoSourceListWindow() {
        MyLog.d(TAG, "dismissVideoSourceListWindow");
        // Navigation removal is scheduled on every call, even when nothing was open.
        removeNavigation();
        if (mVideoSourceWindow != null && mVideoSourceWindow.isShowing()) {
            MyLog.d(TAG, "dismissVideoSourceListWindow, isShowing=" + mVideoSourceWindow.isShowing());
            mVideoSourceWindow.dismiss();
            // The window is dropped so the next show builds a fresh one.
            mVideoSourceWindow = null;

            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------下载专辑页面

    private void showDownloadListGridView() {
        // A fresh adapter with the current download data is built on each open.
        switch (mShowType) {
        case 0:
            mDownloadListAdapter = new EpisodeListAdapter(this, mDownloadEpisodeData);
            mDownloadListAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_DOWNLOAD_NORMAL);
            mDownloadListView.setVisibility(View.VISIBLE);
            mDownloadListView.setAdapter(mDownloadListAdapter);
            mDownloadListView.setTag(R.id.tag1, mDownloadListAdapter);
            break;
        case 1:
            mDownloadGridAdapter = new EpisodeGridAdapter(this, mDownloadEpisodeData);
            mDownloadGridAdapter.setGridMode(OnlinePlayConstants.EpisodeGridMode.PORT_DOWNLOAD);
            mDownloadGridView.setVisibility(View.VISIBLE);
            mDownloadGridView.setAdapter(mDownloadGridAdapter);
            mDownloadGridView.setTag(R.id.tag1, mDownloadGridAdapter);
            break;
        case 2:
            mDownloadVarietyAdapter = new EpisodeListAdapter(this, mDownloadEpisodeData);
            mDownloadVarietyAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_DOWNLOAD_VARIETY);
            mDownloadListView.setVisibility(View.VISIBLE);
            mDownloadListView.setAdapter(mDownloadVarietyAdapter);
            mDownloadListView.setTag(R.id.tag1, mDownloadVarietyAdapter);
            break;
        default:
            break;
        }
        mDownloadDialogView.setVisibility(View.VISIBLE);
        ViewAnimationHelper.makeBottomIn(mDownloadDialogView, 240L);
    }

    private boolean hideDownloadGridView() {
        if (mDownloadDialogView != null && mDownloadDialogView.getVisibility() == View.VISIBLE) {
            mDownloadGridView.setVisibility(View.GONE);
            mDownloadListView.setVisibility(View.GONE);
            mDownloadDialogView.setVisibility(View.GONE);
            // Views are set GONE before the slide-out starts.
            ViewAnimationHelper.makeBottomOut(mDownloadDialogView, 240L);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------视频清晰度竖屏

    private void showDefinitionPopup() {
        if (mDefinitionList == null) {
            initDefinitionList();
        }

        int width = getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width);
        int heightPerItem = getResources().getDimensionPixelSize(R.dimen.definition_popup_list_item_height);
        // Height fits every item: 3 items of 48 px gives 144 px.
        int height = heightPerItem * mDefinitionInfos_port.size();

        if (mDefinitionWindow == null) {
            mDefinitionWindow = new PopupWindow(width, height);
            mDefinitionWindow.setFocusable(true);
            mDefinitionWindow.setTouchable(true);
            mDefinitionWindow.setOutsideTouchable(true);
            int bgColorId = -1;
            if (ThemeManager.getInstance().getIsBlackTheme()) {
                bgColorId = R.color.video_source_popup_bg_color_black;
            } else {
                bgColorId = R.color.video_source_popup_bg_color;
            }
            mDefinitionWindow.setBackgroundDrawable(getResources().getDrawable(bgColorId));
        } else {
            // A reused window only takes the new height.
            mDefinitionWindow.setHeight(height);
        }

        View view = mDefinitionList.getView();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mDefinitionWindow.setContentView(view);

        // The negative x offset aligns the popup's right edge with the button's right edge.
        mDefinitionWindow.showAsDropDown(mDefinitionButton, -(width - mDefinitionButton.getWidth()), 0);
    }

    // ----------------------------------------------------------视频清晰度横屏

    private void showDefinitionPopupLand() {
        if (mDefinitionListLand == null) {
            initDefinitionListLand();
        }
        if (mDefinitionWindowLand == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width_land);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDefinitionWindowLand = new PopupWindow(width, height);
            mDefinitionWindowLand.setFocusable(true);
            mDefinitionWindowLand.setTouchable(true);
            mDefinitionWindowLand.setOutsideTouchable(true);
            mDefinitionWindowLand.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));
            // Closing brings back the bars unless mCanShowControlBarLand was cleared first.
            mDefinitionWindowLand.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mCanShowControlBarLand) {
                        showControlBarLand(true);
                    }
                }
            });
            mDefinitionWindowLand.setAnimationStyle(R.style.popup_windown_anim);
        }

        View view = mDefinitionListLand.getView();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mDefinitionWindowLand.setContentView(view);

        // Pinned to the right edge, shifted by the navigation bar height.
        mDefinitionWindowLand.showAtLocation(mPlayScreen, Gravity.RIGHT, NavigationUtils.getNaviBarHeight(this), 0);
        showControlBarLand(false);
    }

    private boolean dismissDefinitionPopup() {
        MyLog.d(TAG, "dismissDefinitionPopup");

        // Returns true only when a popup was open and closed, which onBackPressed uses to stop
        // there.
        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
            MyLog.d(TAG, "dismissDefinitionPopup, isShowing=" + mDefinitionWindow.isShowing());
            mDefinitionWindow.dismiss();
            mDefinitionWindow = null;
            return true;
        }
        return false;
    }

    private boolean dismissDefinitionPopupLand() {
        MyLog.d(TAG, "dismissDefinitionPopupLand");
        if (mDefinitionWindowLand != null && mDefinitionWindowLand.isShowing()) {
            mDefinitionWindowLand.dismiss();
            mDefinitionWindowLand = null;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------横屏分集播放 popupwindow

    private void showEpisodePlayPopupLand() {
        MyLog.d(TAG, "showEpisodePlayPopupLand, mShowType=" + mShowType);
        // The list content is refreshed before the window opens.
        refreshEpisodePopupViewLand();

        if (mEpisodePlayPopup == null) {
            int width = OnlinePlayUtils.getListGridViewWidthLand(this);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            mEpisodePlayPopup = new PopupWindow(width, height);
            mEpisodePlayPopup.setFocusable(true);
            mEpisodePlayPopup.setTouchable(true);
            mEpisodePlayPopup.setOutsideTouchable(true);
            mEpisodePlayPopup.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));

            mEpisodePlayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mCanShowControlBarLand) {
                        showControlBarLand(true);
                    }
                }
            });
            mEpisodePlayPopup.setAnimationStyle(R.style.popup_windown_anim);
        }

        // The same list view is reused across popups, so it is detached from its previous parent.
        ViewGroup parent = (ViewGroup) mEpisodeContentViewLand.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mEpisodePlayPopup.setContentView(mEpisodeContentViewLand);
        mEpisodePlayPopup.showAtLocation(mPlayScreen, Gravity.RIGHT, NavigationUtils.getNaviBarHeight(this), 0);
        showControlBarLand(false);
    }

    private void initPlayListViewGridViewLand() {
        List<EpisodeInfo> data = null;
        // Tabbed albums show the browsed tab; others show the playing list.
        if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
            data = mSelectedEpisodeTabData;
        } else {
            data = mPlayEpisodeData;
        }
        MyLog.d(TAG, "initPlayListViewGridViewLand, data=" + data);

        if (mShowType == 1) {
            mPlayGridViewLand = (GridView) getLayoutInflater().inflate(R.layout.episode_gridview_land, null);
            mPlayGridAdapterLand = new EpisodeGridAdapter(this, data);
            mPlayGridAdapterLand.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
            // Offline playback uses the offline grid and list modes.
            mPlayGridAdapterLand
                    .setGridMode(mIsFromDownloadActivity ? OnlinePlayConstants.EpisodeGridMode.LAND_PLAY_OFFLINE
                            : OnlinePlayConstants.EpisodeGridMode.LAND_PLAY);
            mPlayGridViewLand.setAdapter(mPlayGridAdapterLand);
            mPlayGridViewLand.setTag(R.id.tag1, mPlayGridAdapterLand);
        } else {
            mPlayListViewLand = (ListView) getLayoutInflater().inflate(R.layout.episode_listview_land, null);
            mPlayListAdapterLand = new EpisodeListAdapter(this, data);
            mPlayListAdapterLand.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
            mPlayListAdapterLand
                    .setListMode(mIsFromDownloadActivity ? OnlinePlayConstants.EpisodeListMode.LAND_PLAY_OFFLINE
                            : OnlinePlayConstants.EpisodeListMode.LAND_PLAY);
            // Only show type 0 pages the landscape list.
            mPlayListViewLand
                    .setOnScrollListener(mShowType == 0 ? mPageOnScrollListener
                            : null);
            mPlayListViewLand.setAdapter(mPlayListAdapterLand);
            mPlayListViewLand.setTag(R.id.tag1, mPlayListAdapterLand);
        }
    }

    private void refreshEpisodePopupViewLand() {
        mEpisodeContentViewLand = (mShowType == 1) ? mPlayGridViewLand
                : mPlayListViewLand;

        EpisodeAdapter adapter = null;
        if (mShowType == 1) {
            adapter = mPlayGridAdapterLand;
        } else {
            adapter = mPlayListAdapterLand;
        }

        // The landscape views are built on first use, then picked again.
        if (mEpisodeContentViewLand == null) {
            initPlayListViewGridViewLand();

            mEpisodeContentViewLand = (mShowType == 1) ? mPlayGridViewLand
                    : mPlayListViewLand;
            if (mShowType == 1) {
                adapter = mPlayGridAdapterLand;
            } else {
                adapter = mPlayListAdapterLand;
            }
        }
        List<EpisodeInfo> data = (mEpisodeTabs != null && mEpisodeTabs.size() > 1) ? mSelectedEpisodeTabData : mPlayEpisodeData;
        adapter.setEpisodeData(data);
    }

    // ----------------------------------------------------------更多选项和离线播放的popupwindow

    private void showMoreOptionPopup() {
        if (mMoreOptionSwitcher == null) {
            mMoreOptionSwitcher = new MoreOptionSwitcher(this, mShowType);
        }
        // The landscape source picker view is moved into the switcher.
        mMoreOptionSwitcher.setVideoSourceView(mVideoSourceListLand.getView());
        mMoreOptionSwitcher.setVideoSourceButtonIcon(mPlayingEpisodeInfo.getCurrentSourceType().getType());
        mMoreOptionSwitcher.setVideoSourceButtonEnabled(mVideoSourceInfos.size() > 1);
        mMoreOptionSwitcher.setOfflineButtonEnabled(mIsAllowDownload);

        AbsListView view = mShowType == 1 ? mDownloadGridViewLand: mDownloadListViewLand;
        EpisodeAdapter adapter = mShowType == 1 ? mDownloadGridAdapterLand: mDownloadListAdapterLand;
        // The landscape download views come from the switcher and are set up once.
        if (view == null) {
            initDownloadListViewGridViewLand();

            view = mShowType == 1 ? mDownloadGridViewLand: mDownloadListViewLand;
            adapter = mShowType == 1 ? mDownloadGridAdapterLand: mDownloadListAdapterLand;
        }
        adapter.setEpisodeData(mDownloadEpisodeData);

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A new popup is built on every open.
        mMoreOptionPopup = new OnShowPopupWindow(width, height);
        mMoreOptionPopup.setFocusable(true);
        mMoreOptionPopup.setTouchable(true);
        mMoreOptionPopup.setOutsideTouchable(true);
        mMoreOptionPopup.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));
        mMoreOptionPopup.setContentView(mMoreOptionSwitcher.getView());
        mMoreOptionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCanShowControlBarLand) {
                    showControlBarLand(true);
                }
            }
        });
        mMoreOptionPopup.setOnShowListener(mMoreOptionSwitcher);
        mMoreOptionPopup.setAnimationStyle(R.style.popup_windown_anim);

        mMoreOptionPopup.showAtLocation(mPlayScreen, Gravity.RIGHT, NavigationUtils.getNaviBarHeight(this), 0);
        showControlBarLand(false);
    }

    private void initDownloadListViewGridViewLand() {
        if (mShowType == 1) {
            mDownloadGridViewLand = mMoreOptionSwitcher.getDownloadGridView();
            mDownloadGridAdapterLand = new EpisodeGridAdapter(this, mDownloadEpisodeData);
            mDownloadGridAdapterLand.setGridMode(OnlinePlayConstants.EpisodeGridMode.LAND_DOWNLOAD);
            // The landscape download grid pages only for tabbed albums; the list always pages.
            if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
                mDownloadGridViewLand.setOnScrollListener(mPageOnScrollListener);
            }
            mDownloadGridViewLand.setAdapter(mDownloadGridAdapterLand);
            mDownloadGridViewLand.setTag(R.id.tag1, mDownloadGridAdapterLand);
        } else {
            mDownloadListViewLand = mMoreOptionSwitcher.getDownloadListView();
            mDownloadListAdapterLand = new EpisodeListAdapter(this, mDownloadEpisodeData);
            mDownloadListAdapterLand.setListMode(OnlinePlayConstants.EpisodeListMode.LAND_DOWNLOAD);
            mDownloadListViewLand.setOnScrollListener(mPageOnScrollListener);
            mDownloadListViewLand.setAdapter(mDownloadListAdapterLand);
            mDownloadListViewLand.setTag(R.id.tag1, mDownloadListAdapterLand);
        }
    }

    private void setVideoSourceButtonIcon(int sourceType) {
        int resId = OnlinePlayUtils.getVideoSourceIcon(sourceType);
        mVideoSourceButton.setImageResource(resId);
    }

    private void setDefinitionButtonText() {
        // With no playback definition yet, both buttons keep their text.
        if (mCurrentDefinition == null) {
            MyLog.d(TAG, "setDefinitionButtonText, mCurrentDefinition = null");
        } else {
            // The portrait button shows the download definition, the landscape one the playback
            // definition.
            mDefinitionButton.setText(mDownloadDefinition.name);
            mDefinitionButtonLand.setText(mCurrentDefinition.name);
            refreshDefinitionListSelected();
        }
    }

    private void refreshDefinitionListSelected() {
        // Each picker marks its own definition: download for portrait, playback for landscape.
        if (mDefinitionList != null) {
            mDefinitionList.setItemSelected(mDownloadDefinition);
        }
        if (mDefinitionListLand != null) {
            mDefinitionListLand.setItemSelected(mCurrentDefinition);
        }
    }

    // 当简介由展开到收缩的时候，将内容设置为折叠时内容
    private void collapseDetailText() {
        mMoreDetailButton.setVisibility(View.VISIBLE);
        mBriefDetailItem.setMaxLines(2);
        mBriefDetailItem.setText(mDetailBriefCollapsed);
        if (mEpisodeGridView != null) {
            mEpisodeGridView.invalidateViews();
        }
    }

	private void expandDetailText() {
		mMoreDetailButton.setVisibility(View.GONE);
		// Removing the line limit shows the whole brief; invalidateViews redraws the grid so its
		// header fits the new height.
		mBriefDetailItem.setMaxLines(Integer.MAX_VALUE);
		mBriefDetailItem.setText(mDetailBrief);
		if (mEpisodeGridView != null) {
			mEpisodeGridView.invalidateViews();
		}
	}

	/**
	 * 展示详情界面的文本信息
	 */
	private void setDetailItemText() {
		// The first two labels are always shown; with 4, 5 or 6 labels the third to fifth items
		// follow, so 3 labels or more than 6 show only two.
		mFirstDetailItem.setText(mShowLabels.get(0).getLableStr());
		mSecondDetailItem.setText(mShowLabels.get(1).getLableStr());
		switch (mShowLabels.size()) {
		case SHOW_LABEL_COUNT_4:
			mThirdDetailItem.setVisibility(View.VISIBLE);
			mThirdDetailItem.setText(mShowLabels.get(2).getLableStr());
			break;
		case SHOW_LABEL_COUNT_5:
			mThirdDetailItem.setVisibility(View.VISIBLE);
			mThirdDetailItem.setText(mShowLabels.get(2).getLableStr());
			mForthDetailItem.setVisibility(View.VISIBLE);
			mForthDetailItem.setText(mShowLabels.get(3).getLableStr());
			break;
		case SHOW_LABEL_COUNT_6:
			mThirdDetailItem.setVisibility(View.VISIBLE);
			mThirdDetailItem.setText(mShowLabels.get(2).getLableStr());
			mForthDetailItem.setVisibility(View.VISIBLE);
			mForthDetailItem.setText(mShowLabels.get(3).getLableStr());
			mFifthDetailItem.setVisibility(View.VISIBLE);
			mFifthDetailItem.setText(mShowLabels.get(4).getLableStr());
			break;
		default:
			break;
		}

		setBriefText();
	}

	private void toggleShowControlBar() {
		// Ignored with no player unless all episodes finished, and ignored while an advert plays.
		if (mOnlinePlayer == null && !mIsAllEpisodesPlayOver
				|| (mOnlinePlayer != null && mOnlinePlayer.isPlayingAdvert())) {
			MyLog.i(TAG, "toggleShowControlBar, mOnlinePlayer =" + mOnlinePlayer );
			return;
		}
		
		MyLog.i(TAG, "toggleShowControlBar, OnlinePlayHelper.isLandOrientation(this) " + OnlinePlayHelper.isLandOrientation(this) );
		if (OnlinePlayHelper.isLandOrientation(this)) {
			toggleShowControlBarLand();
		} else {
			showControlBar(!(mControlPannel.getVisibility() == View.VISIBLE));
		}
	}

	private void showControlBar(boolean isShow) {
		// Showing arms a 3 s auto-hide.
		mControlPannel.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, 3000);
		} else {
			// Hiding drops the pending auto-hide MSG_HIDE_CONTROL_BAR so it cannot act on a bar that is
			// already gone.
			mHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
		}
	}

	private void toggleShowControlBarLand() {
		// Toggles only with no player, or while a non-advert video plays.
		if (mOnlinePlayer == null
				|| (mOnlinePlayer.isPlaying() && !mOnlinePlayer
						.isPlayingAdvert())) {
			showControlBarLand(!(mFullTopMenuBar.getVisibility() == View.VISIBLE));
		}
	}	

	/*
	 * @param isShow boolean 显示控制栏还是隐藏控制栏
	 */
	private void showControlBarLand(boolean isShow) {
		if (isShow) {
			// Already visible bars are left as they are, so the timer is not rearmed.
			if (mFullTopMenuBar.getVisibility() != View.VISIBLE) {
				OnlinePlayHelper.showStatusBar(this);
				mFullTopMenuBar.setVisibility(View.VISIBLE);
				mFullBottomMenuBar.setVisibility(View.VISIBLE);
				
				Animation topEnter = AnimationUtils.loadAnimation(this,
						R.anim.dock_top_enter);
				Animation bottomEnter = AnimationUtils.loadAnimation(this,
						R.anim.dock_bottom_enter);
				topEnter.setAnimationListener(mCtrlBarLandEnterAnimListener);
				mFullTopMenuBar.startAnimation(topEnter);
				mFullBottomMenuBar.startAnimation(bottomEnter);
				// Measured once per startToPlay, since startToPlay resets the flag.
				if (!mHasMeasuredTopMenuBarLand) {
					mFullTopMenuBar
							.getViewTreeObserver()
							.addOnGlobalLayoutListener(
									new ViewTreeObserver.OnGlobalLayoutListener() {
										@Override
										public void onGlobalLayout() {
											int topMenuBarWidth = getActivity().getResources().getDimensionPixelSize(
													R.dimen.full_screen_top_bar_option_button_inter_space);
											int topMenuBarBothEdgesPadding = getActivity().getResources().getDimensionPixelSize(
													R.dimen.full_screen_top_bar_option_button_edge_space);

											// Title width is the bar width minus three option
											// button widths, two gaps and two edge paddings; a
											// 1920 px bar with 96 px buttons, 24 px gaps and 32 px
											// edges leaves 1520 px.
											int titleMaxWidth = mFullTopMenuBar
													.getWidth()
													- mMoreOptionButton
															.getWidth() * 3
													- topMenuBarWidth * 2
													- topMenuBarBothEdgesPadding
													* 2;

											mTitleLand.setMaxWidth(titleMaxWidth);

											updateLockBtnLocation();

											// The listener removes itself, so it runs on one
											// layout pass only.
											mFullTopMenuBar
													.getViewTreeObserver()
													.removeOnGlobalLayoutListener(
															this);
										}
									});
					mHasMeasuredTopMenuBarLand = true;
				}
				// MSG_HIDE_CONTROL_BAR_LAND is posted 3 s after the bars appear; every path that hides the bars
				// removes it.
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR_LAND, 3000);
			}
		} else {
			// Hiding always animates, even when the bars are already hidden.
			Animation topExit = AnimationUtils.loadAnimation(this,
					R.anim.dock_top_exit);
			Animation bottomExit = AnimationUtils.loadAnimation(this,
					R.anim.dock_bottom_exit);
			topExit.setAnimationListener(mCtrlBarLandExitAnimListener);
			mFullTopMenuBar.startAnimation(topExit);
			mFullBottomMenuBar.startAnimation(bottomExit);
			mVolBrightLayout.setVisibility(View.GONE);
			mScrollDuration.setVisibility(View.GONE);
			mFullTopMenuBar.setVisibility(View.GONE);
			mFullBottomMenuBar.setVisibility(View.GONE);
			OnlinePlayHelper.hideStatusBar(this);
			mHandler.removeMessages(MSG_HIDE_CONTROL_BAR_LAND);
		}
	}

	private void playOrPause() {
		if (mOnlinePlayer != null) {
			MyLog.d(TAG, "playOrPause --- mOnlinePlayer.isPlaying() =" + mOnlinePlayer.isPlaying() );
			// Decides from the player's own state, not from mIsPlayPaused.
			if (mOnlinePlayer.isPlaying()) {
				pause();
			} else {
				play();
			}
		}
	}

	private void play() {
		MyLog.d(TAG, "play, mHasAudioFocus = " + mHasAudioFocus);
		// Focus is asked for again before starting if it was lost.
		if (!mHasAudioFocus) {
			requestAudioFocus();
		}
		if (mOnlinePlayer != null) {
			mOnlinePlayer.start();
		}
		
		mPlayPauseButton.setImageResource(R.drawable.player_button_playing);
		mPlayPauseButtonLand
				.setImageResource(R.drawable.player_button_playing);
		
		mFullPausedLayout.setVisibility(View.GONE);
		mIsPlayPaused = false;
	}

	private void pause() {
		MyLog.d(TAG, "pause ---");
		if (mOnlinePlayer != null) {
			mOnlinePlayer.pause();
		}
		showPauseUI();
		mIsPlayPaused = true;
	}

	private void showPauseUI() {
		mPlayPauseButton.setImageResource(R.drawable.player_button_paused);
		mPlayPauseButtonLand
				.setImageResource(R.drawable.player_button_paused);
		// In landscape the bars and popups give way to the paused overlay and the auto-hide is
		// cancelled.
		if (OnlinePlayHelper.isLandOrientation(getActivity())) {
			dismissPopupWindowsLand();
			mFullTopMenuBar.setVisibility(View.GONE);
			mFullBottomMenuBar.setVisibility(View.GONE);
			mFullPausedLayout.setVisibility(View.VISIBLE);
			OnlinePlayHelper.hideStatusBar(getActivity());
			mHandler.removeMessages(MSG_HIDE_CONTROL_BAR_LAND);
		}
		mProgressView.setVisibility(View.GONE);	
	}

	private void showPlayUI() {
		mPlayPauseButton.setImageResource(R.drawable.player_button_playing);
		mPlayPauseButtonLand
				.setImageResource(R.drawable.player_button_playing);
		mFullPausedLayout.setVisibility(View.GONE);		
	}

	private void changToMiniPlayer() {
		if (mOnlinePlayer == null)
			return;
		
		Intent service = new Intent(this, MiniVideoPlayerService.class);
		startService(service);
 
		// The position is read before the player is released for the mini player.
		int startPosition = mOnlinePlayer.getCurrentPosition();
		// The listener is removed first so release events from this player are not handled here.
		OnlinePlayManager.getInstance().removeOnPlayListener(mOnlinePlayListener);
		if (mOnlinePlayer != null) {
			mOnlinePlayer.releaseForMini();
			mOnlinePlayer = null;
			removeVideoView();
		}
		
		finish();
		
		// An existing mini instance is reused, else one is created.
		OnlineMiniVideoPlayer mini = OnlineMiniVideoPlayer.getExitInstance() != null ? OnlineMiniVideoPlayer.getExitInstance()
				: OnlineMiniVideoPlayer.instance(this);
		MyLog.d(TAG, "changToMiniPlayer " + mini + " " + startPosition);
		mini.show(mPlayEpisodeData,mPlayingEpisodeInfo, mAid, startPosition, mCurrentPlayTab, mUnitedDefinition);
		mini.setOffLineMode(mIsFromDownloadActivity);
		
		// 移到后台
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	private boolean changeToFullScreen(boolean isReverse, boolean force) {
		// Without force, full screen needs a player or an offline or mini start, and the helper
		// must succeed.
		if ((mIsFromDownloadActivity || mFromMini || mOnlinePlayer != null || force)&& OnlinePlayHelper.changeToFullScreen(this, mPlayScreen, isReverse, force)) {
			dismissVideoSourceListWindow();
			dismissDefinitionPopup();			
			MyLog.d(TAG, "changeToFullScreen, success!");
			mTitleBar.setVisibility(View.GONE);
			showControlBar(false);
			
			// A paused, prepared video shows the paused overlay in landscape.
			if (mIsVideoPrepared && mIsPlayPaused) {
				mFullPausedLayout.setVisibility(View.VISIBLE);
			} else {
				mFullPausedLayout.setVisibility(View.GONE);
			}
			
			mLastOrientation = isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			
			NavigationUtils.showLandSystemUi(false, mRootView);

			if ((mOnlinePlayer != null) && mOnlinePlayer.isMidAdPagePresent()) {
				mOnlinePlayer.closeMidAdPage();
			}
			
			return true;
		}
		return false;
	}

	private boolean changeToPortraitScreen() {
		// Landscape popups close first, even if the orientation does not change.
		dismissPopupWindowsLand();

		if (OnlinePlayHelper.changeToPortraitScreen(this, mPlayScreen)) {
			MyLog.d(TAG, "changeToPortraitScreen, success!");
			mHandler.removeMessages(MSG_HIDE_CONTROL_BAR_LAND);
			if (mTitleBar != null) {
				mTitleBar.setVisibility(View.VISIBLE);
				mTitleBar.updataLayout();
			}
			mFullTopMenuBar.setVisibility(View.GONE);
			mFullBottomMenuBar.setVisibility(View.GONE);
			mFullPausedLayout.setVisibility(View.GONE);			
			// The favorite button is synced, since its state may change in landscape.
			mFavoriteButton.setSelected(FavoriteStateManager.getInstance().isFavorite());
			mLastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			
			NavigationUtils.showPortraitSystemUi(mRootView);
			
			if ((mOnlinePlayer != null) && mOnlinePlayer.isMidAdPagePresent()) {
				mOnlinePlayer.closeMidAdPage();
			}
			
			return true;
		}
		
		return false;
	}

	private void lockScreen(boolean lock) {
		// A repeated call with the same state does nothing.
		if (lock != mScreenLocked) {
			MyLog.d(TAG, "lockScreen, isToLock=" + lock + ", mScreenLocked="
					+ mScreenLocked);
			// Locking schedules navigation removal before the state flips.
			if (lock) {
                removeNavigation();
			}
			mScreenLocked = lock;
			ScreenUtils.lockScreen(lock, this);
			if (mScreenLocked) {								
				showControlBarLand(false);
				showLockScreen();
			} else {
				showControlBarLand(true);
				mLockScreen.setVisibility(View.GONE);
			}
		}
	}

	private void showLockScreen() {
		// Clearing MSG_HIDE_LOCK_SCREEN before posting keeps only one 1 s lock-icon timer pending.
		mHandler.removeMessages(MSG_HIDE_LOCK_SCREEN);
		mLockScreen.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK_SCREEN, 1000);
	}

	private void setTitle(String title) {
		mTitleBar.setTitle(title);
		mTitleLand.setText(title);
	}

	private OnlinePlayerActivity getActivity() {
		return this;
	}

	private void onPlayFinished(boolean isClickNext) {
		MyLog.d(TAG, "onPlayFinished, isClickNext=" + isClickNext);
		
		if (mPlayProgress != null) {
			// A skip keeps the real progress; a natural end saves 0 so the episode starts from the
			// beginning next time.
			PlayProgress p = isClickNext ? mPlayProgress : new PlayProgress(
					mPlayProgress.getDuration(), 0, 0);
			OnlinePlayHelper.addPlayRecordFavor(this, true, mPlayingEpisodeInfo,
					mAid, p, mCurrentPlayTab);
			mPlayProgress.reset();
		}
		
		// Sends the reset progress so the seek bars clear.
		OnlinePlayManager.getInstance().notifyPlayEvent(
				102, mPlayProgress);

		mIsCurrentDownload = false;
		mCurrentDefinition = null;
		// Clearing the tag lets event 118 run again for the next episode.
		mOfflineButton.setTag(null);

		if (mFullTopMenuBar.getVisibility() == View.VISIBLE) {
			showControlBarLand(false);
		}

		// Offline playback without an episode list ends here.
		if (mIsFromDownloadActivity
				&& (mPlayEpisodeData == null || mPlayingEpisodeInfo == null)) {
			mIsAllEpisodesPlayOver = true;
			resetPlayer();
			return;
		}

		EpisodeInfo nextEpisodeInfo = OnlinePlayUtils.getNextEpisode(
				mPlayEpisodeData, mPlayingEpisodeInfo);
		if (nextEpisodeInfo != null) {
			// In a tabbed album the playing tab is selected again and both play adapters show the
			// playing list.
			if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
				mEpisodeNumberTabBar.setTabSelected(mCurrentPlayTab);

				mSelectedEpisodeTabData = mPlayEpisodeData;
				
				EpisodeAdapter playAdapter = mShowType == 1 ? mPlayGridAdapter
						: mPlayVarietyAdapter;
				if (playAdapter != null) {
					playAdapter.setEpisodeData(mPlayEpisodeData);
				}

				EpisodeAdapter playAdapterLand = mShowType == 1 ? mPlayGridAdapterLand
						: mPlayListAdapterLand;
				if (playAdapterLand != null) {
					playAdapterLand.setEpisodeData(mPlayEpisodeData);
				}
			}

			OnlinePlayManager.getInstance().notifyPlayEvent(
					116, nextEpisodeInfo);
		} else if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
			String nextTabStr = OnlinePlayUtils.getNextTab(mEpisodeTabs,
					mCurrentPlayTab);
			// The next tab plays from the cache when loaded; otherwise it is requested and
			// MSG_REFRESH_NEXT_EPISODE_TAB_DATA plays its first episode.
			if (nextTabStr != null) {
				mCurrentPlayTab = nextTabStr;
				mCurrentSelectedTab = nextTabStr;

				mPlayEpisodeData = mDataPool.get(nextTabStr);
				if (mPlayEpisodeData != null) {
					mSelectedEpisodeTabData = mPlayEpisodeData;

					EpisodeAdapter playAdapterLand = mShowType == 1 ? mPlayGridAdapterLand
							: mPlayListAdapterLand;
					if (playAdapterLand != null) {
						playAdapterLand.setEpisodeData(mPlayEpisodeData);
					}
					
					EpisodeAdapter playAdapter = mShowType == 1 ? mPlayGridAdapter
							: mPlayVarietyAdapter;
					if (playAdapter != null) {
						playAdapter.setEpisodeData(mPlayEpisodeData);
					}								
					
					if (mEpisodeTabs.size() > 1) {
						mEpisodeNumberTabBar.setTabSelected(nextTabStr);
					}

					EpisodeInfo nextTabFirstEpisode = mPlayEpisodeData.get(0);
					OnlinePlayManager.getInstance().notifyPlayEvent(
							116,
							nextTabFirstEpisode);
				} else {
					// 该页签的剧集数据尚未加载，先请求详情
					String url = URLInterfaceManager
							.getVideoDetailUrlByAidTab(mAid, nextTabStr);
					getJsonObjectString(url, MSG_REFRESH_NEXT_EPISODE_TAB_DATA);
				}
			} else if (!isClickNext) {
				mIsAllEpisodesPlayOver = true;
				resetPlayer();
			}
		} else if (!isClickNext) {
			mIsAllEpisodesPlayOver = true;
			resetPlayer();
		}
	}

	private void resetPlayer() {
		if (mOnlinePlayer != null) {
			// Releases the player and detaches its view, then shows the paused UI.
			mOnlinePlayer.release();
			removeVideoView();
		}
		mOnlinePlayer = null;
		mHasInitPlayer = false;
		showPauseUI();
	}

	public void addOrRemovePlayRecordFavorite(final View v) {
		// The button toggles at once; the toast follows 200 ms later.
		v.setSelected(!v.isSelected());
		FavoriteStateManager.getInstance().setFavorite(v.isSelected());

		v.postDelayed(new Runnable() {

			@Override
			public void run() {
				int strId = v.isSelected() ? R.string.play_favor_sucess_bg: R.string.play_favor_cancel_bg;
				VideoUtils.showToast(getApplicationContext(), strId);
			}
		}, 200);

		// Any pending save is replaced, so rapid taps persist only the last state.
		mHandler.removeMessages(MSG_ADD_PLAY_FAVOR);

		Message message = mHandler
				.obtainMessage(MSG_ADD_PLAY_FAVOR);
		message.arg1 = v.isSelected() ? ADD_PLAY_FAVOR : REMOVE_PLAY_FAVOR;
		MyLog.d(TAG, "onClick, message.arg1=" + message.arg1);

		mHandler.sendMessageDelayed(message, TIME_DELAY_ADD_PLAY_FAVOR);
	}

	private int getProgress(int current, float upOffset) {
		int progress = 0;
		if (mSeekBarLand == null) {
			return progress;
		}
		// The change is the fraction of the swipe times the duration divided by
		// VideoUtils.getFactor, clamped to 0 through the duration.
		int max = mSeekBarLand.getMax();
		float factor = VideoUtils.getFactor(max);
		int change = (int) (max * upOffset / factor);
		progress = current + change;
		if (progress < 0) {
			progress = 0;
		} else if (progress > max) {
			progress = max;
		}

		String durationStr = MenuHelper.formatDuration(this, progress);
		mScrollDuration.setText(durationStr);
		return progress;
	}

	private void initBrightness() {
		// When the mode cannot be read it is taken as automatic.
		int mode = getBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

		// in automatic brightness mode start from a fixed level
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			mInitialBrightness = 1.0F / 5;
		} else {
			// Manual mode scales the 0 to 255 system setting to 0 to 1; a missing value gives 1.0.
			mInitialBrightness = Settings.System.getFloat(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255.0f) / 255;
		}
		MyLog.d(TAG, "mode=" + mode + " mInitialBrightness=" + mInitialBrightness);
	}

	private int getBrightnessMode(int defaultValue) {
		int brightnessMode = defaultValue;
		try {
			// Returns the default passed in when the setting is missing.
			brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {

		}
		return brightnessMode;
	}

	private int getBrightness(float difference) {
		Window win = getWindow();

		WindowManager.LayoutParams para = win.getAttributes();

		float brightness = para.screenBrightness;
		// A window brightness of zero or less means none is set, so the swipe starts from the
		// initial brightness.
		if (brightness <= 0) {
			MyLog.w(TAG, "para.screenBrightness = " + brightness);
			brightness = mInitialBrightness;
		}
		// 0.5 plus 0.1 gives 0.6 and returns 60.
		brightness += difference;
		if (brightness < 0.0f)
			brightness = 0.0f;
		else if (brightness > 1.0f)
			brightness = 1.0f;

		// Never lower than 0.01, so the screen does not go fully dark, though 0 percent can still
		// be reported.
		if (brightness < 0.01f)
			para.screenBrightness = 0.01f;
		else {
			para.screenBrightness = brightness;
		}
		win.setAttributes(para);

		return (int) (brightness * 100);
	}

	private void showScrollDuration() {
		showControlBarLand(true);
		mScrollDuration.setVisibility(View.VISIBLE);
		mVolBrightLayout.setVisibility(View.GONE);
	}

	private void showVolumeBrightView(boolean isVolume) {
		showControlBarLand(true);

		mVolBrightLayout.setVisibility(View.VISIBLE);
		mScrollDuration.setVisibility(View.GONE);
		// Volume shows the muted icon at 0 percent or less; brightness has one icon.
		mVolumeBrightView.setBackgroundResource(isVolume ? mPercent <= 0 ? R.drawable.volume_off : R.drawable.volume
				: R.drawable.brightness);
	}

	private int setVolumeLocal(float difference) {
		int oldVolume = mAudiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Adds the swipe fraction of the full range; on downward moves the added 1 offsets int
		// truncation, so with max 15 and volume 7 a move of -0.08 gives 6.8 and ends at 6.
		float currentVol = oldVolume + maxVolume * difference + (difference < 0 ? 1 : 0);

		// small moves are accumulated until they change the volume by one step
		if ((int) currentVol == oldVolume) {
			if (oldDifference * difference > 0) {
				allDifference += difference;

				currentVol = oldVolume + allDifference * maxVolume + (allDifference < 0 ? 1 : 0);

				if ((int) currentVol != oldVolume) {
					allDifference = 0.0F;
				}

			} else {
				allDifference = difference;
			}

		} else {
			allDifference = 0.0F;
		}
		oldDifference = difference;

		if (currentVol < 0)
			currentVol = 0;
		else if (currentVol > maxVolume)
			currentVol = maxVolume;

		mAudiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVol, 0);

		// A downward move below one step reports 0 so the muted icon shows.
		if ((difference < 0) && (currentVol < 1))
			currentVol = 0;

		return (int) (100 * (currentVol) / maxVolume);
	}

	private SourceToId changePlayingEpisodeSource(int videoSourceType) {
		SourceToId targetSourceToId;

		// Returns null with no playing episode or when the source is not offered; the current
		// source changes only on a match.
		if (mPlayingEpisodeInfo == null)
			targetSourceToId = null;
		else {
			targetSourceToId = OnlinePlayUtils.findSourceToId(mPlayingEpisodeInfo.getSourceToIdList(),
					videoSourceType);
			if (targetSourceToId != null) {
				mPlayingEpisodeInfo.setCurrentSourceToId(targetSourceToId);
			}
		}
		return targetSourceToId;
	}

	public boolean isAllowDownload() {
		return mIsAllowDownload;
	}

	public String getAID() {
		return mAid;
	}

	public int getDownloadCode() {
		int result = -1;
		if (mDownloadDefinition != null) {
			// With no player or a type 1 player the rate comes from the rate lookup; other players
			// convert the code; -1 when no download definition exists.
			if ((mOnlinePlayer == null) || (mOnlinePlayer.getType() == 1)) {
				QYCodeRatePojoFacede newRate = OnlinePlayUtils.getIQiyiRate(mDownloadDefinition.code);
				if (newRate != null) {
					result = newRate.getCodeRateValue();
				}

			} else {
				result = OnlinePlayUtils.getIQiyiRateFromDefinition(mDownloadDefinition.code);
			}
		}
		return result;
	}

	/**
	 * 请求音频焦点
	 */
	private void requestAudioFocus() {
		// Asks for long-term focus on the music stream and records whether it was granted.
		int result = mAudiomanager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			mHasAudioFocus = true;
			MyLog.d(TAG, "requestAudioFocus --- success ");
		} else {
			mHasAudioFocus = false;
			MyLog.d(TAG, "requestAudioFocus --- failed ");
		}
	}

	/**
	 * 释放音频焦点
	 */
	private void abandonAudioFocus() {
		mAudiomanager.abandonAudioFocus(mAudioFocusChangeListener);
	}

	public void onExit() {
		// Used by other player activities and dialog buttons to release the player and finish.
		if (mOnlinePlayer != null) {
			mOnlinePlayer.release();
			mOnlinePlayer = null;
			removeVideoView();
		}

		finish();
	}

	private void handleDefinition() {
		if (mOnlinePlayer == null) {
			return;
		}
		// The type 2 player reports definitions only after its advert.
		if ((mOnlinePlayer.getType() == 2) && (mOnlinePlayer.isPlayingAdvert())) {
			MyLog.d(TAG, "handleDefinition, Sohu player isPlayingAdvert()");
			return;
		} else {
			int videoSource = mPlayingEpisodeInfo.getCurrentSourceType().getType();
			int definition = mOnlinePlayer.getCurrentDefinition();

			int download_definition;
			List<Integer> definitions = mOnlinePlayer.getDefinitionList();

			// Type 1 with no definition yet falls back to the saved last definition and a list
			// built from the saved count.
			if ((videoSource == 1) && (definition <= 0)) {
				definition = DownloadUtils.getDefinitionLast(this, 2);
				int need = DownloadUtils.getDefinition(this, 4);
				definitions = OnlinePlayUtils.getDefinitionList(need);
				download_definition = definition;
			} else {
				// Otherwise type 1 saves the list size and definition for later fallbacks, and the
				// download definition comes from the saved last value.
				if ((definitions != null) && (videoSource == 1)) {
					DownloadUtils.saveDefinition(this, definitions.size());
					DownloadUtils.saveDefinitionLast(this, definition);
				}
				download_definition = DownloadUtils.getDefinitionLast(this, 2);
			}

			MyLog.d(TAG, "handleDefinition, definition=" + definition);

			if (definitions != null) {
				// Both definitions are snapped to ones the player offers.
				definition = OnlinePlayUtils.getAdjustDefinition(definitions, definition);

				download_definition = OnlinePlayUtils.getAdjustDefinition(definitions, download_definition);

			} else {
				MyLog.w(TAG, "handleDefinition, mOnlinePlayer.getDefinitionList() = null");
			}

			// Sources 2 and 3 store the definition in use as their preference.
			if ((videoSource == 2) || (videoSource == 3)) {
				mUnitedDefinition = OnlinePlayUtils.convertToUnitedDefinition(getActivity(), videoSource, definition);
				OnlinePlayUtils.modifyUnitedDefintionBySource(this.mUnitedDefs, videoSource, this.mUnitedDefinition);
			}
			String definitionName;
			String downloaddefinitionName;
			// init mCurrentDefinition and mDownloadDefinition only at the beginning
			if (mCurrentDefinition == null) {
				definitionName = OnlinePlayUtils.getDefinitonName(getActivity(), videoSource, definition);

				mCurrentDefinition = new DefinitionPopupList.DefinitionInfo(definition, definitionName);

				downloaddefinitionName = OnlinePlayUtils.getDefinitonName(getActivity(), videoSource,
						download_definition);
				mDownloadDefinition = new DefinitionPopupList.DefinitionInfo(download_definition,
						downloaddefinitionName);

			}

			if (!mIsCurrentDownload) {
				mDefinitionButton.setVisibility(View.VISIBLE);

				setDefinitionButtonText();
			} else {
				mDefinitionButton.setVisibility(View.VISIBLE);
				mDefinitionButton.setText(mDownloadDefinition.name);
				refreshDefinitionListSelected();
			}
		}
	}

	public List<Tab> getEpisodeTabs() {
		return mEpisodeTabs;
	}

	public boolean hasNoDownloadData() {
		return (mDownloadEpisodeData == null) || (mDownloadEpisodeData.isEmpty());
	}

	public void requestDownloadData(AbsListView absListView) {
		// Resets the download page to 1 and marks loading, so the scroll listener does not also
		// send a request.
		mRefreshPageView = absListView;

		mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mIsLoadingPage = true;
		mCurrentDownloadPage = 1;
		String url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, mCurrentDownloadPage, 1, 1);
		getJsonObjectString(url, MSG_INIT_DOWNLOAD_DATA);
	}

	private void checkNextEpisodeButton() {
		if (mPlayEpisodeData != null) {
			mNextEpisode.setEnabled(true);
			// Disabled only when the playing episode is the list's last and there is no later tab.
			EpisodeInfo lastEpisodeData = mPlayEpisodeData.get(mPlayEpisodeData.size() - 1);
			boolean isLastItem = lastEpisodeData.equals(mPlayingEpisodeInfo);
			if ((isLastItem) && ((mEpisodeTabs == null) || (mEpisodeTabs.size() <= 1))) {
				mNextEpisode.setEnabled(false);
			} else if ((isLastItem) && (mEpisodeTabs != null) && (mEpisodeTabs.size() > 1)) {
				if (mEpisodeTabs.get(mEpisodeTabs.size() - 1).tab.equals(mCurrentPlayTab))
					mNextEpisode.setEnabled(false);
			}
		}
	}

	private void dismissPopupWindowsLand() {
		MyLog.d(TAG, "dismissPopupWindowsLand");
		// Each landscape popup closes; their dismiss listeners may bring the bars back.
		if ((mEpisodePlayPopup != null) && (mEpisodePlayPopup.isShowing())) {
			mEpisodePlayPopup.dismiss();
		}
		if ((mDefinitionWindowLand != null) && (mDefinitionWindowLand.isShowing())) {
			mDefinitionWindowLand.dismiss();
		}
		if ((mMoreOptionPopup != null) && (mMoreOptionPopup.isShowing()))
			mMoreOptionPopup.dismiss();
	}

	private void dismissNetworkDialogs() {
		MyLog.d(TAG, "dismissNetworkDialogs");
		if ((mMobileNetworkDialog != null) && (mMobileNetworkDialog.isShowing())) {
			mMobileNetworkDialog.dismiss();
		}
		if ((mNoNetworkDialog != null) && (mNoNetworkDialog.isShowing()))
			mNoNetworkDialog.dismiss();
	}

	/**
	 * The dialog is built once and reused; its continue button acts on the firstPlay value of
	 * the latest call.
	 */
	private void showMobileNetworkDialog(final boolean firstPlay) {
		// Stored before the reuse check, so a reused dialog acts on the latest call.
		mMobileDialogFirstPlay = firstPlay;

		if (mMobileNetworkDialog == null) {
			mMobileNetworkDialog = new VideoAlertDialog.Builder(this).setMessage(R.string.player_mobile_network_message)
					.setCancelable(false).setTitle(R.string.player_network_tips)
					.setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					}).setPositiveButton(R.string.player_continue, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mMobileDialogFirstPlay) {
								UserActionStatistics.addUserAction(getActivity(), 200060035);

								firstPlayVideo();
							} else {
								play();
							}
						}
					}).create();
		}
		// Not shown twice, nor while finishing.
		if ((!mMobileNetworkDialog.isShowing()) && (!isFinishing())) {
			mMobileNetworkDialog.show();
		} else {
			MyLog.d(TAG, "mMobileNetworkDialog is Showing -- isFinishing() =" + isFinishing());
		}
	}

	private void showNoNetworkDialog() {
		if (mNoNetworkDialog == null) {
			mNoNetworkDialog = new VideoAlertDialog.Builder(this).setMessage(R.string.player_no_network_message)
					.setCancelable(false).setTitle(R.string.player_network_tips)
					.setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					}).setPositiveButton(R.string.player_retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retry checks the network 100 ms later.
							mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 100);
						}
					}).create();
		}
		if ((!mNoNetworkDialog.isShowing()) && (!isFinishing())) {
			mNoNetworkDialog.show();
		} else {
			MyLog.d(TAG, "mNoNetworkDialog is Showing");
		}
	}

	private void checkNetwork() {
		// Wi-Fi resumes, mobile data asks, no network shows the retry dialog.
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

	private void firstPlayVideo() {
		// Starts the playing episode at its stored play time.
		SourceToId sourceToId = mPlayingEpisodeInfo.getCurrentSourceToId();

		MyLog.d(TAG, "sourceToId=" + sourceToId.toString());
		startToPlay(sourceToId, mPlayingEpisodeInfo.getPlayTime());

	}

	protected void handleNetworkStateChanged(int oldState, int newState) {
		if (oldState == newState) {
			MyLog.w(TAG, "handleNetworkStateChanged, State not change!  newState = " + newState);
			return;
		}

		MyLog.d(TAG, "handleNetworkStateChanged, newState =" + newState);

		// Network changes are ignored during playback of a downloaded file.
		if (!mIsCurrentDownload) {

			if (NetworkUtils.isMobileValid()) {
				// Pauses only a player that is still preparing or is playing, then asks or warns.
				if ((mOnlinePlayer != null) && ((!mIsVideoPrepared) || (mOnlinePlayer.isPlaying()))) {
					MyLog.d(TAG, "handleNetworkStateChanged, pause, mobile network");
					pause();
					showMobileNetworkDialog(false);
				}
			} else if (!NetworkUtils.isWiFiValid()) {
				if ((mOnlinePlayer != null) && ((!mIsVideoPrepared) || (mOnlinePlayer.isPlaying()))) {
					MyLog.d(TAG, "handleNetworkStateChanged, pause, no network");
					pause();
					showNoNetworkDialog();
				}
			}
		} else {
			MyLog.i(TAG, "handleNetworkStateChanged, mIsCurrentDownload = true, return!");
		}
	}

	private void showVideoErrorDialog() {
		// The only button exits the player.
		if (mVideoErrorDialog == null) {
			mVideoErrorDialog = new VideoAlertDialog.Builder(this).setMessage(R.string.player_network_error)
					.setCancelable(false).setTitle(R.string.player_network_tips)
					.setPositiveButton(R.string.player_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					}).create();
		}
		if (!mVideoErrorDialog.isShowing()) {
			mVideoErrorDialog.show();
		} else {
			MyLog.d(TAG, "mVideoErrorDialog is Showing");
		}
	}

	private void removeNavigation() {
		MyLog.d(TAG, "removeNavigation");
		// Removing the runnable first keeps one run pending, one second after the latest call.
		mHandler.removeCallbacks(mRemoveNavigation);
		mHandler.postDelayed(mRemoveNavigation, 1000);
	}

	private boolean isAllViewHidden() {
		// True when the bottom bar, time label and volume or brightness icon are all off screen.
		return (!mFullBottomMenuBar.isShown()) && (!mScrollDuration.isShown()) && (!mVolumeBrightView.isShown());
	}

	private void setBriefText() {
		mDetailBrief = mPlayingEpisodeInfo.getVideoData().videoDesc;
		// Uses the episode description, else the album description; with neither the brief is
		// hidden.
		if (TextUtils.isEmpty(mDetailBrief)) {
			if (TextUtils.isEmpty(mAlbumDesc)) {
				mBriefDetailItem.setVisibility(View.GONE);
				mMoreDetailButton.setVisibility(View.GONE);
				return;
			}
			mDetailBrief = mAlbumDesc;
		}

		// With a limit of 35, a 50-character brief shows 35 characters plus an ellipsis and the
		// more button; 30 characters show whole and the brief is not clickable.
		if (mDetailBrief.length() > mCollapsedBriefLength) {
			mDetailBriefCollapsed = mDetailBrief.substring(0, mCollapsedBriefLength) + "...";

			mMoreDetailButton.setVisibility(View.VISIBLE);
			mBriefDetailItem.setClickable(true);
		} else {
			mDetailBriefCollapsed = mDetailBrief;

			mMoreDetailButton.setVisibility(View.GONE);
			mBriefDetailItem.setClickable(false);
		}
		mBriefDetailItem.setVisibility(View.VISIBLE);
		mBriefDetailItem.setText(mDetailBriefCollapsed);
	}

	private void updateLockBtnLocation() {
		// Copies the unlock button's screen position into the lock icon's margins in place, so the
		// lock icon appears where the unlock button was.
		mUnLockScreen.getLocationOnScreen(mUnlockBtnLocation);
		MyLog.d(TAG, "mUnlockBtnLocation[0]=" + mUnlockBtnLocation[0] + ", mUnlockBtnLocation[1]="
				+ mUnlockBtnLocation[1]);
		RelativeLayout.LayoutParams lockScreenLayoutParams = (RelativeLayout.LayoutParams) mLockScreen.getLayoutParams();
		lockScreenLayoutParams.setMargins(mUnlockBtnLocation[0], mUnlockBtnLocation[1], 0, 0);
	}

	private void removeVideoView() {
		// Chooses the view to detach from mCurrentVideoSource.
		switch (mCurrentVideoSource) {
		case 1:
			mPlayerVideoView.removeView(mIQiyiVideoView);
			break;
		case 2:
			mPlayerVideoView.removeView(mValsaRoView);
			break;
		case 3:
			mPlayerVideoView.removeView(mTencentVideoView);
			break;
		default:
			break;
		}
	}

	private void reportPlayError(String url) {
		MyLog.d(TAG, "reportPlayError, url=" + url);
		// A fire-and-forget GET whose response and error are both ignored.
		RequestQueue mQueue = VideoApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
		};
		jsObjRequest.setTag(TAG);

		mQueue.add(jsObjRequest);
		mQueue.start();
	}

	private void handleIQiyiNoCopyrightVideo() {
		List<String> errorIdsList = VideoApplication.getInstance().getErrorVideoIds();
		// Reports once per aid per app session, tracked in the application's error id list.
		if (!errorIdsList.contains(mAid)) {

			if (mPlayingEpisodeInfo != null) {
				SourceToId sToId = mPlayingEpisodeInfo.getCurrentSourceToId();
				if (sToId != null) {
					String url = URLInterfaceManager.getPlayErrorReportUrl(sToId.albumId, mAid, sToId.source.getType());
					reportPlayError(url);

					errorIdsList.add(mAid);
				}
			}

		} else {
			MyLog.d(TAG, "PlayEvent.VIDEO_ERROR, not need to report twice, mAid =" + mAid);
		}

		// Returns the aid as the result and finishes a second later, so the toast can be read.
		Intent data = new Intent();
		data.putExtra("aid", mAid);
		this.setResult(Activity.RESULT_OK, data);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					MyLog.d(TAG, "run, finish activity!");
					finish();
				}
			}
		}, 1000);
	}

}
