/*
 * Task with method code 7 that fetches the agent object. It builds an order URL from the stored
 * directional-flow user code and channel, then hands that URL to a DelegateController on the
 * library's global context with no listener.
 */
package org.velreren.android.corejar.thread.hessiantask;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLDirectionalFlow;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.thread.IDataTask;

public class GetAgentObject extends AbstactHessianTask {
	public GetAgentObject(String mNotifyRequestKey, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(7, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
	}

	@Override
	protected Object process(Object... params) {
		// The arguments are ignored, and the URL depends only on values read from shared
		// preferences when the task runs.
		return new DelegateController(QYVedioLib.s_globalContext, null).delegateAgentObject(URLDirectionalFlow.getOrder(SharedPreferencesFactory.getDirectionFlowUserCode(), SharedPreferencesFactory
				.getDirectionFlowChannel()));
	}

}
