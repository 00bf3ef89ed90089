/*
 * Supplies AdController with the ad switch, the PPS game switch, the active ad channel and the
 * top-switch click action.
 */
package org.velreren.android.video.controllerlayer.ad;

import android.app.Activity;

import org.velreren.android.corejar.model.AdServer;

public interface IAdControl {
    boolean isShowAd();

    boolean isShowPPSGAME();

    void newAdsTopSwitch(Activity activity,String adId,Object... showAdIds);

    AdServer.AD_CHANNEL getAdChannel();

}
