/*
 * Wraps an ad SDK client and turns the first ad of slot type 4, the corner-badge slot type in the
 * code's own comment, into a sized CuePoint. init must run first, and destroy drops the client
 * again; while it is null most methods return a default or do nothing. getCuePoint records the
 * chosen ad and its slot index in fields. The click, error and start methods report against that
 * stored index, so they belong after getCuePoint. The request methods pass load, HTTP-error and
 * response-data events straight to the client.
 */
package org.teldetix.video.advertising;

import android.graphics.Bitmap;

import com.velreren.ads.AdClient;
import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.ImageLoadTask;

public class AdsCuePointController {
	private static final String TAG = "AdsCuePointController";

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
		// Clears the lists and drops the client; until init runs again, calls give defaults.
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

	/**
	 * Gives an empty list without a client; otherwise it returns whatever the client returns for
	 * that slot index.
	 */
	public List<AdInfo> getAdSchedules(int index) {
		List<AdInfo> adLists = new ArrayList<AdInfo>();
		if (null != mAdsClient)
			adLists = mAdsClient.getAdInfos(index);
		return adLists;
	}

	/**
	 * 角标广告
	 */
	public CuePoint getCuePoint() {

		AppLog.print("qiyippsplay", "角标广告  : 开始解析数据");

		List<AdInfo> adInfoList = new ArrayList<AdInfo>();
		if (mAdsClient != null) {
			List<AdSlotInfo> slotList;
			slotList = mAdsClient.getSlotInfos();

			// Slots are scanned in order and the method returns on the first type-4 slot that has
			// ads. A type-4 slot with no ads falls out of the switch and the scan goes on; an
			// empty or missing slot list sends pingbacks instead.
			if (slotList != null && slotList.size() > 0) {

				for (int i = 0; i < slotList.size(); i++) {
					AdSlotInfo adSlotInfo = slotList.get(i);
					
					int zoonId195 = adSlotInfo.getSlotType();
					
					switch (zoonId195) {
					case 4:// 角标广告位类型
					{		
						adInfoList = mAdsClient.getAdInfos(adSlotInfo.getSlotIndex());
						if (adInfoList != null && adInfoList.size() > 0) {
							CuePoint cuePoint = new CuePoint();

							// Only the first ad of the slot is used, and its slot index becomes
							// mCurrentAdid for the later event calls.
							mCurrentAdid = adInfoList.get(0).getSlotIndex();
							mCurrentCupidAd = adInfoList.get(0);
							Map<String, Object> clickParams = adInfoList.get(0).getClickParams();
							
							cuePoint.setGet(true);
							// The duration is multiplied by 1000, so 15 becomes 15000.
							cuePoint.setTotTime(adInfoList.get(0).getDuration()*1000);
							cuePoint.setClickUrl(adInfoList.get(0).getUrl());
							cuePoint.setStartTime(adInfoList.get(0).getStartOffset());
							cuePoint.setClickUrlType(mCurrentCupidAd
									.getAdType());
							cuePoint.setAd_app_qipu_id(mCurrentCupidAd.getQipuid());
							cuePoint.setId(mCurrentAdid);
							// Each scale is parsed from the value's string form, so an Integer 2
							// gives 2.0; a missing key gives 1.0.
							cuePoint.setWebViewHeightScale(clickParams
									.containsKey("webviewHeightScale") ? Double.parseDouble(clickParams.get(
									"webviewHeightScale").toString()) : 1.0f);
							cuePoint.setWebviewWidthScale(clickParams
									.containsKey("webviewWidthScale") ? Double.parseDouble(clickParams.get(
									"webviewWidthScale").toString()) : 1.0f);
							// imgUrl and position are cast to String and default to an empty
							// string.
							cuePoint.setImgUrl(clickParams
									.containsKey("imgUrl") ? (String) clickParams
									.get("imgUrl") : "");
							cuePoint.setPosition(clickParams
									.containsKey("position") ? (String) clickParams
									.get("position") : "");

							// Height and width must be Integer values; any exception in the casts,
							// such as a Double value, resets both to 150 by 180.
							try {
								cuePoint.setHeight(clickParams
										.containsKey("height") ? ((Integer) clickParams
										.get("height")).intValue() : 150); // 默认高度150
								cuePoint.setWidth(clickParams
										.containsKey("width") ? ((Integer) clickParams
										.get("width")).intValue() : 180);
							} catch (Exception e) {
								cuePoint.setHeight(150);
								cuePoint.setWidth(180);
							}

							// Oversized badges are reset to 150 by 180. For example, on a screen
							// 1080 wide, a width of 600 exceeds 540 and both sizes are reset.
							if (cuePoint.getHeight() > PlayerConfig.getInstance()
									.getScreenHeight()
									|| cuePoint.getWidth() > PlayerConfig.getInstance()
											.getScreenWidth() / 2) {
								cuePoint.setHeight(150);
								cuePoint.setWidth(180);
							}

							// A missing cached bitmap starts an asynchronous load at the cue
							// point's size with an empty callback, so the cue point is returned
							// without waiting for the image.
							Bitmap bitmap = (Bitmap) QYVideoLib.mImageCacheManager
									.getCache(cuePoint
											.getImgUrl());
							if (bitmap == null) {

								new ImageLoadTask(
										QYVideoLib.s_globalContext,
										new IDataTask.AbsOnAnyTimeCallBack() {

											@Override
											public void onPostExecuteCallBack(
													Object... values) {
											}

										}, null, true, cuePoint.getHeight(),
										cuePoint.getWidth(), true)
										.execute(cuePoint.getImgUrl(), 0);
							}

							AppLog.print("qiyippsplay", "角标广告  : 解析数据  "
									+ cuePoint.toString());

							return cuePoint;
						}
					}
					}
				}
			} else {
				sendAdPingBacks();
			}
		}
		// Reached with no client, no type-4 slot, or only type-4 slots without ads.
		return null;
	}

	/**
	 * Gives -1 when there is no client.
	 */
	public int getCupidAdByZoonId(String zoonId195) {
		if (mAdsClient != null)
			return mAdsClient.findSlotIndex(zoonId195);
		return -1;
	}

	public AdInfo getCurrentCupidAd() {
		return mCurrentCupidAd;
	}

	/**
	 * Gives an empty string when there is no client.
	 */
	public String getSDKVersion() {
		String result = "";
		if (mAdsClient != null)
			result = mAdsClient.getVersion();
		return result;
	}

	/**
	 * Replaces any earlier client; the other methods depend on this call.
	 */
	public void init(String ip, String version, String productId) {
		mAdsClient = new AdClient(QYVideoLib.getQiyiId(), version, productId,
				QYVideoLib.getClientVersion(QYVideoLib.s_globalContext),
				QYVideoLib.getCupId());
	}

	/**
	 * mCurrentAdid is 0 until getCuePoint has built a cue point.
	 */
	public void onAdClicked() {
		if (mAdsClient != null) {
			mAdsClient.onClick(mCurrentAdid);
			AppLog.log("lxj", this.getClass().getName() + "::onAdClicked::"
					+ mCurrentAdid);
		}
	}

	public void onAdError() {
		if (mAdsClient != null)
			mAdsClient.onAdError(mCurrentAdid);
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

	/**
	 * The success log line runs even after a failed send.
	 */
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
