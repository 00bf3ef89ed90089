package com.iqiyi.video.download.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.velreren.android.corejar.log.AppLog;

/**
 * Runs the delayed retries of the CDN dispatch request on the main looper. Message
 * REQUEST_FIRST_CDN_URL carries the GetCdnUrlCallback to retry; the request goes out for that
 * callback's own task, and not at all once the callback's run was cancelled.
 */
class DownloadMainHandler extends Handler {
    final CdnDownloadTask task;

    DownloadMainHandler(CdnDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CdnDownloadTask.REQUEST_FIRST_CDN_URL) {
            GetCdnUrlCallback callback = (GetCdnUrlCallback) message.obj;
            if (callback.isOn() && callback.mHost instanceof CdnDownloadTask) {
                AppLog.log(CdnDownloadTask.TAG, "retry the cdn dispatch request");
                ((CdnDownloadTask) callback.mHost).requestCDNFirstUrl(callback);
            }
        }
    }
}
