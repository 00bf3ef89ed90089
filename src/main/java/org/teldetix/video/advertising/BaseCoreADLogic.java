/*
 * Coordinates video advertising for one playback: it routes ad-event callbacks to the album, pause
 * or corner (cue-point) ad controllers, loads pre-roll and mid-roll slot data, tracks how long the
 * current ad has played, and fetches pause and cue-point ads through background tasks. The
 * expected order is initAdController, then initAdData, then repeated updataPreTime or
 * updataMidTime calls during playback, whose results feed the completion checks, deliverData and
 * getUIShowTime, and finally reset, resetAd or clear. State shared across these calls is the
 * millisecond pair mAdsPreTime and mCurrentAdsPlayTime plus the controllers. Codes 8801 and 8802
 * select the pre-roll path (slot type 1) and the mid-roll path (slot type 2).
 */
package org.teldetix.video.advertising;

import android.os.Handler;
import android.text.TextUtils;

import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;

import java.util.List;

import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.PlaySessionState;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.BufferMonitor;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.ui.model.AD;
import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceAdCuePointTask;
import org.velreren.android.corejar.thread.impl.IfacePauseAdTask;
import org.velreren.android.corejar.utils.ADConstants;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

/**
 * The client, pause and cue-point controllers exist from construction, while the two player
 * controllers stay null until initAdController runs.
 */
public class BaseCoreADLogic extends AbsADLogic {

    /**
     * Null until initAdController; init, initAdOnGetAlbum, deliverData, reset and the 8801 branch
     * of getCurrentAds dereference it without a check.
     */
    private AdsPlayerController mAdsPlayerController;
    /**
     * Null until initAdController; several getters check for null, but deliverData, reset,
     * checkMidAdCompletion and getUIShowTime do not.
     */
    private AdsPlayerMidAdController mAdsPlayerMidAdController;
    /**
     * Last model built by getCurrentAds; it keeps its old value when that method gets a code other
     * than 8801 or 8802.
     */
    private AdsModel mCurrentAdsModel;
    AdsClientController mAdsClientController = new AdsClientController();
    AdsPauseController mAdsPauseController = new AdsPauseController();
    AdsCuePointController mAdsCuePointController = new AdsCuePointController();

    /**
     * Milliseconds. init sets it from the player controller's pre-roll time in seconds times 1000,
     * and reset sets it to zero.
     */
    private int mAdsPreTime;//前贴总时长

    /**
     * Milliseconds, written by updataPreTime and updataMidTime; divided by 1000 wherever it is
     * compared with slot times in seconds.
     */
    private int mCurrentAdsPlayTime;// 当前广告播放时长

    /**
     * 方法功能描述: 构造方法
     * [param:]
     * [返回: ]
     */
    public BaseCoreADLogic() {
        // 获取广告SDK版本号，并赋值给QYVideoLib中的adVersionForBigCore
        if (!StringUtils.isEmpty(mAdsClientController.getSDKVersion())) {
            // Global version fields are written only when the SDK reports a non-empty version, so
            // an empty one keeps the earlier values.
            QYVideoLib.adVersionForBigCore = mAdsClientController.getSDKVersion();
            QYVideoLib.adVersion = mAdsClientController.getSDKVersion();
        }
    }

    /*============================================== tool =================================================*/

    private void deliverCornerADbyType(ADConstants.AD_DELIVER_TYPE adDeliverType, int objectType) {
        // Corner-ad events go to the cue-point controller; only ONSTART uses objectType, and other
        // delivery types fall through with no action.
        switch (adDeliverType) {
            case FAIL:
                mAdsCuePointController.onRequestMobileServerFailed();
                break;
            case SENDPINGBACK:
                mAdsCuePointController.sendAdPingBacks();
                // The log is read from the client controller even for cue-point pingbacks, as in
                // the other two delivery methods.
                mAdsClientController.getLog();
                break;
            case ONERROR:
                mAdsCuePointController.onAdError();
                break;
            case ONSTART:
                mAdsCuePointController.onAdStarted(objectType);
                break;
            case ONCLICK:
                mAdsCuePointController.onAdClicked();
                break;
        }
    }

    /**
     * Unlike the corner and pause paths, ONERROR and ONCLICK here also forward objectType to the
     * client controller.
     */
    private void deliverGetalbumADbyType(ADConstants.AD_DELIVER_TYPE adDeliverType, int objectType) {
        switch (adDeliverType) {
            case FAIL:
                mAdsClientController.onRequestMobileServerFailed();
                break;
            case SENDPINGBACK:
                mAdsClientController.sendAdPingBacks();
                mAdsClientController.getLog();
                break;
            case ONERROR:
                mAdsClientController.onAdError(objectType);
                break;
            case ONSTART:
                mAdsClientController.onAdStarted(objectType);
                break;
            case ONCLICK:
                mAdsClientController.onAdClicked(objectType);
                break;
        }
    }

    /**
     * 方法功能描述: 根据数据传递类型及状态  处理暂停广告相关逻辑
     * [param:
     * adDeliverType 数据传递类型
     * objectType 数据传递状态]
     * [返回: ]
     */
    private void deliverPauseADbyType(ADConstants.AD_DELIVER_TYPE adDeliverType, int objectType) {
        switch (adDeliverType) {
            case FAIL:
                mAdsPauseController.onRequestMobileServerFailed();
                break;
            case SENDPINGBACK:
                mAdsPauseController.sendAdPingBacks();
                // As for corner ads, the log after pause pingbacks comes from the client
                // controller, not the pause controller.
                mAdsClientController.getLog();
                break;
            case ONERROR:
                mAdsPauseController.onAdError();
                break;
            case ONSTART:
                mAdsPauseController.onAdStarted(objectType);
                break;
            case ONCLICK:
                mAdsPauseController.onAdClicked();
                break;
        }
    }

    /**
     * 方法功能描述: 取区分广告数据，并进行相关数据初始化工作
     * [param: ]
     * [返回: ]   是否有广告
     */
    private boolean initAdOnGetAlbum() {
        // Precondition: initAdController must already have run, because mAdsPlayerController and
        // mAdsPlayerMidAdController are dereferenced below.
        boolean hasAD = false;

        PlayExtraObject extraObject = VideoPlayer.getInstance().playExtra;

        // If playExtra, its T object or its A object is null, nothing is fed to the controllers
        // and the method reports no ad.
        if (extraObject != null && extraObject.getT() != null && extraObject.getA() != null) {
            // Numeric ids become strings by concatenation with an empty string before the ad
            // string is parsed.
            mAdsClientController.onRequestMobileServerSucceededWithAdData(extraObject.getT().ad_str,
                    extraObject.getT()._id + "", extraObject.getT()._v, extraObject.getA()._cid + "");
            // Slots are fetched before the two player controllers are initialized, so their init
            // sees the parsed schedule.
            mAdsClientController.getFutureSlots();

            mAdsPlayerController.init();
            mAdsPlayerMidAdController.init();

            // When the session is already complete, the controllers are still initialized, but
            // hasAD stays false and the play flags are left as they were.
            if (!PlaybackSession.getInstance().getComplete()) {
                //存在广告切片，或存在正片地址
                if ((mAdsClientController.getSlotSchedules() != null && mAdsClientController.getSlotSchedules().size() > 0)
                        || !StringUtils.isEmpty(mAdsClientController.getFinalUrl())) {
                    // An ad is reported when either slot schedules exist or a final URL is
                    // present, even if neither pre-roll nor mid-roll slots are found.
                    hasAD = true;

                    // A non-empty list of slot type 1 turns on the pre-roll flag, and a non-empty
                    // list of type 2 turns on the mid-roll flag.
                    boolean isPlayPreAD
                            = (mAdsClientController.getSlotsByType(1) != null && mAdsClientController.getSlotsByType(1).size() > 0);
                    boolean isPlayMidAD
                            = (mAdsClientController.getSlotsByType(2) != null && mAdsClientController.getSlotsByType(2).size() > 0);

                    mAdsClientController.setPlayADStats(1, isPlayPreAD);
                    mAdsClientController.setPlayADStats(2, isPlayMidAD);
                    // Loads the pre-roll total and zeroes the played time, so completion checks
                    // start fresh for this video.
                    init();
                }
            }
        }

        return hasAD;
    }

    /**
     * 方法功能描述: 检测广告buffer状态
     * [param: ]
     * [返回: ]
     */
    public void checkAdsBufferStatus() {
        // Hands the current player position to the buffer monitor; the monitor decides what the
        // position means.
        BufferMonitor.getInstance().onPositionChanged(VideoPlayer.getInstance().getPlayerPosition());
    }


    /**
     * 方法功能描述: 判断是否是贴片广告完毕
     * [param: ]
     * [返回: ]
     */
    public boolean checkMidAdCompletion() {
        AppLog.info("qiyippsplay", "判断是否是中插广告时  播放时间");
        // Only in the two TS play modes can this report "not finished", and only when the mid
        // controller returns -200 for the played seconds. For example, 12345 ms becomes second 12;
        // any other mode counts as finished.
        if ((PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS || PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS_HARDWARE)
                && mAdsPlayerMidAdController.checkIsPlayAd(mCurrentAdsPlayTime / 1000) == -200) {
            AppLog.warn("adtrace", "AdsPlayerMidAdController", "中贴 mCurrentAdsPlayTimeForMid : " + mCurrentAdsPlayTime + "中贴没有播放完毕");
            return false;
        } else {
            AppLog.warn("adtrace", "AdsPlayerMidAdController", "中贴mCurrentAdsPlayTimeForMid : " + mCurrentAdsPlayTime + "中贴播放完毕");
            return true;
        }
    }

    /**
     * 方法功能描述: 判断前贴是否播放完毕
     * [param: ]
     * [返回: ]
     */
    public boolean checkPreAdCompletion() {

        // Both values are milliseconds. Before init or after reset both are 0, so this returns
        // true.
        if (mCurrentAdsPlayTime >= mAdsPreTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 方法功能描述: 清除数据
     * [param: ]
     * [返回: ]
     */
    public void clear() {
        // Both play flags are turned off after the client controller clears its data, so
        // getAdStauts reports false for both types afterwards.
        if (mAdsClientController != null) {
            mAdsClientController.clear();
            mAdsClientController.setPlayADStats(1, false);
            mAdsClientController.setPlayADStats(2, false);
        }

        if (mAdsPlayerController != null) {
            mAdsPlayerController.clear();
        }

        if (mAdsPlayerMidAdController != null) {
            mAdsPlayerMidAdController.clear();
        }
    }

    /**
     * 方法功能描述: 处理广告数据回调
     * [param:
     * adType 广告请求类型
     * adDeliverType 数据传递类型
     * detailUrl url信息
     * adPos 传递一部分特殊数据
     * object 传递一部分特殊数据]
     * [返回: ]
     */
    public void deliverAD(ADConstants.GET_AD_POSTION adType, ADConstants.AD_DELIVER_TYPE adDeliverType, String detailUrl, int adPos, int object, Object... data) {
        // adPos, not object, reaches the per-controller handlers as objectType; positions other
        // than the three listed do nothing.
        switch (adType) {
            case GET_AD_GETALBUM: //正常分集逻辑
                deliverGetalbumADbyType(adDeliverType, adPos);
                break;
            case GET_AD_PAUSE: //暂停广告
                deliverPauseADbyType(adDeliverType, adPos);
                break;
            case GET_AD_CUEPOINT: //角标广告
                deliverCornerADbyType(adDeliverType, adPos);
                break;
        }
    }

    /**
     * 方法功能描述: 将当前广告播放时间发送给对应控制器
     * [param: ]
     * [返回: ]
     */
    public void deliverData(int adT) {
        // Pre-roll time goes out as whole seconds minus one, and mid-roll time without the offset.
        // For example, 5999 ms sends 4 and 5 respectively; other codes send nothing.
        if (adT == 8801) {
            mAdsPlayerController.updateCurrentTime(mCurrentAdsPlayTime / 1000 - 1);
        } else if (adT == 8802) {
            mAdsPlayerMidAdController.updateCurrentTime(mCurrentAdsPlayTime / 1000);
        }
    }

    /**
     * 方法功能描述: 获取广告列表
     * [param: ]
     * [返回: ]
     */
    public List<AD> getAdList() {
        // No null check is needed, since mAdsClientController is assigned at construction.
        return mAdsClientController.getAdList();
    }

    /**
     * 方法功能描述: 获取指定类型的广告排期
     * [param: ]
     * [返回: ]
     */
    public List<AdInfo> getAdSchedules(int adType) {
        // Returns null only if the client controller has been set to null.
        if (mAdsClientController != null) {
            return mAdsClientController.getAdSchedules(adType);
        } else
            return null;
    }

    /**
     * 方法功能描述: 根据对应广告type获取对应的广告状态
     * [param: adType]
     * [返回: ]
     */
    public boolean getAdStauts(int adType) {
        // 8801 reads flag 1 and 8802 reads flag 2; any other code is reported as false.
        if (adType == 8801) {
            return mAdsClientController.isPlayAD(1);
        } else if (adType == 8802) {
            return mAdsClientController.isPlayAD(2);
        }
        return false;
    }

    /**
     * 方法功能描述: 获取广告总时长
     * [param: adType   广告类型
     *
     * videoTime     中贴广告时用于计算总时长的时间
     * ]
     * [return: 广告总时长]
     */
    public int getAdTotal(int adType, int videoTime) {
        // Unknown codes return 0. The mid-roll total also returns 0 while the mid controller is
        // not yet created.
        int time = 0;

        if (adType == 8800) {
            time = mAdsClientController.getTotalTime();
            AppLog.verbose("qiyippsplay", "广告模块 当前视频广告总时长为 ： " + videoTime);
        } else if (adType == 8801) {
            time = mAdsClientController.getPreAdTotalTime();
            AppLog.verbose("qiyippsplay", "广告模块 当前视频前贴广告总时长为 ： " + videoTime);
        } else if (adType == 8802) {
            if (mAdsPlayerMidAdController != null) {
                time = mAdsPlayerMidAdController.getAdTotalTime(videoTime);
            }
            AppLog.verbose("qiyippsplay", "广告模块 当前视频中贴广告总时长为 ： " + videoTime);
        }
        return time;
    }

    /**
     * 方法功能描述: 转换AdInfo至Adsmodel
     * [param: info
     * ad_type]
     * [返回: ]
     */
    public AdsModel getAdsModel(AdInfo info, int ad_type) {
        // A null info gives a null model. Otherwise the slot index becomes ad_id and the click
        // type, click URL and app id are copied over.
        if (info == null) {
            return null;
        } else {
            AdsModel mAdsModel = new AdsModel();
            mAdsModel.ad_type = ad_type;
            mAdsModel.ad_id = info.getSlotIndex();
            mAdsModel.ad_onclick_type = info.getAdType();
            mAdsModel.ad_onclick_url = info.getUrl();
            mAdsModel.ad_app_qipu_id = info.getQipuid();
            return mAdsModel;
        }
    }

    /**
     * 方法功能描述: 通过时间获得相应的角标广告数据
     * [param: ]
     * [返回: ]
     */
    public CuePoint getCuePoint(int key) {
        // The key is a cue time; the result is null when there is no time list or the key is
        // absent.
        CuePoint mCuePoint = null;
        if (mAdsClientController.getCupTimeList() != null) {
            mCuePoint = mAdsClientController.getCupTimeList().get(key);
        }
        return mCuePoint;
    }

    /**
     * 方法功能描述: 获取广告请求数组
     * [param: ]
     * [返回: ]
     */
    public List<AdInfo> getCupidAdList() {
        // Asks the client controller for its list with argument 1, unlike getAdList, which calls
        // the overload with no argument.
        return mAdsClientController.getAdList(1);
    }

    /**
     * 方法功能描述: 获取当前展示的广告
     * [param: ]
     * [返回: ]
     */
    public AdsModel getCurrentAds(int adType) {
        // A null current ad from the controller yields a null model, which replaces the cached
        // one.
        if (adType == 8801) {
            mCurrentAdsModel = getAdsModel(mAdsPlayerController.getCurrentCupidAd(), 8801);
        } else if (adType == 8802) {
            mCurrentAdsModel = getAdsModel(mAdsPlayerMidAdController.getCurrentCupidAd(), 8802);
        }
        return mCurrentAdsModel;
    }

    public PlayerMidAdSlot getCurrentMidAd() {
        if (mAdsPlayerMidAdController != null) {
            return mAdsPlayerMidAdController.getCurrentPlayerMidAdSlot();
        } else {
            return null;
        }
    }

    /**
     * 方法功能描述: 判断当前是否该播放广告
     * [param: ]
     * [返回: -200播放广告   0不播放广告  -201 广告播放完毕]
     */
    public int getMidAdInfo(int currentTime) {
        // Defaults to -201 when the mid controller does not exist yet; currentTime in milliseconds
        // is cut to whole seconds, for example 61500 becomes 61.
        int result = -201;
        if (mAdsPlayerMidAdController != null) {
            result = mAdsPlayerMidAdController.checkIsPlayAd(currentTime / 1000);
        }

        return result;
    }

    /**
     * 方法功能描述: 获取当前时间对应的中贴切片
     * [param: ]
     * [返回: ]
     */
    public PlayerMidAdSlot getMidAdSlot_By_withAdTime(int currentTime) {
        // Unlike getMidAdInfo, currentTime is passed through without dividing by 1000.
        if (mAdsPlayerMidAdController != null) {
            return mAdsPlayerMidAdController.getSlotEndTime(currentTime);
        } else {
            return null;
        }
    }

    /**
     * 方法功能描述: 含广告播放时间转换为不含广告播放时间，当前恒返回0
     * [param: ]
     * [返回: ]
     */
    public int getMidAdTime_Switch_withAdTime_To_withoutAdTime(final int time) {
        int result = 0;
        return result;
    }

    public int getMidAdTime_Switch_withoutAdTime_To_withAdTime(final int time) {
        int result = 0;
        if (mAdsPlayerMidAdController != null) {

            // Returns 0 until initAdController has created the mid controller.
            result = mAdsPlayerMidAdController.getSlotDuration(time);
        }

        return result;
    }

    public String getPlayURLWithAD() {
        // The URL comes from the client controller as is and may be empty before ad data is
        // loaded.
        String mUrl = mAdsClientController.getFinalUrl();
        AppLog.info("qiyippsplay", "非大播放内核广告模块 当前播放地址（包含广告） ： " + mUrl);
        return mUrl;
    }

    /**
     * 方法功能描述: 根据广告类型获得相应的广告切片
     * [param: ]
     * [返回: ]
     */
    public List<AdSlotInfo> getSlotsByType(int adType) {
        // Slot type 1 is pre-roll and 2 is mid-roll, matching the types read in initAdOnGetAlbum.
        if (mAdsClientController != null) {
            return mAdsClientController.getSlotsByType(adType);
        } else {
            return null;
        }
    }

    /**
     * 方法功能描述: 获取当前广告需要播放剩余时间
     * [param: adType 广告的类型]
     * [返回: 剩余秒数]
     */
    public int getUIShowTime(int adType) {
        // Defaults to 1 second, which is also the pre-roll result once the played time reaches the
        // total.
        int time = 1;

        if (adType == 8801) {
            if (mAdsPreTime > mCurrentAdsPlayTime) {
                // Integer seconds plus one. For example, total 15000 and played 4500 gives 15 - 4
                // + 1 = 12.
                time = mAdsPreTime / 1000 - mCurrentAdsPlayTime / 1000 + 1;
            }
        } else if (adType == 8802) {
            // Needs a current mid slot, since it is dereferenced. For example, endtime 40 and
            // played 33500 gives 40 - 33 = 7.
            time = mAdsPlayerMidAdController.getCurrentPlayerMidAdSlot().endtime - mCurrentAdsPlayTime / 1000;
        }

        return time;
    }

    /**
     * 方法功能描述: 初始化广告数据
     * [param: ]
     * [返回: ]
     */
    public void init() {

        // getAdsPreTime is in seconds; the same millisecond value goes to
        // PlaybackStats.setErrorCount and to mAdsPreTime.
        PlaybackStats.getInstance().setErrorCount(mAdsPlayerController.getAdsPreTime() * 1000);
        mAdsPreTime = mAdsPlayerController.getAdsPreTime() * 1000;
        mCurrentAdsPlayTime = 0;
    }

    /**
     * 方法功能描述: 初始化视频广告信息
     * [param:
     * ad_position:广告位置
     * albumId:专辑id]
     * [返回: ]
     */
    public void initAdController(ADConstants.GET_AD_POSTION ad_position, String albumId) {
        // Only GET_AD_GETALBUM is handled; other positions leave the player controllers unset.
        switch (ad_position) {
            case GET_AD_GETALBUM: //正常分集逻辑

                // 设置请求广告的相关参数：IMEI、播放器id和albumId
                mAdsClientController.init(
                        Utility.getIMEI(QYVideoLib.s_globalContext),
                        ADConstants.getADPlayerId(QYVideoLib.s_globalContext),
                        "" + albumId);

                // The version is read again after init, so the global fields reflect the SDK after
                // it has been set up with these parameters.
                if (!StringUtils.isEmpty(mAdsClientController.getSDKVersion())) {
                    QYVideoLib.adVersionForBigCore = mAdsClientController.getSDKVersion();
                    QYVideoLib.adVersion = mAdsClientController.getSDKVersion();
                }

                // The request is started before the player controllers are built, and both new
                // controllers share this client controller.
                mAdsClientController.onRequestMobileServer();

                // Each call replaces both player controllers, dropping any slot state they held.
                mAdsPlayerController = new AdsPlayerController(mAdsClientController);
                mAdsPlayerMidAdController = new AdsPlayerMidAdController(mAdsClientController);

                break;
        }
    }

    /**
     * 方法功能描述: 请求正常播放时的广告数据
     * [param: ]
     * [返回: ]
     */
    public boolean initAdData(ADConstants.GET_AD_POSTION putInType) {
        boolean result = false;
        // Only GET_AD_GETALBUM loads data; any other type returns false.
        switch (putInType) {
            case GET_AD_GETALBUM: //正常分集逻辑
                result = initAdOnGetAlbum();
                break;
        }
        return result;
    }

    /**
     * 方法功能描述: 当前时间是否应该召唤角标广告数据
     * [param: ]
     * [返回: ]
     */
    public boolean isTimeToShowCuePoint(int cupTime) {

        // Needs an exact key match, so a cue time is shown only on the exact value stored in the
        // list.
        if (mAdsClientController.getCupTimeList() != null &&
                mAdsClientController.getCupTimeList().containsKey(cupTime)) {

            return true;
        }

        return false;
    }

    /**
     * 方法功能描述: 角标数据获取回调，空实现
     * [param: ]
     * [返回: ]
     */
    public void onCuePointFetched(String cuePointXML) {
    }

    /**
     * 方法功能描述: 角标时间列表获取回调，空实现
     * [param: ]
     * [返回: ]
     */
    public void onCuePointTimeListFetched(String timeListXML) {

    }

    /**
     * 方法功能描述: 添加角标广告数据
     * [param: ]
     * [返回: ]
     */
    public void putCuePoint(int cupTime, CuePoint cupPoint) {
        // Does nothing when the client controller has no cue time list.
        if (mAdsClientController.getCupTimeList() != null) {
            mAdsClientController.getCupTimeList().put(cupTime, cupPoint);
        }
    }

    /**
     * 方法功能描述: 请求角标广告数据
     * [param: ]
     * [返回: ]
     */
    public void requestCuePoint(int cupTime) {

        // Requests are skipped while paused or when cupTime is not a key in the list.
        if (!PlaySessionState.getInstance().isPaused() &&
                mAdsClientController.getCupTimeList() != null &&
                mAdsClientController.getCupTimeList().containsKey(cupTime)) {

            CuePoint point = mAdsClientController.getCupTimeList().get(cupTime);

            // The isGet flag keeps each cue time from being requested more than once.
            if (point != null && !point.isGet()) { //尚未获取过该角标数据


                AppLog.debug("qiyippsplay", "角标广告  : " + cupTime + " 开始获取该角标数据");
                // The flag is set before the async task starts, so repeat calls while the request
                // is in flight are skipped; it stays set even if the request later fails.
                point.setGet(true);
                mAdsClientController.getCupTimeList().put(cupTime, point);

                // Precondition: playExtra and its A object must be non-null here and in the task
                // arguments below, which also dereference T.
                mAdsCuePointController.init(Utility.getIMEI(QYVideoLib.s_globalContext),
                        ADConstants.getADPlayerId(QYVideoLib.s_globalContext),
                        VideoPlayer.getInstance().playExtra.getA()._id);

                // The controller is told a request is starting before the task is launched.
                mAdsCuePointController.onRequestMobileServer();
                IfaceAdCuePointTask mDataTask = new IfaceAdCuePointTask();
                // Among the task arguments, cupTime - 10 is sent as the request time; for example,
                // a cue time of 300 sends 290. Missing R, D or A objects fall back to "" or 0.
                mDataTask.todo(QYVideoLib.s_globalContext,
                        "IfaceAdCuePointTask",
                        new IDataTask.AbsOnAnyTimeCallBack() {

                            /***
                             * 请求服务器失败
                             */
                            @Override
                            public void onNetWorkException(Object... result) {
                                AppLog.debug("qiyippsplay", "角标广告  :  获取数据失败  : 网络异常");
                            }


                            @Override
                            public void onPostExecuteCallBack(Object... result) {

                                // Success needs a non-empty first result that is not the literal
                                // "error".
                                if (!StringUtils.isEmptyArray(result, 1) && !StringUtils.isEmpty((String) result[0])
                                        && !((String) result[0]).equals("error")) {

                                    AppLog.debug("qiyippsplay", "角标广告  : " + cupTime + " 获取数据成功");

                                    // When T, R and A are present their ids are passed; otherwise
                                    // all three ids go as empty strings.
                                    if (VideoPlayer.getInstance().playExtra != null &&
                                            VideoPlayer.getInstance().playExtra.getT() != null &&
                                            VideoPlayer.getInstance().playExtra.getR() != null &&
                                            VideoPlayer.getInstance().playExtra.getA() != null) {

                                        mAdsCuePointController.onRequestMobileServerSucceededWithAdData((String) result[0],
                                                VideoPlayer.getInstance().playExtra.getT()._id + "",
                                                VideoPlayer.getInstance().playExtra.getR()._v,
                                                VideoPlayer.getInstance().playExtra.getA()._cid + "");
                                        AppLog.debug("qiyippsplay", "角标广告  onRequestMobileServerSucceededWithAdData() 有aid,vid,tid数据");
                                    } else {
                                        mAdsCuePointController.onRequestMobileServerSucceededWithAdData((String) result[0],
                                                "",
                                                "",
                                                "");

                                        AppLog.debug("qiyippsplay", "角标广告  onRequestMobileServerSucceededWithAdData() 无aid,vid,tid数据");
                                    }

                                    // Replaces the placeholder entry for cupTime with the parsed
                                    // cue point, which getCuePoint then returns.
                                    CuePoint mCuePoint = mAdsCuePointController.getCuePoint();
                                    mAdsClientController.getCupTimeList().put(cupTime, mCuePoint);
                                } else if (!StringUtils.isEmptyArray(result, 1)) {

                                    // A non-empty result that failed the checks above is reported
                                    // as a failed request and followed by pingbacks.
                                    AppLog.debug("qiyippsplay", "角标广告  : " + cupTime + " 获取数据失败 ： 数据为空");
                                    mAdsCuePointController.onRequestMobileServerFailed();
                                    mAdsCuePointController.sendAdPingBacks();
                                }
                            }

                        },
                        VideoPlayer.getInstance().playExtra.getT()._id,
                        VideoPlayer.getInstance().playExtra.ifNullRObject() ? "" : VideoPlayer.getInstance().playExtra.getR()._v,
                        PlaybackSession.getInstance().getConfigValue(),
                        VideoPlayer.getInstance().playExtra.getA()._id + "",
                        VideoPlayer.getInstance().playExtra.getA()._cid + "",
                        mAdsCuePointController.getSDKVersion(),
                        VideoPlayer.getInstance().playExtra.getT()._dn,
                        PlayerConfig.getInstance().getRetry(),
                        PlayerConfig.getInstance().getErrorCode(),
                        cupTime - 10,
                        VideoPlayer.getInstance().playExtra.ifNullDObject() ? 0 : 1,
                        VideoPlayer.getInstance().playExtra.ifNullAObject() ? 0 : VideoPlayer.getInstance().playExtra.getA().is_pps,
                        VideoPlayer.getInstance().playExtra.ifNullAObject() ? 0 : VideoPlayer.getInstance().playExtra.getA().cupid_ut);
            } else {
                // Reached when the entry is null or has already been fetched.
                AppLog.debug("qiyippsplay", "角标广告  : " + cupTime + " 对象不存在或者已获取到该角标数据");
            }
        }
    }

    /**
     * 方法功能描述: 请求暂停广告数据
     * [param: ]
     * [返回: ]
     */
    public void requestPauseAd(final Handler mHandler) {
        // Destroy comes before init, so data from an earlier pause request does not carry into
        // this one.
        mAdsPauseController.destroy();
        mAdsPauseController.init(Utility.getIMEI(QYVideoLib.s_globalContext),
                ADConstants.getADPlayerId(QYVideoLib.s_globalContext),
                VideoPlayer.getInstance().playExtra.getA()._id);

        // Marks the request as started before the task is launched, as for cue points.
        mAdsPauseController.onRequestMobileServer();

        AppLog.info("qiyippsplay", "请求暂停广告");

        IfacePauseAdTask mDataTask = new IfacePauseAdTask();

        // Precondition: playExtra with non-null T and A, which the arguments below dereference
        // without checks.
        mDataTask.todo(QYVideoLib.s_globalContext,
                getClass().getSimpleName(),
                new IDataTask.AbsOnAnyTimeCallBack() {

                    @Override
                    public void onNetWorkException(Object... result) {
                        AppLog.info("qiyippsplay", "网络错误");
                    }


                    @Override
                    public void onPostExecuteCallBack(Object... result) {
                        AppLog.info("qiyippsplay", "广告服务器返回数据");
                        // Same acceptance test as for cue points: a non-empty first string that is
                        // not "error".
                        if (!StringUtils.isEmptyArray(result) && !StringUtils.isEmpty((String) result[0])
                                && !((String) result[0]).equals("error")) {

                            if (VideoPlayer.getInstance().playExtra != null &&
                                    VideoPlayer.getInstance().playExtra.getT() != null &&
                                    VideoPlayer.getInstance().playExtra.getR() != null &&
                                    VideoPlayer.getInstance().playExtra.getA() != null) {
                                mAdsPauseController.onRequestMobileServerSucceededWithAdData((String) result[0],
                                        VideoPlayer.getInstance().playExtra.getT()._id + "",
                                        VideoPlayer.getInstance().playExtra.getR()._v,
                                        VideoPlayer.getInstance().playExtra.getA()._cid + "");
                                AppLog.verbose("adtrace", "AdsPlayerMidAdController", (Object) "暂停广告  onRequestMobileServerSucceededWithAdData() 有aid,vid,tid数据");
                            } else {
                                mAdsPauseController.onRequestMobileServerSucceededWithAdData((String) result[0], "", "", "");
                                AppLog.verbose("adtrace", "AdsPlayerMidAdController", (Object) "暂停广告  onRequestMobileServerSucceededWithAdData() 无aid,vid,tid数据");
                            }
                            // Must run after the ad data is parsed and before getCurrentCupidAd
                            // and getCreativeUrl are read below.
                            mAdsPauseController.initAdsImageControllerData();

                            // With no current ad, only pingbacks are sent and the handler gets no
                            // message.
                            if (mAdsPauseController.getCurrentCupidAd() == null) {
                                AppLog.verbose("adtrace", "AdsPlayerMidAdController", (Object) "暂停广告  当前暂停广告贴片为空");
                                mAdsPauseController.sendAdPingBacks();
                            } else {
                                AdsModel mAdsModel = new AdsModel();
                                // An empty creative URL also ends in pingbacks only.
                                mAdsModel.ad_url = mAdsPauseController.getCreativeUrl("url");

                                if (StringUtils.isEmpty(mAdsModel.ad_url)) {
                                    mAdsPauseController.sendAdPingBacks();
                                } else {
                                    // A render type of "image" gives show_type 2; an empty or any
                                    // other render type gives 4.
                                    if (!TextUtils.isEmpty(mAdsPauseController.getCreativeUrl("renderType"))
                                            && mAdsPauseController.getCreativeUrl("renderType").equals("image")) {
                                        mAdsModel.show_type = 2;
                                    } else {
                                        mAdsModel.show_type = 4;
                                    }

                                    mAdsModel.ad_onclick_url = mAdsPauseController.getCurrentCupidAd().getUrl();
                                    mAdsModel.ad_app_qipu_id = mAdsPauseController.getCurrentCupidAd().getQipuid();
                                    mAdsModel.ad_onclick_type = mAdsPauseController.getCurrentCupidAd().getAdType();
                                    // Posts message 585 carrying the model to the caller's
                                    // handler, which runs it on that handler's thread.
                                    mHandler.obtainMessage(585
                                            , mAdsModel)
                                            .sendToTarget();
                                }
                            }
                        } else {
                            // Covers an empty or "error" response: it is reported as a failed
                            // request and followed by pingbacks.
                            mAdsPauseController.onRequestMobileServerFailed();
                            mAdsPauseController.sendAdPingBacks();
                        }
                    }
                },
                VideoPlayer.getInstance().playExtra.getT()._id,
                VideoPlayer.getInstance().playExtra.ifNullRObject() ? "" : VideoPlayer.getInstance().playExtra.getR()._v,
                PlaybackSession.getInstance().getConfigValue(),
                VideoPlayer.getInstance().playExtra.getA()._id + "",
                VideoPlayer.getInstance().playExtra.getA()._cid + "",
                mAdsPauseController.getSDKVersion(),
                VideoPlayer.getInstance().playExtra.getT()._dn,
                PlayerConfig.getInstance().getRetry(),
                PlayerConfig.getInstance().getErrorCode(),
                VideoPlayer.getInstance().playExtra.ifNullDObject() ? 0 : 1,
                VideoPlayer.getInstance().playExtra.ifNullAObject() ? 0 : VideoPlayer.getInstance().playExtra.getA().is_pps,
                VideoPlayer.getInstance().playExtra.ifNullAObject() ? 0 : VideoPlayer.getInstance().playExtra.getA().cupid_ut);
    }

    /**
     * 方法功能描述: 根据类型 重置相应数据
     * [param: ]
     * [返回: ]
     */
    public void reset(int type) {
        // Other codes reset no controller, but both timers are zeroed for any code.
        if (type == 8801) {
            mAdsPlayerController.reset();
        } else if (type == 8802) {
            mAdsPlayerMidAdController.reset();
        }
        mAdsPreTime = 0;
        mCurrentAdsPlayTime = 0;
    }

    /**
     * 方法功能描述: 根据广告页面重置广告设置
     * [param: ]
     * [返回: ]
     */
    public void resetAd(int adT) {

        // Unlike reset, this clears controller data and play flags but leaves the timers alone;
        // codes other than 8800, 8801 and 8802 do nothing.
        switch (adT) {
            case 8801://前贴
                if (mAdsClientController != null) {
                    mAdsClientController.setPlayADStats(1, false);
                }

                if (mAdsPlayerController != null) {
                    mAdsPlayerController.clear();
                }

                break;

            case 8802://中插
                if (mAdsClientController != null) {
                    mAdsClientController.setPlayADStats(2, false);
                }

                if (mAdsPlayerMidAdController != null) {
                    mAdsPlayerMidAdController.clear();
                }

                break;

            case 8800://清空前贴和中插广告
                if (mAdsClientController != null) {
                    mAdsClientController.setPlayADStats(1, false);
                    mAdsClientController.setPlayADStats(2, false);
                }

                if (mAdsPlayerController != null) {
                    mAdsPlayerController.clear();
                }

                if (mAdsPlayerMidAdController != null) {
                    mAdsPlayerMidAdController.clear();
                }

                break;
        }
    }

    /**
     * 方法功能描述: 设置广告
     * [param: ]
     * [返回: ]
     */
    public void setAdStauts(int adType, boolean ad_play_statue) {
        // Codes other than 8801 and 8802 are ignored.
        if (adType == 8801) {
            mAdsClientController.setPlayADStats(1, ad_play_statue);
        } else if (adType == 8802) {
            mAdsClientController.setPlayADStats(2, ad_play_statue);
        }
    }

    /**
     * 方法功能描述: 更新中贴时间
     * [param: ]
     * [返回: ]
     */
    public void updataMidTime() {
        // The session timeout value acts as a cache of the player position. It is updated only
        // when it differs and the position is non-negative, so a negative position keeps the last
        // good value.
        int time = VideoPlayer.getInstance().getPlayerPosition();
        if (PlaybackSession.getInstance().getTimeout() != time) {
            if (time >= 0) {
                AppLog.info("qiyippsplay", "changeAdsTime 中 中贴没有结束   " + "当前播放器时长 与 记录时长不一致时 ： 赋值");
                PlaybackSession.getInstance().setTimeout(time);
            }
        }
        // For mid-roll, the played time is simply the cached position, with no buffer count or
        // offset added.
        mCurrentAdsPlayTime = (int) PlaybackSession.getInstance().getTimeout();
    }

    /**
     * 方法功能描述: 更新前贴时间
     * [param: ]
     * [返回: ]
     */
    public void updataPreTime() {
        // Same caching as in updataMidTime, but the played time below also includes the buffer
        // count.
        int time = VideoPlayer.getInstance().getPlayerPosition();
        if (PlaybackSession.getInstance().getTimeout() != time) {
            if (time >= 0) {
                PlaybackSession.getInstance().setTimeout(time);
            }
        }
        // A negative cached value means no valid position has been stored, so only the buffer
        // count is used; for example, a count of 2 gives 2000.
        if (PlaybackSession.getInstance().getTimeout() < 0) {
            mCurrentAdsPlayTime = PlaybackStats.getInstance().getBufferCount() * 1000;
        } else {
            // Adds one extra second. For example, a buffer count of 2 and a cached position of
            // 3000 give 2000 + 3000 + 1000 = 6000.
            mCurrentAdsPlayTime = (int) (PlaybackStats.getInstance().getBufferCount() * 1000 + PlaybackSession.getInstance().getTimeout() + 1000);
        }
    }
}
