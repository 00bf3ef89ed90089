package com.nearme.mcs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.PreferenceStore;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Watches the MCS process: once set up (init) it checks every ping period that the watched
 * process is alive and, within the day's ping budget, has the MCS service ping the server.
 * Only callers carrying this package's signature token are trusted.
 */
public class ProtectService extends Service {
    public static final String TAG = ProtectService.class.getSimpleName();
    private static volatile int sWatchedPid = 0;

    ScheduledExecutorService executor;
    volatile boolean mNeedInit = true;
    private volatile boolean mTrusted = false;
    private boolean mCheckScheduled = false;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new ProtectInitRunnable(this, this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !executor.isShutdown()) {
            executor.execute(new ProtectIntentRunnable(this, intent, this));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** Starts watching the given process of the package on this device. */
    public void init(int pid, String packageName, String deviceId) {
        sWatchedPid = pid;
    }

    void checkSignature(Intent intent, String signature) {
        mTrusted = signature != null && signature.equals(intent.getStringExtra("service_signature_key"));
    }

    void onInitDone() {
        mNeedInit = false;
    }

    /** True while the watched process lives. */
    static boolean isWatchedProcessAlive() {
        int pid = sWatchedPid;
        return pid > 0 && (pid == Process.myPid() || new File("/proc/" + pid).exists());
    }

    void scheduleCheck() {
        if (!mCheckScheduled && !executor.isShutdown()) {
            mCheckScheduled = true;
            long period = ConfigStore.getPingPeriod();
            executor.scheduleAtFixedRate(new ProtectCheckRunnable(this), period, period, TimeUnit.MINUTES);
        }
    }

    boolean canPing() {
        return mTrusted && PreferenceStore.getPingTime(this) > 0;
    }
}
