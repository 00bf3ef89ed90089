/*
 * Abstract base for download jobs that run on a thread pool. Each job carries its
 * DownloadTaskInfo, an Android Context and a TaskStateListener, all set through setters before it
 * runs, plus a pause flag its owner toggles from outside. Helpers cover rate limiting through
 * Throttle objects, network checks against NetworkUtils and the download settings, a preload
 * directory on external storage, and deleting the saved file. The base run only makes sure the
 * worker thread has a Looper; anything more is left to subclasses.
 */
package com.valsaro.base.download;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.NetworkUtils;
import com.valsaro.base.utils.StringUtils2;

import java.io.File;

public abstract class DownloadTask4 implements Runnable {
    protected DownloadTaskInfo taskInfo;
    protected Context context;
    public TaskStateListener listener;
    /**
     * Set by TaskManager when a running task cannot be pulled from the executor queue, and cleared
     * when the task is started again.
     */
    private boolean paused;
    /**
     * Stamped at construction and refreshed by touch(), which TaskManager calls when it stops or
     * discards the task.
     */
    private long lastActiveTime = System.currentTimeMillis();
    private boolean finished = false;
    private Throttle startThrottle;
    private Throttle updateThrottle;
    protected int maxAttempts = 1;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTaskInfo(DownloadTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setListener(TaskStateListener listener) {
        this.listener = listener;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns true when no throttle is set. Otherwise it measures the time since the throttle's
     * last stamp. With the default 2000 ms interval and nothing accrued, a call 1500 ms after the
     * stamp returns false and leaves the stamp alone. A call at 2500 ms returns true, clears the
     * accrued time and restamps to now, so the next window starts from this call.
     */
    public boolean passThrottle(Throttle throttle) {
        if (throttle == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        long interval = now - throttle.getLastTime();
        boolean due = throttle.isDue(interval);
        if (due) {
            throttle.reset();
            throttle.setLastTime(now);
        }
        return due;
    }

    public void setMaxAttempts(int val) {
        maxAttempts = val;
    }

    public void setStartThrottle(Throttle val) {
        startThrottle = val;
    }

    public boolean isNetworkUsable(Context context) {
        // True only when the device is not on Wi-Fi and a proxy host is reported; on Wi-Fi it is
        // always false.
        return !NetworkUtils.isWifi(context) && !StringUtils2.isEmpty(NetworkUtils.getProxyHost(context));
    }

    public void setUpdateThrottle(Throttle val) {
        updateThrottle = val;
    }

    protected boolean isNetTypeAllowed(Context context) {
        int allowedType = DownloadHelper.getInstance(context).getDownloadNetType();
        int networkType = NetworkUtils.getNetworkType(context);
        // Setting 3 allows any network, 1 allows only network type 1, 2 allows every type except
        // 1, and any other setting allows all.
        if (allowedType == 3) {
            return true;
        } else {
            if (allowedType == 1) {
                return networkType == 1;
            } else if (allowedType == 2) {
                return networkType != 1;
            } else {
                return true;
            }
        }
    }

    public boolean canStart() {
        return passThrottle(getStartThrottle());
    }

    public Throttle getStartThrottle() {
        return startThrottle;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public DownloadTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void touch() {
        lastActiveTime = System.currentTimeMillis();
    }

    public Context getContext() {
        return this.context;
    }

    boolean isNetworkConnected() {
        return NetworkUtils.hasNetworkConnection(context);
    }

    protected String getPreloadDir() {
        String packageName = "";
        if (context != null) {
            packageName = context.getPackageName();
        }
        // The path is built from the external storage root and the package name; with no context
        // the package segment is empty. The mkdirs result is not checked, so the returned path may
        // not exist.
        String cacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName
                + "/preload/";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cacheDir;
    }

    @Override
    public void run() {
        // Prepares a Looper only if the thread lacks one, because pool threads can be reused and
        // Looper.prepare throws when called twice on the same thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    protected void deleteTempFile() {
        if (null != taskInfo) {
            try {
                // Deletes saveDir/saveFileName; a false result from delete is ignored and
                // exceptions are only logged.
                File temp = new File(taskInfo.getSaveDir(), taskInfo.getSaveFileName());
                temp.delete();
            } catch (Exception e) {
                LogManager.printStackTrace(e);
            }
        }
    }
}
