package org.teldetix.video.realaddr;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.basecore.utils.StringUtils;

public class Mp4RealAddrTask extends BaseIfaceDataTask {
	final protected Pattern mp4Pattern = Pattern.compile("http:\\/\\/([0-9a-zA-Z\\.:\\/-_]+)\\.mp4(\\?([0-9a-zA-Z-_]+=[^\"']*&)*([0-9a-zA-Z-_]+=[^\"']*))?");

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.velreren.android.corejar.thread.impl.BaseIfaceDataTask#getMethod()
	 */
	@Override
	protected int getMethod() {
		return 4097 + 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.velreren.android.corejar.thread.impl.BaseIfaceDataTask#getUrl(android
	 * .content.Context, java.lang.Object[])
	 */
	@Override
	protected String getUrl(Context context, Object... params) {
		String url = StringUtils.isEmptyArray(params) ? "" : (String) params[0];
		
		String realUrl = "";
		if(url.indexOf("?") > 0){
			realUrl = url + "&qyid=" + QYVideoLib.getQiyiId();
		}else{
			realUrl = url + "?qyid=" + QYVideoLib.getQiyiId();
		}
		AppLog.debug("MP4RealAddrTask", realUrl);
		return realUrl;
	}

	@Override
	public Object paras(Context context, Object params) {
		if (params != null && params instanceof String) {
			Matcher matcher = mp4Pattern.matcher((String) params);
			if (matcher.find()) {
				// group() returns the whole first match, including any query.
				return matcher.group();
			}
		}

		return null;
	}
}
