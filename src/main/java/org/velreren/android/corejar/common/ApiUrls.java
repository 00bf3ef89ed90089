package org.velreren.android.corejar.common;

public class ApiUrls {
	private static String apiHost = "api.host.example";
	private static String logHost = "log.host.example";
	private static String dx3gHost = "dx.host.example";
	private static String apiIp = "203.0.113.10";
	private static String iface2Host = "iface2.host.example";
	private static String recHost = "rec.host.example";
	private static String mobileHost = "m.host.example";
	private static String servVipHost = "serv.vip.host.example";
	private static String vipHost = "i.vip.host.example";
	
	private static String gameHost ="game.mobile.example";
	private static String storeHost ="store.host.example";
	/**
	 * Holds the same string as servVipHost, but it is a separate field, so changing one leaves the
	 * other as it is.
	 */
	private static String vipServHost ="serv.vip.host.example";
	private static String passportHost ="passport.host.example";
	
	
	private static String echoUrl = "http://vse.search.example/echo.fcgi";

	private static String gameInterfaceUrl = "http://game.host.example/interface/moblie.php";

	private static String cupidUrl = "http://ads.host.example/mixer";

	private static String subscriptionHost = "subscription.host.example";
	
	private static String scoreHost = "score.host.example";
	private static String feedbackUrl = "http://feedback.host.example/ua_cllct";
	
	// 推荐信息接口
	private static String recommendUrl = "http://rcd.host.example/apis/mbd/";	
	
	private static String partnerHost = "partner.vip.host.example";
	
	/**
	 * Public and mutable, and it starts as an empty string.
	 */
	public static String dynamicValue = "";

	/**获取实际调用的apibaseurl*/
	public static String getApiBaseUrl()
	{
		// The base ends with a slash, so a caller adds a relative path with no leading slash.
		return "http://" + apiHost + "/api/";
	}
	
	public static String getLogBaseUrl()
	{
		return "http://" + logHost + "/api/";
	}

	public static String getCupidUrl()
	{
		// Returned exactly as stored, because this field already holds a full address with its
		// scheme.
		return cupidUrl;
	}
	
	public static String getNebulaUrl()
	{
		return "http://" + iface2Host + "/php/xyz/entry/nebula.php";
	}
	
	//播放页
	public static String getPlayPageUrl()
	{
		return "http://" + mobileHost + "/play.html";
	}
	
	public static String getVvlogUrl()
	{
		return getLogBaseUrl()+"vvlog.jsp";
	}
	
	public static String getKdbLogUrl()
	{
		return getLogBaseUrl()+"log_module/kdb";
	}
	
	public static String getPpsFidUrl()
	{
		// Builds from apiHost directly, so the result has the same prefix as getApiBaseUrl.
		return "http://" + apiHost + "/api/ppsfid2qipuid";
	}
}
