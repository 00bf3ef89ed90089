/*
 * Routes pay-related player requests, chosen by an integer code, to the pay function controller
 * that ControllerManager supplies. doEvent handles three codes: a product-list request, a pay
 * request (only when the user is logged in) and the start of login polling. The polling reply
 * comes back to the caller's Handler as message 4210. getBoolean answers 4211 with whether polling
 * is running.
 */
package org.velreren.android.video.controllerlayer;

import android.os.Handler;
import android.os.Message;

import org.teldetix.video.controller.PlayerLogicControlMoney;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.thread.IDataTask;

/**
 * 购买等金钱相关交互类
 */
public class PlayerControllerMoney implements PlayerLogicControlMoney {

	private final String TAG = "PlayerControllerMoney";

	public PlayerControllerMoney(){}
	@Override
	public String getString(int what, Object... arg1) {
		// No string query is served; every code yields null.
		return null;
	}

	@Override
	public void doEvent(int what, final Handler mHandler, final Object... arg1) {
		switch (what) {
		// arg1 must hold two Strings and then an Integer at index 2; a wrong type throws
		// ClassCastException and fewer values throw ArrayIndexOutOfBoundsException.
		case 4208:
			ControllerManager.getPayFunctionController().requestProductList((String)arg1[0], (String)arg1[1], "YOUR_PAY_APP_ID", ((Integer)arg1[2]).intValue(), mHandler);
			break;
		case 4209:
			// When not logged in, the request is skipped and the handler receives nothing for
			// 4209.
			if (UserInfoController.isLogin(null)) {
				ControllerManager.getPayFunctionController().requestPayFunction((String)arg1[0], (String)arg1[1], "YOUR_PAY_APP_ID", QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry, ((Integer)arg1[2]).intValue(), mHandler);
			}
			break;
		case 4210:
			pollingLogin(mHandler);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean getBoolean(int what, Object... arg1) {
		switch (what) {
		// 4211 is the only code answered; any other code falls through to false.
		case 4211:
			return ControllerManager.getPayFunctionController().isPolling();
		}

		return false;
	}

	/**
	 * 开始轮询登陆
	 * @param handler
	 */
	private void pollingLogin(final Handler handler) {
		// The reply reuses code 4210, the same code that started the poll in doEvent.
		ControllerManager.getPayFunctionController().PollingLogin(new IDataTask.AbsOnAnyTimeCallBack() {

			@Override
			public void onPostExecuteCallBack(Object... params) {
				Message msg = new Message();
				msg.what = 4210;
				handler.sendMessage(msg);
			}
		});
	}

}
