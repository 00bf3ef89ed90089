/*
 * Called after each record is stored, it decides which data types to queue on the upload thread.
 * Types marked for immediate upload are queued at once with a delay read from preferences.
 * Separately, once the configured period has passed since the last periodic upload, every gap type
 * and every timely type is queued.
 */
package com.oppo.statistics.upload;

import android.content.Context;

import com.oppo.statistics.data.StatisticBean;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.thread.UploadThread;
import com.oppo.statistics.util.LogUtil;

import java.util.List;

public class UploadManager {

    /**
     * Holds the delay only during one uploadRecord call and is reset to 0 at its end.
     */
    private static long sUploadDelayTime = 0;

    /**
     * 上传统计数据
     */
    public static void uploadRecord(Context context, StatisticBean bean) {
        // The stored delay is in seconds, so 3 becomes 3000 ms.
        sUploadDelayTime = PreferenceHandler.getUploadDelayTime(context) * 1000L;
        int type = bean.getDataType();
        if (StrategyManager.isTimelyUpload(context, type)) {
            LogUtil.d("NearMeStatistics", "uploadRecord:upload timely.");
            UploadThread.addTask(context, type, sUploadDelayTime);
        }
        long lastUploadTime = PreferenceHandler.getUploadTime(context);
        long currentTime = System.currentTimeMillis();
        long gap = currentTime - lastUploadTime;
        // 上传周期以分钟为单位
        long period = StrategyManager.getUploadPeriod(context) * 60000L;
        if (gap >= period) {
            LogUtil.d("NearMeStatistics", "uploadRecord:upload gap.");
            // The new time is stored before the tasks are queued, so the next record does not
            // start another periodic round even if these uploads fail.
            PreferenceHandler.setUpLoadTime(context, currentTime);
            List<Integer> gapList = StrategyManager.getGapUploadList(context);
            uploadData(context, gapList, sUploadDelayTime);
            List<Integer> timelyList = StrategyManager.getTimelyUploadList(context);
            // A timely type can be queued twice here, once above for the record itself and once in
            // this round.
            uploadData(context, timelyList, sUploadDelayTime);
        }
        sUploadDelayTime = 0;
    }

    private static void uploadData(Context context, List<Integer> typeList, long delayMillis) {
        if (null != typeList && typeList.size() > 0) {
            for (Integer type : typeList) {
                UploadThread.addTask(context, type, delayMillis);
            }
        }
    }
}
