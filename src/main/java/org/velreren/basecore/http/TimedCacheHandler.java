/*
 * Adapts AsyncResponseHandler callbacks to a ResultCallback, timing both the whole request and the
 * parse step, and writes successful parsed JSON to a file cache. Settings come from a
 * RequestConfig at construction, and every success or failure callback forwards timing and then
 * the outcome. Both timers store a negated start time and add the current time at the end. A
 * non-negative startTime therefore also marks that an outcome was already delivered, which
 * onFinish relies on.
 */
package org.velreren.basecore.http;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.log.DebugLog;
import org.velreren.basecore.utils.FileRecorderHelper;

class TimedCacheHandler extends AsyncResponseHandler {
	final RequestClient client;
	private long startTime = -1;
	private long endTime = -1;
	private ResultCallback callback;
	private RequestConfig config;

	TimedCacheHandler(RequestClient client, RequestConfig config, ResultCallback callback) {
		this.client = client;
		this.callback = callback;
		this.config = config;
		setMaxRetries(this.config.getMaxRetries());
		setCacheTime(this.config.getCacheTime());
		// Caching follows cacheTime alone here; for example, the default 0 disables it even though
		// cacheEnabled defaults to true.
		setCacheEnabled(this.config.getCacheTime() > 0);
		setCacheKey(this.config.getCacheKey());
		setContext(this.config.context);
	}
	
	@Override
	protected Object parseResponse(byte[] responseBody,boolean islocal,long time) throws JSONException {
		// Parse time: a start at 5000 stores -5000 and the end adds 5040, leaving 40; a thrown
		// JSONException leaves the negated start in place.
		endTime = -System.currentTimeMillis();
		Object result = responseBody;
		// Without both a parser and config.cacheEnabled, the raw bytes pass through untouched and
		// become a String below.
		if (config != null && config.cacheEnabled && config.parser != null) {
			JSONObject jsonData = null;
			Object parsed = super.parseResponse(responseBody,islocal,time);
			if (parsed instanceof JSONObject) {
				jsonData = (JSONObject) parsed;
			} else {
				// Non-object JSON, such as an array, is rejected so the parser always gets a
				// JSONObject.
				throw new JSONException("parseResponse return a None JSONObject !");
			}
			result = config.parser.parse(jsonData);
			String mHashString = getCacheKey();
			DebugLog.log("cache", "write mCacheEnable:"+isCacheEnabled());
			DebugLog.log("cache", "write mHashString:"+mHashString);
			DebugLog.log("cache", "write mAndroidContext:"+getContext());
			DebugLog.log("cache", "write islocal:"+islocal);
			if(config.parser instanceof CheckedJsonParser){
	    		boolean isSuccessData = ((CheckedJsonParser<?>) config.parser).isSuccess(); 
	    		DebugLog.log("cache", "write isSuccessData:"+isSuccessData);
	    		// A write needs an enabled cache, a non-empty key, a context, islocal false and
	    		// isSuccess true. The JSON text then goes to a content_http file named by the key,
	    		// and the write time is saved under "time:" plus the key.
	    		if (isCacheEnabled() && !TextUtils.isEmpty(mHashString)
	    				&& getContext() != null
	    				&& !islocal
	    				&& ((CheckedJsonParser<?>) config.parser).isSuccess()) {
	    			String json_string = jsonData.toString();
	    			DebugLog.log("cache", "write string:"+json_string);
	    			FileRecorderHelper.string2File(json_string, FileRecorderHelper.getFile(getContext(), "content_http",
	    					mHashString).getPath());
	    			long time2 = System.currentTimeMillis();
	    			getContext().getSharedPreferences("http_cache_record", Context.MODE_PRIVATE).edit()
	    					.putLong("time:" + mHashString, time2)
	    					.apply();
	    			if (result instanceof CacheTimeListener) {
	    				((CacheTimeListener) result).onCacheTime(time2);
	    			}
				    }else if(islocal && result instanceof CacheTimeListener){
				    	((CacheTimeListener) result).onCacheTime(time);
				    }
			}			
		}
		// Identity check: if result is still the input array, no parser ran, so the bytes are
		// decoded with the handler's charset.
		if(result == responseBody){
		   result = getResponseString(responseBody,getCharset());
		   
		}
		endTime += System.currentTimeMillis();
		return result;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, Object result) {
		try {
			super.onSuccess(statusCode, headers, result);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// After an OutOfMemoryError in super, the callback still fires, with a null result.
			result = null;
		}
		if (startTime < 0) {
			startTime += System.currentTimeMillis();
		}
		if (callback != null) {
			callback.onTiming(startTime, endTime);
			// Status 0 is passed, not statusCode.
			callback.onSuccess(0, result);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			super.onSuccess(statusCode, headers, responseBody);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			responseBody = "";
		}
		if (startTime < 0) {
			startTime += System.currentTimeMillis();
		}
		if (callback != null) {
			callback.onTiming(startTime, endTime);
			callback.onSuccess(0, responseBody);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		try {
			super.onFailure(statusCode, headers, responseString, throwable);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (startTime < 0) {
			startTime += System.currentTimeMillis();
		}
		if (callback != null) {
			callback.onTiming(startTime, endTime);
			// Only the status and throwable reach the callback; the response string is dropped.
			callback.onFailure(statusCode, throwable);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		try {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (startTime < 0) {
			startTime += System.currentTimeMillis();
		}
		if (callback != null) {
			callback.onTiming(startTime, endTime);
			callback.onFailure(statusCode, throwable);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		try {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (startTime < 0) {
			startTime += System.currentTimeMillis();
		}
		if (callback != null) {
			callback.onTiming(startTime, endTime);
			callback.onFailure(statusCode, throwable);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		startTime = -System.currentTimeMillis();
	}

	@Override
	public void onFinish() {
		// startTime is still negative only when no success or failure callback ran since onStart,
		// and that case becomes onFailure(-1, null); otherwise onTiming fires a second time with
		// the same values.
		boolean delivered = startTime >= 0;
		if (startTime < 0) {
			startTime += System.currentTimeMillis();
		}
		if (callback != null) {
			callback.onTiming(startTime, endTime);
			if (!delivered) {
				callback.onFailure(-1, null);
			}
		}
		super.onFinish();
	}
	
}
