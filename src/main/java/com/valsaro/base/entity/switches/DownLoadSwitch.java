/*
 * Serializable bean with two int download switches, one for the client app and one for videos.
 * Both start at 0 and are stored and returned unchanged by their accessors, so any int value is
 * accepted.
 */
package com.valsaro.base.entity.switches;

import java.io.Serializable;

public class DownLoadSwitch implements Serializable {

    private static final long serialVersionUID = -6520378144259963360L;

    /**
     * 客户端下载开关
     */
    private int sohuappdownload;
    
    /**
     * 视频下载开关
     */
    private int videodownload;

    /**
     * @return sohuappdownload
     */
    public int getSohuappdownload() {
        return sohuappdownload;
    }

    /**
     * @return videodownload
     */
    public int getVideodownload() {
        return videodownload;
    }

    /**
     * @param sohuappdownload 要设置的 sohuappdownload
     */
    public void setSohuappdownload(int sohuappdownload) {
        this.sohuappdownload = sohuappdownload;
    }

    /**
     * @param videodownload 要设置的 videodownload
     */
    public void setVideodownload(int videodownload) {
        this.videodownload = videodownload;
    }
}
