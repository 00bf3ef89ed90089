/*
 * Plays a video URI through QYMediaPlayer inside a SurfaceView and exposes the PlayerControl
 * operations. A path given to setVideoPath is stored, and the player is opened only once both the
 * URI and a surface holder exist, so whichever arrives second triggers openVideo. openVideo
 * releases any earlier player, builds a new one with proxy listeners, starts an asynchronous
 * prepare and enters state 1. currentState records what the player is doing, while targetState
 * records what callers last asked for, so start, pause and seek requests made before the player is
 * ready are kept for the surface callback to act on. setVideoViewSize and applyScreenMode turn a
 * requested size into layout params, which onMeasure then uses directly.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.velreren.media.QYMediaPlayer;

import org.velreren.android.corejar.model.PlayerObjectForBigCore;

import tv.pps.jnimodule.util.Logger;

public class VideoPlayerView extends SurfaceView implements PlayerControl{
	
	/**
	 * Video frame size; zero means unknown, and updateLayoutScale then returns without touching
	 * the layout.
	 */
	int videoWidth;
	int videoHeight;
	/**
	 * Written by VideoSurfaceCallback.surfaceChanged with the latest surface size.
	 */
	int surfaceWidth;
	int surfaceHeight;
	String logTag = "QYVideoView";

	private Uri videoUri;
	/**
	 * Seek target held while the player is not in a playback state; surfaceChanged applies it
	 * before starting, and 0 means nothing is pending.
	 */
	int seekPosition;
	// -1 error, 0 idle, 1 preparing, 3 playing, 4 paused
	int currentState;
	/**
	 * State the caller asked for, using the same codes as currentState; start and pause set it
	 * even when the player cannot act yet.
	 */
	int targetState;
	/**
	 * Cached duration; -1 means not yet known and forces getDuration to ask the player again.
	 */
	private int duration;
	int bufferPercentage;
	boolean canPause;
	boolean canSeekBackward;
	boolean canSeekForward;
	SurfaceHolder surfaceHolder;
	QYMediaPlayer mediaPlayer;
	private Context context;
	/**
	 * Size passed to setVideoViewSize; if either value is non-positive, applyScreenMode uses the
	 * display size instead when the context is an Activity.
	 */
	private int requestedWidth;
	private int requestedHeight;
	private boolean fullScreen;
	private boolean hardwareDecodeEnabled;
	/**
	 * Set by setVideoPathForReplace so surfaceCreated attaches the surface to a player that is
	 * still preparing, then cleared there.
	 */
	boolean replacing;
	/**
	 * Values kept from startSeamless and passed to each new player in openVideo when any of them
	 * is positive.
	 */
	private int seamlessStart1;
	private int seamlessStart2;
	private int seamlessStart3;

	//////////local member//////////////////////
	
	SurfaceHolder.Callback surfaceCallback;
	/**
	 * Proxies that hold this view; they are registered on every new QYMediaPlayer in place of the
	 * caller's listeners.
	 */
	private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener;
	private MediaPlayer.OnPreparedListener internalPreparedListener;
	private MediaPlayer.OnInfoListener internalInfoListener;
	private MediaPlayer.OnErrorListener internalErrorListener;
	private MediaPlayer.OnCompletionListener internalCompletionListener;
	private MediaPlayer.OnBufferingUpdateListener internalBufferingUpdateListener;
	private MediaPlayer.OnVideoSizeChangedListener internalVideoSizeChangedListener;

	//////////external listeners/////////////////
	
	private QYMediaPlayer.OnDoingPrepareAsyncListener prepareAsyncListener;
	/**
	 * Caller listeners; errorListener is also called directly by openVideo and
	 * openVideoWithoutSeamless when opening throws.
	 */
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnInfoListener infoListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

	/**
	 * The callback and proxy objects are built before initView runs, because initView registers
	 * surfaceCallback with the holder.
	 */
	public VideoPlayerView(Context context) {
		super(context);
		
		this.currentState = 0;
		this.targetState = 0;
		this.hardwareDecodeEnabled = false;
		this.replacing = false;
		this.seamlessStart1 = 0;
		this.seamlessStart2 = 0;
		this.seamlessStart3 = 0;
		this.surfaceCallback = new VideoSurfaceCallback(this);
		this.internalSeekCompleteListener = new ProxySeekCompleteListener(this);
		this.internalPreparedListener = new ProxyPreparedListener(this);
		this.internalInfoListener = new ProxyInfoListener(this);
		this.internalErrorListener = new ProxyErrorListener(this);
		this.internalCompletionListener = new ProxyCompletionListener(this);
		this.internalBufferingUpdateListener = new ProxyBufferingListener(this);
		this.internalVideoSizeChangedListener = new ProxyVideoSizeListener(this);
		Logger.debug(this.logTag, "In the constructor of QYVideoView");
		this.context = context;
		initView();
	}

	/**
	 * Fits the view inside width by height while keeping the video's aspect ratio. Example: a
	 * 1920x1080 video in a 1000x1000 box gives 1920*1000 > 1080*1000, so height = 1000*1080/1920 =
	 * 562 with integer division and width stays 1000. In full-screen mode the box is used
	 * unchanged.
	 */
	private void updateLayoutScale(int width, int height) {
		Logger.debug(this.logTag, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
		if (this.videoHeight == 0 || this.videoWidth == 0)
			return;

		// Keep the video's aspect ratio unless full screen is requested
		if (!this.fullScreen)
			if (this.videoWidth * height > this.videoHeight * width) {
				height = width * this.videoHeight / this.videoWidth;
			} else {
				width = height * this.videoWidth / this.videoHeight;
			}
		Logger.debug(this.logTag, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
		ViewGroup.LayoutParams lpDst = getLayoutParams();
		// Skips setLayoutParams when there are no params or the size is unchanged, since setting
		// them asks for a new layout pass.
		if ((lpDst == null) || (lpDst.height == height) && (lpDst.width == width))
			return;

		Logger.debug(this.logTag, "setVideoViewScale update layout params ");

		lpDst.height = height;
		lpDst.width = width;

		setLayoutParams(lpDst);
		return;
	}

	/**
	 * Uses the size from setVideoViewSize, or the full display size when that size is unset and
	 * the context is an Activity; any other context passes the requested values through as they
	 * are.
	 */
	final void applyScreenMode(boolean fullScreen) {
		
		Logger.debug(this.logTag, "remodelScreen >> fullScreen = " + fullScreen);
		this.fullScreen = fullScreen;

		int width = this.requestedWidth;
		int height = this.requestedHeight;

		if (this.context instanceof Activity) {
			Activity activity = (Activity)this.context;
			if ((this.requestedHeight <= 0) || (this.requestedWidth <= 0)) {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

				height = metrics.heightPixels;
				width = metrics.widthPixels;
			}
		}
		updateLayoutScale(width, height);
		return;
	}

	final boolean isInPlaybackState() {
		// True for paused, playing and any other state except error, idle and preparing, and only
		// while a player exists.
		return (this.mediaPlayer != null) && (this.currentState != -1) && (this.currentState != 0) && (this.currentState != 1);
	}

	private void initView() {
		this.videoWidth = 0;
		this.videoHeight = 0;
		this.bufferPercentage = 0;
		getHolder().addCallback(this.surfaceCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		this.currentState = 0;
		this.targetState = 0;
	}

	final void openVideo() {
		
		// Called both from setVideoPath and from surfaceCreated; returning here lets the later of
		// the two do the open.
		if ((this.surfaceHolder == null) || (this.videoUri == null)) {
			return;
		}
		Logger.debug(this.logTag, "QYVideoView, openVideo.");

		try {
			// Passing false keeps targetState, so a start requested before the open still takes
			// effect once the surface reports its size.
			release(false);
			this.mediaPlayer = new QYMediaPlayer();

			this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingUpdateListener);
			this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
			this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
			this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
			this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
			this.mediaPlayer.setOnSeekCompleteListener(this.internalSeekCompleteListener);
			this.mediaPlayer.setOnVideoSizeChangedListener(this.internalVideoSizeChangedListener);
			this.mediaPlayer.setOnDoingPrepareAsyncListener(this.prepareAsyncListener);
			// Reset so getDuration queries the new player instead of returning the old video's
			// length.
			this.duration = -1;

			this.mediaPlayer.setHardWareDecodeSupport(this.hardwareDecodeEnabled);

			this.mediaPlayer.setDataSource(this.context, this.videoUri);

			this.mediaPlayer.setHeaders(org.velreren.android.coreplayer.utils.HeaderUtils.headerName,
					org.velreren.android.coreplayer.utils.HeaderUtils.getHeaderValue(this.context));

			if ((this.seamlessStart1 > 0) || (this.seamlessStart2 > 0) || (this.seamlessStart3 > 0)) {
				this.mediaPlayer.startSeamless(this.seamlessStart1, this.seamlessStart2, this.seamlessStart3, "");
			}
			this.mediaPlayer.prepareAsync();

			// The surface is attached right after prepareAsync is requested, and the view then
			// counts as preparing.
			this.mediaPlayer.attachSurface(this.surfaceHolder.getSurface());
			this.currentState = 1;
		} catch (Exception e) {
			Logger.warnDetail(this.logTag, "Unable to open content: " + this.videoUri, ">>" + e);
			this.currentState = -1;
			this.targetState = -1;
			// Reported to the caller as error code 1 with extra 0, after both states are set to
			// -1.
			this.errorListener.onError(this.mediaPlayer, 1, 0);
		}
	}
	
	/**
	 * Opens the replacement URI without needing a surface holder, without attaching a surface and
	 * without replaying seamless values; when replacing is set, surfaceCreated attaches the
	 * surface.
	 */
	private void openVideoWithoutSeamless() {
		
		Logger.debug(this.logTag, "QYVideoView, openVideo. mUri " + this.videoUri);
		if (this.videoUri == null) {
			return;
		}
		
		try
	    {
	      release(false);
	      this.mediaPlayer = new QYMediaPlayer();

	      this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingUpdateListener);
	      this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
	      this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
	      this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
	      this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
	      this.mediaPlayer.setOnSeekCompleteListener(this.internalSeekCompleteListener);
	      this.mediaPlayer.setOnVideoSizeChangedListener(this.internalVideoSizeChangedListener);
	      this.mediaPlayer.setOnDoingPrepareAsyncListener(this.prepareAsyncListener);
	      this.duration = -1;
	      
	      this.mediaPlayer.setHardWareDecodeSupport(hardwareDecodeEnabled);

	      this.mediaPlayer.setDataSource(this.context, this.videoUri);
	      this.mediaPlayer.setHeaders(org.velreren.android.coreplayer.utils.HeaderUtils.headerName, org.velreren.android.coreplayer.utils.HeaderUtils.getHeaderValue(this.context));

	      this.mediaPlayer.prepareAsync();
	      this.currentState = 1;
	    }
	    catch (Exception e) {
	      Logger.warnDetail(this.logTag, "Unable to open content: " + this.videoUri, ">>" + e);
	      this.currentState = -1;
	      this.targetState = -1;
	      this.errorListener.onError(this.mediaPlayer, 1, 0);
	    }
	}

	final boolean isReplacePlaying() {
		// Unlike isInPlaybackState this also accepts state 1, so a replacement that is still
		// preparing can receive the surface.
		return (this.mediaPlayer != null) && (this.currentState != -1) && (this.currentState != 0) && this.replacing;
	}

	@Override
	public BitStream[] GetBitStreams(AudioTrackLanguage language) {
		return null;
	}

	@Override
	public void Login(UserInfo userInfo) {
		return;
	}

	@Override
	public void SleepPlayer() {
		return;
	}

	@Override
	public void WakeupPlayer() {
		return;
	}

	@Override
	public String adCommand(ADCommand command, String param) {
		return null;
	}

	@Override
	public boolean canPause() {
		return this.canPause;
	}

	@Override
	public boolean canSeekBackward() {
		return this.canSeekBackward;
	}

	@Override
	public boolean canSeekForward() {
		return this.canSeekForward;
	}

	@Override
	public void changeRate(int rate) {
		return;
	}

	@Override
	public int getAdsTimeLength() {
		return 0;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return this.bufferPercentage;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return this.mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			if (this.duration > 0) {
				return this.duration;
			}
			this.duration = this.mediaPlayer.getDuration();
			return this.duration;
		}
		this.duration = -1;
		return this.duration;
	}

	@Override
	public View getVideoView() {
		return this;
	}

	@Override
	public int getViewHeight() {
		// Returns the raw layout params height, which may be a negative layout constant instead of
		// a pixel size.
		return getLayoutParams() == null ? 0 : getLayoutParams().height;
	}

	@Override
	public int getViewWidth() {
		return getLayoutParams() == null ? 0 : getLayoutParams().width;
	}

	@Override
	public void initData() {
		this.duration = -1;
	}

	@Override
	public boolean isPlaying() {
		return (isInPlaybackState()) && (this.mediaPlayer.isPlaying());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back, volume, menu and call keys are left to the default handling
		boolean notCommonKey = (keyCode != 4) && (keyCode != 24)
				&& (keyCode != 25) && (keyCode != 82) && (keyCode != 5)
				&& (keyCode != 6);

		// Other keys, and any key while not in a playback state, fall through to the default
		// SurfaceView handling.
		if ((isInPlaybackState()) && (notCommonKey)) {
			// Key 79 is consumed with no action while in a playback state.
			if (keyCode == 79) {
				return true;
			}

			// Key 85 toggles between pause and start and is consumed either way.
			if (keyCode == 85) {
				if (this.mediaPlayer.isPlaying()) {
					pause();
					return true;
				}

				start();
				return true;
			}

			// Key 86 pauses a playing video, but the event is still passed on to the default
			// handling.
			if ((keyCode == 86) && (this.mediaPlayer.isPlaying())) {
				pause();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		ViewGroup.LayoutParams layoutParams = getLayoutParams();

		// Uses the exact pixel size chosen by updateLayoutScale; non-positive params fall back to
		// normal measuring.
		if ((layoutParams != null) && (layoutParams.width > 0)
				&& (layoutParams.height > 0))
			setMeasuredDimension(layoutParams.width, layoutParams.height);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void pause() {
		// Only a playing player is paused, but targetState is always set to 4, so a later
		// surfaceChanged does not start playback.
		if ((isInPlaybackState()) && (this.mediaPlayer.isPlaying())) {
			Logger.debug(this.logTag, "Call the pause interface...");
			this.mediaPlayer.pause();
			this.currentState = 4;
		}
		this.targetState = 4;
	}

	@Override
	public void pause(boolean flag) {
		return;
	}

	@Override
	public void release(boolean clear) {
		Logger.debug(this.logTag, "release() :: clear = " + clear);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.currentState = 0;
			if (clear) {
				this.targetState = 0;
			}
		}
	}
	
	@Override
	public void seekTo(int position) {
		// Outside a playback state the position is queued in seekPosition for surfaceChanged to
		// apply; otherwise any queued position is cleared.
		if (isInPlaybackState()) {
			this.mediaPlayer.seekTo(position);
			this.seekPosition = 0;
		} else {
			this.seekPosition = position;
		}
	}

	@Override
	public void setHWVideoRenderArea(Bundle bundle) {
		return;
	}

	@Override
	public void setHardWareFlag(boolean enabled) {
		this.hardwareDecodeEnabled = enabled;
	}

	@Override
	public void setNextMovieInfo(MovieInitParams params) {
		return;
	}

	@Override
	public void setNextMovieInfo(String info) {
		return;
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		this.bufferingUpdateListener = listener;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	@Override
	public void setOnDoingPrepareAsyncListener(QYMediaPlayer.OnDoingPrepareAsyncListener listener) {
		this.prepareAsyncListener = listener;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		this.errorListener = listener;
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		this.infoListener = listener;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
		this.videoSizeChangedListener = listener;
	}

	@Override
	public void setVideoPath(String path) {
		// Opening waits here if the surface is not created yet; surfaceCreated opens the video
		// later.
		this.videoUri = Uri.parse(path);
		this.seekPosition = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	@Override
	public void setVideoPath(PlayerObjectForBigCore core) {
		return;
	}

	@Override
	public void setVideoPathForReplace(String path) {
		// A null or empty path is ignored and leaves the current video untouched.
		if (!TextUtils.isEmpty(path)) {
			this.replacing = true;
			this.videoUri = Uri.parse(path);
			this.seekPosition = 0;
			openVideoWithoutSeamless();
			requestLayout();
			invalidate();
		}
	}

	@Override
	public void setVideoViewSize(int width, int height) {
		Logger.debug(this.logTag, "width = " + width + "; height = " + height);
		this.requestedWidth = width;
		this.requestedHeight = height;
		this.fullScreen = false;
		updateLayoutScale(this.requestedWidth, this.requestedHeight);
	}

	@Override
	public void setVideoViewSize(int width, int height, boolean fullScreen) {
		this.requestedWidth = width;
		this.requestedHeight = height;
		this.fullScreen = fullScreen;

		updateLayoutScale(this.requestedWidth, this.requestedHeight);
	}

	@Override
	public void start() {
		// As with pause, targetState is set to 3 even if the player is not ready, which lets
		// surfaceChanged start playback later.
		if (isInPlaybackState()) {
			Logger.debug(this.logTag, "QYVideoView::start.");
			this.mediaPlayer.start();
			this.currentState = 3;
		}
		this.targetState = 3;
	}

	@Override
	public void startSeamless(int param1, int param2, int param3, String param4) {
		
		// Values are stored before the null check so the next openVideo can pass them on; param4
		// is not stored, and openVideo passes an empty string instead.
		this.seamlessStart1 = param1;
		this.seamlessStart2 = param2;
		this.seamlessStart3 = param3;
		if (this.mediaPlayer == null)
			return;
		
		this.mediaPlayer.startSeamless(param1, param2, param3, param4);
	}

	@Override
	public void startVideo() {
		return;
	}

	@Override
	public void stopPlayback(boolean removeCallback) {
		// Stops and releases the player; with removeCallback the surface callback is also removed
		// and the holder dropped, so later surface events no longer reopen the video. If stop or
		// release throws, the remaining steps are skipped and the state fields keep their values.
		if (this.mediaPlayer == null)
			return;
		try {
			
			this.mediaPlayer.stop();

			if (removeCallback) {
				Logger.debug(this.logTag, "Call the stopPlayback, SurfaceView CallBack is removed.");
				getHolder().removeCallback(this.surfaceCallback);
				this.mediaPlayer.detachSurface();
				this.surfaceHolder = null;
			}

			this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.currentState = 0;
			this.targetState = 0;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
