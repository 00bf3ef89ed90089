/*
 * Turns each kind of statistics record into an upload and reports whether the server accepted it.
 * Each upload method packs its data (raw text, or a list or bean passed through JsonProvider) and
 * hands it to NetExcuteHelper.askForResult with a numeric URL ID. That call tries up to three
 * times, pausing 5 s and then 10 s between attempts. Any non-empty reply then goes to
 * JsonParser.parseUploadResult. updateServerConfig adds a second stage: after posting native info
 * it may download a config file, store its fields through PreferenceHandler and remember the
 * config's MD5.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.NativeInfoBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.provider.JsonProvider;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class HttpRequestHelper {
	/**
	 * Sends the already serialized text under URL ID 0; returns false when there is no reply or
	 * the reply carries any code other than 1001.
	 */
	public static boolean uploadAppLog(Context context, String info) {
		LogUtil.d("NearMeStatistics", "uploadAppLog start.");

		boolean resp = false;
		String result = NetExcuteHelper.askForResult(context, 0, info);
		if (!TextUtils.isEmpty(result)) {
			resp = JsonParser.parseUploadResult(result);
		}

		LogUtil.d("NearMeStatistics", "uploadAppLog finish.");

		return resp;
	}

	public static boolean uploadPageVisit(Context context, String info) {
		LogUtil.d("NearMeStatistics", "uploadPageVisit start.");

		boolean resp = false;
		// Page visits use URL ID 1, with the same accept rule as uploadAppLog.
		String result = NetExcuteHelper.askForResult(context, 1, info);
		if (!TextUtils.isEmpty(result)) {
			resp = JsonParser.parseUploadResult(result);
		}

		LogUtil.d("NearMeStatistics", "uploadPageVisit finish.");

		return resp;
	}

	public static boolean uploadAppStart(Context context, List<AppStartBean> list) {
		LogUtil.d("NearMeStatistics", "uploadAppStart start.");

		boolean resp = false;

		String info = JsonProvider.packAppStart(context, list);
		// An empty pack result skips the network call entirely and the method returns false.
		if (!TextUtils.isEmpty(info)) {
			String result = NetExcuteHelper.askForResult(context, 3, info);
			if (!TextUtils.isEmpty(result)) {
				resp = JsonParser.parseUploadResult(result);
			}
		}

		LogUtil.d("NearMeStatistics", "uploadAppStart finish.");

		return resp;
	}

	public static boolean uploadUserAction(Context context, List<UserActionBean> list) throws Exception {
		LogUtil.d("NearMeStatistics", "uploadUserAction start.");

		boolean resp = false;

		String info = JsonProvider.packUserAction(context, list);
		if (!TextUtils.isEmpty(info)) {
			String result = NetExcuteHelper.askForResult(context, 4, info);
			if (!TextUtils.isEmpty(result)) {
				resp = JsonParser.parseUploadResult(result);
			}
		}

		LogUtil.d("NearMeStatistics", "uploadUserAction finish.");

		return resp;
	}
	
	/**
	 * Same pack, send and parse sequence as uploadUserAction, sent under URL ID 6.
	 */
	public static boolean uploadDownloadAction(Context context, List<DownloadActionBean> list) throws Exception {
        LogUtil.d("NearMeStatistics", "uploadDownloadAction start.");

        boolean resp = false;

        String info = JsonProvider.packDownloadAction(context, list);
        if (!TextUtils.isEmpty(info)) {
            String result = NetExcuteHelper.askForResult(context, 6, info);
            if (!TextUtils.isEmpty(result)) {
                resp = JsonParser.parseUploadResult(result);
            }
        }

        LogUtil.d("NearMeStatistics", "uploadUserAction finish.");

        return resp;
    }

	/**
	 * Update server config.
	 */
	public static boolean updateServerConfig(Context context, NativeInfoBean bean) {
		LogUtil.d("NearMeStatistics", "updateServerConfig start.");
		boolean resp = false;

		String strPostRet = uploadNativeInfo(context, bean);
		if (!TextUtils.isEmpty(strPostRet)) {
			// Code 1002 means the server offers a config to download. Any other code is judged as
			// a plain upload result, so 1001 gives true and everything else gives false.
			int code = JsonParser.getServerResponseCode(strPostRet);
			if (1002 == code) {
				// Get result from the url and store it.
				String url = JsonParser.getServerResponseUrl(strPostRet);
				if (!TextUtils.isEmpty(url)) {
					String strGetRet = downloadServerConfig(context, url);
					LogUtil.i("NearMeStatistics", "updateServerConfig get response is " + strGetRet);
					if (!TextUtils.isEmpty(strGetRet)) {
						resp = storeServerConfig(context, strGetRet);
						// The MD5 from the POST reply is saved only after all config fields were
						// stored, so a failed download or parse leaves the previous MD5 in place.
						if (resp) {
							String md5 = JsonParser.getServerResponseMd5(strPostRet);
							PreferenceHandler.setConfigMd5(context, md5);
						}
					}
				}
			} else {
				resp = JsonParser.parseUploadResult(strPostRet);
			}
		}

		return resp;
	}

	/**
	 * Upload native info.
	 */
	private static String uploadNativeInfo(Context context, NativeInfoBean bean) {
		String info = JsonProvider.packNativeInfo(context, bean);
		return NetExcuteHelper.askForResult(context, 5, info);
	}

	private static String downloadServerConfig(Context context, String url) {
		return HttpCreateHelper.executeHttpGet(context, url);
	}

	/**
	 * Update setting to sharedPreference according to the result form server.
	 */
	private static boolean storeServerConfig(Context context, String result) {
		// All four keys are read before any preference is written, so a missing or mistyped key
		// throws before anything is stored, and the method returns false with the old settings
		// untouched.
		boolean resp = false;
		try {
			JSONObject json = new JSONObject(result);

			int keyUploadPeriod = json.getInt("uploadPeriod");
			String keyUploadStrategy = json.getString("uploadStrategy");
			String keyNeedlessApp = json.getString("needlessApp");
			int keyAppPauseTimeout = json.getInt("appPauseTimeout");

			PreferenceHandler.setUploadPeriod(context, keyUploadPeriod);
			PreferenceHandler.setUploadStrategy(context, keyUploadStrategy);
			PreferenceHandler.setNeedlessApp(context, keyNeedlessApp);
			PreferenceHandler.setAppPauseTimeout(context, keyAppPauseTimeout);

			resp = true;
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
		}
		return resp;
	}

	/**
	 * Same send and parse flow as uploadAppLog, but under URL ID 2.
	 */
	public static boolean uploadException(Context context, String info) {
        LogUtil.d("NearMeStatistics", "uploadException start.");

        boolean resp = false;
        String result = NetExcuteHelper.askForResult(context, 2,
                info);
        if (!TextUtils.isEmpty(result)) {
            resp = JsonParser.parseUploadResult(result);
        }

        LogUtil.d("NearMeStatistics", "uploadException finish.");

        return resp;
    }

    /**
     * Reuses URL ID 3, the same endpoint as uploadAppStart, but packs a single bean instead of a
     * list.
     */
    public static boolean uploadSpecialAppStart(Context context, SpecialAppStartBean bean) {
        LogUtil.d("NearMeStatistics", "uploadSpecialAppStart start.");

        boolean resp = false;

        String info = JsonProvider.packSpecialAppStart(context, bean);
        if (!TextUtils.isEmpty(info)) {
            String result = NetExcuteHelper.askForResult(context,
                    3, info);
            if (!TextUtils.isEmpty(result)) {
                resp = JsonParser.parseUploadResult(result);
            }
        }

        LogUtil.d("NearMeStatistics", "uploadSpecialAppStart finish.");

        return resp;
    }
}
