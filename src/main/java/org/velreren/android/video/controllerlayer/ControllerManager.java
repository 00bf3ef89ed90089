/*
 * Static registry of the app's controllers. initControllers records the global context, the
 * hardware-decode flag and the OpenUDID, then sets the platform type and runs the init routine for
 * the client type. That routine constructs controllers into the static fields that the getters
 * return. Each routine builds a different subset, so a getter returns null while no routine run so
 * far has set its field. Within a routine, the image cache and database come before initAgent,
 * which reads the latest active user from the database, and the player controllers are handed to
 * ExchangeController last.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.util.DisplayMetrics;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.utils.HardWareDecodeInfos;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.oldcache.CacheFactory;
import org.velreren.android.video.controllerlayer.ad.AdController;
import org.velreren.android.video.controllerlayer.asyncprocess.AsyncProcess;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;
import org.velreren.android.video.controllerlayer.memorycache.DataCacheController;

public class ControllerManager {

    /**
     * Public, and assigned only by initBaseLinePhone, so it stays null for every other client
     * type.
     */
    public static PingbackController sPingbackController;
	
	/**
	 * Each private controller field below stays null until an init routine assigns it, and a later
	 * initControllers call replaces it.
	 */
	private static PlayerController sPlayerController;
	
	/**
	 * 收费逻辑控制器
	 */
	private static PlayerControllerMoney sPlayerControllerMoney;
	
	private static PlayerControllerForVip sPlayerControllerForVip;
	
	private static PlayerControllerMini sPlayerControllerMini;
	
	private static PayFunctionController sPayFunctionController;
	
	private static DownloadController sDownloadController;
	
	private static RequestController sRequestController;
	
	private static SettingController sSettingController;
	
	private static AdController sAdController;
	
	private static BootImageController sBootImageController;
	
	private static ChaseController sChaseController;
	
	private static Iface2DataHessianHandler sIface2DataHessianHandler;
	
	private static UserInfoController sUserInfoController;
	
	private static DataCacheController sDataCacheController;
	
	private static AsyncProcess sAsyncProcess;
	
	public static DisplayMetrics sDisplayMetrics;
	
	/**
	 * Public like the Alipay field below, and assigned only by the phone and pad routines.
	 */
	public static TenPayController sTenPayController;
	
	public static ALipayController sALipayController;

	/**
	 * Returns null unless the phone or pad routine has run; the Alipay getter below behaves the
	 * same way.
	 */
	public static TenPayController getTenPayController() {
		return sTenPayController;
	}
	
    public static ALipayController getALipayController() {
        return sALipayController;
    }
	
	/**
	 * Only the phone and pad routines create a DownloadController.
	 */
	public static DownloadController getDownloadController() {
		return sDownloadController;
	}

	public static RequestController getRequestController() {
		return sRequestController;
	}

	/**
	 * 初始化不同平台专属类，一次性初始化，初始化后不在改变
	 * @MethodName: initControllers
	 * @param activity
	 */
	public static void initControllers(Context activity){
		// Takes the client type from the QYVedioLib singleton and delegates to the two-argument
		// overload.
		initControllers(activity, QYVedioLib.getInstance().getClientType());
	}
	
	/**
	 * @param activity
	 * @param mClientType 不同平台专属类
	 */
	public static void initControllers(Context activity, Constants.CLIENT_TYPE mClientType) {
		
		// The global context is stored first, so it is already set while the routines below run.
		QYVedioLib.s_globalContext = activity;
		
		//设置硬解码规则
		QYVedioLib.isSupportHWDecodeUseNative = HardWareDecodeInfos.isSupportHWDecodeUseNative(activity);
		
		//初始化OpenUDID
		QYVedioLib.initOpenUDID(activity);
		
		// Every listed client type except BASE_LINE_PAD gets the GPHONE platform; a type without a
		// case leaves the platform unchanged and creates no controllers.
		switch (mClientType) {

		case BASE_LINE_PHONE:
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPHONE);
			initBaseLinePhone(activity);
			break;

		case BASE_LINE_PAD:
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPAD);
			initBaseLinePad(activity);
			break;

		case MUSIC:
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPHONE);
			initMusic(activity);
			break;
			
		case DOCUMENTAEY:
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPHONE);
			initDocumentary(activity);
			break;
			
		case SELECTION:
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPHONE);
			initSelection(activity);
			break;
		
		case BAIDU_PLAYER_SDK:
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPHONE);
			initBAIDU_PLAYER_SDK(activity);
			break;
		case CARTOON:
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPHONE);
			initCartoon(activity);
             break;
		default:
			break;
		}
	}
	
	/**
	 * The fullest routine and the only one that creates the PingbackController; the uptime
	 * statistics call comes first, then the image cache and the database.
	 */
	private static void initBaseLinePhone(Context activity){

		/** 统计类 */		
		StatisticsUtil.statistics(StatisticsUtil.Type.UPTIME, 0);

		
		/** image cache */
		QYVedioLib.mImageCacheManager = CacheFactory.creator((byte) 2, activity);
		
		/** init database */
		DataBaseFactory.getInstance().init(activity);
		
		/** init agentuser*/
		QYVedioLib.getInstance().initAgent(DataBaseFactory.mUserOp.getLatestActiveUser());
		
		/** 后台任务管理类*/
		sAsyncProcess = AsyncProcess.getInstance(activity, false);
		
		/** 下载管理器 */
		sDownloadController = new DownloadController(activity);

		/** 网络数据请求类 */
		sRequestController = new RequestController();
		// Controllers that have an init step get it right after construction, in this fixed order.
		sRequestController.init();
		
		/** 即时更新版本控制类 */
		sBootImageController = new BootImageController(activity);
		
		/** 播放业务逻辑处理类 */
		sPlayerController = new PlayerController();
		
		/** VIP（圈子）权限处理类 */
		sPlayerControllerForVip = new PlayerControllerForVip();
		/** 收费逻辑处理类 */
		sPlayerControllerMoney = new PlayerControllerMoney();
		
		sPlayerControllerMini = new PlayerControllerMini();
		/** 参数设置管理器 */
		sSettingController = new SettingController();
		sSettingController.init(activity);

		/** 用户信息管理器 */
		sUserInfoController = new UserInfoController();
		/** 增值功能控制器 */
		sPayFunctionController = new PayFunctionController(activity);
		sPayFunctionController.init();
		/** 广告控制器 */
		sAdController = new AdController(activity);
		sAdController.init();
		
		/** 追看剧集控制类 */
		sChaseController = new ChaseController(activity);
		sChaseController.init();
		
		/** 数据缓存控制器 */
	    sDataCacheController = new DataCacheController();
	    sDataCacheController.init();
	    
	    /** Iface2Data线上请求接口处理类 */
	    sIface2DataHessianHandler = new Iface2DataHessianHandler();
	    
		//支付宝
		sALipayController = ALipayController.getInstance(activity);
        // 10支付
        sTenPayController = TenPayController.getInstance(activity);
	    
	    
		//统计
		sPingbackController = new PingbackController();
		sPingbackController.init();
	    
		// Only after all controllers exist are the player and money controllers handed to
		// ExchangeController.
		ExchangeController.getInstance().setPlayerLogicControl(sPlayerController);
		ExchangeController.getInstance().setPlayerLogicControlMoney(sPlayerControllerMoney);
	}
	
	/**
	 * Same sequence as the phone routine, except that no PingbackController is created.
	 */
	private static void initBaseLinePad(Context activity) {
		

		/** 统计类 */		
		StatisticsUtil.statistics(StatisticsUtil.Type.UPTIME, 0);

		
		/** image cache */
		QYVedioLib.mImageCacheManager = CacheFactory.creator((byte) 2, activity);
		
		/** init database */
		DataBaseFactory.getInstance().init(activity);
		
		/** init agentuser*/
		QYVedioLib.getInstance().initAgent(DataBaseFactory.mUserOp.getLatestActiveUser());
		
		/** 后台任务管理类*/
		sAsyncProcess = AsyncProcess.getInstance(activity, false);
		
		/** 下载管理器 */
		sDownloadController = new DownloadController(activity);

		/** 网络数据请求类 */
		sRequestController = new RequestController();
		sRequestController.init();
		
		/** 即时更新版本控制类 */
		sBootImageController = new BootImageController(activity);
		
		/** 播放业务逻辑处理类 */
		sPlayerController = new PlayerController();
		
		/** VIP（圈子）权限处理类 */
		sPlayerControllerForVip = new PlayerControllerForVip();
		/** 收费逻辑处理类 */
		sPlayerControllerMoney = new PlayerControllerMoney();
		
		sPlayerControllerMini = new PlayerControllerMini();
		/** 参数设置管理器 */
		sSettingController = new SettingController();
		sSettingController.init(activity);

		/** 用户信息管理器 */
		sUserInfoController = new UserInfoController();
		/** 增值功能控制器 */
		sPayFunctionController = new PayFunctionController(activity);
		sPayFunctionController.init();
		/** 广告控制器 */
		sAdController = new AdController(activity);
		sAdController.init();
		
		/** 追看剧集控制类 */
		sChaseController = new ChaseController(activity);
		sChaseController.init();
		
		/** 数据缓存控制器 */
	    sDataCacheController = new DataCacheController();
	    sDataCacheController.init();
	    
	    /** Iface2Data线上请求接口处理类 */
	    sIface2DataHessianHandler = new Iface2DataHessianHandler();
	    
		//支付宝
		sALipayController = ALipayController.getInstance(activity);
        // 10支付
        sTenPayController = TenPayController.getInstance(activity);
	    
		ExchangeController.getInstance().setPlayerLogicControl(sPlayerController);
		ExchangeController.getInstance().setPlayerLogicControlMoney(sPlayerControllerMoney);
	}
	
	/**
	 * Music skips the download, boot-image, pay-function, ad, chase, Alipay, TenPay and pingback
	 * controllers, so their fields stay null unless an earlier init set them.
	 */
	private static void initMusic(Context activity) {
		/** 统计类 */		
		StatisticsUtil.statistics(StatisticsUtil.Type.UPTIME, 0);

		
		/** image cache */
		QYVedioLib.mImageCacheManager = CacheFactory.creator((byte) 2, activity);
		
		/** init database */
		DataBaseFactory.getInstance().init(activity);
		
		/** init agentuser*/
		QYVedioLib.getInstance().initAgent(DataBaseFactory.mUserOp.getLatestActiveUser());
		
		/** 后台任务管理类*/
		sAsyncProcess = AsyncProcess.getInstance(activity, false);
		//-- 无 下载管理器 --

		/** 网络数据请求类 */
		sRequestController = new RequestController();
		sRequestController.init();
		//-- 无 即时更新版本控制类 --
		/** 播放业务逻辑处理类 */
		sPlayerController = new PlayerController();
		
		/** VIP（圈子）权限处理类 */
		sPlayerControllerForVip = new PlayerControllerForVip();
		/** 收费逻辑处理类 */
		sPlayerControllerMoney = new PlayerControllerMoney();
		
		sPlayerControllerMini = new PlayerControllerMini();
		/** 参数设置管理器 */
		sSettingController = new SettingController();
		sSettingController.init(activity);

		/** 用户信息管理器 */
		sUserInfoController = new UserInfoController();
		//-- 无 增值功能控制器 --
		//-- 无 广告控制器 --
		//-- 无 追看剧集控制类 --
		
		/** 数据缓存控制器 */
	    sDataCacheController = new DataCacheController();
	    sDataCacheController.init();
	    
	    /** Iface2Data线上请求接口处理类 */
	    sIface2DataHessianHandler = new Iface2DataHessianHandler();
	    
		ExchangeController.getInstance().setPlayerLogicControl(sPlayerController);
		ExchangeController.getInstance().setPlayerLogicControlMoney(sPlayerControllerMoney);
	}
	
	/**
	 * Selection and documentary only get the platform type set; no controller is created.
	 */
	private static void initSelection(Context activity) {
	}

	private static void initDocumentary(Context activity) {
	}

	/**
	 * Cartoon makes no uptime statistics call and creates no VIP, money or mini player controller,
	 * so ExchangeController receives whatever sPlayerControllerMoney already holds, which is null
	 * on a first init.
	 */
	private static void initCartoon(Context activity) {
  		/** image cache */
		QYVedioLib.mImageCacheManager = CacheFactory.creator((byte) 2, activity);
		
		/** init database */
		DataBaseFactory.getInstance().init(activity);
		
		/** init agentuser*/
		QYVedioLib.getInstance().initAgent(DataBaseFactory.mUserOp.getLatestActiveUser());
		
		/** 网络数据请求类 */
		sRequestController = new RequestController();
		sRequestController.init();
		
		/** 后台任务管理类*/
		sAsyncProcess = AsyncProcess.getInstance(activity, false);
		
		/** 播放业务逻辑处理类 */
		sPlayerController = new PlayerController();
		
		/** 参数设置管理器 */
		sSettingController = new SettingController();
		sSettingController.init(activity);

		/** 数据缓存控制器 */
	    sDataCacheController = new DataCacheController();
	    sDataCacheController.init();
	    
	    /** Iface2Data线上请求接口处理类 */
	    sIface2DataHessianHandler = new Iface2DataHessianHandler();
	    
		ExchangeController.getInstance().setPlayerLogicControl(sPlayerController);
		ExchangeController.getInstance().setPlayerLogicControlMoney(sPlayerControllerMoney);

	}

	/**
	 * The player SDK routine creates no data cache controller, makes no statistics call and
	 * registers nothing with ExchangeController.
	 */
	private static void initBAIDU_PLAYER_SDK(Context activity) {

		/** image cache */
		QYVedioLib.mImageCacheManager = CacheFactory.creator((byte) 2, activity);
		
		/** init database */
		DataBaseFactory.getInstance().init(activity);
		
		/** init agentuser*/
		QYVedioLib.getInstance().initAgent(DataBaseFactory.mUserOp.getLatestActiveUser());
		
		/** 后台任务管理类*/
		sAsyncProcess = AsyncProcess.getInstance(activity, false);
		
		/** 网络数据请求类 */
		sRequestController = new RequestController();
		sRequestController.init();
		
		/** 播放业务逻辑处理类 */
		sPlayerController = new PlayerController();
		
		/** 参数设置管理器 */
		sSettingController = new SettingController();
		sSettingController.init(activity);
	    
	    /** Iface2Data线上请求接口处理类 */
	    sIface2DataHessianHandler = new Iface2DataHessianHandler();

	}
	
	/**
	 * Null for client types whose routine skips the boot-image controller, such as music, cartoon
	 * and the player SDK.
	 */
	public static BootImageController getBootImageController() {
		return sBootImageController;
	}

	public static PlayerController getPlayerController() {
		return sPlayerController;
	}

	/**
	 * Returns the PlayerControllerForVip field despite the CheckVip name.
	 */
	public static PlayerControllerForVip getPlayerControllerCheckVip() {
		return sPlayerControllerForVip;
	}

	public static PlayerControllerMoney getPlayerControllerMoney() {
		return sPlayerControllerMoney;
	}

	public static PlayerControllerMini getPlayerControllerMini() {
		return sPlayerControllerMini;
	}

	public static UserInfoController getUserInfoController() {
		return sUserInfoController;
	}

	/**
	 * This getter and the ad and chase getters below return null unless the phone or pad routine
	 * ran.
	 */
	public static PayFunctionController getPayFunctionController() {
		return sPayFunctionController;
	}

	public static AdController getAdController() {
		return sAdController;
	}
	public static ChaseController getChaseController() {
		return sChaseController;
	}	
    
	public static DataCacheController getDataCacheController() {
		return sDataCacheController;
	}
	
	public static Iface2DataHessianHandler getIface2DataHessianHandler() {
		return sIface2DataHessianHandler;
	}
	
    /**
     * The only setter here; it replaces the handler that the init routines construct.
     */
    public static void setIface2DataHessianHandler(Iface2DataHessianHandler mIface2DataHessianHandler)
    {
    	sIface2DataHessianHandler = mIface2DataHessianHandler;
    }

	/**
	 * Set by every routine except selection and documentary, through
	 * AsyncProcess.getInstance(activity, false).
	 */
	public static AsyncProcess getAsyncProcess() {
		return sAsyncProcess;
	}

}
