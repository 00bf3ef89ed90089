/*
 * Decides whether an ad slot may be shown and records ad show and click statistics. It combines
 * the global ad server's appear rate, the comma-separated slot list in the global init data, and
 * an injected IAdControl that supplies the ad switch, the PPS game switch and the active ad
 * channel. The instance comes from a lazily created singleton, and setIAdControl must be called
 * before any method that consults mIAdControl. The SLOTID_ integers identify locations, while the
 * SHOWAD_ strings are the same numbers as text, matched against the slot list.
 */
package org.velreren.android.video.controllerlayer.ad;

import android.app.Activity;
import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.AdServer;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.StatisticsUtil;

public class AdController {
    /**
     * Created once by getInstance and kept for the life of the process, together with the first
     * Context passed in.
     */
    protected static AdController _instance = null;
    /**
     * Supplies every runtime switch used here, and stays null until setIAdControl is called.
     */
    private IAdControl mIAdControl;
    private Context mContext = null;

    public final static int SLOTID_INDEX_PAGE = 1; // 首页
    public final static int SLOTID_MYQY_PAGE = 2; // 我的页
    public final static int SLOTID_INDEX_PAGE_FLOATING = 20; // 首页悬浮
    public final static int SLOTID_INDEX_PAGE_BOTTOM = 22; // 首页信息流-底部
    public final static int SLOTID_INDEX_PAGE_DIALOG = 23; // 首页dialog广告
    public final static int SLOTID_INDEX_PAGE_TOP = 34; // 首页顶部通栏
    public static final int SLOTID_MYQY_PAGE_APP_AD = 40; // "我的"应用中心广告位
    public static final int SLOTID_INDEX_PPS_GAME_LIST_PAGE = 29; // PPS游戏列表页
    public static final int SLOTID_INDEX_PPS_GAME_FOCUS_PAGE = 30; // PPS游戏大图轮播(首页PPS游戏tab大图轮播)

    public final static String SHOWAD_ID_INDEX_PAGE = "1"; // 首页
    public final static String SHOWAD_ID_MYQY_PAGE = "2"; // 我的页
    public final static String SHOWAD_ID_INDEX_PAGE_FLOATING = "20"; // 首页悬浮
    public final static String SHOWAD_ID_INDEX_PAGE_BOTTOM = "22"; // 首页信息流-底部
    public final static String SHOWAD_ID_INDEX_PAGE_DIALOG = "23"; // 首页dialog广告
    public final static String SHOWAD_ID_INDEX_PAGE_TOP = "34"; // 首页顶部通栏
    public final static String SHOWAD_INDEX_PPS_GAME_FOCUS_PAGE = "30"; // PPS游戏大图轮播
    public static final String SHOWAD_ID_MYQY_APP_AD = "40"; // "我的"应用中心广告位
    public static final String SHOWAD_INDEX_PPS_GAME_LIST_PAGE = "29"; // PPS游戏列表页
    public static final String SHOWAD_ID_TAOBAO_AD = "43";// 我的页购物广告
    public static final int CARTOON_SLOTID_MYQY_PAGE = 38; // 动漫页流量广告位id
    public static final int CARTOON_SLOTID_INDEX_PAGE = 37; // 动漫首页流量广告位id

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; calls after
     * the first ignore their context argument.
     */
    public static synchronized AdController getInstance(Context context) {
        if (_instance == null) {
            _instance = new AdController(context);
        }
        return _instance;
    }

    public void setIAdControl(IAdControl iAdControl){
        mIAdControl = iAdControl;
    }

    public AdController(Context context) {
        mContext = context;
    }

    /**
     * Replaces any existing ad server with a fresh AdServer, so the appear rate falls back to
     * whatever that new object holds.
     */
    public void init() {
        QYVedioLib.mInitApp.mAdServer = new AdServer();
        DebugLog.log("ad_log", "AdController", "no sharedPref : "
                + QYVedioLib.mInitApp.mAdServer.toString());
    }

    /**
     * Uses the server's appear rate when init data and server exist, and otherwise
     * AdServer.AD_DEFAULT_RATE. It returns false when ads are switched off, the rate is zero or
     * below, or the location is not positive. Any channel other than QYAD or TECENT also returns
     * false.
     */
    public boolean isShowAdSlotView(int locationID, Object... showAdIds) {
        int mRate = AdServer.AD_DEFAULT_RATE;
        if (QYVedioLib.mInitApp != null && QYVedioLib.mInitApp.mAdServer != null) {
            mRate = QYVedioLib.mInitApp.mAdServer.appearRate;
        }

        DebugLog.log("ad_log", "AdController", "is ad show? [Constants.AD = " + mIAdControl.isShowAd() + ", mRate = " + mRate
                + "]");

        if (!mIAdControl.isShowAd() || mRate <= 0 || locationID <= 0) {
            return false;
        }

        switch (mIAdControl.getAdChannel()) {
        case QYAD:
            boolean showAd = false;
            String adId = "";
            // Only the first extra argument is read, through toString, and an empty or missing
            // array leaves the id empty, which counts as an ungated slot.
            if (!StringUtils.isEmptyArray(showAdIds))
                adId = showAdIds[0].toString();

            // Only the floating, bottom and top ids must appear in the slot list. For example,
            // with slots "20,34" an id of "22" yields false, while an id of "23" yields true with
            // no lookup.
            if (SHOWAD_ID_INDEX_PAGE_FLOATING.equals(adId) || SHOWAD_ID_INDEX_PAGE_BOTTOM.equals(adId)
                    || SHOWAD_ID_INDEX_PAGE_TOP.equals(adId)) {
                showAd = isShowAdSlotViewByShowadId(adId);
            } else {
                showAd = true;
            }
            showAd = showAd && mIAdControl.isShowAd();
            return showAd;
        case TECENT:
            // Under this channel the index page location 1 never shows an ad, and no statistic is
            // sent for it.
            if (locationID == SLOTID_INDEX_PAGE) {
                DebugLog.log("ad_log", "AdController", "location is index, TECENT not show ad");
                return false;
            }

            // mRate is already known to be positive here, so the value passed is always 2.
            StatisticsUtil.statistics(StatisticsUtil.Type.AD, 0, mContext, "", null, mRate > 0 ? 2 : 0, locationID, 1);
            return true;
        }
        return false;
    }

    /**
     * 判断是否展示PPS游戏
     */
    public boolean isShowPPSGameView() {
        if (!mIAdControl.isShowAd()) {
            return false;
        }

        if (mIAdControl.isShowPPSGAME()) {
            return true;
        }

        return false;

    }

    /**
     * Only QYAD clicks with a positive location send a statistic, with 1 and a trailing 2 where
     * the show path sends 2 and 1. TECENT and other channels return without recording.
     */
    public void clickAdSlotView(Activity activity, int locationID, Object... showAdIds) {
        if (locationID > 0) {
            switch (mIAdControl.getAdChannel()) {
            case TECENT:
                return;
            case QYAD:
                StatisticsUtil.statistics(StatisticsUtil.Type.AD, 0, activity, "", null, 1, locationID, 2);
                break;
            default:
                return;
            }

        }
    }

    /**
     * Passes straight through to IAdControl, with no channel or location checks.
     */
    public void clickADsNewTopSwitch(Activity activity, String adId, Object... showAdIds) {
        mIAdControl.newAdsTopSwitch(activity,adId,showAdIds);
    }

    /**
     * 判断是否有某个广告，
     * @param showADId 目前支持的是 顶部，底部，首页悬浮
     * @return
     */
    public boolean isShowAdSlotViewByShowadId(String showADId)
    {
        boolean isShowTopADs=false;

        if (StringUtils.isEmpty(showADId))
        {
            return isShowTopADs;
        }
        // Matching is exact, without trimming. With slots "20, 34", the id "34" is not found
        // because the split part is " 34".
        if (QYVedioLib.mInitApp!=null&&( !StringUtils.isEmpty(QYVedioLib.mInitApp.slots)) )
        {
            String[] mShowAdIds=QYVedioLib.mInitApp.slots.split(",");
            if (mShowAdIds!=null)
            {

                for (int i = 0; i < mShowAdIds.length; i++)
                {
                    if (showADId.equals(mShowAdIds[i]))
                    {
                        isShowTopADs= true;
                        break;
                    }
                }

            }

        }
        return isShowTopADs;

    }




}
