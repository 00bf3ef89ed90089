/*
 * Starts protection for a context. When McsUtils.isMcsInitialized passes, it broadcasts the
 * check-process action with a signature computed from this package name, aimed at the package
 * McsUtils resolves. It then runs ProtectService.init only if mNeedInit is set. Init failures are
 * recorded with code 3, and onInitDone runs in finally either way. If the initialization check
 * fails, the current process is killed instead.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.nearme.mcs.util.DeviceInfo;
import com.nearme.mcs.util.McsConstants;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

final class ProtectInitRunnable implements Runnable {
    final ProtectService service;
    /**
     * Context used for the broadcast, the signature, the device id and the package name passed to
     * init.
     */
    private Context context;

    public ProtectInitRunnable(ProtectService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public final void run() {
        String tag = ProtectService.TAG;
        McsLog.initLogger();
        if (McsUtils.isMcsInitialized(this.context)) {
            String checkTag = ProtectService.TAG;
            McsLog.initLogger();
            Intent intent = new Intent(McsConstants.CHECK_PROCESS_ACTION);
            intent.putExtra("service_signature_key", McsUtils.computeSignature(this.context.getPackageName()));
            // The extra flag is set only on API level 12 and above; older releases get the intent
            // without it.
            if (Build.VERSION.SDK_INT >= 12) {
                intent.setFlags(32);
            }
            // setPackage limits delivery of the broadcast to the resolved package.
            intent.setPackage(McsUtils.resolvePackageName(this.context));
            this.context.sendBroadcast(intent);
            String broadcastTag = ProtectService.TAG;
            McsLog.resetLogs();
            String needInitTag = ProtectService.TAG;
            new StringBuilder("mNeedInit:").append(this.service.mNeedInit);
            McsLog.resetLogs();
            // The broadcast goes out regardless of mNeedInit; only the init step depends on it.
            if (this.service.mNeedInit) {
                try {
                    String initTag = ProtectService.TAG;
                    McsLog.initLogger();
                    // Passes this process id, the context's package name and the device id.
                    this.service.init(Process.myPid(), this.context.getPackageName(), DeviceInfo.getDeviceId(this.context));
                    String initDoneTag = ProtectService.TAG;
                    McsLog.initLogger();
                } catch (Exception e) {
                    McsUtils.recordExceptionLog(this.context, 3, e);
                } finally {
                    // The service's completion step runs whether init succeeds or throws.
                    this.service.onInitDone();
                }
            }
        } else {
            String checkTag = ProtectService.TAG;
            McsLog.initLogger();
            // Kills the process this code runs in, so no code after this call can be relied on.
            McsUtils.killProcess(this.context, Process.myPid());
        }
    }
}
