/*
 * Completion callback for a file deletion that records success in the log and takes no other
 * action.
 */
package com.iqiyi.video.download;

import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;

/*
 * 旧数据删除完成后只打日志
 */
class OldHpDataDeleteListener implements BaseQiyiDownloader.DeleteFileListener<DownloadBean> {
	
	final QiyiDownloadCenter center;
	
	OldHpDataDeleteListener(QiyiDownloadCenter center) {
		this.center = center;
	}
	
	/**
	 * Logs the same message whatever the list holds, including when it is empty.
	 */
	public void deleteFinish(List<DownloadBean> list) {
		AppLog.log("QiyiDownloadCenter",
                "pps old hp data delete success");
	}
}
