/*
 * Asks a remote upgrade-check endpoint whether a newer player build exists and turns its JSON
 * reply into a Version. Each getVersionInfo overload builds query pairs from fixed values, the
 * device OS release and the caller's key, partner and, in one overload, SDK version. createHttpGet
 * drops null-valued pairs and appends the rest to the URL from getCheckVersion. executeHttpRequest
 * runs the request on a client built for that one call and shuts it down afterwards. A Version
 * comes back only for an HTTP 200 reply whose body reports status 200 and statusText "OK"; other
 * bodies give null, other HTTP statuses throw.
 */
package com.valsaro.player.plugin;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.base.entity.Version;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * check player update version
 */
public class CheckVersionHelper {

	/******************check version***********************/
	private static final String DOMAIN_USER_TEST = "http://10.10.53.60:8573/";
	private static final String DOMAIN_USER = "http://api.video-service.example/mobile_user/";

	private static final String TAG = "CheckVersionHelper";
	private static final String VERSION_CHECKVER = "customize/checkupgrade";
	private static final String CLIENT_VERSION_HEADER = "User-Agent";
	private static final String LOCAL_VERSION = "1.0";
	/**
	 * Seconds, not milliseconds: createHttpParams multiplies by 1000, so both the connect and the
	 * read timeout are 10000 ms.
	 */
	private static final int TIMEOUT = 10;// 设置请求超时10秒钟
	/**
	 * Appended after VERSION_CHECKVER, so the default URL path ends in
	 * "customize/checkupgrade.json".
	 */
	static final String FORMAT = ".json";

	// check update
	private static final String NAME_APIKEY = "api_key";
	private static final String NAME_POID = "poid";
	private static final String NAME_PLAT = "plat";
	private static final String NAME_SVER = "sver";
	private static final String NAME_PARTNER = "partner";
	private static final String NAME_SYSVER = "sysver";
	private static final String NAME_SDKVER = "sdksver";
	/**
	 * POID and PLAT are fixed values sent unchanged as the poid and plat parameters of every
	 * request.
	 */
	private static final String POID = "16";
	private static final String PLAT = "6";

	/**
	 * Override set through setCheckVersion; while null or empty, getCheckVersion builds the
	 * default URL instead.
	 */
	private String mCheckVersionUrl;

	/******************check version***********************/
	/**
	 * check player update
	 * @param apiKey
	 * @return update information
	 */
	public Version getVersionInfo(String apiKey, String partner) throws Exception {
		// This overload sends no sdksver pair. A null partner or apiKey does not fail here:
		// stripNulls removes that pair, so the query simply lacks the parameter.
		String url = getCheckVersion();
		NameValuePair apikey = new BasicNameValuePair(NAME_APIKEY, apiKey);
		NameValuePair poid = new BasicNameValuePair(NAME_POID, POID);
		NameValuePair plat = new BasicNameValuePair(NAME_PLAT, PLAT);
		NameValuePair sver = new BasicNameValuePair(NAME_SVER, LOCAL_VERSION);
		NameValuePair partnerStr = new BasicNameValuePair(NAME_PARTNER, partner);
		// Build.VERSION.RELEASE is the device's Android release string, sent as sysver.
		String version = Build.VERSION.RELEASE;
		NameValuePair sysver = new BasicNameValuePair(NAME_SYSVER, version);
		HttpGet httpGet = createHttpGet(url, apikey, poid, plat, sver, partnerStr, sysver);
		Version resultBean = executeHttpRequest(httpGet);
		return resultBean;
	}

	/**
	 * check player update
	 * @param apiKey
	 * @return update information
	 */
	public Version getVersionInfo(String apiKey, String partner, String sdkVer) throws Exception {
		String url = getCheckVersion();
		NameValuePair apikey = new BasicNameValuePair(NAME_APIKEY, apiKey);
		NameValuePair poid = new BasicNameValuePair(NAME_POID, POID);
		NameValuePair plat = new BasicNameValuePair(NAME_PLAT, PLAT);
		NameValuePair sver = new BasicNameValuePair(NAME_SVER, LOCAL_VERSION);
		NameValuePair sdkver = new BasicNameValuePair(NAME_SDKVER, sdkVer);
		NameValuePair partnerStr = new BasicNameValuePair(NAME_PARTNER, partner);

		String version = Build.VERSION.RELEASE;
		NameValuePair sysver = new BasicNameValuePair(NAME_SYSVER, version);

		// The query keeps this argument order: poid, plat, api_key, sver, sdksver, sysver,
		// partner.
		HttpGet httpGet = createHttpGet(url, poid, plat, apikey, sver, sdkver, sysver, partnerStr);
		// the query carries the api key, so only the base url is logged
		Log.i(TAG, "httpGet:" + url);
		Version resultBean = executeHttpRequest(httpGet);
		return resultBean;
	}

	/**
	 * Every element of nvps must be non-null, since stripNulls calls getValue on each. The pairs
	 * are joined with "&" and percent-encoded as UTF-8, e.g. a=1, b="x y" gives "a=1&b=x+y". "?"
	 * is appended even when the list is empty.
	 */
	private HttpGet createHttpGet(String url, NameValuePair... nvps) {
		String inputParam = URLEncodedUtils.format(stripNulls(nvps), "UTF-8");
		HttpGet get = new HttpGet(url + "?" + inputParam);
		// The User-Agent header carries LOCAL_VERSION rather than a browser string.
		get.addHeader(CLIENT_VERSION_HEADER, LOCAL_VERSION);
		return get;
	}

	/**
	 * Uses a new client per call, so no connection outlives the request. A 200 reply is read whole
	 * into a string and parsed. Any other status drains the body and throws an Exception whose
	 * message is the status line, e.g. "HTTP/1.1 404 Not Found". An IOException aborts the request
	 * and is rethrown. The finally block shuts the connection manager down on every path.
	 */
	private Version executeHttpRequest(HttpRequestBase request) throws Exception {
		Version result = null;
		DefaultHttpClient httpClient = null;
		try {
			httpClient = createHttpClient();
			httpClient.getConnectionManager().closeExpiredConnections();
			HttpResponse response = httpClient.execute(request);
			int httpStatus = response.getStatusLine().getStatusCode();
			switch (httpStatus) {
			case HttpStatus.SC_OK:
				HttpEntity entity = response.getEntity();
				String returnData = EntityUtils.toString(entity);
				result = parseJsonToVersion(returnData);
				break;
			default:
				response.getEntity().consumeContent();
				throw new Exception(response.getStatusLine().toString());
			}
		} catch (IOException e) {
			request.abort();
			throw e;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result;
	}

	/**
	 * Malformed JSON throws JSONException. A missing or non-numeric status defaults to -1 and
	 * fails the test. The statusText match is case-sensitive, so "ok" yields null.
	 */
	private Version parseJsonToVersion(String json) throws JSONException {
		JSONObject jsonObj = null;
		Version version = null;
		jsonObj = new JSONObject(json);
		if (jsonObj != null) {
			int status = jsonObj.optInt("status", -1);
			String statusText = jsonObj.optString("statusText", "");
			if (status == 200 && "OK".equals(statusText)) {
				version = new Version();
				// With status 200 and "OK" but no data object, the returned Version is new and
				// none of its setters are called.
				JSONObject data = jsonObj.optJSONObject("data");
				if(data != null){
					// Missing fields fall back to upgrade -1 and empty strings, so callers must
					// treat "" as no update URL.
					version.setUpgrade(data.optInt("upgrade", -1));
					version.setLatestver(data.optString("latestver", ""));
					version.setUpdateurl((data.optString("updateurl", "")));
					version.setUpdatetip((data.optString("updatetip", "")));
				}
			}
		}

		return version;
	}

	/**
	 * Registers plain sockets on port 80 and the default SSL factory on port 443. Redirects are
	 * disabled, so a 3xx reply reaches executeHttpRequest as a non-200 status and throws.
	 */
	private final DefaultHttpClient createHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory factory = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", factory, 80));
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		HttpParams params = createHttpParams();
		HttpClientParams.setRedirecting(params, false);

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}

	private final HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		// Stale checking is turned off, which avoids a probe before each request; each client
		// serves a single request anyway.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
		// 8192-byte socket buffer for reading the reply.
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		return params;
	}

	/**
	 * Example: with no override and TEST false, the result is DOMAIN_USER +
	 * "customize/checkupgrade" + ".json".
	 */
	private String getCheckVersion() {
		String url = null;
		if (!TextUtils.isEmpty(mCheckVersionUrl)) {
			url = mCheckVersionUrl;
		} else {
			StringBuffer sb = new StringBuffer(getDomainUser());
			sb.append(VERSION_CHECKVER).append(FORMAT);
			url = sb.toString();
		}
		return url;
	}
	
	/**
	 * Takes effect on the next getVersionInfo call; passing null or "" restores the default URL.
	 */
	public void setCheckVersion(String url){
		mCheckVersionUrl = url;
	}

	/**
	 * Chosen anew on every URL build, so changing TEST affects only later requests.
	 */
	private static String getDomainUser() {
		return TEST ? DOMAIN_USER_TEST : DOMAIN_USER;
	}

	private static boolean TEST = false;

	/**
	 * Keeps the input order and drops only pairs whose value is null; an empty value stays and
	 * encodes as "name=".
	 */
	private List<NameValuePair> stripNulls(NameValuePair... nvps) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		for (int i = 0; i < nvps.length; i++) {
			NameValuePair nvp = nvps[i];
			if (nvp.getValue() != null) {
				params.add(nvp);
			}
		}

		return params;
	}
}
