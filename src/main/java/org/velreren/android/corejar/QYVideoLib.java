/*
 * Holds process-wide state for the video library, mostly in public or private static fields: the
 * current player-core code, device and user ids, partner configuration, and many playback and UI
 * flags. The id lookups (getCupId, getQiyiId, getOpenUDID) read preferences and device data
 * through s_globalContext, which starts null and is never assigned in this class. The client
 * version and server API strings depend on whether PlayerSettings reports ready, and on partner
 * values loaded by one of the two initThirdPartnerConfiguration overloads. The singleton's own
 * state is only the client type and platform type.
 */
package org.velreren.android.corejar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.ProductChannel;
import org.velreren.android.corejar.imagecache.ImageCache;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.PushMsgActionNotice;
import org.velreren.android.corejar.model.RedDotEntity;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.android.corejar.h.PluginType;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.syncRequest.SyncRequestManager;
import org.velreren.android.corejar.utils.OpenUDID.OpenUDID_manager;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.utils.StringUtils;

public class QYVideoLib {
	private static QYVideoLib _instance;
	public static long mPlayTime=-1l;
	private Constants.PLATFORM_TYPE mPlatformType= Constants.PLATFORM_TYPE.GPHONE;

	private  Constants.CLIENT_TYPE mClientType= Constants.CLIENT_TYPE.BASE_LINE_PHONE;
	
    public static int mPassCopyright = 0;
	
	public static boolean	isSupportHWDecodeUseNative = false;
    private static String mClient_version = null;
    private static String mOpenUDID = null;
    private static int mOEM_IDENTIFIER = -1;
    /**
     * Starts as an empty UserInfo, and initAgent replaces it only with a non-null value, so
     * getUserInfo never returns null.
     */
    private static UserInfo mUserInfo = new UserInfo();
    /**
     * Public and reassignable, which is why getPlayTypeUseInitApp checks it for null before
     * reading tsType.
     */
    public static InitApp mInitApp = new InitApp();
    private static boolean mIsQiShengOn = false;
    public static SyncRequestManager  mSyncRequestManager = SyncRequestManager.getInstance();
    public static Context s_globalContext = null;
    public static ImageCache<Bitmap> mImageCacheManager = null;
    public static String param_mkey_phone = null;
    public static String pushid = "";
    public static int isPPSGameCount = -1; 
    public static int isRCRemindCount = 0; 
    public static int aboutMeUnshowMessageCount = -1; 
    public static int updateUnshowMessageCount = -1; 
    public static String core_load_errer = null;
    private static ProductChannel mAType = ProductChannel.QIYI_YS;
    private static boolean MIS91UpdateOpen = false;
    private static boolean HaveChangedPassport = false;
    public static boolean isFromAccuntActivityBack = false;
    public static boolean isLocalOfflineDownloadDir =true;
    public static boolean ifHaveStorageMemory = true;
    public static boolean isStartByBaiduBiLeiZhen = false;
    public static boolean isToOpenBillboard = false;
    public static String BaiduBiLeiZhenFilePath = null;
    public static int DOWNLOAD_STREAM_CODE = 1;

    public static String adVersion = "";
    public static String adVersionForBigCore = "";
    public static String adLog = "";
    
    public static Map<Integer, RedDotEntity> MenuDiscoverItemIdMap = new HashMap<Integer, RedDotEntity>();
    public static Map<Integer, RedDotEntity> MenuMyMainItemIdMap = new HashMap<Integer, RedDotEntity>();
    
    public static boolean isForceDiscoverItemDisplay = false;
    public static boolean isForceMyMainItemDisplay = false;
    public static boolean isShowDisplayTab = false;
    
    public static boolean is_update_my_main = false;
    
    
    public static boolean dubi_status = false;
    
    /**
     * Core code compared by the checkIs* methods. It starts at "4", so checkIsSystemCore is true
     * until this is changed.
     */
    public static String current_play_core = "4";
    
    public static Handler baiduStatForDiscoverHanlder = null;
    
    public static PushMsgActionNotice ationNotice = null;
    
    public static boolean isDownIqiyiAPK = false;
    public static boolean isSelectedInstallIqiyi = false;

	public static volatile boolean isRC2Old = false;
    public static boolean isShowNotWifiTips = true;
    
    public static String albumId = "";
    
    public static String tvId = "";
    
    public static String loginUid = "";
    
    public static long mCoreType = 1;
    public static int statuBarHight =0;
    public static int gubed=0;
    /**
     * These four partner fields stay null until an initThirdPartnerConfiguration overload fills
     * them.
     */
    private static String thirdPartnerPlatform = null;
    private static String thirdPartnerSecurityCodeOne = null;
    private static String thirdPartnerSecurityCodeTwo = null;
    private static String thirdPartnerVersion = null;
    
    /**
     * Package-private, so code outside this package can get the object only through getInstance.
     */
    QYVideoLib() {}

    
    
    public static boolean checkIsSimplifiedBigCore(){
    	// The literal is the receiver of equals, so a null current_play_core makes every check
    	// false instead of throwing.
    	if("5".equals(QYVideoLib.current_play_core)){
    		return true;
    	}
    	return false;
    }
    
    public static boolean checkIsQiyiCore(){
    	if("3".equals(QYVideoLib.current_play_core)){
    		return true;
    	}
    	return false;
    }
    
    public static boolean checkIsQiyiCoreORIsQiyiPPSCore(){
    	// True for either "3" or "2", so this is exactly checkIsQiyiCore or checkIsQiyiPPSCore.
    	if("3".equals(QYVideoLib.current_play_core)||"2".equals(QYVideoLib.current_play_core)){
    		return true;
    	}
    	return false;
    }
    
    public static boolean checkIsQiyiPPSCore(){
    	if("2".equals(QYVideoLib.current_play_core)){
    		return true;
    	}
    	return false;
    }
    
    
    public static boolean checkIsSystemCore(){
    	if("4".equals(QYVideoLib.current_play_core)){
    		return true;
    	}
    	return false;
    }
    
    public static boolean checkIsBigCore(){
    	if("1".equals(QYVideoLib.current_play_core)){
    		return true;
    	}
    	return false;
    }


    /** The ts type that play requests send: the one initApp gave, else this device's. */
    public static String getPlayTypeUseInitApp() {
        // Both conditions are needed: a null mInitApp or an empty tsType falls through to the
        // format Utility derives.
        if (mInitApp != null && !StringUtils.isEmpty(mInitApp.tsType)) {
            return mInitApp.tsType;
        }
        return Utility.getTSTypeFormat();
    }

    public static ProductChannel getApptType() {
        return mAType;
    }

    public static String getClientVersion(Context context) {
    	
    	// The order is: partner version if PlayerSettings is ready and one was set; then a version
    	// given to setClientVersion; then the package versionName. For example, with a partner
    	// version set but PlayerSettings not ready, a value set through setClientVersion is
    	// returned instead.
    	if(PlayerSettings.getInstance().isReady() && !TextUtils.isEmpty(thirdPartnerVersion))
    	{
    		  return thirdPartnerVersion;
    	}
        if (! StringUtils.isEmpty(mClient_version))
        {
            return mClient_version;
        } else {
            return Utility.getVersionName(context);
        }
    }

    public static int getClientVersionCode(Context context) {
        return Utility.getVersionCode(context);
    }

    // Stored id first, then IMEI, Android id, MAC address and finally the OpenUDID
    public static String getCupId() {
    	String cup_id="";
    	// The stored id always wins. Otherwise each device value is skipped when it is empty or
    	// exactly "0". Only the IMEI goes through StringUtils.encoding; the others are returned
    	// raw. Nothing is written back, so the chain runs again on every call until CUP_ID is
    	// saved. Example: IMEI "0", empty Android id and MAC "m1" give "m1".
    	if(!StringUtils.isEmpty(PrefsStore.getString2(s_globalContext, "CUP_ID", "")))
    	{
    		cup_id=PrefsStore.getString2(s_globalContext, "CUP_ID", "");
    	}
    	else
    	{
    		if (!StringUtils.isEmpty(Utility.getIMEI(s_globalContext))&& !"0".equals(Utility.getIMEI(s_globalContext)))
    		{
    			cup_id= StringUtils.encoding(Utility.getIMEI(s_globalContext));
    		}
    		else
    		{
    			if(!StringUtils.isEmpty(Utility.getAndroidId(s_globalContext))&& !"0".equals(Utility.getAndroidId(s_globalContext))){
    				cup_id=Utility.getAndroidId(s_globalContext);
    			}else{
    			    if (!StringUtils.isEmpty(Utility.getMacAddress(s_globalContext))&& !"0".equals(Utility.getMacAddress(s_globalContext)))
		        	{
    			    	cup_id= Utility.getMacAddress(s_globalContext);
		        	}else{
		        		cup_id=getOpenUDID();
		        	}
    			}
    		}
    	}
    	return cup_id;
    }
    
    // Stored id first, then IMEI, MAC address and finally the OpenUDID
    public static String getQiyiId() {
    	String qiyi_id="";
    	// Same chain as getCupId but with its own preference key, and it skips the Android id. An
    	// empty IMEI and empty MAC go straight to the OpenUDID.
    	if(!StringUtils.isEmpty(PrefsStore.getString2(s_globalContext, "QIYI_QIYIID", "")))
    	{
    		qiyi_id=PrefsStore.getString2(s_globalContext, "QIYI_QIYIID", "");
    	}
    	else
    	{
    		if (!StringUtils.isEmpty(Utility.getIMEI(s_globalContext))&& !"0".equals(Utility.getIMEI(s_globalContext)))
    		{
    			qiyi_id= StringUtils.encoding(Utility.getIMEI(s_globalContext));
    		}
    		else
    		{
    			  if (!StringUtils.isEmpty(Utility.getMacAddress(s_globalContext))&& !"0".equals(Utility.getMacAddress(s_globalContext)))
		        	{
		        		 qiyi_id= Utility.getMacAddress(s_globalContext);
		        	}
    			  else
		        	{
		        		qiyi_id=getOpenUDID();
		        	}
    		}
    	}
    	return qiyi_id;
    }

    public Constants.CLIENT_TYPE getClientType() {
        return mClientType;
    }

    public Constants.PLATFORM_TYPE getPlatformType() {
        return mPlatformType;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized QYVideoLib getInstance() {
        if (_instance == null) {
            _instance = new QYVideoLib();
        }
        return _instance;
    }

	public static int getOEMIdentifer() {
		return mOEM_IDENTIFIER;
	}

	public static String getOpenUDID() {
		// Loads the id lazily through s_globalContext on first use. Later calls reuse the cached
		// value once it is non-empty.
		if (StringUtils.isEmpty(mOpenUDID)) {
			  initOpenUDID(s_globalContext);
		}
		return mOpenUDID;
	}

    /**
     * Maps the flag to 1 or 0 for request parameters. getRecordRemind does the same.
     */
    public static int getRecordIsDownload(boolean isContain){
        if (isContain)
            return 1;
        return 0;
    }
    
    public static int getRecordRemind(boolean isContain){
        if (isContain)
            return 1;
        return 0;
    }


    public static String getServerApi() {
    	// Tied to the same PlayerSettings readiness check that getClientVersion uses for the
    	// partner version.
    	if(PlayerSettings.getInstance().isReady()){
    		return "2.5.2";
    	}
        return "2.5";
    }
    
    public static String getThirdPartnerPlatform(){
    	return thirdPartnerPlatform;
    }
    
    public static String getThirdPartnerSecurityCodeOne(){
    	return thirdPartnerSecurityCodeOne;
    }
    
 
    
    public static String getThirdPartnerSecurityCodeTwo(){
    	return thirdPartnerSecurityCodeTwo;
    }
    
    
    
    public static UserInfo getUserInfo() {
        return mUserInfo;
    }

	public static void initOpenUDID(Context context) {
		// Does nothing once an id is cached. The manager is synced only if it has not been
		// initialized yet.
		if (StringUtils.isEmpty(mOpenUDID)) {
			if (!OpenUDID_manager.isInitialized()) {
				OpenUDID_manager.sync(context);
			}
			 mOpenUDID = OpenUDID_manager.getOpenUDID();
		}
	}
    
    public static void initThirdPartnerConfiguration(Context context){
    	try
    	{
    	    // ApplicationInfo.metaData is null when the manifest declares no meta-data. The
    	    // getString calls then throw a NullPointerException, which is caught below. All reads
    	    // happen before any static field is assigned, so a failure here leaves the previous
    	    // partner values in place.
    	    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    	    
    	    String key = ai.metaData.getString("qiyiKey");
    	    
    	    String securityCodeOne = ai.metaData.getString("qiyiSecurityOne");
    	    
    	    String securityCodeTwo = ai.metaData.getString("qiyiSecurityTwo");
    	    
    	    String platform = ai.metaData.getString("qiyiPlatform");
    	    // Strip the "qiyi_" prefix from the security codes
    	    if(!TextUtils.isEmpty(securityCodeOne)&&securityCodeOne.startsWith("qiyi_")){
    	    	// indexOf finds the first underscore, the one that ends the prefix, so later
    	    	// underscores are kept. For example, a prefixed value ending in a_b becomes a_b.
    	    	securityCodeOne = securityCodeOne.substring(securityCodeOne.indexOf("_")+1);
    	    }
    	    if(!TextUtils.isEmpty(securityCodeTwo)&&securityCodeTwo.startsWith("qiyi_")){
    	    	securityCodeTwo = securityCodeTwo.substring(securityCodeTwo.indexOf("_")+1);
    	    }
    	    
    	    param_mkey_phone = key;
    	    thirdPartnerPlatform = platform;
    	    thirdPartnerSecurityCodeOne = securityCodeOne;
    	    thirdPartnerSecurityCodeTwo = securityCodeTwo;      
    	    
    	    // A platform matching none of the three names leaves thirdPartnerVersion as it was,
    	    // which is null unless set earlier.
    	    if("GPhone_sdk_oppo".equals(thirdPartnerPlatform))
    	    {
    	    	  thirdPartnerVersion = "6.2";
    	    }
    	    else if("GPhone_trd_kaixun".equals(thirdPartnerPlatform))
    	    {
    	    	  thirdPartnerVersion = "4.9.3";
    	    }else if("GPhone_trd_botaivehi".equals(thirdPartnerPlatform))
    	    {
    	    	  thirdPartnerVersion = "4.9.1";
    	    }
    	    
    	    // A non-empty value is logged as "***". Only an empty or null value is printed as is.
    	    AppLog.log("qiyippsplay","thirdPartner","key = "+(TextUtils.isEmpty(key) ? key : "***"));
    	    AppLog.log("qiyippsplay","thirdPartner","securityCodeOne = "+(TextUtils.isEmpty(securityCodeOne) ? securityCodeOne : "***"));
    	    AppLog.log("qiyippsplay","thirdPartner","securityCodeTwo = "+(TextUtils.isEmpty(securityCodeTwo) ? securityCodeTwo : "***"));
    	    AppLog.log("qiyippsplay","thirdPartner","platform = "+platform);
    	    AppLog.log("qiyippsplay","thirdPartner","thirdPartnerVersion = "+thirdPartnerVersion);
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    	catch (NullPointerException e) {
            e.printStackTrace();
        }
    	catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public static void initThirdPartnerConfiguration(PluginType pluginType){
        // Any other plugin type leaves all five partner fields unchanged.
        if (PluginType.XiaoMi_PLugin_SDK == pluginType) {
            param_mkey_phone = "YOUR_MKEY";
            thirdPartnerPlatform = "GPhone_trd_kaixun";
            thirdPartnerSecurityCodeOne = "YOUR_SECURITY_CODE_ONE";
            thirdPartnerSecurityCodeTwo = "YOUR_SECURITY_CODE_TWO";
            thirdPartnerVersion = "4.9.3";
        }
    }
    
    

    public static boolean isHaveChangedPassport() {
            return HaveChangedPassport;
    }

    public static boolean isMIS91UpdateOpen() {
        return MIS91UpdateOpen;
    }



    public static boolean isQiShengEnable(String subKey) {
        // True if the global flag is on, or if subKey is exactly "1". Example: flag off with "1"
        // gives true; flag off with null gives false.
        return  isQiShengOn() ||(!StringUtils.isEmpty(subKey) && subKey.equals("1"));
    }

    public static boolean isQiShengOn() {
        return mIsQiShengOn;
    }
    
	public static void resetAlbumIdAndTvId() {
		albumId = "";
		tvId = "";
	}

	public static void resetLoginUid() {
		loginUid = "";
	}

	public static void setAlbumId(String pAlbumId) {
		albumId = pAlbumId;
	}

    public static void setAppType(ProductChannel appType) {
        mAType = appType;
    }

    public static void setClientVersion(String client_version) {
        mClient_version = client_version;
    }

    public static void setHaveChangedPassport(boolean set) {
        HaveChangedPassport = set;
    }

    public static void setLoginUid(String pLoginUid) {
		loginUid = pLoginUid;
	}

    public static void setMIS91UpdateOpen(boolean open) {
        MIS91UpdateOpen = open;
    }

    public static void setOEMIdentifer(int value) {

        mOEM_IDENTIFIER = value;
    }

    public static void setQiShengOn(boolean on){
        mIsQiShengOn = on;
    }
	public static void setTvId(String pTvId) {
		tvId = pTvId;
	}


	public void initAgent(UserInfo userinfo) {


		// A null userinfo keeps the previous user. loginUid changes only when a login response
		// exists, so otherwise it keeps its old value. ResourcesTool is initialized in every case.
		if (userinfo != null) {
			mUserInfo = userinfo;
			if (mUserInfo.getLoginResponse() != null) {
			    loginUid = mUserInfo.getLoginResponse().getUserId();
			}
		}
		ResourcesTool.init(s_globalContext);
	}

    public void setClientType(Constants.CLIENT_TYPE pClientType)
    {
    	mClientType = pClientType;
    }

    public void setPlatformType(Constants.PLATFORM_TYPE mPlatformType) {
        // The parameter shadows the field, so this is needed to assign the field.
        this.mPlatformType = mPlatformType;
    }


}
