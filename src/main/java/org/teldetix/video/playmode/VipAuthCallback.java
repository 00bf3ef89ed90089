/*
 * Receives the outcome of an ExtraPlayMode's VIP authorization request and writes it back into
 * that owner.
 */
package org.teldetix.video.playmode;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;
import org.velreren.basecore.utils.StringUtils;

class VipAuthCallback extends AbsOnAnyTimeCallBack
{

	final ExtraPlayMode owner;

	VipAuthCallback(ExtraPlayMode extraPlayMode) {
		owner = extraPlayMode;
	}

	@Override
	public void onNetWorkException(Object params[])
	{
		super.onNetWorkException(params);
		AppLog.log("playModeTask", (new StringBuilder()).append("onNetWorkException() vip鉴权异常").append(params).toString());
		// A network error is reported as a failure on the owner; finish is not called on this
		// path.
		owner.reportFailure("进行Vip鉴权失败");
	}

	@Override
	public void onPostExecuteCallBack(Object params[])
	{
		AppLog.log("playModeTask", "进行vip鉴权完毕");
		// Only a String first parameter is parsed by owner.authTask.paras into playUrl; anything
		// else clears playUrl, and finish runs in both cases.
		if (!StringUtils.isEmptyArray(params) && (params[0] instanceof String))
			owner.playUrl = (String) owner.authTask.paras(owner.context, params[0]);
		else
			owner.playUrl = null;
		owner.finish();
	}
}
