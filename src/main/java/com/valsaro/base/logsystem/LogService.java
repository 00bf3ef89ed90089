package com.valsaro.base.logsystem;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Sends the log files that {@link Logger} queued; the host app registers it in its manifest. */
public class LogService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.worker.execute(new Runnable() {
            @Override
            public void run() {
                Logger.sendStoredLogs();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
