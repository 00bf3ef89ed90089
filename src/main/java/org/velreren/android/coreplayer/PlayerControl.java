/*
 * One call surface covers playback and seeking, state queries, listener registration, video paths,
 * view sizing and the native players' extras, such as bit streams, ads, login, sleep and wake, and
 * seamless start. Implementations that lack a feature still have to declare each method.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.velreren.media.QYMediaPlayer;

import org.velreren.android.corejar.model.PlayerObjectForBigCore;

/**
 * The controls every player view offers (CoreVideoView on android.media.MediaPlayer, HwVideoView,
 * VideoView2 and VideoPlayerView on the native players), so VideoPlayerManager drives them alike.
 */
public interface PlayerControl {
    /**
     * Lists the bit streams on offer for the given audio-track language.
     */
    BitStream[] GetBitStreams(AudioTrackLanguage audiotracklanguage);
    String adCommand(ADCommand adcommand, String s);
    View getVideoView();
    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();
    boolean isPlaying();
    int getAdsTimeLength();
    int getAudioSessionId();
    int getBufferPercentage();
    int getCurrentPosition();
    int getDuration();
    int getViewHeight();
    int getViewWidth();
    void Login(UserInfo userinfo);
    void SleepPlayer();
    void WakeupPlayer();
    void changeRate(int i);
    void initData();
    void pause();
    void pause(boolean flag);
    void release(boolean flag);
    /**
     * The position is in milliseconds, as the parameter name and the MediaPlayer convention
     * suggest.
     */
    void seekTo(int msec);
    void setHWVideoRenderArea(Bundle bundle);
    void setHardWareFlag(boolean flag);
    void setNextMovieInfo(MovieInitParams movieinitparams);
    void setNextMovieInfo(String s);
    /**
     * Even views on native players take android.media.MediaPlayer callback types, so clients
     * register the same listener objects with any implementation.
     */
    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onbufferingupdatelistener);
    void setOnCompletionListener(MediaPlayer.OnCompletionListener oncompletionlistener);
    /**
     * This is the only listener type that comes from QYMediaPlayer instead of MediaPlayer.
     */
    void setOnDoingPrepareAsyncListener(QYMediaPlayer.OnDoingPrepareAsyncListener onDoingPlayPrepareAsyncListener);
    void setOnErrorListener(MediaPlayer.OnErrorListener onerrorlistener);
    void setOnInfoListener(MediaPlayer.OnInfoListener oninfolistener);
    void setOnPreparedListener(MediaPlayer.OnPreparedListener onpreparedlistener);
    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onseekcompletelistener);
    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onvideosizechangedlistener);
    /**
     * A path is given either as a PlayerObjectForBigCore object or as a plain string.
     */
    void setVideoPath(PlayerObjectForBigCore player);
    void setVideoPath(String path);
    void setVideoPathForReplace(String path);
    void setVideoViewSize(int width, int height);
    /**
     * This overload adds a fullscreen flag to the plain size.
     */
    void setVideoViewSize(int width, int height, boolean isFullscreen);
    void start();
    void startSeamless(int i, int j, int k, String s);
    void startVideo();
    void stopPlayback(boolean flag);
}
