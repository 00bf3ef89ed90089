/*
 * Receives download state callbacks and keeps the download list screen in step. A finished task is
 * moved from the unfinished list to the completed list, and if it belongs to the title now playing
 * it is handed to the player's list. A failed task shows a toast with the error text. Every
 * callback then updates the task's state in the unfinished list and refreshes the UI, whether or
 * not the task finished.
 */
package com.valsaro.base.player.download;

import android.widget.Toast;

import com.valsaro.sdk.PlayerActivity;
import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IDownloadStateListener;
import com.valsaro.api.SohuPlayerItemBuilder;

/**
 * 下载回调函数
 */
class DownloadUpdateListener implements IDownloadStateListener {

    final DownloadListActivity activity;

    DownloadUpdateListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(DownloadInfo info) {
        // 任务下载完成时，从未完成列表中删除该任务，同时在完成列表中添加一项
        if (info.isCompleted()) {
            if (activity.mDownloadList != null) {
                activity.removeTask(activity.mDownloadList, info);
            }
            if (activity.mCompList == null) {
                // With no completed list yet, the whole completed set is fetched instead of
                // starting a new list with this task alone.
                activity.mCompList = activity.getAllCompletedTask();
            } else {
                activity.mCompList.add(info);
            }

            if (activity.mCompletedAdapter != null) {
                activity.mCompletedAdapter.setDownloadList(activity.mCompList);
            }

            Toast.makeText(activity, info.getTitle() + " 下载完成", Toast.LENGTH_SHORT).show();

            /**
             * 当前播放的影片下载完成时，将其加入播放列表
             */
            if (info.getSid() == activity.mCurrentPlaySid && info.getSid() > 0) {

                SohuPlayerItemBuilder builder = new SohuPlayerItemBuilder("", "YOUR_PLAY_KEY", info.getTaskId(), "", info.getSid(), info.getVid())
                        .setTitle(info.getTitle());

                PlayerActivity.addBuild(builder);

            }

        } else if (info.isFailed()) {
            Toast.makeText(activity, info.getTitle() + " 下载失败: "
                    + activity.getDownloadErrorInfo(info.getExceptionCode()), Toast.LENGTH_SHORT).show();
        }
        activity.changeStateInfo(activity.mDownloadList, info);


        // 刷新界面
        activity.refreshUI();
    }
}
