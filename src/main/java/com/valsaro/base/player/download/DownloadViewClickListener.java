/*
 * Routes clicks on the download list screen by view id. The list an action works on, unfinished or
 * completed, depends on whether the unfinished ListView is visible. Deleting the selected items
 * sends the checked task ids to the download manager, then leaves edit mode and restores the edit
 * button text, the storage-size view and the hidden operator bar.
 */
package com.valsaro.base.player.download;

import android.view.View;

import com.oppo.video.R;

import java.util.List;

/**
 * 下载列表页面的点击监听
 */
class DownloadViewClickListener implements View.OnClickListener {

    final DownloadListActivity activity;

    DownloadViewClickListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //开始下载
        if (v.getId() == R.id.downicon) {
            activity.startDownload();
        }
        //删除项
        if (v.getId() == R.id.downloadpic) {
            if (activity.mDownloadListView.getVisibility() == View.VISIBLE) {
                activity.deleteClick(activity.mDownloadList, activity.mNotCompletedAdapter);
            } else {
                activity.deleteClick(activity.mCompList,
                        activity.mCompletedAdapter);
            }
        }
        //全选
        else if (v.getId() == R.id.albumUpdate) {
            if (activity.mDownloadListView.getVisibility() == View.VISIBLE) {
                activity.mNotCompletedAdapter.checkAll();
            } else {
                activity.mCompletedAdapter.checkAll();
            }
        }
        //删除所选项
        else if (v.getId() == R.id.albumTitle) {
            // The starting value is replaced in both branches below, so the visibility test alone
            // picks the adapter.
            BaseDownloadAdapter baseDownloadAdapter = activity.mCompletedAdapter;
            if (activity.mDownloadListView.getVisibility() == View.VISIBLE) {
                baseDownloadAdapter = activity.mNotCompletedAdapter;
            } else {
                baseDownloadAdapter = activity.mCompletedAdapter;
            }
            List<Long> deleteList = baseDownloadAdapter.getAllCheckState();
            // With nothing checked, getAllCheckState returns null and the screen stays in edit
            // mode.
            if (deleteList != null && deleteList.size() > 0) {
                activity.mDownloadManager.deleteDownloadTask(deleteList);
                baseDownloadAdapter.setShowEdit(false);
                activity.mDeleteTaskButton.setText(activity.getResources().getString(R.string.second_download_edit));
                activity.mSdSizeView.setVisibility(View.VISIBLE);
                activity.mOperatorLayout.setVisibility(View.GONE);
            }
        }
        //点击未完成
        else if (v.getId() == R.id.local_line) {
            activity.showNoCompView();
        }
        //点击已完成
        else if (v.getId() == R.id.expandableListView) {
            activity.showCompView();
        }

    }

}
