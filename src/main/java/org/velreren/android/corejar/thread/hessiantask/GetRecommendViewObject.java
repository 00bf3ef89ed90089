/*
 * Task with method code 4132 that requests recommended albums for a category. It reads a Category,
 * area, aid, f_size and a listener, plus an optional isDele and a trailing int. The delegate is
 * called with header m=gr on a URL built with the false flag.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetRecommendViewObject extends AbstactHessianTask {

	public GetRecommendViewObject(Context mActivity, String mNotifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(4132, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		this.mActivity = mActivity;
	}

	@Override
	protected Object process(Object... params) {
		if (StringUtils.isEmptyArray(params, 5)) {
			return -1;
		}
		this.params = params;
		mCategory = (Category) params[0];
		String area = (String) params[1];
		String aid = (String) params[2];
		String f_size = (String) params[3];
		// isDele defaults to -1 unless a sixth Integer argument is given.
		int isDele = -1;
		if (!StringUtils.isEmptyArray(params, 6)) {
			isDele = (Integer) params[5];
		}

		DelegateController.FinishedObjectListener listener = StringUtils.isEmptyArray(params, 5) ? null
				: (DelegateController.FinishedObjectListener) params[4];
		// i defaults to 1 unless a seventh Integer argument is given. The extras are positional,
		// so passing i requires an isDele at index 5.
		int i = 1;
		if (!StringUtils.isEmptyArray(params, 7)) {
			i = (Integer) params[6];
		}
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("m", "gr");
		// The category id is sent separately from the URL that is built from the same Category.
		return new DelegateController(mActivity, listener, headers).delegateRequestRecommendAlbums(
				HessianUriFactory.uri(mActivity, mCategory, false), area, aid, f_size, mCategory.mCategoryId, isDele,
				i);

	}
}
