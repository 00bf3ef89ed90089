/*
 * Runs helper callbacks on the given Looper's thread, choosing one by msg.what. Message 1 carries
 * a {taskKey, ids} array for removeNotify, 3 carries the same shape for initNotify, and 2 carries
 * a single task update with its type in arg1. For any arg1 other than 2, the object is a
 * DownloadTaskInfo that is mapped to a DownloadInfo before addNotify.
 */
package com.valsaro.base.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valsaro.sdk.download.DownloadInfo;

import java.util.List;

class DownloadHandler extends Handler {
    final DownloadHelper helper;

	DownloadHandler(DownloadHelper helper, Looper looper) {
		super(looper);
        this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {// 任务删除
			Object[] objs = (Object[]) msg.obj;
			helper.removeNotify((String) objs[0], (List) objs[1], msg.arg1);
		} else if (msg.what == 2) {// 任务更新
			// With arg1 2 the object is already a DownloadInfo and is neither mapped nor
			// persisted.
			if (msg.arg1 == 2) {
				helper.addNotify((DownloadInfo) msg.obj, msg.arg1);
			} else {
				// The original taskInfo is kept so that the persistence check below can read its
				// state after notification.
				DownloadTaskInfo taskInfo = (DownloadTaskInfo) msg.obj;
				DownloadInfo downloadInfo = DownloadTaskInfoMapper.toDownloadInfo(taskInfo);
				helper.addNotify(downloadInfo, msg.arg1);
				// 非等待和运行中的任务才保存
				if (msg.arg1 == 1 || msg.arg1 == 3) {
					if (!taskInfo.isWaitOrRun()) {
						helper.mTaskManager.persistInfo(taskInfo);
					}
				}
			}
		} else if (msg.what == 3) {// 任务初始化
			Object[] objs = (Object[]) msg.obj;
			helper.initNotify((String) objs[0], (List) objs[1]);
		}
	}
}
