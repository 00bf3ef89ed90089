/*
 * Builds the request URL for a download-info call on the Nebula endpoint, packing client, device,
 * network and login data plus caller arguments into query parameters, and supplies headers for the
 * request. getUrl reads positional arguments: the first becomes x, the second and third are joined
 * with an underscore into many_id, the fourth becomes js, the fifth feeds wtsh and the sixth feeds
 * user_res. setRequestHeader stores the table that getRequestHeader later returns, and may replace
 * its contents with security headers. paras returns null for any response, so this task yields no
 * parsed object.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.ApiUrls;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;

public class IfaceGetDownloadInfo extends BaseIfaceDataTask {

	private Hashtable<String, String> header = null;

	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuilder url = new StringBuilder();
		// The login fields ppid and cookie fall back to empty text when there is no login
		// response; user_res is filled from the sixth argument only when
		// StringUtils.isEmptyArray(params, 6) is false.
		url.append(ApiUrls.getNebulaUrl()).append("?").append("key").append("=").append(QYVideoLib.param_mkey_phone).append("&").append("version").append("=").append(QYVideoLib.getClientVersion(context)).append("&")

				.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(context)).append("&").append("platform").append("=").append(Utility.getPlatFormType()).append("&")

				.append("js").append("=").append(params[3]).append("&").append("a").append("=").append(1).append("&").append("x").append("=").append(params[0]).append("&")

				.append("y").append("=").append(0).append("&").append("z").append("=").append(0).append("&")

				.append("device_id").append("=").append(Utility.getDevice_id(context)).append("&").append("cpu").append("=").append(Utility.getCpuClock()).append("&")

				.append("uniqid").append("=").append(Utility.getMacAddress(context)).append("&").append("openudid").append("=").append(QYVideoLib.getOpenUDID()).append("&")

				.append("idfv").append("=").append(Utility.getIFDV(context)).append("&")

				.append("ppid").append("=").append(QYVideoLib.getUserInfo().getLoginResponse() == null ? "" : QYVideoLib.getUserInfo().getLoginResponse().getUserId()).append("&").append("os").append("=")
				.append(Utility.getOSVersionInfo()).append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&")

				.append("cookie").append("=").append(QYVideoLib.getUserInfo().getLoginResponse() == null ? "" : QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry).append("&").append("many_id")
				.append("=").append((params[1] + "_" + params[2]))
				.append("&").append("api").append("=").append(QYVideoLib.getServerApi()).append("&")
				.append("resolution").append("=").append(Utility.getResolution(null)).append("&").append("qyid").append("=").append(QYVideoLib.getQiyiId()).append("&").append("w").append("=").append("1").append("&")
				.append("user_res").append("=").append(!StringUtils.isEmptyArray(params, 6) ? params[5].toString() : "");
		// Only a non-system core sends the real wts format and the encoded wtsh; the system core
		// sends -1 for both plus the recorded core load error.
		if (!QYVideoLib.checkIsSystemCore()) {
			url.append("&").append("wts").append("=").append(Utility.getTSTypeFormat()).append("&").append("wtsh").append("=").append(!StringUtils.isEmptyArray(params, 5) ? StringUtils.encoding((String) params[4]) : "");
		} else {
			url.append("&wts=-1&wtsh=-1&error=" + QYVideoLib.core_load_errer);
		}
		// The first matching check decides the core value, so the order matters: both big-core
		// variants send 1, and when no check matches no core parameter is added.
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			url.append("&").append("core").append("=").append("2");

		} else if (QYVideoLib.checkIsBigCore()) {
			url.append("&").append("core").append("=").append("1");
		} else if (QYVideoLib.checkIsSimplifiedBigCore()) {
			url.append("&").append("core").append("=").append("1");
		} else if (QYVideoLib.checkIsQiyiCore()) {
			url.append("&").append("core").append("=").append("3");
		} else if (QYVideoLib.checkIsSystemCore()) {
			url.append("&").append("core").append("=").append("4");
		}
		String urlrtnString = url.toString();
		// the login cookie is masked before logging
		AppLog.info("DOWNLOAD", urlrtnString.replaceAll("cookie=[^&]*", "cookie=***"));
		return urlrtnString;

	}

	@Override
	protected int getMethod() {

		return 4196;
	}

	@Override
	public Object paras(Context context, Object result) {

		return null;
	}

	@Override
	public void setRequestHeader(Hashtable<String, String> header) {
		this.header = header;
		// When player settings are ready, the caller's table is cleared and refilled in place with
		// security headers, so the caller sees the change; the header passed in must be non-null
		// in that case.
		if (PlayerSettings.getInstance().isReady()) {
			this.header.clear();
			Map<String, String> HEADER = Utility.getSecurityHeaderInfor(QYVideoLib.s_globalContext);
			this.header.putAll(HEADER);
		}
	}

	@Override
	protected Hashtable<String, String> getRequestHeader() {
		return header;
	}
}
