/*
 * Keeps a cached JSON description of the social server's APIs, fetched over HTTP, and answers
 * lookups of one API's method, parameter format and URL from it. getApiDefinition first asks
 * isNeedRefetchFromNetwork whether the cache is missing or older than the interval for the current
 * network type. If so, refetchNetConfig calls fetchNetConfigObject with the cached version and, on
 * a success code, replaces the definition, the version and both intervals. All of this runs under
 * the instance lock taken by getApiDefinition, so concurrent lookups wait for a single fetch.
 */
package com.iqiyi.social.impl;

import com.iqiyi.social.GlobalConfig;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialApiDefinition implements SocialApiDefinitionInterface {
	
	private static final String SUCCESS_CODE = "A00000";
	
	/**
	 * Sent as the version query parameter; starts at "0" and is replaced by the data's version
	 * field after each successful fetch.
	 */
	private String mCurrentVersion = "0";
	private JSONObject mCurrentDefinition;
	/**
	 * Epoch seconds of the last successful or empty-body fetch; the intervals below are also in
	 * seconds, so the 3G default 4*60*60 is 14400.
	 */
	private long mPrefetchTime = 0;
	private long m3GUpdateInterval = 4 * 60 * 60;
	private long mWifiUpdateInterval = 60 * 60;
	private String mSocialApiDefUrl = "http://api.social.example/qx_api/comment/mobile/get_config";  
	
	public synchronized void setSocialApiDefUrl(String url) {
		mSocialApiDefUrl = url;
	}

	/**
	 * Returns true when nothing is cached, or when the current second is past mPrefetchTime plus
	 * the interval. With a fetch at 1000 on wifi (3600), calls up to 4600 use the cache and 4601
	 * refetches. Network types other than 3G and wifi keep the 3G interval.
	 */
	private boolean isNeedRefetchFromNetwork() {
		boolean resValue = true;
		
		if (mCurrentDefinition != null) {
			
			long updateInterval = m3GUpdateInterval;
			
			GlobalConfig.NetConfig netconfig = GlobalConfig.getNetConfig();
			
			switch (netconfig) {
			case NET_CONFIG_3G:
				updateInterval = m3GUpdateInterval;
				break;
			case NET_CONFIG_WIFI:
				updateInterval = mWifiUpdateInterval;
				break;
			}
			
			long currentTime = System.currentTimeMillis()/1000;
			
			if (currentTime <= mPrefetchTime + updateInterval) {
				resValue = false;
			}
		}
		
		return resValue;
	}

	@Override
	public synchronized SocialApiFormat getApiDefinition(String apiGroupName,
			String apiName) {
		
		// only fetch from network when the definition is missing or expired
		SocialApiFormat format = null;
		if (isNeedRefetchFromNetwork()) {
			// On a failed fetch the lookup returns null and mPrefetchTime is left unchanged, so
			// the next call tries the network again.
			if (!refetchNetConfig(mCurrentVersion))
				return null;
		}
		
		format = new SocialApiFormat();
		
		// The definition is read as data.<group>.<name>, with string fields method, para and url;
		// any missing key ends in a JSONException and a null result.
		try {
			JSONObject apiGroup = mCurrentDefinition.getJSONObject(apiGroupName);
			
			JSONObject apiDef = apiGroup.getJSONObject(apiName);
			
			format.setHttpMethod(apiDef.getString("method"));
			format.setParamFormat(apiDef.getString("para"));
			format.setUrl(apiDef.getString("url"));

		} catch (JSONException e) {
			e.printStackTrace();
			format = null;
		}
		

		return format;
	}
	
	protected boolean refetchNetConfig(String currentVersion) {
		boolean resValue = false;
		
		JSONObject netConfig;
		try {
			netConfig = fetchNetConfigObject(currentVersion);
			if (netConfig == null)
				return false;
			
			// An empty body keeps the current definition: the interval restarts, and the call
			// succeeds only if something was already cached.
			if (netConfig.length() == 0) {
				mPrefetchTime = System.currentTimeMillis()/1000;
				return mCurrentDefinition != null;
			}
			
			// Fields are assigned one by one, so if a later field fails to parse, the earlier ones
			// keep their new values while mPrefetchTime stays old.
			if (netConfig.getString("code").equalsIgnoreCase(SUCCESS_CODE)) {
				mCurrentDefinition = netConfig.getJSONObject("data");
				mCurrentVersion = mCurrentDefinition.getString("version");
				
				String tmp = mCurrentDefinition.getString("g3UpdateInterval");
				m3GUpdateInterval = timeStringToInt(tmp);
				mWifiUpdateInterval = timeStringToInt(mCurrentDefinition.getString("wifiUpdateInterval"));
				mPrefetchTime = System.currentTimeMillis()/1000;
				
				resValue = true;
			}
			
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return resValue;
	
	}

	/**
	 * Cuts everything from the first 's' onward and parses the rest as seconds: "3600s" gives 3600
	 * and "600" gives 600. Non-numeric text throws NumberFormatException, which refetchNetConfig
	 * catches.
	 */
	private static int timeStringToInt(String timeString) {
		
		int unitIndex = timeString.trim().indexOf('s');
		
		String clearString = timeString;
		
		if (unitIndex > 0) {
			clearString = timeString.substring(0, unitIndex);
		}
		
		int time = Integer.parseInt(clearString);
		
		return time;
	}
	
	protected JSONObject fetchNetConfigObject(String currentVersion) throws ClientProtocolException, IOException, JSONException{
		
		JSONObject jsonValue = null;
		
		// create http uri
		StringBuilder builder = new StringBuilder();
		// Builds <url>?version=<currentVersion>, appending the version as is.
		builder.append(mSocialApiDefUrl).append("?version=").append(currentVersion);
		
		String requestUrl = builder.toString();
		
		DefaultHttpClient client = new DefaultHttpClient();
	    HttpParams params = client.getParams();
        
        HttpConnectionParams.setConnectionTimeout(params, GlobalConfig.getConnectionTimeout());
        HttpConnectionParams.setSoTimeout(params, GlobalConfig.getSocketTimeout());

        HttpGet httpGet = new HttpGet(requestUrl);
        try {
        HttpResponse response = client.execute(httpGet);

        // A non-200 status yields null, which refetchNetConfig reports as failure; an empty body
        // yields an empty object instead of a parse error.
        if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK) {
            jsonValue = null;
        } else {
	        HttpEntity entity = response.getEntity();
	        String jsonStr = EntityUtils.toString(entity);
	        
	        if (jsonStr.length() == 0) {
	        	jsonValue = new JSONObject();
	        } else {
	        	jsonValue = new JSONObject(jsonStr);
	        }
        }
        } finally {
	        // A new client is made for each fetch, and its connection manager is shut down here on
	        // success and on exception alike.
	        client.getConnectionManager().shutdown();
        }
        
        return jsonValue;
	}

}
