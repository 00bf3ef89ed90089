package com.valsaro.base.media.advert;

/**
 * PlayItem的状态监听器
 */
public interface PlayItemListener {

    /**
     * 开始加载
     * 
     * @param type 加载资源类型
     */
    void onStarted(LoadType type);

    /**
     * 当前资源加载进度
     * 
     * @param playItem 回调的加载播放项
     * @param progress 加载进度
     */
    void onProgress(PlayItem playItem, int progress);

    /**
     * 加载失败
     * 
     * @param type 加载资源类型
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onFailed(LoadType type, int errorCode, String errorMessage);
}
