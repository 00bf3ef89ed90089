/*
 * Holds the client's endpoint strings. Fixed names and full addresses are constants, while host
 * names live in private static fields that setters can replace at run time. Each getter builds its
 * URI on every call from a scheme, the current host field and a path, so a setter call changes
 * every later result built from that host. Strings built earlier keep the old host. Several
 * getters share one host field, and the log getters build on getIFACE_URI, so one setter can move
 * a whole family of URIs.
 */
package org.velreren.android.corejar.common;

public class URLConstants {

	public final static String PINGBACK_URL = "http://msg.video.videostats.example/tmpstats.gif";
	
	/**
	 * These constants are bare names or relative paths with no scheme or host, unlike the
	 * full-address constants further down.
	 */
	public final static String IFACE_PUSH_MSG = "iface30";
	
	public final static String IFACE_PUSH_MSG_PINGBACK = "log_module/msgpush";
	
	public final static String ALIPAY_LOGIN_URL = "https://passport.videoportal.example/apis/thirdparty/alipay_login.action?agenttype=21";
	
	public final static String IFACE_SERVLET_REGISTER = "register";
	public final static String IFACE_SERVLET_LOGIN = "login";
	public final static String IFACE_SERVLET_FEEDBACK = "iface16";
	public final static String IFACE_SERVLET_HELP_ABOUT = "iface15";
	public final static String IFACE_SERVLET_DOPAYACTION = "dopay.action";
	public final static String IFACE_SERVLET_SECUREPAYACTION = "securepay.action";
	public final static String IFACE_SERVLET_WEIXINPAYACTION = "wxpay.action";
	public final static String IFACE_SERVLET_IFACE4 = "iface4";
	public final static String IFACE_SERVLET_SEARCH_FOR_MUSIC = "iface33";
	public final static String IFACE_SERVLET_HOT_WORDS = "iface11";
	public final static String IFACE_SERVLET_HOT_WORDS_FOR_MUSIC = "iface35";
	public final static String IFACE_SERVLET_SEARCH_SUGGEST_FOR_MUSIC = "iface34";
	public final static String IFACE_SERVLET_SEARCH_SUGGEST = "suggestIface";
	public final static String IFACE_SERVLET_SEARCH = "searchIface";
	public final static String IFACE_BIND_IQIYI_USER = "apis/user/bind_iqiyi_user.php";
	public final static String IFACE_SERVLET_UPLOADEXCEPTIONLOG = "elog.jsp";
	public final static String IFACE_SERVLET_LOG_STARTUP = "logs/startup?v=3";
	public final static String IFACE_ALIPAY_AUTH = "apis/sns/alipay_auth.php";
	public final static String IFACE_SERVLET_INITLOGIN = "initLogin";
	public final static String IFACE_SERVLET_SHARE_CONGIG = "shareconfig";
	public final static String IFACE_SERVLET_SHARE_MSG = "sharemsg";
	public final static String IFACE_SERVLET_INITAPP = "initApp";
	public final static String IFACE_SERVLET_GETGPSINFO = "getGpsInfo";
	public final static String IFACE_GET_PAID_PRODUCT = "iface44";	
	public final static String IFACE_PAY_FUNCTION = "iface45";	
	public final static String IFACE_TIPS_INF = "getNewActivity";
	public final static String IFACE_CHANNEL_ADPINGBACK = "adPingback";
	/**
	 * These passport addresses are fixed, so setIfacePassPortHost does not change them; only
	 * getIFACE_PASSPORT_URI and its HTTPS variant follow that setter.
	 */
	public final static String IFACE_PASSPORT_BIND = "http://passport.videoportal.example/sns/oauth.php?isapp=1";
	public final static String IFACE_PASSPORT_UNBIND = "http://passport.videoportal.example/apis/sns/unbind.php?isapp=1";
	public final static String IFACE_PASSPORT_LOGIN = "http://passport.videoportal.example/oauth/login.php?isapp=1";
	public final static String RETRIEVE_PASSWORD_URL = "http://passport.videoportal.example/user/backpwd.php";
	
	public final static String IFACE_SERVLET_GETNEWADINFO = "getNewAdInfo";
	
	public final static String ALL_SEARCH_URL = "http://www.videoportal.example/common/ipadplay.html";
	
	//增值业务号接口
	public final static String IFACE_QIDAN = "handleQidan";
	
	//通道接口
	public final static String IFACE_SERVLET_HANDLE_RC = "handleRc";
	
	public final static String IFACE_SERVLET_GET_RC = "getRc";
	
	public final static String IFACE_SERVLET_UPLOAD_RC = "uploadRc";
	
	public final static String IFACE_SERVLET_DELETE_RC = "delRc";
	
	
	/**
	 * Holds a bare host name; setIfaceHost replaces it, and getIFACE_URI and the five log getters
	 * read it again on each call.
	 */
	private static String IFACE_HOST = "iface.videoportal.example";

	public static void setIfaceHost(String host) {
		IFACE_HOST = host;
	}

	/**
	 * Joins the scheme, the current host and the fixed segment /api/ with its trailing slash, so
	 * callers append a relative path without adding a separator.
	 */
	public static String getIFACE_URI() {
		return "http://" + IFACE_HOST + "/api/";
	}
	
	
	/**
	 * No setter changes this host, so getIFACE_URI_New returns the same string on every call;
	 * URLDirectionalFlow copies that string into its BASE_URL.
	 */
	private static String IFACE_DIRECTION_HOST = "dx3g.videoportal.example";
	
	public static String getIFACE_URI_New() {
		return "http://" + IFACE_DIRECTION_HOST + "/";
	}

	
	/**
	 * Shared by getIFACE2_URI, getIFACE2_URI_HomePage and getMusicHost_URI, so setIface2Host
	 * redirects all three.
	 */
	private static String IFACE2_HOST = "iface2.videoportal.example";

	public static void setIface2Host(String host) {
		IFACE2_HOST = host;
	}

	public static String getIFACE2_URI() {
		return "http://" + IFACE2_HOST + "/php/xyz/iface/";
	}
	
	public static String getIFACE2_URI_HomePage() {
		return "http://" + IFACE2_HOST + "/php/xyz/entry/";
	}
	
	//音乐推荐服务
	private static String MUSIC_ENGINE_HOST = "rec.inter.videostats.example";
	
	/**
	 * Stores a bare host; getMusicEngineHost returns a full URI built from it, adding the scheme
	 * and the /mv path.
	 */
	public static void setMusicEngineHost(String host) {
		MUSIC_ENGINE_HOST = host;
	}
	
	public static String getMusicEngineHost() {
		return "http://"+MUSIC_ENGINE_HOST +"/mv";
	}
	
	public static String getMusicHost_URI() {		
		return "http://" + IFACE2_HOST + "/php/xyz/factory/MainSiteAgent.php";
	}
	
	private static String HTML5_PLAY_HOST = "m.videoportal.example";
	
	public static String getHtml5Host_URI() {		 
		return "http://" + HTML5_PLAY_HOST + "/play.html";
	}
	
	/**
	 * Takes a bare host rather than a URI; getHtml5Host_URI adds the scheme and the play page path
	 * on each call.
	 */
	public static void setHtml5Host_URI(String host) {
		HTML5_PLAY_HOST = host;
	}
	/**
	 * These five log getters call getIFACE_URI each time, so they follow setIfaceHost; each
	 * appends its own relative path after that base's trailing slash.
	 */
	public static String getVV_LOG_URI() {
		return getIFACE_URI() + "vvlog.jsp";
	}
	
	public static String getKDB_LOG_URI() {
		return getIFACE_URI() + "log_module/kdb";
	}
	
	public static String getAD_LOG_URI() {
		return getIFACE_URI() + "adlog.jsp";
	}

	public static String getIFACE_STATICS_URI() {
		return getIFACE_URI() + "clog.jsp";	
	}
	
	public static String getIFACE_AD_STATICS_URI() {
		return getIFACE_URI() + "logs/adf_log";
	}

	/**
	 * Read by the four pay and VIP-free getters below, so setALIPAY_HOST changes all four;
	 * getALIPAY_PRODUCTS_HOST reads a separate field and is not affected.
	 */
	private static String ALIPAY_HOST = "serv.vip.videoportal.example";
	
	public static String getALIPAY_HOST() {
		return "http://" + ALIPAY_HOST
				+ "/pay/";
	}
	
	public static String getALIPAY_CONFIRM_HOST() {
		return "http://" + ALIPAY_HOST
				+ "/payconfirm/";
	}
	
	public static String getVipFreeCheckHost() {
		return "http://" + ALIPAY_HOST
				+ "/act/ac/validate/";
	}	
	
	public static String getVipFreeSaveHost() {
		return "http://" + ALIPAY_HOST
				+ "/act/ac/save/";
	}

	/**
	 * Starts with the same value as ALIPAY_HOST but is kept apart, so setALIPAY_HOST_PRODUCTS can
	 * point the products endpoint somewhere else.
	 */
	private static String ALIPAY_HOST_PRODUCTS = "serv.vip.videoportal.example";
	
	public static String getALIPAY_PRODUCTS_HOST() {
		return "http://" + ALIPAY_HOST_PRODUCTS
				+ "/vip/packageInfo.action";
	}
	
	public static String getALIPAY_PRODUCTS_PID() {
		return "YOUR_PRODUCTS_PID";
	}
	
	//获取PPS娱乐号使用次数的URL
	private static String IFACE_PPS_HOST = "http://game.gamesite.example/interface/moblie.php";
	/**
	 * Returns the stored field unchanged, a full fixed URI that no method here replaces.
	 */
	public static String getPPSGameCountHost() {
		return IFACE_PPS_HOST ;
	}
	
	

	public static void setALIPAY_HOST(String host) {
		ALIPAY_HOST = host;
	}
	
	public static void setALIPAY_HOST_PRODUCTS(String host) {
		ALIPAY_HOST_PRODUCTS = host;
	}
	
	private static String IFACE_PASSPORT_HOST = "passport.videoportal.example";

	/**
	 * Unlike the host fields above, these two fields hold full URIs, so their getters return the
	 * field as is.
	 */
	private static String BAIDU_VOICE_SEARCH_HOST = "http://vse.baidu.com/echo.fcgi";
	private static String PERSONALIZATION_HOST = "http://qiyu.videoportal.example/ua_cllct";
	
	/**
	 * Takes a bare host and stores a full URI by adding the scheme and the /ua_cllct path; passing
	 * a full URI here would put a second scheme in front of it.
	 */
	public static void setPERSONALIZATION_HOST(String host) {
		PERSONALIZATION_HOST = "http://" + host +"/ua_cllct";
	}
	
	public static String getPERSONALIZATION_HOST() {
		return PERSONALIZATION_HOST;
	}
	
	public static String getBaiduVoiceSearchHost() {
		return BAIDU_VOICE_SEARCH_HOST;
	}
	
	/**
	 * Stores the argument unchanged, so the caller must pass a complete URI with its scheme,
	 * unlike setPERSONALIZATION_HOST.
	 */
	public static void setBaiduVoiceSearchHost(String searchHost) {
		BAIDU_VOICE_SEARCH_HOST = searchHost;
	}

	/**
	 * Affects only the two getters below.
	 */
	public static void setIfacePassPortHost(String passport) {
		IFACE_PASSPORT_HOST = passport;
	}
	public static String getIFACE_PASSPORT_URI() {
		return "http://" + IFACE_PASSPORT_HOST + "/";
	}
	
	/**
	 * Uses the same host as getIFACE_PASSPORT_URI with https as the scheme; both results end in a
	 * slash so callers can append a relative path.
	 */
	public static String getIFACE_PASSPORT_URI_HTTPS() {
		return "https://" + IFACE_PASSPORT_HOST + "/";
	}
	

}
