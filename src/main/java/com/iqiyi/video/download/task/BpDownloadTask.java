package com.iqiyi.video.download.task;

import android.content.Context;

import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.video.controllerlayer.RequestController;

/**
 * Downloads a video over the BP (PPS BitTorrent-like P2P) protocol, which runs in the native P2P kernel
 * like HP's: it runs as {@link HpDownloadTask} does; without the kernel the task ends with error "8005".
 */
public class BpDownloadTask extends HpDownloadTask {

    public BpDownloadTask(Context context, DownloadBean bean, int status, RequestController dbController) {
        super(context, bean, status, dbController);
    }

    public BpDownloadTask(Context context, DownloadBean bean, RequestController dbController) {
        this(context, bean, bean.getStatus(), dbController);
    }
}
