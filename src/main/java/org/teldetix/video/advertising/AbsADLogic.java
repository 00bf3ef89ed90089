/*
 * Declares the ad-logic contract for the player without implementing any of it. Methods cover
 * initialising ad data for a position, tracking pre-roll and mid-roll ad status, storing cue
 * points by time, and converting playback times between timelines with and without ad time.
 * Implementations decide how these calls share state. Callers reach a concrete subclass through
 * this type.
 */
package org.teldetix.video.advertising;

import android.os.Handler;

import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;

import java.util.List;

import org.teldetix.video.ui.model.AD;
import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.utils.ADConstants;

/**
 * Abstract only: every method below is abstract, so a subclass must supply all of them before it
 * can be instantiated.
 */
public abstract class AbsADLogic {
    public abstract List<AD> getAdList();
    public abstract void init();
    /**
     * The int what parameter used here and by several methods below selects which ad set is meant;
     * its values are defined by the implementations.
     */
    public abstract AdsModel getCurrentAds(int what);
    public abstract boolean getAdStauts(int what);
    public abstract void setAdStauts(int what, boolean value);
    public abstract boolean initAdData(ADConstants.GET_AD_POSTION get_ad_postion);
    public abstract List<AdInfo> getCupidAdList();
    public abstract void initAdController(ADConstants.GET_AD_POSTION get_ad_postion, String videoAddress);
    public abstract String getPlayURLWithAD();
    public abstract List<AdSlotInfo> getSlotsByType(int type);
    /**
     * Cue points are stored and looked up by an int time key, so a lookup has to use the same time
     * unit the store used.
     */
    public abstract void putCuePoint(int time, CuePoint cp);
    public abstract CuePoint getCuePoint(int time);
    public abstract void deliverData(int what);
    public abstract int getAdTotal(int what, int key);
    public abstract void reset(int what);
    public abstract void resetAd(int what);
    public abstract void requestPauseAd(Handler mHandler);
    public abstract void checkAdsBufferStatus();
    public abstract void clear();
    public abstract List<AdInfo> getAdSchedules(int key);
    public abstract boolean isTimeToShowCuePoint(int currentTime);
    public abstract boolean checkMidAdCompletion();
    public abstract boolean checkPreAdCompletion();
    public abstract int getMidAdInfo(int what);
    public abstract void onCuePointTimeListFetched(String responseString);
    public abstract void updataPreTime();
    public abstract void updataMidTime();
    public abstract void onCuePointFetched(String data);
    public abstract void requestCuePoint(int time);
    /**
     * Takes a trailing varargs array, so callers may pass any number of extra params after the
     * position, delivery type, source, data type and p values.
     */
    public abstract void deliverAD(ADConstants.GET_AD_POSTION position, ADConstants.AD_DELIVER_TYPE pause_ad_deliver, String from, int datatype, int p, Object... params);
    public abstract int getUIShowTime(int time);
    /**
     * Each of these two methods converts in the opposite direction from the other, between a time
     * that excludes inserted mid-roll ad time and one that includes it.
     */
    public abstract int getMidAdTime_Switch_withoutAdTime_To_withAdTime(int seekTime);
    public abstract int getMidAdTime_Switch_withAdTime_To_withoutAdTime(int adTime);
    public abstract PlayerMidAdSlot getCurrentMidAd();
    public abstract PlayerMidAdSlot getMidAdSlot_By_withAdTime(int key);
    
}
