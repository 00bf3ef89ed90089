package org.teldetix.video.advertising;

import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows mid-roll (slot type 2) progress, the counterpart of AdsPlayerController for the
 * pre-roll. Slot start times come on the video's own timeline; each slot is also placed on the
 * timeline that includes the ads before it. Times handed in by seconds are checked against the
 * latter; times in ms are converted.
 */
public class AdsPlayerMidAdController {

    private final AdsClientController mAdsClientController;

    private final List<PlayerMidAdSlot> mSlots = new ArrayList<PlayerMidAdSlot>();

    private PlayerMidAdSlot mCurrentSlot;

    private AdInfo mCurrentCupidAd;

    private int mCurrentTime;

    public boolean isInit = false;

    public AdsPlayerMidAdController(AdsClientController ad) {
        this.mAdsClientController = ad;
    }

    public void init() {
        // Runs once until clear or reset re-arms it.
        if (isInit) {
            return;
        }
        isInit = true;
        mSlots.clear();
        List<AdSlotInfo> list = mAdsClientController.getSlotsByType(2);
        int before = 0;
        if (list != null) {
            for (AdSlotInfo info : list) {
                PlayerMidAdSlot slot = new PlayerMidAdSlot();
                slot.id = info.getSlotIndex();
                slot.AdZoneId = info.getZoneId();
                slot.mCupidAdList = mAdsClientController.getAdSchedules(info.getSlotIndex());
                slot.duration = info.getDuration();
                slot.startimeWithoutAdTime = info.getStartTime();
                slot.beforAdduration = before;
                slot.startime = info.getStartTime() + before;
                slot.endtime = slot.startime + slot.duration;
                before += slot.duration;
                mSlots.add(slot);
            }
        }
    }

    /**
     * -200 while the second falls inside a mid-roll slot (the slot becomes the current one),
     * -201 otherwise.
     */
    public int checkIsPlayAd(int second) {
        for (PlayerMidAdSlot slot : mSlots) {
            if (second >= slot.startime && second < slot.endtime) {
                mCurrentSlot = slot;
                slot.stauts = 1;
                return -200;
            }
        }
        return -201;
    }

    public void updateCurrentTime(int second) {
        mCurrentTime = second;
        if (checkIsPlayAd(second) != -200 || mCurrentSlot.mCupidAdList == null) {
            return;
        }
        int offset = second - mCurrentSlot.startime;
        for (AdInfo ad : mCurrentSlot.mCupidAdList) {
            if (offset >= ad.getStartOffset() && offset < ad.getStartOffset() + ad.getDuration()) {
                // Start is reported only when the ad changes.
                if (!ad.equals(mCurrentCupidAd)) {
                    mCurrentCupidAd = ad;
                    mAdsClientController.onAdStarted(ad.getSlotIndex());
                }
                return;
            }
        }
    }

    /**
     * Seconds of mid-roll ads played before the given position (ms, ad timeline included).
     */
    public int getAdTotalTime(int videoTime) {
        int second = videoTime / 1000;
        int total = 0;
        for (PlayerMidAdSlot slot : mSlots) {
            if (second >= slot.endtime) {
                total += slot.duration;
            } else if (second >= slot.startime) {
                total += second - slot.startime;
            }
        }
        return total;
    }

    public AdInfo getCurrentCupidAd() {
        return mCurrentCupidAd;
    }

    public PlayerMidAdSlot getCurrentPlayerMidAdSlot() {
        return mCurrentSlot;
    }

    /**
     * The slot that covers the position (ms, ad timeline included), or null.
     */
    public PlayerMidAdSlot getSlotEndTime(int time) {
        int second = time / 1000;
        for (PlayerMidAdSlot slot : mSlots) {
            if (second >= slot.startime && second < slot.endtime) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Converts a position (ms) of the video's own timeline to the timeline with the ads that
     * come before it.
     */
    public int getSlotDuration(int time) {
        int result = time;
        for (PlayerMidAdSlot slot : mSlots) {
            if (slot.startimeWithoutAdTime * 1000 <= time) {
                result += slot.duration * 1000;
            }
        }
        return result;
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    public void clear() {
        mCurrentTime = 0;
        mCurrentSlot = null;
        mCurrentCupidAd = null;
        mSlots.clear();
        isInit = false;
    }

    public void reset() {
        mCurrentTime = 0;
        mCurrentSlot = null;
        mCurrentCupidAd = null;
        isInit = false;
    }
}
