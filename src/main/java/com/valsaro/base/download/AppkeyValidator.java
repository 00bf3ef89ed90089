/*
 * Singleton that checks an appkey over the network and caches each successful check, so a key is
 * checked again only after an hour.
 */
package com.valsaro.base.download;

import android.text.TextUtils;

import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.api.ApiRequest;
import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.utils.AppContext;

import java.util.HashMap;
import java.util.Map;

public class AppkeyValidator {
	private static AppkeyValidator instance = new AppkeyValidator();
	private AppkeyValidator(){
		
	};
	public static AppkeyValidator getInstance(){
		return instance;
	}

	/**
	 * Holds the time in milliseconds of the last successful check for each appkey. The map is
	 * created on the first put, and a negative value forces a new check.
	 */
	private Map<String,Long> validatedTimes;
	private void putValidatedTime(String appkey,long time){
		if(validatedTimes==null){
			validatedTimes = new HashMap<String,Long>();
		}
		validatedTimes.put(appkey, time);
	}
	
	/**
	 * Returns true when no time is recorded, the time is negative, or more than 3,600,000 ms have
	 * passed. For example, a key checked at t and asked about at t+3,600,001 gives true.
	 */
	private boolean needsValidation(String appkey){
		if(validatedTimes!=null){
			Long lastValidateTime = validatedTimes.get(appkey);
			if(lastValidateTime!=null){
				if(lastValidateTime<0){
					return true;//here will re-send the appkey
				}
				if(System.currentTimeMillis()-lastValidateTime>1000*60*60){
					return true;
				}
				return false;
			}
		}
		return true;
	}
	public boolean isAppkeyValid(String paramAppkey){
		if(TextUtils.isEmpty(paramAppkey)){
			return false;
		}
		boolean isValidate = true;
		if(needsValidation(paramAppkey)){
			LogManager.d("DownloadAppkeyValidator", "checkAppkey : needValidate returns true");
			//validate appkey by net
			ApiRequest req = OpenApiClient.checkAppKey(paramAppkey);
			// The result defaults to invalid, so a failed or throwing request returns false.
			// Failures are not cached, so the next call asks the network again.
			isValidate = false;
			try {
				OpenAPIWrap.AppKeyValidationWrap wrap = (OpenAPIWrap.AppKeyValidationWrap) AppContext.getInstance().getPlayerClient().execute(req);
				isValidate = wrap.getData().isValid();
				if(isValidate){
					putValidatedTime(paramAppkey, System.currentTimeMillis());
				}
			} catch (Exception e) {
				LogManager.d("DownloadAppkeyValidator", "AppkeyValidator:"+e.toString());
				e.printStackTrace();
			}
		}

		LogManager.d("DownloadAppkeyValidator", "checkAppkey ready to return. isValidate?"+isValidate);
		return isValidate;
	}
}
