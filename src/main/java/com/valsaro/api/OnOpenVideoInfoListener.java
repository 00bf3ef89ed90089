package com.valsaro.api;

public interface OnOpenVideoInfoListener {
    /**
     * 获取视频信息结果
     * @param videoInfo 视频信息，获取失败时为null
     */
    void onResult(OpenVideoInfo videoInfo);
}
