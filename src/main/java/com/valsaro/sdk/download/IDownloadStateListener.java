package com.valsaro.sdk.download;

/**
 * 对应{@link com.valsaro.sdk.download.SohuDownloadManager}所在sdk已经创建了下载线程后，
 * sdk内部&lt;URL或VID对应的视频文件块&gt;的下载进度状态改变监听
 *
 */
public interface IDownloadStateListener {
    /**
     * 监听的状态改变值包括：
     * {@link com.valsaro.sdk.download.DownloadInfo} getDefinition()
     * {@link com.valsaro.sdk.download.DownloadInfo} getDownloadedSize()
     * {@link com.valsaro.sdk.download.DownloadInfo} getDownloadUrl()
     * {@link com.valsaro.sdk.download.DownloadInfo} getExceptionCode()
	 * {@link com.valsaro.sdk.download.DownloadInfo} getDownloadState()
     *
     * @param downloadInfo 和内部关联的DownloadInfo对象
     */
    public void onUpdate(DownloadInfo downloadInfo);
}
