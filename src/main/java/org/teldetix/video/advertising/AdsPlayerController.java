/*
 * Follows playback time through the ads of the first type-1 slot held by the shared
 * AdsClientController. init loads that slot once, storing its duration as a time window and
 * fetching its ads. Each updateCurrentTime call picks the ad covering the time, reports its start
 * once per change of ad, and reports progress within it. reset and clear zero the time and allow
 * init to load again.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;

import java.util.List;

import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.ui.model.AD;
import org.velreren.android.corejar.player.PlayerType2;

public class AdsPlayerController {
    /**
     * Duration of the first type-1 slot, or 0 when there is none; ads are only picked below this
     * time.
     */
    private int mAdsPreTime;
    private List<AdInfo> mCupidAdList;
    private int mCurrentAdid;

    private int mCurrentSlot;
    private List<AdSlotInfo> mSlotList;
    private AdInfo mCurrentCupidAd;
    private AdsClientController mAdsClientController;

    /**
     * Makes init load slots only once until clear or reset runs.
     */
    public boolean isInit = false;

    private int mCurrentTime;


    public AdsPlayerController(AdsClientController ad) {
        this.mAdsClientController = ad;
    }

    private static AdsPlayerController instance;

    /**
     * The pre-roll controller of the old player screens, on the shared client controller.
     */
    public static synchronized AdsPlayerController getInstance() {
        // Built lazily under the class lock, so every caller shares one instance.
        if (instance == null) {
            instance = new AdsPlayerController(AdsClientController.getInstance());
        }
        return instance;
    }

    private void countAdsTime() {
        // Stores the first slot's duration and loads that slot's ads.
        mSlotList = mAdsClientController.getSlotsByType(1);
        if (mSlotList != null && mSlotList.size() != 0) {
            int preTime = mSlotList.get(0).getDuration();
            mAdsPreTime = preTime;
            getAdsSchedulesByIndex(0);
        } else {
            mAdsPreTime = 0;
        }
    }

    private void getAdsSchedules(int index) {
        mCupidAdList = mAdsClientController.getAdSchedules(index);
    }

    /**
     * A single ad is returned whatever the time. Otherwise it returns the first ad whose start
     * plus duration exceeds the time: with ads at 0 and 15, each 15 long, time 20 gives the second
     * ad. Time at or past the last end gives null.
     */
    private AdInfo getCupidAd(int time) {
        AdInfo cupidAd = null;
        AdInfo result = null;
        if (mCupidAdList == null || mCupidAdList.size() == 0) {
            return null;
        }
        if (mCupidAdList.size() == 1) {
            result = mCupidAdList.get(0);
            return result;
        }
        for (int i = 0; i < mCupidAdList.size(); i++) {
            cupidAd = mCupidAdList.get(i);
            if (time < cupidAd.getStartOffset() + cupidAd.getDuration())
                return cupidAd;
        }
        return null;
    }

    public void clear() {
        mCurrentTime = 0;
        isInit = false;
    }

    /**
     * Sets -1 when there is no list or the index is out of range.
     */
    public void getAdsIdByIndex(int index) {
        if (mCupidAdList != null && mCupidAdList.size() - 1 >= index) {
            mCurrentAdid = mCupidAdList.get(index).getSlotIndex();
        } else {
            mCurrentAdid = -1;
            return;
        }
    }

    public int getAdsPreTime() {
        return mAdsPreTime;
    }

    /**
     * mSlotList must already be set by countAdsTime.
     */
    public void getAdsSchedulesByIndex(int index) {
        if (this.mSlotList.size() - 1 >= index) {
            mCurrentSlot = mSlotList.get(index).getSlotIndex();
            getAdsSchedules(mCurrentSlot);
        }
    }

    public AdInfo getCurrentCupidAd() {
        return this.mCurrentCupidAd;
    }

    public int getCurrentTime() {
        return this.mCurrentTime;
    }

    public void init() {
        if (!isInit) {
            isInit = true;
            countAdsTime();
        }
    }

    public void reset() {
        mCurrentTime = 0;
        isInit = false;
    }

    public void updateCurrentTime(int time) {
        // Earlier times are ignored, so mCurrentTime only grows until reset.
        if (time < mCurrentTime)
            return;

        mCurrentTime = time;
        if (mCurrentTime < mAdsPreTime) {
            // The equals check makes the start report fire only when the ad changes.
            if (getCupidAd(mCurrentTime) != null
                    && !getCupidAd(mCurrentTime).equals(mCurrentCupidAd)) {
                mCurrentCupidAd = getCupidAd(mCurrentTime);

                // Both TS play modes report the start directly. Other modes report it only for an
                // AD entry with a matching id whose address is not "error", once per such entry.
                if (PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS
                        || PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS_HARDWARE) {
                    mAdsClientController.onAdStarted(mCurrentCupidAd
                            .getSlotIndex());
                } else {
                    List<AD> addList = mAdsClientController.getAdList();
                    if (addList != null && !addList.isEmpty()) {
                        for (AD ad : addList) {
                            if (ad.getCurrenid() == mCurrentCupidAd
                                    .getSlotIndex() && !"error".equals(ad.getRealAddr())) {
                                mAdsClientController.onAdStarted(mCurrentCupidAd.getSlotIndex());
                            }
                        }
                    }
                }
            }
        }
        // Progress is the time inside the ad: time 20 with offset 15 reports 5. It keeps being
        // sent after the window ends.
        if (mCurrentCupidAd != null) {
            mAdsClientController.onAdPlaying(mCurrentCupidAd.getSlotIndex(),
                    mCurrentCupidAd.getDuration(), mCurrentTime - mCurrentCupidAd.getStartOffset());
        }
    }


}
