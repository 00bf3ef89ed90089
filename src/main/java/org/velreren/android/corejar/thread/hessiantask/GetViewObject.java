/*
 * Task with method code 1 that requests a category view. It reads a Category, a Byte request
 * method, a string passed last, a data mode and an optional listener. It then calls
 * delegateRequest with header m=gv and date type 0.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetViewObject extends AbstactHessianTask {

	/**
	 * Indices 0 to 3 are required, while the listener at index 4 is optional; this is why the
	 * listener check uses the limit plus one.
	 */
	private static final int PARAM_LENGTH_LIMIT = 4;

	public GetViewObject(Context activity, String mNotifyRequestKey, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(1, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		mActivity = activity;
	}

	@Override
	protected Object process(Object... params) {
		if (StringUtils.isEmptyArray(params, PARAM_LENGTH_LIMIT)) {
			return -1;
		}
		this.params = params;
		mCategory = (Category) params[0];
		// params[1] must be a Byte; a boxed Integer fails this cast even when forcing is on.
		requestMethod = (Byte) params[1];
		// Forcing overrides the caller's value, so a passed 0 becomes 1. Because the override
		// comes after the assignment, the shared field ends up holding the forced method.
		if (ifForceWholePocket) {
			requestMethod = 1;
		}

		String dataMode = (String) params[3];
		DelegateController.FinishedObjectListener listener = StringUtils.isEmptyArray(params, PARAM_LENGTH_LIMIT + 1) ? null
				: (DelegateController.FinishedObjectListener) params[4];
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("m", "gv");

		return new DelegateController(mActivity, listener, headers).delegateRequest(HessianUriFactory.uri(mActivity,
				mCategory, true), mCategory.toStringArray(), dataMode, requestMethod, 0, (String) params[2]);
	}

}
