/*
 * Sends the init-login request and spreads its result over shared app state, including client
 * type, boot and channel images, startup ads, category tags and login info. The result is then
 * reported to an optional InitAppCallBack and to a one-shot Handler. Callers pass loose arguments
 * in a fixed order: objects[0] is an Integer request type, objects[1] is GPS text, objects[2] is a
 * Context and objects[3] is a Boolean ad flag. The static flags sInitAppSuccess, minitLoginOver,
 * AdFlag and categoryUpdated are set here so other code can poll progress. InitLoginAppStatUtils
 * calls back into requestInitInfo to repeat the request on a new day.
 */
package org.velreren.android.video.controllerlayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.Date;

import org.teldetix.video.advertising.AdsImageController;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.ImageDataAsyncTask;
import org.velreren.android.corejar.utils.DirectionalFlowTools;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ALipayController;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveUserInfo;

/**
 * 通用的方法，不太好归类，先放这里
 * 
 */
public class CommonMethod {
	/**
	 * Set to true only inside the success path of requestInitInfo, and never set back to false in
	 * this class.
	 */
	public static boolean sInitAppSuccess = false;

	/** InitApp数据请求后的消息 */
	public static final int MESSAGE_INITAPP_SUCCESS = 200;
	/**
	 * Message codes are kept consecutive from 200, so success is 200, failure is 201 and category
	 * update is 202.
	 */
	public static final int MESSAGE_INITAPP_FAIL = MESSAGE_INITAPP_SUCCESS + 1;
	public static final int MESSAGE_UPDATE_CATEGORY_OVER = MESSAGE_INITAPP_SUCCESS + 2;

	private static final String TAG = "CommonMethod";
	// 用来通知前台InitApp数据请求完成的Handler
	private static Handler mInitDataHandler = null;
	/**
	 * loginApp是否已执行完毕。
	 */
	public static boolean minitLoginOver = false;
	// 是否处理InitLoginApp返回的开机广告数据
	public static boolean AdFlag = false;
	//分类页是否已更新
	public static boolean categoryUpdated = false;

	/**
	 * Synchronized on the class, so two callers cannot both run the setup before the async task is
	 * queued. The callbacks run later, outside the lock.
	 */
	public synchronized static void requestInitInfo(final InitAppCallBack mInitAppCallBack, final Object... objects) {
		// 获取百度的userid
		final String baiduUserId = SharedPreferencesFactory.getBaiduPushUserID(QYVedioLib.s_globalContext, "");
		String crashFlag = "";
		int requestType = 0;
		// For request types 0, 4 and 6, the stored crash flag is read and then reset to "0", so a
		// given flag value is sent once. For example, with type 4 and a stored flag of "1", the
		// request sends "1" and later requests send "0".
		if (!StringUtils.isEmptyArray(objects) && objects[0] instanceof Integer) {
			switch ((Integer) objects[0]) {
			case 0:
			case 4:
			case 6:
				crashFlag = SharedPreferencesFactory.getIsCrashFlag(QYVedioLib.s_globalContext, "");
				SharedPreferencesFactory.setIsCrashFlag(QYVedioLib.s_globalContext, "0");
				break;

			default:
				break;
			}
			requestType = (Integer) objects[0];
		}
		String gpsInfo = "";
		// GPS text is used only when a second argument exists and its text is non-empty. Otherwise
		// an empty string is sent.
		if (!StringUtils.isEmptyArray(objects, 2) && !StringUtils.isEmpty(objects[1].toString())) {
			gpsInfo = objects[1].toString();
		}
		// AdFlag is static, so a value given here stays set until the ad branch in the callback
		// clears it.
		if (!StringUtils.isEmptyArray(objects, 4) && objects[3] instanceof Boolean) {
			AdFlag = (Boolean) objects[3];
		}

		// Request type 3 is the only type that skips recording the entry stat.
		if (requestType != 3) {
			DirectionalFlowTools.getInstance().setShowEntryStats();
		}
		// 获取网络如果为null，直接使用渠道号为板子
		boolean isGetNet = true;
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(QYVedioLib.s_globalContext) == null) {
			isGetNet = false;
		}
		// With no usable network, the device is marked as type "2" and reports failure at once.
		// This early return sends no Handler message and leaves minitLoginOver unchanged.
		if (!isGetNet) {
			QYVedioLib.mInitApp.device_type = "2";
			// 获取渠道号,设置为板子
			ClientTypeMethod.clientType(QYVedioLib.s_globalContext, 4);

			// 将device_type加入到sp中，不然SP中对应的device_type项为空
			SharedPreferencesFactory.setDeviceType(QYVedioLib.s_globalContext, QYVedioLib.mInitApp.device_type);
			if (mInitAppCallBack != null) {
				mInitAppCallBack.onInitAppFailCallBack();
			}
			return;
		}
		// Request arguments in order are: request type, login-status ordinal, a fixed timestamp
		// string, GPS text, the encoded hardware-decode list, and the account name. The account is
		// sent only when logged in and START_FROM_ALIPAY is false. After an empty string come the
		// cookie, under the same conditions, then the crash flag and the stored push user id.
		IfaceDataTaskFactory.mIfaceInitLoginAppTask.todo(QYVedioLib.s_globalContext, TAG,
				new IDataTask.AbsOnAnyTimeCallBack() {

					@Override
					public void onPostExecuteCallBack(Object... results) {
						if (!StringUtils.isEmptyArray(results)) {
							// Everything below reads QYVedioLib.mInitApp once paras has handled
							// results[0].
							IfaceDataTaskFactory.mIfaceInitLoginAppTask.paras(QYVedioLib.s_globalContext, results[0]);

							// 如果服务器控制,根据gpad重新设置渠道号
							if (ClientTypeMethod.isServicePrameControl && !StringUtils.isEmptyArray(objects, 3) && !StringUtils.isEmpty(objects[2].toString())) {
								// A server-controlled gpad of 1 selects client type 3, and any
								// other value selects type 1. This applies only when a Context
								// argument was passed.
								if (QYVedioLib.mInitApp.gpad == 1) {
									ClientTypeMethod.clientType((Context) objects[2], 3);
								} else {
									ClientTypeMethod.clientType((Context) objects[2], 1);
								}
							}

							// 在InitLoginApp请求之后保存BootImageInfo
							if (!StringUtils.isEmpty(QYVedioLib.mInitApp.start.p_3_url)
									&& ControllerManager.getBootImageController() != null) {
								ControllerManager.getBootImageController().saveBootImageInfo();
							}
							// 频道推荐页图片URL处理
							if (!StringUtils.isEmpty(QYVedioLib.mInitApp.channelStart.c_p_url)
									&& ControllerManager.getBootImageController() != null) {
								ControllerManager.getBootImageController().saveBootImageInfoForChannel();
							}
							// 把InitLoginApp返回的广告信息存入插件，以准备开机广告的展示
							if (!StringUtils.isEmpty(QYVedioLib.mInitApp.adjson)
									&& !QYVedioLib.mInitApp.adjson.endsWith("error") && AdFlag) {
								// Handled only while AdFlag is set. If the ad JSON is non-empty
								// and does not end with "error", it is passed to the ad controller
								// and the portrait image is prefetched when it is not cached.
								// Otherwise the controller is told there is no ad. Both branches
								// clear AdFlag, so one request's ads are processed once.
								AdsImageController.getInstance().onRequestMobileServerSucceededWithAdData(
										QYVedioLib.mInitApp.adjson, "", "", "");
								AdsImageController.getInstance().initAdsImageControllerData();
								String ad_image_url = AdsImageController.getInstance().getAppStartADURL(
										"portraitUrl");
								if (!StringUtils.isEmpty(ad_image_url)) {
									Bitmap bitmap = QYVedioLib.mImageCacheManager.getCache(ad_image_url);
									if (bitmap == null) {
										ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(
												QYVedioLib.s_globalContext, null, null, null);
										mImageTask.execute(ad_image_url, 0);
									}

								}
								AdFlag = false;
							} else if (AdFlag
									&& (StringUtils.isEmpty(QYVedioLib.mInitApp.adjson) || QYVedioLib.mInitApp.adjson
											.endsWith("error"))) {
								AdsImageController.getInstance().onRequestMobileServerSucceededWithoutAdData(null,
										null, null);
								AdFlag = false;
							}
							/** 更改InitApp数据是否加载完毕的标志位 */
							if (results[0] != null && !(results[0] instanceof Integer)
									&& !StringUtils.isEmpty(QYVedioLib.mInitApp.download_limit)) {
								// Needs results[0] to be non-null and not an Integer, plus a
								// non-empty download_limit. An Integer result leaves the flag as
								// it was.
								sInitAppSuccess = true;
							}
							// When ad slot "43" is not shown, the stored ad URL, image URL and id
							// are also cleared, so stale values are not reused.
							if (ControllerManager.getAdController().isShowAdSlotViewByShowadId(
									"43")) {
								SharedPreferencesFactory.setTaoBaoAdIsShow(QYVedioLib.s_globalContext, true);
							} else {
								SharedPreferencesFactory.setTaoBaoAdIsShow(QYVedioLib.s_globalContext, false);
								SharedPreferencesFactory.setTaoBaoAdImgUrl(QYVedioLib.s_globalContext, "");
								SharedPreferencesFactory.setTaoBaoAdUrl(QYVedioLib.s_globalContext, "");
								SharedPreferencesFactory.setTaoBaoAdId(QYVedioLib.s_globalContext, -1);
							}
							// Stamps today's date and enables
							// InitLoginAppStatUtils.requestInitInfoForHomeBack to re-request once
							// the date changes.
							InitLoginAppStatUtils.initData(new Date());

							// 如果分类页的更新时间不同，那么需要更新
							String upTime = SharedPreferencesFactory.getCategoryTagUpTime(QYVedioLib.s_globalContext,
									"0");
							DebugLog.log(TAG, "requestInitInfo upTime:" + upTime);
							DebugLog.log(TAG, "requestInitInfo QYVedioLib.mInitApp.taguptime:"+QYVedioLib.mInitApp.taguptime);
							// Any difference from the stored tag time triggers a fetch, not only a
							// newer one. For example, stored "0" against server "20" fetches tags.
							// The new time is saved only in the fetch callback, so a repeat init
							// with "20" then skips the fetch.
							if (QYVedioLib.mInitApp.taguptime != null
									&& upTime.compareTo(QYVedioLib.mInitApp.taguptime) != 0) {
								DebugLog.log(TAG, "requestInitInfo handGetCategoryTags start");
								ControllerManager.getIface2DataHessianHandler().handGetCategoryTags(CategoryFactory.INDEX, TAG,
										new IDataTask.AbsOnAnyTimeCallBack() {

											@Override
											public void onPostExecuteCallBack(Object... objects) {
												// 将InitApp返回的taguptime更新到SP中的categoryTagUpTime字段
												SharedPreferencesFactory.setCategoryTagUpTime(QYVedioLib.s_globalContext,
														QYVedioLib.mInitApp.taguptime);
												// 通知频道更新成功
												CommonMethod.sendInitDataMessage(CommonMethod.MESSAGE_UPDATE_CATEGORY_OVER);
												categoryUpdated = true;
											}

										});
							}
							// isRequestUsercode starts true and is cleared after the first call,
							// so the user code is fetched at most once per process while the flow
							// tool is open.
							if (DirectionalFlowTools.getInstance().getIsOpen() == 1 && isRequestUsercode) {
								// 请求数据
								DirectionalFlowTools.getInstance().getUserCode();
								isRequestUsercode = false;
							}
							// InitApp返回了用户信息时更新登录信息
							DebugLog.log(TAG, "requestInitInfo QYVedioLib.mInitApp.mUid:" + QYVedioLib.mInitApp.mUid);
							// When the server returns a uid, its auth, name, vip and icon
							// overwrite the cached login response. Without a uid, only a login
							// code other than "A00000" changes state. In both cases the user is
							// marked logged out on such a code and the user info is saved through
							// a DB task.
							if (!StringUtils.isEmpty(QYVedioLib.mInitApp.mUid)) {
								UserInfo.LoginResponse ls = QYVedioLib.getUserInfo().getLoginResponse();

								if (ls != null) {
									ls.cookie_qencry = QYVedioLib.mInitApp.mAuth;
									ls.uname = QYVedioLib.mInitApp.mUname;
									ls.vip = QYVedioLib.mInitApp.mVip;
									ls.icon = QYVedioLib.mInitApp.icon;
									QYVedioLib.getUserInfo().setAuth(ls.cookie_qencry);
								}
								DebugLog.log(TAG, "requestInitInfo QYVedioLib.mInitApp.mUserLoginCode:" + QYVedioLib.mInitApp.mUserLoginCode);
								if (!QYVedioLib.mInitApp.mUserLoginCode.equals("A00000")) {
									QYVedioLib.getUserInfo().setUserStatus(UserInfo.USER_STATUS.LOGOUT_FROMUSER);
								}
								ControllerManager.getRequestController().addDBTask(
										new DBTaskSaveUserInfo(QYVedioLib.getUserInfo(), null));
							} else if (!StringUtils.isEmpty(QYVedioLib.mInitApp.mUserLoginCode)
									&& !QYVedioLib.mInitApp.mUserLoginCode.equals("A00000")) {
								QYVedioLib.getUserInfo().setUserStatus(UserInfo.USER_STATUS.LOGOUT_FROMUSER);
								ControllerManager.getRequestController().addDBTask(
										new DBTaskSaveUserInfo(QYVedioLib.getUserInfo(), null));
							}
							// The callback runs before minitLoginOver is set and before the
							// Handler message is sent, so callback code still sees minitLoginOver
							// as false.
							if (mInitAppCallBack != null) {
								mInitAppCallBack.onInitAppSuccessCallBack();
							}

                            // 标记loginApp已执行完毕
                            minitLoginOver = true;
							sendInitDataMessage(MESSAGE_INITAPP_SUCCESS);
						} else {
							// 请求失败，重置渠道号
							Context context = objects != null && objects.length > 2 && objects[2] instanceof Context
									? (Context) objects[2] : QYVedioLib.s_globalContext;
							ClientTypeMethod.clientType(context, 4);
							AdsImageController.getInstance().onRequestMobileServerSucceededWithoutAdData(null, null,
									null);
							if (mInitAppCallBack != null) {
								mInitAppCallBack.onInitAppFailCallBack();
							}
							minitLoginOver = true;
							sendInitDataMessage(MESSAGE_INITAPP_FAIL);
						}
					}

					@Override
					public void onNetWorkException(Object... objects) {
						// Mirrors the no-network path, and in addition notifies the ad controller
						// of failure, sets minitLoginOver and sends the failure message.
						QYVedioLib.mInitApp.device_type = "2";
						// 获取渠道号,设置为板子
						ClientTypeMethod.clientType(QYVedioLib.s_globalContext, 4);

						// 将device_type加入到sp中，不然SP中对应的device_type项为空
						SharedPreferencesFactory.setDeviceType(QYVedioLib.s_globalContext, QYVedioLib.mInitApp.device_type);

						AdsImageController.getInstance().onRequestMobileServerFailed();
						if (mInitAppCallBack != null) {
							mInitAppCallBack.onInitAppFailCallBack();
						}
						minitLoginOver = true;
						sendInitDataMessage(MESSAGE_INITAPP_FAIL);
					}
				}, requestType, UserInfoController.isLogin(null) ? UserInfo.USER_STATUS.LOGIN.ordinal()
				: UserInfo.USER_STATUS.LOGOUT.ordinal(),
				"2013-02-18-16-15-22", gpsInfo, StringUtils.encoding(getHWDecodeTypeUseNative()),
				(UserInfoController.isLogin(null) && !ALipayController.START_FROM_ALIPAY) ? QYVedioLib
						.getUserInfo().getUserAccount() : "", "",
				(!ALipayController.START_FROM_ALIPAY && UserInfoController.isLogin(null) && QYVedioLib.getUserInfo()
						.getLoginResponse() != null)
						&& !StringUtils.isEmpty(QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry) ? QYVedioLib
						.getUserInfo().getLoginResponse().cookie_qencry : "",
				crashFlag,baiduUserId);
	}

	/**
	 * Same as the two-argument form with no callback.
	 */
	public static void requestInitInfo(final Object... objects) {
		requestInitInfo(null, objects);
	}

	public static interface InitAppCallBack {
		/** InitApp请求成功的回调 */
		public void onInitAppSuccessCallBack();

		/** InitApp请求失败的回调 */
		public void onInitAppFailCallBack();
	}

	public static boolean getInitAppSuccess() {
		return sInitAppSuccess;
	}

	public static Handler getInitDataHandler() {
		return mInitDataHandler;
	}

	/**
	 * If init already succeeded (respcode 0), the success message goes out at once and the handler
	 * is released. A handler registered after the response still hears about it.
	 */
	public static void setInitDataHandler(Handler initDataHandler) {
		mInitDataHandler = initDataHandler;
		if (QYVedioLib.mInitApp != null && QYVedioLib.mInitApp.respcode == 0) {
			// 发送InitApp成功后的消息
			sendInitDataMessage(MESSAGE_INITAPP_SUCCESS);
		}
	}

	/**
	 * The handler is one-shot: after one message it is cleared. For example, after
	 * MESSAGE_INITAPP_SUCCESS is delivered, a later MESSAGE_UPDATE_CATEGORY_OVER is dropped unless
	 * a new handler was registered in between.
	 */
	public static void sendInitDataMessage(int msgWhat) {
		if (getInitDataHandler() != null) {
			Message message = new Message();
			message.what = msgWhat;
			getInitDataHandler().sendMessage(message);
			releaseInitDataHandler();
		}
	}

	private static void releaseInitDataHandler() {
		mInitDataHandler = null;
	}

	/**
	 * 获取支持的硬解类型，不支持硬解时返回-1
	 */
	public static String getHWDecodeTypeUseNative() {
		// Returns "-1" when native hardware decoding is unsupported, and otherwise the fixed list
		// "128,4,8,16".
		if (!QYVedioLib.isSupportHWDecodeUseNative) {
			return "-1";
		}
		return "" + 128 + "," + 4 + "," + 8 + ","
				+ 16;
	}

	/**
	 * Package-private so only code in this package can read or reset the one-time user-code
	 * request.
	 */
	static boolean isRequestUsercode = true;
}
