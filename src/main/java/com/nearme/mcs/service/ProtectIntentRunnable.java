/*
 * Handles an intent delivered to ProtectService. It first passes the intent and the signature
 * computed from the context's package name to checkSignature. If the boolean extra
 * init_process_monitor is true, it runs init with code-3 error recording and onInitDone in
 * finally. scheduleCheck runs last, also when init throws.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

final class ProtectIntentRunnable implements Runnable {
    final ProtectService service;
    private Context context;
    private Intent intent;

    public ProtectIntentRunnable(ProtectService service, Intent intent, Context context) {
        this.service = service;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        String tag = ProtectService.TAG;
        McsLog.initLogger();
        this.service.checkSignature(this.intent, McsUtils.computeSignature(this.context.getPackageName()));
        String pidTag = ProtectService.TAG;
        new StringBuilder("protect service pid:").append(Process.myPid());
        McsLog.initLogger();
        // A missing key or a false value skips init.
        if (this.intent.hasExtra("init_process_monitor") && this.intent.getBooleanExtra("init_process_monitor", false)) {
            try {
                String initTag = ProtectService.TAG;
                McsLog.initLogger();
                // Passes the service's own package name, whereas ProtectInitRunnable passes its
                // context's package name.
                this.service.init(Process.myPid(), this.service.getPackageName(), DeviceInfo.getDeviceId(this.context));
                String initDoneTag = ProtectService.TAG;
                McsLog.initLogger();
            } catch (Exception e) {
                McsUtils.recordExceptionLog(this.context, 3, e);
            } finally {
                this.service.onInitDone();
            }
        }
        this.service.scheduleCheck();
    }
}
