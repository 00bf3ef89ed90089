package com.valsaro.base.media.advert;

/**
 * 加载监听器
 */
public interface LoadingListener {

    /**
     * 通知上一条、下一条视频的加载状态
     * 
     * @param preLoading 正在加载上一条视频
     * @param nextLoading 正在加载下一条视频
     */
    void notifyNextPreviousState(boolean preLoading, boolean nextLoading);

    /**
     * 开始加载
     * 
     * @param type 加载类型
     */
    void onStartLoading(LoadType type);

    /**
     * 失败
     * 
     * @param type 加载类型
     * @param errCode 错误码
     * @param errMessage 错误信息
     * @param succssMsg 附带信息
     */
    void onLoadingFailed(LoadType type, int errCode, String errMessage, Object succssMsg);

    /**
     * 加载完成
     * 
     * @param type 加载类型
     * @param callbackValue 加载结果信息
     */
    void onLoadingComplete(LoadType type, Object callbackValue);

}
