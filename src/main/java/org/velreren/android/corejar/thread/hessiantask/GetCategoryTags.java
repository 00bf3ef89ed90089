/*
 * Task with method code 4120 that fetches the tags of a category. A Category and an optional
 * listener produce a URL through HessianUriFactory, and the request goes out with header m=gc.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetCategoryTags extends AbstactHessianTask {

	public GetCategoryTags(Context mActivity, String mNotifyRequestKey, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(4120, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		this.mActivity = mActivity;
	}

	@Override
	protected Object process(Object... params) {

		// Only the Category at index 0 is required; the listener at index 1 is optional.
		if (StringUtils.isEmptyArray(params, 1)) {
			return -1;
		}

		// Unlike most sibling tasks, this one keeps only mCategory and leaves the params field and
		// requestMethod as they were.
		mCategory = (Category) params[0];
		DelegateController.FinishedObjectListener listener = StringUtils.isEmptyArray(params, 2) ? null : (DelegateController.FinishedObjectListener) params[1];
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("m", "gc");

		return new DelegateController(mActivity, listener, headers).delegateGetCategoryTags(HessianUriFactory.uri(mActivity, mCategory, true));
	}

}
