/*
 * Toggles a not-completed task on tap: a waiting or running task is stopped through the manager,
 * and any other state is resumed, both by task id.
 */
package com.valsaro.base.player.download;

import android.view.View;
import android.widget.AdapterView;

import com.valsaro.sdk.download.DownloadInfo;

class StopOrResumeClickListener implements AdapterView.OnItemClickListener {
	final DownloadListActivity activity;

	StopOrResumeClickListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击暂停或开始
		DownloadInfo info = (DownloadInfo) parent.getItemAtPosition(position);

		if (info.isWaitOrRun()) {
			activity.mDownloadManager.stopDownloadTask(info.getTaskId());
		} else {
			activity.mDownloadManager.resumeDownloadTask(info.getTaskId());
		}
	}
}
