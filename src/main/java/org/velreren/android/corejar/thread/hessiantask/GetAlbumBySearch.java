/*
 * Task with method code 4165 that runs an album search. Three strings (command, keyword and
 * album_tv) and an optional listener are sent to DelegateController against the IFACE2 URI, with
 * an empty string as the last argument.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetAlbumBySearch extends AbstactHessianTask {

	public GetAlbumBySearch(Context mActivity, String mNotifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(4165, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		this.mActivity = mActivity;
	}

	@Override
	protected Object process(Object... params) {

		// Returns -1 when the three required search arguments at indices 0 to 2 are not supplied.
		if (StringUtils.isEmptyArray(params, 3)) {
			return -1;
		}
		// Search requests set the shared request method to 0 before the arguments are read.
		requestMethod = 0;
		this.params = params;
		String command = (String)params[0];
		String keyword = (String)params[1];
		String album_tv = (String)params[2];
		DelegateController.FinishedObjectListener listener = StringUtils.isEmptyArray(params, 4) ? null
				: (DelegateController.FinishedObjectListener) params[3];
		String url = HessianUriFactory.uri(mActivity, URLConstants.getIFACE2_URI());
		return new DelegateController(mActivity, listener).delegateGetAlbumBySearch(url, command, keyword, album_tv, "");
	}
}
