/*
 * Sends the initApp request at startup and applies its reply to the shared global state held in
 * QYVedioLib. requestInitInfo reads optional arguments (an init type, GPS text and a Context).
 * When no network is available it falls back to a fixed device type and client type 4; otherwise
 * it passes the login details to the init task. The task's callback parses the reply into
 * QYVedioLib.mInitApp, then updates the client type, boot image, category tags and login status
 * before notifying the caller and posting message 200 or 201.
 */
package com.velreren.sdk.util;

import android.content.Context;

import java.util.Date;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.DirectionalFlowTools;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveUserInfo;
import org.velreren.android.video.controllerlayer.utils.ClientTypeMethod;
import org.velreren.android.video.controllerlayer.utils.CommonMethod;
import org.velreren.android.video.controllerlayer.utils.InitLoginAppStatUtils;

/**
 * Adds the SDK's initApp request on top of CommonMethod, whose static sInitAppSuccess and
 * sendInitDataMessage it uses.
 */
public class SDKCommonMethod extends CommonMethod {
    /**
     * Passed as the request tag to both data tasks and also used as the log tag.
     */
    private static final String TAG = "CommonMethod";
    /**
     * 请求initApp接口
     */
	public synchronized static void requestInitInfo(final CommonMethod.InitAppCallBack mInitAppCallBack, final Object... objects) {
		// Arguments by position are objects[0] an Integer init type, objects[1] GPS text and
		// objects[2] a Context, each optional; initType stays 0 when the first is absent or not an
		// Integer.
		int initType = 0;
		boolean ifNetWork = true;
		if (!StringUtils.isEmptyArray(objects)
				&& objects[0] instanceof Integer) {
			int initArg = (Integer) objects[0];
			switch (initArg) {
			default:
				initType = (Integer) objects[0];
				break;
			}
		}
		
		String gpsInfo = "";
		if(!StringUtils.isEmptyArray(objects,2) && !StringUtils.isEmpty(objects[1].toString())){
			gpsInfo = objects[1].toString();
		}
		// With no available network the request is skipped, and the fail callback runs; unlike the
		// network-exception path, no 201 message is sent.
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(QYVedioLib.s_globalContext) == null) {
			ifNetWork = false;
		}
		// 没网络的时候设置成手机,4表示从服务端取不到值
		if(!ifNetWork){
			QYVedioLib.mInitApp.device_type = "2";
			ClientTypeMethod.clientType(QYVedioLib.s_globalContext, 4);
			SharedPreferencesFactory.setDeviceType(QYVedioLib.s_globalContext, QYVedioLib.mInitApp.device_type);
			if(mInitAppCallBack != null)
				mInitAppCallBack.onInitAppFailCallBack();
		}else {
			// Account, password and cookie are sent only when the user is logged in, and the
			// cookie only if the login response holds a non-empty one; otherwise empty strings go
			// out.
			IfaceDataTaskFactory.mIfaceInitLoginAppTask.todo(
				QYVedioLib.s_globalContext, 
				TAG,
				new IDataTask.AbsOnAnyTimeCallBack(){
					@Override
					public void onPostExecuteCallBack(
							Object... results) {
						// A non-empty result means a reply arrived, and paras parses results[0]
						// into QYVedioLib.mInitApp, which every later step reads, so it must run
						// first.
						if(!StringUtils.isEmptyArray(results)){
							IfaceDataTaskFactory.mIfaceInitLoginAppTask.paras(QYVedioLib.s_globalContext, results[0]);
							// initApp将客户端类型的设置，由手机平板系统自动控制
							if(ClientTypeMethod.isServicePrameControl && !StringUtils.isEmptyArray(objects, 3) && !StringUtils.isEmpty(objects[2].toString())){
								// Reached only when server control of the client type is on and
								// objects[2] is given; the cast throws ClassCastException if that
								// argument is not a Context.
								if(QYVedioLib.mInitApp.gpad == 1)
									ClientTypeMethod.clientType((Context)(objects[2]), 3);
								else
									ClientTypeMethod.clientType((Context)(objects[2]), 1);
							}
							//缓存开启闪屏广告的地址
							if(!StringUtils.isEmpty(QYVedioLib.mInitApp.start.p_url) 
									&& ControllerManager.getBootImageController() != null)
								ControllerManager.getBootImageController().saveBootImageInfo();
							
							// This method only ever sets sInitAppSuccess to true and never clears
							// it, and it does so only for a non-Integer reply with a non-empty
							// download_limit.
							if(results[0] != null && !(results[0] instanceof Integer )&& !StringUtils.isEmpty(QYVedioLib.mInitApp.download_limit)){
								sInitAppSuccess = true;
							}
							
							InitLoginAppStatUtils.initData(new Date());
							// The stored and server tag times are compared as strings: with the
							// default "0" and a server value "5", compareTo is negative, so the
							// tags are fetched.
							String upTime = SharedPreferencesFactory.getCategoryTagUpTime(QYVedioLib.s_globalContext, "0");
							DebugLog.log(TAG, "requestInitInfo upTime:" + upTime);
							DebugLog.log(TAG, "requestInitInfo QYVedioLib.mInitApp.taguptime:" +  QYVedioLib.mInitApp.taguptime);
							if(QYVedioLib.mInitApp.taguptime != null && upTime.compareTo(QYVedioLib.mInitApp.taguptime) < 0){
								DebugLog.log(TAG, "requestInitInfo handGetCategoryTags start");
								ControllerManager.getIface2DataHessianHandler().handGetCategoryTags(CategoryFactory.INDEX,TAG,new IDataTask.AbsOnAnyTimeCallBack(){
									@Override
									public void onPostExecuteCallBack(
											Object... objects) {
										// The new time is stored only once the tag request calls
										// back, after which the comparison above stops triggering
										// a fetch.
										SharedPreferencesFactory.setCategoryTagUpTime(QYVedioLib.s_globalContext, QYVedioLib.mInitApp.taguptime);
									}
								});
							}
							DirectionalFlowTools.getInstance().getUserCode();
							DebugLog.log(TAG, "requestInitInfo QYVedioLib.mInitApp.mUid:" + QYVedioLib.mInitApp.mUid);
							
							// A non-empty mUid copies the server's auth, name and vip into the
							// cached login response, which is used without a null check.
							if(!StringUtils.isEmpty(QYVedioLib.mInitApp.mUid)){
								UserInfo.LoginResponse ls = QYVedioLib.getUserInfo().getLoginResponse();
								ls.cookie_qencry = QYVedioLib.mInitApp.mAuth;
								ls.uname = QYVedioLib.mInitApp.mUname;
								ls.vip = QYVedioLib.mInitApp.mVip;
								DebugLog.log(TAG, "requestInitInfo QYVedioLib.mInitApp.mUserLoginCode:" + QYVedioLib.mInitApp.mUserLoginCode);
								// Any login code other than A00000 marks the user logged out while
								// keeping the copied fields.
								if(!QYVedioLib.mInitApp.mUserLoginCode.equals("A00000")){
									QYVedioLib.getUserInfo().setUserStatus(UserInfo.USER_STATUS.LOGOUT_FROMUSER);
								}
								// The changed user info is persisted through a DB task.
								ControllerManager.getRequestController().addDBTask(new DBTaskSaveUserInfo(QYVedioLib.getUserInfo(),null));
							}
							//服务端登陆未成功，把已有的登陆信息清楚
							else if(!StringUtils.isEmpty(QYVedioLib.mInitApp.mUserLoginCode) && !QYVedioLib.mInitApp.mUserLoginCode.equals("A00000")){
								// With no user id but a failing login code, the existing login is
								// marked as logged out and persisted.
								QYVedioLib.getUserInfo().setUserStatus(UserInfo.USER_STATUS.LOGOUT_FROMUSER);
								ControllerManager.getRequestController().addDBTask(new DBTaskSaveUserInfo(QYVedioLib.getUserInfo(),null));
							}
							
							// The caller is notified before message 200 is posted.
							if(mInitAppCallBack != null)
								mInitAppCallBack.onInitAppSuccessCallBack();
							SDKCommonMethod.sendInitDataMessage(200);
						}else {
							// initApp失败时，客户端类型设置为取不到服务端值
							ClientTypeMethod.clientType(!StringUtils.isEmptyArray(objects, 3) ? (Context)(objects[2]) : QYVedioLib.s_globalContext, 4);
							// Empty results count as failure, and the client type is set to 4
							// using objects[2] as the Context when it is present.
							if(mInitAppCallBack != null)
								mInitAppCallBack.onInitAppFailCallBack();
							SDKCommonMethod.sendInitDataMessage(201);
						}
					}

					@Override
					public void onNetWorkException(Object... results) {
						// Network errors repeat the no-network fallback but also post 201.
						QYVedioLib.mInitApp.device_type = "2";
						ClientTypeMethod.clientType(QYVedioLib.s_globalContext, 4);
						SharedPreferencesFactory.setDeviceType(QYVedioLib.s_globalContext, QYVedioLib.mInitApp.device_type);
						if(mInitAppCallBack != null)
							mInitAppCallBack.onInitAppFailCallBack();
						SDKCommonMethod.sendInitDataMessage(201);
					}}, initType, 
					(UserInfoController.isLogin(null))?UserInfo.USER_STATUS.LOGIN.ordinal():UserInfo.USER_STATUS.LOGOUT.ordinal(), 
					"2013-02-18-16-15-22",
					gpsInfo,
					StringUtils.encoding(getHWDecodeTypeUseNative()),
					(UserInfoController.isLogin(null))?QYVedioLib.getUserInfo().getUserAccount():"",
					(UserInfoController.isLogin(null))?QYVedioLib.getUserInfo().getPassword():"",
					(UserInfoController.isLogin(null) && QYVedioLib.getUserInfo().getLoginResponse()!=null 
					&& !StringUtils.isEmpty(QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry))?
						QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry
							:"");
		}
	}
}
