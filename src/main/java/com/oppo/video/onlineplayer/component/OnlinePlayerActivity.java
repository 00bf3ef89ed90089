package com.oppo.video.onlineplayer.component;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.database.ContentObserver;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.model.ShowLabel;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.dao.PlayRecord;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.EpisodeDataPool;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.MoreOptionSwitcher;
import com.oppo.video.onlineplayer.model.OnShowPopupWindow;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.OppoOnlineVideoView;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.model.PopupListViewWrapper;
import com.oppo.video.onlineplayer.model.ScreenOnOffManager;
import com.oppo.video.onlineplayer.model.VideoSourcePopupList;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.onlineplayer.view.EpisodeRangeTabBar;
import com.oppo.video.utils.NetworkMonitorCallback;
import com.oppo.video.widget.HeaderFooterGridView;
import com.valsaro.api.SohuScreenView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import java.util.List;

public class OnlinePlayerActivity extends BaseActivity {

	/**
	 * getSimpleName() gives "OnlinePlayerActivity", so renaming the class changes this tag's
	 * value.
	 */
	private static final String TAG = OnlinePlayerActivity.class.getSimpleName();
	// 视频播放相关
	private RelativeLayout mPlayScreen; // 播放界面外框
	/**
	 * Held as a plain RelativeLayout, while the next two fields use their SDK view types.
	 */
	private RelativeLayout mIQiyiVideoView;
	private SohuScreenView mValsaRoView;
	private TVK_PlayerVideoView mTencentVideoView;
	private TitleBar mTitleBar;
	private OppoOnlineVideoView mPlayerVideoView;
	private ImageView mLockScreen;
	private ImageView mUnLockScreen;
	private RelativeLayout mFullScreen;
	private ImageView mVolumeBrightView;
	private View mVolBrightLayout;
	private TextView mVolBrightPercent;
	private TextView mScrollDuration;
	private RelativeLayout mControlPannel; // 控制面板
	private ImageView mPlayPauseButton;
	private ImageView mNextEpisode; // 下一集
	private TextView mOfflineButton;
	private TextView mMoreDetailButton;
	private TextView mFavoriteButton;
	private TextView mElapsedTime;
	private TextView mProgressTime;
	private TextView mTotalTime;
	private SeekBar mSeekBar;
	private TextView mDefinitionButton;
	private TextView mDefinitionButtonLand;
	private ImageView mVideoSourceButton;
	private int mVideoSourceButtonRightMargin;
	private PopupWindow mVideoSourceWindow; // 线路popup
	private List<VideoSourcePopupList.VideoSourceInfo> mVideoSourceInfos;
	private VideoSourcePopupList mVideoSourceList;
	private VideoSourcePopupList mVideoSourceListLand;
	private PopupWindow mDefinitionWindow; // 清晰度popup
	private PopupWindow mDefinitionWindowLand;
	private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos, mDefinitionInfos_port;
	private DefinitionPopupList mDefinitionList;
	private DefinitionPopupList mDefinitionListLand;
	private Dialog mMobileNetworkDialog; // 3G等网络提示
	private Dialog mNoNetworkDialog;
	private Dialog mVideoErrorDialog; // 视频错误提示
	private PopupWindow mEpisodePlayPopup;

	/**
	 * SparseIntArray maps int keys to int values without boxing either side.
	 */
	private SparseIntArray mUnitedDefs;
	private Point displaySize;

	/**
	 * Two distinct codes, 0 and 1; keep them distinct if more are added.
	 */
	private static final int REFRESH_PLAY_LIST_VIEW = 0;
	private static final int REFRESH_DOWNLOAD_LIST_VIEW = 1;

	/**
	 * Blank finals: Java requires each of these to be assigned exactly once in every constructor,
	 * and they cannot change afterwards, so a new constructor that skips one will not compile.
	 */
	private final int MSG_USE_JASON_VALUE;
	private final int MSG_HIDE_CONTROL_BAR;
	private final int MSG_REFRESH_EPISODE_TAB_DATA;
	private final int MSG_INIT_DOWNLOAD_DATA;
	private final int MSG_REFRESH_EPISODE_PAGE_DATA;
	private final int MSG_REFRESH_NEXT_EPISODE_TAB_DATA;
	private final int MSG_ADD_PLAY_FAVOR;
	private final int MSG_HIDE_CONTROL_BAR_LAND;
	private final int MSG_HIDE_LOCK_SCREEN;
	private final int MSG_CHECK_NETWORK;
	private final int MSG_INIT_FAST_DOWNLOAD_DATA;
	private final int MSG_ROTATION_CHANGED;

	/**
	 * Also blank finals, under the same once-per-constructor rule as the message codes above.
	 */
	private final int TIME_DELAY_ADD_PLAY_FAVOR;
	private final int REMOVE_PLAY_FAVOR;
	private final int ADD_PLAY_FAVOR;

	/**
	 * Blank finals too; each must be assigned in every constructor and stays fixed after that.
	 */
	private final int SHOW_LABEL_COUNT_4;
	private final int SHOW_LABEL_COUNT_5;
	private final int SHOW_LABEL_COUNT_6;

	/**
	 * Blank final; assigned once in every constructor, then fixed.
	 */
	private final int REQUEST_DOWNLOAD;

	private boolean mScreenLocked;
	private boolean mLastScreenLocked;
	private int mShowType;
	/**
	 * Starts at -1 instead of Java's default 0, so a value never assigned can be told apart from a
	 * real 0.
	 */
	private int mSource = -1;
	private boolean mIsLoadingPage;
	private String mCurrentPlayTab;
	private String mCurrentSelectedTab;
	private int mCurrentPlayPage;
	private int mCurrentDownloadPage;
	private RelativeLayout mFullBottomMenuBar; // 全屏底部区域
	private RelativeLayout mFullTopMenuBar; // 全屏顶部区域
	private RelativeLayout mFullPausedLayout; // 全屏暂停时整个区域
	private List<EpisodeInfo> mDownloadEpisodeData;
	private List<EpisodeInfo> mPlayEpisodeData;

	private boolean mIsAllEpisodesPlayOver;
	private TextView mChooseEpisodeButton;
	private EpisodeInfo mPlayingEpisodeInfo;
	private boolean mHasInitPlayer;

	private boolean mFromMini; // 从mini播放跳转而来

	private View mRootView;
	private HeaderFooterGridView mEpisodeGridView;
	private View mEpisodeHeaderView;
	private ListView mEpisodeListView;
	private View mProgressView; // 加载视图
	private AbsListView mRefreshPageView; // 刷新视图
	private AbsListView.OnScrollListener mPageOnScrollListener;
	private TextView mLoadingDetailText;
	private EpisodeListAdapter mDownloadVarietyAdapter;
	private EpisodeListAdapter mDownloadListAdapter;
	private EpisodeListAdapter mDownloadListAdapterLand;
	private EpisodeListAdapter mPlayVarietyAdapter;
	private EpisodeListAdapter mPlayListAdapter;
	private EpisodeListAdapter mPlayListAdapterLand;
	private EpisodeGridAdapter mPlayGridAdapter;
	private EpisodeGridAdapter mPlayGridAdapterLand;
	private EpisodeGridAdapter mDownloadGridAdapter;
	private EpisodeGridAdapter mDownloadGridAdapterLand;

    private HeaderFooterGridView mDownloadGridView;
	private RelativeLayout mDownloadDialogView;
	private OptionMenuFooter mDownloadDialogMenuBar;

	private ListView mPlayListViewLand; // 横屏选集：列表
	private ListView mDownloadListView;
	private ListView mDownloadListViewLand; // 横屏缓存：列表
	private GridView mPlayGridViewLand; // 横屏选集：格子
	private GridView mDownloadGridViewLand; // 横屏缓存：格子
	private AbsListView mEpisodeContentViewLand;
	private String mDetailBriefCollapsed;
	private String mDetailBrief;
	private int mCollapsedBriefLength;
	private boolean mIsPlayPaused;
	private OnlinePlayManager.OnlinePlayListener mOnlinePlayListener;
	private String mUrl;

	private boolean mLifeCyclePaused;
	private int mLastOrientation;
	private boolean mIsKeepPortraitScreen;
	private boolean mIsKeepLandScreen;
	private GestureDetector mGestureDetector; // 触摸管理
	private boolean mCanShowControlBarLand;
	private int mReloadCount;
	private int mLockScreenRightMargin;
	private boolean mIsRotationEnabled; 
	private boolean mIsReadyToPlayOnKeyguardUnLock; 
	private boolean mHasMeasuredTopMenuBarLand;
	private int[] mUnlockBtnLocation;
	private boolean mHasAudioFocus;
	private boolean mIsClickValid;
	private boolean mIsChangeDefinitionManual;
	private boolean mIsScreenOn;
	
	private TextView mTitleLand;
	private EpisodeRangeTabBar mEpisodeNumberTabBar;
	private List<Tab> mEpisodeTabs;
	private String mAid;
	private String mAlbumId;
	private String mAlbumDesc;
	private String mTvId;
	private int mPercent;
	/**
	 * Explicit false matches Java's default for boolean fields, so dropping the initializer
	 * changes nothing.
	 */
	private boolean mBusy = false;
	private ImageView mMini_player;
	private ImageView mFullScreenButton;
	private int maxVolume;
	private float allDifference;
	private float oldDifference;
	private float oldDy;
	private int mScrollWidth;
	private int mScrollHeight;
	private float mInitialBrightness;

	private int mCurPlayProgress;
	private PlayProgress mPlayProgress;
	private PlayRecord mPlayRecord;

	private View mAdcorner;
	private int mCurrentVideoSource;
	/**
	 * Package-private like mHandler and the listeners and receivers below; the same access concern
	 * applies before narrowing it.
	 */
	boolean mIsFromDownloadActivity;
	private List<EpisodeInfo> mSelectedEpisodeTabData;
	private int mPageSize;
	private int mMaxPage;
	private boolean mIsVideoPrepared;
	private SeekBar mSeekBarLand;
	private SensorManager mSensorManager;
	private Sensor mAccelerometerSensor;
	private SensorEventListener mSensorEventListener;
	private KeyguardManager mKeyguardManager;

	private boolean mIsAllowDownload;
	private boolean mIsCurrentDownload;

	private boolean mIsPreviewDownloaded;
	
	private ImageView mPlayPauseButtonLand;
	private TextView mLockTxtScreenTip;

	private int mUnitedDefinition;

	private OnShowPopupWindow mMoreOptionPopup;
	private List<ShowLabel> mShowLabels;

	private OnlinePlayer mOnlinePlayer;

	private String mOffLineTitle;
	
	private DefinitionPopupList.DefinitionInfo mDownloadDefinition, mCurrentDefinition;

	private AudioManager mAudiomanager;

	private View mEpisodeDownloadHeaderView;

	
	/**
	 * Four distinct values, -1 through 2; a new scroll mode needs a value outside that range or it
	 * collides with an existing one.
	 */
	private static final int ADJUST_SCROLL_INVALID = -1;
	private static final int ADJUST_DURATION_SCROLL = 0;
	private static final int ADJUST_BRIGHTNESS_SCROLL = 1;
	private static final int ADJUST_VOLUME_SCROLL = 2;
	private TextView mFirstDetailItem;
	private TextView mSecondDetailItem;
	private TextView mThirdDetailItem;
	private TextView mForthDetailItem;
	private TextView mFifthDetailItem;
	private TextView mBriefDetailItem;

	private int adjustScroll;
	
	private EpisodeDataPool mDataPool;
	
	private ImageView mMoreOptionButton;
	private MoreOptionSwitcher mMoreOptionSwitcher;

	/**
	 * Package-private, unlike most fields here, so other classes in
	 * com.oppo.video.onlineplayer.component can read or replace it; making it private cuts that
	 * access.
	 */
	Handler mHandler;
	/**
	 * Final, so this field keeps one Runnable instance for the object's whole life; if it is
	 * posted to a Handler, removeCallbacks can cancel it through this same reference.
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
	 * Package-private, as are mReceiver and mServiceCallback.
	 */
	AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	private ScreenOnOffManager.OnScreenOnOffListener mOnScreenOnOffListener;
	private ContentObserver mRotationObserver;
	BroadcastReceiver mReceiver;
	private BroadcastReceiver mLeatherReceiver;
	private Runnable mUpdateDownLoadViewsRunnable;
	NetworkMonitorCallback mServiceCallback;

}
