/*
 * Sets up the video library for the process according to a fixed cooperation mode. initApp or
 * initAppForPlugin records the host and plugin contexts, then initAppConfig runs common setup
 * followed by native library loading. Common setup turns logging off, sets the library's global
 * context, applies partner-specific player settings, and starts the image cache, ads, device id,
 * error messages and resources. Library loading runs on a worker thread or inline. Later callers
 * use getContext and getLayoutInflater, which pick the plugin or host context by the same mode;
 * one shared instance comes from getInstance.
 */
package org.teldetix.video.facede;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.velreren.ads.AdClient;

import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.plugin.PluginApplication;
import org.teldetix.video.plugin.PluginConfig;
import org.teldetix.video.plugin.PluginLoaderApplication;
import org.teldetix.video.plugin.SdkPackageContextWrapper;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.imagecache.ImageCacheFactory;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.android.corejar.h.PluginType;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.library.CoreLoader;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.basecore.utils.ResourcesTool;

import tv.pps.jnimodule.util.Logger;
import tv.pps.mobile.player.VideoInit;

/***
 * 初始化视频播放器
 *
 */
public class QYAppFacede implements IQYApp {
	
	// 宿主的Context
	private Context mHostContext = null;
	
	// 插件的Context
	private Context mPLuginContext = null;
	
	// 插件的LayoutInflater
	private LayoutInflater mPLuginLayoutInflater = null;
	
	// user data
	private QYExtraInfo mQYExtraInfo = null;
	
	// 合作方式
	private final CooperationType mCooperationType = CooperationType.SDK;
	
	// 与播放器合作方的标识，仅在PLUGIN_SDK合作方式下使用
	private final PluginType mPartnerIdentity = null;
	
	/**
	 * Package-private, so code outside the package gets the instance through getInstance.
	 */
	QYAppFacede() {
		
	}
	
	// private class for SingleHolder pattern
	private static class SingleHolder {
		
		/**
		 * Created when SingleHolder is first touched; the JVM does this once, on the first
		 * getInstance call.
		 */
		private static IQYApp instance = new QYAppFacede();
		
	}

	public static IQYApp getInstance() {
		if (SingleHolder.instance == null) {
			SingleHolder.instance = new QYAppFacede();
		}
		return SingleHolder.instance;
	}
	
	@Override
	public CooperationType getCooperationType() {
		return this.mCooperationType;
	}
	
	public void initApp(Application application) {
		// Passes no plugin config; SDK and SELF modes accept that, while the two self-loaded
		// plugin modes throw on it.
		initApp(application, null);
	}
	
	public void initApp(Application application, PluginConfig param) {
		// Stored before any branch, so even SELF mode, which returns right after, keeps a host
		// context for getContext and getLayoutInflater.
		this.mHostContext = application;
		if (CooperationType.SELF == mCooperationType) {
			return; 						// 如果是自己  则立即返回  不初始化任何配置    
		} else if (isPluginAndLoadBySelf()) {
			// The self-loaded plugin modes need the config to attach the loader, so a null config
			// fails here before any setup.
			if (null == param) {
				throw new NullPointerException("cooperation type is plugin, pluginConfig can not be null");
			}
			PluginLoaderApplication loader = new PluginLoaderApplication();
			// attach then onCreate follow the Application startup order; the plugin context is
			// read only after both and is then used for all later setup.
			loader.attach(application, param);
			loader.onCreate();
			mPLuginContext = loader.getApplicationContext();
			initAppConfig(mPLuginContext);
		} else if (CooperationType.SDK == mCooperationType) {
			// In PLUGIN_SDK mode none of these branches match, so initApp does no setup and
			// initAppForPlugin is the entry point for that mode.
			initAppConfig(this.mHostContext);
		}
	}
	
	public void initAppForPlugin(Context hostContext, Context pluginContext, QYExtraInfo extraInfo) {
		// Any mode other than PLUGIN_SDK has to initialize through initApp instead.
		if (CooperationType.PLUGIN_SDK != mCooperationType) {
			throw new IllegalStateException("current cooperation type is not PLUGIN_SDK, please check it!");
		}
		this.mHostContext = hostContext;
		// Stored before initAppConfig, because initCommonConfig reads its native library
		// directory.
		this.mQYExtraInfo = extraInfo;
		this.mPLuginContext = new SdkPackageContextWrapper(pluginContext);
		
		if (null == mPLuginContext) {
			throw new NullPointerException("cooperation type is plugin, mPLuginContext can not be null");
		}
		initAppConfig(mPLuginContext);
	}
	
	@Override
	public void addQYExtraInfo(QYExtraInfo extraInfo, int extraType) {
		
	}
	
	@Override
	public Context getContext() {
		// Gives the plugin context in PLUGIN_LOGIC, PLUGIN_LOGIC_UI and PLUGIN_SDK modes and the
		// host context otherwise; it is null until the matching init call has run.
		return isPlugin() ?  mPLuginContext : mHostContext;
	}
	
	public boolean isPlugin() {
		return isPluginAndLoadBySelf() 
				|| CooperationType.PLUGIN_SDK == mCooperationType;
	}
	
	@Override
	public LayoutInflater getLayoutInflater() {
		AppLog.debug("qiyippsplay", "call getLayoutInflater()");
		// Built on first use and cached, so later calls return the same inflater even if the
		// contexts are replaced afterwards.
		if (null == mPLuginLayoutInflater) {
			if (isPlugin()) {
				// Cloning the host inflater onto the plugin context resolves layouts and resources
				// through the plugin context.
				mPLuginLayoutInflater = LayoutInflater.from(mHostContext).cloneInContext(mPLuginContext);
			} else {
				mPLuginLayoutInflater = LayoutInflater.from(mHostContext);
			}
		}
		return mPLuginLayoutInflater;
	}
	
	/**
	 * 初始化配置 （host还是mPLuginContext）
	 * @param context
	 */
	private void initAppConfig(Context context) {
		// Common setup runs first, so the global context and player settings are already set when
		// library loading starts.
		initCommonConfig(context);
		initLibConfig(context);
	}
	
	private void initCommonConfig(Context context) {
		// Both log switches are turned off in every mode.
		AppLog.setDebug(false);
		Logger.enabled = false;
		PlayerSettings.getInstance().setReady(true);
		if (CooperationType.PLUGIN_SDK == mCooperationType) {
			ApplicationInfo info = null;
			// With a non-empty native library directory, a copy of the plugin's ApplicationInfo
			// points native loading there; otherwise info stays null and PluginApplication
			// receives null.
			if (null != mQYExtraInfo && !TextUtils.isEmpty(mQYExtraInfo.getNativeLibDir())) {
				info = new ApplicationInfo(mPLuginContext.getApplicationInfo());
				info.nativeLibraryDir = mQYExtraInfo.getNativeLibDir();
			}
			QYVideoLib.s_globalContext = new PluginApplication(info, mPLuginContext);
			QYVideoLib.initThirdPartnerConfiguration(mPartnerIdentity);
		} else {
			// Other modes use the application context of the given context as the global context
			// and pass the host context to partner setup.
			QYVideoLib.s_globalContext = context.getApplicationContext();
			QYVideoLib.initThirdPartnerConfiguration(mHostContext);
		}
		// The default last code is 1; one partner branch below overrides it to 2.
		PlayerSettings.getInstance().setLastCode(1);
		
		// 按合作平台修改播放器配置
		if ("GPhone_sdk_oppo".equals(QYVideoLib.getThirdPartnerPlatform())) {
			// Both partner branches set the count to 1; the first also enables skip-titles and the
			// second sets the last code to 2.
			PlayerSettings.getInstance().setCount(1);
			QYConfiguration.builder(context).setEnableSkipTitles(true);
		} else if ("GPhone_trd_botaivehi".equals(QYVideoLib.getThirdPartnerPlatform())) {
			PlayerSettings.getInstance().setCount(1);
			PlayerSettings.getInstance().setLastCode(2);
		}
		
		QYVideoLib.mImageCacheManager = ImageCacheFactory.getCache((byte) 2, context);
		// The ad client gets the application context, while the other initializers here take the
		// given context.
		AdClient.init2(context.getApplicationContext());
		QYVideoLib.initOpenUDID(context);
		PlayErrorMessages.init(context);
		ResourcesTool.init(context);
	}
	
	private void initLibConfig(Context context) {
		Utility.setTSTypeFormatHF(HelpFunction.getTSTypeFormat());
		Utility.setCpuClock(HelpFunction.guessCpuClock());
		// Package and process names come from the host context even in plugin modes.
		String packageName = mHostContext.getApplicationContext().getPackageName();
		String currentProcessName = getCurrentProcessName(mHostContext);
		AppLog.log("qiyippsplay", "动态加载", "packageName = "+ packageName +"; currentProcessName = "+currentProcessName);
		if (CooperationType.PLUGIN_SDK == mCooperationType 
				&& PluginType.XiaoMi_PLugin_SDK == mPartnerIdentity) {
			// run executes the loader on the calling thread and blocks until it finishes; start
			// below loads in the background instead.
			new WorkerForLoadLib(context).run();
		} else if (TextUtils.equals(packageName, currentProcessName)) {
			new WorkerForLoadLib(context).start();
		}
	}
	
	/**
	 * 获得当前进程的名字
	 * @param context
	 * @return 进程名称
	 */
	private String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches running processes against this pid; the result is null when no entry has it.
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
				break;
			}
		}
		return processName;
	}
	
	/**
	 * 加载库的线程
	 *
	 */
	private class WorkerForLoadLib extends Thread {
		
		/**
		 * Its application context is what the core loader and VideoInit receive.
		 */
		private Context context;
		
		public WorkerForLoadLib(Context context) {
			this.context = context;
		}
	
		@Override
		public void run() {
			AppLog.log("qiyippsplay", "动态加载", "库加载 异步化 开始");
			CoreLoader.getInstance().init(context.getApplicationContext());
			// Called after init; its return value is not used here.
			CoreLoader.getInstance().isCoreEffective();
			AppLog.log("qiyippsplay", "动态加载", "库加载 异步化 完成");
			// VideoInit runs only when the loaded core passes this check.
			if (QYVideoLib.checkIsQiyiCoreORIsQiyiPPSCore()) {
				VideoInit.getInstance().init(context.getApplicationContext());
			}
		}
		
	}
	
	/**
	 * True for the two modes in which this class loads the plugin itself through
	 * PluginLoaderApplication.
	 */
	private boolean isPluginAndLoadBySelf() {
		return CooperationType.PLUGIN_LOGIC == mCooperationType 
				|| CooperationType.PLUGIN_LOGIC_UI == mCooperationType;
	}
	
}
