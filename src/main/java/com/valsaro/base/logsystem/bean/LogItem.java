/*
 * Base class for log records that carry common app, device and playback context as string fields,
 * most of them defaulting to the empty string. Callers fill these fields in two passes.
 * fillGlobleAppParams copies app-level values from DeviceConstants, ClientIdentity and AppContext,
 * and fillRealTimeRarams adds values read at send time: network type, new-user flag, SIM state and
 * a start time. Subclasses read the fields through getters inside fillParams, so a field that was
 * neither filled nor set explicitly reaches the query string as its default.
 */
package com.valsaro.base.logsystem.bean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valsaro.base.config.ClientIdentity;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.NetworkUtils;
import com.valsaro.base.utils.StringUtils2;

/**
 * 描述： 所有请求的基本信息
 */
public abstract class LogItem extends Logable {
    private static final long serialVersionUID = -7766508464112231555L;

    // 客户端的版本
    protected String mClientVersion = "";

    // 操作系统
    protected String mOperatingSystem = "";

    // 操作系统的版本
    protected String mOperatingSystemVersion = "";

    // 业务平台
    protected String mPlatform = "";

    // 设备厂商
    protected String mManufacturer = "";

    // 设备型号
    protected String mModel = "";

    // 渠道编号
    protected String mPartnerNo = "";

    // 业务ID
    protected String mProductId = "";

    // 设备号
    protected String mDeviceId = "";

    // 网络类型
    protected String mNetworkType = "";

    // 用户通行证 （用户ID）
    protected String mPassport = "";

    // 客户端是否有SIM卡 "1"表示有SIM卡,"0"表示没有SIM卡
    protected String mHasSim = "";

    // 新用户
    protected String mIsNewUser ;

    // 视频ID
    protected String mVideoId = "";

    // 视频所属平台
    protected String mSite = "";

    // 专辑ID
    protected String mAlbumId = "";

    // 入口ID
    protected String mEnterId = "";
    
    // 启动id
    protected String mStartId = "";

    // 全局区间
    protected String mGlobleCategoryCode = "";

    // 播放开始时间
    protected String mStartTime = "";

    // 额外信息
    protected String mExtraInfo = "";

    // 父Action ID
    protected String mParentActionId = "";

    // 直播播放模式
    protected String mLivePlayType = "";

    // 用户位置信息经纬
    protected String mLocation = "";
    
    // 视频类型
    protected String mVtype = "";
    
    /**
     * The getters and setters below only read or replace fields with no validation, so a null can
     * be stored and later reach fillParams.
     */
    public String getAlbumId() {
        return mAlbumId;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getEnterId() {
        return mEnterId;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public String getGlobleCategoryCode() {
        return mGlobleCategoryCode;
    }

    public String getHasSim() {
        return mHasSim;
    }

    /**
     * mIsNewUser has no initializer, so this returns null until fillRealTimeRarams or setIsNewUser
     * assigns it.
     */
    public String getIsNewUser() {
        return mIsNewUser;
    }

    public String getLivePlayType() {
        return mLivePlayType;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public String getOperatingSystem() {
        return mOperatingSystem;
    }

    public String getOperatingSystemVersion() {
        return mOperatingSystemVersion;
    }

    public String getParentActionId() {
        return mParentActionId;
    }

    public String getPartnerNo() {
        return mPartnerNo;
    }

    public String getPassport() {
        return mPassport;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getSite() {
        return mSite;
    }

    public String getStartId() {
        return mStartId;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVtype() {
        return mVtype;
    }

    public void setAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public void setClientVersion(String mClientVersion) {
        this.mClientVersion = mClientVersion;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setEnterId(String mEnterId) {
        this.mEnterId = mEnterId;
    }

    public void setExtraInfo(String mExtraInfo) {
        this.mExtraInfo = mExtraInfo;
    }

    public void setGlobleCategoryCode(String mGlobleCategoryCode) {
        this.mGlobleCategoryCode = mGlobleCategoryCode;
    }

    public void setHasSim(String mHasSim) {
        this.mHasSim = mHasSim;
    }

    public void setIsNewUser(String mIsNewUser) {
        this.mIsNewUser = mIsNewUser;
    }

    /**
     * The int overload stores StringUtils2.intToString(liveType); the String overload below stores
     * its argument as given.
     */
    public void setLivePlayType(int liveType) {
        this.mLivePlayType = StringUtils2.intToString(liveType);
    }

    public void setLivePlayType(String mLivePlayType) {
        this.mLivePlayType = mLivePlayType;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void setManufacturer(String mManufacturer) {
        this.mManufacturer = mManufacturer;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }

    public void setNetworkType(String mNetworkType) {
        this.mNetworkType = mNetworkType;
    }

    public void setOperatingSystem(String mOperatingSystem) {
        this.mOperatingSystem = mOperatingSystem;
    }

    public void setOperatingSystemVersion(String mOperatingSystemVersion) {
        this.mOperatingSystemVersion = mOperatingSystemVersion;
    }

    public void setParentActionId(String mParentActionId) {
        this.mParentActionId = mParentActionId;
    }

    public void setPartnerNo(String mPartnerNo) {
        this.mPartnerNo = mPartnerNo;
    }

    public void setPassport(String mPassport) {
        this.mPassport = mPassport;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setSite(String mSite) {
        this.mSite = mSite;
    }

    public void setStartId(String mStartId) {
        this.mStartId = mStartId;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public void setVtype(String mVtype) {
        this.mVtype = mVtype;
    }

    /**
     * Description: 填充公共APP级别的参数
     */
    public void fillGlobleAppParams() {

        // Reads the DeviceConstants singleton once. Every field set below overwrites any earlier
        // value, so calling this after explicit setters discards what they stored.
        DeviceConstants deviceConstants = DeviceConstants.getInstance();

        // sdkVersion becomes the client version, which subclasses send as sver.
        this.setClientVersion(deviceConstants.sdkVersion);// 客户端版本

        // OS "2", platform "6" and product id "16" are fixed literals; AppendUsersLogItem sends
        // the same "6" and "16" as plat and poid.
        this.setOperatingSystem("2");// 操作系统

        this.setOperatingSystemVersion(deviceConstants.osVersion);// 操作系统版本

        this.setPlatform("6");// 业务平台

        this.setManufacturer(deviceConstants.getManufacturer());// 设备厂商

        this.setModel(deviceConstants.model);// 设备型号

        // The partner number comes from ClientIdentity.getClientId() here, whereas
        // AppendUsersLogItem sends a fixed partner literal.
        this.setPartnerNo(ClientIdentity.getClientId());// 渠道编号

        this.setProductId("16");// 业务ID

        // The device id is DeviceConstants.getUid(); subclasses send it as uid.
        this.setDeviceId(deviceConstants.getUid());// 设备号

        // Both ids are read from AppContext at fill time; the helpers below define the fallbacks
        // used when no instance exists.
        this.setEnterId(getEnterIdFromAppContext());// 入口ID

        this.setStartId(getStartIdFromAppContext());// 启动ID
    }

    /**
     * Description: 填充实时参数
     */
    public void fillRealTimeRarams() {
        // These four setters overwrite their fields on every call, so calling this just before
        // sending records the current network and SIM state.
        this.setNetworkType(getNetworkTypeFromAppContext());// 网络类型
        this.setPassport(getPassportFromUserConstants());// 用户通行证
        this.setIsNewUser(getNewUserFromAppContext());// 是否新用户
        this.setHasSim(getSimStateFromAppContext());// SIM卡状态
        // The start time is set only when it is empty. A time given through setStartTime, or one
        // stored by an earlier call, therefore survives repeated calls; otherwise the field
        // becomes the current epoch milliseconds as text.
        if (TextUtils.isEmpty(mStartTime)) {
            this.setStartTime(StringUtils2.longToString(System.currentTimeMillis()));// 启动时间
        }
    }

    /**
     * Description: 从AppContext中获取入口ID
     */
    private String getEnterIdFromAppContext() {
    	// A null AppContext instance and an empty enter id both yield "0".
    	AppContext appContext = AppContext.getInstance();
        String enterId = appContext != null ? appContext.getEnterId() : null;
        return TextUtils.isEmpty(enterId) ? "0" : enterId;
    }

    /**
     * Description: 从AppContext中获取启动ID
     */
    private String getStartIdFromAppContext() {
    	AppContext appContext = AppContext.getInstance();
        // Returns "" only when there is no AppContext instance; otherwise the instance's start id
        // is passed through unchanged.
        return appContext == null ? "" : appContext.getStartId();
    }

    /**
     * Description: 从AppContext中获取网络类型
     */
    private static String getNetworkTypeFromAppContext() {
        // NetworkUtils names the current network type, and the name "None" is mapped to "", so
        // having no network sends an empty value.
        String result = NetworkUtils.networkTypeName(NetworkUtils.getNetworkType(AppContext.getContext()));
        return "None".equals(result) ? "" : result;
    }

    /**
     * 从appcontext里获取新用户
     * @return 1 新用户, 否则 0
     */
    private static String getNewUserFromAppContext() {
        // Starts at 0, so a missing AppContext instance reports "0"; otherwise isNewUser decides,
        // e.g. true gives "1".
        int val = 0;
        AppContext appContext = AppContext.getInstance();
        if (appContext != null) {
        	val = (appContext.isNewUser() ? 1 : 0);
        }
        return val + "";
    }

    /**
     * Description: 获取用户通信证
     */
    private static String getPassportFromUserConstants() {
        // Always returns "", so fillRealTimeRarams clears any passport stored earlier through
        // setPassport.
        return "";
    }

    /**
     * Description: 获取SIM卡状态
     */
    private static String getSimStateFromAppContext() {
        Context context = AppContext.getContext();
        // Results are "-1" when there is no context or the SIM state is unknown, "0" when the SIM
        // is absent, and "1" for any other state, including locked or not-ready cards.
        String d = "-1";

        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN)
                d = "-1";
            else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
                d = "0";
            else {
                d = "1";
            }
        }

        return d;
    }
}
