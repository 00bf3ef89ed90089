/*
 * Task with method code 5 that requests a category listing keyed by a date type. It reads a
 * Category, an uptm string, a data mode, an Integer date type and an optional listener. The date
 * type is used both in the URL and in delegateRequest, and the request carries header m=gv.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetTop extends AbstactHessianTask {

	public GetTop(Context activity, String mNotifyRequestKey, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(5, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		mActivity = activity;
	}

	@Override
	protected Object process(Object... params) {
		// Indices 0 to 3 are read below, so four arguments are required; otherwise -1 is returned.
		if (StringUtils.isEmptyArray(params, 4)) {
			return -1;
		}
		this.params = params;
		mCategory = (Category) params[0];
		String uptm = (String) params[1];
		requestMethod = 0;

		// params[3] must be a non-null Integer. For example, a value of 2 goes both into the URL
		// and to the delegate as the date type.
		int mTopDateType = ((Integer) params[3]).intValue();
		DelegateController.FinishedObjectListener listener = StringUtils.isEmptyArray(params, 5) ? null : (DelegateController.FinishedObjectListener) params[4];
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("m", "gv");

		// ifForceWholePocket, set on the task before it runs, also shapes the URL here.
		return new DelegateController(mActivity, listener, headers).delegateRequest(HessianUriFactory.uri(mActivity, mCategory, ifForceWholePocket, mTopDateType, true), mCategory
				.toStringArray(), (String) params[2], requestMethod, mTopDateType, uptm);
	}

}
