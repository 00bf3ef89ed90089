/*
 * Fetches an album for the mini player and turns it into a playable address, telling the caller's
 * Handler how each step ends with the EVENT_ codes declared here. getAlbum runs GetAlbum and
 * stores the album on the VideoMiniController entity. getAlbumSuccess then takes the first two
 * episodes as current and next, and routes either to the directional-flow URL check or to
 * parsePlayURL. parsePlayURL picks a TS resource, or falls back to resolving a real MP4 address,
 * and also prepares the next episode's address. Most state lives in the VideoMiniController and
 * DirectionalFlowTools singletons, so the parse and check methods need getAlbum to have stored an
 * album in getE() first.
 */
package com.velreren.sdk.miniplay;

import android.content.Context;
import android.os.Handler;

import hessian.AgentObject;
import hessian.Tv;
import hessian._A;
import hessian._R;
import hessian._T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.realaddr.HttpUrlTask;
import org.teldetix.video.realaddr.Mp4RealAddrTask;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;
import org.velreren.android.corejar.thread.hessiantask.GetAlbum;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.DirectionalFlowTools;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * One instance per process; its fields cache an Mp4RealAddrTask and an exception-log task that
 * later requests reuse.
 */
public class AlbumMiniRequest {
    /** 获取专辑成功 */
    public static final int EVENT_GET_ALBUM_SUCCESS = 6001;
    /** 获取专辑失败 */
    public static final int EVENT_GET_ALBUM_FAILURE = 6002;
    /** 获取真实MP4地址成功 */
    public static final int EVENT_TOUCH_REAL_MP4_SUCCESS = 6003;
    /** 获取真实MP4地址失败 */
    public static final int EVENT_TOUCH_REAL_MP4_FAILURE = 6004;
    /** 播放视频 */
    public static final int EVENT_PLAY_VIDEO = 6005;
    /** 全局流量包校验码查询成功, 且播放原视频 */
    public static final int EVENT_DIRECTIONFLOW_SUCCESS = 6006;
    /** 全局流量包校验码查询成功, 但提示弹价 */
    public static final int EVENT_DIRECTIONFLOW_FAIL = 6007;
    /** 全局流量包校验码查询成功, 但播放降码率视频 */
    public static final int EVENT_DIRECTIONFLOW_LOWER = 6008;

    /**
     * Passed as the request tag to GetAlbum and to IfaceExceptionLogTask.
     */
    private static final String TAG = "AlbumRequest";

    /**
     * Created lazily by getInstance and never reset.
     */
    private static AlbumMiniRequest _instance = null;

    /**
     * Built on the first realMp4Request and reused afterwards; its paras call turns a raw callback
     * result into a play address, so callbacks check it for null before use.
     */
    private Mp4RealAddrTask mp4AddrTask;

    /**
     * Overwritten on every getVipUid call with the current value from QYVedioLib.getUserInfo.
     */
    private UserInfo mUserInfo;

    /**
     * Built on the first MP4 network failure in realMp4Request and reused afterwards.
     */
    private IfaceExceptionLogTask ifaceExceptionLogTask;

    /**
     * Synchronized so that concurrent first calls build a single instance; the Context argument is
     * not read.
     */
    public static synchronized AlbumMiniRequest getInstance(Context mContext) {
        if (AlbumMiniRequest._instance == null) {
            AlbumMiniRequest._instance = new AlbumMiniRequest();

        }
        return AlbumMiniRequest._instance;
    }

    /*****************************************************
     *
     * 请求专辑
     *
     * @param mHandler
     *            Handler
     *
     * @param album_id
     *            专辑ID
     * @param ifIgnory
     *            为true时表示下一个视频的请求, 不检查全局流量包
     * @param params
     *            可选参数: tvid, order
     ****************************************************/
    public void getAlbum(Context mContext, final Handler mHandler, final String album_id,
            final boolean ifIgnory, Object... params) {
        // params is positional: index 0 is the tvid and index 1 the order. A slot is read only
        // when StringUtils.isEmptyArray says the array is long enough, and a non-String value
        // there leaves that field null instead of failing.
        String tv_id = null, order = null;
        if (!StringUtils.isEmptyArray(params, 1)) {
            tv_id = params[0] instanceof String ? String.valueOf(params[0]) : null;
        }
        if (!StringUtils.isEmptyArray(params, 2)) {
            order = params[1] instanceof String ? String.valueOf(params[1]) : null;
        }
        // Stats may be absent here, so the request start time is recorded only when they exist.
        if (VideoMiniController.getInstance().getStat() != null) {
            VideoMiniController.getInstance().getStat().statAblumTimeOnStartRequest();
        }
        GetAlbum mHessianTask = new GetAlbum(mContext, TAG, new AbsOnAnyTimeCallBack() {

            @Override
            public void onPostExecuteCallBack(Object... objects) {
                // If the entity was cleared while the request ran, the album has nowhere to be
                // stored, so failure is reported.
                if (VideoMiniController.getInstance().getE() == null) {
                    AlbumMiniRequest.this.getAlbumFail(mHandler);
                    return;
                }
                // A result is handled only when stats exist and the callback carried an object;
                // otherwise no message is posted. Success needs response code 200, a non-null _A
                // and a non-empty tv map, and every other branch posts EVENT_GET_ALBUM_FAILURE.
                if (VideoMiniController.getInstance().getStat() != null && !StringUtils.isEmptyArray(objects)) {
                    Response rs = (Response) objects[0];
                    // The code is recorded before it is tested, so non-200 responses are counted
                    // as well.
                    VideoMiniController.getInstance().getStat().setGetAlbumResponseCode(rs.getResponseCode());
                    if (rs.getResponseCode() == 200) {
                        _A aObj = (_A) rs.getResponseData();
                        if (aObj != null && VideoMiniController.getInstance().getE() != null) {
                            if (!StringUtils.isEmptyMap(aObj.tv)) {
                                VideoMiniController.getInstance().getStat().statAblumTimeOnFinishRequest();
                                // The album must be stored before getAlbumSuccess runs, because
                                // that method reads getE().getA().tv.
                                VideoMiniController.getInstance().getE().setA(aObj);
                                getAlbumSuccess(mContext, mHandler, ifIgnory);
                            } else {
                                AlbumMiniRequest.this.getAlbumFail(mHandler);
                            }
                        } else {
                            AlbumMiniRequest.this.getAlbumFail(mHandler);
                        }
                    } else {
                        AlbumMiniRequest.this.getAlbumFail(mHandler);
                    }
                }
            }

            @Override
            public void onNetWorkException(Object... objects) {
                // Network errors end the same way as a bad response: EVENT_GET_ALBUM_FAILURE, if a
                // Handler was given.
                AlbumMiniRequest.this.getAlbumFail(mHandler);
            }

        }, Constants.SCREEN_STATUS.SCREEN_MINI);
        VideoMiniController.getInstance().getStat().setAlbumId(album_id);
        // Positional arguments to GetAlbum: album id, tvid, order, the literals "1" and "0", null,
        // and the VIP user id, which is an empty string when getVipUid finds no qualifying VIP.
        mHessianTask.execute(String.valueOf(album_id), tv_id, order, "1", "0", null, getVipUid());
    }

    /**
     * Posts success before choosing episodes, so the Handler hears of the album even if no
     * playable episode follows.
     */
    private void getAlbumSuccess(Context mContext, Handler mHandler, boolean ifIgnory) {
        if (mHandler != null) {
            mHandler.obtainMessage(EVENT_GET_ALBUM_SUCCESS).sendToTarget();
        }
        if (VideoMiniController.getInstance().getStat() != null) {
            VideoMiniController.getInstance().getStat().statSetCurrentStatusFinishRequest();
        }
        Map<String, Object> tMap = VideoMiniController.getInstance().getE().getA().tv;
        // Episodes are looked up by the Integer keys 0 and 1. A one-entry map leaves the next
        // episode null, and with no value at key 0 nothing is routed at all.
        if (!StringUtils.isEmptyMap(tMap) && tMap.get(0) != null) {
            VideoMiniController.getInstance().getE().setT((_T) tMap.get(0));
            VideoMiniController.getInstance().getStat()
                    .statTvIdOnPrepareData(VideoMiniController.getInstance().getE().getT()._id);
            VideoMiniController.getInstance().getE()
                    .setNextT(tMap.size() > 1 ? (_T) tMap.get(Integer.valueOf(1)) : null);
            // ifIgnory true (a next-video request) or a flow-package isOpen value other than 1
            // goes straight to parsePlayURL. Otherwise order status 2 or 3 takes the
            // directional-flow path, where the next address is the next episode's raw url, and any
            // other status also falls back to parsePlayURL. Example: isOpen 1, status 3 and
            // ifIgnory false lead to checkDirectionFlowURL.
            if (ifIgnory || DirectionalFlowTools.getInstance().getIsOpen() != 1) {
                parsePlayURL(mContext, mHandler, ifIgnory);
            } else {
                if (DirectionalFlowTools.getInstance().getOrderStatus() == 3
                        || DirectionalFlowTools.getInstance().getOrderStatus() == 2) {
                    checkDirectionFlowURL(mHandler);
                    getNextUrlForMp4(mContext, ifIgnory);
                } else {
                    parsePlayURL(mContext, mHandler, ifIgnory);
                }
            }
        }
    }

    /**
     * With no Handler the failure is dropped and nothing else happens.
     */
    private void getAlbumFail(Handler mHandler) {
        if (mHandler != null) {
            mHandler.obtainMessage(EVENT_GET_ALBUM_FAILURE).sendToTarget();
        }
    }

    /*****************************************************
     *
     * 需要鉴权视频的鉴权
     *
     * @param mHandler
     *            Handler
     * @param authenurl
     *            鉴权ＵＲＬ
     ****************************************************/
    public void doVipAuthen(final Handler mHandler, String authenurl) {
        new HttpUrlTask().todo(QYVedioLib.s_globalContext, "vipauthen", new AbsOnAnyTimeCallBack() {
            @Override
            public void onPostExecuteCallBack(Object... objects) {
                if (StringUtils.isEmptyArray(objects)) {
                    doVipAuthenFail(mHandler);
                } else {
                    if (StringUtils.isEmptyArray(objects, 1) || !(objects[0] instanceof String)) {
                        doVipAuthenFail(mHandler);
                    } else {
                        if (((String) objects[0]).startsWith("http://")) {
                            doVipAuthenSuccess(mHandler, (String) objects[0]);
                        } else {
                            doVipAuthenFail(mHandler);
                        }
                    }
                }
            }
        }, authenurl);
    }

    /***
     * 鉴权失败
     *
     * @param mHandler
     */
    private void doVipAuthenFail(Handler mHandler) {
        // Empties the play address and then reports album failure. Nothing happens when either the
        // Handler or the entity is null.
        if (mHandler != null && VideoMiniController.getInstance().getE() != null) {
            VideoMiniController.getInstance().getE().setPlayAddr("");
            getAlbumFail(mHandler);
        }
    }

    /**
     * 鉴权成功
     *
     * @param mHandler
     * @param addr
     */
    private void doVipAuthenSuccess(Handler mHandler, String addr) {
        // Stores the authenticated address in place of the previous one, then posts
        // EVENT_PLAY_VIDEO.
        if (VideoMiniController.getInstance().getE() != null) {
            VideoMiniController.getInstance().getE().setPlayAddr(addr);
            playVideo(mHandler);
        }
    }

    /**
     * ts地址时下一个视频取第一个资源的vid作为URL传递
     */
    private String getNextUrlForTs(List<_R> list) {
        // Returns "" for a null or empty list, otherwise the first resource's vid whatever its
        // resolution; for example, resources with vids a and b give a.
        return (list == null || list.size() == 0) ? "" : list.get(0).vid;
    }

    /**
     * 取得真实MP4到普通码流播放
     */
    private void touchRealMp4ForOnline(final Context mContext, final Handler mHandler, final boolean ifIgnory) {
        // A missing entity or episode reports EVENT_TOUCH_REAL_MP4_FAILURE, but only for a
        // current-video request (ifIgnory false) that has a Handler.
        if (VideoMiniController.getInstance().getE() == null
                || VideoMiniController.getInstance().getE().ifNullTObject()) {
            if (!ifIgnory && mHandler != null) {
                mHandler.obtainMessage(EVENT_TOUCH_REAL_MP4_FAILURE).sendToTarget();
            }
        } else {
            VideoMiniController.getInstance().getStat().statRealMp4TimeOnStartRequest();
            // The episode url serves both as the notify key and, inside realMp4Request, as the
            // address to resolve.
            realMp4Request(mContext, VideoMiniController.getInstance().getE().getA(),
                    VideoMiniController.getInstance().getE().getT(), VideoMiniController.getInstance().getE().getT().url,
                    new AbsOnAnyTimeCallBack() {

                        @Override
                        public void onPostExecuteCallBack(Object... objects) {
                            VideoMiniController.getInstance().getStat().statRealMp4TimeOnFinishRequest();
                            if (!StringUtils.isEmptyArray(objects) && objects[0] instanceof String) {
                                if (VideoMiniController.getInstance().getE() != null) {
                                    // For a next-video request (ifIgnory true) the resolved
                                    // address is discarded. Otherwise paras converts the raw
                                    // result into the play address, and the current TS type
                                    // becomes the episode's _res, or 0 when the episode is gone.
                                    if (!ifIgnory && mp4AddrTask != null) {
                                        VideoMiniController.getInstance().getE().setPlayAddr(
                                                (String) mp4AddrTask.paras(mContext, objects[0]));
                                        VideoMiniController.getInstance().setCurTSType(
                                                VideoMiniController.getInstance().getE().getT() == null ? 0
                                                        : VideoMiniController.getInstance().getE().getT()._res);
                                    }
                                }
                            }
                            // This runs even when the result was not a String, so the Handler then
                            // gets EVENT_PLAY_VIDEO with whatever address the entity already held.
                            if (!ifIgnory && mHandler != null) {
                                playVideo(mHandler);
                            }
                        }

                        @Override
                        public void onNetWorkException(Object... objects) {
                            if (!ifIgnory && mHandler != null) {
                                mHandler.obtainMessage(EVENT_TOUCH_REAL_MP4_FAILURE).sendToTarget();
                            }
                        }
                    });
        }
    }

    /**
     * @param mActivity
     *            Activity
     * @param aObj
     *            Album对象
     * @param tObj
     *            要请求的视频
     * @param mNotifyRequestKey
     *            请求标识
     * @param mCallBack
     *            回调
     */

    private void realMp4Request(final Context mActivity, final _A aObj, final _T tObj, final String mNotifyRequestKey,
            final AbsOnAnyTimeCallBack mCallBack) {
        // Without a Context or an episode nothing is requested and the callback never fires.
        if (mActivity != null && tObj != null) {
            if (mp4AddrTask == null) {
                mp4AddrTask = new Mp4RealAddrTask();
            }
            mp4AddrTask.todo(mActivity, mNotifyRequestKey, new AbsOnAnyTimeCallBack() {
                @Override
                public void onPostExecuteCallBack(Object... objects) {
                    // Empty result strings stop here; the caller's callback runs only for a
                    // non-empty first value.
                    if (mCallBack != null && !StringUtils.isEmpty((String) objects[0])) {
                        mCallBack.onPostExecuteCallBack(objects);
                    }
                }

                @Override
                public void onNetWorkException(Object... objects) {
                    // Before the caller is told of a network failure, the episode URL, the episode
                    // and album ids (0 when absent) and Utility.getAddr of the URL are logged.
                    if (ifaceExceptionLogTask == null)
                        ifaceExceptionLogTask = new IfaceExceptionLogTask();
                    ifaceExceptionLogTask.todo(mActivity, TAG, null, tObj.url, tObj == null ? 0 : tObj._id,
                            aObj == null ? 0 : aObj._id, Utility.getAddr(tObj.url));
                    if (mCallBack != null) {
                        mCallBack.onNetWorkException(objects);
                    }
                }
            }, tObj.url);
        }
    }

    /**
     * 获取目前的ＴＳ类型视频地址
     *
     * @param list
     *            ts资源列表
     * @param mCurTSType
     *            当前视频的清晰度
     * @return 列表为空时返回false
     */
    private boolean getCurrentTsURL(List<_R> list, int mCurTSType) {
        // Returns false only for a null or empty list. Otherwise exactly one resource is chosen,
        // its r_t becomes the current TS type, and getADSFinalUrl sets the play address from it.
        if (list == null || list.size() == 0) {
            return false;
        }
        if (list.size() == 1) {
            VideoMiniController.getInstance().setCurTSType(list.get(0).r_t);
            getADSFinalUrl(list.get(0));
        } else {
            // Indexes resources by r_t; when two share an r_t, the later one in list order wins.
            HashMap<Integer, _R> mResMap = new HashMap<Integer, _R>();
            for (int i = 0; i < list.size(); i++) {
                mResMap.put(list.get(i).r_t, list.get(i));
            }
            // Preference order: the requested type, then 4, 128, 8 and 16, then the first list
            // entry. Example: r_t values {8, 128} with 2 requested give 128, because 2 and 4 are
            // absent.
            if (mResMap.containsKey(mCurTSType)) {
                VideoMiniController.getInstance().setCurTSType(mCurTSType);
                getADSFinalUrl(mResMap.get(mCurTSType));
            } else if (mResMap.containsKey(4)) {
                VideoMiniController.getInstance().setCurTSType(4);
                getADSFinalUrl(mResMap.get(4));
            } else if (mResMap.containsKey(128)) {
                VideoMiniController.getInstance().setCurTSType(128);
                getADSFinalUrl(mResMap.get(128));
            } else if (mResMap.containsKey(8)) {
                VideoMiniController.getInstance().setCurTSType(8);
                getADSFinalUrl(mResMap.get(8));
            } else if (mResMap.containsKey(16)) {
                VideoMiniController.getInstance().setCurTSType(16);
                getADSFinalUrl(mResMap.get(16));
            } else {
                VideoMiniController.getInstance().setCurTSType(list.get(0).r_t);
                getADSFinalUrl(list.get(0));
            }
        }

        return true;
    }

    private void getADSFinalUrl(_R tsRes) {
        // Ads are merged only when there is no VIP user id or the album's _pc is 0 or less. A VIP
        // watching an album with positive _pc just gets the resource vid.
        if (StringUtils.isEmpty(getVipUid()) || VideoMiniController.getInstance().getE().getA()._pc <= 0) {
            if (!(VideoMiniController.getInstance().getE() == null || VideoMiniController.getInstance().getE()
                    .ifNullTObject())
                    && !VideoMiniController.getInstance().getE().ifNullAObject()) {
                // Passes the resource's ad_str and _v, the episode id and the album _cid to
                // AdsClientController, which then exposes a final URL.
                AdsClientController.getInstance().onRequestMobileServerSucceededWithAdData(
                        tsRes.ad_str,
                        VideoMiniController.getInstance().getE().getT()._id + "",
                        tsRes._v,
                        VideoMiniController.getInstance().getE().getA()._cid + "");
            }
            // In both branches the play address is the raw vid. Only when the ads controller
            // produced a non-empty final URL is ad playback turned on and that URL stored as the
            // separate address with ads.
            if (StringUtils.isEmpty(AdsClientController.getInstance().getFinalUrl())) {
                AdsClientController.getInstance().setNotPlayAD();
                VideoMiniController.getInstance().getE().setPlayAddr(tsRes.vid);
            } else {
                AdsClientController.getInstance().setPlayAD();
                VideoMiniController.getInstance().getE().setPlayAddr(tsRes.vid);
                VideoMiniController.getInstance().getE().setPlayAddrWithADS(AdsClientController.getInstance().getFinalUrl());
            }
        } else {
            VideoMiniController.getInstance().getE().setPlayAddr(tsRes.vid);
        }
    }

    /**
     * Records the address in stats and posts EVENT_PLAY_VIDEO. Unlike the overload below, it
     * neither records load-start stats nor catches exceptions.
     */
    private void playVideo(Handler mHandler) {
        VideoMiniController.getInstance().getStat().statIsAlbumRequest(VideoMiniController.getInstance().getE().getPlayAddr());
        mHandler.obtainMessage(EVENT_PLAY_VIDEO).sendToTarget();
    }

    private String getVipUid() {
        mUserInfo = QYVedioLib.getUserInfo();
        // Returns the login user id only when the user is logged in, the login response and its
        // vip exist, vip.code equals "A00000" and vip.v_type equals "1". Every other case gives
        // "", which callers test with StringUtils.isEmpty.
        return (mUserInfo != null && (mUserInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) ? (mUserInfo
                .getLoginResponse() != null && mUserInfo.getLoginResponse().vip != null) ? (!StringUtils
                        .isEmpty(mUserInfo.getLoginResponse().vip.code)
                        && !StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.v_type)
                        && "A00000".equals(mUserInfo.getLoginResponse().vip.code) && "1"
                            .equals(mUserInfo.getLoginResponse().vip.v_type)) ? mUserInfo.getLoginResponse().getUserId() : ""
                    : ""
                : "");
    }

    /**
     * 检查全局流量包状态（即第一步是否已经校验过校验码，有没有订购，有没有退订等）
     *
     * @param mHandler
     */
    public void checkDirectionFlowByUsercode(final Handler mHandler) {
        // Without a stored user code, one is fetched: a non-empty first result that does not read
        // as "0" is stored and message 5 is posted, while a "0", a missing result or a network
        // error posts message 6. When a code is already held, control goes to
        // checkDirectionFlowOrder.
        if (!DirectionalFlowTools.getInstance().isGetUserCode()) {
            DirectionalFlowTools.getInstance().getUserCode(new AbsOnAnyTimeCallBack() {
                @Override
                public void onPostExecuteCallBack(Object... objects) {
                    if (!StringUtils.isEmptyArray(objects, 1)) {
                        if (!"0".equals(StringUtils.toStr(objects[0], "0"))) {
                            DirectionalFlowTools.getInstance().setUserCode((String) objects[0]);
                            mHandler.sendEmptyMessage(5);
                        } else {
                            this.onNetWorkException(objects);
                        }
                    } else {
                        this.onNetWorkException(objects);
                    }
                }

                @Override
                public void onNetWorkException(Object... objects) {
                    mHandler.sendEmptyMessage(6);
                }
            });
        } else {
            checkDirectionFlowOrder(mHandler);
        }
    }

    public void checkDirectionFlowOrder(final Handler mHandler) {
        // Only order status 0 triggers a server check; any other status is posted directly as the
        // message what.
        if (DirectionalFlowTools.getInstance().getOrderStatus() == 0) {
            if (DirectionalFlowTools.getInstance().getCheckUserCodeBySMS()) {
                // 流量包订购不成功,不用手机校验码校验订购
                mHandler.sendEmptyMessage(6);
            } else {
                // On a 200 response the agent object is stored and the message what is the order
                // status that results. On failure the agent object is cleared and status 0 maps to
                // what 6; for example, a failed check that leaves status 0 posts 6.
                DirectionalFlowTools.getInstance().checkOrder(new AbsOnAnyTimeCallBack() {
                    @Override
                    public void onPostExecuteCallBack(Object... objects) {
                        Response res = (Response) objects[0];
                        if (res.getResponseCode() != 200) {
                            this.onNetWorkException(objects);
                        } else {
                            DirectionalFlowTools.getInstance().setAgentObject((AgentObject) res.getResponseData());
                            mHandler.sendEmptyMessage(DirectionalFlowTools.getInstance().getOrderStatus());
                        }
                    }

                    @Override
                    public void onNetWorkException(Object... objects) {
                        DirectionalFlowTools.getInstance().setAgentObject(null);
                        mHandler.sendEmptyMessage(DirectionalFlowTools.getInstance().getOrderStatus() == 0 ? 6
                                : DirectionalFlowTools.getInstance().getOrderStatus());
                    }
                });
            }
        } else {
            mHandler.sendEmptyMessage(DirectionalFlowTools.getInstance().getOrderStatus());
        }
    }

    public void checkDirectionFlowURL(final Handler mHandler) {
        AdsClientController.getInstance().setNotPlayAD(); // 直接流量视频不连广告
        // Stats record the saved channel as the pay type, with 1 when StringUtils.toInt cannot use
        // it, and the saved user code as the phone number.
        VideoMiniController.getInstance().getStat().setPayType(
                StringUtils.toInt(SharedPreferencesFactory.getDirectionFlowChannel(), 1));
        VideoMiniController.getInstance().getStat().setPhoneNum(SharedPreferencesFactory.getDirectionFlowUserCode());
        VideoMiniController.getInstance().getStat().statRealMp4TimeOnStartRequest();
        // Requests a free URL for the current episode's url; the callback maps each result code to
        // a Handler event.
        DirectionalFlowTools.getInstance().getFreeURL(VideoMiniController.getInstance().getE().getT().url,
                new AbsOnAnyTimeCallBack() {
                    @Override
                    public void onPostExecuteCallBack(Object... objects) {
                        if (StringUtils.isEmptyArray(objects)) {
                            this.onNetWorkException(objects);
                            return;
                        }
                        // A00000 and A00004 store the URL, set the flow flag and post SUCCESS or
                        // LOWER. A00003 stores the URL without setting the flag and posts FAIL.
                        // A00002, a non-200 response or a result that is not a Response goes to
                        // onNetWorkException, and any other code posts nothing.
                        Response res = new Response();
                        if (!StringUtils.isEmptyArray(objects, 1) && objects[0] instanceof Response) {
                            VideoMiniController.getInstance().getStat().statRealMp4TimeOnFinishRequest();
                            res = (Response) objects[0];
                            if (res.getResponseCode() == 200) {
                                Tv tv = (Tv) res.getResponseData();
                                if ("A00000".equals(tv.code)) {//可以播放原片
                                    VideoMiniController.getInstance().getE().setPlayAddr(tv.url);
                                    VideoMiniController.getInstance().setFlowFlag(true);
                                    playVideo(mHandler, EVENT_DIRECTIONFLOW_SUCCESS);
                                } else if ("A00002".equals(tv.code)) {//请求失败
                                    this.onNetWorkException(objects);
                                } else if ("A00003".equals(tv.code)) {//立即弹价
                                    VideoMiniController.getInstance().getE().setPlayAddr(tv.url);
                                    playVideo(mHandler, EVENT_DIRECTIONFLOW_FAIL);
                                } else if ("A00004".equals(tv.code)) {//播放低码率
                                    VideoMiniController.getInstance().getE().setPlayAddr(tv.url);
                                    VideoMiniController.getInstance().setFlowFlag(true);
                                    playVideo(mHandler, EVENT_DIRECTIONFLOW_LOWER);
                                }
                            } else {
                                this.onNetWorkException(objects);
                            }
                        } else {
                            this.onNetWorkException(objects);
                        }
                    }

                    @Override
                    public void onNetWorkException(Object... objects) {
                        // Closes the timing opened before the request, then reports
                        // EVENT_TOUCH_REAL_MP4_FAILURE.
                        VideoMiniController.getInstance().getStat().statRealMp4TimeOnFinishRequest();
                        mHandler.obtainMessage(EVENT_TOUCH_REAL_MP4_FAILURE).sendToTarget();
                    }
                });
    }

    /**
     * Also marks the start of loading in stats. Any exception while recording stats or posting is
     * answered with EVENT_GET_ALBUM_FAILURE on the same Handler.
     */
    private void playVideo(Handler mHandler, int what) {
        try {
            VideoMiniController.getInstance().getStat().statIsAlbumRequest(VideoMiniController.getInstance().getE().getPlayAddr());
            VideoMiniController.getInstance().getStat().statIsStartLoadSuccess();
            VideoMiniController.getInstance().getStat().statLoadTimeOnStartLoad();
            mHandler.obtainMessage(what).sendToTarget();
        } catch (Exception e) {
            mHandler.obtainMessage(EVENT_GET_ALBUM_FAILURE).sendToTarget();
        }
    }

    /**
     * 核心判断,获得真实可以播放的地址
     *
     * @param mContext
     * @param mHandler
     * @param ifIgnory
     */
    public void parsePlayURL(Context mContext, Handler mHandler, boolean ifIgnory) {
        // For the current video, a real MP4 is resolved when TS is not supported, when the episode
        // has no TS resources, or when getCurrentTsURL returns false. Otherwise the TS address is
        // already set. A current-video request then plays directly for a non-VIP or an album with
        // _pc of 0 or less, and is sent through doVipAuthen first in all other cases.
        if (!VideoMiniController.getInstance().isSupportTs()) {
            touchRealMp4ForOnline(mContext, mHandler, ifIgnory);
        } else {
            List<_R> listR = VideoMiniController.getInstance().getE().getT().ts_res;
            if (listR == null || listR.size() == 0) {
                touchRealMp4ForOnline(mContext, mHandler, ifIgnory);
            } else {
                if (!getCurrentTsURL(listR, VideoMiniController.getInstance().getCurTSType())) {
                    touchRealMp4ForOnline(mContext, mHandler, ifIgnory);
                } else {
                    if (!ifIgnory) {
                        if (StringUtils.isEmpty(getVipUid())
                                || VideoMiniController.getInstance().getE().getA()._pc <= 0) {
                            if (mHandler != null)
                                playVideo(mHandler);
                        } else {
                            doVipAuthen(mHandler, VideoMiniController.getInstance().getE().getPlayAddr());
                        }
                    }
                }
            }
        }
        // The next episode is prepared whichever path the current one took. It gets MP4 resolution
        // when TS is unsupported or it has no TS resources, and otherwise the first TS resource's
        // vid. With no next episode, the next data and next address are cleared.
        if (VideoMiniController.getInstance().getE() != null
                && !VideoMiniController.getInstance().getE().ifNullTNextObject()) {
            if (!VideoMiniController.getInstance().isSupportTs()) {
                realMp4Request(mContext, 
                        VideoMiniController.getInstance().getE().getA(),
                        VideoMiniController.getInstance().getE().getNextT(),
                        VideoMiniController.getInstance().getE().getNextT().url, new AbsOnAnyTimeCallBack() {
                            @Override
                            public void onPostExecuteCallBack(Object... objects) {
                                if (!StringUtils.isEmptyArray(objects) && objects[0] instanceof String
                                        && VideoMiniController.getInstance().getE() != null && mp4AddrTask != null) {
                                    VideoMiniController.getInstance().getE()
                                            .setNextPlayAddr((String) mp4AddrTask.paras(mContext, objects[0]));
                                }
                            }
                        });
            } else {
                List<_R> listR = VideoMiniController.getInstance().getE().getNextT().ts_res;
                if (listR == null || listR.size() == 0) {
                    realMp4Request(mContext, 
                            VideoMiniController.getInstance().getE().getA(),
                            VideoMiniController.getInstance().getE().getNextT(),
                            VideoMiniController.getInstance().getE().getNextT().url, new AbsOnAnyTimeCallBack() {
                                @Override
                                public void onPostExecuteCallBack(Object... objects) {
                                    if (!StringUtils.isEmptyArray(objects) && objects[0] instanceof String
                                            && VideoMiniController.getInstance().getE() != null && mp4AddrTask != null) {
                                        VideoMiniController.getInstance().getE()
                                                .setNextPlayAddr((String) mp4AddrTask.paras(mContext, objects[0]));
                                    }
                                }
                            });

                } else {
                    VideoMiniController.getInstance().getE().setNextPlayAddr(getNextUrlForTs(listR));
                }
            }
        } else {
            VideoMiniController.getInstance().getE().setNextD(null);
            VideoMiniController.getInstance().getE().setNextPlayAddr("");
        }
    }
    
    /**
     * Used on the directional-flow path: the next address is the next episode's raw url, set
     * without any resolution, and it is left unchanged when there is no next episode.
     */
    private void getNextUrlForMp4(Context mContext, boolean ifIgnory) {
        if (VideoMiniController.getInstance().getE().getNextT() != null) {
            VideoMiniController.getInstance().getE()
                    .setNextPlayAddr(VideoMiniController.getInstance().getE().getNextT().url);
        } 
    }

}
