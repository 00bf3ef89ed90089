/*
 * Installs a single process-wide uncaught-exception handler that reports a crash and then passes
 * it on. init stores the application context and remembers the previous default handler, unless
 * that handler is this one, so repeated init calls do not chain it to itself. On an uncaught
 * exception the report runs on the crashing thread. Then the saved handler runs, or, if there is
 * none, the process is killed and exits with code 10.
 */
package com.nearme.mcs.util;

import android.content.Context;

import com.nearme.common.task.PriorityAsyncTask;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * volatile together with the second null check inside the LOCK block gives double-checked
     * locking, so only one instance is created across threads.
     */
    private static volatile CrashHandler instance;
    static final String TAG = CrashHandler.class.getSimpleName();
    private static final byte[] LOCK = new byte[0];
    Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    private void reportCrash(final Thread t, final Throwable ex) {
        PriorityAsyncTask.execute(new CrashReportTask(this, t, ex));
    }

    public final void init(Context context) {
        String tag = TAG;
        McsLog.initLogger();
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous != this) {
            this.defaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable ex) {
        try {
            // Runs the report directly instead of through PriorityAsyncTask, so it finishes before
            // the handoff or the kill.
            new CrashReportTask(this, t, ex).run();
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        }
    }
}
