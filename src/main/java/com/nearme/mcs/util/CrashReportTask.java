/*
 * Logs one crash and records it for the handler's context. A non-null throwable is logged with the
 * thread details and recorded as a runtime exception. A null throwable is logged with the package
 * name and recorded as an exp log of type 2 with a fixed message.
 */
package com.nearme.mcs.util;

import android.util.Log;

final class CrashReportTask implements Runnable {
    final CrashHandler handler;
    private Thread thread;
    private Throwable throwable;

    public CrashReportTask(CrashHandler handler, Thread t, Throwable ex) {
        this.handler = handler;
        this.thread = t;
        this.throwable = ex;
    }

    @Override
    public final void run() {
        String packageName = McsUtils.resolvePackageName(this.handler.context);
        String threadDetail = "";
        if (this.thread != null) {
            threadDetail = McsUtils.threadInfo(this.thread);
        }
        if (this.throwable != null) {
            Log.e(CrashHandler.TAG, "mcs crash:" + threadDetail, this.throwable);
            McsUtils.recordRuntimeException(this.handler.context, this.throwable);
            return;
        }
        Log.e(CrashHandler.TAG, "pkgName: " + packageName + " crashed but throwable is null." + threadDetail);
        McsUtils.recordExpLog(this.handler.context, 2, "\tjava.lang.RuntimeException:crashed but throwable is null.", "crashed but throwable is null.");
    }
}
