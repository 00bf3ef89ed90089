package com.valsaro.base.download;

import com.valsaro.sdk.download.DownloadInfo;

import java.util.List;

/*
 * 业务侧数据分发器
 * */
interface DownloadNotifier {

	/*
	 * 任务初始化
	 * */
	void initNotify(String taskKey, List<DownloadInfo> infos);

	/*
	 * 任务删除
	 * */
	void removeNotify(String taskKey, List<Long> vids, int downloadType);

	/**
	 * 
	 * @param info 下载信息
	 * @param downloadType 下载类型
	 */
	void addNotify(DownloadInfo info, int downloadType);
}
