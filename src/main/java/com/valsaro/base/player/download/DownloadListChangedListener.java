/*
 * Receives the download manager's list callbacks and keeps DownloadListActivity's mDownloadList in
 * step with them. A successful add appends the task, init replaces the list with the manager's
 * unfinished tasks, and a successful removal is handed to onRemoveSuccess. Failures show a toast.
 * The adapter and delete button are updated only while the not-completed ListView is visible.
 */
package com.valsaro.base.player.download;

import android.view.View;
import android.widget.Toast;

import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IListChangedListener;

import java.util.ArrayList;
import java.util.List;

class DownloadListChangedListener implements IListChangedListener {
	final DownloadListActivity activity;

	DownloadListChangedListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 将会在添加的时候获得回调
	 * 
	 * @param info
	 *            添加进的DownloadInfo，创建时填充的信息。
	 * @param errorCode
	 *            错误码，为1表示添加成功，<br>
	 *            否则表示添加失败。
	 */
	@Override
	public void add(DownloadInfo info, int errorCode) {
		// 添加进数据后的处理，更新ListView
		if (errorCode == 1) {
			// A null list is replaced, and the new list is handed to the adapter before the task
			// is appended to it.
			if (activity.mDownloadList == null) {
				activity.mDownloadList = new ArrayList<DownloadInfo>();
				activity.mNotCompletedAdapter.setDownloadList(activity.mDownloadList);
			}
			activity.mDownloadList.add(info);
			// 如果当前页面正处于下载中, 就更新页面
			if (activity.mDownloadListView.getVisibility() == View.VISIBLE) {
				activity.mNotCompletedAdapter.setDownloadList(activity.mDownloadList);
				activity.setDeleteButtonVisibility();
			}
		} else {
			// getAddErrorInfo supplies the text for the failing code.
			Toast.makeText(activity, "添加失败，" + activity.getAddErrorInfo(errorCode), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 将会在初始化的时候获得回调
	 * 
	 * @param totalDownloadTaskList
	 *            DownloadManager中存储的未完成任务。
	 */
	@Override
	public void init(List<DownloadInfo> totalDownloadTaskList) {
		// 初始化后的处理，更新ListView
		activity.mDownloadList = totalDownloadTaskList;
		// 如果当前页面正处于下载中, 就更新页面
		if (activity.mDownloadListView.getVisibility() == View.VISIBLE) {
			// Notifying here redraws the page at once; when the completed page is showing, the new
			// list waits until that page is left.
			activity.mNotCompletedAdapter.setDownloadList(activity.mDownloadList);
			activity.mNotCompletedAdapter.notifyDataSetChanged();
			activity.setDeleteButtonVisibility();
		}

		
	}

	/**
	 * 将会在删除的时候获得回调
	 * 
	 * @param appkey
	 *            删除任务的appKey
	 * @param taskIdList
	 *            被删除的任务ID表。
	 * @param errorCode
	 *            错误码，为1表示删除成功，<br>
	 *            否则表示删除失败。
	 */
	@Override
	public void remove(String appkey, List<Long> taskIdList, int errorCode) {
		// 删除后的处理，更新ListView
		if (errorCode == 1) {
			// onRemoveSuccess prunes both the not-completed and completed lists, then refreshes
			// the visible one.
			activity.onRemoveSuccess(taskIdList);
		} else {
			Toast.makeText(activity, "删除失败，", Toast.LENGTH_SHORT).show();
		}
	}

}
