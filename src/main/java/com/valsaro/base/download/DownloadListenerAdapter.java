/*
 * Passes list-change notifications (initial load, add, remove) unchanged to the owning
 * BaseDownloadManager, logging the size of the initial list first.
 */
package com.valsaro.base.download;

import com.valsaro.base.log.LogManager;
import com.valsaro.sdk.download.DownloadInfo;

import java.util.List;

class DownloadListenerAdapter implements DownloadNotifier {
    DownloadListenerAdapter(BaseDownloadManager manager){
        owner = manager;
    }
    final BaseDownloadManager owner;

    @Override
    public void initNotify(String appkey,List<DownloadInfo> infoList) {
        if (infoList == null) {
            LogManager.e("zj", "mListChangedListener init infoList is null ");
        } else {
            LogManager.d("zj", "mListChangedListener init: " + infoList.size());
        }

        // This is called even when infoList is null, so onTasksLoaded receives null in that case.
        owner.onTasksLoaded(appkey,infoList);

    }

    @Override
    public void addNotify(DownloadInfo info, int appkeystatus) {
        owner.onTaskStateChanged(info, appkeystatus);
    }

    @Override
    public void removeNotify(String appkey, List<Long> vids, int appkeystatus) {
        owner.onTasksRemoved(appkey, vids, appkeystatus);
    }
}
