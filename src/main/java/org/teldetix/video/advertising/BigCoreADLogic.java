/*
 * Implements the ad-logic contract for a native player core, so most overrides are empty or return
 * false, 0 or null, and the real work is done by a few methods. The constructor reads the native
 * ad SDK version. deliverAD turns ad events into JSON commands sent through VideoPlayerManager,
 * and getCurrentAds builds a click model from the controller's click JSON. Corner ads run in a
 * fixed order: onCuePointTimeListFetched fills mCuePointMap with empty placeholders keyed by
 * second, requestCuePoint asks the core once per point, and onCuePointFetched puts the filled
 * point back under the same second. The hasPreAd and hasMidAd flags are shared by setAdStauts and
 * getAdStauts.
 */
package org.teldetix.video.advertising;

import android.graphics.Bitmap;
import android.os.Handler;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;
import com.velreren.ads.source.AdClickType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.teldetix.video.controller.CorePlayerBridge;
import org.teldetix.video.external.VideoPlayerManager;
import org.teldetix.video.playback2.PlaySessionState;
import org.teldetix.video.playback2.PlayState;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.ui.model.AD;
import org.teldetix.video.ui.model.CuePoint;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;
import org.velreren.android.corejar.thread.ImageLoadTask;
import org.velreren.android.corejar.utils.ADConstants.AD_DELIVER_TYPE;
import org.velreren.android.corejar.utils.ADConstants.GET_AD_POSTION;
import org.velreren.basecore.utils.StringUtils;

/**
 * 
 * 大内核广告逻辑类：继承AbsADLogic。
 */
public class BigCoreADLogic extends AbsADLogic {
	/**
	 * 控制模块的对象
	 */ 
	private CorePlayerBridge mPlayerController;
	/**
	 * Written by setAdStauts and read by getAdStauts, but public, so other code can also change
	 * them directly.
	 */
	public boolean hasPreAd = false;
	public boolean hasMidAd = false;

	/**
	 * 角标AD:索引为视频播放时间点（秒），值为该时间点对应的角标广告
	 */
	public HashMap<Integer, CuePoint> mCuePointMap;
	/**
	 *当前显示的AD的model
	 */
	private AdsModel mCurrentAdsModel;

	/**
	 * Asks the native player for its ad SDK info as JSON and stores its "version" in
	 * QYVideoLib.adVersionForBigCore; if the JSON is malformed or has no version, the exception is
	 * only printed and the stored value stays as it was.
	 */
	public BigCoreADLogic(CorePlayerBridge mPlayerController) {
		super();
		this.mPlayerController = mPlayerController;

		String message = NativeMediaPlayer.GetADSDKInfo();

		try {
			JSONObject o = new JSONObject(message);
			QYVideoLib.adVersionForBigCore = o.getString("version");
			AppLog.log("qiyippsplay", "大播放内核广告sdk版本号为： " + QYVideoLib.adVersionForBigCore);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean checkMidAdCompletion() {
		return false;
	}

	@Override
	public boolean checkPreAdCompletion() {
		return false;
	}

	@Override
	public void updataMidTime() {

	}

	@Override
	public void updataPreTime() {

	}

	@Override
	public void checkAdsBufferStatus() {

	}

	@Override
	public void reset(int adType) {

	}

	@Override
	public void init() {

	}

	/**
	 * Type 8801 returns the pre-ad flag and 8802 the mid-ad flag; any other type gives false, e.g.
	 * after setAdStauts(8802, true) a call with 8802 returns true.
	 */
	@Override
	public boolean getAdStauts(int adType) {
		if (adType == 8801) {
			return hasPreAd;
		} else if (adType == 8802) {
			return hasMidAd;
		} else {
			return false;
		}
	}

	@Override
	public List<AD> getAdList() {
		return null;
	}

	@Override
	public int getAdTotal(int adType, int adMode) {
		return 0;
	}

	/**
	 * Ignores adType and returns the controller's state value, or 0 when no controller was given.
	 */
	@Override
	public int getUIShowTime(int adType) {
		return mPlayerController != null ? mPlayerController.getState() : 0;
	}

	@Override
	public int getMidAdInfo(int time_Bg) {
		return 0;
	}

	@Override
	public PlayerMidAdSlot getMidAdSlot_By_withAdTime(int adtime) {
		return null;
	}

	@Override
	public int getMidAdTime_Switch_withoutAdTime_To_withAdTime(int currentTime) {
		return 0;
	}

	@Override
	public int getMidAdTime_Switch_withAdTime_To_withoutAdTime(int currentTime) {
		return 0;
	}

	@Override
	public List<AdSlotInfo> getSlotsByType(final int type) {
		return null;
	}

	@Override
	public List<AdInfo> getAdSchedules(final int timeInSecond) {
		return null;
	}

	@Override
	public PlayerMidAdSlot getCurrentMidAd() {
		return null;
	}

	@Override
	public boolean initAdData(GET_AD_POSTION action) {
		return false;
	}

	@Override
	public void initAdController(GET_AD_POSTION action, String adKey) {

	}

	/**
	 * Sends nothing for positions other than pause, cue point or album. For pause and cue point it
	 * sends {ad_id, url, action_type, failure}, where action_type is 1 start, 2 click, 3 error or
	 * 4 pingback, and the command matches the position. Album events need an Integer result code
	 * in obj[0].
	 */
	@Override
	public void deliverAD(GET_AD_POSTION adPosition, AD_DELIVER_TYPE deliverType, String URL, int id, int errorCode, Object... obj) {
		if (adPosition == GET_AD_POSTION.GET_AD_PAUSE
				|| adPosition == GET_AD_POSTION.GET_AD_CUEPOINT) {
			ADCommand adCommand = null;
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("ad_id", id);
				jsonObj.put("url", URL);
				if (deliverType.ordinal() == AD_DELIVER_TYPE.ONCLICK.ordinal()) {
					jsonObj.put("action_type", 2);
				} else if (deliverType.ordinal() == AD_DELIVER_TYPE.ONSTART.ordinal()) {
					jsonObj.put("action_type", 1);
				} else if (deliverType.ordinal() == AD_DELIVER_TYPE.ONERROR.ordinal()) {
					jsonObj.put("action_type", 3);
				} else if (deliverType.ordinal() == AD_DELIVER_TYPE.SENDPINGBACK.ordinal()) {
					jsonObj.put("action_type", 4);
				} else {
					// Any other deliver type returns here, before failure is set or a command is
					// sent.
					return;
				}
				jsonObj.put("failure", errorCode);
				if (adPosition.ordinal() == GET_AD_POSTION.GET_AD_PAUSE.ordinal()) {
					adCommand = ADCommand.AdCommandMobilePauseAdPingback;
				} else if (adPosition.ordinal() == GET_AD_POSTION.GET_AD_CUEPOINT.ordinal()) {
					adCommand = ADCommand.AdCommandCornerAdPingback;
				}

				if (null != adCommand)
					VideoPlayerManager.getInstance().sendAdCommand(adCommand, jsonObj.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (adPosition == GET_AD_POSTION.GET_AD_GETALBUM) {
			// Goes on only when StringUtils.isEmptyArray(obj, 1) is false and obj[0] is an
			// Integer; otherwise the album event is dropped.
			if (!StringUtils.isEmptyArray(obj, 1) && obj[0] instanceof Integer) {
				// 获取专辑返回结果 obj[0]
				int albumResultInfo = ((Integer) obj[0]).intValue();
				// Any code other than 4100 sends a render pingback. action_type is set only for
				// start (1) and click (2), and ad_type is 1, 2 or 3 for codes 4097, 4099 and 4098
				// and left out for others; e.g. 4099 with ONSTART gives action_type 1 and ad_type
				// 2.
				if (albumResultInfo != 4100) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("ad_id", id);
						jsonObj.put("url", URL);
						if (deliverType == AD_DELIVER_TYPE.ONSTART) {
							jsonObj.put("action_type", 1);
						} else if (deliverType == AD_DELIVER_TYPE.ONCLICK) {
							jsonObj.put("action_type", 2);
						}
						jsonObj.put("failure", errorCode);

						if (albumResultInfo == 4097) {
							jsonObj.put("ad_type", 1);
						} else if (albumResultInfo == 4099) {
							jsonObj.put("ad_type", 2);
						} else if (albumResultInfo == 4098) {
							jsonObj.put("ad_type", 3);
						}

						VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandAppRenderAdPingback, jsonObj.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (deliverType == AD_DELIVER_TYPE.ONCLICK) {
					// For code 4100 only a click sends a command, with an empty payload; other
					// deliver types send nothing.
					VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandAdClickUrl, "");
				}
			}

		}
	}

	/**
	 * adType is not used; the model is rebuilt from the controller's click JSON on every call and
	 * replaces mCurrentAdsModel.
	 */
	@Override
	public AdsModel getCurrentAds(int adType) {
		// 设定广告点击模型
		mCurrentAdsModel = getAdsModel(mPlayerController.getAdClickUrl());

		return mCurrentAdsModel;
	}

	/**
	 * The url argument is a JSON string. url_type is mapped by MapUrlClickType, click_url is
	 * always read, type 6 adds package_name and tips, and type 7 copies click_url into
	 * ad_app_qipu_id. e.g. {"url_type":7,"click_url":"x"} gives GAMECENTER with url and app id
	 * "x". Any parse failure is caught and the partly filled model is still returned, never null.
	 */
	public AdsModel getAdsModel(String url) {
		AppLog.log("qiyippsplay", "广告url： " + url);
		AdsModel adsModel = new AdsModel();
		try {
			JSONObject jsonObj = new JSONObject(url);
			int url_type = jsonObj.getInt("url_type");
			adsModel.ad_onclick_type = MapUrlClickType(url_type);
			adsModel.ad_onclick_url = jsonObj.getString("click_url");
			if (url_type == 6) {
				adsModel.package_name = jsonObj.getString("package_name");
				adsModel.tips = jsonObj.getString("tips");
			} else if (url_type == 7) {
				adsModel.ad_app_qipu_id = jsonObj.getString("click_url");
			}

			// Reached only if every read above succeeded; ad_type is 8801 while pre-ads play, 8802
			// while mid-ads play, and otherwise keeps its default.
			if (PlaybackSession.getInstance().getPlayerStatus() == PlayState.PLAYING_PRE_ADS)
				adsModel.ad_type = 8801;
			else if (PlaybackSession.getInstance().getPlayerStatus() == PlayState.PLAYING_MID_ADS)
				adsModel.ad_type = 8802;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return adsModel;
	}

	@Override
	public String getPlayURLWithAD() {

		return null;
	}

	/**
	 * Expects {"index_array":[milliseconds,...]} and replaces the whole map with empty
	 * placeholders keyed by whole seconds. e.g. 15500 becomes key 15, values of zero or below
	 * become key 0, and times within the same second share one entry. A parse error before the new
	 * map is made keeps the old map; a later one leaves it partly filled.
	 */
	@Override
	public void onCuePointTimeListFetched(String cuePointList) {
		AppLog.log("qiyippsplay", "getFutureSlots: jsonCornerAdList = " + cuePointList);
		try {
			JSONObject jsonObject = new JSONObject(cuePointList);
			JSONArray jsonArray = jsonObject.getJSONArray("index_array");
			mCuePointMap = new HashMap<Integer, CuePoint>();
			for (int i = 0; i < jsonArray.length(); i++) {
				mCuePointMap.put(jsonArray.getInt(i) > 0 ? jsonArray.getInt(i) / 1000 : 0, new CuePoint());
				AppLog.log("qiyippsplay", "getFutureSlots: 角标广告 时间点  : jsonArray.getInt(i)=" + jsonArray.getInt(i));
				AppLog.log("qiyippsplay", "mCuePointMap.get(jsonArray.getInt(i)).toString()="
						+ mCuePointMap.get(jsonArray.getInt(i) / 1000).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches only the exact second, and gives false until a time list has been fetched.
	 */
	@Override
	public boolean isTimeToShowCuePoint(int currPosition) {
		return mCuePointMap != null && mCuePointMap.containsKey(currPosition) ? true : false;
	}

	@Override
	public CuePoint getCuePoint(int time) {
		return mCuePointMap != null ? mCuePointMap.get(time) : null;
	}

	/**
	 * Does nothing until a time list has created the map, and replaces any point already stored at
	 * that second.
	 */
	@Override
	public void putCuePoint(int requestTime, CuePoint cuePoint) {
		if (mCuePointMap != null) {
			mCuePointMap.put(requestTime, cuePoint);
		}
	}

	/**
	 * Sends a request only while playback is not paused and a point exists at this exact second.
	 * The point is marked as fetched before sending, so later calls in the same second send
	 * nothing more. e.g. 42 sends {"request_id":42,"request_time":42000}, and onCuePointFetched
	 * later divides 42000 by 1000 to store the answer back at key 42.
	 */
	@Override
	public void requestCuePoint(int currentPlayPosition) {

		AppLog.log("qiyippsplay", "requestCuePoint currposition = " + currentPlayPosition);
		if (!PlaySessionState.getInstance().isPaused()) {
			if (mCuePointMap != null && mCuePointMap.containsKey(currentPlayPosition)) {
				CuePoint tmp = mCuePointMap.get(currentPlayPosition);
				AppLog.log("qiyippsplay", " tmp.toString() = " + tmp.toString());
				if (tmp != null && !tmp.isGet()) {
					tmp.setGet(true);
					mCuePointMap.put(currentPlayPosition, tmp);
					JSONObject req = new JSONObject();
					try {
						req.put("request_id", currentPlayPosition);
						req.put("request_time", currentPlayPosition * 1000);
						VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandRequestCornerAdInfo,
								req.toString());
						AppLog.log("qiyippsplay", "requestCuePoint param.toString() = " + req.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public List<AdInfo> getCupidAdList() {

		return null;
	}

	@Override
	public void requestPauseAd(Handler handler) {

	}

	@Override
	public void resetAd(int adType) {

	}

	/**
	 * 8801 sets the pre-ad flag, 8802 sets the mid-ad flag, and any other type is ignored.
	 */
	@Override
	public void setAdStauts(int type, boolean isPlaying) {
		if (type == 8801) {
			this.hasPreAd = isPlaying;
		} else if (type == 8802) {
			this.hasMidAd = isPlaying;
		}
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void deliverData(int adType) {
		
	}

	/**
	 * Builds a new CuePoint from the response, with show time and start time set to 0, and stores
	 * it in place of the placeholder. A missing required key throws JSONException and drops the
	 * whole item, leaving the map unchanged.
	 */
	@Override
	public void onCuePointFetched(String jsonCornerAdItem) {
		AppLog.log("qiyippsplay", "setFutureSlots: jsonCornerAdItem=" + jsonCornerAdItem);
		List<CuePoint> cuePoints = new ArrayList<CuePoint>();
		try {
			JSONObject json = new JSONObject(jsonCornerAdItem);
			int requestId = json.getInt("request_id");
			int requestTime = json.getInt("request_time");
			JSONArray jsonCornerAd = json.getJSONArray("corner_ad");
			CuePoint mCuePoint = new CuePoint();
			// Only the first corner ad is used; an empty corner_ad array throws and ends the
			// parse.
			final JSONObject jsonObj = jsonCornerAd.getJSONObject(0);
			mCuePoint.setImgUrl(jsonObj.getString("image_url"));
			mCuePoint.setHeight(jsonObj.getInt("height"));
			mCuePoint.setWidth(jsonObj.getInt("width"));
			mCuePoint.setPosition(jsonObj.getString("position"));
			mCuePoint.setWebViewHeightScale(jsonObj.getDouble("webview_height_scale"));
			mCuePoint.setWebviewWidthScale(jsonObj.getDouble("webview_width_scale"));
			mCuePoint.setTotTime(jsonObj.getInt("duration"));
			mCuePoint.setShowTime(0);
			mCuePoint.setStartTime(0L);
			mCuePoint.setClickUrl(jsonObj.getString("click_through_url"));
			final int id = jsonObj.getInt("corner_ad_id");
			mCuePoint.setId(id);
			int clickUrlType = jsonObj.getInt("click_through_type");
			mCuePoint.setClickUrlType(MapUrlClickType(clickUrlType));
			if (AdClickType.GAMECENTER == MapUrlClickType(clickUrlType))
				mCuePoint.setAd_app_qipu_id(jsonObj.getString("click_through_url"));
			// The size is replaced with 180 wide by 150 high if the height is taller than the
			// screen or the width is wider than half the screen, e.g. width 600 on a 1080-wide
			// screen (limit 540).
			if (mCuePoint.getHeight() > PlayerConfig.getInstance().getScreenHeight()
					|| mCuePoint.getWidth() > (PlayerConfig.getInstance().getScreenWidth() / 2)) {
				mCuePoint.setHeight(150);
				mCuePoint.setWidth(180);
			}
			if (mCuePoint.getClickUrlType() == AdClickType.GAMECENTER) {
				// 游戏中心id
				mCuePoint.setAd_app_qipu_id(jsonObj.getString("click_through_url"));
			}
			// Marked as fetched so requestCuePoint will not ask again for this second.
			mCuePoint.setGet(true);
			// The image is downloaded only on a cache miss, at the point's possibly clamped size.
			// A failed download is reported as a cue-point error.
			if (null == (Bitmap) QYVideoLib.mImageCacheManager.getCache(mCuePoint.getImgUrl())) {
				// 缓存中没有图片时下载角标广告图片
				final String imageUrl = jsonObj.getString("image_url");
				if (!StringUtils.isEmpty(imageUrl))
					new ImageLoadTask(QYVideoLib.s_globalContext, new AbsOnAnyTimeCallBack() {
						// Success needs no action here, because the point is stored below whether
						// or not the download finishes.
						public void onPostExecuteCallBack(Object... asyncResult) {

						}

						public void onNetWorkException(Object... msgInfoArr) {
							// 图片加载失败时投递角标广告错误
							if (!StringUtils.isEmptyArray(msgInfoArr) && msgInfoArr[0] instanceof Integer) {
								// Code -21 reports failure 4, codes -22 and -24 report failure 3,
								// and any other Integer code reports nothing; a callback with no
								// Integer reports failure 4.
								if (((Integer) msgInfoArr[0]).intValue() == -21) {
									VideoPlayer
											.getInstance()
											.adsController
											.deliverAd(GET_AD_POSTION.GET_AD_CUEPOINT, AD_DELIVER_TYPE.ONERROR,
													imageUrl, id, 4);
								} else if (((Integer) msgInfoArr[0]).intValue() == -22
										|| ((Integer) msgInfoArr[0]).intValue() == -24)
									VideoPlayer
											.getInstance()
											.adsController
											.deliverAd(GET_AD_POSTION.GET_AD_CUEPOINT, AD_DELIVER_TYPE.ONERROR,
													imageUrl, id, 3);
							} else {
								VideoPlayer
										.getInstance()
										.adsController
										.deliverAd(GET_AD_POSTION.GET_AD_CUEPOINT, AD_DELIVER_TYPE.ONERROR, imageUrl,
												id, 4);
							}
						}
					}, null, true, mCuePoint.getHeight(), mCuePoint.getWidth(), true).execute(
							jsonObj.getString("image_url"), 0);
				else {
					// An empty image URL is reported at once as failure 3, and no download is
					// started.
					VideoPlayer
							.getInstance()
							.adsController
							.deliverAd(GET_AD_POSTION.GET_AD_CUEPOINT, AD_DELIVER_TYPE.ONERROR, imageUrl, id, 3);
					AppLog.log("qiyippsplay", "ImgUrl empty");
				}
			}

			AppLog.log("qiyippsplay", "mCuePoint = " + mCuePoint);
			// The key is request_time in whole seconds, the same key that requestCuePoint used for
			// this point.
			mCuePointMap.put(requestTime / 1000, mCuePoint);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the numeric click types 0 to 7 onto AdClickType; any other value, negative ones
	 * included, gives DEFAULT, the same as 0.
	 */
	public static AdClickType MapUrlClickType(int urlType) {
		AdClickType type;
		switch (urlType) {
		case 0:
			type = AdClickType.DEFAULT;
			break;
		case 1:
			type = AdClickType.WEBVIEW;
			break;
		case 2:
			type = AdClickType.BROWSER;
			break;
		case 3:
			type = AdClickType.VIP;
			break;
		case 4:
			type = AdClickType.DOWNLOAD;
			break;
		case 5:
			type = AdClickType.VIDEO;
			break;
		case 6:
			type = AdClickType.PRELOAD;
			break;
		case 7:
			type = AdClickType.GAMECENTER;
			break;
		default:
			type = AdClickType.DEFAULT;
			break;
		}
		return type;
	}

}
