/*
 * Passes each download state update to the owning BaseDownloadManager's onTaskUpdated.
 */
package com.valsaro.base.download;

import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IDownloadStateListener;

class DownloadStateAdapter implements IDownloadStateListener {
    DownloadStateAdapter(BaseDownloadManager in) {
        owner = in;
    }

    final BaseDownloadManager owner;

    @Override
    public void onUpdate(DownloadInfo info) {
        owner.onTaskUpdated(info);
    }
}
