/*
 * Plays video in a draggable floating system-alert window, handing all player work to the
 * VideoMiniController singleton and the play object it holds (getE). onCreat builds the handler
 * and control layout, then either posts event 1001 or calls init. init and playMp4Video choose a
 * downloaded file or online content, build the video view, seek and start it. MediaPlayer
 * callbacks hide the loading spinner, retry online sources once on error, and on completion
 * release the view and broadcast the finished item. Screen, phone-call, network and audio-focus
 * events pause or resume playback through the same controller. playMp4Video reads videoparams, so
 * initParams must run before it.
 */
package com.velreren.sdk.miniplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velreren.sdk.util.SDKConstants;

import hessian._A;
import hessian._T;

import org.teldetix.video.mini.VideoViewBuilderForMini;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.utils.VideoViewListener;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils.NetworkStatus;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.MediaContorl;

public class VideoViewMiniView extends AbstractMiniView
	implements VideoViewListener, IUIMiniInfo{

	/**
	 * When true, playMp4Video seeks to the position saved under the "currentPosition" preference
	 * instead of the play object's play time. The field is static, so every instance shares the
	 * flag.
	 */
	public static boolean isFromRestart = false;
	
	private MiniVideoHandler mMiniVideoHandler;

	private boolean isPause = false;
	public String[] statistics = new String[3];
	
	public android.widget.ProgressBar mProgressBar;
	public MiniControlLayout mmplayControlRootLayout;
	public RelativeLayout mplayControlRootLayout;
	public View mainView;
	public LayoutParams videoparams;

	private MediaContorl mVideoview;

	/**
	 * Counts error retries since the last successful prepare. onError allows one retry, and
	 * onPrepared resets the count to 0.
	 */
	private int mRetryOnError = 0;

	/**
	 * True when the view is opened from the full player. It steers onCreat and init, and
	 * playMp4Video and releaseVideoView clear it so that only the first start uses it.
	 */
	private boolean isFromBasePlayer = false;

	/**
	 * Holds the position captured in releaseVideoView, which is reported to stats and sent with
	 * event 1007.
	 */
	private int mCurrentPlayTime;

	private int mDurationTime;

	public AudioManager mAudioManager;
	
	/**
	 * Holds the seek position for an onError retry and is set only in switchToBaselinePlayer. The
	 * initial -1000 is not positive, so play skips seeking with it.
	 */
	public int mCurrentPlayPosition = -1000;
	
	private ComponentName mediaButtonComponentName;

	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	

	public VideoViewMiniView(Context mContext, WindowManager mWindowManager) {
		super(mContext, mWindowManager);
	}
	
	public void onCreat(Object... objs){
		super.onCreat();
		
		// The optional first argument, when it is a Boolean, sets isFromBasePlayer; with no
		// arguments the flag is false. From the full player, init runs at once with true when the
		// play object has a download object; otherwise the controller receives event 1001.
		if( StringUtils.isEmptyArray(objs) ) {
			this.isFromBasePlayer = false;
		} else if( objs[0] instanceof Boolean ) {
			this.isFromBasePlayer = (Boolean)objs[0];
		}
		// The handler is created before init, which passes it to getAlbum; the playback path also
		// posts delayed messages to it.
		mMiniVideoHandler = new MiniVideoHandler(this);
		mmplayControlRootLayout = new MiniControlLayout(this, mainView,mAbstractMiniHandler);
		mmplayControlRootLayout.onCreate();
		
		
		if( !isFromBasePlayer ) {
			VideoMiniController.getInstance().doEvent(1001, null, mAbstractMiniHandler);
		} else {
			init( VideoMiniController.getInstance().getE() != null && !VideoMiniController.getInstance().getE().ifNullDObject() );
		}
		
		// Media button events go to MiniMediaButtonReceiver. The component is kept in a field so
		// that unRegistMediaPlayerButton removes the same one.
		mediaButtonComponentName = new ComponentName(QYVedioLib.s_globalContext,
				MiniMediaButtonReceiver.class);
		registMediaPlayerButton();

		// Transient audio focus is requested once setup is done; abandonAudioFocus in onDestroy
		// releases it.
		requestAudioFocus();
	}
	
	private void registMediaPlayerButton() {
		AudioManager audioManager = (AudioManager)QYVedioLib.s_globalContext
			.getSystemService(Context.AUDIO_SERVICE);
		audioManager
				.registerMediaButtonEventReceiver(mediaButtonComponentName);
	}

	private void unRegistMediaPlayerButton() {
		// Skipped when onCreat never set the component.
		if (mediaButtonComponentName != null) {
			AudioManager audioManager = (AudioManager)QYVedioLib.s_globalContext
				.getSystemService(Context.AUDIO_SERVICE);
			audioManager
					.unregisterMediaButtonEventReceiver(mediaButtonComponentName);
		}
	}
	
	/**
	 * Inflates the mini layout and finds the container that later holds the video view at index 0.
	 * It also finds the loading spinner, which stays visible until a buffering or prepared
	 * callback hides it, and attaches the drag listener.
	 */
	public void findView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		mainView = inflater.inflate(
				ResourcesTool.getResourceIdForLayout("video_page_mini"),
				null);
		mplayControlRootLayout = (RelativeLayout)mainView.findViewById(ResourcesTool
			.getResourceIdForID("RelativeLayout"));
		
		mProgressBar = (ProgressBar)mainView.findViewById(ResourcesTool
				.getResourceIdForID("loading_process_dialog_progressBar"));
		mProgressBar.setVisibility(View.VISIBLE);
		mainView.setOnTouchListener(miniMainViewOnTouchListener);
	}
	
	public void saveVideoparamsXY() {
		SharedPreferencesFactory.setMiniLogoViewY(mContext, videoparams.y);
	}

	/**
	 * Builds a system-alert window that keeps the screen on. Touches outside it pass to other
	 * windows, and it never takes key focus.
	 */
	public void initParams() {
		videoparams = new LayoutParams();
		LayoutParams params = videoparams;
		params.type = LayoutParams.TYPE_SYSTEM_ALERT;
		params.format = PixelFormat.RGBA_8888;
		videoparams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON
		| LayoutParams.FLAG_NOT_TOUCH_MODAL
		| LayoutParams.FLAG_NOT_FOCUSABLE;
		// Y comes from the value the drag listener saves on release, so the window reopens where
		// it was left; it is 0 when nothing is stored.
		if(SharedPreferencesFactory.getMiniVideoViewViewY(mContext, 0) == 0){
			videoparams.y = 0;
		}else{
			videoparams.y = SharedPreferencesFactory.getMiniVideoViewViewY(mContext, 0);
		}
		// Landscape pads get half the screen in each dimension; for example, 1920x1200 gives
		// 960x600.
		if ( QYVedioLib.getInstance().getClientType() == Constants.CLIENT_TYPE.BASE_LINE_PAD
				&& DeviceScreen.width > DeviceScreen.height ) {
			videoparams.width = DeviceScreen.width / 2;
			videoparams.height = DeviceScreen.height / 2;
		} else if( DeviceScreen.width > DeviceScreen.height && DeviceScreen.width > 1.66 * DeviceScreen.height
				|| DeviceScreen.width > DeviceScreen.height && DeviceScreen.setScreenSize(mContext) >= 6.7F) {
			// Wide landscape screens also get half size: 1920x1080 has a width above 1.66 x 1080 =
			// 1792.8, so it gives 960x540. A 1280x800 screen qualifies only when
			// DeviceScreen.setScreenSize returns at least 6.7.
			videoparams.width = DeviceScreen.width / 2;
			videoparams.height = DeviceScreen.height / 2;
		} else {
			// Otherwise the shorter screen side becomes the width, and the height follows 16:9
			// with integer division. A 1080x1920 portrait screen gives 1080x607, and a 1280x800
			// landscape screen not matched above gives 800x450.
			if( DeviceScreen.width > DeviceScreen.height ) {
				videoparams.width = DeviceScreen.height;
			} else {
				videoparams.width = DeviceScreen.width;
			}
			videoparams.height = videoparams.width * 9 / 16;
		}
		
	}
	
	
	/**
	 * With no window manager set, MiniController is asked to create the float. The second check
	 * reads mWindowManager again, so the view is added only if it is set by then.
	 */
	public void onAddView() {
		if (mWindowManager == null) {
			MiniController.getInstance().onMiniFloatCreate(mContext);
		}
		if(null != mWindowManager){
			mWindowManager.addView(mainView, videoparams);
		}
	}
	
	
	/**
	 * Window removal, field clearing, media-button and audio-focus release, and super.onDestroy
	 * all happen only when both the window manager and mainView exist.
	 */
	public void onDestroy() {
		mMiniVideoHandler.onDestroy();
		releaseVideoView(false);
		if (mWindowManager != null && mainView != null) {
			mWindowManager.removeView(mainView);
			videoparams = null;
			mVideoview = null;
			unRegistMediaPlayerButton();
			abandonAudioFocus();
			super.onDestroy();
		}
	}
	
	/**
	 * Stores the message's play object in the controller. A local download is then played
	 * directly, while online content goes through the network check first.
	 */
	public void doInitData(Message msg) {
		VideoMiniController.getInstance().setE((PlayExtraObject) msg.obj);
		if( VideoMiniController.getInstance().getE() != null && !VideoMiniController.getInstance().getE().ifNullDObject() ) {
			init(true);
		} else {
			initByCheckNetwork();
		}
	}

	/**
	 * The first argument, if present, must be a Boolean; true skips the network check for a local
	 * file. Otherwise checkNetWork decides, and it also shows the toasts and messages for blocked
	 * networks. The same arguments are forwarded to init.
	 */
	public void initByCheckNetwork(Object... obj) {
		boolean isDownloadBack = false;
		if( !StringUtils.isEmptyArray(obj) ) {
			isDownloadBack = (Boolean)obj[0];
		}
		if( isDownloadBack || checkNetWork()){
			init(obj);
		}
	}
	/**
	 * Chooses between a downloaded file and online content by whether the play object has a
	 * download object. A download plays at once from downloadFileDir plus fileName; when offline,
	 * only stats are recorded before returning, and otherwise album data is also requested. Online
	 * content returns early without an album, and otherwise requests album data through getAlbum
	 * with the handler.
	 */
	public void init(Object... obj) {
		mmplayControlRootLayout.palyControlDisplay(true);
		String curTvId = "0";
		boolean isDownloadBack = false;
		if( !StringUtils.isEmptyArray(obj) ) {
			isDownloadBack = (Boolean)obj[0];
		}
		VideoMiniController.getInstance().initStat(VideoMiniController.getInstance().getE() != null && !VideoMiniController.getInstance().getE().ifNullDObject());
		VideoMiniController.getInstance().doEvent( 1026, null, mAbstractMiniHandler);
		VideoMiniController.getInstance().setCurTSType(VideoMiniController.getInstance().getString(4213));
		if(isFromBasePlayer){
			VideoMiniController.getInstance().getStat().statIsAlbumSkipOnPlayFromMini();
		}	
		
		// A nonzero user-chosen rate type overrides the default stream type set just above.
		if(SharedPreferencesFactory.getUserCurrentRateType() != 0){
			VideoMiniController.getInstance().setCurTSType(SharedPreferencesFactory.getUserCurrentRateType());
			VideoMiniController.getInstance().getStat().statResTypeOnPrepareData(VideoMiniController.getInstance().getCurTSType());
		}
		
		String albumId;
		if( VideoMiniController.getInstance().getE() != null && !VideoMiniController.getInstance().getE().ifNullDObject() ) {
			// A local file always counts as download-back for getAlbum, whatever argument was
			// passed in.
			isDownloadBack = true;
			curTvId = VideoMiniController.getInstance().getE().getD().tvId;
			albumId = VideoMiniController.getInstance().getE().getD().albumId;
			if( VideoMiniController.getInstance().getE().getT() != null ) {
				VideoMiniController.getInstance().getE().getT()._n = VideoMiniController.getInstance().getE().getD().text;
				if( VideoMiniController.getInstance().getE().getD().videoDuration > 0 ) {
					VideoMiniController.getInstance().getE().getT()._dn = VideoMiniController.getInstance().getE().getD().videoDuration + "";
				}
				// The stream type comes from the episode's _res, with -1 mapped to 0; without an
				// episode it is 1.
				VideoMiniController.getInstance().setCurTSType(( VideoMiniController.getInstance().getE().getT()._res == -1 ) ? 0 : VideoMiniController.getInstance().getE().getT()._res);
			} else {
				VideoMiniController.getInstance().setCurTSType(1);
			}
			VideoMiniController.getInstance().getE().setPlayAddr(VideoMiniController.getInstance().getE().getD().downloadFileDir + "" + VideoMiniController.getInstance().getE().getD().fileName);
			playMp4Video(isDownloadBack);
			
			if( NetWorkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.OFF ) {
				VideoMiniController.getInstance().getStat().statResTypeOnPrepareData(1);
				VideoMiniController.getInstance().getStat().setAlbumId(albumId);
				VideoMiniController.getInstance().getStat().statTvIdOnPrepareData(curTvId);
				return;
			}
		} else {
			VideoMiniController.getInstance().getStat().statOnLineTypeOnPrepareData();
			// Without an album object there is no album id to fetch, so nothing more happens.
			if( VideoMiniController.getInstance().getE() == null || VideoMiniController.getInstance().getE().ifNullAObject() ) {
				return;
			}
			
			if( VideoMiniController.getInstance().getE().getT() != null ) {
				curTvId = VideoMiniController.getInstance().getE().getT()._id;
			}
			albumId = VideoMiniController.getInstance().getE().getA()._id;

		}
		VideoMiniController.getInstance().getStat().statTvIdOnPrepareData(curTvId);
		// From the full player, with an episode whose res is set, playback starts directly without
		// getAlbum, but only when there is no download object.
		if(isFromBasePlayer && !VideoMiniController.getInstance().getE().ifNullTObject() 
				&&  ( VideoMiniController.getInstance().getE().ifNullTObject() || VideoMiniController.getInstance().getE().getT().res != null)
				) {
			if( VideoMiniController.getInstance().getE() == null || VideoMiniController.getInstance().getE().ifNullDObject()
					) {
				if( VideoMiniController.getInstance().getStat() != null ) {
					VideoMiniController.getInstance().getStat().setAlbumId(albumId);
				}
				VideoMiniController.getInstance().setCurTSType(VideoMiniController.getInstance().getCurTSType());
				playMp4Video(obj);
			}
		} else if( ( VideoMiniController.getInstance().getE() != null && !VideoMiniController.getInstance().getE().ifNullAObject() 
					&&  VideoMiniController.getInstance().getE().getA()._cid != 4 )
				|| VideoMiniController.getInstance().getE().getT() == null ) {
			// The album fetch uses curTvId when the play object has an album whose _cid is not 4,
			// or when it has no episode.
			VideoMiniController.getInstance().getAlbum(albumId,
					mMiniVideoHandler, isDownloadBack, curTvId);
		} else if( !StringUtils.inputIsDefault(curTvId) ) {
			// Otherwise a non-default curTvId is used.
			VideoMiniController.getInstance().getAlbum(albumId, mMiniVideoHandler, isDownloadBack, curTvId);
		} else {
			// Failing that, the episode's _od is passed as the tv id.
			VideoMiniController.getInstance().getAlbum(albumId, mMiniVideoHandler, isDownloadBack,VideoMiniController.getInstance().getE().getT()._od);
		}
	}

	/**
	 * Builds and starts the video view for the controller's current play address and ignores its
	 * arguments. videoparams must be set, because its size is passed to the controller.
	 */
	public void playMp4Video(Object... obj) {
		VideoMiniController.getInstance().getStat().statIsStartLoadSuccess();
		VideoMiniController.getInstance().getStat().statLoadTimeOnStartLoad();
		VideoMiniController.getInstance().getStat().statResTypeOnPrepareData( VideoMiniController.getInstance().getCurTSType());
		// The player type is stored as the play type's ordinal plus one.
		VideoMiniController.getInstance().getStat().setVideoPlayerType( 
				VideoMiniController.getInstance().getPlayType().ordinal() + 1);
		// The file type is "mp4" when the lowercased address contains ".mp4", and "m3u8"
		// otherwise; for example, an address ending in "a.MP4" gives mp4.
		VideoMiniController.getInstance().getStat().setVideoFileType( StringUtils.toStr(VideoMiniController.getInstance().getE().getPlayAddr().toLowerCase(), "").
				indexOf(".mp4") == -1 ? "m3u8" : "mp4");
		// This view is passed as the listener, so the MediaPlayer callbacks below arrive here.
		VideoViewBuilderForMini.getInstants().build( VideoMiniController.getInstance().getPlayType(), 
				mContext, this);
		VideoMiniController.getInstance().setVideoViewSize( videoparams.width,
				videoparams.height);
		
		VideoMiniController.getInstance().setIsTsAddr( 
				VideoMiniController.getInstance().getE().getPlayAddr());
		
		
		VideoMiniController.getInstance().init(mContext, null, false);
		
		// Index 0 places the video beneath the controls already in the container.
		addVideoView( VideoMiniController.getInstance().getVideoView());

		setUIVisible(ResourcesTool.getResourceIdForID("playControlFullScreen"), true);
		
		VideoMiniController.getInstance().setVideoPath( 
				VideoMiniController.getInstance().getE().getPlayAddr());
		DebugLog.log("float",(int) VideoMiniController.getInstance().getE().getPlayTime());
		// A restart resumes from the saved "currentPosition" preference, which completionVideo
		// resets to 0; otherwise playback resumes from the play object's play time.
		if(isFromRestart){
			VideoMiniController.getInstance().seekTo(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "currentPosition", 0));
		}else{
			VideoMiniController.getInstance().seekTo(
					(int) VideoMiniController.getInstance().getE().getPlayTime());		
		}
		// Cleared so that later inits take the normal path.
		isFromBasePlayer = false;

		VideoMiniController.getInstance().start();
		
		setPause(false);
		mmplayControlRootLayout.setPlayButtonBtn();
		mmplayControlRootLayout.setFullScreenImage(true);
		
		// Schedules TV_BUTTON_VISIBILITY 5000 ms after start.
		mMiniVideoHandler.sendEmptyMessageDelayed(TV_BUTTON_VISIBILITY, 5 * 1000);
	}
	
	public void addVideoView(View view) {
		mplayControlRootLayout.addView(view, 0);
	}
	
	
	/**
	 * Does nothing unless a video view exists. It captures the position before stopping and
	 * records success or failure. It then removes the view, reports the played duration, uploads
	 * cached stats and sends event 1007 with the position as a string, and finally pauses and
	 * stops playback.
	 */
	private void releaseVideoView(boolean isFormError) {
		if ( VideoMiniController.getInstance().getVideoView() != null) {
			isFromBasePlayer = false;
			mCurrentPlayTime =  VideoMiniController.getInstance().getCurrentPosition();
			if( isFormError ) {
				VideoMiniController.getInstance().getStat().statIsPlayFailure();
			} else {
				VideoMiniController.getInstance().getStat().statIsPlaySuccess();
			}
			
			mplayControlRootLayout.removeView( VideoMiniController.getInstance().getVideoView());
			VideoMiniController.getInstance().getStat().statPlayDurationOnFinishPlay(mCurrentPlayTime);
			VideoMiniController.getInstance().getStat().uploadLocalCacheVV();
			 VideoMiniController.getInstance().doEvent(
					1007,
					VideoMiniController.getInstance().getE(), mAbstractMiniHandler,
					"" + mCurrentPlayTime);

			 VideoMiniController.getInstance().pause();
			 VideoMiniController.getInstance().stopPlayback(true);
		}
	}
	
	
	/**
	 * Pauses playback and stops progress updates; screenOn or usePresent restarts them.
	 */
	public void screenOff() {
		super.screenOff();
		VideoMiniController.getInstance().pause();
		setPause(true);
		if(mmplayControlRootLayout != null){
			mmplayControlRootLayout.setPlayButtonBtn();
		}
		mMiniVideoHandler.removeMessages(PROGRESS_CHANGED);
	}

	/**
	 * Resumes playback and restarts progress updates one second later. Pending PROGRESS_CHANGED
	 * messages are removed first, so only one update chain runs.
	 */
	public void usePresent() {
		super.usePresent();
		VideoMiniController.getInstance().start();
		setPause(false);
		mmplayControlRootLayout.setPlayButtonBtn();
		mMiniVideoHandler.removeMessages(PROGRESS_CHANGED);
		mMiniVideoHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
	}
	
	/**
	 * Does not resume while a call is ringing or active, so turning the screen on does not undo a
	 * call pause.
	 */
	public void screenOn() {
		super.screenOn();
		if (isTelePhoneCallRingingState()) {
			return;
		}
		VideoMiniController.getInstance().start();
		setPause(false);
		mmplayControlRootLayout.setPlayButtonBtn();
		mMiniVideoHandler.removeMessages(PROGRESS_CHANGED);
		mMiniVideoHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
	}
	
	/**
	 * Returns true for both the ringing and off-hook states, and false when the telephony service
	 * is absent.
	 */
	private boolean isTelePhoneCallRingingState() {
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyManager != null) {
			if (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING
					|| mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
				return true;
			}
		}
		return false;
	}

	public void setStatForPlayButton(){
		mmplayControlRootLayout.setControlButtonDisplayState(null);
	}
	
	// Drags the floating window and remembers its vertical position on release
	private View.OnTouchListener miniMainViewOnTouchListener = new View.OnTouchListener() {
		// The raw touch point and the window origin are captured at ACTION_DOWN. Each move adds
		// the finger's offset to that origin: down at raw y 500 with window y 200, then a move to
		// y 560, gives y 260.
		int lastX;
		int lastY;
		int paramX;
		int paramY;

		public boolean onTouch(View v, MotionEvent event) {

			final int action = event.getAction();
			if (videoparams != null) {
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = videoparams.x;
					paramY = videoparams.y;

					break;

				case MotionEvent.ACTION_MOVE:

					final int dx = (int) event.getRawX() - lastX;
					final int dy = (int) event.getRawY() - lastY;
					videoparams.x = paramX + dx;
					videoparams.y = paramY + dy;
					if (mWindowManager != null && mainView != null && videoparams != null) {
						mWindowManager.updateViewLayout(mainView, videoparams);
					}
					break;
				case MotionEvent.ACTION_UP:
					// Only Y is saved, and initParams restores only Y.
					SharedPreferencesFactory.setMiniVideoViewViewY(mContext, videoparams.y);
					mmplayControlRootLayout.setControlButtonDisplayState(mMiniVideoHandler);

					break;
				}
			}
			// Returning false leaves the event to the view's own touch handling.
			return false;
		}
	};

	
	public void onSeekComplete(MediaPlayer mp) {

	}
	/**
	 * Hides the spinner depending on the source. While a TS address plays, it hides only at 100
	 * percent, which also counts as a buffering. Any other playing source hides on any update, and
	 * when nothing is playing it hides only at 100 percent.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if( VideoMiniController.getInstance().isPlaying())  {
			if( VideoMiniController.getInstance().isTsAddr() && percent == 100) {
				VideoMiniController.getInstance().getStat().statAddBufferTimes();
				mProgressBar.setVisibility(View.GONE);
			}else if( !VideoMiniController.getInstance().isTsAddr()){
				mProgressBar.setVisibility(View.GONE);
			}
		} else {
			if( percent == 100 ) {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The spinner is hidden here only for a download object with a positive duration; other
	 * sources rely on onBufferingUpdate. A successful prepare resets the retry count and starts
	 * progress updates.
	 */
	public void onPrepared(MediaPlayer mp) {
		VideoMiniController.getInstance().getStat().statIsStartPlaySuccess();
		VideoMiniController.getInstance().getStat().statLoadTimeOnFinishLoad();
		if( VideoMiniController.getInstance().getVideoView() != null 
				&&  VideoMiniController.getInstance().getE() != null && 
				VideoMiniController.getInstance().getE().getD() != null && 
				VideoMiniController.getInstance().getE().getD().videoDuration > 0 ) {
			mProgressBar.setVisibility(View.GONE);
		}
		mRetryOnError = 0;
		
		mMiniVideoHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	
	/**
	 * A null player shows the address-error toast and sends message 1020. Local files, where
	 * doRetryPlay is false, never retry. Online sources get one restart from mCurrentPlayPosition
	 * with the spinner shown, and a second error before the next prepare is logged through
	 * userStatCalledOnError. The method always returns false.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if( mp != null ) {
			if( !doRetryPlay() ) {
				MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("dialog_real_addr"));
				sendMessage(1020, 2, 3,null);
				return false;
			}
			
			if( mRetryOnError < 1 ) {
				mRetryOnError++;
				mProgressBar.setVisibility(View.VISIBLE);
				play( mCurrentPlayPosition, true);
			} else {
				userStatCalledOnError(what, extra);
			}
		} else {
			MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("dialog_real_addr"));
			sendMessage(1020, 2, 3,null);
		}
		return false;
	}

	public void onCompletion(MediaPlayer mp) {
		completionVideo();
	}

	/**
	 * Releases the view as a success and sends event 1022. When there is an album, it broadcasts
	 * the finished item. Image and title fall back to the download object when the album's are
	 * null, the tv id is added only with an episode, and the play time is "0". The saved
	 * "currentPosition" is reset to 0 so a restart begins at the start.
	 */
	public void completionVideo() {
		releaseVideoView(false);
		
		VideoMiniController.getInstance().doEvent(1022,  VideoMiniController.getInstance().getE(),
				mMiniVideoHandler);
		
		PlayExtraObject eObject = VideoMiniController.getInstance().getE();
		if(eObject != null){
			_A albume = eObject.getA();
			if(albume != null){
				_T episode = eObject.getT();
				DownloadObject dObject = eObject.getD();
				Intent mIntent  = new Intent(SDKConstants.COOLPAD_PLAY_TIME_BROADCAST);
				Bundle mBundle = new Bundle();
				if(albume._img == null && dObject != null){
					mBundle.putString(SDKConstants.IMAGE_URL, dObject.imgUrl);
				}else{
					mBundle.putString(SDKConstants.IMAGE_URL, albume._img);
				}
				mBundle.putString(SDKConstants.ALBUM_ID, String.valueOf(albume._id));
				if( episode != null){
					mBundle.putString(SDKConstants.TV_ID, String.valueOf(episode._id));
				}
				if(albume._t == null && dObject != null){
					mBundle.putString(SDKConstants.TITLE, dObject.text);
				}else{
					mBundle.putString(SDKConstants.TITLE, albume._t);
				}
				mBundle.putString(SDKConstants.PLAY_TIME, 0+"");
				mIntent.putExtras(mBundle);
				QYVedioLib.s_globalContext.sendBroadcast(mIntent);
				SharedPreferencesFactory.set(QYVedioLib.s_globalContext, "currentPosition", 0);
			}
		}
	}
	/**
	 * Logs the failure only when a play address exists, sending address##what,extra plus the tv
	 * and album ids, each 0 when absent. Message 1020 and the error toast follow in every case.
	 */
	private void userStatCalledOnError(int what, int extra){
		if( VideoMiniController.getInstance().getE() != null && !VideoMiniController.getInstance().getE().ifNullPlayAddr() ) {
		    new IfaceExceptionLogTask().todo( QYVedioLib.s_globalContext, 
		          "MINI", new IDataTask.AbsOnAnyTimeCallBack() {
		
		        public void onPostExecuteCallBack(Object... obj) {
		        }
		    }, ( VideoMiniController.getInstance().getE().getPlayAddr() + "##" + what + "," + extra ),
		    ( VideoMiniController.getInstance().getE() != null && 
		    	!VideoMiniController.getInstance().getE().ifNullTObject() )? VideoMiniController.getInstance().getE().getT()._id : 0,
		    ( VideoMiniController.getInstance().getE() != null && 
		    	!VideoMiniController.getInstance().getE().ifNullAObject() )? VideoMiniController.getInstance().getE().getA()._id : 0, 
				Utility.getAddr(VideoMiniController.getInstance().getE().getPlayAddr()));
		}
		sendMessage(1020, 2, 3,null);
		MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("dialog_real_addr"));
	}
	
	/**
	 * Acts only when a video view exists. It starts playback only when the video is not playing
	 * and the call is forced; every other case pauses, including a forced call while playing.
	 */
	public void onClickPause(boolean isForcePlay) {
		if( VideoMiniController.getInstance().getVideoView() != null ) {
			if(!VideoMiniController.getInstance().isPlaying() &&  isForcePlay) {
				VideoMiniController.getInstance().start();
				setPause(false);
			} else {
				VideoMiniController.getInstance().pause();
				setPause(true);
			}
		}
	}
	
	public Boolean isPlaying() {
		return VideoMiniController.getInstance().isPlaying();
	}
	
	public View getVideoView() {
		return VideoMiniController.getInstance().getVideoView();
	}
	
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	
	public boolean isPause() {
		return isPause;
	}
	
	/**
	 * The current position is copied into the play object only when positive, so a zero read keeps
	 * the old play time, and the current volume is passed to PlayTools. Event 1002 then hands over
	 * with the current stream type.
	 */
	public void switchToBaselinePlayer() {
		mCurrentPlayPosition = VideoMiniController.getInstance().getCurrentPosition();
		if( mCurrentPlayPosition > 0 ) {
			VideoMiniController.getInstance().getE().setPlayTime(
					StringUtils.toLong(mCurrentPlayPosition, 0l));
			PlayTools.changeCurrentVolume(Utility.getCurrentVolume(mContext));
		}
		VideoMiniController.getInstance().doEvent(
				1002,
				VideoMiniController.getInstance().getE(), mAbstractMiniHandler,
				VideoMiniController.getInstance().getCurTSType());
	}
	
	/**
	 * Wi-Fi allows playback silently, and 3G allows it with a warning toast. No network or 2G
	 * blocks playback with a toast and message 1020 with arguments 2 and 4, and any other status
	 * blocks it without feedback.
	 */
	private boolean checkNetWork() {
		boolean isCanPlay = true;
		NetworkStatus mNetworkStatus = NetWorkTypeUtils.getNetworkStatus(mContext);
		if (mNetworkStatus != NetworkStatus.WIFI) {
			if (mNetworkStatus == NetworkStatus.OFF) {
				isCanPlay = false;
				MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("mini_toast_network_off"));
				sendMessage(1020, 2, 4,null);
			} else if (mNetworkStatus == NetworkStatus.MOBILE_3G) {
				networkStatusIs3G();
			} else if (mNetworkStatus == NetworkStatus.MOBILE_2G) {
				isCanPlay = false;
				MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("mini_toast_network_2g"));
				sendMessage(1020, 2, 4,null);
			} else {
				isCanPlay = false;
			}
		}

		return isCanPlay;
	}

	protected void networkStatusIs3G() {
		MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("mini_toast_network_no_wifi"));
	}
	
	/**
	 * Resumes through the network check, which is skipped for a local download.
	 */
	public void continuePlayer() {
		initByCheckNetwork( VideoMiniController.getInstance().getE() != null && !VideoMiniController.getInstance().getE().ifNullDObject() );
	}

	/**
	 * Pauses only when the network is 2G at the time of the call.
	 */
	public void netChangeToEDGE() {
		if (MiniTools.getNetWorkInfo() == NetworkStatus.MOBILE_2G) {
			MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("mini_toast_network_2g"));
			VideoMiniController.getInstance().pause();
			setPause(true);
			if(mmplayControlRootLayout != null){
				mmplayControlRootLayout.setPlayButtonBtn();
			}
		}
	}

	/**
	 * Pauses both when there is no network and when the network is 2G.
	 */
	public void netChangeToNO() {
		if (MiniTools.getNetWorkInfo() == NetworkStatus.OFF || MiniTools.getNetWorkInfo() == NetworkStatus.MOBILE_2G) {
			MiniTools.showToast(mContext, ResourcesTool.getResourceIdForString("mini_toast_network_off"));
			VideoMiniController.getInstance().pause();
			setPause(true);
			if(mmplayControlRootLayout != null){
				mmplayControlRootLayout.setPlayButtonBtn();
			}
		}
		
	}
	
	/**
	 * Returns true when there is no download object, so only online sources are retried.
	 */
	public boolean doRetryPlay(){
		return VideoMiniController.getInstance().getE().ifNullDObject();
	}
	
	/**
	 * Needs an existing video view and a non-empty address. It stops playback, sets the path again
	 * and starts, then seeks only when seek is positive. The retry toast is shown only when
	 * displayToast is false.
	 */
	public void play(int seek, boolean displayToast) {
		if ( VideoMiniController.getInstance().getVideoView() != null) {
			String playAddr =  VideoMiniController.getInstance().getE().getPlayAddr();
			DebugLog.log("addrType",  VideoMiniController.getInstance().getCurTSType() + "===" + playAddr);
			if (!StringUtils.isEmpty(playAddr)) {
				VideoMiniController.getInstance().stopPlayback(false);

				 VideoMiniController.getInstance().setVideoPath(playAddr);

				 VideoMiniController.getInstance().start();
				if (!displayToast) {
					MiniTools.showToast(mContext,ResourcesTool.getResourceIdForString("mediaplayer_onerror_retry"));
				}

				if (seek > 0) {
					 VideoMiniController.getInstance().seekTo(seek);
				}
			}
		}
	}
	
	/**
	 * Each of the three call-state handlers pauses only a view that is playing.
	 */
	@Override
	public void onCallOutEvent() {
		if ( VideoMiniController.getInstance().getVideoView() != null && VideoMiniController.getInstance().isPlaying()) {
			VideoMiniController.getInstance().pause();
			setPause(true);
			if(mmplayControlRootLayout != null){
				mmplayControlRootLayout.setPlayButtonBtn();
			}
		}
	}

	@Override
	public void onCallInEventForRINGING() {
		if ( VideoMiniController.getInstance().getVideoView() != null && VideoMiniController.getInstance().isPlaying()) {
			VideoMiniController.getInstance().pause();
			setPause(true);
			if(mmplayControlRootLayout != null){
				mmplayControlRootLayout.setPlayButtonBtn();
			}
		}
	}

	@Override
	public void onCallInEventForOFFHOOK() {
		if ( VideoMiniController.getInstance().getVideoView() != null && VideoMiniController.getInstance().isPlaying()) {
			VideoMiniController.getInstance().pause();
			setPause(true);
			if(mmplayControlRootLayout != null){
				mmplayControlRootLayout.setPlayButtonBtn();
			}
		}
	}

	/**
	 * Starts any existing view that is not playing, whatever isPause holds.
	 */
	@Override
	public void onCallInEventForIDLE() {
		if ( VideoMiniController.getInstance().getVideoView() != null && !VideoMiniController.getInstance().isPlaying() ) {
			VideoMiniController.getInstance().start();		
			setPause(false);
			if(mmplayControlRootLayout != null){
				mmplayControlRootLayout.setPlayButtonBtn();
			}
		}
	}
	
	/**
	 * Only sets the clickability of the view with this id, and the id must exist inside mainView.
	 */
	public void setUIVisible(int id, Boolean canClick) {
		mainView.findViewById(id).setClickable(canClick);
	}

	/**
	 * Acts only on a change to landscape. It stops and removes the player, resizes the window
	 * through initParams, and rebuilds playback with playMp4Video, which seeks to the play
	 * object's play time.
	 */
	@Override
	public void screenOrientationChange(Boolean isLand) {
		super.screenOrientationChange(isLand);
		if (isLand) {
			VideoMiniController.getInstance().stopPlayback(true);
			mplayControlRootLayout.removeView( VideoMiniController.getInstance().getVideoView());
			
			initParams();
			mWindowManager.updateViewLayout(mainView, videoparams);
			playMp4Video();
		}
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	
	/**
	 * With the "pref_3gswitch_state_key" preference off (the default is false), a playing view is
	 * paused; with it on, message 1028 is sent.
	 */
	private void checkOppoAllowPlay() {
		SharedPreferences mPerferences = QYVedioLib.s_globalContext.getSharedPreferences(
				"video_preferences_settings",Context.MODE_PRIVATE);
		boolean isAllowPlay = mPerferences.getBoolean("pref_3gswitch_state_key", false);
		if (!isAllowPlay) {
			if ( VideoMiniController.getInstance().getVideoView() != null && VideoMiniController.getInstance().isPlaying()) {
				VideoMiniController.getInstance().pause();
				setPause(true);
				if(mmplayControlRootLayout != null){
					mmplayControlRootLayout.setPlayButtonBtn();
				}
			}
		} else {
			sendMessage(1028, 2, 1,null);
		}
	}
	/**
	 * Requests transient focus on the music stream on API 8 and up. The listener is kept in a
	 * field so that abandonAudioFocus releases the same registration. On permanent loss it calls
	 * onClickPause(true), which pauses a playing video but starts one that is not playing.
	 */
	private void requestAudioFocus() { 
		AudioManager mAudioManager = (AudioManager) QYVedioLib.s_globalContext.getSystemService(Context.AUDIO_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) { 
			mAudioManager.requestAudioFocus (mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener(){ 
			public void onAudioFocusChange(int focusChange) { 
				if (AudioManager.AUDIOFOCUS_LOSS == focusChange) { 
						onClickPause(true);
							if(mmplayControlRootLayout != null){
								mmplayControlRootLayout.setPlayButtonBtn();
							}
					} 
				} 
			}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT); 
		} 
	}
	
	/**
	 * Uses the same API-level check as requestAudioFocus.
	 */
	private void abandonAudioFocus(){
		AudioManager mAudioManager = (AudioManager) QYVedioLib.s_globalContext.getSystemService(Context.AUDIO_SERVICE);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
			mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
		}
	}
	
}
