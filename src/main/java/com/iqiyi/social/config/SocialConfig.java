/*
 * Shared constants for the social API client: default config and log-strategy endpoints, the log
 * report title, a URL placeholder token, the UTF-8 charset name, the path separator and a
 * device-id kind.
 */
package com.iqiyi.social.config;

public final class SocialConfig {
	// api 日志上报title
	public final static String SOCIAL_API_LOG_REPORT_TITLE0 = "social_api_android";

	public final static String SOCIAL_API_DEF_URL = "http://api.social.example/qx_api/comment/mobile/get_config";

	public final static String REPORT_STRATEGY_DEF_URL = "http://api.social.example/qx_api/comment/mobile/get_log_config";

	public final static String HTTP_PARA_HOLDER = "_PLACEHOLDER_";

	public final static String CHAR_SET = "utf-8";

	public final static char URL_DELI = '/';

	public static enum DeviceIdType {
		MAC, DEVICE_ID
	};

}
