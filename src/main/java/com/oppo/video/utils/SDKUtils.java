/*
 * Initializes the third-party playback and download SDKs, returning before any of them when
 * VideoUtils.CMCC is set.
 */
package com.oppo.video.utils;

import android.app.Activity;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.valsaro.api.SohuPlayerSDK;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import org.teldetix.video.facede.QYAppFacede;

public class SDKUtils {
	private static final String TAG = "SDKUtils";
	private static final String APPKEY_TENCENT_PLAYER = "YOUR_TENCENT_PLAYER_APP_KEY";

	/**
	 * Only the downloader receives the activity itself, while the other SDKs get the application
	 * or its context. Nothing guards against repeat calls, so each call runs every init again.
	 */
	public static void initSDKApplication(Activity activity) {
		MyLog.d(TAG, "initSDKApplication, VideoUtils.CMCC="+VideoUtils.CMCC);
		if(VideoUtils.CMCC){
			//中国移动环境不初始化第三方SDK.
			return ;
		}
		/* for iqiyi SDK
		 */
		QYAppFacede.getInstance().initApp(activity.getApplication());

		/* for sohu SDK
		 * SDK全局初始化
		 */
		SohuPlayerSDK.init(activity.getApplicationContext());

		/* for sdk downloader
		 * 初始化爱奇艺下载SDK
		 */
		SDKDownloader.getInstance().init(activity);

		/* for tencent
		 * 配置DEBUG输出日志
		 */
		TVK_SDKMgr.setDebugEnable(true);

		/*
		* 初始化TVK播放器SDK.
		*      app_key为分配给应用的id号码
		*      clientIdentity为用户需要透传的其他信息,一般为""
		*/  		
		TVK_SDKMgr.initSdk(activity.getApplicationContext(), APPKEY_TENCENT_PLAYER, "");
	}
}
