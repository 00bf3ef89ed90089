/*
 * Decides, per statistics data type, whether records of that type go up right away or on the
 * periodic cycle, using a JSON strategy kept in preferences. Both list builders parse the strategy
 * again on each call and walk its numbered type keys from 1 up to the count stored under key "-1".
 * Other helpers read the upload period, check whether this app's code is on a "#"-separated
 * exclusion list, and cache the session pause timeout in a static field.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.util.ApkInfoUtil;
import com.oppo.statistics.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyManager {

    /**
     * 上传策略中保存数据类型数量的键；其余各键的值 0 表示立即上传，1 表示延时上传
     */
    private static final int DATA_COUNT_FLAG = -1;
    private static final String NEEDLESS_APP_SPLIT_FLAG = "#";
    private static final int TIMELY_UPLOAD_FLAG = 0;
    private static final int GAP_UPLOAD_FLAG = 1;

    private static int sPauseTimeOut = 0;

    /**
     * The value is in minutes; UploadManager multiplies it by 60000 to get milliseconds.
     */
    public static int getUploadPeriod(Context context) {
        return PreferenceHandler.getUploadPeriod(context);
    }

    public static boolean isTimelyUpload(Context context, int type) {
        boolean result = false;
        // The list is rebuilt from preferences on every call, so a strategy change takes effect on
        // the next record.
        List<Integer> timelyUploadList = getTimelyUploadList(context);
        if (null != timelyUploadList && !timelyUploadList.isEmpty()) {
            result = timelyUploadList.contains(type);
        }
        return result;
    }

    public static List<Integer> getTimelyUploadList(Context context) {
        List<Integer> timelyList = new ArrayList<Integer>();
        JSONObject strategy = getUploadStrategy(context);
        // Used when the strategy has no "-1" key; the missing key is logged and the loop still
        // checks types 1 to 8.
        int count = 8;
        if (null != strategy) {
            try {
                count = strategy.getInt(String.valueOf(DATA_COUNT_FLAG));
            } catch (JSONException e) {
                LogUtil.e("NearMeStatistics", e);
            }
            // A type key that is absent or not an int is logged and skipped, so one bad entry does
            // not hide the others.
            for (int i = 1; i <= count; i++) {
                try {
                    int code = strategy.getInt(String.valueOf(i));
                    if (TIMELY_UPLOAD_FLAG == code) {
                        timelyList.add(i);
                    }
                } catch (JSONException e) {
                    LogUtil.e("NearMeStatistics", e);
                }
            }
        }
        return timelyList;
    }

    /**
     * Never returns a strategy that failed to parse: if the stored string cannot be parsed, the
     * built-in default is used instead.
     */
    private static JSONObject getUploadStrategy(Context context) {
        JSONObject strategy = null;
        String strategyString = PreferenceHandler.getUploadStrategy(context);
        try {
            strategy = new JSONObject(strategyString);
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
            try {
                // 默认上传策略
                strategy = new JSONObject("{\"8\":1,\"7\":0,\"6\":2,\"5\":1,\"4\":1,\"3\":1,\"2\":1,\"1\":0,\"-1\":8}");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return strategy;
    }

    /**
     * Same walk as getTimelyUploadList, but it keeps the types whose value is 1.
     */
    public static List<Integer> getGapUploadList(Context context) {
        List<Integer> gapList = new ArrayList<Integer>();
        int count = 8;
        JSONObject strategy = getUploadStrategy(context);
        if (null != strategy) {
            try {
                count = strategy.getInt(String.valueOf(DATA_COUNT_FLAG));
            } catch (JSONException e) {
                LogUtil.e("NearMeStatistics", e);
            }
            for (int i = 1; i <= count; i++) {
                try {
                    int code = strategy.getInt(String.valueOf(i));
                    if (GAP_UPLOAD_FLAG == code) {
                        gapList.add(i);
                    }
                } catch (JSONException e) {
                    LogUtil.e("NearMeStatistics", e);
                }
            }
        }
        return gapList;
    }

    public static boolean isNeedless(Context context) {
        boolean needless = false;
        int appCode = ApkInfoUtil.getAppCode(context);
        String needlessAppList = PreferenceHandler.getNeedlessApp(context);
        if (!TextUtils.isEmpty(needlessAppList)) {
            // For example, a stored list "12#34" and an app code of 34 give the pieces "12" and
            // "34", and the second one matches, so this returns true.
            String[] needlessAppCodeList = needlessAppList.split(NEEDLESS_APP_SPLIT_FLAG);
            for (String needlessAppCode : needlessAppCodeList) {
                if (needlessAppCode.equals(String.valueOf(appCode))) {
                    needless = true;
                }
            }
        }
        return needless;
    }

    public static int getAppPauseTimeout(Context context) {
        // Zero means not loaded yet; if the stored timeout is itself 0, preferences are read again
        // on every call.
        if (0 == sPauseTimeOut) {
            sPauseTimeOut = PreferenceHandler.getSessionTimeoutSeconds(context);
        }
        return sPauseTimeOut;
    }
}
