/*
 * Plays a video URI through an FFMpegPlayer with hardware decoding enabled, drawing into this
 * SurfaceView and sizing the view to the video. setVideoPath stores the URI and calls openVideo.
 * openVideo returns early unless both a URI and surfaceHolder exist; otherwise it replaces any
 * previous player, attaches the internal listener objects, applies the stored append URL, seamless
 * counts and headers, and prepares asynchronously. start, pause and seekTo act on the player only
 * in a playback state; otherwise they just record the request in targetState or seekPosition.
 * Listener classes share this state through package-private fields, and size changes feed
 * updateLayout and adjustSize.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.media.ffmpeg.FFMpegPlayer;
import com.velreren.media.QYMediaPlayer;

import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.coreplayer.utils.HeaderUtils;

public class HwVideoView extends SurfaceView implements MediaContorl {

	/**
	 * Handed to each new player in openVideo, so a value set through setAppendUrl only reaches the
	 * player opened after it.
	 */
	private String appendTsUrl="";
	//无缝包头拼接段数
	private int seamlessSegment1=0;
	/**
	 * These counts and seamlessSegment1 outlive release: openVideo passes all three to each new
	 * player when any is positive, so a startSeamless call made before the video opens still
	 * applies.
	 */
	private int seamlessSegment2=0;
	private int seamlessSegment3=0;

	/**
	 * Used to build the player and its headers; adjustSize resizes only when this is an Activity.
	 */
	private Context mContext;

	String logTag = "TSVideoViewHw";

	// current and target playback states:
	// -1 error, 0 idle, 1 preparing, 3 playing, 4 paused
	int currentState = 0;
	/**
	 * targetState is what the caller asked for, while currentState is what the player has reached.
	 * release(false) leaves targetState alone, so a start or pause request made before or during
	 * reopening stays recorded.
	 */
	int targetState  = 0;

	// settable by the client
	private Uri     videoUri;
	/**
	 * Set by setVideoViewSize; updateLayout uses them as the bounding box only when both are
	 * positive, and falls back to the display size otherwise.
	 */
	private int     requestedWidth;
	private int     requestedHeight;
	/**
	 * In adjustSize, true scales the video to cover the frame, letting one side exceed it, and
	 * false fits it inside the frame. toggleScreen flips it.
	 */
	private boolean keepAspectRatio;

	// all the stuff we need for playing and showing a video
	SurfaceHolder        surfaceHolder       = null;
	/**
	 * Null whenever no player is open: release and stopPlayback clear it, and openVideo replaces
	 * it.
	 */
	FFMpegPlayer         mediaPlayer         = null;
	boolean              autoStart           = true;
	
	/**
	 * Filled in from the player by VideoSizeListener; while either is zero, adjustSize does
	 * nothing.
	 */
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Cached length; -1 means not known yet and is restored by openVideo, initData and getDuration
	 * outside playback.
	 */
	private int duration;

	private OnVideoSizeChangedListener videoSizeListener;
	OnCompletionListener       completionListener;
	OnPreparedListener         preparedListener;
	OnErrorListener            errorListener;
	OnInfoListener             infoListener;
	OnBufferingUpdateListener  bufferingListener;
	OnSeekCompleteListener     seekCompleteListener;

	// a few internal variables
	boolean  pausable;
	/**
	 * These flags start false and are returned unchanged by canPause, canSeekBackward and
	 * canSeekForward.
	 */
	boolean  seekBackwardable;
	boolean  seekForwardable;
	/**
	 * Reset to 0 in openVideo for each new player.
	 */
	int      bufferPercent;
	/**
	 * Pending seek target in milliseconds, stored by seekTo while not in a playback state; 0 means
	 * none, so a request to seek to 0 is not kept.
	 */
	int      seekPosition;

	/**
	 * Field initializers run right after super(), before this body, so surfaceCallback and the
	 * internal listeners already exist when initView registers the callback.
	 */
	public HwVideoView(Context context){
		super(context);
		this.mContext = context;
		initView();

	}
	
	// we need this private listener for internal use afterwards
	OnVideoSizeChangedListener internalSizeListener = new VideoSizeListener(this);
	
	/**
	 * Each internal listener holds this view and is created once per view, so every player opened
	 * by openVideo reports to the same objects.
	 */
	private OnInfoListener internalInfoListener = new InfoListener(this);

	OnPreparedListener internalPreparedListener = new PreparedListenerForwarder(this);

	private OnCompletionListener internalCompletionListener = new CompletionListenerForwarder(this);

	private OnErrorListener internalErrorListener = new ErrorListenerForwarder(this);

	private OnBufferingUpdateListener internalBufferingListener = new BufferingListenerForwarder(this);

	/**
	 * Registered in initView; stopPlayback(true) removes it, after which surface events no longer
	 * reach this view.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceStateCallback(this);


	private OnSeekCompleteListener internalSeekListener = new SeekCompleteListenerForwarder(this);


	/**
	 * setType is ignored from API 11 on, where the surface type is chosen automatically; the focus
	 * calls let onKeyDown receive key events.
	 */
	private void initView() {
		videoWidth  = 0;
		videoHeight = 0;

		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = 0;
		targetState  = 0;
	}

	/**
	 * The view must sit in a RelativeLayout with layout params already set, since they are cast
	 * and written back with the computed size.
	 */
	private void adjustSize(int frameWidth, int frameHeight){
		  if (videoHeight == 0 || videoWidth == 0 || !(mContext instanceof Activity))
		   {
		     return;
		   }  
		  int finalWidth = 0;
		  int finalHeight = 0;
		   if (keepAspectRatio)
		   {
		     // Example: a 1920x1080 video in a 1080x1920 frame gives 1920*1920 > 1080*1080.
		     // Covering yields 3413x1920; fitting yields 1080x607, from 1080*1080/1920 = 607.5
		     // truncated.
		     if (videoWidth * frameHeight > videoHeight * frameWidth){
		    	 finalHeight = frameHeight;
		    	 finalWidth = (videoWidth * frameHeight) / videoHeight;
		     }else{
		    	 finalWidth = frameWidth;
		    	 finalHeight = (videoHeight * frameWidth) / videoWidth;
		     }
		   }else{
			   if(videoWidth * frameHeight > videoHeight * frameWidth)
			   {
				   finalHeight = (videoHeight * frameWidth) / videoWidth;
		           finalWidth = frameWidth;
			   }else{
		           finalWidth = (videoWidth * frameHeight) / videoHeight;
		           finalHeight = frameHeight;
		   }
		   }
		   RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)getLayoutParams();
		   par.height = finalHeight;
		   par.width = finalWidth;
		   setLayoutParams(par);
	}
	
	final void updateLayout(boolean keeppAspectRatio){
		keepAspectRatio  = keeppAspectRatio;
		if(!(mContext instanceof Activity)){
			adjustSize(requestedWidth,requestedHeight);
			return;
		}
		Activity activity = (Activity)mContext;
		int maxHeight;
		int maxWidth;
		// Both requested sizes must be positive to be used; for example, after setVideoViewSize(0,
		// 600) the default display's full width and height become the bound.
		if (requestedHeight > 0 && requestedWidth > 0)
		{
			maxHeight = requestedHeight;
			maxWidth = requestedWidth;
		}
		else
		{
			Display disp = activity.getWindowManager().getDefaultDisplay();
			maxHeight = disp.getHeight();
			maxWidth = disp.getWidth();
		}
		adjustSize(maxWidth,maxHeight);
	}

	/**
	 * Register a callback to be invoked when the media file is loaded and ready to go.
	 * @param listener The callback that will be run
	 */
	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * Register a callback to be invoked when the end of a media file has been reached during playback.
	 * @param listener The callback that will be run
	 */
	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	/**
	 * Register a callback to be invoked when an error occurs during playback or setup.
	 * @param listener The callback that will be run
	 */
	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	/**
	 * Register a callback to be invoked when an informational event occurs during playback or setup.
	 * @param listener The callback that will be run
	 */
	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	/**
	 * Register a callback to be invoked when the status of a network stream's buffer has changed.
	 * @param listener the callback that will be run.
	 */
	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	/**
	 * Register a callback to be invoked when a seek operation has been completed.
	 * @param listener the callback that will be run
	 */
	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		videoSizeListener = listener;
	}
	/**
	 * On failure the state becomes -1 and the internal error listener is called with the partly
	 * set up player, or null if the constructor itself threw, since release has already cleared
	 * the field.
	 */
	final void openVideo(){

		if (videoUri == null || surfaceHolder == null)
		{
			// not ready for playback, return
			return;
		}

		// always release the old instance
		release(false);

		try
		{
			mediaPlayer = new FFMpegPlayer(mContext);
			mediaPlayer.setHardwareDecode(1);
			// setup media player event listeners
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(internalSizeListener);
            duration     = -1;
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);

			bufferPercent                = 0;
			mediaPlayer.setAppendTsUrl(appendTsUrl);
			// The additionalParams given to startSeamless are not stored, so an empty string is
			// passed here.
			if(seamlessSegment1 > 0 || seamlessSegment2 > 0 || seamlessSegment3 > 0){
			mediaPlayer.startSeamless(seamlessSegment1, seamlessSegment2, seamlessSegment3, "");
			}
			mediaPlayer.setDataSource(mContext, videoUri);

			mediaPlayer.setHeaders(HeaderUtils.headerName, HeaderUtils.getHeaderValue(mContext));
			mediaPlayer.setOnSeekCompleteListener(internalSeekListener);

			// set the decoder surface
			mediaPlayer.setDecoderSurface(surfaceHolder.getSurface());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);

			// and go
			mediaPlayer.prepareAsync();
			// State 1 means preparing; until currentState moves past it, start, pause and seekTo
			// only record their requests.
			currentState = 1;
		}
		catch (Exception ex)
		{
			Log.w(logTag, "Unable to open content: " + videoUri, ex);
			currentState = -1;
			targetState  = -1;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

     /**
      * True for any state other than -1, 0 and 1 while a player exists, which includes the 2 and 5
      * that other listeners use.
      */
     private boolean isInPlaybackState() {
    	return (mediaPlayer != null && currentState != -1 &&
    			                                           currentState != 0 && 
    			                                           currentState != 1);
    }

	/**
	 * Back, volume, menu and call keys always go to super. In a playback state, headset hook and
	 * play/pause toggle playback and consume the key. Media stop pauses, but the key still goes to
	 * super unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isKeyCodeSupported =   keyCode != KeyEvent.KEYCODE_BACK &&
		                               keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
		                               keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
		                               keyCode != KeyEvent.KEYCODE_MENU &&
		                               keyCode != KeyEvent.KEYCODE_CALL &&
		                               keyCode != KeyEvent.KEYCODE_ENDCALL;

		if (isInPlaybackState() && isKeyCodeSupported) {
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
					keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
				} else {
					start();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
				if (mediaPlayer.isPlaying()) {
					pause();
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * getDefaultSize returns the spec size under AT_MOST or EXACTLY and the given size only under
	 * UNSPECIFIED, so before the video size is known the view takes the size its parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
	}

	@Override
	public void setHardWareFlag(boolean flag) {}
	
	@Override
	public String adCommand(ADCommand arg0, String arg1) {
		return null;
	}
	
	@Override
	public boolean canPause() {
		return pausable;
	}

	@Override
	public boolean canSeekBackward() {
		return seekBackwardable;
	}

	@Override
	public boolean canSeekForward() {
		return seekForwardable;
	}

	@Override
	public void changeRate(int arg0) {}

	@Override
	public int getAdsTimeLength() {
		return 0;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercent;
		}
		return 0;
	}
	
	/**
	 * The first positive reading is cached. A zero or negative value from the player is stored but
	 * queried again on the next call. Leaving the playback state drops the cache back to -1.
	 */
	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			if (duration > 0) return duration;
			duration = mediaPlayer.getDuration();
			return duration;
		}
		duration = -1;
		return duration;
	}

	/**
	 * Layout param sizes can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels; this
	 * and getViewWidth return them as is.
	 */
	@Override
	public int getViewHeight(){
		if(getLayoutParams() == null){
			return 0;
		}
		return getLayoutParams().height;
	}

	@Override
	public int getViewWidth(){
		if(getLayoutParams() == null){
			return 0;
		}
		return getLayoutParams().width;
	}

	@Override
	public void initData() {
		duration    = -1;
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	/**
	 * currentState changes only if the player was actually playing, but targetState becomes 4 in
	 * every case, so a pause requested during preparation is recorded.
	 */
	@Override
	public void pause() {
		
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				currentState = 4;
			}
		}
		targetState = 4;
	}

	@Override
	public void pause(boolean keepFrame) {
		
	}

	/**
	 * Does nothing without a player, so in that case targetState is not cleared even when
	 * cleartargetstate is true.
	 */
	@Override
	public void release(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (cleartargetstate) {
				targetState = 0;
			}
		}
		
	}


	/**
	 * In a playback state the seek happens now and any pending target is cleared; otherwise msec
	 * is kept in seekPosition.
	 */
	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			Log.d("HwSeek", "start seek to");
			mediaPlayer.seekTo(msec);
			seekPosition = 0;
		} else {
			seekPosition = msec;
		}
	}
	

	@Override
	public void setHWVideoRenderArea(Bundle arg0) {
		
	}
	
	@Override
	public void setNextMovieInfo(MovieInitParams arg0) {
		
	}

	@Override
	public void setNextMovieInfo(String arg0) {
		
	}

	@Override
	public void setOnDoingPrepareAsyncListener(QYMediaPlayer.OnDoingPrepareAsyncListener listener) {

	}

	@Override
	public void setVideoPathForReplace(String url) {
		
	}

	@Override
	public void setVideoPath(PlayerObjectForBigCore playerObj) {
		
	}
	
	/**
	 * If the surface is not ready yet, openVideo returns early and only the URI and the cleared
	 * seek target remain.
	 */
	@Override
	public void setVideoPath(String url) {
		videoUri = Uri.parse(url);
		seekPosition = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Stores the size without resizing; it takes effect at the next updateLayout, as from
	 * toggleScreen or a size change.
	 */
	@Override
	public void setVideoViewSize(int width, int height) {
		requestedHeight = height;
		requestedWidth = width;
		keepAspectRatio = false;
	}

	/**
	 * Applies at once with the given size as the frame, without the display fallback of
	 * updateLayout; for example, a width or height of 0 makes both computed sides 0.
	 */
	@Override
	public void setVideoViewSize(int width, int height, boolean keenpAspectRatio) {
		requestedHeight = height;
		requestedWidth = width;
		keepAspectRatio   = keenpAspectRatio;
		adjustSize(requestedWidth,requestedHeight);
	}
	
	/**
	 * Same pattern as pause: the player starts only in a playback state, while targetState becomes
	 * 3 regardless.
	 */
	@Override
	public void start() {
		
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		
		targetState = 3;
	}

	/**
	 * The counts are stored even when all are zero, which stops the next openVideo from sending
	 * them. The current player gets the call right away only if any count is positive, and any
	 * exception is printed and dropped.
	 */
	@Override
	public void startSeamless(int headSegments1, int headSegments2, int headSegments3, String additionalParams) {
		seamlessSegment1=headSegments1;
		seamlessSegment2=headSegments2;
		seamlessSegment3=headSegments3;
		
		if(mediaPlayer!=null&&(headSegments1 > 0 || headSegments2 > 0 || headSegments3 > 0)){
			try {
				
				
				mediaPlayer.startSeamless(headSegments1, headSegments2, headSegments3, additionalParams);
				
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void startVideo() {
		
	}

	/**
	 * Unlike release, this stops the player without reset and always clears targetState; the flag
	 * only decides whether the surface callback is removed. Nothing happens without a player.
	 */
	@Override
	public void stopPlayback(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			if (cleartargetstate)
			{
				getHolder().removeCallback(surfaceCallback);
			}
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			targetState  = 0;
		}
	}

	@Override
	public void WakeupPlayer() {}

	@Override
	public BitStream[] GetBitStreams(AudioTrackLanguage Language) {
		return null;
	}

	@Override
	public void Login(UserInfo user) {}
	
	@Override
	public void SleepPlayer() {}
	
	@Override
	public View getVideoView() {
		return this;
	}

	@Override
	public void setAppendUrl(String appendUrl) {
		appendTsUrl = appendUrl;
	}

	/** The stand-in FFMpegPlayer plays on the system player, whose version is the platform's. */
	@Override
	public String getVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Example: with keepAspectRatio false this re-lays out in cover mode and returns true; calling
	 * again returns false.
	 */
	@Override
	public boolean toggleScreen() {
		updateLayout(!keepAspectRatio);
		return keepAspectRatio;
	}

	/**
	 * Returns the last URI set by setVideoPath as a string, or null before any has been set.
	 */
	@Override
	public String getSkipLastURL() {
		return videoUri == null ? null : videoUri.toString();
	}
}
