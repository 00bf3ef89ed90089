/*
 * Caches whether an app key passes a server check, keeping the key, the last result and the check
 * time in static fields shared by every caller. setAppKey records a new key and marks it changed.
 * checkAppKey calls the server only when the key changed or the last good check is more than ten
 * minutes old, and otherwise returns the cached answer. A failed request leaves the cached result
 * and flags as they were, so the next call tries again.
 */
package com.valsaro.base.utils;

import android.text.TextUtils;

import com.valsaro.base.api.ApiRequest;
import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.entity.AppKeyValidation;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.log.LogManager;

public class AppkeyValidator {
	/**
	 * Starts empty so the equals comparison in setAppKey works before any key is set.
	 */
	private static String appKey = "";
	/**
	 * Defaults to true, so checkAppKey reports valid when the very first server check fails.
	 */
	private static boolean valid = true;
	private static boolean keyChanged = true;
	/**
	 * -1 means no successful check yet, and isValidationExpired treats any negative value as
	 * expired.
	 */
	private static long lastCheckTime = -1;

	/**
	 * set the app key used to validate against the server
	 * 
	 * @param key
	 * @throws IllegalArgumentException if key is null or empty
	 */
	public static void setAppKey(final String key) {
		LogManager.d("AppkeyValidator", "setAppkey old:"+appKey+" new:"+key);
		if(TextUtils.isEmpty(key)){
			throw new IllegalArgumentException("app key should not be null");
		}
		// Setting the same key again keeps keyChanged as it was, so the cached result and its time
		// stay in use.
		if (!appKey.equals(key)) {
			appKey = key;
			keyChanged = true;
		}
	}

	/**
	 * check validate note: invokers should set appKey before invoke this method
	 * (e.g. <i>setAppKey</i>)
	 * 
	 * @return valid or not
	 */

	public static boolean checkAppKey() {
		if (needsValidation()) {
			LogManager.d("AppkeyValidator", "checkAppkey : needValidate returns true");
			final ApiRequest<OpenAPIWrap.AppKeyValidationWrap> req = OpenApiClient
					.checkAppKey(appKey);

			try {
				final OpenAPIWrap.AppKeyValidationWrap wrap = AppContext.getInstance().getPlayerClient()
						.execute(req);
				LogManager.d("AppkeyValidator", "checkAppkey : got wrap");
				final AppKeyValidation akv = wrap.getData();
				LogManager.d("AppkeyValidator", "checkAppkey : got akv");
				// The result and time are updated only after a full response, so on an exception
				// valid keeps its previous value.
				valid = akv.isValid();
				LogManager.d("AppkeyValidator", "checkAppkey isValidate?"+valid);
				lastCheckTime = System.currentTimeMillis();
				// Cleared only on success, so a failed check is retried on the next call even
				// within ten minutes.
				keyChanged = false;
			} catch (Exception e1) {
				LogManager.d("AppkeyValidator", "AppkeyValidator:"+e1.toString());
				e1.printStackTrace();
			}

		}
		LogManager.d("AppkeyValidator", "checkAppkey ready to return. isValidate?"+valid);
		return valid;
	}

	private static boolean isValidationExpired() {
		LogManager.d("AppkeyValidator", "expired last:"+lastCheckTime+" pass:"+(System.currentTimeMillis()-lastCheckTime));
		// Ten minutes is 600,000 ms. Example: lastCheckTime 1,000 and now 601,001 gives 600,001
		// ms, which is more than 600,000, so the check is expired.
		return lastCheckTime < 0
				|| (System.currentTimeMillis() - lastCheckTime) > 10 * 60 * 1000;
	}

	private static boolean needsValidation() {
		LogManager.d("AppkeyValidator", "needValidate keyChanged?"+keyChanged);
		return keyChanged || isValidationExpired();
	}
	


}
