/*
 * Control surface for a video player that can also play ads. It offers queries for progress and
 * video geometry, transport commands, capability checks by integer code, and setters that wire in
 * the build, ad playlist and ad state listeners.
 */
package com.valsaro.base.adplayer;

import com.sohu.tv.news.ads.sdk.model.VideoProgressUpdate;
import com.valsaro.base.media.advert.PlaylistController;
import com.valsaro.sdk.AdvertStateCallback;

import java.util.List;

public interface PlayerController2 {
    
    public int getCurrentPosition();
    
    public int getDuration();
    
    public int getVideoWidth();
    
    public int getVideoHeight();
    
    public int getBufferPercent();
    
    public void start();
    
    public void pause();
    
    public void resume();
    
    public void seekTo(int position);
    
    public boolean isPlaying();
    
    /**
     * The parameters are boxed Float, so the signature accepts null.
     */
    public void setVolume(Float leftVolume, Float rightVolume);
    
    public void setLooping(boolean looping, boolean reset);
    
    public void setBuildListener(BuildListener buildListener);
    
    public void setSize(int width, int height);
    
    public void setMute(boolean mute);
    
    public int getCurrentSpeed();
    
    public void release();
    
    public boolean isTrackSupported(int track);
    
    public boolean isDefinitionSupported(int definition);
    
    /**
     * Capability is checked with an int code, while setPlayMode takes the PlayMode enum.
     */
    public boolean isModeSupported(int playMode);
    
    public VideoProgressUpdate getProgressUpdate();

    // 得到播放设置清晰度列表
    public List<Integer> getAvailableDefinitions();


    void setDefinition(int definition);

    // 设置广告播放列表listener
    void setAdvertListener(final PlaylistController plListener);

    // 设置播放模式
    void setPlayMode(final PlayMode playerMode);

    void setAdvertCallback(AdvertStateCallback callback);

}
