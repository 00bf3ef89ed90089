package com.nearme.mcs.util;

import android.content.Context;

import com.nearme.common.task.PriorityAsyncTask;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    static final String TAG = CrashHandler.class.getSimpleName();
    private static final byte[] LOCK = new byte[0];
    Context context;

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
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable ex) {
        PriorityAsyncTask.execute(new CrashReportTask(this, t, ex));
    }
}
