/*
 * Drives WeChat payment in three steps. doRequestPayInfo fetches pay parameters through an
 * IfaceDataTaskFactory task, builds a PayReq from them and hands it to the WeChat SDK.
 * doRequestPayConfirm confirms the order, then logs in again through doLogin and reports the VIP
 * outcome to mTenPayControllerCallBack. PollingLogin separately runs a background thread that logs
 * in repeatedly until the account is VIP or the attempts run out. Results reach callers as Handler
 * messages carrying the 10000–10008 codes and as callback calls. These paths share the singleton,
 * the callback fields and pollingStatus.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DoPayAction;
import org.velreren.android.corejar.model.SecurePayAction;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;

public class TenPayController {

	/**消除loading*/
	public static final int MSG_WHAT_DISSMISS_LOADING = 100;

	/**
	 * Also passed to each data task as its request tag.
	 */
	private static final String TAG = "TenPayController";

	/**
	 * 支付成功
	 */
	public static final int TENPAY_PAY_SUCCESS							= 10000;
	/**
	 * 支付失败
	 */
	public static final int TENPAY_PAY_ERROR							= 10001;	

	public static final int TENPAY_PAY_COMFIRM_SUCCESS					= 10002;

	public static final int TENPAY_PAY_COMFIRM_ERROR					= 10003;

	/**
	 * Sent when pay info has no data, both to onTenPayFaild and as a Handler message whose obj is
	 * the server message.
	 */
	public static final int TENPAY_PAY_GETPAYINFO_ERROR					= 10004;

	/**
	 * Reported through onTenPaySuccess by doLogin and by PollingLogin once login shows a VIP
	 * account.
	 */
	public static final int TENPAY_PAY_2_VIP_SUCCESS					= 10005;
	/*微信支付确认成功，开通会员失败*/
	public static final int TENPAY_PAY_2_VIP_ERROR_AFTER_CONFIRM_SUCCESS	= 10006;
	/*微信支付确认成功，开通会员时网络异常*/
	public static final int TENPAY_PAY_2_VIP_NETWORKEXCEPTION_AFTER_CONFIRM_SUCCESS	= 10007;

	/**
	 * Sent only to the Handler, when the pay-info request hits a network exception.
	 */
	public static final int TENPAY_PAY_GETPAYINFO_NETWORKEXCEPTION	= 10008;

	/** 微信支付确认订单结果判断参数*/
	private static final String PAY_CONFIRM_RESULT_Q00301					= "Q00301";
	/**
	 * Confirmation counts as successful only when the code equals this value and data.status
	 * equals PAY_CONFIRM_RESULT_PAY_SUCCESS.
	 */
	private static final String PAY_CONFIRM_RESULT_A00000					= "A00000"; //"ok"
	private static final int PAY_CONFIRM_RESULT_PAY_SUCCESS					= 1; //支付服务直接返回的状态

	private static TenPayController _instance						= null;

	private Context mContext										= null;
	private IWXAPI payApi = null;

	// 重新登录轮询
	private volatile PayFunctionController.POLLING_STATUS pollingStatus = PayFunctionController.POLLING_STATUS.POLLING_STOP;
	/**
	 * Logins per polling run. With 3, attempts run at counts 0, 1 and 2, and the fourth loop turn
	 * sets POLLING_FAILURE.
	 */
	private int POLLING_TIMES = 3;
	/**
	 * Time from the start of one attempt to the start of the next, 180000 ms; the pause subtracts
	 * the time the login already took.
	 */
	private long POLLING_WIAT = 180000L;
	/**
	 * Monitor on which the polling thread waits, both for login callbacks and for the pause
	 * between attempts.
	 */
	private Object mLock = new Object();

	/**
	 * 商户注册时分配的财付通账户
	 */
	private String partnerId = "";

	public TenPayController(Context context){
		mContext = context;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * The first caller's context is kept for the life of the process; nothing clears the instance.
	 */
	public static synchronized TenPayController getInstance(Context context){
		if (_instance == null) {
			_instance = new TenPayController(context);
		}

		return _instance;
	}

	/**
	 * Receives pay-info errors and every doLogin outcome; when it is null, doLogin results are
	 * dropped.
	 */
	private TenPayControllerCallBack mTenPayControllerCallBack = null;

	/*微信支付业务流程*/
	public void doRequestPayInfo(final String tvid, String moeny, String aid, String productid, String partnerid, final Handler handler) {
		// A null mContext skips the network check and sends the request anyway. When offline, only
		// the callback is told and the Handler gets no message.
		if (mContext != null && NetWorkTypeUtils.getNetworkStatus(mContext) == NetWorkTypeUtils.NetworkStatus.OFF) {
			if (getmTenPayControllerCallBack() != null) {
				getmTenPayControllerCallBack().onNetWorkException();
			}
		}else {
			requestPayInfo(tvid, moeny, aid, productid, partnerid, handler);
		}
	}

	/**
	 * 确认订单
	 * @param P00001
	 * @param partnerid
	 * @param out_trade_no
	 * @param notify_id
	 */
	public void doRequestPayConfirm(String P00001, String partnerid, String out_trade_no, String notify_id) {
		// Same offline rule as doRequestPayInfo, applied to order confirmation.
		if (mContext != null && NetWorkTypeUtils.getNetworkStatus(mContext) == NetWorkTypeUtils.NetworkStatus.OFF) {
			if (getmTenPayControllerCallBack() != null) {
				getmTenPayControllerCallBack().onNetWorkException();
			}
		}else {
			requestPayConfirm(P00001, partnerid, out_trade_no, notify_id);
		}
	}

	/**
	 * 获取支付信息并调起微信支付
	 * @param tvid
	 * @param moeny
	 * @param aid
	 * @param productid
	 * @param partnerid
	 */
	private void requestPayInfo(final String tvid, String moeny, final String aid, String productid, final String partnerid, final Handler mHandler) {

		// The arguments after the callback are passed to the task in order as request parameters.
		IfaceDataTaskFactory.mIfaceDoTenPayActionTask.todo(mContext, TAG, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(final Object... res) {
				DoPayAction model = null;
				// res[0] is parsed only when the isEmptyArray check passes. Otherwise model stays
				// null and neither the callback nor the Handler hears anything.
				if (!StringUtils.isEmptyArray(res, 1)) {
					model = (DoPayAction) IfaceDataTaskFactory.mIfaceDoTenPayActionTask.paras(mContext, res[0]);
				}

				if (model != null) {
					if (model.getData() != null) {
						DebugLog.log(TAG, "requestPayInfo..content..........." + model.getData());

						// A new IWXAPI is created on every successful response and replaces the
						// previous one in payApi.
						payApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
						DebugLog.log(TAG, "createWXAPI..........." + String.valueOf(payApi));

						DoPayAction.DataExt de = (DoPayAction.DataExt) model.getData();
						PayReq req = new PayReq();
						req.appId			= "YOUR_WECHAT_APP_ID";
						req.partnerId		= de.mPartnerId;

						// Stores the returned partner id, so getPartnerId reflects the latest
						// pay-info response.
						setPartnerId(de.mPartnerId);

						req.prepayId		= de.mPrepayId;
						req.nonceStr		= de.mNonceNum;
						req.timeStamp		= de.mTimeStamp;
						req.packageValue	= de.mPackage;
						req.sign			= de.mSign;
						req.extData			= de.order_code;

						// Loading is dismissed as soon as the request is handed to WeChat, not
						// when payment finishes.
						payApi.sendReq(req);

						if (mHandler != null) {
							mHandler.sendEmptyMessage(MSG_WHAT_DISSMISS_LOADING);
						}

					}else{
						// A parsed model without data is treated as a pay-info failure.
						DebugLog.log(TAG, "code:" + model.getCode() + " msg:" + model.getMessage());
						// wrong
						if (getmTenPayControllerCallBack() != null) {
							getmTenPayControllerCallBack().onTenPayFaild(TENPAY_PAY_GETPAYINFO_ERROR, model);
						}

						if (mHandler != null) {
							Message m = new Message();
							m.what = TENPAY_PAY_GETPAYINFO_ERROR;
							m.obj = model.getMessage();
							mHandler.sendMessage(m);
						}
					}
				}
			}

			@Override
			public void onNetWorkException(Object... res) {
				// Unlike the offline check, this network failure goes to the Handler only, not to
				// the callback.
				if (mHandler != null) {
					Message m = new Message();
					m.what = TENPAY_PAY_GETPAYINFO_NETWORKEXCEPTION;
					mHandler.sendMessage(m);
				}
			}
		}, tvid, moeny, aid, productid, partnerid, "38", "aaaa");
	}
	
	/**
	 * 确认订单
	 * @param partnerid
	 * @param P00001
	 * @param out_trade_no
	 * @param notify_id
	 */
	private void requestPayConfirm(String P00001, String partnerid, String out_trade_no, String notify_id) {

		IfaceDataTaskFactory.mIfaceDoPayForWeixinConfirmActionTask.todo(mContext, TAG, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(final Object... res) {
				SecurePayAction model = null;
				if (!StringUtils.isEmptyArray(res, 1)) {
					model = (SecurePayAction) IfaceDataTaskFactory.mIfaceDoPayForWeixinConfirmActionTask.paras(mContext, res[0]);
				}

				if (model != null) {
					DebugLog.log(TAG, "IfaceDoPayConfirmActionTask onPostExecuteCallBack.......getCode......" + model.getCode());

					// All three conditions must hold. Code A00000 with status 1 calls
					// doLogin(model, true); code A00000 with any other status calls doLogin(model,
					// false).
					if (PAY_CONFIRM_RESULT_A00000.equals(model.getCode()) && model.getData() != null && PAY_CONFIRM_RESULT_PAY_SUCCESS == model.getData().status) {
						doLogin(model, true);
					}else{
						doLogin(model, false);
					}
				} else {
					// A null model still triggers a login with false, so the account's VIP state
					// decides the reported outcome.
					doLogin(model, false);
				}
			}

			@Override
			public void onNetWorkException(Object... res) {
			}
		}, P00001, partnerid, out_trade_no, notify_id);
		
	}

	/**
	 * 开始轮询登陆账号<br>
	 * 最多登陆POLLING_TIMES次，登陆成功且为vip时停止。
	 * @param callBack
	 */
	public synchronized void PollingLogin(final TenPayControllerCallBack callBack) {
		// While a poll is running, a second call returns without starting a thread, and its
		// callBack is never used.
		if(pollingStatus!=PayFunctionController.POLLING_STATUS.POLLING_START ){
			pollingStatus = PayFunctionController.POLLING_STATUS.POLLING_START;

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						long startTime = System.currentTimeMillis();
						int loginTimes = 0;
						// The loop ends when onLoginSuccess finds a VIP account and sets
						// POLLING_STOP, or when the attempts run out and POLLING_FAILURE is set.
						while(pollingStatus == PayFunctionController.POLLING_STATUS.POLLING_START ){
							DebugLog.log(TAG, "PollingLogin times = " + loginTimes);
							if( loginTimes < POLLING_TIMES ){
								// Credentials and cookie are read from QYVedioLib afresh on every
								// attempt.
								ControllerManager.getUserInfoController().loginByParam(QYVedioLib.getUserInfo().getUserAccount(), QYVedioLib.getUserInfo().getPassword(), QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry,new UserInfoController.LoginListener()
								{
									@Override
									public void onNetworkError() {
										// Every listener outcome notifies mLock, waking the thread
										// blocked after the login call.
										synchronized (mLock) {
											try {
												mLock.notify();
											} catch (Exception e) {
												DebugLog.log(TAG, "PollingLogin onNetworkError() exception : " + e.getMessage());
											}
										}
									}
									
									@Override
									public void onLoginSuccess() {
										// Only a VIP account ends polling; a non-VIP success just
										// wakes the thread for the next attempt.
										if (UserInfoController.isVip(null)) {
											DebugLog.log(TAG, "PollingLogin onLoginSuccess() is Vip");
											
											notifyVipSuccess();
											
											pollingStatus = PayFunctionController.POLLING_STATUS.POLLING_STOP;
										}else{
											DebugLog.log(TAG, "PollingLogin onLoginSuccess() not Vip");
										}
										
										synchronized (mLock) {
											try {
												mLock.notify();
											} catch (Exception e) {
												DebugLog.log(TAG, "PollingLogin onLoginSuccess() exception : " + e.getMessage());
											}
										}
									}

									private void notifyVipSuccess() {
										if (callBack != null) {
											callBack.onTenPaySuccess(TENPAY_PAY_2_VIP_SUCCESS);
										}
									}

									@Override
									public void onLoginFail() {
										DebugLog.log(TAG, "PollingLogin onLoginFail()");
										
										synchronized (mLock) {
											try {
												mLock.notify();
											} catch (Exception e) {
												DebugLog.log(TAG, "PollingLogin onLoginFail() exception : " + e.getMessage());
											}
										}
									}
								});
								
								// Counted as soon as the login call is issued, whatever its
								// outcome.
								++loginTimes;
								synchronized (mLock) {
									try {
										// An untimed wait: the thread stays blocked until a
										// listener notifies mLock.
										mLock.wait();
									} catch (Exception e) {
										DebugLog.log(TAG, "PollingLogin mLock.wait() exception : " + e.getMessage());
									}
								}
								DebugLog.log(TAG, "mLock.wait() is notified");
							}else{
								// Exhausting the attempts ends the loop without telling callBack.
								pollingStatus = PayFunctionController.POLLING_STATUS.POLLING_FAILURE;
							}
							
							if (pollingStatus == PayFunctionController.POLLING_STATUS.POLLING_START ) {
								// Example: a login that took 5000 ms leaves remain = 180000 - 5000
								// = 175000 ms of pause. If more than 180000 ms have already
								// passed, there is no pause.
								long remain = POLLING_WIAT - (System.currentTimeMillis() - startTime);
								if (remain > 0) {
									synchronized (mLock) {
										try {
											mLock.wait(remain);
										} catch (Exception e) {
											DebugLog.log(TAG, "PollingLogin mLock.wait(long millis) exception : " + e.getMessage());
										}
									}
								}
								DebugLog.log(TAG, "mLock.wait(long millis) is notified");
								// The next attempt's elapsed time is measured from here.
								startTime = System.currentTimeMillis();
							}
						}
					} catch (Exception e) {
					}
				}
			}).start();
		}
	}
	
	/**
	 * Maps the login result after confirmation to a callback code. payconfirmState is true only
	 * when the server confirmed payment.
	 */
	private void doLogin(final SecurePayAction model, final boolean payconfirmState) {
		DebugLog.log(TAG, "doLogin............");
		ControllerManager.getUserInfoController().loginByParam(QYVedioLib.getUserInfo().getUserAccount(), QYVedioLib.getUserInfo().getPassword(), QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry,new UserInfoController.LoginListener()
		{
			@Override
			public void onLoginSuccess() {
				DebugLog.log(TAG, "doLogin.......onLoginSuccess.....");
				// After a confirmed payment, VIP success is reported without checking isVip;
				// otherwise isVip decides between success and TENPAY_PAY_ERROR.
				if (payconfirmState) {
					if (getmTenPayControllerCallBack() != null) {
						getmTenPayControllerCallBack().onTenPaySuccess(TENPAY_PAY_2_VIP_SUCCESS, model);
					}
				}else{
					if (UserInfoController.isVip(null)) {
						if (getmTenPayControllerCallBack() != null) {
							getmTenPayControllerCallBack().onTenPaySuccess(TENPAY_PAY_2_VIP_SUCCESS, model);
						}
					}else{
						if (getmTenPayControllerCallBack() != null) {
							getmTenPayControllerCallBack().onTenPayFaild(TENPAY_PAY_ERROR, model);
						}
					}
				}
			}
			
			@Override
			public void onNetworkError() {
				DebugLog.log(TAG, "doLogin.......onNetworkError.....");
				if (getmTenPayControllerCallBack() != null) {
					// Reported with code 10007 whatever payconfirmState is.
					getmTenPayControllerCallBack().onNetWorkException(TENPAY_PAY_2_VIP_NETWORKEXCEPTION_AFTER_CONFIRM_SUCCESS, model);
				}
			}
			
			@Override
			public void onLoginFail() {
				DebugLog.log(TAG, "doLogin.......onLoginFail.....");
				if (payconfirmState) {
					if (getmTenPayControllerCallBack() != null) {
						// A confirmed payment followed by a failed login is reported through
						// onTenPaySuccess with code 10006, not through onTenPayFaild.
						getmTenPayControllerCallBack().onTenPaySuccess(TENPAY_PAY_2_VIP_ERROR_AFTER_CONFIRM_SUCCESS, model);
					}
				}else{
					if (getmTenPayControllerCallBack() != null) {
						getmTenPayControllerCallBack().onTenPayFaild(TENPAY_PAY_ERROR, model);
					}
				}
			}
		});
	}
	
	
	public TenPayControllerCallBack getmTenPayControllerCallBack() {
		return mTenPayControllerCallBack;
	}

	public void setmTenPayControllerCallBack(
			TenPayControllerCallBack mTenPayControllerCallBack) {
		this.mTenPayControllerCallBack = mTenPayControllerCallBack;
	}

	private TenPayControllerCallBack mDoVipTenPayControllerCallBack = null;

	public TenPayControllerCallBack getmDoVipTenPayControllerCallBack() {
		return mDoVipTenPayControllerCallBack;
	}

	public void setmDoVipTenPayControllerCallBack(
			TenPayControllerCallBack mDoVipTenPayControllerCallBack) {
		this.mDoVipTenPayControllerCallBack = mDoVipTenPayControllerCallBack;
	}

	/**
	 * 成功回调
	 */
	private TenPayControllerCallBackOnPaySuccess mTenPayControllerCallBackOnPaySuccess = null;

	public TenPayControllerCallBackOnPaySuccess getmTenPayControllerCallBackOnPaySuccess() {
		return mTenPayControllerCallBackOnPaySuccess;
	}

	public void setmTenPayControllerCallBackOnPaySuccess(
			TenPayControllerCallBackOnPaySuccess mTenPayControllerCallBackOnPaySuccess) {
		this.mTenPayControllerCallBackOnPaySuccess = mTenPayControllerCallBackOnPaySuccess;
	}

	
	/**
	 * res[0], when present, is a TENPAY_ code and res[1] the parsed model. The offline checks call
	 * onNetWorkException with no arguments.
	 */
	public interface TenPayControllerCallBack {
		public void onNetWorkException(Object... res);
		public void onTenPaySuccess(Object... res);
		public void onTenPayFaild(Object... res);
	}

	/**
	 * 支付成功回调
	 *
	 */
	public interface TenPayControllerCallBackOnPaySuccess {
		public void onTenPaySuccess(Object... res);
	}
	
}
