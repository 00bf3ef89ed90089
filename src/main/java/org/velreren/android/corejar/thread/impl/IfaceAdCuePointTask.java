package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.ApiUrls;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Asks the ad mixer for the corner (cue point) ad of a moment of the video. Params: tv id, video
 * id, rate, album id, channel id, ad SDK version, duration, retry count, last error code, the
 * time of the cue point, downloaded flag, pps flag, user type. The answer's text goes to the
 * caller as it is (the ad SDK parses it); paras() hands it back.
 */
public class IfaceAdCuePointTask extends BaseIfaceDataTask {
	private static final String[] NAMES = { "tvid", "vid", "rate", "albumid", "cid", "sdkv", "duration", "retry",
			"err", "time", "dl", "pps", "ut" };

	@Override
	protected int getMethod() {
		return 4153;
	}

	/** The ad slot this request asks for. */
	protected String getSlot() {
		return "cuepoint";
	}

	/** The names of the positional params, in order. */
	protected String[] getParamNames() {
		return NAMES;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		if (StringUtils.isEmptyArray(params)) {
			return null;
		}
		StringBuffer url = new StringBuffer(ApiUrls.getCupidUrl()).append("?")
				.append("slot=").append(getSlot())
				.append("&udid=").append(QYVideoLib.getOpenUDID())
				.append("&version=").append(QYVideoLib.getClientVersion(context))
				.append("&platform=").append(Utility.getPlatFormType());
		String[] names = getParamNames();
		for (int i = 0; i < params.length && i < names.length; i++) {
			url.append('&').append(names[i]).append('=').append(StringUtils.encoding(StringUtils.toStr(params[i], "")));
		}
		return url.toString();
	}

	@Override
	public Object paras(Context context, Object obj) {
		return obj;
	}
}
