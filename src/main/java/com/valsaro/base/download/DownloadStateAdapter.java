package com.valsaro.base.download;

import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IDownloadStateListener;

class DownloadStateAdapter implements IDownloadStateListener {
    DownloadStateAdapter(DownloadTaskController in) {
        owner = in;
    }

    final DownloadTaskController owner;

    @Override
    public void onUpdate(DownloadInfo info) {
        owner.onTaskUpdated(info);
    }
}
