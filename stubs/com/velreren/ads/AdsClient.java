// Stand-in for the older client of the ad SDK (start-screen and focus-picture ads), whose classes
// are not in the tree; not the real SDK. Ads are not rebuilt: it schedules no slot and no ad,
// whatever the ad server answers, and has no pingbacks to send.
package com.velreren.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdsClient {

    public AdsClient(String tvId, String videoId, String contentExtends, String clientVersion, String udid) {
    }

    public List<CupidAdSlot> getSlotSchedules() {
        return new ArrayList<CupidAdSlot>();
    }

    public List<CupidAd> getAdSchedules(int slotId) {
        return new ArrayList<CupidAd>();
    }

    /** The ad scheduled in a zone: none. */
    public int getAdIdByAdZoneId(String adZoneId) {
        return -1;
    }

    public void onRequestMobileServer() {
    }

    public void onRequestMobileServerSucceededWithAdData(String adData, String tvId, String videoId,
            String contentExtends) throws JSONException {
    }

    public void onRequestMobileServerSucceededWithoutAdData(String tvId, String videoId, String contentExtends) {
    }

    public void onRequestMobileServerFailed() {
    }

    public void onAdStarted(int adId) {
    }

    public void onAdClicked(int adId) {
    }

    public void sendAdPingBacks() {
    }
}
