/*
 * Serializable holder for the pause-ad switch openstopAds, an int that starts at 0 and is read and
 * set through its accessors, plus a final AdvertisesSwitch reference fixed by the constructor.
 */
package com.valsaro.base.entity.switches;

import java.io.Serializable;

/**
 * 暂停广告开关
 */
public class AdvertisesSwitch$PadAdvertisesSwitch implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 暂停广告开关
     */
    private int openstopAds;
    
    final AdvertisesSwitch advertises;

    /**
     * @return openstopAds
     */
    public int getOpenstopAds() {
        return openstopAds;
    }

    /**
     * @param openstopAds 要设置的 openstopAds
     */
    public void setOpenstopAds(int openstopAds) {
        this.openstopAds = openstopAds;
    }
    
    public AdvertisesSwitch$PadAdvertisesSwitch(AdvertisesSwitch advertises) {
        this.advertises = advertises;
    }
}
