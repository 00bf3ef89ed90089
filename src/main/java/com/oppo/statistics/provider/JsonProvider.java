/*
 * Builds the JSON payloads for statistics uploads from cached beans, plus single event objects.
 * Each public pack method returns a {"head","body"} string, or null when there is nothing to send.
 * The head is filled from the system, app, account, time and network utility calls. The body is
 * either an array with one object per record, or, for app logs and page visits, an object that
 * groups records by their type. Failures inside a builder are logged rather than thrown, and
 * usually whatever was built before the failure is returned. All methods are static and share no
 * state, so they need no call order.
 */
package com.oppo.statistics.provider;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.data.NativeInfoBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.util.AccountUtil;
import com.oppo.statistics.util.ApkInfoUtil;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.NetInfoUtil;
import com.oppo.statistics.util.SystemInfoUtil;
import com.oppo.statistics.util.TimeInfoUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼接Json的类
 * 
 */
public class JsonProvider {
    /** APP的包名 **/
    private static final String APP_PACKAGE = "appPackage";

    /** APP的版本号 **/
    private static final String APP_VERSION = "appVersion";

    /** 配置的MD5 **/
    private static final String CONFIG_MD5 = "configMd5";

    /**
     * Header报文的Json
     * 
     * @param context
     *            程序上下文
     * @return Header部分
     */
    public static JSONObject getHeaderObject(Context context) {
        // Keys are put one after another inside a single try. If any utility call throws, the
        // remaining keys are skipped and the partly filled header is still returned, so callers
        // cannot assume every key is present.
        JSONObject header = new JSONObject();
        try {
            header.put("model", SystemInfoUtil.getModel());

            header.put("imei", SystemInfoUtil.getImei(context));
            header.put("osVersion", SystemInfoUtil.getRomVersion());
            header.put("carrier", SystemInfoUtil.getOperatorId(context));

            header.put("appId", ApkInfoUtil.getAppCode(context));
            header.put("appVersion", ApkInfoUtil.getVersionName(context));
            header.put("channel", ApkInfoUtil.getChannel(context));
            // A fixed integer written as a JSON number.
            header.put("sdkVersion", 309);

            header.put("ssoid", AccountUtil.getSsoId(context));
            // The current time is turned into a string before it is stored, so clientTime is a
            // JSON string rather than a number.
            header.put("clientTime", String.valueOf(TimeInfoUtil.getCurrentTime()));

            // romVersion is always sent empty; the ROM version read from the system goes under
            // osVersion instead.
            header.put("romVersion", "");

            header.put("access", NetInfoUtil.getNetType(context));
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }

        return header;
    }

    /**
     * 事件的Json
     * 
     * @param eventId
     *            事件ID
     * @param eventTag
     *            事件标签
     * @param eventCount
     *            事件触发的的次数
     * @param occurred
     *            事件的时间
     * @param duration
     *            事件的时长
     * @return 事件的Json
     */
    public static JSONObject getEventObject(String eventId, String eventTag, int eventCount, String occurred,
            long duration) {
        // eventID, eventCount and eventTime are always attempted; eventTag and duration are only
        // added when they carry a value.
        JSONObject body = new JSONObject();
        try {
            body.put("eventID", eventId);
            body.put("eventCount", eventCount);
            body.put("eventTime", occurred);
            // TextUtils.isEmpty treats null and the empty string alike, so neither produces an
            // eventTag key.
            if (!TextUtils.isEmpty(eventTag)) {
                body.put("eventTag", eventTag);
            }
            // Only a duration of exactly zero is left out; any other value, negative included, is
            // written, e.g. 0 gives no key and 1500 gives "duration":1500.
            if (duration != 0) {
                body.put("duration", duration);
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }

        return body;
    }

    public static JSONObject getKVEventObject(String eventId, Map<String, String> attributes, String occurred,
            long duration) {
        // The fixed keys are written before the attributes, so an attribute named eventID,
        // eventTime or duration overwrites the fixed value.
        JSONObject body = new JSONObject();
        try {
            body.put("eventID", eventId);
            body.put("eventTime", occurred);
            if (duration != 0) {
                body.put("duration", duration);
            }

            // Attributes are merged flat into the event object as string values. A null map throws
            // inside the try, is logged, and the object comes back with only the fixed keys.
            for (String key : attributes.keySet()) {
                body.put(key, attributes.get(key));
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }

        return body;
    }

    /**
     * 拼接Json的NativeInfo上传报文
     * 
     * @param context
     *            程序的Context
     * @param nativeInfoBean
     *            NativeInfo的信息类
     * @return 上传的Json
     */
    public static String packNativeInfo(Context context, NativeInfoBean nativeInfoBean) {
        // Unlike the other pack methods, this one has no head/body wrapper and no empty check.
        // Only JSONException is caught, so a null bean throws NullPointerException to the caller.
        JSONObject object = new JSONObject();
        try {
            object.put(CONFIG_MD5, nativeInfoBean.getConfigMd5());
            object.put(APP_PACKAGE, nativeInfoBean.getAppPackage());
            object.put(APP_VERSION, nativeInfoBean.getAppVersion());
        }  catch (JSONException e) {
            LogUtil.e("NearMeStatistics", e);
        }

        return object.toString();
    }

    /**
     * 拼接Json的Exception上传报文
     * 
     * @param context
     *            程序的Context
     * @param exceptionBeans
     *            异常统计的缓存数据
     * @return 上传的Json
     */
    public static String packException(Context context, LinkedList<ExceptionBean> exceptionBeans) {
        String data = null;
        // An empty or null cache returns null instead of a JSON string, so callers must check for
        // null before sending.
        if (exceptionBeans != null && !exceptionBeans.isEmpty()) {
            JSONObject object = new JSONObject();

            try {
                object.put("head", getHeaderObject(context));
                object.put("body", getExceptionBody(context, exceptionBeans));
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            // The object is serialised even after a caught failure, so the string may lack head or
            // body.
            data = object.toString();
        }

        return data;
    }

    /**
     * Each cached exception becomes one array element, in list order. Its long event time is sent
     * as text formatted by TimeInfoUtil.getFormatTime. A failure stops the loop and keeps the
     * elements already added.
     */
    private static JSONArray getExceptionBody(Context context, LinkedList<ExceptionBean> exceptionBeans) {
        JSONArray body = new JSONArray();
        try {
            for (ExceptionBean bean : exceptionBeans) {
                JSONObject exceptionJson = new JSONObject();

                long exceptionTime = bean.getEventTime();

                exceptionJson.put("exception", bean.getException());
                exceptionJson.put("count", bean.getCount());
                exceptionJson.put("time", TimeInfoUtil.getFormatTime(exceptionTime));
                exceptionJson.put("app_version", bean.getAppVersion());

                body.put(exceptionJson);
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }
        return body;
    }

    /**
     * 拼接Json的AppLog上传报文
     * 
     * @param context
     *            程序的Context
     * @param appLogBeans
     *            AppLog相关的缓存
     * @return 上传的Json
     */
    public static String packAppLog(Context context, LinkedList<AppLogBean> appLogBeans) {
        String data = null;
        // Same null-on-empty check and head/body layout as packException, but the body is an
        // object keyed by log type rather than an array.
        if (appLogBeans != null && !appLogBeans.isEmpty()) {
            JSONObject object = new JSONObject();
            try {
                object.put("head", getHeaderObject(context));
                object.put("body", getApplogBody(appLogBeans));
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            data = object.toString();
        }

        return data;
    }

    /**
     * Groups logs by type: each distinct type becomes a key whose array holds that type's bodies
     * in list order. For beans of types A, B, A the result is {"A":[a1,a3],"B":[b2]}.
     */
    private static JSONObject getApplogBody(LinkedList<AppLogBean> appLogBeans) {
        JSONObject body = new JSONObject();
        try {
            for (AppLogBean bean : appLogBeans) {
                String type = bean.getType();
                JSONObject temp = bean.getBody();

                JSONArray tempArray;
                // getJSONArray returns the array already stored, so appending updates it in place.
                // The put below is what stores the new array for a type seen for the first time.
                if (body.has(type)) {
                    tempArray = body.getJSONArray(type);
                    tempArray.put(temp);
                } else {
                    tempArray = new JSONArray();
                    tempArray.put(temp);
                }

                body.put(type, tempArray);
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
            // Here a failure discards the whole grouping. Putting this null under "body" in
            // packAppLog removes that key, so the upload then carries only the head.
            return null;
        }
        return body;
    }

    /**
     * 拼接Json的PageVisit上传报文
     * 
     * @param context
     *            程序的Context
     * @param pageVisitBeans
     *            PageVisit相关的缓存数据
     * @return 上传的Json
     */
    public static String packPageVisit(Context context, LinkedList<PageVisitBean> pageVisitBeans) {
        String data = null;
        // Same null-on-empty check and head/body layout as packAppLog.
        if (pageVisitBeans != null && !pageVisitBeans.isEmpty()) {
            JSONObject object = new JSONObject();
            try {
                object.put("head", getHeaderObject(context));
                object.put("body", getPageVisitBody(pageVisitBeans));
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            data = object.toString();
        }

        return data;
    }

    /**
     * Uses the same grouping by type as the app-log body, but a failure keeps the groups built so
     * far instead of returning null.
     */
    private static JSONObject getPageVisitBody(LinkedList<PageVisitBean> pageVisitBeans) {
        JSONObject body = new JSONObject();
        try {
            for (PageVisitBean bean : pageVisitBeans) {
                String type = bean.getType();
                JSONObject temp = bean.getBody();

                JSONArray tempArray;
                if (body.has(type)) {
                    tempArray = body.getJSONArray(type);
                    tempArray.put(temp);
                } else {
                    tempArray = new JSONArray();
                    tempArray.put(temp);
                }

                body.put(type, tempArray);
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }
        return body;
    }

    /**
     * 拼接Json的AppStart上传报文
     * 
     * @param context
     *            程序的Context
     * @param appStartBeans
     *            AppStart相关的缓存数据
     * @return 上传的Json
     */
    public static String packAppStart(Context context, List<AppStartBean> appStartBeans) {
        String data = null;
        if (appStartBeans != null && !appStartBeans.isEmpty()) {
            JSONObject object = new JSONObject();
            try {
                object.put("head", getHeaderObject(context));
                object.put("body", getAppStartBody(appStartBeans));
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            data = object.toString();
        }

        return data;
    }

    /**
     * Builds one {ssoId, loginTime} object per bean, in list order. This is the same record shape
     * that getSpecialAppStartBody produces for its single bean.
     */
    private static JSONArray getAppStartBody(List<AppStartBean> appStartBeans) {
        JSONArray body = new JSONArray();
        try {
            for (AppStartBean bean : appStartBeans) {
                JSONObject json = new JSONObject();
                json.put("ssoId", bean.getSsoid());
                json.put("loginTime", bean.getTime());

                body.put(json);
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }
        return body;
    }

    /**
     * 拼接Json的UserAction上传报文
     * 
     * @param context
     *            程序的Context
     * @param userActionBeans
     *            UserAction相关的缓存数据
     * @return 上传的Json
     */
    public static String packUserAction(Context context, List<UserActionBean> userActionBeans) {
        String data = null;
        // Returns null for a null or empty list; otherwise builds a head plus an array of action
        // records.
        if (userActionBeans != null && !userActionBeans.isEmpty()) {
            JSONObject object = new JSONObject();
            try {
                object.put("head", getHeaderObject(context));
                object.put("body", getUserActionBody(userActionBeans));
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            data = object.toString();
        }

        return data;
    }

    /**
     * Same null-on-empty check and head/body layout as packUserAction, with an array of download
     * records as the body.
     */
    public static String packDownloadAction(Context context, List<DownloadActionBean> downloadActionBeans) {
        String data = null;
        if (downloadActionBeans != null && !downloadActionBeans.isEmpty()) {
            JSONObject object = new JSONObject();
            try {
                object.put("head", getHeaderObject(context));
                object.put("body", getDownloadActionBody(downloadActionBeans));
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            data = object.toString();
        }

        return data;
    }

    /**
     * Each action becomes {actionCode, actionAmount, actionTime}; actionTime holds the bean's
     * action date under a different key name.
     */
    private static JSONArray getUserActionBody(List<UserActionBean> userActionBeans) {
        JSONArray body = new JSONArray();
        try {
            for (UserActionBean bean : userActionBeans) {
                JSONObject json = new JSONObject();
                json.put("actionCode", bean.getActionCode());
                json.put("actionAmount", bean.getActionAmount());
                json.put("actionTime", bean.getActionDate());

                body.put(json);
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }
        return body;
    }
    
    /**
     * Copies twenty bean fields one to one under the key names below. An element is appended only
     * after all its fields are written, so a failure partway through a bean drops that bean and
     * every later one, while earlier beans stay in the array.
     */
    private static JSONArray getDownloadActionBody(List<DownloadActionBean> downloadActionBeans) {
        JSONArray body = new JSONArray();
        try {
            for (DownloadActionBean bean : downloadActionBeans) {
                JSONObject json = new JSONObject();
                json.put("network", bean.getNetwork());
                json.put("appVersion", bean.getAppVersion());
                json.put("eventId", bean.getEventId());
                json.put("eventTime", bean.getEventTime());
                json.put("downSeqId", bean.getDownSeqId());
                json.put("preDownStatus", bean.getPreDownStatus());
                json.put("downStatus", bean.getDownStatus());
                json.put("downType", bean.getDownType());
                json.put("vipOpen", bean.getVipOpen());
                json.put("sourceName", bean.getSourceName());
                json.put("sourceVersion", bean.getSourceVersion());
                json.put("fileUrl", bean.getFileUrl());
                json.put("fileSize", bean.getFileSize());
                json.put("fileName", bean.getFileName());
                json.put("fileType", bean.getFileType());
                json.put("downTime", bean.getDownTime());
                json.put("downSize", bean.getDownSize());
                json.put("duration", bean.getDuration());
                json.put("reason", bean.getReason());
                json.put("isStart", bean.getIsStart());
                body.put(json);
            }
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }
        return body;
    }
    /**
     * 拼接Json的SpecialAppStart上传报文
     * 
     * @param context
     *            程序的Context
     * @param specialAppStartBean
     *            SpecialAppStart的信息类
     * @return 上传的Json
     */
    public static String packSpecialAppStart(Context context, SpecialAppStartBean specialAppStartBean) {
        String data = null;
        // Takes a single bean rather than a list, so only null is rejected.
        if (specialAppStartBean != null) {
            JSONObject object = new JSONObject();
            try {
                // Uses the dedicated header builder so appId comes from the bean instead of
                // ApkInfoUtil.getAppCode.
                object.put("head", getSpecialAppStartHeaderObject(context, specialAppStartBean));
                object.put("body", getSpecialAppStartBody(specialAppStartBean));
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            data = object.toString();
        }

        return data;
    }

    /**
     * Wraps the single bean in a one-element array, so the body has the same shape as the regular
     * app-start body.
     */
    private static Object getSpecialAppStartBody(SpecialAppStartBean specialAppStartBean) {
        JSONArray body = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put("ssoId", specialAppStartBean.getSsoid());
            json.put("loginTime", specialAppStartBean.getTime());

            body.put(json);
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }
        return body;
    }

    /**
     * Puts the same keys in the same order as getHeaderObject, differing only in where appId comes
     * from. Any change to the header layout has to be made in both methods.
     */
    private static Object getSpecialAppStartHeaderObject(Context context, SpecialAppStartBean specialAppStartBean) {
        JSONObject header = new JSONObject();
        try {
            header.put("model", SystemInfoUtil.getModel());

            header.put("imei", SystemInfoUtil.getImei(context));
            header.put("osVersion", SystemInfoUtil.getRomVersion());
            header.put("carrier", SystemInfoUtil.getOperatorId(context));

            header.put("appId", specialAppStartBean.getAppId());
            header.put("appVersion", ApkInfoUtil.getVersionName(context));
            header.put("channel", ApkInfoUtil.getChannel(context));
            header.put("sdkVersion", 309);

            header.put("ssoid", AccountUtil.getSsoId(context));
            header.put("clientTime", String.valueOf(TimeInfoUtil.getCurrentTime()));

            header.put("romVersion", "");

            header.put("access", NetInfoUtil.getNetType(context));
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        }
        return header;
    }
}
