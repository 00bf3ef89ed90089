/*
 * Listens for connectivity-change broadcasts and, when built with the download UI flag, stops or
 * resumes downloads through the download controller according to the new network type. onReceive
 * filters on the connectivity action and dispatches on the uiFlag given at construction.
 * downloadHandle reads the current status and keeps the last usable one in currentStatus, which
 * callers can read or overwrite.
 */
package com.velreren.sdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;

public class SDKDownloadNetWorkReceiver extends BroadcastReceiver {
    /**
     * 下载模块页面
     */
    public final static int DOWNLOAD_UI_FLAG = 0x01;

    protected final String TAG = getClass().getSimpleName();

    protected Activity mActivity;

    protected int uiFlag;

    /**
     * Last connected network status; it stays null until a status other than OFF or OTHER is seen.
     */
    protected NetWorkTypeUtils.NetworkStatus currentStatus;

    public SDKDownloadNetWorkReceiver(Activity acvtivity, int uiflag) {
        this.mActivity = acvtivity;
        this.uiFlag = uiflag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = StringUtils.toStr(intent.getAction(), "");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Any other uiFlag value ignores the broadcast.
            switch (uiFlag) {
                case DOWNLOAD_UI_FLAG:
                    downloadHandle(context);
                    break;
                default:
                    break;
            }
        }
    }

	private void downloadHandle(Context context) {

		NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils
				.getNetworkStatus(context);
		DebugLog.log(TAG, "network change, status:" + status
				+ ", last status:" + currentStatus);

		// Mobile 2G/3G is treated like having no network, so downloads stop; only WIFI resumes
		// them, and any status not named here triggers neither call.
		if (status == NetWorkTypeUtils.NetworkStatus.MOBILE_2G
				|| status == NetWorkTypeUtils.NetworkStatus.MOBILE_3G) {
			ControllerManager.getDownloadController().onNetworkOff();
		} else if (status == NetWorkTypeUtils.NetworkStatus.OFF
				|| status == NetWorkTypeUtils.NetworkStatus.OTHER) {
			ControllerManager.getDownloadController().onNetworkOff();
		} else if (status == NetWorkTypeUtils.NetworkStatus.WIFI) {
			ControllerManager.getDownloadController().onNetworkResume();
		}

		// OFF and OTHER are not stored, so currentStatus keeps the last real connection across an
		// outage; for example, WIFI followed by OFF leaves it at WIFI.
		if (status != NetWorkTypeUtils.NetworkStatus.OFF
				&& status != NetWorkTypeUtils.NetworkStatus.OTHER) {
			currentStatus = status;
		}
	}

    protected void Log(Object log) {
        DebugLog.log(TAG, log);
    }

    public NetWorkTypeUtils.NetworkStatus getCurrentNetworkStatus() {
        return currentStatus;
    }

    /**
     * Lets callers seed the last status, which the next broadcast may replace.
     */
    public void setCurrentNetworkStatus(NetWorkTypeUtils.NetworkStatus cStatus) {
        this.currentStatus = cStatus;
    }
}
