/*
 * Log record for playback quality, typed ITEM_TYPE_PLAY_QUALITY and sent in real time rather than
 * by heartbeat. It adds player, CDN, buffering and error fields to the common LogItem context, and
 * fillParams maps both sets onto short query keys. The common values depend on the caller having
 * run fillGlobleAppParams and fillRealTimeRarams. The quality fields depend on the setters here
 * and default to "", except isp2p, which defaults to "0".
 */
package com.valsaro.base.logsystem.bean;

import com.valsaro.base.utils.StringUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述： Log通讯格式
 */
public class PlayQualityLogItem extends LogItem {
    private static final long serialVersionUID = -8515515333801342368L;

    // 播放器类型(playmode)
    private String mPlayerType = "";

    // 视频清晰度 int
    private String mVideoDefinition = "";

    // 返回码 int
    private String mCode = "";

    // 错误信息 code
    private String mError = "";

    // 视频总时长
    private String mDuration = "";

    // 卡顿地点
    private String mCatonTime = "";

    // 是否使用 P2P 0：不使用 1：使用
    private String mIsP2p = "0";

    // 所用CDN的ID int
    private String mCdnId = "";

    // 所用CDN的IP
    private String mCdnIp = "";

    // cdn file
    private String mCdnFile = "";

    // 客户端的IP
    private String mClientIp = "";

    // du file
    private String mDuFile = "";

    // Http返回码 int
    private String mHttpCode = "";

    // 卡顿次数 int
    private String mBufferNum = "";

    // 播放id
    private String mPlayId = "";

    // 卡顿时间 int
    private String mCttime = "";

    // 卡顿提示 int
    private String mTip = "";

    // 其他信息 string
    private String mOther = "";

    /**
     * 构造方法
     */
    public PlayQualityLogItem() {
        // The type selects the URL prefix that Logable.toUrl prepends.
        mItemType = ITEM_TYPE_PLAY_QUALITY;

    }

    /**
     * 返回上报参数
     */
    @Override
    public Map<String, String> fillParams() {
        // Thirty-three keys in fixed insertion order, which is also the query order. Several keys
        // differ from their field names: sid is the album id, pn the model, version the video
        // definition (the client version goes in sver), ct the caton time, cttime the separate
        // mCttime field, time the start time and catecode the global category code.
        Map<String, String> result = new LinkedHashMap<String, String>();
        // uid, poid, plat, sver, os and sysver come from fillGlobleAppParams; if it was not
        // called, they are sent as empty values.
        result.put("uid", getDeviceId());
        result.put("poid", getProductId());
        result.put("plat", getPlatform());
        result.put("sver", getClientVersion());
        result.put("os", getOperatingSystem());
        result.put("sysver", getOperatingSystemVersion());
        // net is the name stored by fillRealTimeRarams, so it is "" when that call found no
        // network.
        result.put("net", getNetworkType());
        result.put("playmode", getPlayerType());
        result.put("sid", getAlbumId());
        result.put("vid", getVideoId());
        result.put("ltype", getLivePlayType());
        result.put("pn", getModel());
        result.put("version", getVideoDefinition());
        result.put("code", getCode());
        result.put("error", getError());
        result.put("duration", getDuration());
        result.put("ct", getCatonTime());
        result.put("isp2p", getIsP2p());
        result.put("cdnid", getCdnId());
        result.put("cdnip", getCdnIp());
        result.put("clientip", getClientIp());
        result.put("duFile", getDuFile());
        result.put("cdnFile", getCdnFile());
        result.put("time", getStartTime());
        result.put("httpcode", getHttpCode());
        result.put("buffernm", getBufferNum());
        result.put("startid", getStartId());
        // playid and startid are separate values: startid is the inherited AppContext start id,
        // and playid is only what setPlayId stored.
        result.put("playid", getPlayId());
        result.put("cttime", getCttime());
        result.put("vtype", getVtype());
        result.put("tip", getTip());
        result.put("catecode", getGlobleCategoryCode());
        result.put("other", getOther());
        return result;
    }
    
    @Override
    public boolean needSendByHeartbeat() {
        return false;
    }

    @Override
    public boolean needSendRealtime() {
        return true;
    }

    /**
     * fillParams reads each getter on every call, so a value changed after toUrl shows up only on
     * the next toUrl call.
     */
    public String getBufferNum() {
        return mBufferNum;
    }

    public String getCatonTime() {
        return mCatonTime;
    }

    /**
     * Description: cdn_file
     */
    public String getCdnFile() {
        return mCdnFile;
    }

    public String getCdnId() {
        return mCdnId;
    }

    public String getCdnIp() {
        return mCdnIp;
    }

    public String getClientIp() {
        return mClientIp;
    }

    public String getCode() {
        return mCode;
    }

    public String getCttime() {
        return mCttime;
    }

    /**
     * Description: du_file
     */
    public String getDuFile() {
        return mDuFile;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getError() {
        return mError;
    }

    public String getHttpCode() {
        return mHttpCode;
    }

    public String getIsP2p() {
        return mIsP2p;
    }

    public String getOther() {
        return mOther;
    }

    public String getPlayId() {
        return mPlayId;
    }

    public String getPlayerType() {
        return mPlayerType;
    }

    public String getTip() {
        return mTip;
    }

    public String getVideoDefinition() {
        return mVideoDefinition;
    }

    /**
     * The int overload stores StringUtils2.intToString(bufferNum) and the String overload stores
     * its argument unchanged, so either form reaches buffernm as text.
     */
    public void setBufferNum(int bufferNum) {
        this.mBufferNum = StringUtils2.intToString(bufferNum);
    }

    public void setBufferNum(String mBufferNum) {
        this.mBufferNum = mBufferNum;
    }

    public void setCatonTime(String mCatonTime) {
        this.mCatonTime = mCatonTime;
    }

    /**
     * Description: cdn_file
     */
    public void setCdnFile(String mCdnFile) {
        this.mCdnFile = mCdnFile;
    }

    public void setCdnId(String mCdnId) {
        this.mCdnId = mCdnId;
    }

    public void setCdnIp(String mCdnIp) {
        this.mCdnIp = mCdnIp;
    }

    public void setClientIp(String mClientIp) {
        this.mClientIp = mClientIp;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public void setCttime(String mCttime) {
        this.mCttime = mCttime;
    }

    /**
     * Description: du_file
     */
    public void setDuFile(String mDuFile) {
        this.mDuFile = mDuFile;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public void setHttpCode(String mHttpCode) {
        this.mHttpCode = mHttpCode;
    }

    /**
     * Replaces the "0" default; any string, including null, is stored and sent as isp2p.
     */
    public void setIsP2p(String mIsP2p) {
        this.mIsP2p = mIsP2p;
    }

    public void setOther(String mOther) {
        this.mOther = mOther;
    }

    public void setPlayId(String mPlayId) {
        this.mPlayId = mPlayId;
    }

    /**
     * Same pattern as setBufferNum: the int form goes through StringUtils2.intToString and the
     * String form is stored as given.
     */
    public void setPlayerType(int playerType) {
        this.mPlayerType = StringUtils2.intToString(playerType);
    }

    public void setPlayerType(String mPlayerType) {
        this.mPlayerType = mPlayerType;
    }

    public void setTip(String mTip) {
        this.mTip = mTip;
    }

    /**
     * The definition is sent under the key version, not under sver.
     */
    public void setVideoDefinition(int videoDefinition) {
        this.mVideoDefinition = StringUtils2.intToString(videoDefinition);
    }

    public void setVideoDefinition(String mVideoDefinition) {
        this.mVideoDefinition = mVideoDefinition;
    }
}
