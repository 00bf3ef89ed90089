/*
 * Wraps the platform MediaPlayer in a SurfaceView. setVideoPath stores a URI and calls openVideo,
 * which builds a new player only once a surface holder exists, registers the internal listener
 * objects on it and starts asynchronous preparation. Two ints drive the playback controls:
 * currentState is the stage the player has reached, and targetState is the stage the caller last
 * asked for, which is kept even while no player can act. Client listeners passed to the setOn...
 * methods are only stored in fields, next to internal listener objects that are built with this
 * view. Sizing runs through scaleVideoView, which setVideoViewSize, updateFullScreen and
 * toggleScreen feed, and it rewrites the RelativeLayout parameters.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.velreren.media.QYMediaPlayer;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;

public class CoreVideoView extends SurfaceView implements MediaContorl  {
    String logTag;

    private Context context;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    /**
     * Cached media length in ms. It is -1 until getDuration reads a positive value from a player
     * in a playback state, and openVideo and getDuration reset it to -1 when no such player
     * exists.
     */
    private int duration;
    private Uri videoUri;
    private boolean fullScreen;
    /**
     * currentState is the stage the player has reached and targetState the stage last requested.
     * openVideo sets 1, start sets 3, pause sets 4, errors set -1, and release and stopPlayback
     * set 0.
     */
    int currentState;
    int targetState;

    /**
     * Size requested through setVideoViewSize. A value of 0 means unset: scaleVideoView then
     * leaves the layout alone, and updateFullScreen in an Activity falls back to the display size.
     */
    private int targetWidth;
    private int targetHeight;

    /**
     * Last buffering percentage stored on this view. openVideo resets it to 0, and
     * getBufferPercentage returns it only while a player exists.
     */
    int bufferPercentage;
    /**
     * Client listeners set by the setOn... methods; this class itself only stores them.
     */
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;
    MediaPlayer.OnBufferingUpdateListener bufferingListener;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    /**
     * Capability flags returned by canPause and the canSeek methods. They start false and nothing
     * in this class sets them.
     */
    boolean seekBackwardable;
    boolean seekForwardable;
    boolean pausable;
    /**
     * Seek target in ms that seekTo saves while no player is ready to seek. A direct seek and
     * setVideoPath both clear it to 0.
     */
    int pendingSeekPosition;

    boolean enabled ;
    /**
     * Listener objects that openVideo registers on each new MediaPlayer; each one is built with
     * this view.
     */
    MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener;
    MediaPlayer.OnInfoListener internalInfoListener;
    MediaPlayer.OnPreparedListener internalPreparedListener;

    private MediaPlayer.OnCompletionListener internalCompletionListener;
    private MediaPlayer.OnErrorListener internalErrorListener;
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener;

    SurfaceHolder.Callback surfaceCallback;
    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener;

    public CoreVideoView(Context context) {
        super(context);
        this.logTag = CoreVideoView.class.getSimpleName();
        currentState = 0;
        targetState = 0;
        surfaceHolder = null;
        enabled = true;
        mediaPlayer = null;
        // The listeners and surfaceCallback must exist before initVideoView runs, because it
        // registers surfaceCallback with the holder.
        internalVideoSizeListener = new VideoSizeListenerForwarder(this);
        internalInfoListener = new InfoListenerForwarder(this);
        internalPreparedListener = new InternalPreparedListener(this);
        internalCompletionListener = new InternalCompletionListener(this);
        internalErrorListener = new InternalErrorListener(this);
        internalBufferingListener = new InternalBufferingListener(this);
        surfaceCallback = new InternalSurfaceCallback(this);
        internalSeekCompleteListener = new InternalSeekCompleteListener(this);

        this.context = context;
        initVideoView();
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(3);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Taking focus lets this view receive the media keys handled in onKeyDown.
        requestFocus();
        currentState = 0;
        targetState = 0;
    }

    /**
     * Sets the layout size to width by height. In an Activity that is not full screen, it first
     * shrinks one side so the box keeps the video's aspect ratio. A zero in any of the four sizes
     * leaves the layout untouched.
     */
    private void scaleVideoView(int width, int height) {
        Log.d(logTag, (new StringBuilder()).append("setVideoViewScale > width = ").append(width).append("; height = ").append(height).append("; fullScreen = ").append(fullScreen).append("; mVideoWidth = ").append(videoWidth).append("; mVideoHeight = ").append(videoHeight).append("; mContext = ").append(context).toString());
        if (videoHeight == 0 || videoWidth == 0 || width == 0 || height == 0) {
            return;
        }
        if ((context instanceof Activity) && !fullScreen) {
            // Compares aspect ratios by cross-multiplying. A 1920x1080 video in a 1280x1280 box
            // gives 1920*1280 > 1080*1280, so height becomes ceil(1080*1280/1920) = 720 and the
            // width stays 1280.
            if (videoWidth * height > videoHeight * width) {
                height = (int) Math.ceil((double) videoHeight * width / videoWidth);
            } else {
                width = (int) Math.ceil((double) videoWidth * height / videoHeight);
            }
        }
        // The cast requires the view to already hold RelativeLayout parameters; any other
        // parameter type throws ClassCastException here.
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
        layoutparams.height = height;
        layoutparams.width = width;
        Log.d(logTag, (new StringBuilder()).append("setVideoViewScale > setLayoutParams  width = ").append(width).append("; height = ").append(height).toString());
        setLayoutParams(layoutparams);
    }

    /**
     * Stores the mode and rescales. Outside an Activity it uses only the stored target size.
     * Inside one it uses the target size, or the display size if either target side is not
     * positive.
     */
    final void updateFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (!(context instanceof Activity)) {
            scaleVideoView(targetWidth, targetHeight);
            return;
        }
        Activity activity = (Activity) context;
        int height;
        int width;
        if (targetHeight > 0 && targetWidth > 0) {
            height = targetHeight;
            width = targetWidth;
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
        }
        scaleVideoView(width, height);
    }

    /**
     * Does nothing until both a URI and a surface holder exist. release(false) then drops any
     * previous player but keeps targetState, so a start or pause requested before opening still
     * stands.
     */
    final void openVideo() {
        if (videoUri == null || surfaceHolder == null) {

            return;
        }
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
            duration = -1;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            bufferPercentage = 0;
            // setDataSource and the calls after it can throw; any exception skips the rest of the
            // block and lands in the catch below.
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; the prepared callback arrives later on the internal
            // prepared listener.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
            // State 1 is reached only if every call above succeeded.
            currentState = 1;
            return;
        } catch (Exception exception) {
            Log.w(logTag, (new StringBuilder()).append("Unable to open content: ").append(videoUri).toString(), exception);
        }
        // On failure both states become -1 and the internal error listener runs as if the player
        // had reported MEDIA_ERROR_UNKNOWN. mediaPlayer is then a partly set-up instance, or null
        // if the constructor itself threw.
        currentState = -1;
        targetState = -1;
        internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        return;
    }

    /**
     * True only when a player exists and its state is none of 0, 1 or -1. The getters and controls
     * check it before touching the player.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;

    }

    /**
     * The methods in this class with empty bodies or fixed null or 0 results satisfy the interface
     * without any effect on this view.
     */
    @Override
    public BitStream[] GetBitStreams(AudioTrackLanguage audiotracklanguage) {
        return null;
    }

    @Override
    public void Login(UserInfo userinfo) {

    }

    @Override
    public void SleepPlayer() {

    }

    @Override
    public void WakeupPlayer() {

    }

    @Override
    public String adCommand(ADCommand adcommand, String s) {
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
    public void changeRate(int i) {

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
        // Reports the stored percentage rather than querying the player, and returns 0 when no
        // player exists.
        if (mediaPlayer != null) {
            return bufferPercentage;
        } else {
            return 0;
        }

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
    public int getDuration() {
        // Only a positive duration is cached, so a 0 or -1 from the player is asked for again on
        // the next call.
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        } else {
            duration = -1;
            return duration;
        }
    }

    @Override
    public View getVideoView() {
        return this;
    }
    /** 获取视图高度*/
    @Override
    public int getViewHeight() {
        // Returns the layout height, which can be a negative layout constant such as MATCH_PARENT
        // rather than pixels. getViewWidth works the same way for the width. Both return 0 before
        // layout parameters exist.
        return getLayoutParams() == null ? 0 : getLayoutParams().height;
    }
    /** 获取视图宽度*/
    @Override
    public int getViewWidth() {
        return getLayoutParams() == null ? 0 : getLayoutParams().width;

    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back, volume, menu and call keys are never acted on here and go straight to the
        // superclass.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported) {
            // The headset hook and play/pause keys toggle playback and consume the key.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    return true;
                } else {
                    start();
                    return true;
                }
            }
            // Stop pauses only a playing player and still passes the key on to the superclass.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                pause();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only when the parent leaves the measure unspecified.
        // Otherwise the parent's size wins.
        setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
    }

    @Override
    public void pause() {
        AppLog.log("examplevideo", "播放器内部暂停", "start pause");
        // Pauses only a player that is playing, but targetState becomes 4 either way, which
        // records the request when no player can act.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = 4;
            }
        }
        targetState = 4;
        AppLog.log("examplevideo", "播放器内部暂停", "end pause");
    }

    @Override
    public void pause(boolean flag) {
    }

    @Override
    public void release(boolean cleartargetstate) {
        Log.d(logTag, (new StringBuilder()).append("release > cleartargetstate = ").append(cleartargetstate).toString());
        // Detaches the surface, resets and frees the native player, then drops the reference so
        // that later calls see no player.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            // Only a true cleartargetstate drops the requested state. False leaves it for the next openVideo.
            if (cleartargetstate) {
                targetState = 0;
            }
            Log.d(logTag, "release > ok");
        } else {
            Log.d(logTag, "release > ignore");
        }
    }

    @Override
    public void seekTo(int msec) {
        // Seeks at once only in a playback state; otherwise it stores msec in pendingSeekPosition.
        // A direct seek clears any stored target.
        if (isInPlaybackState()) {
            Log.d("jdoe","start seek to");//开始跳转
            mediaPlayer.seekTo(msec);
            pendingSeekPosition = 0;
        } else {
            pendingSeekPosition = msec;
        }
    }

    @Override
    public void setHWVideoRenderArea(Bundle bundle) {

    }

    @Override
    public void setHardWareFlag(boolean flag) {

    }

    @Override
    public void setNextMovieInfo(MovieInitParams movieinitparams) {
    }

    @Override
    public void setNextMovieInfo(String s) {

    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onbufferingupdatelistener) {
        bufferingListener = onbufferingupdatelistener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener oncompletionlistener) {
        completionListener = oncompletionlistener;
    }

    @Override
    public void setOnDoingPrepareAsyncListener(QYMediaPlayer.OnDoingPrepareAsyncListener onDoingPlayPrepareAsyncListener) {

    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onerrorlistener) {
        errorListener = onerrorlistener;

    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener oninfolistener) {
        infoListener = oninfolistener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onpreparedlistener) {
        preparedListener = onpreparedlistener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onseekcompletelistener) {
        seekCompleteListener = onseekcompletelistener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onvideosizechangedlistener) {
        videoSizeListener = onvideosizechangedlistener;
    }
    /**
      * 视频播放地址
      * @param path
     */
    @Override
    public void setVideoPath(String path) {
        // Clearing pendingSeekPosition drops a seek saved for the previous video. openVideo
        // returns at once if the surface holder does not exist yet.
        videoUri = Uri.parse(path);
        pendingSeekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

     @Override
     public void setVideoPath(PlayerObjectForBigCore player) {

    }

    @Override
    public void setVideoPathForReplace(String path) {
    }

    @Override
    public void setVideoViewSize(int width, int height) {
        // Only stores the size and turns full screen off. Nothing is rescaled until
        // updateFullScreen or toggleScreen runs.
        targetHeight = height;
        targetWidth = width;
        fullScreen = false;
    }

    /**
     * 初始化界面长宽，手动全屏切换播放器
     * @param width
     * @param height
     */
    @Override
    public void setVideoViewSize(int width, int height, boolean isFullscreen) {
        targetHeight = height;
        targetWidth = width;
        fullScreen = isFullscreen;
        // Unlike the two-argument form, this rescales at once with the given size.
        scaleVideoView(targetWidth, targetHeight);
    }

    @Override
    public void start() {
        // Follows the same pattern as pause: it starts only a player in a playback state, but
        // always records 3 as the target.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    @Override
    public void startSeamless(int i, int j, int k, String s) {

    }


    @Override
    public void startVideo() {
    }

    @Override
    public void stopPlayback(boolean flag) {
        AppLog.log("examplevideo", "播放器内部停止", "start stopPlayback");
        // Unlike release, this stops the player before releasing it, skips reset and display
        // detaching, and always clears targetState. Nothing happens when there is no player.
        if (mediaPlayer != null) {
            AppLog.log("examplevideo", "播放器内部停止", "start stop");
            mediaPlayer.stop();
            AppLog.log("examplevideo", "播放器内部停止", "end stop");
            AppLog.log("examplevideo", "播放器内部停止", "start release");
            mediaPlayer.release();
            AppLog.log("examplevideo", "播放器内部停止", "end release");
            // A true flag unregisters the surface callback, so later surface events no longer
            // reach surfaceCallback.
            if (flag) {
                getHolder().removeCallback(surfaceCallback);
            }
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
        AppLog.log("examplevideo", "播放器内部停止", "end stopPlayback");
    }

    /** The TS address suffix has no use for the one file that the system player plays. */
    @Override
    public void setAppendUrl(String appendUrl) {
    }

    /** The system player comes with the platform: its version is the platform's release. */
    @Override
    public String getVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public boolean toggleScreen() {
        // Returns the new full-screen value after rescaling.
        updateFullScreen(!fullScreen);
        return fullScreen;
    }

    @Override
    public String getSkipLastURL() {
        // Returns the whole URI string last set by setVideoPath, or null if none was set.
        return videoUri == null ? null : videoUri.toString();
    }
}
