/*
 * Turns screen-off, screen-on and user-present broadcasts into AppContext's screen fields. When at
 * least one activity has reported foreground and this code runs in the process named by the player
 * package constant, it passes the change to the foreground tracking as a report with no activity
 * and notifies the screen listener.
 */
package com.valsaro.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

    final AppContext appContext;

    public ScreenStateReceiver(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isForegroundActivity = false;
        int stateNext;
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            appContext.isScreenLocked = true;
            stateNext = AppContext.SCREEN_STATE_OFF;
            appContext.mIsScreenOn = false;
            appContext.mIsUserPresent = false;

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            appContext.isScreenLocked = false;
            stateNext = AppContext.SCREEN_STATE_ON;
            appContext.mIsScreenOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            appContext.isScreenLocked = false;
            isForegroundActivity = true;
            stateNext = AppContext.SCREEN_STATE_USER_PRESENT;
            appContext.mIsUserPresent = true;
        } else {
            // Any other action is stored as screen off but leaves the lock, screen-on and
            // user-present flags as they were.
            stateNext = AppContext.SCREEN_STATE_OFF;
        }
        appContext.mScreenState = stateNext;

        if (appContext.mForegroundActivityCount > 0
                && AppContext.SOHU_VIDEO_PLAYER_PACKAGE_NAME.equals(AppContext.getCurProcessName(context))) {
            // A locked screen always reports not-foreground, and only user present reports
            // foreground, so screen-on alone cannot bring the app forward. For example, screen-off
            // sends false, and the state check can move the app to background; unlocking then
            // sends true and brings it back to foreground.
            appContext.onActivityStateChanged(null,
                    appContext.isScreenLocked ? false : isForegroundActivity);
            /** 通知屏幕状态变化 */
            if (appContext.mOnScreenStateNotifyListener != null) {
                appContext.mOnScreenStateNotifyListener.onScreenStateNotify(stateNext);
            }


        }
    }

}
