/*
 * Serializable bean of four int playback settings: play mode, partner continued play, continued
 * play and limit play mode. Each starts at 0 and has a getter and setter that store any value
 * unchanged, with no check against a set of modes. ServerControlSwitchEntity holds one instance as
 * its videoPlayModes field.
 */
package com.valsaro.base.entity.switches;

import java.io.Serializable;

public class VideoPlayModesSwitch implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -8082914984446721753L;

    /**
     * 视频播放模式
     */
    private int videoPlayMode;

    /**
     * 合作方联播
     */
    private int partnerContinuedPlay;

    /**
     * 联播
     */
    private int continuedPlay;

    /**
     * 播放限制模式
     */
    private int limitPlayMode;

    /**
     * @return continuedPlay
     */
    public int getContinuedPlay() {
        return continuedPlay;
    }

    /**
     * @return limitPlayMode
     */
    public int getLimitPlayMode() {
        return limitPlayMode;
    }

    /**
     * @return partnerContinuedPlay
     */
    public int getPartnerContinuedPlay() {
        return partnerContinuedPlay;
    }

    /**
     * @return videoPlayMode
     */
    public int getVideoPlayMode() {
        return videoPlayMode;
    }

    /**
     * @param continuedPlay 要设置的 continuedPlay
     */
    public void setContinuedPlay(int continuedPlay) {
        this.continuedPlay = continuedPlay;
    }

    /**
     * @param limitPlayMode 要设置的 limitPlayMode
     */
    public void setLimitPlayMode(int limitPlayMode) {
        this.limitPlayMode = limitPlayMode;
    }
    /**
     * @param partnerContinuedPlay 要设置的 partnerContinuedPlay
     */
    public void setPartnerContinuedPlay(int partnerContinuedPlay) {
        this.partnerContinuedPlay = partnerContinuedPlay;
    }

    /**
     * @param videoPlayMode 要设置的 videoPlayMode
     */
    public void setVideoPlayMode(int videoPlayMode) {
        this.videoPlayMode = videoPlayMode;
    }
    
}
