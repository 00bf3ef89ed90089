/*
 * Delayed step of AppContext.onActivityStateChanged. When the handler runs it, it calls
 * updateAppState with the captured activity and flag. It then logs whether the app is in the
 * foreground and, if not, the run time so far in seconds.
 */
package com.valsaro.base.utils;

import android.app.Activity;

import com.valsaro.base.log.LogManager;

class ForegroundUpdateRunnable implements Runnable {

    final AppContext appContext;
    final Activity activity;
    final boolean foreground;

    ForegroundUpdateRunnable(AppContext appContext, Activity activity, boolean foreground) {
        this.appContext = appContext;
        this.activity = activity;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        appContext.updateAppState(activity, foreground);
        /** 打印相应的调试信息 */
        LogManager.i("AppContext", "App is running foreground?" + appContext.isRunningForeground);
        if (!appContext.isRunningForeground) {
            LogManager.i("AppContext", "App has run " + (appContext.getAppRunTime() / 1000) + " second(s)");
        }
    }

}
