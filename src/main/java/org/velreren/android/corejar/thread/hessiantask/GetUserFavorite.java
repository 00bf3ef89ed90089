/*
 * Task with method code 6 that requests a user's liked list. Like the MV home list task, it fixes
 * area mv01, cid 5 and 30 results, and it uses the encoded IMEI as uid. It takes no tag id, sets
 * list to like, and sends the request with header m=gv and no listener.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.app.Activity;

import java.util.Hashtable;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class GetUserFavorite extends AbstactHessianTask {

	public GetUserFavorite(Activity mActivity, String mNotifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(6, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		this.mActivity = mActivity;
	}

	@Override
	protected Object process(Object... params) {
		// Indices 0 to 2 (a Category, ppuid and event id) are required; otherwise -1 is returned.
		if (StringUtils.isEmptyArray(params, 3)) {
			return -1;
		}
		// Only mCategory and requestMethod are updated here, not the params field.
		mCategory = (Category) params[0];
		requestMethod = 0;
		
		String area = "mv01";
		String cid = "5";
		String ppuid = (String)params[1];
		String uid = StringUtils.encoding(Utility.getIMEI(mActivity));
		String event_id = (String)params[2];
		// The page requested comes from the Category's mPageNo.
		String pageid = mCategory.mPageNo;
		String rltnum = String.valueOf(30);
		
		String domain = "";
		String list = "like";
		
		
		DebugLog.log("getUserFavorite", "ppuid:" + ppuid + "uid:" + uid + "event_id:" + event_id + "pageid:" + pageid + "rltnum:" + rltnum + "list:" + list);
		DebugLog.log("getUserFavorite", "mCategory.mPageNo:" + mCategory.mPageNo);
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("m", "gv");

		// With a null listener, the result reaches the caller only as this return value.
		return new DelegateController(mActivity, null, headers).delegateUserFavoriteRequest(HessianUriFactory.uri(mActivity), area, ppuid, uid, event_id, pageid, rltnum, domain, cid, list);
	}

}
