/*
 * Persists the SDK's settings as JSON objects in several files on external storage, and each
 * accessor does a full read, parse, update and rewrite of one file. Getters call readConfigFile,
 * parse the text with parseJsonObject and pull a typed value through getJsonValue. They fall back
 * to a per-key default when storage is not mounted, the file is empty or unreadable, the text is
 * not a JSON object, or the stored value has another type. Setters re-read the same file, merge
 * the new key into the parsed object (or a new one) and write the whole object back, so keys
 * stored by other setters survive. Only the host package and host SDK version accessors hold
 * HOST_LOCK; the switch, strategy, message, common and key-flag files are read and written without
 * it.
 */
package com.nearme.mcs.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ConfigStore {
    private static final String LOG_TAG = ConfigStore.class.getSimpleName();

    private ConfigStore() {
    }

    /**
     * Returns the parsed value only when the top-level text is an object. A top-level array,
     * string or number, empty text and malformed text all give null, which the getters then treat
     * as "use the default".
     */
    private static JSONObject parseJsonObject(String jsonString) {
        Object jsonObject = parseJsonValue(jsonString, null);
        if (jsonObject instanceof JSONObject) {
            return (JSONObject) jsonObject;
        } else {
            return null;
        }
    }

    /**
     * Empty text never reaches the tokener and returns defaultValue directly. nextValue reads only
     * the first JSON value in the text, and a syntax error is logged and also yields defaultValue.
     */
    private static Object parseJsonValue(String jsonString, Object defaultValue) {
        if (!ServerHosts.isEmpty(jsonString)) {
            try {
                JSONTokener tokener = new JSONTokener(jsonString);
                return tokener.nextValue();
            } catch (JSONException e) {
                McsUtils.logException(29, e);
            }
        }
        return defaultValue;
    }

    /**
     * A null object, an absent key and a key mapped to JSON null all leave defaultValue in place.
     * Any exception from the lookup is logged and also yields the default, so callers never see a
     * JSONException.
     */
    private static Object getJsonValue(JSONObject json, String key, Object defaultValue) {
        Object value = defaultValue;
        try {
            if (json != null && !json.isNull(key)) {
                value = json.get(key);
            }
        } catch (Exception e) {
            McsUtils.logException(28, e);
        }
        return value;
    }

    private static String getString(JSONObject json, String key, String defaultValue) {
        Object jsonValue = getJsonValue(json, key, defaultValue);
        // Any stored type is turned into text, so {"hostPkgName": 5} reads as "5". A null result
        // becomes the empty string rather than null.
        return jsonValue == null ? "" : jsonValue.toString();
    }

    private static Long getLong(JSONObject json, String key, Long defaultValue) {
        Object jsonValue = getJsonValue(json, key, defaultValue);
        // Only a value the parser produced as a Long is returned; any other stored type, such as a
        // numeric string, falls back to defaultValue.
        if (jsonValue instanceof Long) {
            return (Long) jsonValue;
        } else {
            return defaultValue;
        }
    }

    private static Integer getInteger(JSONObject json, String key, Integer defaultValue) {
        Object jsonValue = getJsonValue(json, key, defaultValue);
        // This is a type check, not a conversion: a stored 7 returns 7, while a stored "7" string
        // or 7.5 returns defaultValue.
        if (jsonValue instanceof Integer) {
            return (Integer) jsonValue;
        } else {
            return defaultValue;
        }
    }

    private static Boolean getBoolean(JSONObject json, String key, Boolean defaultValue) {
        Object jsonValue = getJsonValue(json, key, defaultValue);
        // Only a JSON true or false literal is accepted; a quoted "true" is a String and gives
        // defaultValue.
        if (jsonValue instanceof Boolean) {
            return (Boolean) jsonValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Parses a whole string, not a key, and returns the result only when its top level is an
     * array; an object, a scalar, empty text or malformed text gives defaultValue.
     */
    private static JSONArray getJsonArray(String jsonString, JSONArray defaultValue) {
        Object jsonValue = parseJsonValue(jsonString, defaultValue);
        if (jsonValue instanceof JSONArray) {
            return (JSONArray) jsonValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Creates a new object when json is null, so setters can start from a missing or unparsable
     * file. An empty key leaves the object unchanged. A put failure is logged and the object is
     * still returned, so callers always get a non-null object to serialize. With org.json, a null
     * value removes the key instead of storing it.
     */
    private static JSONObject putJsonValue(JSONObject json, String key, Object value) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (!ServerHosts.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(6, e);
        }
        return json;
    }

    /**
     * Returned by getHostSdkVersion when the config file is missing or holds no integer under
     * hostSDKVersion, so callers can tell an unknown version from a real one.
     */
    private static final int INVALID_INT_VALUE = -1;
    private static final String KEY_HOST_PKG_NAME = "hostPkgName";
    private static final String KEY_HOST_SDK_VERSION = "hostSDKVersion";

    /**
     * Holds the read lock across the file read and the parse, so within this process it cannot
     * interleave with the write lock held by setHostPkgName or setHostSdkVersion. Returns the
     * empty string when the file is absent or the key is missing.
     */
    public static String getHostPkgName() {
        try {
            // Several readers may hold the read lock at once; it waits only while a setter holds
            // the write lock.
            HOST_LOCK.readLock().lock();
            String configString = readConfigFile(McsConstants.CONFIG_FILE_PATH);
            if (!ServerHosts.isEmpty(configString)) {
                JSONObject json = parseJsonObject(configString);
                return getString(json, KEY_HOST_PKG_NAME, DEFAULT_STRING);
            } else {
                return DEFAULT_STRING;
            }
        } finally {
            HOST_LOCK.readLock().unlock();
        }
    }

    public static int getHostSdkVersion() {
        try {
            HOST_LOCK.readLock().lock();
            String configString = readConfigFile(McsConstants.CONFIG_FILE_PATH);
            if (!ServerHosts.isEmpty(configString)) {
                JSONObject json = parseJsonObject(configString);
                // getInteger's result is unboxed here. The -1 default keeps it non-null, so a
                // missing or non-integer value gives -1 rather than a NullPointerException.
                return getInteger(json, KEY_HOST_SDK_VERSION, INVALID_INT_VALUE);
            } else {
                return INVALID_INT_VALUE;
            }
        } finally {
            HOST_LOCK.readLock().unlock();
        }
    }

    /**
     * The write lock makes the read, merge and rewrite of the config file one step relative to the
     * other host accessors. Other keys in the file, such as hostSDKVersion, are kept.
     */
    public static void setHostPkgName(String hostPkgName) {
        try {
            HOST_LOCK.writeLock().lock();
            String configString = readConfigFile(McsConstants.CONFIG_FILE_PATH);
            JSONObject json = null;
            if (!ServerHosts.isEmpty(configString)) {
                json = parseJsonObject(configString);
            }
            // When the file was empty or not a JSON object, json is null here, and the rewritten
            // file will hold only hostPkgName.
            json = putJsonValue(json, KEY_HOST_PKG_NAME, hostPkgName);
            String jsonString = json.toString();
            // A JSONObject serializes to at least {}, so the write goes ahead even when the object
            // holds no keys.
            if (!ServerHosts.isEmpty(jsonString)) {
                writeConfigFile(McsConstants.CONFIG_FILE_PATH, jsonString);
            }
        } finally {
            HOST_LOCK.writeLock().unlock();
        }
    }

    /**
     * Uses the same locked read, merge and write as setHostPkgName. It puts the int directly, so
     * the stored number parses back as an Integer and getHostSdkVersion returns it.
     */
    public static void setHostSdkVersion(int hostSdkVersion) {
        try {
            HOST_LOCK.writeLock().lock();
            String configString = readConfigFile(McsConstants.CONFIG_FILE_PATH);
            JSONObject json = null;
            if (!ServerHosts.isEmpty(configString)) {
                json = parseJsonObject(configString);
            }
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put(KEY_HOST_SDK_VERSION, hostSdkVersion);
            } catch (JSONException e) {
                McsLog.noopLog();
                McsUtils.logException(24, e);
            }
            String jsonString = json.toString();
            if (!ServerHosts.isEmpty(jsonString)) {
                writeConfigFile(McsConstants.CONFIG_FILE_PATH, jsonString);
            }
        } finally {
            HOST_LOCK.writeLock().unlock();
        }
    }

    private static final String KEY_GLOBAL_SWITCH = "globalSwitch";

    public static void enableGlobalSwitch() {
        setHostFlag(KEY_GLOBAL_SWITCH, true);
    }

    public static void disableGlobalSwitch() {
        setHostFlag(KEY_GLOBAL_SWITCH, false);
    }

    /**
     * Stores the flag under McsUtils.encryptString(flagKey) rather than the plain key, so
     * isHostFlagEnabled must apply the same transform to find it. An empty flagKey skips the whole
     * update, and no lock is held while the switch file is rewritten.
     */
    private static void setHostFlag(String flagKey, boolean value) {
        if (!ServerHosts.isEmpty(flagKey)) {
            McsLog.initLogger();
            String encryptedKey = McsUtils.encryptString(flagKey);
            McsLog.initLogger();
            String switchString = readConfigFile(McsConstants.SWITCH_FILE_PATH);
            JSONObject json = null;
            if (!ServerHosts.isEmpty(switchString)) {
                json = parseJsonObject(switchString);
            }
            json = putJsonValue(json, encryptedKey, value);
            String jsonString = json.toString();
            if (!ServerHosts.isEmpty(jsonString)) {
                writeConfigFile(McsConstants.SWITCH_FILE_PATH, jsonString);
            }
        }
    }

    public static boolean isGlobalSwitchOn() {
        return isHostFlagEnabled(KEY_GLOBAL_SWITCH);
    }

    /**
     * Defaults to enabled. An empty flagKey, a missing or unparsable switch file, an absent key
     * and a non-boolean value all return true; only a stored false turns the flag off.
     */
    public static boolean isHostFlagEnabled(String flagKey) {
        boolean enabled = true;
        if (!ServerHosts.isEmpty(flagKey)) {
            McsLog.initLogger();
            String encryptedKey = McsUtils.encryptString(flagKey);
            McsLog.initLogger();
            String switchString = readConfigFile(McsConstants.SWITCH_FILE_PATH);
            if (!ServerHosts.isEmpty(switchString)) {
                JSONObject json = parseJsonObject(switchString);
                enabled = getBoolean(json, encryptedKey, true);
            }
        }
        return enabled;
    }

    /**
     * Fallbacks returned by the strategy getters when the strategy file is missing or lacks the
     * key; they are never written to the file themselves.
     */
    private static final int DEFAULT_NEXT_HOURS = 6;
    private static final int DEFAULT_STRATEGY_SPAN = 7;
    private static final int DEFAULT_PING_MAX_TIMES = 3;
    private static final int DEFAULT_PING_PERIOD = 60;// 心跳间隔

    /**
     * Each strategy getter re-reads and re-parses the strategy file on its own, so reading all six
     * values costs six file reads. The values read here are the ones saveStrategy wrote.
     */
    public static int getStrategySpan() {
        String commonString = readConfigFile(McsConstants.STRATEGY_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getInteger(json, KEY_STRATEGY_SPAN, DEFAULT_STRATEGY_SPAN);
        } else {
            return DEFAULT_STRATEGY_SPAN;
        }
    }

    /**
     * Returns true both when the file is absent and when isNeedNextTimes is missing or not a
     * boolean.
     */
    public static boolean isNeedNextTimes() {
        String commonString = readConfigFile(McsConstants.STRATEGY_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getBoolean(json, KEY_IS_NEED_NEXT_TIMES, true);
        } else {
            return true;
        }
    }

    /**
     * 0 stands for no stored strategy time, whether the file is missing or the key is absent.
     */
    public static long getStrategyDateTime() {
        String commonString = readConfigFile(McsConstants.STRATEGY_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getLong(json, KEY_STRATEGY_DATE_TIME, 0L);
        } else {
            return 0L;
        }
    }

    public static int getNextHours() {
        String commonString = readConfigFile(McsConstants.STRATEGY_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getInteger(json, KEY_NEXT_HOURS, DEFAULT_NEXT_HOURS);
        } else {
            return DEFAULT_NEXT_HOURS;
        }
    }


    /**
     * Builds a fresh object instead of merging, so the strategy file is replaced by exactly these
     * six keys and anything else in it is dropped. A JSONException from any put is logged, and
     * nothing is written, because the write sits inside the same try.
     */
    public static void saveStrategy(boolean isNeedNextTimes, int strategySpan, long strategyDateTime, int nextHours, int pingMaxTimes, int pingPeriod) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IS_NEED_NEXT_TIMES, isNeedNextTimes);
            jsonObject.put(KEY_STRATEGY_SPAN, strategySpan);
            jsonObject.put(KEY_STRATEGY_DATE_TIME, strategyDateTime);
            jsonObject.put(KEY_NEXT_HOURS, nextHours);
            jsonObject.put(KEY_PING_MAX_TIMES, pingMaxTimes);
            jsonObject.put(KEY_PING_PERIOD, pingPeriod);
            String jsonString = jsonObject.toString();
            if (!ServerHosts.isEmpty(jsonString)) {
                writeConfigFile(McsConstants.STRATEGY_FILE_PATH, jsonString);
            }
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(25, e);
        }

    }

    public static int getPingMaxTimes() {
        String commonString = readConfigFile(McsConstants.STRATEGY_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getInteger(json, KEY_PING_MAX_TIMES, DEFAULT_PING_MAX_TIMES);
        } else {
            return DEFAULT_PING_MAX_TIMES;
        }
    }

    public static int getPingPeriod() {
        String commonString = readConfigFile(McsConstants.STRATEGY_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getInteger(json, KEY_PING_PERIOD, DEFAULT_PING_PERIOD);
        } else {
            return DEFAULT_PING_PERIOD;
        }
    }

    private static final String KEY_LAST_PULL_TIME = "lastPullTime";
    private static final String EMPTY_STRING = "";

    /**
     * Has two different empty results. It returns null when the message file is missing or empty
     * or storage is unmounted. It returns the empty string when the file exists but has no
     * lastPullTime or is not a JSON object.
     */
    public static String getLastPullTime() {
        String commonString = readConfigFile(McsConstants.MSG_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getString(json, KEY_LAST_PULL_TIME, EMPTY_STRING);
        } else {
            return null;
        }
    }

    private static final String KEY_CLIENT_ID = "clientId";

    /**
     * Splits null and empty the same way as getLastPullTime: null for no readable message file,
     * the empty string for a file without clientId.
     */
    public static String getClientId() {
        String commonString = readConfigFile(McsConstants.MSG_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getString(json, KEY_CLIENT_ID, EMPTY_STRING);
        } else {
            return null;
        }
    }

    /**
     * Defaults to true, matching setReleaseServerFlags, which always stores true for this key.
     */
    public static boolean isActivateImmediately() {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getBoolean(json, KEY_ACTIVATE_IMMEDIATELY, true);
        } else {
            return true;
        }
    }

    private static final String KEY_IS_RELEASE_JAR = "isReleaseJar";
    private static final String KEY_IS_RELEASE_SERVER = "isReleaseServer";
    private static final String KEY_ACTIVATE_IMMEDIATELY = "activateImmediately";

    /**
     * Only isReleaseServer follows the argument; isReleaseJar and activateImmediately are always
     * written as true. All three puts share one read and one write of the common file.
     */
    public static void setReleaseServerFlags(boolean value) {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        json = putJsonValue(json, KEY_IS_RELEASE_JAR, true);
        json = putJsonValue(json, KEY_IS_RELEASE_SERVER, value);
        json = putJsonValue(json, KEY_ACTIVATE_IMMEDIATELY, true);
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.COMMON_FILE_PATH, jsonString);
        }
    }

    public static boolean isReleaseServer() {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getBoolean(json, KEY_IS_RELEASE_SERVER, true);
        } else {
            return true;
        }
    }

    /**
     * Returns true for a missing file or key, so only an explicit false stored in the common file
     * reads as not a release jar.
     */
    public static boolean isReleaseJar() {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getBoolean(json, KEY_IS_RELEASE_JAR, true);
        } else {
            return true;
        }
    }

    /**
     * A null value removes lastPullTime from the object before the message file is rewritten.
     * clientId in the same file is kept.
     */
    public static void setLastPullTime(String value) {
        String commonString = readConfigFile(McsConstants.MSG_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        json = putJsonValue(json, KEY_LAST_PULL_TIME, value);
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.MSG_FILE_PATH, jsonString);
        }
    }

    /**
     * Unlike setLastPullTime, an empty or null value is skipped, so this method never clears an
     * existing clientId. The file is still rewritten with its other keys.
     */
    public static void setClientId(String value) {
        String commonString = readConfigFile(McsConstants.MSG_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (!ServerHosts.isEmpty(value)) {
                json.put(KEY_CLIENT_ID, value);
            }
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(17, e);
        }
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.MSG_FILE_PATH, jsonString);
        }
    }

    private static final String KEY_LAST_UPDATE_DB_TIME = "lastUpdateDBTime";

    public static long getLastUpdateDbTime() {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getLong(json, KEY_LAST_UPDATE_DB_TIME, 0L);
        } else {
            return 0L;
        }
    }

    /**
     * Merges into the common file. For example, a file holding {"isReleaseJar":true} and a value
     * of 5000 is rewritten with both keys. A failed put is logged, and the file is rewritten
     * without the change.
     */
    public static void setLastUpdateDbTime(long value) {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(KEY_LAST_UPDATE_DB_TIME, value);
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(23, e);
        }
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.COMMON_FILE_PATH, jsonString);
        }
    }

    private static final String KEY_NEED_REPORT_APP_INFO = "needReportAppInfo";

    /**
     * The reporting flags default to false, the opposite of the release and activation flags, so
     * reporting stays off until a setter stores true.
     */
    public static boolean isNeedReportAppInfo() {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getBoolean(json, KEY_NEED_REPORT_APP_INFO, false);
        } else {
            return false;
        }
    }

    private static final String KEY_NEED_REPORT_DETAIL_EXP_LOG = "needReportDetailExpLog";

    public static boolean isNeedReportDetailExpLog() {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getBoolean(json, KEY_NEED_REPORT_DETAIL_EXP_LOG, false);
        } else {
            return false;
        }
    }

    /**
     * Overwrites only needReportDetailExpLog and keeps the release, activation and other reporting
     * keys that share the common file.
     */
    public static void setNeedReportDetailExpLog(boolean needReportDetailExpLog) {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(KEY_NEED_REPORT_DETAIL_EXP_LOG, needReportDetailExpLog);
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(21, e);
        }
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.COMMON_FILE_PATH, jsonString);
        }
    }

    private static final String KEY_NEED_REPORT_EXP_LOG = "needReportExpLog";

    /**
     * Returns false unless the common file holds a boolean true under needReportExpLog.
     */
    public static boolean isNeedReportExpLog() {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        if (!ServerHosts.isEmpty(commonString)) {
            JSONObject json = parseJsonObject(commonString);
            return getBoolean(json, KEY_NEED_REPORT_EXP_LOG, false);
        } else {
            return false;
        }
    }

    /**
     * Overwrites only needReportAppInfo in the common file; a file that could not be parsed is
     * replaced by an object holding just this key.
     */
    public static void setNeedReportAppInfo(boolean needReportAppInfo) {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(KEY_NEED_REPORT_APP_INFO, needReportAppInfo);
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(22, e);
        }
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.COMMON_FILE_PATH, jsonString);
        }
    }

    /**
     * Follows the same merge-and-rewrite on the common file as the other reporting setters,
     * touching only needReportExpLog.
     */
    public static void setNeedReportExpLog(boolean needReportExpLog) {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(KEY_NEED_REPORT_EXP_LOG, needReportExpLog);
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(20, e);
        }
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.COMMON_FILE_PATH, jsonString);
        }
    }

    private static final String KEY_SDK_VERSION_CODE = "SDKVersionCode";
    private static final String DEFAULT_STRING = "";
    /**
     * Guards only the config file accessors for host package name and host SDK version. It is an
     * in-process lock and does not coordinate with other processes that write the same file.
     */
    private static final ReentrantReadWriteLock HOST_LOCK = new ReentrantReadWriteLock();

    /**
     * Stores SDKVersionCode in the common file. It is separate from hostSDKVersion, which lives in
     * the config file under HOST_LOCK.
     */
    public static void setSdkVersionCode(int version) {
        String commonString = readConfigFile(McsConstants.COMMON_FILE_PATH);
        JSONObject json = null;
        if (!ServerHosts.isEmpty(commonString)) {
            json = parseJsonObject(commonString);
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(KEY_SDK_VERSION_CODE, version);
        } catch (JSONException e) {
            McsLog.noopLog();
            McsUtils.logException(26, e);
        }
        String jsonString = json.toString();
        if (!ServerHosts.isEmpty(jsonString)) {
            writeConfigFile(McsConstants.COMMON_FILE_PATH, jsonString);
        }
    }

    /**
     * Key flags are stored under the plain key, unlike host flags, and default to false. An empty
     * key, a missing file and a non-boolean value all read as disabled.
     */
    public static boolean isKeyEnabled(String key) {
        boolean result = false;
        if (!ServerHosts.isEmpty(key)) {
            String jsonString = readConfigFile(McsConstants.KEY_FLAG_FILE_PATH);
            if (!ServerHosts.isEmpty(jsonString)) {
                result = getBoolean(parseJsonObject(jsonString), key, false);
            }
        }
        return result;
    }

    /**
     * Writes only when the current state differs, so enabling a key that is already enabled leaves
     * the file untouched.
     */
    public static void enableKey(String key) {
        if (!isKeyEnabled(key)) {
            setFlagForKey(key, true);
        }
    }

    /**
     * A key that was never set already reads as disabled, so disabling it writes nothing.
     */
    public static void disableKey(String key) {
        if (isKeyEnabled(key)) {
            setFlagForKey(key, false);
        }
    }

    /**
     * Uses the same read, merge and write as setHostFlag, but on the key-flag file and without
     * transforming flagKey.
     */
    private static void setFlagForKey(String flagKey, boolean enabled) {
        String switchString;
        JSONObject json;
        String jsonString;

        if (!ServerHosts.isEmpty(flagKey)) {
            switchString = readConfigFile(McsConstants.KEY_FLAG_FILE_PATH);
            json = null;
            if (!ServerHosts.isEmpty(switchString)) {
                json = parseJsonObject(switchString);
            }
            json = putJsonValue(json, flagKey, enabled);
            jsonString = json.toString();
            if (!ServerHosts.isEmpty(jsonString)) {
                writeConfigFile(McsConstants.KEY_FLAG_FILE_PATH, jsonString);
            }
        }
    }

    private static final String KEY_STRATEGY_SPAN = "strategySpan";
    private static final String KEY_STRATEGY_DATE_TIME = "strategyDateTime";
    private static final String KEY_NEXT_HOURS = "nextHours";
    private static final String KEY_IS_NEED_NEXT_TIMES = "isNeedNextTimes";
    private static final String KEY_PING_MAX_TIMES = "pingMaxTimes";
    private static final String KEY_PING_PERIOD = "pingPeriod";

    /**
     * Returns null when external storage is not mounted or the path is not a regular file, and
     * every caller treats that like an empty file. Multi-line files come back joined with \r\n.
     */
    private static String readConfigFile(String filePath) {
        String config = null;
        if (FileUtils2.isExternalStorageMounted()) {
            StringBuilder stringBuilder = FileUtils2.readFileToStringBuilder(filePath, "utf-8");
            if (stringBuilder != null) {
                config = stringBuilder.toString();
            }
        }
        return config;
    }

    /**
     * Skips the write silently when storage is not mounted, so a setter can return without
     * persisting anything. The boolean result of writeStringToFile is discarded.
     */
    private static void writeConfigFile(String filePath, String jsonString) {
        if (FileUtils2.isExternalStorageMounted()) {
            FileUtils2.writeStringToFile(filePath, jsonString);
        }
    }

    /**
     * Expects an object with a globalIds array and returns its elements as strings in array order.
     * It returns null for unparsable content, a missing or null globalIds, or an empty array, so
     * callers must handle null rather than an empty list.
     */
    public static List getGlobalIds(String content) {
        JSONObject jO = parseJsonObject(content);
        if (jO != null && jO.has("globalIds") && !jO.isNull("globalIds")) {
            List result = null;
            try {
                // getJSONArray throws when globalIds holds a non-array value, and the catch then
                // returns result while it is still null.
                JSONArray jsonArray = jO.getJSONArray("globalIds");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    return null;
                }
                result = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String pkgName = jsonArray.getString(i);
                    McsLog.closeLogs();
                    result.add(pkgName);
                }
                return result;
            } catch (JSONException e) {
                McsLog.noopLog();
                McsUtils.logException(32, e);
                // ids read before the failure are still returned
                return result;
            }
        } else {
            return null;
        }
    }
}
