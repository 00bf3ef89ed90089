/*
 * Drives the landscape full-screen player control panel. It inflates the control layout, wires its
 * buttons, seek bar, vertical volume bar and touch gestures to the shared VideoPlayer singleton,
 * and switches the panel between loading, ad and normal playback states. Timed work goes through
 * handler messages posted via getHandler(); for example, each touch removes and re-posts message
 * 526, so at most one is pending. The top and bottom bars are built lazily on first show. Buffer
 * callbacks decide when playback counts as started. releaseVideoView and onDestroy save the play
 * record, send statistics and clear pending messages.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import hessian._A;
import hessian._R;
import hessian._T;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.advertising.AdsPlayerController;
import org.teldetix.video.advertising.AdsPlayerUIControl;
import org.teldetix.video.constants.FromSource;
import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.controller.UIActionSyncController;
import org.teldetix.video.controller.kdb.PingBackTask;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.GestureDetectorParams;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.tools.ScreenGestureDetectorListener;
import org.teldetix.video.tools.ScreenRegionalism;
import org.teldetix.video.view.BatteryLevelView;
import org.teldetix.video.view.FrameImageView;
import org.teldetix.video.view.SoundVerticalBar;
import org.teldetix.video.view.VerticalSeekBarChangeListener;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.utils.DirectionalFlowTools;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils.NetworkStatus;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

public class PanelLandController extends PanelControllerAbstract {

	private SoundVerticalBar mSoundBar;// 垂直音量控制条
	private BatteryLevelView mplayContrloBatteryFillImg;// 电子的播放器里面的电池电量

	protected TextView mGestorVolumn;// 播放器里面收拾滑动屏幕改变音量显示的百分比
	private View mProgressLayout;// 播放器里面收拾滑动屏幕快进快倒显示的布局
	private TextView mProgressTimeView;// 播放器里面收拾滑动屏幕快进快倒显示时快倒的时间
	private TextView mProgressDuration;// 播放器里面收拾滑动屏幕快进快倒显示时快倒的总时间

	protected GestureDetector mGestureDetector;// 滑动识别器
	protected ScreenGestureDetectorListener mGestureListener;// gesture监听事件

	protected ImageView mbtn_dlna_push;
	private Button mBtnVolume;// 调节音量按钮
	protected Button mFavorChase;
	protected TextView mBtnSupport;// 赞按钮
	protected TextView mBtnTrample;// 踩按钮
	protected Button mBtnShare;// 分享按钮
	private Button mBtnBackward;// 快倒
	private Button mBtnForward;// 快进
	protected Button mBtnToPort;
	protected Button mBtnToMini;
	private Button mBtnBack;
	protected Button mBtnPause;
	private Button mBtnSetting;// 设置按钮
	public int mUpDateDigit;
	private View mBottomView;// 底部的seekbar主界面
	private View mSoundbarLayout;// 垂直sound主界面
	private TextView mCurrentTitle;// 当前视频或音乐标题

	private TextView mControlTime;// 控制面板的当前系统时间
	private TextView mNetworkStatus;// 控制面板的当前网络状态
	private SNSSharePopupWindow mPopupWindow;// 分享的浮层
	private RecommendPopupWindow mRecommendPopupWindow;

	/**
	 * Set to true on every seek path. changeTSBufferedPercents clears it at the next full buffer
	 * instead of counting that buffer as a stall, so seek-caused buffering is not added to the
	 * buffer statistics.
	 */
	private boolean isSeekToBuffer;// 是否拖动到已缓冲的地方

	/**
	 * Always the inverse of the loading view's visibility, set in showOrHiddenLoading. While
	 * false, buffer callbacks treat progress as the first start of playback; once true, they treat
	 * it as stall and recovery.
	 */
	private boolean mIsCanShowing;// 控制布局是否显示
	/**
	 * When true, initTop and initBottom hide the extras, and onSound skips the sound bar. It
	 * starts false and nothing in this class sets it.
	 */
	private boolean isSimpleStyle = false;
	public View mTopView; // 上层top布局
	protected TextView mTxtScreen;// 锁屏按钮
	protected TextView mTxtScreenTip;// 锁屏提升
	protected View mPlayRootLayout;// 最外层rootview
	private SeekBar mPlayProgressBar;
	private ProgressDialog mLoadingBar;
	private LinearLayout mTsBufferedLayout;
	private TextView mTsBufferedPercents;

	/**
	 * Marks a buffering spell in progress, so addRealPlayerTime and initStartPlayTime are each
	 * called once per spell rather than on every buffer callback.
	 */
	private boolean mStartBuffer;
	private RelativeLayout mAdsUIsLayout;
	private AdsPlayerUIControl mAdsPlayerUIControl;
	private View mLoadingView;
	private FrameImageView mWaterMarkView;
	private ChargePopupWindow mChargePopupWindow;
	/**
	 * Holds the first element of an Object[] payload received by doDownload for codes 4168 and
	 * 4197.
	 */
	private _T mDownloadT;
	protected TextView mLocalPlayerTextView;

	/**
	 * Delay in milliseconds passed to resetHiddenControlTime after each user interaction: 5
	 * seconds.
	 */
	protected int DELAY_MILLIS_CONTROLLER_VIEW = 5000;
	/**
	 * Step in milliseconds for the forward and backward buttons: 30 seconds.
	 */
	private final int SEEK_WARD = 30000;
	/**
	 * Changed only by setForcePause, which forwards to onForcePause only when the value actually
	 * flips.
	 */
	private boolean isForcePause = false;

	private boolean isPause = false;
	private boolean isPlaying = true;
	protected boolean isShowRight = false;
	/**
	 * Gates the lock button in showOrHiddenButtom; simple style clears it so the button stays
	 * hidden even when the bar is shown.
	 */
	public boolean isTurnOn = true;
	private PlayerSettingPopWin mPlayerSettingPopWin;

	/**
	 * The first landscape controller built fixes VideoPlayer's LandWidth and LandHeight from the
	 * current screen. Later instances keep those values, because the code only writes them while
	 * LandWidth is still 0.
	 */
	public PanelLandController(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		if (VideoPlayer.getInstance().LandWidth == 0) {
			VideoPlayer.getInstance().LandWidth = ScreenTools.getWidth(mActivity);
			VideoPlayer.getInstance().LandHeight = ScreenTools.getHeight(mActivity);
		}
	}

	/**
	 * Inflates the layout only while mControlView is null, so calling this again after setup is a
	 * no-op. The starting state comes from the player status: an ad in progress restores the ad
	 * mute setting and shows the ad UI, a later status shows the controls, ONPREPARE shows loading
	 * depending on eObj, and anything else shows loading.
	 */
	@Override
	public void initPanel(Activity activity) {
		super.initPanel(activity);
		if (mControlView == null) {
			mControlView = View.inflate(activity, ResourcesTool.getResourceIdForLayout("player_main_land_control"), null);
			if (VideoPlayer.getInstance().getPlayerStatus() == PlayerStatus.PLAYING_ADS) {
				PlayTools.setAdsSlience(PlayTools.getAdsSlience());
				showOrHiddenLoading(false);
				showOrHiddenADSUI(true);
			} else if (VideoPlayer.getInstance().getPlayerStatus().ordinal() > PlayerStatus.PLAYING_ADS.ordinal()) {
				showOrHiddenLoading(false);
				showControl();
			} else if (VideoPlayer.getInstance().getPlayerStatus() == PlayerStatus.ONPREPARE) {
				// During ONPREPARE, the loading spinner is shown only when eObj.ifNullDObject() is
				// true.
				showOrHiddenLoading(VideoPlayer.getInstance().eObj.ifNullDObject());
			} else {
				showOrHiddenLoading(true);
			}

			setUIforOEM();
		}

	}

	@Override
	public void setUIforOEM() {
		super.setUIforOEM();
	}

	/**
	 * Creates the listener, the detector that wraps it, and screenRegionalism together, once. The
	 * listener gets this panel's handler. The null guard keeps repeated calls from
	 * showOrHiddenButtom from replacing them.
	 */
	public void initGestureListener() {
		if (mGestureListener == null) {
			mGestureListener = new ScreenGestureDetectorListener(getHandler());
			mGestureDetector = new GestureDetector(mGestureListener);
			screenRegionalism = new ScreenRegionalism(mActivity);
		}
	}

	/**
	 * Enables or disables the existing listener rather than detaching it; does nothing before
	 * initGestureListener has run.
	 */
	private void isRegisterGestureListener(boolean isRegister) {
		if (mGestureListener != null) {
			mGestureListener.setEnable(isRegister);
		}
	}

	/**
	 * Binds the top-bar views once, while mTopView is null. It fills in the clock and battery
	 * level, schedules the first clock refresh, wires the button listeners, and marks the favor
	 * and vote buttons from the current eObj.
	 */
	public void initTop() {
		if (mTopView == null) {
			mTopView = mControlView.findViewById(ResourcesTool.getResourceIdForID("topLayout"));
			mCurrentTitle = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("title"));
			mBtnToMini = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_tomini"));
			mPlayRootLayout = mControlView.findViewById(ResourcesTool.getResourceIdForID("playRootLayout"));
			mCurrentTitle = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("title"));
			mControlTime = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("playControlTime"));
			mControlTime.setText(Utility.getCurrentTimeBy24Hour());
			// The first refresh (message 523) comes 50 s after setup; refreshSysTime then re-posts
			// 523 with its own 5 s delay.
			getHandler().sendEmptyMessageDelayed(523, 50 * 1000);
			mNetworkStatus = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("network_status"));
			mplayContrloBatteryFillImg = (BatteryLevelView) mControlView.findViewById(ResourcesTool.getResourceIdForID("playContrloBatteryFillImg"));
			mplayContrloBatteryFillImg.setFillPercent(PlayTools.getBatteryPercent());
			mplayContrloBatteryFillImg.invalidate();
			mFavorChase = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_favor"));
			mBtnBack = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_back"));
			mBtnPause = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_pause"));
			mBtnShare = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_share"));
			initNetWorkStatus();
			mBtnSupport = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_support"));// 赞
			mBtnTrample = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_trample"));// 踩

			mBtnBack.setOnClickListener(playControlBackerClickListener);
			mBtnToMini.setOnClickListener(playControlBtnToMiniplayClickListener);
			mBtnPause.setOnClickListener(playControlPauseClickListener);
			mBtnShare.setOnClickListener(playControlShareClickListener);
			mFavorChase.setOnClickListener(playControlFavorClickListener);
			// Touches on the top bar are consumed and restart the pending 526 delay, so they do
			// not reach views underneath.
			mTopView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
					return true;
				}
			});

			mBtnTrample.setOnClickListener(playControlTrampleClickListener);
			mBtnSupport.setOnClickListener(playControlSupportClickListener);
			initBtnTrampleAndSupport();
			// Favor lookup uses the A id together with the T id, or "-1" when getT() is null.
			if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullAObject() && VideoPlayer.getInstance().onCheckAlbumHasFavor(VideoPlayer.getInstance().eObj.getA()._id, VideoPlayer.getInstance().eObj.getT() != null ? VideoPlayer.getInstance().eObj.getT()._id : "-1")) {
				mFavorChase.setSelected(true);
			}
			// 只显示一次的功能提示信息
			mFavorTip = mControlView.findViewById(ResourcesTool.getResourceIdForID("favorTipLand"));
			// The preference value "0" means the tip has not been shown yet. It is written "1"
			// immediately, so the tip shows at most once; when the OEM identifier is 1, the tip is
			// marked as shown without ever appearing.
			if (SharedPreferencesFactory.getPlayerFavorTipLand(mActivity, "0").equals("0")) {
				if (1 != QYVedioLib.getOEMIdentifer()) {
					mFavorTip.setVisibility(View.VISIBLE);
				}
				SharedPreferencesFactory.setPlayerFavorTipLand(mActivity, "1");
			}
			// 简洁样式
			if (isSimpleStyle) {
				mControlTime.setVisibility(View.GONE);
				mNetworkStatus.setVisibility(View.GONE);
				mplayContrloBatteryFillImg.setVisibility(View.GONE);
				mBtnSupport.setVisibility(View.GONE);
				mBtnTrample.setVisibility(View.GONE);
				mFavorTip.setVisibility(View.GONE);
				mBtnShare.setVisibility(View.GONE);
				mFavorChase.setVisibility(View.GONE);
				// Title becomes the play address text between the last "/" and the last "."; for
				// example, ".../clips/intro.mp4" gives "intro".
				mCurrentTitle.setText(VideoPlayer.getInstance().eObj.getPlayAddr().substring(VideoPlayer.getInstance().eObj.getPlayAddr().lastIndexOf("/") + 1, VideoPlayer.getInstance().eObj.getPlayAddr().lastIndexOf(".")));
			}
		}
	}

	@Override
	public void hiddenFavorTip() {
		// 隐藏第一次提醒的浮层
		mFavorTip.setVisibility(View.GONE);

	}

	/**
	 * Fills the support and trample labels from eObj's A votes. Above 1000 total votes it shows
	 * percentages; otherwise it shows raw counts, with -1 shown as 0. press 1 selects support, 2
	 * selects trample.
	 */
	public void initBtnTrampleAndSupport() {
		// 显示
		if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullAObject()) {
			if (VideoPlayer.getInstance().eObj.getA().up + VideoPlayer.getInstance().eObj.getA().down > 1000) {
				// Integer division truncates, and the trample label uses 100 minus support, so the
				// two always add up to 100. Example: up 900, down 300 gives a total of 1200,
				// support 90000/1200 = 75%, and trample 25%.
				int support = (int) (VideoPlayer.getInstance().eObj.getA().up * 100 / (VideoPlayer.getInstance().eObj.getA().up + VideoPlayer.getInstance().eObj.getA().down));
				if (mBtnSupport != null)
					mBtnSupport.setText(support + "%");
				if (mBtnTrample != null)
					mBtnTrample.setText((100 - support) + "%");
			} else {
				// Raw count path for 1000 or fewer votes.
				if (mBtnSupport != null)
					mBtnSupport.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().up == -1 ? 0 : VideoPlayer.getInstance().eObj.getA().up, "1"));// 赞
				if (mBtnTrample != null)
					mBtnTrample.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().down == -1 ? 0 : VideoPlayer.getInstance().eObj.getA().down, "1"));// 踩
			}
			// Selection follows VideoPlayer.press, which the vote listeners below set after a
			// click.
			mBtnTrample.setSelected(VideoPlayer.getInstance().press == 2);
			mBtnSupport.setSelected(VideoPlayer.getInstance().press == 1);
		}

	}

	@Override
	public void initPastries() {

	}

	public void updatePastries() {

	}

	/**
	 * Binds the bottom bar, volume bar, seek overlay and lock toggle each time it runs.
	 * showOrHiddenButtom calls it only while mBottomView is null.
	 */
	public void initBottom() {
		mWaterMarkView = (FrameImageView) mControlView.findViewById(ResourcesTool.getResourceIdForID("play_watermark"));
		mTxtScreen = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("screenTxt"));
		mTxtScreenTip = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("screenTip"));
		mBottomView = mControlView.findViewById(ResourcesTool.getResourceIdForID("buttomLayout"));
		mBtnPause = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_pause"));

		mCurrentTime = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("currentTime")); // 当前播放的时间
		mDuration = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("durationTime")); // 总时间
		mPlayProgressBar = (SeekBar) mControlView.findViewById(ResourcesTool.getResourceIdForID("play_progress"));// 播放进度条
		mBtnVolume = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_volume"));
		mSoundBar = (SoundVerticalBar) mControlView.findViewById(ResourcesTool.getResourceIdForID("play_soundbar"));
		mLocalPlayerTextView = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("text_local"));
		mBtnBackward = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_backward"));
		mBtnForward = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_forward"));
		mBtnSetting = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_setting"));
		mBtnToPort = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_changesmall"));

		mBtnVolume.setOnClickListener(playSoundOnClickListener);
		mBtnPause.setOnClickListener(playControlPauseClickListener);
		mSoundbarLayout = mControlView.findViewById(ResourcesTool.getResourceIdForID("soundbarLayout"));
		mSoundBar.setVerticalSeekBarChangeListener(playOnSoundChangeListen);
		View linear1 = mControlView.findViewById(ResourcesTool.getResourceIdForID("linear1"));
		View linear2 = mControlView.findViewById(ResourcesTool.getResourceIdForID("linear2"));
		// linear1 and linear2 consume touches and restart the 526 delay, so taps on the bar
		// background do not fall through to the video.
		linear1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
				return true;

			}

		});
		linear2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
				return true;

			}

		});
		// The toggle's selected state means locked. Locking sets isScreenLock, hides the controls,
		// stops gravity rotation and broadcasts a key-lock intent with mode 3. Unlocking reverses
		// each step and sends mode 0. Both paths show the tip and post 561 after 2 s.
		mTxtScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTxtScreen.setSelected(!mTxtScreen.isSelected());
				if (mTxtScreen.isSelected()) {
					VideoPlayer.getInstance().isScreenLock = true;
					hiddenControl();
					VideoPlayer.getInstance().disableGravityDetector();
					mTxtScreenTip.setText(QYVedioLib.s_globalContext.getResources().getString(ResourcesTool.getResourceIdForString("player_screen_Off_tip")));
					Intent intent = new Intent("com.oppo.intent.action.KEY_LOCK_MODE");
					intent.putExtra("KeyLockMode", 3);
					intent.putExtra("ProcessName", "com.oppo.video");
					mActivity.sendBroadcast(intent);
				} else {
					showControl();
					VideoPlayer.getInstance().isScreenLock = false;
					VideoPlayer.getInstance().enableGravityDetector();
					mTxtScreenTip.setText(QYVedioLib.s_globalContext.getResources().getString(ResourcesTool.getResourceIdForString("player_screen_On_tip")));
					Intent intent = new Intent("com.oppo.intent.action.KEY_LOCK_MODE");
					intent.putExtra("KeyLockMode", 0);
					intent.putExtra("ProcessName", "com.oppo.video");
					mActivity.sendBroadcast(intent);
				}
				showScreenTip(true);
				getHandler().sendEmptyMessageDelayed(561, 2000);
			}

		});
		mGestorVolumn = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("play_gesture_volumnview"));
		mProgressLayout = mControlView.findViewById(ResourcesTool.getResourceIdForID("player_gesture_progress"));
		mProgressTimeView = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("play_progress_time"));
		mProgressDuration = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("play_progress_time_duration"));
		mProgressLayout.setVisibility(View.GONE);
		mBtnSetting.setOnClickListener(playSettingClickListener);
		mBtnForward.setOnClickListener(playControlForwardClickListener);
		mBtnBackward.setOnClickListener(playControlBackwardClickListener);

		// Clears the fullscreen flag before asking for portrait, then lets VideoPlayer switch its
		// own layout.
		mBtnToPort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				VideoPlayer.getInstance().changeToPortrait();
			}

		});
		// 简洁样式
		if (isSimpleStyle) {
			// Simple style also clears isTurnOn and disables the settings button by swapping its
			// drawable and removing the click listener.
			mBtnToPort.setVisibility(View.GONE);
			mTxtScreen.setVisibility(View.GONE);
			isTurnOn = false;
			mBtnSetting.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_btn_setting_dont"));
			mBtnSetting.setOnClickListener(null);
		}
	}

	@Override
	public void showScreenTip(boolean isShow) {
		if (mTxtScreenTip != null) {
			mTxtScreenTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Calls show(..., false) to close the settings popup if one has been created.
	 */
	@Override
	public void releaseSettingPopup() {
		if (mPlayerSettingPopWin != null) {
			mPlayerSettingPopWin.show(mBtnSetting, false);
		}
	}

	/**
	 * Runs after album data arrives: it reveals the top and right areas and refreshes the title,
	 * votes, favor state and reflection.
	 */
	@Override
	public void updatePanelByAlbumSuccess() {
		showOrHiddenTop(true);
		showOrHiddenRight(true);
		// 设置标题
		setCurrentTitle();
		initBtnTrampleAndSupport();
		updateFavorStatus();
		checkReflection();

	}

	/**
	 * Clears the selection without a favor lookup when eObj has no A object; otherwise it selects
	 * by the album and T ids.
	 */
	@Override
	public void updateFavorStatus() {
		if (mFavorChase != null) {
			String albumid = VideoPlayer.getInstance().eObj.ifNullAObject() ? null : VideoPlayer.getInstance().eObj.getA()._id;
			Boolean boolSetSelected = !VideoPlayer.getInstance().eObj.ifNullAObject() && VideoPlayer.getInstance().onCheckAlbumHasFavor(albumid, VideoPlayer.getInstance().eObj.getT() != null ? VideoPlayer.getInstance().eObj.getT()._id : "-1");
			if (boolSetSelected) {
				mFavorChase.setSelected(true);
			} else {
				mFavorChase.setSelected(false);
			}
		}
	}

	/**
	 * Re-posts 523 itself, so once started the clock keeps updating every 5 s while mControlTime
	 * exists; onDestroy removes 523.
	 */
	@Override
	public void refreshSysTime() {
		if (mControlTime != null) {
			mControlTime.setText(Utility.getCurrentTimeBy24Hour());
			sendEmptyMessageDelayed(523, 5000L);
		}
	}

	/**
	 * Reuses the existing dialog if there is one and resets its style, message and cancel
	 * behaviour on each call. A null or empty message becomes "".
	 */
	@Override
	public void doShowLoadingBar(String message, int progressStyle, boolean indeterminate, boolean cancelable) {
		if (StringUtils.isEmpty(message)) {
			message = "";
		}
		if (mLoadingBar == null) {
			mLoadingBar = new ProgressDialog(mActivity);
		}
		mLoadingBar.getWindow().setGravity(Gravity.CENTER);
		mLoadingBar.setProgressStyle(progressStyle);
		mLoadingBar.setMessage(message);
		mLoadingBar.setIndeterminate(indeterminate);
		mLoadingBar.setCancelable(cancelable);
		// Back marks the sync download request DONE and dismisses the dialog. Menu is swallowed.
		// Other keys are not consumed.
		mLoadingBar.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean consumed = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (VideoPlayer.getInstance().getUIActionSync() != null) {
						VideoPlayer.getInstance().getUIActionSync().notifyRequestStatusChanged(UIActionSyncController.SYNCDOWNLOADREQUEST, UIActionSyncController.R_STATUS.DONE);
					}
					PanelLandController.this.doDismissLoadingBar();
					consumed = true;
				} else if (keyCode == KeyEvent.KEYCODE_MENU) {
					consumed = true;
				}
				return consumed;
			}

		});
		mLoadingBar.show();

	}

	/**
	 * Acts only when the dialog is showing. Dropping the reference makes the next doShowLoadingBar
	 * build a fresh dialog. The sound bar is re-synced with the current volume afterwards.
	 */
	@Override
	public void doDismissLoadingBar() {
		if (mLoadingBar != null && mLoadingBar.isShowing()) {
			mLoadingBar.dismiss();
			mLoadingBar = null;
			if (mSoundBar != null) {
				mSoundBar.updateVolume(PlayTools.getCurrentVolume());
			}
		}
	}

	/**
	 * msg.obj must be a ProductResult; it goes straight to the charge popup.
	 */
	@Override
	public void updateCharegeProductView(Message msg) {
		getChargePopupWindow().updateCharegeProductView((ProductResult) msg.obj);

	}

	/**
	 * Every download result first marks the sync download request DONE, then reacts according to
	 * the code in arg1.
	 */
	@Override
	public void doDownload(Message msg) {
		if (VideoPlayer.getInstance().getUIActionSync() != null) {
			VideoPlayer.getInstance().getUIActionSync().notifyRequestStatusChanged(UIActionSyncController.SYNCDOWNLOADREQUEST, UIActionSyncController.R_STATUS.DONE);
		}
		// Codes 4174 to 4180, except 4176 and 4179, plus 4175 and 4198, each carry a string
		// resource name in msg.obj and show it as a toast.
		switch (msg.arg1) {
		// The limit dialog appears only when showChargePopupWindow returns false. Its count comes
		// from nldl, defaulting to 0. The positive button opens the login popup.
		case 4168:
			if (!showChargePopupWindow()) {
				int dl = StringUtils.toInt(QYVedioLib.mInitApp.nldl, 0);
				if (msg.obj != null && msg.obj instanceof Object[]) {
					mDownloadT = (_T) ((Object[]) msg.obj)[0];
				}
				UITools.alertDialog(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_limit_novip"), dl), ResourcesTool.getResourceIdForString("phone_my_account_is_member"), ResourcesTool.getResourceIdForString("phone_my_account_cancel"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertLogin();
					}

				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
			}

			break;
		case 4175:
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) msg.obj));
			break;

		case 4174:
		case 4177:
		case 4178:
		case 4180:
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) msg.obj));
			break;
		// 重复缓存
		case 4176:
			// The payload is an Object[] holding a string resource name and one format argument.
			Object[] object = (Object[]) msg.obj;
			UIUtils.toast(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString((String) object[0]), object[1]));
			break;
		// 开始下载
		case 4179:
			UITools.alertDialog(mActivity, ResourcesTool.getResourceIdForString("phone_download_add_msg"), ResourcesTool.getResourceIdForString("dialog_default_ok"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		// Unlike 4168, the payload is stored before the charge popup check; the limit defaults to
		// 5.
		case 4197:
			if (msg.obj != null && msg.obj instanceof Object[]) {
				mDownloadT = (_T) ((Object[]) msg.obj)[0];
			}
			if (!showChargePopupWindow()) {
				UITools.alertDialog(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_limit_nologin"), StringUtils.toInt(QYVedioLib.mInitApp.download_limit, 5)), ResourcesTool.getResourceIdForString("phone_my_account_login_now"), ResourcesTool.getResourceIdForString("phone_my_account_cancel"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertLogin();
					}

				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
			}
			break;
		case 4198:
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) msg.obj));

			break;
		// The toast depends on whether DirectionalFlowTools reports a successful order; otherwise
		// it uses the resource name in objects[0].
		case 4199:
			Object[] objects = (Object[]) msg.obj;
			if (DirectionalFlowTools.getInstance().isSuccessOrderStatus()) {
				UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("direction_info_download_toast"));
			} else {

				UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) objects[0]));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * With no charge popup, only 4171 and 4172 produce a toast; otherwise the popup handles every
	 * arg1 code through doLoginResult.
	 */
	@Override
	public void doLogin(Message msg) {
		if (getChargePopupWindow() == null) {
			switch (msg.arg1) {
			case 4171:
			case 4172:
				UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) msg.obj));
				break;
			default:
				break;
			}
		} else {
			getChargePopupWindow().doLoginResult(msg.arg1);
		}
	}

	/**
	 * Builds a new LoginPopupWindow on every call and posts 541 only while not paused.
	 */
	@Override
	public void alertLogin() {
		LoginPopupWindow loginPopupWindow = new LoginPopupWindow(mActivity, mControlView, getHandler(), mActivity);
		loginPopupWindow.createPopupWindow();
		if (!isPause()) {
			getHandler().sendEmptyMessage(541);
		}
	}

	@Override
	public void removeMessage(int what) {
		getHandler().removeMessages(what);

	}

	@Override
	public void sendMessage(int what) {
		getHandler().sendEmptyMessage(what);
	}

	@Override
	public void sendEmptyMessageDelayed(int what, long delayMillis) {
		getHandler().sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * 
	 * @param what
	 *            530:隐藏 531:音量减 532:音量加
	 */
	@Override
	public void gestureDetectorUpdateVolumn(int what, int updateDigit, int ishow) {
		// mUpDateDigit counts gesture steps. One system volume step is applied each time the count
		// reaches 100 / max volume, and then the count resets. Example: max volume 15 gives 100/15
		// = 6, so six up steps raise the volume by 1. Down steps count negative and are matched
		// with Math.abs.
		switch (what) {
		case 532:
			mUpDateDigit = mUpDateDigit + 1;
			if (mUpDateDigit == 100 / Utility.getMaxVolume(QYVedioLib.s_globalContext)) {
				PlayTools.changeCurrentVolumebyGesture(PlayTools.getCurrentVolume() + 1);
				mUpDateDigit = 0;

			}
			break;

		case 531:
			mUpDateDigit = mUpDateDigit - 1;
			if (Math.abs(mUpDateDigit) == 100 / Utility.getMaxVolume(QYVedioLib.s_globalContext)) {
				PlayTools.changeCurrentVolumebyGesture(PlayTools.getCurrentVolume() - 1);
				mUpDateDigit = 0;
			}

			break;
		case 530:
			mUpDateDigit = 0;
			gestureUpdateVolumn(0, false);
			break;
		default:
			break;
		}
		// Every code except 530 refreshes the percent overlay, shown unless ishow is 1, and fires
		// event 4147 with 5.
		if (what != 530) {
			gestureUpdateVolumn(mUpDateDigit, ishow != 1);
			ExchangeController.getInstance().doEvent(4147, null, null, 5);
		}

	}

	/**
	 * 
	 * @param what
	 *            534:快倒 535:快进 536:隐藏
	 * @param updateDigit
	 *            快进或快倒的秒数
	 * @param isSeekTo
	 *            是否seekTo 1:前往
	 */
	@Override
	public void gestureDetectorUpdateSeek(int what, int updateDigit, int isSeekTo) {
		// key is 3 for forward and 4 for backward and is passed with event 4147. The target is
		// clamped to [0, duration]. The overlay subtracts mAdsTime, floored at 0. Example:
		// position 50000, mAdsTime 16000, code 534 with 10 gives a target of 40000 and an overlay
		// showing 24000.
		int key = 3;
		if (what != 536) {
			int curTimg = VideoPlayer.getInstance().mCurrentPlayPosition;
			switch (what) {
			case 534:
				key = 4;
				curTimg -= (updateDigit * 1000);
				if (curTimg < 0)
					curTimg = 0;
				setProgressTime(curTimg - VideoPlayer.getInstance().mAdsTime < 0 ? 0 : curTimg - VideoPlayer.getInstance().mAdsTime);
				break;
			case 535:
				key = 3;
				curTimg += (updateDigit * 1000);
				if (curTimg >= VideoPlayer.getInstance().getDuration())
					curTimg = VideoPlayer.getInstance().getDuration();
				setProgressTime(curTimg - VideoPlayer.getInstance().mAdsTime < 0 ? 0 : curTimg - VideoPlayer.getInstance().mAdsTime);
				break;

			default:
				break;
			}
			// Only isSeekTo == 1 moves playback; other values just preview the time in the
			// overlay.
			if (isSeekTo == 1) {
				isSeekToBuffer = true;
				// The target is floored at mAdsTime, so a gesture never lands inside the pre-roll.
				// Landing at or past mEndTimeForT completes playback at once.
				VideoPlayer.getInstance().mCurrentPlayPosition = curTimg > VideoPlayer.getInstance().mAdsTime ? curTimg : VideoPlayer.getInstance().mAdsTime;
				VideoPlayer.getInstance().seekTo(VideoPlayer.getInstance().mCurrentPlayPosition);
				ExchangeController.getInstance().doEvent(4147, null, null, key);
				if (VideoPlayer.getInstance().mEndTimeForT > 0 && VideoPlayer.getInstance().mCurrentPlayPosition >= VideoPlayer.getInstance().mEndTimeForT) {
					VideoPlayer.getInstance().onCompletion();
				}

			}
		} else {
			hiddenProgressTime();
		}
	}

	/**
	 * A percent of 0 only toggles the overlay's visibility. Otherwise the overlay shows the
	 * current volume as a percentage plus the offset, clamped to 0..100, or "100%" at maximum. It
	 * also syncs the sound bar and the mute icon.
	 */
	public void gestureUpdateVolumn(int percent, boolean ishow) {
		if (percent == 0)
			mGestorVolumn.setVisibility(ishow ? View.VISIBLE : View.GONE);
		else {
			if (Utility.getMaxVolume(QYVedioLib.s_globalContext) <= Utility.getCurrentVolume(mActivity)) {
				mGestorVolumn.setText("100%");
			} else {
				// Example: volume 9 of 15 gives 60; an offset of 3 gives "63%".
				int temp = Utility.getCurrentVolume(mActivity) * 100 / Utility.getMaxVolume(mActivity) + percent;
				if (temp < 0)
					temp = 0;
				if (temp > 100)
					temp = 100;
				mGestorVolumn.setText(temp + "%");
			}

			mGestorVolumn.setVisibility(ishow ? View.VISIBLE : View.GONE);
			// 改变sound bar的数值
			mSoundBar.updateVolume(PlayTools.getCurrentVolume());
			mBtnVolume.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(PlayTools.getCurrentVolume() > 0 ? "player_ctrl_volume" : "player_ctrl_metu"));
		}

	}

	/**
	 * Does nothing after the player stops or before an ad UI exists. While the ad runs, it
	 * re-posts 545 after 30 ms and pushes the player position to the ad UI.
	 */
	@Override
	public void changeAdsTime() {
		if (mAdsPlayerUIControl != null && !VideoPlayer.getInstance().isStop) {
			// When the ad ends: clear the ads, record start time "1", stop 545 and hide the ad UI,
			// post 515, mark PLAYING, resize for OEM 1, and fire the chase prompt event 4124
			// unless the preference is set or the client type is MUSIC.
			if (adsPlayCompletion()) {
				AdsPlayerController.getInstance().clear();
				VideoPlayer.getInstance().showAd = false;
				VideoPlayer.getInstance().initStartPlayTime("1");
				getHandler().removeMessages(545);
				showOrHiddenADSUI(false);
				getHandler().sendEmptyMessage(515);
				VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
				if (1 == QYVedioLib.getOEMIdentifer()) {
					VideoPlayer.getInstance().setVideoViewSize(1);
				}

				// 收藏引导
				if (!SharedPreferencesFactory.getShowChasePrompt(mActivity, false) && QYVedioLib.getInstance().getClientType() != Constants.CLIENT_TYPE.MUSIC) {
					ExchangeController.getInstance().doEvent(4124, VideoPlayer.getInstance().eObj, VideoPlayer.getInstance().mControllerHandler);
				}
			} else {
				getHandler().sendEmptyMessageDelayed(545, 30);
				VideoPlayer.getInstance().mCurrentPlayPosition = VideoPlayer.getInstance().getCurrentPosition();
				mAdsPlayerUIControl.updateCurrentTime(VideoPlayer.getInstance().mCurrentPlayPosition);
			}

		}
	}

	@Override
	public void updateCurrentTime(int position) {
		mAdsPlayerUIControl.updateCurrentTime(position);
	}

	/**
	 * With no ad UI, the ad counts as complete.
	 */
	public boolean adsPlayCompletion() {
		return mAdsPlayerUIControl != null ? mAdsPlayerUIControl.adsPlayCompletion() : true;
	}

	/**
	 * Returns false until the gesture detector exists. When the listener exists, its onTouch
	 * result replaces the detector's result.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean handled = false;
		if (mGestureDetector == null) {
			return handled;
		}
		handled = mGestureDetector.onTouchEvent(event);
		if (mGestureListener != null) {
			handled = mGestureListener.onTouch(event);
		}
		// Down and move go to the base onTouch along with the current showing state.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			onTouch(event, isShowing);
			break;
		// Lifting the finger schedules 530 and 536 after 1 s, which, per the codes documented
		// above, hide the volume and seek overlays.
		case MotionEvent.ACTION_UP:
			getHandler().sendEmptyMessageDelayed(530, 1000);
			getHandler().sendEmptyMessageDelayed(536, 1000);
			break;
		}
		return handled;
	}

	/**
	 * With a sound bar and full style, each key shows the bar and updates it together with the
	 * icon. Otherwise only the volume and the icon change.
	 */
	@Override
	public void onSound(KeyEvent event) {
		if (mSoundBar != null && !isSimpleStyle) {
			showSoundBar(true);
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				PlayTools.changeCurrentVolume(PlayTools.getCurrentVolume() + 1);
				mSoundBar.updateVolume(PlayTools.getCurrentVolume());
				if (PlayTools.getCurrentVolume() > 0) {
					mBtnVolume.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_ctrl_volume"));
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				PlayTools.changeCurrentVolume(PlayTools.getCurrentVolume() - 1);
				// The bar value is floored at 0 so a volume-down at minimum never passes a
				// negative level.
				mSoundBar.updateVolume(PlayTools.getCurrentVolume() <= 0 ? 0 : PlayTools.getCurrentVolume());
				if (PlayTools.getCurrentVolume() <= 0) {
					mBtnVolume.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_ctrl_metu"));
				}
				break;
			default:
				break;
			}
		} else {

			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				PlayTools.changeCurrentVolume(PlayTools.getCurrentVolume() + 1);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				PlayTools.changeCurrentVolume(PlayTools.getCurrentVolume() - 1);
				break;
			default:
				break;
			}
			if (mBtnVolume != null) {
				mBtnVolume.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(PlayTools.getCurrentVolume() <= 0 ? "player_ctrl_metu" : "player_ctrl_volume"));
			}
		}
	}

	/**
	 * Toggles on isShowing: hide through panelOnPause, or show through panelOnCreate.
	 */
	@Override
	public void gestureDetetorShowOrHiddenPanel() {
		if (isShowing) {
			panelOnPause();
		} else {
			panelOnCreate(DELAY_MILLIS_CONTROLLER_VIEW);
		}
	}

	/**
	 * Runs the chase check while the chase-prompt preference is still false, then shows the
	 * controls; the delay argument is not read here.
	 */
	@Override
	public void panelOnCreate(int delay) {

		if (!SharedPreferencesFactory.getShowChasePrompt(mActivity, false)) {
			onShowChaseDialog(VideoPlayer.getInstance().eObj, getHandler());
		}
		showControl();
	}

	/**
	 * For _cid 4, 2 or 15, posts 529 to the given handler when p_s is non-zero and differs from
	 * _tvs.
	 */
	@Override
	public void onShowChaseDialog(PlayExtraObject eObject, Handler handler) {
		_A aObj = eObject.getA();
		if (aObj != null) {
			switch (aObj._cid) {
			case 4:
			case 2:
			case 15:
				// Example: p_s 12 and _tvs 20 post 529; p_s 0 or p_s equal to _tvs post nothing.
				if (aObj.p_s != 0 && aObj.p_s != aObj._tvs) {
					handler.obtainMessage(529).sendToTarget();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Removing before re-posting leaves exactly one pending 526, so each interaction pushes its
	 * deadline back rather than adding another.
	 */
	@Override
	public void resetHiddenControlTime(int delayTime) {
		getHandler().removeMessages(526);
		getHandler().sendEmptyMessageDelayed(526, delayTime);
	}

	/**
	 * Routes through onPause, which hides the controls only after the layout exists.
	 */
	@Override
	public void panelOnPause() {
		this.onPause();

	}

	/**
	 * Builds the recommend popup once; later calls ask the existing popup to reload its views.
	 */
	@Override
	public void showRecommendPanel() {
		if (mRecommendPopupWindow == null) {
			mRecommendPopupWindow = new RecommendPopupWindow(mActivity, this);

		} else {
			mRecommendPopupWindow.reGetViewObject();
		}
	}

	/**
	 * The volume button's selected state mirrors the bar's visibility.
	 */
	public void showSoundBar(boolean ishow) {
		if (mSoundbarLayout != null) {
			mSoundbarLayout.setVisibility(ishow ? View.VISIBLE : View.GONE);
			mBtnVolume.setSelected(ishow);
		}
	}

	@Override
	public void onPause(Object... objects) {
		if (mControlView != null) {
			hiddenControl();
		}
	}

	/**
	 * Posts 4201 when the current album is a favorite and 4200 otherwise; assumes eObj has an A
	 * object.
	 */
	@Override
	public void onFavorData() {
		if (VideoPlayer.getInstance().onCheckAlbumHasFavor(VideoPlayer.getInstance().eObj.getA()._id, VideoPlayer.getInstance().eObj.getT() != null ? VideoPlayer.getInstance().eObj.getT()._id : "-1")) {
			getHandler().sendEmptyMessage(4201);
		} else {
			getHandler().sendEmptyMessage(4200);
		}
	}

	// 踩
	View.OnClickListener playControlTrampleClickListener = new View.OnClickListener() {

		// Offline clicks only show a toast. A vote is accepted only when neither vote button is
		// selected, so one vote per panel. The count label increases only in raw-count mode (under
		// 1000 votes), before the local down counter is bumped and press is set to 2.
		@Override
		public void onClick(View v) {
			if (NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) == NetworkStatus.OFF) {
				UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
			} else {
				// Either button being selected blocks both, so a second click shows the
				// already-voted toast.
				if (!mBtnTrample.isSelected() && !mBtnSupport.isSelected()) {
					mBtnTrample.setSelected(true);
					// In percentage mode the labels are left as they are until
					// initBtnTrampleAndSupport runs again.
					if (VideoPlayer.getInstance().eObj.getA().down + VideoPlayer.getInstance().eObj.getA().up < 1000) {
						mBtnTrample.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().down + 1, "1"));
					}
					getHandler().sendEmptyMessage(559);
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_support_success"));
					VideoPlayer.getInstance().eObj.getA().down++;
					VideoPlayer.getInstance().press = 2;

				} else {
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_has_support"));
				}
			}
		}

	};

	// 赞
	View.OnClickListener playControlSupportClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) == NetworkStatus.OFF) {
				UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
			} else {
				if (!mBtnTrample.isSelected() && !mBtnSupport.isSelected()) {
					mBtnSupport.setSelected(true);
					if (VideoPlayer.getInstance().eObj.getA().down + VideoPlayer.getInstance().eObj.getA().up < 1000) {
						mBtnSupport.setText(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().up + 1, "1"));
					}
					getHandler().sendEmptyMessage(558);
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_support_success"));
					VideoPlayer.getInstance().eObj.getA().up++;
					VideoPlayer.getInstance().press = 1;
				} else {
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("player_toast_has_support"));
				}
			}
		}
	};

	// 设置点击事件
	View.OnClickListener playSettingClickListener = new View.OnClickListener() {

		// Toggles the settings popup, creating it on first use. Opening it removes any pending
		// 526, so the controls are not hidden while it is open.
		@Override
		public void onClick(View v) {
			if (mPlayerSettingPopWin == null) {
				mPlayerSettingPopWin = new PlayerSettingPopWin(mActivity);
			}
			if (mPlayerSettingPopWin.ishow()) {
				mPlayerSettingPopWin.show(v, false);
			} else {
				mPlayerSettingPopWin.show(v, true);
				// The handler may be null here, so it is checked before use.
				if (getHandler() != null && getHandler().hasMessages(526)) {
					getHandler().removeMessages(526);
				}
			}
		}
	};

	// 快进
	View.OnClickListener playControlForwardClickListener = new View.OnClickListener() {

		// Jumps 30 s ahead of the current position with no clamping in this listener.
		@Override
		public void onClick(View v) {
			isSeekToBuffer = true;
			VideoPlayer.getInstance().seekTo(VideoPlayer.getInstance().getCurrentPlayPosition() + SEEK_WARD);
		}
	};
	// 快倒
	View.OnClickListener playControlBackwardClickListener = new View.OnClickListener() {

		// Moves 30 s back, floored at 0: 45000 gives 15000, 20000 gives 0.
		@Override
		public void onClick(View v) {
			isSeekToBuffer = true;
			VideoPlayer.getInstance().seekTo(VideoPlayer.getInstance().getCurrentPlayPosition() > SEEK_WARD ? (VideoPlayer.getInstance().getCurrentPlayPosition() - SEEK_WARD) : 0);
		}
	};

	// 音量按钮
	private View.OnClickListener playSoundOnClickListener = new View.OnClickListener() {

		// Restarts the 526 delay and flips the sound bar's visibility.
		@Override
		public void onClick(View v) {
			resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
			if (mBtnVolume != null) {
				showSoundBar(mSoundbarLayout.getVisibility() == View.VISIBLE ? false : true);
			}
		}
	};
	// 分享 按钮
	private View.OnClickListener playControlShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ExchangeController.getInstance().doEvent(4212, null, null, mActivity, "m_Pla", mActivity.getString(ResourcesTool.getResourceIdForString("phone_baidu_player_share")));
			// Logs the share event and pauses before the popup opens; the popup is shown only when
			// the network is on.
			onClickPause(true);// 分享前暂停播放
			ExchangeController.getInstance().doEvent(4151, VideoPlayer.getInstance().eObj, null, 4163);

			if (NetWorkTypeUtils.getNetworkStatus(mActivity) == NetworkStatus.OFF) {
				UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("toast_network_off"));
			} else {
				if (mPopupWindow == null) {
					mPopupWindow = new SNSSharePopupWindow(mActivity, getHandler());
				}
				mPopupWindow.show(v);
			}

		}
	};

	// 收藏夹按钮
	public View.OnClickListener playControlFavorClickListener = new View.OnClickListener() {

		// Hides the first-run tip and clears the pressed state before handing the A and T objects
		// to onFavorChase.
		@Override
		public void onClick(View v) {
			hiddenFavorTip();
			mFavorChase.setPressed(false);
			onFavorChase(VideoPlayer.getInstance().eObj.getA(), VideoPlayer.getInstance().eObj.getT(), v);
		}
	};

	// 回退按钮
	private View.OnClickListener playControlBackerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (VideoPlayer.getInstance() != null && null != mActivity) {
				VideoPlayer.getInstance().keyBackMethod();
			}
		}
	};
	// 暂停按钮
	private View.OnClickListener playControlPauseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			changePlayOrPause();

		}

	};

	/**
	 * The bar's progress is applied directly as the system volume level; progress 0 shows the mute
	 * icon.
	 */
	private VerticalSeekBarChangeListener playOnSoundChangeListen = new VerticalSeekBarChangeListener() {

		@Override
		public void onProgressChange(int progress) {
			if (mBtnVolume != null) {
				PlayTools.changeCurrentVolume(progress);
				mBtnVolume.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(progress > 0 ? "player_ctrl_volume" : "player_ctrl_metu"));
			}

			resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);

		}

	};

	/**
	 * The seek bar works in content time without the ad; mAdsTime is added back when seeking.
	 */
	private SeekBar.OnSeekBarChangeListener mControlPanelSeekBarChanageListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 526 is removed together with 515, and only when 515 is pending.
			if (getHandler().hasMessages(515)) {
				getHandler().removeMessages(515);
				getHandler().removeMessages(526);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (VideoPlayer.getInstance().getVideoView() == null) {
				return;
			}

			if (mActivity != null) {
				ExchangeController.getInstance().doEvent(4212, null, null, mActivity, "m_Pla", mActivity.getString(ResourcesTool.getResourceIdForString("phone_baidu_player_progress_change")));
			}

			resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
			// Example: progress 60000 with mAdsTime 16000 seeks to 76000; the seek is floored at
			// mAdsTime.
			long newPosition = seekBar.getProgress() + VideoPlayer.getInstance().mAdsTime;
			hiddenProgressTime();
			VideoPlayer.getInstance().seekTo((int) newPosition > VideoPlayer.getInstance().mAdsTime ? (int) newPosition : VideoPlayer.getInstance().mAdsTime);
			VideoPlayer.getInstance().mCurrentPlayPosition = (int) newPosition;
			// Dropping at or past mEndTimeForT completes playback; otherwise 515 is posted, and TS
			// sources mark the next buffer as seek-caused.
			if (VideoPlayer.getInstance().mEndTimeForT > 0 && VideoPlayer.getInstance().mCurrentPlayPosition >= VideoPlayer.getInstance().mEndTimeForT) {
				VideoPlayer.getInstance().onCompletion();
			} else {
				getHandler().sendEmptyMessage(515);
				if (VideoPlayer.getInstance().isTsAddr()) {
					isSeekToBuffer = true;
				}
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags update the time overlay; programmatic setProgress calls from
			// progressChanged are ignored.
			if (fromUser) {
				if (VideoPlayer.getInstance().getVideoView() == null) {
					return;
				}

				setProgressTime(seekBar.getProgress());
				if (VideoPlayer.getInstance().getVideoView() == null) {
				}
			}
		}

	};

	/**
	 * Clears showAd before switching to the mini player and logs the action through event 4212.
	 */
	protected View.OnClickListener playControlBtnToMiniplayClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			VideoPlayer.getInstance().showAd = false;
			ExchangeController.getInstance().doEvent(4212, null, null, mActivity, "m_Pla", mActivity.getString(ResourcesTool.getResourceIdForString("phone_baidu_player_mini")));
			VideoPlayer.getInstance().changeToMini();
		}

	};

	// DLNA推送
	private View.OnClickListener DLNA_push_ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ExchangeController.getInstance().doEvent(4183, null, getHandler(), getActivity());
		}

	};

	/**
	 * Applies max before progress so the current value is checked against the new range.
	 */
	private void setProgressMax(int mMax, int mCurrentProgress) {
		if (mPlayProgressBar != null) {
			mPlayProgressBar.setMax(mMax);
			mPlayProgressBar.setProgress(mCurrentProgress);
		}
	}

	@Override
	public void setPlaySeekBarCtrlListening(android.widget.SeekBar.OnSeekBarChangeListener l) {
		if (mPlayProgressBar != null) {
			mPlayProgressBar.setOnSeekBarChangeListener(l);
		}
	}

	@Override
	public void setProgressEnable(boolean enable) {
		if (mPlayProgressBar != null)
			mPlayProgressBar.setEnabled(enable);

	}

	@Override
	public void setDuration(int duration) {
		if (mDuration != null) {
			mDuration.setText(StringUtils.stringForTime(duration));
		}
	}

	/**
	 * Works out the start position in arg1 of an obtained Message, which is not sent here. A saved
	 * play time plus mAdsTime wins. Otherwise the start is mAdsTime + s_t, where s_t and, for _cid
	 * 4, 2 or 15, mEndTimeForT come from T's times in seconds ×1000 when the skip setting is not
	 * "-1". bool true forces 0.
	 */
	public void seekTo(boolean bool) {
		if (!VideoPlayer.getInstance().isStop) {
			Message msgMessage = Message.obtain();
			msgMessage.what = 537;
			// Example: a saved time of 120000 with mAdsTime 16000 gives 136000.
			if (VideoPlayer.getInstance().eObj.getPlayTime() > 0) {
				msgMessage.arg1 = (int) VideoPlayer.getInstance().eObj.getPlayTime() + VideoPlayer.getInstance().mAdsTime;
			} else {
				// When the skip setting is "-1", s_t keeps whatever value VideoPlayer already
				// holds; a missing s_t parses to -1 and becomes -1000.
				if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullTObject() && !"-1".equals(SharedPreferencesFactory.getSettingSkip(mActivity, "-1"))) {
					if (StringUtils.toLong(VideoPlayer.getInstance().eObj.getT().e_t, 0) > 0 && (VideoPlayer.getInstance().eObj.getA()._cid == 4 || VideoPlayer.getInstance().eObj.getA()._cid == 2 || VideoPlayer.getInstance().eObj.getA()._cid == 15)) {
						VideoPlayer.getInstance().mEndTimeForT = StringUtils.toLong(VideoPlayer.getInstance().eObj.getT().e_t, 0) * 1000;
					}
					VideoPlayer.getInstance().s_t = StringUtils.toInt(VideoPlayer.getInstance().eObj.getT().s_t, (int) -1) * 1000;
				}
				msgMessage.arg1 = VideoPlayer.getInstance().mAdsTime + VideoPlayer.getInstance().s_t;
			}
			// true is used at the start of an ad, so playback starts from 0 and the ad plays in
			// full.
			if (bool) {
				msgMessage.arg1 = 0;
			}
			// Before first play it always seeks. Afterwards it seeks only past mAdsTime, marking
			// the buffer as seek-caused and showing the resume message unless an ad is showing.
			if (!VideoPlayer.getInstance().mHasPlay) {
				VideoPlayer.getInstance().seekTo(msgMessage.arg1);
			} else {
				if (msgMessage.arg1 > VideoPlayer.getInstance().mAdsTime) {
					isSeekToBuffer = true;
					VideoPlayer.getInstance().mCurrentPlayPosition = msgMessage.arg1;
					if (!VideoPlayer.getInstance().showAd)
						VideoPlayer.getInstance().showRCMessage(true, msgMessage.arg1 - VideoPlayer.getInstance().mAdsTime);
					VideoPlayer.getInstance().seekTo(msgMessage.arg1);
				}
			}

			// Flow-flag users get a toast when the address is over http, except for the ad-start
			// call.
			if (!bool && (VideoPlayer.getInstance().getFlowFlag()) && VideoPlayer.getInstance().eObj.getPlayAddr() != null && VideoPlayer.getInstance().eObj.getPlayAddr().indexOf("http") > -1) {
				UIUtils.toast(getActivity(), ResourcesTool.getResourceIdForString("direction_info_toast"));
			}

		}
	}

	/**
	 * Pauses the player, closes the popups and overlays, and reports the session. When eObj has
	 * both T and A, it sends the buffer statistics and saves the play record. It then collects VV,
	 * resets the panel state, removes the pending messages listed and stops playback. It always
	 * returns true.
	 */
	@Override
	public boolean releaseVideoView(boolean isRemoveCallBack) {
		VideoPlayer.getInstance().pause();
		VideoPlayer.getInstance().isShowWebView = false;
		if (mPlayerSettingPopWin != null) {
			mPlayerSettingPopWin = null;
		}

		showScreenTip(false);
		showOrHiddenBufferPercent(100);
		if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.removeAdsUIs();
		}
		// The weixin, baidu and soso values of mFromSource set this flag, which is passed on with
		// the play record and with VV collection.
		boolean isKillProcessFromaladdinv1 = false;
		switch (VideoPlayer.getInstance().mFromSource) {
		case weixin:
		case baidu:
		case soso:
			isKillProcessFromaladdinv1 = true;
			break;
		default:
			break;
		}
		if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullTObject() && !VideoPlayer.getInstance().eObj.ifNullAObject()) {

			// Play duration is set just before the statistics are serialized into a pingback;
			// clearing them afterwards keeps them from being sent twice.
			if (VideoPlayer.getInstance().getBufferStatistics() != null) {
				VideoPlayer.getInstance().getBufferStatistics().setPlayDuration(Long.parseLong("" + VideoPlayer.getInstance().getCurrtentTimeWithoutAds()));
				VideoPlayer.getInstance().getRequestController().addPingbackTask(new PingBackTask(URLConstants.getKDB_LOG_URI(), 2, VideoPlayer.getInstance().getBufferStatistics().toString()));
				VideoPlayer.getInstance().setBufferStatistics(null);
			}
			// A record is saved only for a positive time without ads.
			if (VideoPlayer.getInstance().getCurrtentTimeWithoutAds() > 0) {
				VideoPlayer.getInstance().eObj.setPlayTime(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
				PlayerDataCache.getInstance().savePlayRecord(VideoPlayer.getInstance().eObj);
				ExchangeController.getInstance().doEvent(4121, VideoPlayer.getInstance().eObj, null, Long.parseLong("" + VideoPlayer.getInstance().getCurrtentTimeWithoutAds()), isKillProcessFromaladdinv1);
			}
		}
		VideoPlayer.getInstance().collectVV(true, isKillProcessFromaladdinv1);
		mIsCanShowing = false;
		// The source is reset only after the flag above has used it.
		VideoPlayer.getInstance().mFromSource = FromSource.BaseLine;
		setPause(false);
		setPlaying(true);
		if (getHandler() != null) {
			getHandler().removeMessages(545);
			getHandler().removeMessages(529);
			getHandler().removeMessages(552);
			getHandler().removeMessages(553);
			getHandler().removeMessages(515);
			getHandler().removeMessages(554);
			getHandler().removeMessages(559);
			getHandler().removeMessages(558);
			getHandler().removeMessages(535);
			getHandler().removeMessages(534);
			getHandler().removeMessages(527);
			getHandler().removeMessages(528);
			getHandler().removeMessages(532);
			getHandler().removeMessages(531);
			getHandler().removeMessages(557);
			getHandler().removeMessages(561);
			getHandler().removeMessages(4114);
			getHandler().removeMessages(4112);
		}

		initBtnPause();
		if (VideoPlayer.getInstance().getVideoView() != null)
			VideoPlayer.getInstance().stopPlayback(isRemoveCallBack);
		// The first full buffer after a restart is then not counted as a stall.
		isSeekToBuffer = true;
		return true;
	}

	/**
	 * Stores the current time without ads in eObj, marks the VV as not to upload, saves the new
	 * rate, destroys the video, then posts 4106 with eObj to the controller handler.
	 */
	@Override
	public void changeCurrentRateType(_R resource) {
		VideoPlayer.getInstance().eObj.setPlayTime(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
		VideoPlayer.getInstance().getStat().setCurrentVVNotUpload();
		saveCurrentRateType(resource);
		VideoPlayer.getInstance().onDestroyVideo(true);
		VideoPlayer.getInstance().mControllerHandler.obtainMessage(4106, 0, 0, VideoPlayer.getInstance().eObj).sendToTarget();
	}

	/**
	 * Marks ONPREPARE and records stats before choosing how to reload for the decode type.
	 */
	@Override
	public void onRateChanage(LocalPlayerLib.VIDEO_DECODE_TYPE vEcode) {
		VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.ONPREPARE);
		VideoPlayer.getInstance().getStat().statResTypeOnPrepareData(VideoPlayer.getInstance().getCurRateType());
		switch (vEcode) {
		case TYPE_TSHW:
		case TYPE_TS:
			// TS addresses containing "php" go through changeRateForVipAuthen; other TS addresses
			// replay directly.
			if (VideoPlayer.getInstance().eObj.getPlayAddr().indexOf("php") > -1) {
				VideoPlayer.getInstance().changeRateForVipAuthen(VideoPlayer.getInstance().eObj.getPlayAddr());
			} else {
				VideoPlayer.getInstance().playVideo();
			}
			break;
		case TYPE_MP4:
			VideoPlayer.getInstance().changeRateForMp4URL();
			break;
		default:
			break;
		}
	}

	/**
	 * MP4 playback replaces T's url. Other types replace the play address with resource.vid and
	 * cancel any pending ad. Both store r_t and persist it.
	 */
	public void saveCurrentRateType(_R resource) {
		if (VideoPlayer.getInstance().getPlayType() == LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_MP4) {
			VideoPlayer.getInstance().setCurRateType(resource.r_t);
			VideoPlayer.getInstance().eObj.getT().url = resource.url;
		} else {
			// Cancels the pending ad so the reload does not play it again.
			if (AdsClientController.getInstance().isPlayAD()) {
				AdsClientController.getInstance().setNotPlayAD();
			}
			VideoPlayer.getInstance().eObj.setPlayAddr(resource.vid);
			VideoPlayer.getInstance().setCurRateType(resource.r_t);
		}
		SharedPreferencesFactory.setUserCurrentRateType(VideoPlayer.getInstance().getCurRateType());
	}

	public void changeCurrentTimeByTouch(int process) {
		if (mCurrentTime != null) {
			mCurrentTime.setText(StringUtils.stringForTime(process));
		}
	}

	/**
	 * Without a video view only the percent overlay changes. TS sources use percent-based logic;
	 * other sources use the position-based MP4 logic.
	 */
	@Override
	public void changeBufferedPercents(int percent) {
		if (VideoPlayer.getInstance().getVideoView() == null) {
			showOrHiddenBufferPercent(percent);
		} else if (VideoPlayer.getInstance().isTsAddr()) {
			changeTSBufferedPercents(percent);
		} else {
			changeMP4BufferedPercents(percent);
		}

	}

	/**
	 * For MP4, stalls are found by comparing positions rather than by the percent.
	 */
	private void changeMP4BufferedPercents(int percent) {

		if (mIsCanShowing) {
			// After loading is hidden, an unchanged position since the last progress tick means
			// playback is stalled.
			if (VideoPlayer.getInstance().mCurrentPlayPosition == VideoPlayer.getInstance().getCurrentPosition()) {
				changeMp4OnLoading(true);
			} else {
				changeMp4OnLoading(false);
			}
		} else {
			// Before that, playback counts as started once the position passes
			// mCurrentPlayPosition or eObj has a D object.
			if (VideoPlayer.getInstance().getCurrentPosition() > VideoPlayer.getInstance().mCurrentPlayPosition || !VideoPlayer.getInstance().eObj.ifNullDObject()) {
				setProgressEnable(true);
				// An end time under 1 s or past the duration is replaced by the duration; for
				// example, 0 becomes the full length.
				if (VideoPlayer.getInstance().mEndTimeForT < 1000 || VideoPlayer.getInstance().mEndTimeForT > VideoPlayer.getInstance().getDuration()) {
					VideoPlayer.getInstance().mEndTimeForT = VideoPlayer.getInstance().getDuration();
				}
				VideoPlayer.getInstance().initStartPlayTime("2");
				VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
				showOrHiddenLoading(false);
			}

		}
	}

	/**
	 * The first stall tick only arms mStartBuffer. The overlay, with empty text, and
	 * addRealPlayerTime("3") come on the next consecutive stall. Every stall tick posts 4100 after
	 * 300 ms.
	 */
	private void changeMp4OnLoading(boolean isLoading) {
		if (mTsBufferedLayout == null) {
			mTsBufferedLayout = (LinearLayout) mControlView.findViewById(ResourcesTool.getResourceIdForID("tsBufferedLayout"));
			mTsBufferedPercents = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("ts_buffered_percents"));
		}
		if (isLoading) {
			// The second consecutive stall is where the overlay first appears.
			if (mStartBuffer) {
				mTsBufferedPercents.setText("");
				mTsBufferedLayout.setVisibility(View.VISIBLE);
				VideoPlayer.getInstance().addRealPlayerTime("3");
			}
			mStartBuffer = true;
			VideoPlayer.getInstance().mControllerHandler.sendEmptyMessageDelayed(4100, (long) 300);
		} else if (mStartBuffer) {
			mStartBuffer = false;
			mTsBufferedLayout.setVisibility(View.GONE);
			VideoPlayer.getInstance().initStartPlayTime("3");
		}
	}

	/**
	 * Shows the percent once loading has ended. A value of 100 before that is the first start:
	 * message 545 when the pre-roll is still running, 515 otherwise. A value of 100 afterwards
	 * ends a buffering spell; a drop below 100 starts one.
	 */
	public void changeTSBufferedPercents(int percents) {
		if (mIsCanShowing) {
			showOrHiddenBufferPercent(percents);
		}
		if (percents == 100) {
			if (!mIsCanShowing) {
				// The ad counts as still running when isPlayAD is true and the position is below
				// mAdsTime.
				getHandler().sendEmptyMessage(AdsClientController.getInstance().isPlayAD() && VideoPlayer.getInstance().mCurrentPlayPosition < VideoPlayer.getInstance().mAdsTime ? 545 : 515);
				if (AdsClientController.getInstance().isPlayAD() && VideoPlayer.getInstance().mCurrentPlayPosition < VideoPlayer.getInstance().mAdsTime) {
					VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING_ADS);
				} else {
					VideoPlayer.getInstance().initStartPlayTime("4");
					setProgressEnable(true);
					VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
				}

				if (VideoPlayer.getInstance().mEndTimeForT < 1000 || VideoPlayer.getInstance().mEndTimeForT > VideoPlayer.getInstance().getDuration()) {
					VideoPlayer.getInstance().mEndTimeForT = VideoPlayer.getInstance().getDuration();
				}
			} else {
				mStartBuffer = false;
				if (VideoPlayer.getInstance().mCurrentPlayPosition > VideoPlayer.getInstance().mAdsTime) {
					VideoPlayer.getInstance().initStartPlayTime("5");
				}

				// A seek-caused buffer only clears the flag.
				if (isSeekToBuffer) {
					isSeekToBuffer = false;
				} else if ((VideoPlayer.getInstance().isPlaying()) && (System.currentTimeMillis() - VideoPlayer.getInstance().mLastBufferTime) > 1000) {
					VideoPlayer.getInstance().mLastBufferTime = System.currentTimeMillis();
					if (VideoPlayer.getInstance().mBufferStatistics != null) {
						VideoPlayer.getInstance().mBufferStatistics.updateBufferCount();
					}
					VideoPlayer.getInstance().mBufferTimesForRateChange++;
					if (PlayerDataCache.isTip) {
						PlayerDataCache.isTip = false;
						UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("player_memory_tip"));
					}
					VideoPlayer.getInstance().getStat().statAddBufferTimes();
				}

			}
		} else if (mIsCanShowing) {
			// Only the first drop below 100 records addRealPlayerTime("4").
			if (!mStartBuffer) {
				VideoPlayer.getInstance().addRealPlayerTime("4");
			}
			mStartBuffer = true;

		}
	}

	/**
	 * Showing builds a new AdsPlayerUIControl each time, turns gestures off, sets mAdsTime from
	 * the pre-roll length, seeks to 0 and starts the 545 loop. Hiding removes the ad UI, turns
	 * gestures on, seeks to the content start, posts 515, marks PLAYING and restarts the 526
	 * delay.
	 */
	private void initAdsPanel(boolean ishow) {
		if (ishow) {
			if (mAdsUIsLayout == null) {
				mAdsUIsLayout = (RelativeLayout) mControlView.findViewById(ResourcesTool.getResourceIdForID("adsUIsLayout"));
				android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(mAdsUIsLayout.getLayoutParams());
				// Margins are 1/16 of the width and 1/12 of the height: 1920×1080 gives 120 left
				// and right, 90 top and bottom.
				lp.setMargins(ScreenTools.getWidth(mActivity) / 16, ScreenTools.getHeight(mActivity) / 12, ScreenTools.getWidth(mActivity) / 16, (ScreenTools.getHeight(mActivity)) / 12);
				mAdsUIsLayout.setLayoutParams(lp);
			}

			VideoPlayer.getInstance().showAd = true;
			isRegisterGestureListener(false);
			VideoPlayer.getInstance().getStat().setIsAd();
			mAdsPlayerUIControl = new AdsPlayerUIControl(mAdsUIsLayout, mActivity, getHandler(), true);
			// 1000 ms is added to the pre-roll length; content time starts after that offset.
			VideoPlayer.getInstance().mAdsTime = mAdsPlayerUIControl.getAdsPreTime() + 1000;
			// Must run after mAdsTime is set, because true forces a seek to 0 and the ad plays
			// from the start.
			seekTo(true);
			getHandler().sendEmptyMessage(545);
			mAdsPlayerUIControl.showAdsUIs();
		} else {
			if (mAdsPlayerUIControl != null) {
				mAdsPlayerUIControl.removeAdsUIs();

			}
			// seekTo(false) reads mAdsTime, so the content starts after the ad.
			isRegisterGestureListener(true);
			seekTo(false);
			getHandler().sendEmptyMessage(515);
			VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
			resetHiddenControlTime(5000);
		}

	}

	private void toastRateChange() {
		UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("toast_change_rate"));
	}

	/**
	 * Called on progress ticks. It may fix the end time, starts the next-episode preload once,
	 * syncs the stored position, then either completes playback or updates the bar with time
	 * without ads.
	 */
	@Override
	public void progressChanged(Object... objects) {
		super.progressChanged(objects);
		if (!VideoPlayer.getInstance().eObj.ifNullAObject()) {
			// Applies to _cid 1, or to _cid 2 when p_s equals T's _od. With no next T, no next
			// address and no end time yet, the duration becomes the end time.
			if ((!VideoPlayer.getInstance().eObj.ifNullTObject() && VideoPlayer.getInstance().eObj.getA()._cid == 2 && VideoPlayer.getInstance().eObj.getA().p_s == VideoPlayer.getInstance().eObj.getT()._od) || VideoPlayer.getInstance().eObj.getA()._cid == 1) {
				if (VideoPlayer.getInstance().eObj.ifNullTNextObject() && StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getNextPlayAddr()) && VideoPlayer.getInstance().mEndTimeForT <= 0) {
					VideoPlayer.getInstance().mEndTimeForT = VideoPlayer.getInstance().getDuration();
				}
			}
		}
		// isPreLoadNextTV stops this from running more than once; simple style never preloads.
		if (!isSimpleStyle && !VideoPlayer.getInstance().isPreLoadNextTV) {
			VideoPlayer.getInstance().doPreLoadNextTV();
		}
		if (isPlaying() && !isPause && StringUtils.isEmptyArray(objects)) {
			// A positive player position that differs replaces the stored one; a zero reading
			// keeps the stored value.
			VideoPlayer.getInstance().mCurrentPlayPosition = (VideoPlayer.getInstance().mCurrentPlayPosition != VideoPlayer.getInstance().getCurrentPosition() && VideoPlayer.getInstance().getCurrentPosition() > 0) ? VideoPlayer.getInstance().getCurrentPosition() : VideoPlayer.getInstance().mCurrentPlayPosition;
			// For non-TS sources, a position within 1 s of the duration that has not moved snaps
			// to the duration, so the end check below fires.
			if (VideoPlayer.getInstance().mCurrentPlayPosition == VideoPlayer.getInstance().getCurrentPlayPosition() && VideoPlayer.getInstance().mCurrentPlayPosition + 1000 >= VideoPlayer.getInstance().getDuration() && !VideoPlayer.getInstance().isTsAddr()) {
				VideoPlayer.getInstance().mCurrentPlayPosition = VideoPlayer.getInstance().getDuration();// 当播放时间大于实际总时间时，播放至最大播放时间；
			}
		}

		// Reaching mEndTimeForT completes playback instead of updating the bar.
		if (VideoPlayer.getInstance().mEndTimeForT > 0 && VideoPlayer.getInstance().mCurrentPlayPosition >= VideoPlayer.getInstance().mEndTimeForT) {
			VideoPlayer.getInstance().onCompletion();
		} else {
			if (VideoPlayer.getInstance().getDuration() > 0) {
				if (mPlayProgressBar != null) {
					mPlayProgressBar.setProgress(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
					changeCurrentTimeByTouch(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
				}
			}
		}
	}

	/**
	 * Places the watermark at the top-right of the picture: each margin is half the gap between
	 * screen and video, plus 40. A negative gap uses 40 alone. Returns without change until the
	 * view size is positive.
	 */
	@Override
	public void setWaterMarkView() {

		if (mWaterMarkView != null) {
			int height = 40;
			int margin = 40;
			android.widget.RelativeLayout.LayoutParams relativeLayout = new android.widget.RelativeLayout.LayoutParams(mWaterMarkView.getLayoutParams());
			// Example: a 1920×1080 screen with an 810 px high video gives marginTop 135, so the
			// top margin is 175; equal widths give a right margin of 40.
			int marginTop = (GestureDetectorParams.mScreenHeight - VideoPlayer.getInstance().getViewHeight()) / 2;
			int marginRight = (GestureDetectorParams.mSreenWidth - VideoPlayer.getInstance().getViewWidth()) / 2;
			if (VideoPlayer.getInstance().getViewHeight() <= 0 || VideoPlayer.getInstance().getViewWidth() <= 0) {
				return;
			}
			relativeLayout.setMargins(0, marginTop < 0 ? height : (height + marginTop), marginRight < 0 ? (height) : (marginRight + margin), 0);
			relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mWaterMarkView.setLayoutParams(relativeLayout);
		}
	}

	private void showOrHiddenWaterMarkView(boolean ishow) {
		if (mWaterMarkView != null) {
			mWaterMarkView.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * With no arguments, a paused panel goes through onForcePause(false) and then the button icon
	 * is refreshed. A Boolean first argument is applied through onClickPause. The network icon is
	 * refreshed each time.
	 */
	public void onResume(Object... objects) {
		showOrHiddenBufferPercent(100);
		if (mBtnPause != null && StringUtils.isEmptyArray(objects)) {
			if (isPause()) {
				onForcePause(false);
			}
			initBtnPause();
		}
		// Only a Boolean first argument is used; other argument types are ignored.
		if (!StringUtils.isEmptyArray(objects) && objects[0] instanceof Boolean) {
			boolean isPause = (Boolean) objects[0];
			onClickPause(isPause);
		}
		if (mNetworkStatus != null) {
			initNetWorkStatus();
		}

	}

	/**
	 * Looks up the overlay views on first use; changeMp4OnLoading shares the same lazy lookup. 100
	 * hides the overlay; any other value shows it with the percent.
	 */
	@Override
	public void showOrHiddenBufferPercent(int percents) {
		if (mTsBufferedLayout == null) {
			mTsBufferedLayout = (LinearLayout) mControlView.findViewById(ResourcesTool.getResourceIdForID("tsBufferedLayout"));
			mTsBufferedPercents = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("ts_buffered_percents"));
		}
		if (percents == 100) {
			mTsBufferedLayout.setVisibility(View.GONE);
		} else {
			mTsBufferedPercents.setText("正在缓冲" + percents + "% ...");
			mTsBufferedLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty title leaves the current one. The text "null", in any case, clears the label.
	 */
	@Override
	public void setTitle(String mTitle) {
		if (mCurrentTitle == null || StringUtils.isEmpty(mTitle)) {
			return;
		}
		// After the guard above, only the "null" check can send a title to the else branch.
		if (mTitle != null && !"".equals(mTitle) && !"null".equalsIgnoreCase(mTitle)) {
			mCurrentTitle.setText(mTitle);
		} else

		{
			mCurrentTitle.setText("");
		}

	}

	/**
	 * 3G shows the free-flow icon when the flow flag is set. Wi-Fi shows its own icon. Any other
	 * status clears the background.
	 */
	private void initNetWorkStatus() {
		NetworkStatus mStatus = NetWorkTypeUtils.getNetworkStatus(mActivity);
		switch (mStatus) {
		case MOBILE_3G:
			if (VideoPlayer.getInstance().getFlowFlag()) {
				mNetworkStatus.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("network_3g_free"));
			} else {
				mNetworkStatus.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("network_3g"));
			}
			break;
		case WIFI:
			mNetworkStatus.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("network_wifi"));
			break;
		default:
			mNetworkStatus.setBackgroundDrawable(null);
			break;
		}

	}

	/**
	 * Resumes only when not force-paused, currently paused and called with false; every other
	 * combination pauses. Example: onResume with isPause true and isForcePause false resumes.
	 * Nothing happens without a video view.
	 */
	public void onForcePause(boolean ifForcePause) {
		if (VideoPlayer.getInstance().getVideoView() != null) {
			// A force pause keeps playback paused even when false is passed.
			if (!isForcePause && isPause && !ifForcePause) {
				VideoPlayer.getInstance().start();
				VideoPlayer.getInstance().initStartPlayTime("6");
				setPause(false);
			} else {
				VideoPlayer.getInstance().addRealPlayerTime("5");
				VideoPlayer.getInstance().pause();
				setPause(true);
			}
			initBtnPause();
		}
	}

	/**
	 * Hides the top, bottom and right areas while the ad UI is up and restores them when it goes,
	 * then builds or removes the ad panel.
	 */
	@Override
	public void showOrHiddenADSUI(boolean ishow) {
		DebugLog.log("panel", getClass().getName() + "::showOrHiddenADSUI::" + ishow);
		showOrHiddenTop(!ishow);
		showOrHiddenButtom(!ishow);
		showOrHiddenRight(!ishow);
		initAdsPanel(ishow);
	}

	/**
	 * Marks the panel as showing, reveals all three areas, removes leftover ad UIs and refreshes
	 * the pause icon, then restarts the 526 delay.
	 */
	@Override
	public void showControl() {
		setShowing(true);
		showOrHiddenTop(true);
		showOrHiddenButtom(true);
		showOrHiddenRight(true);
		if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.removeAdsUIs();
		}
		// The watermark is visible only while the controls are hidden.
		showOrHiddenWaterMarkView(false);
		initBtnPause();
		resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
	}

	/**
	 * Closes the sound bar and reveals the watermark; any pending 526 is left in place.
	 */
	@Override
	public void hiddenControl() {
		setShowing(false);
		showOrHiddenTop(false);
		showOrHiddenButtom(false);
		showOrHiddenRight(false);
		showSoundBar(false);
		showOrHiddenWaterMarkView(true);
	}

	/**
	 * checkContainerADS must run first, since isContainerADS reads what it decides.
	 */
	@Override
	public void upDatePanelByOnPrepare() {
		DebugLog.log("panel", getClass().getName() + "::upDatePanelByOnPrepare");
		showOrHiddenLoading(false);
		checkContainerADS();
		DebugLog.log("panel", getClass().getName() + "::upDatePanelByOnPrepare::" + isContainerADS());
		showOrHiddenADSUI(isContainerADS());
	}

	public void changePlayOrPause() {
		onClickPause(!isPause());
	}

	/**
	 * Pausing records the time without ads in eObj, saves the play record and fires 4121. Resuming
	 * starts playback, records start time "7" and restarts the 526 delay. The icon is refreshed
	 * even without a video view.
	 */
	@Override
	public void onClickPause(boolean isPause) {
		if (VideoPlayer.getInstance().getVideoView() != null) {
			setPause(isPause);
			if (isPause()) {
				VideoPlayer.getInstance().addRealPlayerTime("6");
				VideoPlayer.getInstance().pause();
				// Example: 136000 played with mAdsTime 16000 stores 120000.
				VideoPlayer.getInstance().eObj.setPlayTime(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
				PlayerDataCache.getInstance().savePlayRecord(VideoPlayer.getInstance().eObj);
				ExchangeController.getInstance().doEvent(4121, VideoPlayer.getInstance().eObj, null, Long.parseLong("" + VideoPlayer.getInstance().getCurrtentTimeWithoutAds()), false);
			} else {
				VideoPlayer.getInstance().start();
				VideoPlayer.getInstance().initStartPlayTime("7");
				resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
			}

		}
		initBtnPause();
	}

	/**
	 * Shows the play icon while paused and the pause icon while playing.
	 */
	private void initBtnPause() {
		if (mBtnPause != null) {
			mBtnPause.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(isPause ? "player_ctrl_play" : "player_ctrl_pause"));
		}
	}

	/**
	 * arg1 10 resumes directly without touching isForcePause; any other value requests a force
	 * pause.
	 */
	@Override
	public void onForceResume(Message msg) {
		if (msg.arg1 == 10) {
			setForcePauseForActivityStart(false);
		} else {
			setForcePause(true);
		}

	}

	private void setForcePauseForActivityStart(boolean pause) {
		if (!pause) {
			this.setPause(false);
			VideoPlayer.getInstance().start();
		} else {
			this.setPause(true);
			VideoPlayer.getInstance().pause();
		}
		initBtnPause();
	}

	/**
	 * XOR lets only a real change through, so repeated calls with the same value do nothing.
	 */
	@Override
	public void setForcePause(boolean isPause) {
		if (isForcePause ^ isPause) {
			isForcePause = isPause;
			onForcePause(isPause);
		}
	}

	/**
	 * Shows a millisecond position beside the total duration and reveals the seek overlay.
	 */
	private void setProgressTime(long position) {
		mProgressTimeView.setText(StringUtils.stringForTime((int) position));
		mProgressDuration.setText(StringUtils.stringForTime(VideoPlayer.getInstance().getDuration()));
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	public void hiddenProgressTime() {
		mProgressLayout.setVisibility(View.GONE);
	}

	/**
	 * The fill comes from PlayTools.getBatteryPercent rather than from level and scale.
	 */
	@Override
	public void refreshBattery(int level, int scale) {
		if (mplayContrloBatteryFillImg != null) {
			mplayContrloBatteryFillImg.setFillPercent(PlayTools.getBatteryPercent());
			mplayContrloBatteryFillImg.invalidate();

		}
	}

	/**
	 * Besides the spinner, this sets mIsCanShowing, switches gestures off while loading, and
	 * resets the duration and progress bar from eObj's saved play time.
	 */
	@Override
	public void showOrHiddenLoading(boolean ishow) {
		if (mLoadingView == null) {
			mLoadingView = mControlView.findViewById(ResourcesTool.getResourceIdForID("playerloading"));
		}
		// The buffer callbacks read this flag to tell first start from later stalls.
		mIsCanShowing = !ishow;
		isRegisterGestureListener(ishow ? false : true);

		setDuration(VideoPlayer.getInstance().getDuration());
		if (mLocalPlayerTextView != null) {
			mLocalPlayerTextView.setVisibility(VideoPlayer.getInstance().eObj.ifNullDObject() ? View.GONE : View.VISIBLE);
		}
		// Example: a 600000 ms video with 120000 saved shows the bar at one fifth.
		setProgressMax(VideoPlayer.getInstance().getDuration(), (int) VideoPlayer.getInstance().eObj.getPlayTime());
		mLoadingView.setVisibility(ishow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Releases the video with callbacks removed, stops the clock, dismisses the dialog, resets the
	 * recommend controller and destroys the reflection.
	 */
	@Override
	public void onDestroy() {
		releaseVideoView(true);
		getHandler().removeMessages(523);
		doDismissLoadingBar();
		RecommendController.getInstanse().reset();
		if (mPlayProgressBar != null) {
			mPlayProgressBar.setProgress(0);
		}
		mPlayProgressBar = null;
		if (mReflectionView != null) {
			mReflectionView.onDestroy();
			mReflectionView = null;
		}
		updatePastries();
		mBottomView = null;
		mTopView = null;
		// With mControlView null, a later initPanel inflates a fresh layout.
		mControlView = null;
		mAdsUIsLayout = null;
		mGestureDetector = null;

	}

	@Override
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	@Override
	public boolean isPause() {
		return isPause;
	}

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}

	@Override
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	/**
	 * Builds the top bar on first use and refreshes the network icon on every call.
	 */
	@Override
	public void showOrHiddenTop(boolean ishow) {
		if (mTopView == null) {
			initTop();
		}
		initNetWorkStatus();
		mTopView.setVisibility(ishow ? View.VISIBLE : View.GONE);
	}

	/**
	 * The first call builds the bottom bar, gestures and seek listener, then fills the title,
	 * duration, local label and progress.
	 */
	@Override
	public void showOrHiddenButtom(boolean ishow) {
		if (mBottomView == null) {
			initBottom();
			initGestureListener();
			setPlaySeekBarCtrlListening(mControlPanelSeekBarChanageListener);
			setProgressEnable(true);
			setCurrentTitle();
			setDuration(VideoPlayer.getInstance().getDuration());
			if (mLocalPlayerTextView != null) {
				mLocalPlayerTextView.setVisibility(VideoPlayer.getInstance().eObj.ifNullDObject() ? View.GONE : View.VISIBLE);
			}
			setProgressMax(VideoPlayer.getInstance().getDuration(), (int) VideoPlayer.getInstance().eObj.getPlayTime());
		}
		mBottomView.setVisibility(ishow ? View.VISIBLE : View.GONE);
		// The lock button shows only when the bar shows and isTurnOn is set.
		mTxtScreen.setVisibility(ishow ? (isTurnOn ? View.VISIBLE : View.GONE) : View.GONE);
	}

	/**
	 * The right area is the reflection view alone; nothing happens until it exists.
	 */
	@Override
	public void showOrHiddenRight(boolean ishow) {
		if (mReflectionView != null) {
			mReflectionView.setShow(ishow);
		}
	}

	@Override
	public AdsPlayerUIControl getAdsPlayerUIControl() {
		return mAdsPlayerUIControl;
	}

}
