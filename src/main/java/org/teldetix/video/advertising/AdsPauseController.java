/*
 * Picks one slot from the ad client's schedule plus that slot's first ad, serves the ad's click
 * parameters, and reports events against it. After init, initAdsImageControllerData loads the slot
 * list, selects slot 0 and takes its first ad. initAdSlotByZoneId can then switch to a matching
 * type-6 slot, and initCupidAdByZoneId reloads the ad for it. The selection moves between these
 * calls through shared fields, and destroy clears them along with the client.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.AdClient;
import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;

public class AdsPauseController {
	private static final String TAG = "AdsPauseController";
	private AdClient mAdsClient;
	private int mCurrentSlot;
	private List<AdInfo> mCupidAdList;
	private AdSlotInfo mCurrentCupidAdSlot;
	private AdInfo mCurrentCupidAd;
	private List<AdSlotInfo> mSlotList;
	private int mCurrentAdid;

	/**
	 * 释放广告资源
	 */
	public void destroy() {
		if (mSlotList != null) {
			mSlotList.clear();
		}
		if (mCupidAdList != null) {
			mCupidAdList.clear();
		}
		mCurrentCupidAdSlot = null;
		mCurrentCupidAd = null;
		mAdsClient = null;
	}

	public List<AdInfo> getAdSchedules(int index) {
		List<AdInfo> l = new ArrayList<AdInfo>();
		if (null != mAdsClient)
			l = mAdsClient.getAdInfos(index);
		return l;
	}

	// 通过cupid里的索引重新定义一个索引，以便用于CurrentCupidAdSlot
	public void getAdsSchedulesByIndex(int index) {
		// mSlotList must already be loaded; an index above size minus one leaves the selection
		// unchanged.
		if (this.mSlotList.size() - 1 >= index) {
			mCurrentCupidAdSlot = mSlotList.get(index);
			mCurrentSlot = mCurrentCupidAdSlot.getSlotIndex();
		}
	}

	/**
	 * Returns a click parameter only when the selected slot has type 6, an ad is chosen and its
	 * third-party URL ends with "pause"; otherwise, or when the key is absent, it returns null.
	 */
	public String getCreativeUrl(String key) {
		if (mCurrentCupidAdSlot != null) {
			if (mCurrentCupidAdSlot.getSlotType() == 6 && mCurrentCupidAd != null) {
				if (mCurrentCupidAd.getThirdPartyUrl().endsWith("pause")) {
					Map<String, Object> params = mCurrentCupidAd.getClickParams();
					if (params != null)
						return (String) params.get(key);
				}
			}
		}
		return null;
	}

	public int getCupidAdByZoonId(String zoneId) {
		if (mAdsClient != null)
			return mAdsClient.findSlotIndex(zoneId);
		return -1;

	}

	public AdInfo getCurrentCupidAd() {
		return mCurrentCupidAd;
	}

	public String getSDKVersion() {
		String result = "";
		if (mAdsClient != null)
			result = mAdsClient.getVersion();
		return result;
	}

	/**
	 * Gives an empty list when there is no client.
	 */
	public List<AdSlotInfo> getSlotSchedules() {
		List<AdSlotInfo> l = new ArrayList<AdSlotInfo>();
		if (mAdsClient != null)
			l = mAdsClient.getSlotInfos();
		return l;
	}

	/**
	 * Loads the ads of mCurrentSlot whatever index is passed. An empty list keeps the previous
	 * current ad and id.
	 */
	private void getAdsSchedules(int index) {
		mCupidAdList = getAdSchedules(mCurrentSlot);
		if (mCupidAdList != null) {
			if (mCupidAdList.size() > 0) {
				this.mCurrentCupidAd = mCupidAdList.get(0);
				mCurrentAdid = this.mCurrentCupidAd.getSlotIndex();
			}
		}
	}

	private void initStartAppAd() {
		if (mCurrentCupidAdSlot != null)
			getAdsSchedules(mCurrentSlot);
	}

	/**
	 * Selects slot 0 only when the client returned at least one slot.
	 */
	private void initStartAppAdSlot() {
		mSlotList = getSlotSchedules();
		if (mSlotList != null) {
			if (mSlotList.size() > 0) {
				getAdsSchedulesByIndex(0);
			}
		}
	}

	public void init(String ip, String version, String productId) {
		mAdsClient = new AdClient(QYVideoLib.getQiyiId(), version, productId,
				QYVideoLib.getClientVersion(QYVideoLib.s_globalContext),
				QYVideoLib.getCupId());
	}

	/**
	 * The loop does not stop early, so the last match wins: with zones "a_10" and "b_10" and
	 * zoneId "10", b_10 is selected. Ads are not reloaded here.
	 */
	public void initAdSlotByZoneId(String zoneId) {
		if (mSlotList != null && mSlotList.size() > 0) {
			for (AdSlotInfo adSlots : mSlotList) {
				if (adSlots.getSlotType() == 6
						&& adSlots.getZoneId().endsWith(zoneId)) {
					mCurrentCupidAdSlot = adSlots;
					mCurrentSlot = adSlots.getSlotIndex();
				}
			}
		}
	}

	/**
	 * The slot must be chosen before its ad can be loaded.
	 */
	public void initAdsImageControllerData() {
		initStartAppAdSlot();
		initStartAppAd();
	}

	/**
	 * Runs only after some slot was selected.
	 */
	public void initCupidAdByZoneId(int index) {
		if (mCurrentCupidAdSlot != null)
		{
			getAdsSchedules(index);
		}
	}

	/**
	 * mCurrentAdid is 0 until an ad has been loaded.
	 */
	public void onAdClicked() {
		if (mAdsClient != null) {
			mAdsClient.onClick(mCurrentAdid);
			AppLog.log("lxj", this.getClass().getName() + "::onAdClicked::"
					+ mCurrentAdid);
		}
	}

	public void onAdError() {
		if (mAdsClient != null) {
			mAdsClient.onAdError(mCurrentAdid);
			AppLog.log("lxj", this.getClass().getName()
					+ "::onAdError ;mCurrentAdid = " + mCurrentAdid);
		}
	}

	public void onAdStart() {
		onAdStarted(mCurrentAdid);
	}

	public void onAdStarted(int id) {
		if (mAdsClient != null) {
			mAdsClient.onAdStart(id);
			AppLog.log("lxj", this.getClass().getName() + "::onAdStarted");
		}
	}

	public void onRequestMobileServer() {
		if (mAdsClient != null)
			mAdsClient.onLoad();
	}

	public void onRequestMobileServerFailed() {
		if (mAdsClient != null)
			mAdsClient.onHttpError();
	}

	/**
	 * Parse exceptions are printed and do not reach the caller.
	 */
	public void onRequestMobileServerSucceededWithAdData(String url,
			String postData, String adtype, String streamType) {
		if (mAdsClient != null) {
			try {
				mAdsClient.parseMixer(url, postData, adtype, streamType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void sendAdPingBacks() {
		if (mAdsClient != null) {
			try {
				mAdsClient.sendPingback();
			} catch (Exception e) {
				AppLog.log("lxj", this.getClass().getName()
						+ "::sendAdPingBacks::error");
			}
			AppLog.log("lxj", this.getClass().getName() + "::sendAdPingBacks");
		}
	}
}
