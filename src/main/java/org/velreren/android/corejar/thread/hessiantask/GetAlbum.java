/*
 * Task with method code 2 that loads album data. The constructor may take a screen status that
 * shapes the index URL. process then reads five required strings, adds user or ad query terms, and
 * picks an optional listener and script flag. Everything goes through DelegateController with
 * header m=ga.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetAlbum extends AbstactHessianTask {

	/**
	 * Stays SCREEN_DEFAULT unless the constructor's first extra argument supplies another status;
	 * these constructor arguments are separate from the ones process receives.
	 */
	protected Constants.SCREEN_STATUS mScreenStatus = Constants.SCREEN_STATUS.SCREEN_DEFAULT;

	public GetAlbum(Context activity, String mNotifyRequestKey, IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack,
			Object... params) {
		super(2, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
		mActivity = activity;
		if (!StringUtils.isEmptyArray(params, 1)) {
			mScreenStatus = (Constants.SCREEN_STATUS) params[0];
		}
	}

	@Override
	protected Object process(Object... params) {
		// Indices 0 to 4 are cast to String below, so the guard with 5 runs first. If it fails, -1
		// is returned instead of a delegate result.
		if (StringUtils.isEmptyArray(params, 5)) {
			return -1;
		}

		String albumId = (String) params[0];
		String tvIdArrayString = (String) params[1];
		String orderArrayString = (String) params[2];
		String is_block = (String) params[3];
		String block = (String) params[4];
		String js = "0";
		String urlString = HessianUriFactory.uri(mActivity, CategoryFactory.INDEX, true, mScreenStatus);
		// An optional seventh argument switches the URL. A null, non-string or empty value appends
		// ad=2, while a non-empty string id appends uid plus the logged-in user's cookie.
		if (!StringUtils.isEmptyArray(params, 7)) {
			if (params[6] == null || !(params[6] instanceof String) || StringUtils.isEmptyStr((String) params[6])) {
				urlString += "&ad=2";
			} else {
				urlString += "&uid=" + (String) params[6];
				urlString += "&cookie=" + QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry;
			}
		}
		this.params = params;
		DelegateController.FinishedObjectListener listener = StringUtils.isEmptyArray(params, 8) ? null
				: (DelegateController.FinishedObjectListener) params[7];
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("m", "ga");
		// js stays "0" unless a ninth argument is a non-empty string.
		if (!StringUtils.isEmptyArray(params, 9) && !StringUtils.isEmptyStr((String) params[8])) {
			js = (String) params[8];
		}
		return new DelegateController(mActivity, listener, headers).delegateGetAlbum(urlString, albumId, null,
				orderArrayString, tvIdArrayString, StringUtils.encoding(QYVedioLib.getPlayTypeUseInitApp()), is_block,
				block, js);

	}

}
