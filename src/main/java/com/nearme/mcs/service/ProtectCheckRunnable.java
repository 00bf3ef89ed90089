/*
 * Runs one protection check pass for ProtectService. If McsUtils.isMcsInitialized fails, it shuts
 * down the service's executor. Otherwise it goes on only when external storage is mounted, the
 * service's canPing allows it and a network is connected, and then asks
 * ProtectService.isWatchedProcessAlive. A true result sends an op-type-five report and lowers the
 * stored ping counter. An exception from the call is recorded with code 4 and handled like a false
 * result.
 */
package com.nearme.mcs.service;

import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.PreferenceStore;
import com.nearme.mcs.util.FileUtils2;

final class ProtectCheckRunnable implements Runnable {
    /**
     * Service whose context, ping gate and executor the check uses; the runnable keeps no other
     * state.
     */
    final ProtectService service;

    ProtectCheckRunnable(ProtectService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        String tag = ProtectService.TAG;
        McsLog.initLogger();
        if (McsUtils.isMcsInitialized(this.service)) {
            String checkTag = ProtectService.TAG;
            McsLog.initLogger();
            if (FileUtils2.isExternalStorageMounted() && this.service.canPing() && McsUtils.isNetworkConnected(this.service)) {
                String pingTag = ProtectService.TAG;
                McsLog.resetLogs();
                // Starts false, so an exception thrown by the liveness call leaves it negative and
                // takes the failure branch.
                boolean check = false;
                try {
                    String startTag = ProtectService.TAG;
                    McsLog.initLogger();
                    check = ProtectService.isWatchedProcessAlive();
                    String resultTag = ProtectService.TAG;
                    McsLog.initLogger();
                    String endTag = ProtectService.TAG;
                    McsLog.resetLogs();
                } catch (Exception e) {
                    String errorTag = ProtectService.TAG;
                    McsLog.noopLog();
                    // Code 4 marks a failed liveness check, while the init runnables use code 3.
                    McsUtils.recordExceptionLog(this.service, 4, e);
                }
                if (check) {
                    String successTag = ProtectService.TAG;
                    McsLog.resetLogs();
                    // The report is sent before the counter is adjusted; for example, a stored 0
                    // gives -1, which is written back as 0.
                    McsUtils.sendOpTypeFive(this.service, 1);
                    // Decrease the stored ping counter, never below zero
                    int time = PreferenceStore.getPingTime(this.service) - 1;
                    PreferenceStore.setPingTime(this.service, time < 0 ? 0 : time);
                } else {
                    String failureTag = ProtectService.TAG;
                    McsLog.resetLogs();
                }
            }
        } else {
            String checkTag = ProtectService.TAG;
            McsLog.initLogger();
            // Reached only when the initialization check fails; the ping counter and network are
            // not touched on this path.
            this.service.executor.shutdown();
        }
    }
}
