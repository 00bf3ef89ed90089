/*
 * Task with method code 6 that requests the MV client home list. It takes a Category for the page
 * number, plus a ppuid, an event id and a tag id. Area mv01, cid 5 and a result count of 30 are
 * fixed, and the encoded device IMEI serves as uid. The request is sent with header m=gv and no
 * listener.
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

public class GetMvClientHomeList extends AbstactHessianTask {

	public GetMvClientHomeList(Activity mActivity, String mNotifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(6, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		this.mActivity = mActivity;
	}

	@Override
	protected Object process(Object... params) {
		// Indices 0 to 3 are read as Category and strings, so four arguments are required;
		// otherwise -1 is returned.
		if (StringUtils.isEmptyArray(params, 4)) {
			return -1;
		}
		this.params = params;
		mCategory = (Category) params[0];
		requestMethod = 0;
		
		String area = "mv01";
		String cid = "5";
		String ppuid = (String)params[1];
		String uid = StringUtils.encoding(Utility.getIMEI(mActivity));
		String event_id = (String)params[2];
		String tagid = (String)params[3];
		// The page requested is whatever mPageNo holds on the Category passed in.
		String pageid = mCategory.mPageNo;
		String rltnum = String.valueOf(30);
		String domain = "";
		DebugLog.log("GetMvClientHomeList", "mCategory.mPageNo:" + mCategory.mPageNo);
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("m", "gv");

		// The delegate gets a null listener, so the outcome reaches the caller only through this
		// return value.
		return new DelegateController(mActivity, null, headers).delegateMvClientHomeListRequest(HessianUriFactory.uri(mActivity), area, ppuid, uid, event_id, tagid, pageid, rltnum, domain,
				cid);
	}

}
