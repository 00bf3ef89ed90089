package com.oppo.video.onlineplayer.component;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.VideoDetail;
import com.oppo.video.dao.PlayRecord;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.DownloadStateManager;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.MoreOptionSwitcher;
import com.oppo.video.onlineplayer.model.OnShowPopupWindow;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.model.PopupListViewWrapper;
import com.oppo.video.onlineplayer.model.ScreenOnOffManager;
import com.oppo.video.onlineplayer.model.VideoSourcePopupList;
import com.oppo.video.onlineplayer.view.EpisodeAdapter;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NavigationUtils;
import com.oppo.video.utils.NetworkMonitorCallback;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.HeaderFooterGridView;
import java.util.List;
import org.velreren.android.corejar.model.DownloadObject;

public class OnlinePlayerActivity extends BaseActivity {
	private static final String TAG = OnlinePlayerActivity.class.getSimpleName();

	private View mRootView;
	private KeyguardManager mKeyguardManager;
	private SensorManager mSensorManager;
	private Sensor mAccelerometerSensor;
	private SensorEventListener mSensorEventListener;
	private boolean mScreenLocked = false;
	private boolean mLastScreenLocked = false;
	private GestureDetector mGestureDetector;
	/**
	 * -1 until set. 0 selects list adapters, 1 grid adapters, and 2 the variety list.
	 */
	private int mShowType = -1;

	private boolean mIsLoadingPage = false;
	private String mCurrentPlayTab = null;
	private String mCurrentSelectedTab = null;
	private int mCurrentPlayPage = 0;
	private int mCurrentDownloadPage = 1;
	private boolean mIsAllEpisodesPlayOver = false;
	private boolean mHasInitPlayer = false;

	private int maxVolume = 16;
	private float allDifference = 0;
	private float oldDifference = 0;
	private float oldDy = 0;

	private int mPercent = 0;
	private int mScrollWidth = 0;
	private int mScrollHeight = 0;
	/**
	 * -1 undecided for the current gesture, 0 seek, 1 brightness, 2 volume.
	 */
	private int adjustScroll = -1;
	private float mInitialBrightness = 0.2f;
	private int mCurPlayProgress = 0;

	private int mCurrentVideoSource = -1;
	boolean mIsFromDownloadActivity = false;
	private boolean mIsVideoPrepared = false;
	private boolean mIsAllowDownload = false;

	private String mAid;
	private OnlinePlayer mOnlinePlayer;
	private PlayProgress mPlayProgress;
	private PlayRecord mPlayRecord;
	private EpisodeInfo mPlayingEpisodeInfo;
	private SparseIntArray mUnitedDefs;

	private RelativeLayout mIQiyiVideoView;
	private View mProgressView;
	private RelativeLayout mPlayScreen;
	private ImageView mLockScreen;
	private TextView mLockTxtScreenTip;
	private View mVolBrightLayout;
	private TextView mVolBrightPercent;

	private RelativeLayout mFullBottomMenuBar;
	private SeekBar mSeekBar;
	private SeekBar mSeekBarLand;
	private TextView mElapsedTime;
	private TextView mTotalTime;

	private View mAdcorner;

	private TextView mOfflineButton;
	private TextView mFavoriteButton;
	private TextView mMoreDetailButton;

	// Episodes
	private List<Tab> mEpisodeTabs;
	private List<EpisodeInfo> mPlayEpisodeData;
	private List<EpisodeInfo> mSelectedEpisodeTabData;
	private List<EpisodeInfo> mDownloadEpisodeData;
	private PopupWindow mEpisodePlayPopup;
	private AbsListView mRefreshPageView;
	private EpisodeListAdapter mPlayListAdapter;
	private EpisodeListAdapter mPlayListAdapterLand;
	private EpisodeGridAdapter mPlayGridAdapter;
	private EpisodeGridAdapter mPlayGridAdapterLand;
	private EpisodeListAdapter mPlayVarietyAdapter;

	// Download
	private RelativeLayout mDownloadDialogView;
	private HeaderFooterGridView mDownloadGridView;
	private ListView mDownloadListView;
	private EpisodeListAdapter mDownloadListAdapter;
	private EpisodeListAdapter mDownloadListAdapterLand;
	private EpisodeGridAdapter mDownloadGridAdapter;
	private EpisodeGridAdapter mDownloadGridAdapterLand;
	private EpisodeListAdapter mDownloadVarietyAdapter;

	// Video Source
	private List<VideoSourcePopupList.VideoSourceInfo> mVideoSourceInfos;
	private OnShowPopupWindow mMoreOptionPopup;
	private MoreOptionSwitcher mMoreOptionSwitcher;

	private TextView mProgressTime;
	private TextView mScrollDuration;

	private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos;
	private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos_port;
	private DefinitionPopupList.DefinitionInfo mCurrentDefinition;
	private DefinitionPopupList mDefinitionList;
	private DefinitionPopupList mDefinitionListLand;

	private final int MSG_USE_JASON_VALUE = 1;
	private final int MSG_HIDE_CONTROL_BAR = 2;
	private final int MSG_REFRESH_EPISODE_TAB_DATA = 3;
	private final int MSG_INIT_DOWNLOAD_DATA = 4;
	private final int MSG_REFRESH_EPISODE_PAGE_DATA = 5;
	private final int MSG_REFRESH_NEXT_EPISODE_TAB_DATA = 6;
	private final int MSG_ADD_PLAY_FAVOR = 7;
	private final int MSG_HIDE_CONTROL_BAR_LAND = 8;
	private final int MSG_HIDE_LOCK_SCREEN = 9;
	private final int MSG_CHECK_NETWORK = 10;
	private final int MSG_INIT_FAST_DOWNLOAD_DATA = 11;
	private final int MSG_ROTATION_CHANGED = 12;

	private final int TIME_DELAY_ADD_PLAY_FAVOR = 200;
	private final int REMOVE_PLAY_FAVOR = 0;
	private final int ADD_PLAY_FAVOR = 1;

	private final int SHOW_LABEL_COUNT_4 = 4;
	private final int SHOW_LABEL_COUNT_5 = 5;
	private final int SHOW_LABEL_COUNT_6 = 6;

	private final int REQUEST_DOWNLOAD = 512;

	/**
	 * Sets the inherited state and builds every handler and listener. A Handler made without a
	 * Looper binds to the constructing thread's looper.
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
				case MSG_INIT_DOWNLOAD_DATA:
					// A download page reply is applied only while a page request is pending, which
					// is marked by mRefreshPageView. Clearing the view and mIsLoadingPage ends
					// that request and lets another start. A reply with nothing pending is
					// dropped.
					if (mRefreshPageView != null) {
						mDownloadEpisodeData = setupEpisodeInfos((VideoDetail) msg.obj);
						if (mMoreOptionPopup != null && mMoreOptionPopup.isShowing()) {
							// mShowType 1 uses the grid adapters; any other value uses the list
							// adapters in landscape.
							EpisodeAdapter adapter = (mShowType == 1) ? mDownloadGridAdapterLand : mDownloadListAdapterLand;
							adapter.setEpisodeData(mDownloadEpisodeData);
						}
						if (mDownloadDialogView.getVisibility() == View.VISIBLE) {
							EpisodeAdapter adapter = null;
							if (mShowType == 1) {
								adapter = mDownloadGridAdapter;
							} else if (mShowType == 2) {
								adapter = mDownloadVarietyAdapter;
							} else {
								adapter = mDownloadListAdapter;
							}
							adapter.setEpisodeData(mDownloadEpisodeData);
						}
						mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
						mRefreshPageView = null;
						mIsLoadingPage = false;
					}
					break;
				case MSG_REFRESH_EPISODE_PAGE_DATA:
					refreshEpisodePageData((VideoDetail) msg.obj);
					break;
				case MSG_REFRESH_NEXT_EPISODE_TAB_DATA:
					refreshNextEpisodeTabData((VideoDetail) msg.obj);
					// The first entry of the freshly loaded tab is announced as event 116, so
					// moving to the next tab goes through the same switch path as choosing an
					// episode. An empty tab would throw here.
					EpisodeInfo next = mPlayEpisodeData.get(0);
					OnlinePlayManager.getInstance().notifyPlayEvent(116, next);
					break;
				case MSG_ADD_PLAY_FAVOR:
					MyLog.d(TAG, "handleMessage, MSG_ADD_PLAY_FAVOR -- msg.arg1=" + msg.arg1);
					// arg1 selects adding or removing the favourite; any other value does nothing.
					if (msg.arg1 == ADD_PLAY_FAVOR) {
						OnlinePlayHelper.addPlayRecordFavor(getActivity(), false, mPlayingEpisodeInfo, mAid, mPlayProgress, mCurrentPlayTab);
					} else if (msg.arg1 == REMOVE_PLAY_FAVOR) {
						OnlinePlayHelper.removePlayRecordFavor(getActivity(), false, mPlayingEpisodeInfo, mAid);
					}
					break;
				case MSG_HIDE_CONTROL_BAR_LAND:
					// The landscape bar is hidden only when this call returns false.
					if (!NavigationUtils.showLandSystemUi(false, mRootView)) {
						showControlBarLand(false);
					}
					break;
				case MSG_HIDE_LOCK_SCREEN:
					// With a navigation bar, hiding goes through removeNavigation; otherwise only
					// the lock icon is hidden.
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
					// The quick first-page load only fills empty download data, so it never
					// replaces a list already loaded by MSG_INIT_DOWNLOAD_DATA.
					if (mDownloadEpisodeData == null) { // download data not set up yet
						mDownloadEpisodeData = setupEpisodeInfos((VideoDetail) msg.obj);
					}
					break;
				case MSG_ROTATION_CHANGED:
					// The rotation setting is read again on every change. The sensor is registered
					// only when the screen is not locked. Sessions opened from the download
					// activity never touch the sensor here.
					mIsRotationEnabled = OnlinePlayUtils.isScreenRotationEnabled(getActivity());
					MyLog.d(TAG, "MSG_ROTATION_CHANGED, mIsRotationEnabled = " + mIsRotationEnabled);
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

		// Reposts itself every 1000 ms until the hide-navigation flag is set. It stops as soon as
		// any condition fails: a view is shown, the screen is portrait, the activity is finishing,
		// or there is no navigation bar.
		mRemoveNavigation = new Runnable() {

			@Override
			public void run() {
				if (mRootView != null && mOnlinePlayer != null && !isFinishing() && isAllViewHidden()
						&& OnlinePlayHelper.isLandOrientation(getActivity()) && NavigationUtils.hasNavigationBar()) {
					MyLog.d(TAG, "mRemoveNavigation, SystemUiVisibility=" + mRootView.getSystemUiVisibility());

					if ((mRootView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						MyLog.d(TAG, "remove navigation after 1000ms");
						NavigationUtils.showLandSystemUi(false, mRootView);
						mHandler.postDelayed(mRemoveNavigation, 1000);
					}
				}
			}
		};

		mOnlinePlayListener = new OnlinePlayManager.OnlinePlayListener() {
			@Override
			public void onPlayEvent(int event, Object data) {
				// Events are handled while a player exists, and also after all episodes have
				// played out, when the player may be null. Branches that touch the player check it
				// again.
				if (mOnlinePlayer != null || mIsAllEpisodesPlayOver) {
					switch (event) {
					case 106: // buffering started
						if (!mIsCurrentDownload) {
							// No loading spinner appears for a downloaded episode.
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
						if (OnlinePlayHelper.isPortOrientation(getActivity())) {
							String string = OnlinePlayUtils.getProgressTime(getActivity(), mPlayProgress.getProgress(), mPlayProgress.getDuration());
							mProgressTime.setText(string);
							seekBar = mSeekBar;
						} else {
							String totalTime = OnlinePlayUtils.formatTime(getActivity(), mPlayProgress.getDuration(), false);
							// For the elapsed label, formatTime receives true once the duration is
							// 3600000 or more. The total label always receives false.
							String elapsedTime = OnlinePlayUtils.formatTime(getActivity(), mPlayProgress.getProgress(), mPlayProgress.getDuration() >= 3600000);

							mElapsedTime.setText(elapsedTime);
							mTotalTime.setText(totalTime);
							seekBar = mSeekBarLand;
						}
						// The max is set before the progress because SeekBar clamps progress to
						// the current max. In the other order, a longer new duration would cut the
						// position short for one tick.
						seekBar.setMax(mPlayProgress.getDuration());
						seekBar.setProgress(mPlayProgress.getProgress());
						seekBar.setSecondaryProgress(mPlayProgress.getBuffered());

						// hide the advert corner of the iQiyi player
						if (mOnlinePlayer != null && mOnlinePlayer.getType() == 1) {
							// The ad corner view is looked up once and cached, then checked again
							// on every progress event.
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

						// For player type 1 the play UI is shown on this event alone. Other
						// players must also report isPlaying.
						if (mOnlinePlayer != null && (mOnlinePlayer.getType() == 1 ? true : mOnlinePlayer.isPlaying())) {
							showPlayUI();
							mIsPlayPaused = false;
						}

						if (mOnlinePlayer != null && mOnlinePlayer.getType() == 1) {
							View view = mIQiyiVideoView.findViewById(R.id.btn_adsBottom);
							if ((view != null) && view.getVisibility() != View.INVISIBLE) {
								view.setVisibility(View.INVISIBLE);
							}

						}
						break;

					case 112: // definition changed
						// The success toast is only for changes the user picked in the definition
						// popup. The flag is cleared here so later automatic changes stay silent.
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
						// The old episode's position is saved before the switch. Then progress is
						// zeroed and rebroadcast as event 102 so both seek bars and time labels
						// restart at zero.
						if (mPlayProgress != null) {
							OnlinePlayHelper.addPlayRecordFavor(OnlinePlayerActivity.this, true, mPlayingEpisodeInfo, mAid, mPlayProgress, mCurrentPlayTab);
							mPlayProgress.reset();
							OnlinePlayManager.getInstance().notifyPlayEvent(102, mPlayProgress);
						}
						if (OnlinePlayHelper.isLandOrientation(getActivity())) {
							NavigationUtils.showLandSystemUi(false, mRootView);
						}

						// The chosen source is kept across episodes when the new episode offers
						// it. Otherwise the episode's own current source is used, and its type
						// becomes the remembered source. getCurrentSourceToId must not return null
						// here.
						mPlayingEpisodeInfo = (EpisodeInfo) data;
						SourceToId stid = mPlayingEpisodeInfo.getCurrentSourceToId();
						SourceToId stid2 = null;
						if (mCurrentVideoSource != -1) {
							stid2 = changePlayingEpisodeSource(mCurrentVideoSource);
						}
						if (stid2 == null) {
							mCurrentVideoSource = stid.source.getType();
							mPlayingEpisodeInfo.setCurrentSourceToId(stid);
							stid2 = stid;
						}
						// A different source type needs a new player instance.
						if (mOnlinePlayer != null && mOnlinePlayer.getType() != stid2.source.getType()) {
							resetPlayer();
						}
						setVideoSourceButtonIcon(stid2.source.getType());
						if (mMoreOptionSwitcher != null) {
							mMoreOptionSwitcher.setVideoSourceButtonIcon(stid2.source.getType());
							mMoreOptionSwitcher.setVideoSourceButtonEnabled(mVideoSourceInfos.size() > 1);
						}
						checkInitVideoSourceButton();
						setTitle(mPlayingEpisodeInfo.getTitle());
						setBriefText();

						checkCurrentDownloaded(stid2.albumId, stid2.tvId);
						MyLog.e(TAG, "onPlayEvent, mIsPreviewDownloaded =" + mIsPreviewDownloaded + "/  mIsCurrentDownload =" + mIsCurrentDownload);
						MyLog.e(TAG, "onPlayEvent, NetworkUtils.isMobileValid() =" + NetworkUtils.isMobileValid());
						if (mOnlinePlayer != null) {
							// Player types 2 and 3 are stopped explicitly before the next episode
							// starts.
							if ((mOnlinePlayer.getType() == 3 || mOnlinePlayer.getType() == 2)) {
								mOnlinePlayer.stop();
							}
						}
						// When the previous episode was a downloaded one and this one is not,
						// playback needs the network. Wi-Fi plays directly, mobile data asks the
						// user first, and no network shows the error dialog.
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
						// Definition lists belong to the previous source or episode and are
						// rebuilt on demand.
						mDefinitionInfos = null;
						mDefinitionInfos_port = null;
						mDefinitionList = null;
						mDefinitionListLand = null;

						if (mMoreOptionPopup != null && mMoreOptionPopup.isShowing()) {
							// mCanShowControlBarLand is cleared before dismissing, so the
							// dismissal does not bring the landscape bar back. Event 100 sets it
							// true again.
							mCanShowControlBarLand = false;
							mMoreOptionPopup.dismiss();
						}
						EpisodeAdapter adapter = null;
						EpisodeAdapter adapterLand = null;
						// The show type picks the adapter family. Type 2 pairs the variety list
						// with the landscape list adapter.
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
						// With more than one tab, the tab being browsed becomes the playing tab
						// along with its episode list.
						if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {// if tab, then reset play tab
							mCurrentPlayTab = mCurrentSelectedTab;
							mPlayEpisodeData = mSelectedEpisodeTabData;
						}
						// data must be a Boolean. The current definition survives only when the
						// change covers all episodes.
						boolean isAllEpisode = (Boolean) data;
						mIsCurrentDownload = false;
						mCurrentDefinition = isAllEpisode ? mCurrentDefinition : null;
						if (mEpisodePlayPopup != null && mEpisodePlayPopup.isShowing()) {
							mCanShowControlBarLand = isAllEpisode;
							mEpisodePlayPopup.dismiss();
						}
						showControlBar(false);
						break;
					case 118: // download permission known
						// A null tag means download permission has not been recorded yet. Only the
						// first event 118 with a player sets it, and later ones are ignored. For
						// player type 1, permission also starts the first download page fetch,
						// whose reply arrives as MSG_INIT_FAST_DOWNLOAD_DATA.
						if (mOfflineButton.getTag() == null && mOnlinePlayer != null) {
							mIsAllowDownload = mOnlinePlayer.isAllowDownload();
							mOfflineButton.setTag(mIsAllowDownload);
							mOfflineButton.setEnabled(mIsAllowDownload);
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

		mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				MyLog.d(TAG, "onStopTrackingTouch, progress=" + seekBar.getProgress());
				if (mOnlinePlayer != null) {
					mOnlinePlayer.doSeekStop(seekBar.getProgress());
					// Releasing either seek bar schedules its own bar to hide after 3000 ms.
					// Starting a drag removes that pending hide so the bar stays up mid-drag.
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
				// Only the landscape bar has a floating time label, so portrait drags update
				// nothing here.
				if (fromUser && seekBar == mSeekBarLand) {
					String duration = MenuHelper.formatDuration(OnlinePlayerActivity.this, progress);
					mScrollDuration.setText(duration);
				}
			}

		};

		mOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While locked, every touch is consumed. Instead of seeking or adjusting, it
				// reveals the lock icon and hides the bottom bar.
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

				// A seek by scrolling is committed only when the finger lifts or the gesture is
				// cancelled, using the position accumulated in onScroll.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (adjustScroll == 0) {
						MyLog.d(TAG, "onTouch, mCurPlayProgress=" + mCurPlayProgress);
						mScrollDuration.setVisibility(View.GONE);
						if (mOnlinePlayer != null) {
							mOnlinePlayer.doSeekStop(mCurPlayProgress);
						}
					} else if (adjustScroll == 2 || adjustScroll == 1) {
						mVolBrightLayout.setVisibility(View.GONE);
					}
				}

				return mGestureDetector.onTouchEvent(event);
			}
		};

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
					changeToFullScreen(false, false);
					mIsKeepLandScreen = true;
					break;

				case R.id.iv_lock_screen:
					MyLog.d(TAG, "onClick, iv_lock_screen");
					lockScreen(false);
					if (!mIsFromDownloadActivity && mIsRotationEnabled) {
						mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
					}
					VideoUtils.showToast(OnlinePlayerActivity.this, R.string.player_screen_On_tip, Gravity.CENTER, mLockTxtScreenTip);
					break;

				case R.id.rl_full_paused_bg:
					if (!mIsAllEpisodesPlayOver) {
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
					if (NetworkUtils.isMobileValid()) {
						Toast.makeText(OnlinePlayerActivity.this, R.string.phone_download_notification_mobile_net_content2, Toast.LENGTH_LONG).show();
					} else {
						UserActionStatistics.addUserAction(getActivity(), 200060093);
						if (hasNoDownloadData()) {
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

		mViewTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// mIsClickValid is false while a landscape control bar animates, so taps on a
					// moving bar are ignored. Taps on a hidden view are ignored as well.
					if (mIsClickValid && v.isShown()) {
						v.playSoundEffect(SoundEffectConstants.CLICK);
						switch (v.getId()) {
						case R.id.iv_unlock_screen:
							MyLog.d(TAG, "onClick, iv_unlock_screen");
							UserActionStatistics.addUserAction(getActivity(), 200060097);
							lockScreen(true);
							if (!mIsFromDownloadActivity) {
								mSensorManager.unregisterListener(mSensorEventListener);
							}
							VideoUtils.showToast(OnlinePlayerActivity.this, R.string.player_screen_Off_tip, Gravity.CENTER, mLockTxtScreenTip);
							break;

						case R.id.tv_title_land:
							if (!mScreenLocked) {
								onBackPressed();
							}
							break;

						case R.id.iv_next_episode:
							UserActionStatistics.addUserAction(getActivity(), 200060098);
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

				// Returning false leaves the view's normal touch handling in place; this listener
				// only adds the click sound and actions on ACTION_UP.
				return false;
			}
		};

		mCtrlBarLandEnterAnimListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Orientation sensing is paused while the bar slides in. It is resumed at the end
				// only if rotation is enabled and the screen is not locked.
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
				dismissVideoSourceListWindow();
				// The list item's text must parse as an integer source type; anything else throws
				// NumberFormatException.
				int sourceType = Integer.parseInt(item.toString());
				// Picking the source already playing only closes the popups.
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

				mDefinitionInfos = null;
				mDefinitionInfos_port = null;
				mDefinitionList = null;
				mDefinitionListLand = null;
				SourceToId stid = changePlayingEpisodeSource(sourceType);
				if (stid != null) {
					mCurrentVideoSource = stid.source.getType();
					mCurrentDefinition = null;
					// Playback resumes at the live position if known, else at the stored play
					// record time, else from 0.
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

		mOnDefinitionChangedListener = new PopupListViewWrapper.OnPopupListItemSelectedListener() {
			@Override
			public void onItemSelected(Object item) {

				DefinitionPopupList.DefinitionInfo definitionInfo = (DefinitionPopupList.DefinitionInfo) item;
				// Choosing the definition already in use only closes both popups.
				if (mCurrentDefinition != null && mCurrentDefinition.code == definitionInfo.code) {
					dismissDefinitionPopup();
					dismissDefinitionPopupLand();
					return;
				}
				mIsChangeDefinitionManual = true;
				mCurrentDefinition = definitionInfo;
				// The return value tells whether the switch is smooth. For source 1 it decides
				// between the toast plus list refresh and a plain button update.
				boolean isSmoothSwitch = mOnlinePlayer.setVideoDefinition(definitionInfo.code);
				int sourceType = mPlayingEpisodeInfo.getCurrentSourceType().getType();
				// Sources 2 and 3 show the spinner until the change is reported. They also store
				// the chosen level as a united definition for this source.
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
				mCanShowControlBarLand = false;
				dismissDefinitionPopup();
				dismissDefinitionPopupLand();
			}
		};

		mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent event) {
				// Every gesture starts undecided and seeks from the land seek bar's current value,
				// so the mode chosen for one drag never carries into the next.
				adjustScroll = -1;
				if (mSeekBarLand != null) {
					mCurPlayProgress = mSeekBarLand.getProgress();
				}

				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				MyLog.d(TAG, "mOnGestureListener, onSingleTapConfirmed");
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
				// Scroll gestures act only in landscape while real content is playing, not during
				// an advert or while paused.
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
					if (adjustScroll == -1) {
						if (Math.abs(scrollX) > Math.abs(scrollY)) {
							adjustScroll = 0;
							if (mOnlinePlayer != null) {
								mOnlinePlayer.doSeekStart();
							}
						} else {
							// Integer division splits the width into thirds. At 1080 px, a
							// vertical drag starting left of 360 adjusts brightness and one
							// starting right of 720 adjusts volume. A vertical drag in the middle
							// third leaves adjustScroll at -1, so the next scroll event decides
							// again and may still turn into a seek.
							if (firstEvent.getX() < mScrollWidth / 3) {
								adjustScroll = 1;
							} else if (firstEvent.getX() > mScrollWidth * 2 / 3) {
								adjustScroll = 2;
							}
						}
					}
					switch (adjustScroll) {
					case 0:
						// GestureDetector reports scrollX as the previous x minus the current x,
						// so it is negated to make a rightward drag move forward. For example, on
						// a 1920 px wide view a 96 px drag to the right gives a target of 0.05,
						// which is applied to the progress captured in onDown.
						float target = -1 * scrollX / mScrollWidth;
						mCurPlayProgress = getProgress(mCurPlayProgress, target);
						if (mScrollDuration.getVisibility() != View.VISIBLE) {
							showScrollDuration();
						}
						break;
					case 1:
						// scrollY is the previous y minus the current y, so an upward drag is
						// positive.
						float temp = scrollY / mScrollHeight;
						mVolBrightPercent.setText(getBrightness(temp) + "%");
						if (mVolBrightLayout.getVisibility() != View.VISIBLE) {
							showVolumeBrightView(false);
						}
						break;
					case 2:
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
					// Each scroll event pushes the landscape bar's hide timeout 3000 ms further
					// out, because the pending hide was removed above.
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
				switch (focusChange) {
				// Only a permanent loss pauses playback. Transient losses are ignored, and
				// regaining focus does not resume.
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

		// Changes are forwarded as a message so the sensor work runs inside the handler's switch.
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
				// On shutdown the current position is saved as a play record, provided playback
				// has started.
				if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
					if (mPlayProgress != null && mPlayingEpisodeInfo != null) {
						OnlinePlayHelper.addPlayRecordFavor(OnlinePlayerActivity.this, true, mPlayingEpisodeInfo, mAid, mPlayProgress, mCurrentPlayTab);
						MyLog.d(TAG, "onReceive save positon when shutdown " + mPlayProgress.getProgress());
					}
				} else if (action.equals("android.intent.action.USER_PRESENT")) {// 解锁
					MyLog.d(TAG, "onReceive, mKeyguardManager.isKeyguardLocked=" + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock="
							+ mIsReadyToPlayOnKeyguardUnLock);
					// Playback resumes after unlock only if it was deferred earlier with
					// mIsReadyToPlayOnKeyguardUnLock. The flag is consumed so it happens once.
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
				if (intent.getAction().equals("com.oppo.intent.action.ACTION_LEATHER_STATE_CHANGED")) {
					// A missing extra counts as state 1, which pauses.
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
				List<DownloadObject> downloadingList = SDKDownloader.getInstance().getUnFinishedDownloadList();
				List<DownloadObject> end = SDKDownloader.getInstance().getFinishedDownloadList();
				MyLog.d(TAG, "updateDownLoadViews -downloadedList.size=" + end.size() + ", downloadingList.size=" + downloadingList.size());
				// Download states are rebuilt from scratch on each run: finished entries are added
				// first, then unfinished ones.
				DownloadStateManager.getInstance().clear();
				for (DownloadObject mDownloadObject : end) {
					DownloadStateManager.getInstance().add(mDownloadObject.getTVId(), OnlinePlayConstants.DownloadState.DOWNLOADED);
				}

				if (mPlayingEpisodeInfo != null) {
					String alumbId = mPlayingEpisodeInfo.getDownloadAlbumId();
					MyLog.d(TAG, "mUpdateDownLoadViewsRunnable -alumbId= " + alumbId);
				}
				int downloadingCount = 0;
				for (DownloadObject downloadingObject : downloadingList) {
					downloadingCount++;
					DownloadStateManager.getInstance().add(downloadingObject.getTVId(), OnlinePlayConstants.DownloadState.DOWNLOADING);
				}

				// Only the first existing download adapter among list, variety and grid is
				// refreshed.
				if (mDownloadListAdapter != null) {
					mDownloadListAdapter.notifyDataSetChanged();
				} else if (mDownloadVarietyAdapter != null) {
					mDownloadVarietyAdapter.notifyDataSetChanged();
				} else if (mDownloadGridAdapter != null) {
					mDownloadGridAdapter.notifyDataSetChanged();
				}

				refreshViewDownloadsButtonText(downloadingCount);
			}
		};

		mServiceCallback = new NetworkMonitorCallback() {
			@Override
			public void onNetworkStateChanged(int oldInternetState, int newInternetState) {
				handleNetworkStateChanged(oldInternetState, newInternetState);
			}
		};
	}

}
