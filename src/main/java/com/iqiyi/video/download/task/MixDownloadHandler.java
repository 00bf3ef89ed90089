/*
 * Replays the download-way request after a delay on the given looper. A what=1 message carries a
 * MixTaskCallBack, and the request is sent again only while that callback is still on, so a
 * cancelled task's retry is dropped.
 */
package com.iqiyi.video.download.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.velreren.android.corejar.debug.AppLog;

class MixDownloadHandler extends Handler
{
    final MixDownloadTask task;
    
    MixDownloadHandler(final MixDownloadTask task, final Looper looper) {
        super(looper);
        this.task = task;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // Messages with any other what value are ignored.
        switch (message.what) {
            case 1: {
                final MixTaskCallBack mixTaskCallBack = (MixTaskCallBack) message.obj;
                if (mixTaskCallBack.isOn()) {
                    AppLog.log("MixDownloadTask", "重试请求下载方式，开始发送iface请求!");
                    this.task.requestDownloadWay(mixTaskCallBack);
                    break;
                }
                AppLog.log("MixDownloadTask", "重试请求下载方式，但是被暂停!");
                break;
            }
        }
    }
}
