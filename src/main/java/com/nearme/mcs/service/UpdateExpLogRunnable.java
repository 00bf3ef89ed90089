/*
 * Decides whether to send the op-type-nine exception-log report for an MCSService task. With
 * reportNow set, it marks the plain report as needed in ConfigStore and sends. Otherwise it sends
 * only when a plain or detailed report is already flagged, and only logs when neither flag is set.
 */
package com.nearme.mcs.service;

import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

final class UpdateExpLogRunnable implements Runnable {
    /**
     * Task that supplies the context the report is sent with.
     */
    final MCSService.UpdateExpLogTask task;
    private final boolean reportNow;

    UpdateExpLogRunnable(MCSService.UpdateExpLogTask task, boolean reportNow) {
        this.task = task;
        this.reportNow = reportNow;
    }

    @Override
    public final void run() {
        if (this.reportNow) {
            String tag = MCSService.TAG;
            McsLog.initLogger();
            // Only the plain report flag is set here; the detailed flag is left as it is.
            ConfigStore.setNeedReportExpLog(true);
            McsUtils.sendOpTypeNine(this.task.context);
        } else if (ConfigStore.isNeedReportExpLog() || ConfigStore.isNeedReportDetailExpLog()) {
            String tag = MCSService.TAG;
            McsLog.initLogger();
            String detailTag = MCSService.TAG;
            new StringBuilder("JSONUtils.needReportDetailExpLog()=").append(ConfigStore.isNeedReportDetailExpLog());
            McsLog.initLogger();
            McsUtils.sendOpTypeNine(this.task.context);
        } else {
            String tag = MCSService.TAG;
            McsLog.initLogger();
        }
    }
}
