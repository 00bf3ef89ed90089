/*
 * Base receiver for connectivity broadcasts that keeps the last known network status for
 * subclasses. onReceive acts only on the connectivity action. For the play UI flag it calls
 * playHandle, which does nothing here, and any other flag is ignored. The remind keys and values
 * are constants only and are not read in this class.
 */
package org.teldetix.video.player.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;

public class NetWorkReciever extends BroadcastReceiver {
    /**
     * Selects which UI the receiver serves; only PLAY_UI_FLAG leads to playHandle.
     */
    public static final int DOWNLOAD_UI_FLAG = 1;

    public static final int PLAY_UI_FLAG = 2;

    public static final String KEY_SETTING_REMIND = "KEY_SETTING_REMIND";
    public static final String KEY_ALREADY_REMIND = "KEY_ALREADY_REMIND";

    public static final String VALUE_ALREADY_REMIND = "1";
    public static final String VALUE_SETTING_REMIND_EACH = "1";
    public static final String VALUE_SETTING_REMIND_ONCE = "2";
    public static final String VALUE_SETTING_REMIND_NEVER = "3";

    /**
     * Starts null and is written only through setCurrentNetworkStatus or by subclasses.
     */
    protected NetWorkTypeUtils.NetworkStatus currentStatus;
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected int uiFlag;

    public NetWorkReciever(Activity acvtivity, int uiFlag) {
        mActivity = acvtivity;
        this.uiFlag = uiFlag;
    }

    public NetWorkReciever(Activity activity) {
        // The one-argument form always serves the play UI.
        this(activity, PLAY_UI_FLAG);
    }

    public boolean isPromptRemainWithNetworkChange() {
        // Always true here, and nothing in this class reads it.
        return true;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String name = StringUtils.toStr(intent.getAction(), "");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(name)) {
            switch (uiFlag) {
                case PLAY_UI_FLAG:
                    playHandle(context);
                    break;
                default:
                    break;
            }
        }
    }

    public NetWorkTypeUtils.NetworkStatus getCurrentNetworkStatus() {
        return currentStatus;
    }

    // 保存当前的网络类型
    public void setCurrentNetworkStatus(NetWorkTypeUtils.NetworkStatus cStatus) {
        currentStatus = cStatus;
    }

    /**
     * Empty hook for subclasses, run on each connectivity broadcast when uiFlag is PLAY_UI_FLAG.
     */
    protected void playHandle(Context context) {
    }

}
