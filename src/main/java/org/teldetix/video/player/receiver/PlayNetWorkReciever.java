/*
 * Connectivity receiver for the play screen. When the status moves to off, 2G, 3G or Wi-Fi, it
 * asks the shared VideoPlayer to handle the change, but only inside PlayerActivity. The starting
 * status is read at construction, and later only real connections are stored as the last status.
 */
package org.teldetix.video.player.receiver;

import android.app.Activity;
import android.content.Context;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;

/*
 * 断网或切换网络时，通知播放器处理换网
 */
public class PlayNetWorkReciever extends NetWorkReciever {

    public PlayNetWorkReciever(Activity activity) {
        super(activity);
        // Seeds the baseline, so the first broadcast is compared with the state at construction
        // instead of being skipped as null.
        setCurrentNetworkStatus(NetWorkTypeUtils.getNetworkStatus(activity));
    }

    @Override
    protected void playHandle(Context context) {
        NetWorkTypeUtils.NetworkStatus currentNetWork = NetWorkTypeUtils
                .getNetworkStatus(context);

        // A null baseline or an unchanged status triggers nothing, and other statuses such as
        // OTHER fall to default.
        if (currentStatus != null && currentStatus != currentNetWork) {
            switch (currentNetWork) {
                case OFF:
                    if (mActivity instanceof PlayerActivity)
                        VideoPlayer.getInstance().changeNetWork();
                    break;
                case MOBILE_3G:
                case MOBILE_2G:
                case WIFI:
                    if (mActivity instanceof PlayerActivity)
                        VideoPlayer.getInstance().changeNetWork();
                    break;
                default:
                    break;
            }
        }

        // OFF and OTHER are never stored, so the baseline keeps the previous network: WIFI to OFF
        // calls changeNetWork, but the following OFF to WIFI finds WIFI still stored and does not.
        if (null != currentNetWork
                && currentNetWork != NetWorkTypeUtils.NetworkStatus.OFF
                && currentNetWork != NetWorkTypeUtils.NetworkStatus.OTHER) {
            currentStatus = currentNetWork;
        }

    }

}
