/*
 * Fetches a number-segment response from the URL that URLDirectionalFlow.getNumsg builds from
 * obj[0], with "web" as the toStr default, and returns the response unparsed.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.common.URLDirectionalFlow;
import org.velreren.android.corejar.utils.StringUtils;

public class IfaceGetNumseg extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 9;
	}

	@Override
	protected String getUrl(Context context, Object...obj) {

		return URLDirectionalFlow.getNumsg(StringUtils.toStr(obj[0], "web"));
	}

	@Override
	public Object paras(Context context, Object obj) {
		return obj;
	}
}
