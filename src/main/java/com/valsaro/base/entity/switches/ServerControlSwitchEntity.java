package com.valsaro.base.entity.switches;

import com.valsaro.base.entity.HardwarePlayer.HardwarePlayerSwitch;

import java.io.Serializable;

public class ServerControlSwitchEntity implements Serializable {

    private static final long serialVersionUID = -4033098714491722830L;

    /**
     * 下载开关
     */
    private DownLoadSwitch download;

    /**
     * 3G网络下图片广告开关
     */
    private AdvertisesSwitch$Advertise3GsSwitch advertise3gs;

    /**
     * 广告开关
     */
    private AdvertisesSwitch advertises;

    /**
     * 暂停广告开关
     */
    private AdvertisesSwitch$PadAdvertisesSwitch stopAdvertises;

    /**
     * 前帖广告控制
     */
    private AdvertisesSwitch$OadAdvertisesSwitch frontAdvertises;

    /**
     * 视频播放控制
     */
    private VideoPlayModesSwitch videoPlayModes;

    /**
     * 全局播售控制
     */
    private GlobalSoCtrl globalSoCtrl;

    /**
     * 硬件播放器
     */
    private HardwarePlayerSwitch hardwarePlayer;
    
    private DoorChains doorChains;

    /**
     * @return the download
     */
    public DownLoadSwitch getDownload() {
        return download;
    }

    /**
     * @return the advertise3gs
     */
    public AdvertisesSwitch$Advertise3GsSwitch getAdvertise3gs() {
        return advertise3gs;
    }

    /**
     * @return the advertises
     */
    public AdvertisesSwitch getAdvertises() {
        return advertises;
    }

    /**
     * @return the stopAdvertises
     */
    public AdvertisesSwitch$PadAdvertisesSwitch getStopAdvertises() {
        return stopAdvertises;
    }

    /**
     * @return the frontAdvertises
     */
    public AdvertisesSwitch$OadAdvertisesSwitch getFrontAdvertises() {
        return frontAdvertises;
    }

    /**
     * @return the videoPlayModes
     */
    public VideoPlayModesSwitch getVideoPlayModes() {
        return videoPlayModes;
    }

    /**
     * @return globalSoCtrl
     */
    public GlobalSoCtrl getGlobalSoCtrl() {
        return globalSoCtrl;
    }

    /**
     * @param download the download to set
     */
    public void setDownload(DownLoadSwitch download) {
        this.download = download;
    }

    /**
     * @param advertise3gs the advertise3gs to set
     */
    public void setAdvertise3gs(AdvertisesSwitch$Advertise3GsSwitch advertise3gs) {
        this.advertise3gs = advertise3gs;
    }

    /**
     * @param advertises the advertises to set
     */
    public void setAdvertises(AdvertisesSwitch advertises) {
        this.advertises = advertises;
    }

    /**
     * @param stopAdvertises the stopAdvertises to set
     */
    public void setStopAdvertises(AdvertisesSwitch$PadAdvertisesSwitch stopAdvertises) {
        this.stopAdvertises = stopAdvertises;
    }

    /**
     * @param frontAdvertises the frontAdvertises to set
     */
    public void setFrontAdvertises(AdvertisesSwitch$OadAdvertisesSwitch frontAdvertises) {
        this.frontAdvertises = frontAdvertises;
    }

    /**
     * @param videoPlayModes the videoPlayModes to set
     */
    public void setVideoPlayModes(VideoPlayModesSwitch videoPlayModes) {
        this.videoPlayModes = videoPlayModes;
    }

    /**
     * @param globalSoCtrl 要设置的 globalSoCtrl
     */
    public void setGlobalSoCtrl(GlobalSoCtrl globalSoCtrl) {
        this.globalSoCtrl = globalSoCtrl;
    }

    /**
     * @return hardwarePlayer
     */
    public HardwarePlayerSwitch getHardwarePlayer() {
        return hardwarePlayer;
    }

    /**
     * @param hardwarePlayer 要设置的 hardwarePlayer
     */
    public void setHardwarePlayer(HardwarePlayerSwitch hardwarePlayer) {
        this.hardwarePlayer = hardwarePlayer;
    }

    /**
     * @return the doorChains
     */
    public DoorChains getDoorChains() {
        return doorChains;
    }

    /**
     * @param doorChains the doorChains to set
     */
    public void setDoorChains(DoorChains doorChains) {
        this.doorChains = doorChains;
    }
}
