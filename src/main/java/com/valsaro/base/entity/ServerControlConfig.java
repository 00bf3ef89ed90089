/*
 * Holds the server's control switches for ads, playback and downloads as int flags, plus an ad
 * fetch timeout, a blocked CID string and a front ad duration limit. Most fields have
 * initializers, so a switch the server never sets keeps its default here rather than reading as 0.
 * getServerOADsCountLimit is the only accessor that changes the stored value; every other getter
 * returns its field as is, and no setter checks its range.
 */
package com.valsaro.base.entity;

public class ServerControlConfig {

    /**
     * Defaults apply whenever a setter is never called. For example, an empty config reports
     * continuedPlay 1, videodownload 1, advert 1 and openfrontAds 0.
     */
    private int openfrontAds = 0;                               // 是否开启前贴片广告
    private int openlocalAds = 0;                               // 是否开启本地贴片广告
    private int openliveAds = 0;                                // 是否开启直播贴片广告
    private int advertise3g= 0;                                // 是否开启3g广告开关
    private int continuedPlay = 1;                              // 是否开启续播功能开关
    
    private int sohuappdownload = 0;                            // 应用下载开关
    /**
     * These two have no initializer, so they read 0 until set. This differs from the switches
     * around them that default to 1.
     */
    private int serverOAD;
    private int serverPAD;

    private int serverOADsCountLimit;                            // 广告条数限制，为0时取5
    private int videodownload = 1;                              // 视频下载开关
    private int sohuAds = 1;                                    // 是否有SOHU平台广告
    private int advert = 1;                                     // 是否获取广告开关
    /**
     * Returned unchanged by getAdvertiesTimeOut. It stays 3000 unless setAdvertiesTimeOut stores
     * another value, and negative or zero values are stored as given.
     */
    private int advertiesTimeOut = 3000;                        // 广告获取超时时间
    private int partnerAds = 1;                                 // 是否获取合作CP广告
    private int defaultSetting = 0;                             // 是否为默认设置
    private int openstopAds = 0;                                // 是否有暂停浮层广告
    private int partnerContinuedPlay = 1;                       // 合作CP播放器是否启用续播
    /**
     * Starts as null and is returned as is by getBlockCID, so callers must handle null as well as
     * any string the server sends.
     */
    private String BlockCID = null;                     	    // 屏蔽的CID
     private int downloadAPK = 0;                                // 下载APK开关

    /**
     * Defaults to 0, and its getter passes 0 through unchanged. Unlike serverOADsCountLimit, no
     * substitute value is used.
     */
    private int frontAdsTimeLimit = 0;                          // 前贴片广告播放时长限制
    

    public int getAdvert() {
        return advert;
    }

    public int getAdvertiesTimeOut() {

        return advertiesTimeOut;
    }

    public int getAdvertise3g() {
        return advertise3g;
    }

    public int getContinuedPlay() {
        return continuedPlay;
    }

    public int getDefaultSetting() {
        return defaultSetting;
    }

    public int getDownloadAPK() {
        return downloadAPK;
    }

    public int getOpenfrontAds() {
        return openfrontAds;
    }

    public int getOpenliveAds() {
        return openliveAds;
    }

    public int getOpenlocalAds() {
        return openlocalAds;
    }

    public int getOpenstopAds() {
        return openstopAds;
    }

    public int getPartnerAds() {
        return partnerAds;
    }

    public int getPartnerContinuedPlay() {
        return partnerContinuedPlay;
    }

    public int getServerOAD() {
        return serverOAD;
    }

    /**
     * Treats a stored 0, which is also the int default when the server never set the field, as "no
     * limit given" and returns 5 instead. A stored 0 returns 5 and a stored 3 returns 3. A
     * negative value is not caught by this check and is returned as stored.
     */
    public int getServerOADsCountLimit() {
        if (serverOADsCountLimit == 0) {
            return 5;
        }
        return serverOADsCountLimit;
    }

    public int getServerPAD() {
        return serverPAD;
    }

    public int getSohuAds() {
        return sohuAds;
    }

    public int getSohuappdownload() {
        return sohuappdownload;
    }

    public int getVideodownload() {
        return videodownload;
    }

    public void setAdvert(int advert) {
        this.advert = advert;
    }

    public void setAdvertiesTimeOut(int advertiesTimeOut) {
        this.advertiesTimeOut = advertiesTimeOut;
    }

    public void setAdvertise3g(int advertise3g) {
        this.advertise3g = advertise3g;
    }

    public void setContinuedPlay(int continuedPlay) {
        this.continuedPlay = continuedPlay;
    }

    public void setDefaultSetting(int defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    public void setDownloadAPK(int downloadAPK) {
        this.downloadAPK = downloadAPK;
    }

    public void setOpenfrontAds(int openfrontAds) {
        this.openfrontAds = openfrontAds;
    }

    public void setOpenliveAds(int openliveAds) {
        this.openliveAds = openliveAds;
    }

    public void setOpenlocalAds(int openlocalAds) {
        this.openlocalAds = openlocalAds;
    }

    public void setOpenstopAds(int openstopAds) {
        this.openstopAds = openstopAds;
    }

    public void setPartnerAds(int partnerAds) {
        this.partnerAds = partnerAds;
    }

    public void setPartnerContinuedPlay(int partnerContinuedPlay) {
        this.partnerContinuedPlay = partnerContinuedPlay;
    }

    public void setServerOAD(int serverOAD) {
        this.serverOAD = serverOAD;
    }

    /**
     * Stores the raw value. Storing 0 does not clear the limit; it makes the getter report 5.
     */
    public void setServerOADsCountLimit(int serverOADsCountLimit) {
        this.serverOADsCountLimit = serverOADsCountLimit;
    }

    public void setServerPAD(int serverPAD) {
        this.serverPAD = serverPAD;
    }

    public void setSohuAds(int sohuAds) {
        this.sohuAds = sohuAds;
    }

    public void setSohuappdownload(int sohuappdownload) {
        this.sohuappdownload = sohuappdownload;
    }

    public void setVideodownload(int videodownload) {
        this.videodownload = videodownload;
    }

    public String getBlockCID() {
		return BlockCID;
	}

	public void setBlockCID(String blockcid) {
		this.BlockCID = blockcid;
	}

	/**
     * 获取前贴片广告播放时长限制
     */
	public int getFrontAdsTimeLimit() {
		return frontAdsTimeLimit;
    }

	public void setFrontAdsTimeLimit(int frontAdsTimeLimit) {
		this.frontAdsTimeLimit = frontAdsTimeLimit;
	}

}
