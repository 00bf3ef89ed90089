package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Addresses of the Hessian service: its base (URLConstants' iface2 address) with the client's
 * common parameters, plus the category and paging that a call asks for.
 */
public class HessianUriFactory {

	/** The client's common query parameters: key, version, device and user. */
	public static String getParams() {
		Context context = QYVideoLib.s_globalContext;
		return new StringBuilder()
				.append("key=").append(QYVideoLib.param_mkey_phone)
				.append("&version=").append(context == null ? "" : QYVideoLib.getClientVersion(context))
				.append("&os=").append(StringUtils.encoding(Utility.getOSVersionInfo()))
				.append("&ua=").append(StringUtils.encoding(Utility.getMobileModel()))
				.append("&platform=").append(Utility.getPlatFormType())
				.append("&udid=").append(StringUtils.maskNull(QYVideoLib.getOpenUDID()))
				.append("&ppid=").append(QYVideoLib.getUserInfo().getLoginResponse() == null ? ""
						: QYVideoLib.getUserInfo().getLoginResponse().getUserId())
				.toString();
	}

	public static String uri(Context context) {
		return uri(context, URLConstants.getIFACE2_URI());
	}

	public static String uri(Context context, String baseUrl) {
		return baseUrl + (baseUrl.contains("?") ? "&" : "?") + getParams();
	}

	/** A category's address; {@code wholePocket} asks for all its data at once. */
	public static String uri(Context context, Category category, boolean wholePocket) {
		StringBuilder sb = new StringBuilder(uri(context));
		if (category != null) {
			sb.append("&category_id=").append(StringUtils.maskNull(category.mCategoryId))
					.append("&sort=").append(category.mSort)
					.append("&pn=").append(category.mPageNo);
		}
		return sb.append("&whole=").append(wholePocket ? 1 : 0).toString();
	}

	public static String uri(Context context, Category category, boolean wholePocket,
			Constants.SCREEN_STATUS screenStatus) {
		return uri(context, category, wholePocket) + "&screen_status="
				+ (screenStatus == Constants.SCREEN_STATUS.SCREEN_MINI ? 1 : 0);
	}

	/** A page of {@code pageSize} items. */
	public static String uri(Context context, Category category, int pageSize, boolean wholePocket) {
		return uri(context, category, wholePocket) + "&ps=" + pageSize;
	}

	/** A top list over the date range {@code topDateType}. */
	public static String uri(Context context, Category category, boolean wholePocket, int topDateType,
			boolean top) {
		return uri(context, category, wholePocket) + "&date_type=" + topDateType + (top ? "&top=1" : "");
	}
}
