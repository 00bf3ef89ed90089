package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.os.Handler;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceGetPaidProductList;

/**
 * 增值功能控制器: the product list of the VIP purchase, the purchase itself and the polling login
 * that waits for the account to turn VIP after a purchase. Purchases stay unpaid: no pay request
 * is in this client, so requestPayFunction answers the handler without a result.
 */
public class PayFunctionController {

	private static final String TAG = "PayFunctionController";

	/** 轮询登陆的最多次数 */
	private static final int POLLING_TIMES = 5;

	/** 两次登陆的间隔 */
	private static final long POLLING_WIAT = 3000;

	public enum POLLING_STATUS {
		POLLING_START, POLLING_STOP, POLLING_FAILURE
	}

	private Context mContext;

	private IfaceGetPaidProductList mIfaceGetPaidProductList;

	private volatile POLLING_STATUS pollingStatus = POLLING_STATUS.POLLING_STOP;

	public PayFunctionController(Context context) {
		mContext = context;
	}

	public void init() {
		mIfaceGetPaidProductList = new IfaceGetPaidProductList();
	}

	/**
	 * Asks the product list of a pay type; the handler gets message 4208 with the ProductResult
	 * (null when the request failed).
	 */
	public void requestProductList(String ptype, String subtype, String payAppId, int cid, final Handler handler) {
		String uid = UserInfoController.isLogin(null) ? QYVedioLib.getUserInfo().getLoginResponse().getUserId() : "";
		mIfaceGetPaidProductList.todo(mContext, TAG, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... objs) {
				handler.obtainMessage(4208, mIfaceGetPaidProductList.paras(mContext, objs[0])).sendToTarget();
			}

			@Override
			public void onNetWorkException(Object... objs) {
				handler.obtainMessage(4208, null).sendToTarget();
			}
		}, uid, ptype, subtype, cid, payAppId, "");
	}

	/**
	 * A purchase is not made from this client: the handler gets message 4209 without a result.
	 */
	public void requestPayFunction(String ptype, String productId, String payAppId, String authCookie, int cid, Handler handler) {
		DebugLog.log(TAG, "requestPayFunction: no purchase from this client");
		handler.obtainMessage(4209, null).sendToTarget();
	}

	public boolean isPolling() {
		return pollingStatus == POLLING_STATUS.POLLING_START;
	}

	/**
	 * 开始轮询登陆账号: logs in again up to POLLING_TIMES times, POLLING_WIAT apart, and stops
	 * when the account is VIP; then the callback is called.
	 */
	public synchronized void PollingLogin(final IDataTask.AbsOnAnyTimeCallBack callBack) {
		if (pollingStatus == POLLING_STATUS.POLLING_START || !UserInfoController.isLogin(null)) {
			return;
		}
		pollingStatus = POLLING_STATUS.POLLING_START;
		final Handler handler = new Handler(mContext.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object lock = new Object();
				for (int times = 0; times < POLLING_TIMES && pollingStatus == POLLING_STATUS.POLLING_START; times++) {
					long start = System.currentTimeMillis();
					handler.post(new Runnable() {
						@Override
						public void run() {
							ControllerManager.getUserInfoController().loginByParam(QYVedioLib.getUserInfo().getUserAccount(),
									QYVedioLib.getUserInfo().getPassword(), QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry,
									new UserInfoController.LoginListener() {
										@Override
										public void onLoginSuccess() {
											if (UserInfoController.isVip(null)) {
												pollingStatus = POLLING_STATUS.POLLING_STOP;
											}
											wake(lock);
										}

										@Override
										public void onLoginFail() {
											wake(lock);
										}

										@Override
										public void onNetworkError() {
											wake(lock);
										}
									});
						}
					});
					try {
						synchronized (lock) {
							lock.wait(POLLING_WIAT);
						}
						long remain = POLLING_WIAT - (System.currentTimeMillis() - start);
						if (remain > 0 && pollingStatus == POLLING_STATUS.POLLING_START) {
							Thread.sleep(remain);
						}
					} catch (InterruptedException e) {
						break;
					}
				}
				if (pollingStatus == POLLING_STATUS.POLLING_START) {
					pollingStatus = POLLING_STATUS.POLLING_FAILURE;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onPostExecuteCallBack(pollingStatus);
						}
					}
				});
			}
		}).start();
	}

	private static void wake(Object lock) {
		synchronized (lock) {
			lock.notify();
		}
	}
}
