/*
 * Serializable holder of three int settings for the front ad: an on/off value, a play duration and
 * a duration limit. Each starts at 0 and is stored as given by its setter. No setter checks the
 * range, and nothing ties the duration to the limit.
 */
package com.valsaro.base.entity.switches;

import java.io.Serializable;

/**
 * 前贴广告开关
 */
public class AdvertisesSwitch$OadAdvertisesSwitch implements Serializable{

    private static final long serialVersionUID = 5812762520812864978L;
    
    /**
     * 前贴广告开关
     */
    private int openfrontAds;
    
    /**
     * 前贴广告播放时长
     */
    private int frontAdsTime;
    
    private int frontAdsTimeLimit = 0;
    
    /**
     * @return openfrontAds 前贴广告开关
     */
    public int getOpenfrontAds() {
        return openfrontAds;
    }
    /**
     * @return frontAdsTime 前贴广告播放时长
     */
    public int getFrontAdsTime() {
        return frontAdsTime;
    }
    
    /**
     * @param openfrontAds 要设置的 openfrontAds 前贴广告开关 
     */
    public void setOpenfrontAds(int openfrontAds) {
        this.openfrontAds = openfrontAds;
    }
    /**
     * @param frontAdsTime 要设置的 frontAdsTime 前贴广告播放时长
     */
    public void setFrontAdsTime(int frontAdsTime) {
        this.frontAdsTime = frontAdsTime;
    }
    
    /**
     * @return frontAdsTimeLimit
     */
    public int getFrontAdsTimeLimit() {
        return frontAdsTimeLimit;
    }
    /**
     * @param frontAdsTimeLimit 要设置的 frontAdsTimeLimit
     */
    public void setFrontAdsTimeLimit(int frontAdsTimeLimit) {
        this.frontAdsTimeLimit = frontAdsTimeLimit;
    }
    final AdvertisesSwitch advertises;
    
    /**
     * The AdvertisesSwitch passed here is kept in a final field and must be supplied, because no
     * no-arg constructor exists.
     */
    public AdvertisesSwitch$OadAdvertisesSwitch(AdvertisesSwitch advertises) {
        this.advertises = advertises;
    }
}
