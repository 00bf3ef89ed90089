package com.valsaro.sdk.download;

import java.util.List;

/**
 * 下载列表的数据改变监听：得到初始化后的下载列表，以及task添加到下载列表、从列表删除后的结果。
 */
public interface IListChangedListener {
    /** 表示当前该task已成功加进下载列表 */
    public static final int ADD_RESULT_SUCCESS = 1;
    /** 添加当前该task已进入下载列表，由于已经存在此列表中，直接忽略 */
    public static final int ADD_RESULT_EXIST = 3;
    /**
     * 表示task已下载完成
     */
    public static final int ADD_RESULT_DOWNLOAD_COMPLETED = 4;

    /**
     * 因为appKey没有文件下载权限，不能下载
     */
    public static final int ADD_RESULT_NO_SUPPORTED = 6;
    /** 表示appKey验证失败 */
    public static final int ADD_RESULT_APPKEY_FAIED = 2;
    /** 当前该视频请求下载地址失败 */
    public static final int ADD_RESULT_REQUEST_URL_FAILED = 5;

    /**
     * 表示删除task成功
     */
    public static final int REMOVE_RESULT_SUCCESS = 1;
    /**
     * 表示删除task失败
     */
    public static final int REMOVE_RESULT_FAILDED = 2;

    /**
     * 当appKey在离线列表中初始化所有的DownloadInfo后，所有信息的集合
     * 
     * @param downloadInfos
     *            保存在相同appKey下离线的DownloadInfo集合
     */
    public void init(List<DownloadInfo> downloadInfos);

    /**
     * task添加到下载列表后的结果
     *
     * @param downloadInfo
     *            添加进下载列表中的task
     * @param result
     *            结果值，例如：<br/>
     *            {@link #ADD_RESULT_DOWNLOAD_COMPLETED ADD_RESULT_DOWNLOAD_COMPLETED}<br/>
     *            {@link #ADD_RESULT_SUCCESS ADD_RESULT_SUCCESS}<br/>
     *            {@link #ADD_RESULT_REQUEST_URL_FAILED ADD_RESULT_REQUEST_URL_FAILED}<br/>
	 *            {@link #ADD_RESULT_NO_SUPPORTED ADD_RESULT_NO_SUPPORTED}
     */
    public void add(DownloadInfo downloadInfo, int result);

    /**
     * 删除列表中的下载信息后的结果
     * 
     * @param appKey
     *            当前删除taskid的appKey
     * @param taskIds
     * @param result
     */
    public void remove(String appKey, List<Long> taskIds, int result);
}
