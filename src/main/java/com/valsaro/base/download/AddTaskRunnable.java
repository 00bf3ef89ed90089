/*
 * Adds one download task while holding the helper's shared lock. If the appkey check fails, it
 * reports the task through sendMessage. Otherwise it saves the task info unless it already exists,
 * tells the ad loader the download has started, and registers an ad error listener.
 */
package com.valsaro.base.download;

import com.sohu.tv.news.ads.sdk.exception.SdkException;
import com.valsaro.base.log.LogManager;
import com.valsaro.sdk.download.DownloadInfo;

class AddTaskRunnable implements Runnable {
    final DownloadHelper helper;
    final DownloadInfo info;
    AddTaskRunnable(DownloadHelper theManager, DownloadInfo theInfo){
        helper = theManager;
        info = theInfo;
    }
    @Override
    public void run() {
        // Synchronising on helper.mLock keeps the existence check and the save from interleaving
        // with any other code that locks the same object.
        synchronized (helper.mLock) {
            LogManager.d("DownloadHelper", "start real addDownloadTask when mLock release" + info.getVid() + ";time =" + System.currentTimeMillis());
            if (!helper.checkAppKey(info.getAppKey())) {
                helper.sendMessage(2, info, 2);
            } else {
                // 任务信息不存在时才保存
                if (!helper.checkTaskInfoExist(info)) {
                    DownloadTaskInfo taskInfo = DownloadTaskInfoMapper.toDownloadTaskInfo(info);
                    helper.saveDownloadInfo(taskInfo);


                }
                try {
                    // A failure to notify the ad SDK is only printed, and the error listener below
                    // is still registered.
                    DownloadHelper.mLoader.onDownloadTaskStarted(info.getOadAdParam());
                } catch (SdkException e) {
                    e.printStackTrace();
                }
                DownloadHelper.mLoader.addAdErrorListener(new AdErrorListener(this));
            }

        }
    }
}
