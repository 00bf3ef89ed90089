package org.teldetix.video.realaddr;

import android.content.Context;

import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.basecore.utils.StringUtils;

/**
 * 使用真实片源地址来播放视频
 */
public class HttpUrlTask extends BaseIfaceDataTask{

	@Override
	protected int getMethod() {
		return 4161 + 1;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		return StringUtils.isEmptyArray(params, 1) ? "" : (String) params[0];
	}

	@Override
	public Object paras(Context context, Object params) {
		if(params == null || !(params instanceof String) || !((String) params).startsWith("http://")){
			return null;
		}
		return params;
	}

}
