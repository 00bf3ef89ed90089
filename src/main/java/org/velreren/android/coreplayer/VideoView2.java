/*
 * Plays a video URI through an FFMpegPlayer onto a GL surface and exposes the MediaContorl
 * controls. setVideoPath stores the URI and calls openVideo, which only builds and prepares a
 * player once both the URI and a surface holder exist, so whichever of setVideoPath and the
 * surface callback comes second does the opening. Player events go to internal forwarder objects,
 * while currentState tracks what the player is doing and targetState what was last asked for,
 * letting start and seekTo be requested before preparation and carried out later. Layout sizing
 * scales the requested area to the video's aspect ratio.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.media.ffmpeg.FFMpegPlayer;
import com.velreren.media.QYMediaPlayer;

import java.io.IOException;

import org.velreren.android.corejar.model.PlayerObjectForBigCore;

public class VideoView2 extends GLSurfaceView implements MediaContorl{

    /**
     * Used for the Activity check in layout sizing and for the player's data source and headers.
     */
    private Context context;
    String TAG = "TSVideoView";

    // all possible internal states
    final int STATE_ERROR = -1;
    final int STATE_IDLE = 0;
    final int STATE_PREPARING = 1;
    final int STATE_PREPARED = 2;
    final int STATE_PLAYING = 3;
    final int STATE_PAUSED = 4;
    final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * What the player is known to be doing; isInPlaybackState treats PREPARED, PLAYING, PAUSED and
     * PLAYBACK_COMPLETED as usable.
     */
    int currentState = STATE_IDLE;
    /**
     * The state last asked for; start and pause set it even when the player cannot act yet, and
     * the surface callback starts playback when it is STATE_PLAYING.
     */
    int targetState = STATE_IDLE;

    /**
     * Set by the surface callback on creation; openVideo returns without doing anything while it
     * is null.
     */
    SurfaceHolder surfaceHolder = null;
    FFMpegPlayer mediaPlayer = null;

    /**
     * Video size in pixels, 0 until known; adjustLayoutSize does nothing while either is 0.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Written by the surface callback on every size change and compared with the video size before
     * starting.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Area given to setVideoViewSize; refreshLayout uses the display size instead unless both are
     * positive.
     */
    private int requestedWidth;
    private int requestedHeight;
    private Uri videoUri;
    /**
     * Cached length in ms; -1 means not yet read.
     */
    private int duration;


    /**
     * Values from startSeamless, replayed onto every new player in openVideo when any is positive.
     */
    private int seamlessFirst = 0;
    private int seamlessSecond = 0;
    private int seamlessThird = 0;

    /**
     * Given to each new player in openVideo, so a change through setAppendUrl takes effect on the
     * next open.
     */
    private String appendTsUrl = "";

    /**
     * Chooses fill (true) or fit (false) in adjustLayoutSize; toggleScreen flips it.
     */
    private boolean fitToActivity;

    boolean needsInitialLayout = true;

    /**
     * Caller listeners, stored by the set...Listener methods.
     */
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Reset to 0 for each new player; getBufferPercentage reports it only while a player exists.
     */
    int bufferPercentage;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnBufferingUpdateListener bufferingListener;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    /**
     * Registered in initView; stopPlayback(true) removes it, after which surface creation no
     * longer opens the video.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallbackForVideoView(this);

    /**
     * These internal listeners are registered on every new player in openVideo.
     */
    MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new VideoSizeForwarder(this);

    MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedForwarder(this);

    private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionForwarder(this);

    private MediaPlayer.OnErrorListener internalErrorListener = new PlayerErrorForwarder(this);

    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new PlayerBufferingForwarder(
            this);

    private MediaPlayer.OnSeekCompleteListener internalSeekListener = new PlayerSeekForwarder(this);

    private com.media.ffmpeg.RenderModeListener renderControlListener = new RenderModeSwitcher(this);

    /**
     * Seek target in ms held while the player is not ready; 0 means none pending.
     */
    int seekPosition;
    boolean pausable;
    boolean seekBackwardable;
    boolean seekForwardable;

    @Override
    public void start()
    {
        // The player is started only in a playback state, but the target is always set to playing,
        // so a call made before preparation can be acted on later, e.g. by the surface callback
        // once sizes match.
        if (isInPlaybackState())
        {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause()
    {
        // Only a player that is actually playing is paused; the target becomes paused regardless,
        // so a pending start is no longer acted on.
        if (isInPlaybackState() && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration()
    {
        if (isInPlaybackState())
        {
            // The first positive length is cached; a reading of 0 or less is not kept and is
            // fetched again on the next call.
            if (duration > 0)
            {
                return duration;
            }
            else
            {
                duration = mediaPlayer.getDuration();
                return duration;
            }
        }
        else
        {
            // Outside a playback state the cache is reset as well, so a reopened video is measured
            // afresh.
            duration = -1;
            return duration;
        }
    }

    @Override
    public int getCurrentPosition()
    {
        if (isInPlaybackState())
        {
            return mediaPlayer.getCurrentPosition();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void seekTo(int msec)
    {
        // Set to 1 by every seek, whether it reaches the player or is held; setVideoPath puts it
        // back to 0.
        seekRequested = 1;
        // A ready player takes the seek at once and any pending position is dropped; otherwise
        // msec is held for the surface callback, e.g. seekTo(30000) during preparation stores
        // 30000 and surfaceChanged later calls seekTo(30000) again before start. A request of 0
        // while not ready looks the same as none pending.
        if (isInPlaybackState())
        {
            mediaPlayer.seekTo(msec);

            seekPosition = 0;

        }
        else
        {
            seekPosition = msec;
        }
    }

    @Override
    public boolean isPlaying()
    {
        return (isInPlaybackState() && mediaPlayer.isPlaying());
    }

    @Override
    public int getBufferPercentage()
    {
        // Guarded by the player's existence only, not by its state.
        if (mediaPlayer != null)
        {
            return bufferPercentage;
        }
        else
        {
            return 0;
        }
    }

    /**
     * 判断视频view在音视频播放的状态
     * 
     * @return 布尔类型
     */
    private boolean isInPlaybackState()
    {
        // The transport controls guard their player calls with this, so they are no-ops before
        // preparation and after an error or release.
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    @Override
    public boolean canPause()
    {
        return pausable;
    }

    @Override
    public boolean canSeekBackward()
    {
        return seekBackwardable;
    }

    @Override
    public boolean canSeekForward()
    {
        return seekForwardable;
    }

    @Override
    public int getAudioSessionId()
    {
        // Not implemented
        return 0;
    }

    /**
     * No player exists after construction; one is built only once a path is set and a surface has
     * been created.
     */
    public VideoView2(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    private void initView()
    {
        videoWidth = 0;
        videoHeight = 0;

        // Asks GLSurfaceView for an OpenGL ES 2.0 context with an 8-bit RGBA colour buffer, 16-bit
        // depth and no stencil.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(new GLFrameRenderer(this));
        // The render thread created by setRenderer is paused at once and resumed only in
        // openVideo.
        onPause();
        getHolder().addCallback(surfaceCallback);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Both states start idle, so start before a path is set only records the target.
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize uses the video size only under an UNSPECIFIED spec; AT_MOST and EXACTLY
        // specs give the spec's own size.
        setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(
                videoHeight, heightMeasureSpec));
    }

    @Override
    public void setVideoViewSize(int width, int height)
    {
        // Only records the area and switches to fit mode; nothing is laid out until refreshLayout
        // or the three-argument form runs.
        requestedHeight = height;
        requestedWidth = width;
        fitToActivity = false;
    }

    @Override
    public void setVideoViewSize(int width, int height, boolean fittoactivity)
    {
        requestedHeight = height;
        requestedWidth = width;
        fitToActivity = fittoactivity;
        // Resizes at once, which does nothing while the video size is still unknown.
        adjustLayoutSize(requestedWidth, requestedHeight);
    }

    private void adjustLayoutSize(int w, int h)
    {
        if (videoHeight != 0 && videoWidth != 0)
        {
            // Aspect scaling happens only for an Activity context; otherwise w and h are applied
            // unchanged.
            if (context instanceof Activity)
            {
                if (fitToActivity)
                {
                    // Fill: the aspect ratios are compared by cross multiplication and the short
                    // side grows so the area is covered, e.g. a 1920x1080 video in 1080x1920 gives
                    // 1920*1920 > 1080*1080, so w = 1920*1920/1080 = 3413 and h stays 1920.
                    if (videoWidth * h > videoHeight * w)
                    {
                        w = (videoWidth * h) / videoHeight;
                    }
                    else
                    {
                        h = (videoHeight * w) / videoWidth;
                    }
                }
                else
                {
                    // Fit: the long side shrinks so the whole video shows; the same example gives
                    // h = 1080*1080/1920 = 607 with w staying 1080.
                    if (videoWidth * h > videoHeight * w)
                    {
                        h = (videoHeight * w) / videoWidth;
                    }
                    else
                    {
                        w = (videoWidth * h) / videoHeight;
                    }
                }

            }
            // Requires RelativeLayout params already set on the view; the cast throws
            // ClassCastException for any other params type.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.height = h;
            lp.width = w;
            setLayoutParams(lp);
        }

    }

    /*
     * 该函数用于适应视频view的尺寸
     */
    final void refreshLayout(boolean isLandscape)
    {
        // The flag doubles as the fill mode: true fills the area, false fits the video inside it.
        fitToActivity = isLandscape;
        int w, h;

        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;

            // The display size is used only when a requested side is 0 or less; a non-Activity
            // context uses the requested size as it stands.
            if (requestedHeight > 0 && requestedWidth > 0)
            {
                w = requestedWidth;
                h = requestedHeight;
            }
            else
            {
                final Display display_info = activity.getWindowManager().getDefaultDisplay();
                w = display_info.getWidth();
                h = display_info.getHeight();
            }
        }
        else
        {
            w = requestedWidth;
            h = requestedHeight;
        }

        adjustLayoutSize(w, h);
    }

    int seekRequested;

    /**
     * 设置DataSource，准备播放
     */
    final void openVideo()
    {
        Log.d(TAG, "openVideo");

        // Both setVideoPath and surfaceCreated call this, so the call made while the other half is
        // missing simply returns.
        if (videoUri == null || surfaceHolder == null)
        {
            // not ready for playback just yet, will try again later
            return;
        }
        // Any earlier player is released but the target state is kept, so a start requested before
        // reopening still applies.
        release(false);
        try
        {
            mediaPlayer = new FFMpegPlayer();
            mediaPlayer.setHardwareDecode(0);
            // Restarts the GL render thread paused in initView.
            onResume();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
            duration = -1;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setRenderControler(renderControlListener);

            // A fresh player starts with nothing buffered.
            bufferPercentage = 0;
            mediaPlayer.setAppendTsUrl(appendTsUrl);
            // Seamless values stored earlier are passed on with an empty start code.
            if (seamlessFirst > 0 || seamlessSecond > 0 || seamlessThird > 0)
            {
                mediaPlayer.startSeamless(seamlessFirst, seamlessSecond, seamlessThird, "");
            }

            mediaPlayer.setDataSource(context, videoUri);

            mediaPlayer.setHeaders(
                    org.velreren.android.coreplayer.utils.HeaderUtils.headerName,
                    org.velreren.android.coreplayer.utils.HeaderUtils.getHeaderValue(context));

            // The player draws into the holder's surface, which is why openVideo waits for the
            // surface to exist.
            mediaPlayer.setDecoderSurface(surfaceHolder.getSurface());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);

            // start the media payer asynchronously

            mediaPlayer.prepareAsync();

            // Until preparation completes and the state moves on, the controls treat the player as
            // not ready.
            currentState = STATE_PREPARING;

        }
        catch (IllegalArgumentException ex)
        {
            // Both states become error and the failure is reported through the internal error
            // listener as MEDIA_ERROR_UNKNOWN with extra 0; only this and IOException are caught,
            // anything else propagates to the caller.
            Log.w(TAG, "Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        }
        catch (IOException e)
        {
            e.printStackTrace();
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        }
    }

    /**
     * Declared below openVideo, but as a field initializer it is set before the constructor body
     * runs, so openVideo always sees it.
     */
    private MediaPlayer.OnInfoListener internalInfoListener = new PlayerInfoForwarder(this);

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completion) {
        this.completionListener = completion;
    }

    @Override
    public void initData()
    {
        // Drops the cached duration so the next getDuration reads it from the player again.
        duration = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back, volume, menu and call keys always go to default handling; other keys are examined
        // only in a playback state.
        boolean isKeyToIgnore = (keyCode != KeyEvent.KEYCODE_BACK) &&
                (keyCode != KeyEvent.KEYCODE_VOLUME_UP) &&
                (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) &&
                (keyCode != KeyEvent.KEYCODE_MENU) &&
                (keyCode != KeyEvent.KEYCODE_CALL) &&
                (keyCode != KeyEvent.KEYCODE_ENDCALL);

        if (isInPlaybackState() && isKeyToIgnore)
        {

            // buttons on the headset
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            {
                // Headset hook and play/pause toggle playback and are consumed here.
                if (mediaPlayer.isPlaying())
                {
                    pause();
                }
                else
                {
                    Log.d(TAG, "onkeydown::");
                    start();
                }
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP &&
                    mediaPlayer.isPlaying())
            {
                // Stop only pauses, and the key still goes on to the default handling.
                pause();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    MediaPlayer.OnInfoListener infoListener;

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        videoSizeListener = l;
    }

    @Override
    public void pause(boolean fromUser)
    {

    }

    @Override
    public void release(boolean cleartargetstate)
    {
        // With no player nothing changes, not even the states; false keeps the target as openVideo
        // needs, true also clears it.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate)
            {
                targetState = STATE_IDLE;
            }
        }
    }

    @Override
    public void changeRate(int index)
    {
    }

    @Override
    public void startVideo()
    {

    }

    @Override
    public void setNextMovieInfo(String movie)
    {

    }

    /**
     * 该方法用于停止视频资源的播放，并释放播放器
     */
    @Override
    public void stopPlayback(boolean next)
    {
        // Like release(true), but with next set it also unregisters the surface callback, so later
        // surface events no longer reach this view; the callback stays registered when no player
        // exists.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            if (next)
            {
                getHolder().removeCallback(surfaceCallback);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * 获取当前视频view的width值
     */
    @Override
    public int getViewWidth()
    {
        // Reports the layout params, which can be MATCH_PARENT or WRAP_CONTENT (negative) instead
        // of pixels, and 0 before any params exist.
        return getLayoutParams() == null ? 0 : getLayoutParams().width;
    }

    /**
     * 获取当前视频view的height值
     */
    @Override
    public int getViewHeight()
    {
        // Same rules as getViewWidth.
        return getLayoutParams() == null ? 0 : getLayoutParams().height;
    }

    /**
     * 返回视频view本身
     */
    @Override
    public View getVideoView()
    {
        return this;
    }

    @Override
    public BitStream[] GetBitStreams(AudioTrackLanguage language)
    {
        return null;
    }

    @Override
    public void Login(UserInfo user)
    {

    }

    @Override
    public String adCommand(ADCommand command, String option)
    {
        return null;
    }

    @Override
    public int getAdsTimeLength()
    {
        return 0;
    }

    @Override
    public void setNextMovieInfo(MovieInitParams params)
    {

    }

    @Override
    public void setVideoPath(PlayerObjectForBigCore playerobj)
    {
    }

    /**
     * 该方法就是用于设置当次视频流的播放地址
     */
    @Override
    public void setVideoPath(String str)
    {
        // Clears any pending seek before opening; if no surface exists yet openVideo returns and
        // surfaceCreated opens the video later.
        videoUri = Uri.parse(str);
        seekPosition = 0;
        seekRequested = 0;
        // this function openVideo will setUri to mediaplayer
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void setVideoPathForReplace(String str)
    {

    }

    @Override
    public void setHWVideoRenderArea(Bundle renderParamsBundle)
    {

    }

    @Override
    public void WakeupPlayer()
    {

    }

    @Override
    public void SleepPlayer()
    {

    }

    @Override
    public void setHardWareFlag(boolean hardFlag)
    {

    }

    @Override
    public void setOnDoingPrepareAsyncListener(QYMediaPlayer.OnDoingPrepareAsyncListener listener)
    {

    }

    @Override
    public void startSeamless(int seamlessFirst, int seamlessSecond, int seamlessThird,
            String startCode)
    {
        // Stored first so a player built later by openVideo also receives them; a live player is
        // told at once when any value is positive.
        this.seamlessFirst = seamlessFirst;
        this.seamlessSecond = seamlessSecond;
        this.seamlessThird = seamlessThird;
        if (mediaPlayer != null && (seamlessFirst > 0 || seamlessSecond > 0 || seamlessThird > 0))
        {
            try
            {
                mediaPlayer.startSeamless(seamlessFirst, seamlessSecond, seamlessThird, startCode);
            }
            catch (IllegalArgumentException e)
            {
                // Player exceptions are printed and swallowed, so the stored values stay set even
                // if the call fails.
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void setAppendUrl(String appendUrl)
    {
        // Only stored; applied by the next openVideo.
        appendTsUrl = appendUrl;
    }

    /** The stand-in FFMpegPlayer plays on the system player, whose version is the platform's. */
    @Override
    public String getVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public boolean toggleScreen()
    {
        // Flips between fill and fit, lays out again and returns the new mode, true meaning fill.
        refreshLayout(!fitToActivity);
        return fitToActivity;
    }

    @Override
    public String getSkipLastURL()
    {
        // The URI last given to setVideoPath, or null before any.
        return videoUri == null ? null : videoUri.toString();
    }
}
