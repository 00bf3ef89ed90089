/*
 * Task with method code 8 that requests directional-flow TV data. The URL comes from the stored
 * user code and channel, and the first argument is passed along after conversion to a string with
 * an empty default.
 */
package org.velreren.android.corejar.thread.hessiantask;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLDirectionalFlow;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetDirectionalFlowTV extends AbstactHessianTask {
	public GetDirectionalFlowTV(String mNotifyRequestKey, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(8, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
	}

	@Override
	protected Object process(Object... params) {
		// params[0] is read without a length check, so callers must pass at least one argument; a
		// null element becomes "" through toStr.
		return new DelegateController(QYVedioLib.s_globalContext, null).delegateDirectionalFlowTV(URLDirectionalFlow.getTv(SharedPreferencesFactory.getDirectionFlowUserCode(),
				SharedPreferencesFactory.getDirectionFlowChannel()), StringUtils.toStr(params[0], ""));
	}
}
