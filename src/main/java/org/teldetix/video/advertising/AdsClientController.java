/*
 * Wraps one ad SDK client for the current video and keeps the per-video ad state around it. init
 * clears all state and creates a fresh client. The server response is then handed to the client to
 * parse, and the slot and ad queries read from it. getAdList resolves the real address of each
 * pre-roll ad in the background and reports the first result to the player. Playback events feed
 * quartile tracking that forwards start, progress and stop events to the client. Almost every
 * method does nothing, or returns an empty or default value, while no client exists.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.AdClient;
import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;
import com.velreren.ads.MixerTagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.realaddr.Mp4RealAddrTask;
import org.teldetix.video.ui.model.AD;
import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

public class AdsClientController {

	private static final String TAG = "AdsClientController";

	/**
	 * Created lazily by getInstance and never reset, so every caller of getInstance shares one
	 * controller.
	 */
	private static AdsClientController instance;

	/**
	 * The client controller the old player screens share; the ad logic of the new player keeps its
	 * own.
	 */
	public static synchronized AdsClientController getInstance() {
		if (instance == null) {
			instance = new AdsClientController();
		}
		return instance;
	}

	private boolean isPlayADForPre = false;
	private boolean isPlayADForMid = false;

	private AdClient mAdsClient;
	private int preCntTime = 0;
	private int midCntTime = 0;

	List<AD> adList;

	IfaceExceptionLogTask ifaceExceptionLogTask;
	private Map cupTimeList;

	/**
	 * Resets the controller to its state before init. Nulling adCallBacks makes any still-running
	 * address lookup from getAdList discard its result, because each callback checks that it is
	 * still in that list.
	 */
	public void clear() {

		AppLog.logModule("qiyippsplay", "广告模块", "clear ad ");

		// The cue-point map is replaced only when one exists, so after clear it is either an empty
		// map or still null.
		if (null != this.cupTimeList) {
			cupTimeList.clear();
			this.cupTimeList = new HashMap<>();
		}

		mAdsClient = null;
		isPlayADForPre = false;
		isPlayADForMid = false;
		preCntTime = 0;
		midCntTime = 0;
		adPlayStatus = null;
		if (null != adList) {
			adList.clear();
			adList = null;
		}

		if(null != adCallBacks){
			adCallBacks.clear();
			adCallBacks = null;
		}
	}

	public AdClient getmAdsClient() {
		return mAdsClient;
	}

	public List<AD> getAdList() {
		return adList;
	}

	public void init(String flashPlayerVersion, String tvId, String videoId) {

		// Clearing first drops the previous video's client, flags, durations and pending ad
		// lookups before the new client is built.
		clear();

		AppLog.logModule("qiyippsplay", "广告模块", "init ad");

		this.mAdsClient = new AdClient(QYVideoLib.getQiyiId(), tvId, videoId,
				QYVideoLib.getClientVersion(QYVideoLib.s_globalContext),
				QYVideoLib.getCupId());
	}

	// 1: pre-roll ads, 2: mid-roll ads
	public boolean isPlayAD(int adLocation) {
		// Only 1 and 2 are recognised; any other location reads as not playing.
		if (1 == adLocation) {
			return isPlayADForPre;
		} else if (2 == adLocation) {
			return isPlayADForMid;
		}
		return false;
	}

	/** The old SDK's screens know only the pre-roll ad. */
	public boolean isPlayAD() {
		return isPlayAD(1);
	}

	public void setPlayAD() {
		setPlayADStats(1, true);
	}

	public void setNotPlayAD() {
		setPlayADStats(1, false);
	}

	/**
	 * Locations other than 1 and 2 are silently ignored.
	 */
	public void setPlayADStats(int adLocation, boolean isPlayAD) {
		if (1 == adLocation) {
			this.isPlayADForPre = isPlayAD;
		} else if (2 == adLocation) {
			this.isPlayADForMid = isPlayAD;
		}
	}

	final void sendAdFinishMessage() {
		PlayControlLogic.getInstance().onAdFinish();
	}

	List<IDataTask.AbsOnAnyTimeCallBack> adCallBacks;

	/**
	 * Only the first slot of the requested type is used. For each of its ads, an AD entry is
	 * appended and a real-address lookup is started. Both adList and adCallBacks are replaced, so
	 * callbacks from an earlier call fail the contains check and are ignored. Returns an empty
	 * list when there is no client or no slot, and may return null if the client does. If no slot
	 * is found, adList is left as it was.
	 */
	public List<AdInfo> getAdList(int adpair) {

		List<AdInfo> ret = new ArrayList<AdInfo>();

		if (mAdsClient != null) {
			List<AdSlotInfo> list = mAdsClient.getSlotsByType(adpair);
			if (list != null && list.size() > 0) {

				AdSlotInfo adSlotInfo = list.get(0);

				ret = mAdsClient.getAdInfos(adSlotInfo.getSlotId());

				this.adList = new ArrayList<AD>();

				this.adCallBacks = new ArrayList<IDataTask.AbsOnAnyTimeCallBack>();

				if (ret != null && ret.size() > 0) {

					for (final AdInfo adInfo : ret) {

						this.adList.add(new AD(adInfo.getImpressionUrl(),
								adInfo.getSlotIndex(), adInfo.getDuration()));

						final String url = adInfo.getImpressionUrl();

						// The entry was just appended, so the first ad gets index 0, the second 1,
						// and so on; the callback uses this to write back into the right entry.
						final int index = this.adList.size() - 1;

						AppLog.trace("qiyippsplay","广告>> pps mp4 广告播放 第 " + index
								+ "个贴片 该广告伪地址 ：" + url + " 广告时长 ："
								+ adInfo.getDuration() + "广告id : "
								+ adInfo.getSlotIndex());

						Mp4RealAddrTask mp4RealAddrTask = new Mp4RealAddrTask();

						IDataTask.AbsOnAnyTimeCallBack cb = new IDataTask.AbsOnAnyTimeCallBack() {

							@Override
							public void onPostExecuteCallBack(Object... values) {

								// ignore results of callbacks that no longer belong to the current ad list
								if (AdsClientController.this.adCallBacks == null
										|| !AdsClientController.this.adCallBacks
												.contains(this)
										|| AdsClientController.this.adList == null
										|| AdsClientController.this.adList
												.size() <= index) {
									AppLog.trace("qiyippsplay","广告>> 广告解析成功，但是过期了，忽略!!");
									return;
								}

								if (values == null || values.length <= 0
										|| StringUtils.isEmpty((String) values[0])) {
									AppLog.trace("qiyippsplay","广告>> pps mp4 广告播放 第 "
											+ index + "个贴片 获取真实播放地址为空");

									// When the first ad has no address, the player is told the ad
									// finished, so it does not wait on an ad that cannot play.
									if (index == 0)
										sendAdFinishMessage();

									// The error marker records a failed lookup, so this ad is not
									// mistaken for one still pending.
									AdsClientController.this.adList.get(index)
											.setRealAddr("error");
								} else {

									String realAddr = StringUtils.findUrlFromString((String) values[0]);

									AdsClientController.this.adList.get(index)
											.setRealAddr(realAddr);

									AppLog.trace("qiyippsplay","广告>> pps mp4 广告播放 第 "
											+ index + "个贴片 该广告真实地址 ："
											+ adList.get(index).getRealAddr()
											+ "该广告时长 ："
											+ adList.get(index).getDuration());

									// Only the first ad's address starts playback; later addresses
									// are just stored for when their turn comes.
									if (index == 0) {
										AppLog.trace("qiyippsplay","广告>> mp4广告播放 第一个播放");
										VideoPlayer.getInstance().onFirstAdUrlFetched();
									}
								}
							}

							@Override
							public void onNetWorkException(Object... args) {
								AppLog.trace("qiyippsplay","广告>> pps mp4 广告播放 第 " + index
										+ "个贴片 获取真实播放地址网络异常");

								// The log task is created on first use and then reused. The
								// current playback item's ids are reported, or 0 when they are
								// missing.
								if (ifaceExceptionLogTask == null)
									ifaceExceptionLogTask = new IfaceExceptionLogTask();

								ifaceExceptionLogTask
										.todo(QYVideoLib.s_globalContext,
												"AdsClientController",
												null,
												url,
												VideoPlayer.getInstance().playExtra != null
														&& VideoPlayer
																.getInstance().playExtra
																.getT() != null ? VideoPlayer
														.getInstance().playExtra
														.getT()._id
														: 0,
												VideoPlayer.getInstance().playExtra != null
														&& VideoPlayer
																.getInstance().playExtra
																.getA() != null ? VideoPlayer
														.getInstance().playExtra
														.getA()._id
														: 0, Utility.getAddr(url));
							}

						};

						this.adCallBacks.add(cb);

						mp4RealAddrTask.todo(QYVideoLib.s_globalContext, url, cb, url);
					}
				} else {
					AppLog.trace("qiyippsplay","广告>> pps mp4 广告播放时 前贴贴片列表为空");
				}
			} else {
				AppLog.trace("qiyippsplay","广告>> pps mp4 广告播放时 前贴对象为空");
			}
		} else {
			AppLog.trace("qiyippsplay","广告>> pps mp4 广告播放时 mAdsClient为空");
		}

		return ret;
	}

	public String getFinalUrl() {
		// Returns an empty string when there is no client.
		return mAdsClient != null ? mAdsClient.getMixerText().trim() : "";
	}

	public List<MixerTagInfo> getFutureSlots() {

		List<MixerTagInfo> list = new ArrayList<MixerTagInfo>();

		// Replaced on every call, even with no client, so stale cue points never survive a new
		// query.
		this.cupTimeList = new HashMap<Object, Object>();

		if (mAdsClient != null) {
			list = mAdsClient.getExtraItems();

			if (list != null && list.size() > 0) {

				for (MixerTagInfo mdinfo : list) {
					// Non-positive times are stored under key 0, and entries with the same time
					// collapse into one map entry.
					cupTimeList.put(mdinfo.getTime() > 0 ? mdinfo.getTime() : 0,
							new CuePoint());
					AppLog.log("jdoe", "角标广告  ： 角标广告 时间点  : "
							+ mdinfo.getTime());
				}
			}
		}
		return list;
	}

	public List<AdInfo> getAdSchedules(int startTime) {

		List<AdInfo> infolist = new ArrayList<AdInfo>();

		if (mAdsClient != null) {

			infolist = mAdsClient.getAdInfos(startTime);

		}

		return infolist;

	}

	public Map<String, Object> getCupidExtras() {
		Map<String, Object> map = new HashMap<String, Object>();

		if (mAdsClient != null) {

			map = mAdsClient.getMixerExtras();

		}

		return map;

	}

	public int getCupidAdByZoonId(String zoonId) {

		// Returns -1 when there is no client.
		return mAdsClient != null ? mAdsClient.findSlotIndex(zoonId) : -1;
	}

	public List<AdSlotInfo> getSlotsByType(int adLocation) {
		// Unlike the other queries, this returns null rather than an empty list when there is no
		// client.
		return mAdsClient != null ? mAdsClient.getSlotsByType(adLocation)
				: null;
	}

	public void onAdStarted(int currentAdid) {
		if (mAdsClient != null) {
			mAdsClient.onAdStart(currentAdid);
			// Setting STATUS_START is what arms onAdPlaying; until then no quartile events are
			// sent.
			adPlayStatus = AD_PLAY_STATUS.STATUS_START;
			AppLog.log("jdoe", "AdsPlayerMidAdController", (Object) ("贴片广告" + "  adid : "
					+ currentAdid + "   onAdStarted: "));
		}
	}

	/**
	 * Unlike the one-argument form, this leaves adPlayStatus unchanged, so quartile tracking
	 * continues from its current stage.
	 */
	public void onAdStarted(int currentAdid, boolean c) {
		if (mAdsClient != null) {
			mAdsClient.onAdStart(currentAdid);
			AppLog.log("jdoe", "AdsPlayerMidAdController", (Object) ("贴片广告" + "  adid : "
					+ currentAdid + "   onAdStarted: "));
		}
	}

	public String getSDKVersion() {
		return mAdsClient != null ? mAdsClient.getVersion() : null;
	}

	public int getTotalTime() {
		return this.preCntTime + this.midCntTime;
	}

	public List<AdSlotInfo> getSlotSchedules() {
		List<AdSlotInfo> slotList = new ArrayList<AdSlotInfo>();
		if (this.mAdsClient != null) {
			// A type 1 slot overwrites the pre-roll total, while each type 2 slot adds its
			// duration onto midCntTime. Only clear, and so init, sets midCntTime back to zero.
			slotList = this.mAdsClient.getSlotInfos();
			if (slotList != null) {
				for (AdSlotInfo slotInfo : slotList) {
					if (slotInfo.getType() == 1)
						this.preCntTime = slotInfo.getDuration();
					else if (slotInfo.getType() == 2)
						this.midCntTime += slotInfo.getDuration();
				}
			}
		}
		return slotList;
	}

	public void onRequestMobileServer() {
		if (mAdsClient != null)
			mAdsClient.onLoad();
	}

	public void onRequestMobileServerFailed() {
		if (mAdsClient != null) {
			mAdsClient.onHttpError();
			AppLog.log(TAG, "onRequestMobileServerFailed()");
			AppLog.log("jdoe", "AdsPlayerMidAdController onRequestMobileServerFailed ");
		}
	}

	public void onRequestMobileServerSucceededWithAdData(String responseString,
			String shortVideoURL, String channelId, String sdkVersion) {
		if (mAdsClient != null) {
			// A parse failure is printed and swallowed; the client stays, and later queries read
			// whatever it holds.
			try {
				mAdsClient.parseMixer(responseString, shortVideoURL, channelId,
						sdkVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void onAdError(int currentAdid) {
		if (mAdsClient != null) {
			mAdsClient.onAdError(currentAdid);
			AppLog.log("jdoe", "AdsPlayerMidAdController onAdError  mCurrentAdid : " + currentAdid);
		}
	}

	public void onAdClicked(int currentAdid) {
		if (mAdsClient != null) {
			mAdsClient.onClick(currentAdid);
		}
	}

	public int getMidAdTotalTime() {
		return this.midCntTime;
	}

	public int getPreAdTotalTime() {
		return this.preCntTime;
	}

	public Map<Integer, CuePoint> getCupTimeList() {
		return this.cupTimeList;
	}

	public void getLog() {
		if (mAdsClient != null)
			try {
				// Any exception while reading the pingback log is ignored, leaving
				// QYVideoLib.adLog unchanged.
				QYVideoLib.adLog = mAdsClient.getPingbackLog();
			} catch (Exception e) {
			}
	}

	/**
	 * Stages in the order onAdPlaying advances them; each stage can only follow the one before it.
	 */
	public enum AD_PLAY_STATUS {
		STATUS_START, STATUS_FIRST_QUARTILE, STATUS_SECOND_QUARTILE, STATUS_THIRD_QUARTILE, STATUS_COMPLETED
	}

	public AD_PLAY_STATUS adPlayStatus;

	/**
	 * Each stage fires only from the previous one, so each client event is sent at most once per
	 * start. The checks run in sequence, so one call can fire several of them. Example: with total
	 * 20 and current 16, the ratio is 0.8. Starting from STATUS_START, that call sends the first
	 * quartile, midpoint and third quartile. Stop needs total minus current of 1 or less, so it
	 * waits until current reaches 19. With a total and current of 0, the ratio is NaN and nothing
	 * fires.
	 */
	public synchronized void onAdPlaying(int currentAdid, float totalTime, float currentTime) {

		if (mAdsClient != null) {

			float lastTime = currentTime;
			float allTime = totalTime;
			float prop = lastTime / allTime;

			if (prop >= 0.25
					&& adPlayStatus == AD_PLAY_STATUS.STATUS_START) {
				mAdsClient.onFirstQuartile(currentAdid);
				adPlayStatus = AD_PLAY_STATUS.STATUS_FIRST_QUARTILE;
				AppLog.log("jdoe", "AdsPlayerMidAdController", (Object) ("贴片广告" + "  adid : "
						+ currentAdid + "   onAdFirstQuartile: "));
			}
			
			if (prop >= 0.5
					&& adPlayStatus == AD_PLAY_STATUS.STATUS_FIRST_QUARTILE) {
				mAdsClient.onMidpoint(currentAdid);
				adPlayStatus = AD_PLAY_STATUS.STATUS_SECOND_QUARTILE;
				AppLog.log("jdoe", "AdsPlayerMidAdController", (Object) ("贴片广告" + "  adid : "
						+ currentAdid + "   onAdSecondQuartile: "));
			}
			
			if (prop >= 0.75
					&& adPlayStatus == AD_PLAY_STATUS.STATUS_SECOND_QUARTILE) {
				mAdsClient.onThirdQuartile(currentAdid);
				adPlayStatus = AD_PLAY_STATUS.STATUS_THIRD_QUARTILE;
				AppLog.log("jdoe", "AdsPlayerMidAdController", (Object) ("贴片广告" + "  adid : "
						+ currentAdid + "   onAdThirdQuartile: "));
			}
			if (allTime - lastTime <= 1
					&& adPlayStatus == AD_PLAY_STATUS.STATUS_THIRD_QUARTILE) {
				mAdsClient.onAdStop(currentAdid);
				adPlayStatus = AD_PLAY_STATUS.STATUS_COMPLETED;
				AppLog.log("jdoe", "AdsPlayerMidAdController", (Object) ("贴片广告" + "  adid : "
						+ currentAdid + "   onAdCompleted: "));
			}
		}
	}

	public void sendAdPingBacks() {
		if (mAdsClient != null) {
			AppLog.log("asmith", this.getClass().getName()
                    + "::sendAdPingBacks");
			mAdsClient.sendPingback();
		}

	}
}
