/*
 * Requests whatever URL the caller passes as the first argument, with ifLoadMarkor switched on,
 * and ignores the reply, so paras always returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.utils.StringUtils;

public class UpdateTask extends BaseIfaceDataTask {

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	protected int getMethod() {
		return 4116;
	}

	@Override
	protected String getUrl(Context mContext, Object... paras) {
		if(!StringUtils.isEmptyArray(paras)){
			// A non-String first element throws ClassCastException. An empty array gives a null
			// URL.
			return (String) paras[0];
		}else
			return null;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		return null;
	}
}
