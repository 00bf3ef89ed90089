package com.nearme.mcs.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.service.MCSService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The MCS client's shared work: its database (messages, alarms, statuses, app info, exception
 * log), alarms, launching the MCS service, and the requests to the MCS server
 * (ServerHosts.getHost: JSON over HTTP POST to /mcs/register, /mcs/pull, /mcs/report, /mcs/ping,
 * /mcs/explog).
 */
public final class McsUtils {
    private static final String TAG = "McsUtils";
    /** SDK version of this MCS client, compared with the host's stored one. */
    public static final int MCS_SDK_VERSION = 1;
    private static final String DB_NAME = "mcs.db";
    private static final int DB_VERSION = 1;
    private static final int TIMEOUT_MS = 20000;

    public static final Lock lock = new ReentrantLock();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static volatile Context sContext;
    private static DbHelper sDbHelper;
    private static Context sDbContext;

    private McsUtils() {
    }

    public static Context getContext() {
        return sContext;
    }

    private static void keepContext(Context context) {
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    /** Starts the MCS set-up (McsInitTask) in the background. */
    public static void executeTask(Context context) {
        keepContext(context);
        EXECUTOR.execute(new McsInitTask(context));
    }

    // ------------------------------------------------------------------ packages and versions

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The package hosting the MCS service: the stored host, else this app. */
    public static String resolvePackageName(Context context) {
        String host = getStoredPackageName();
        return ServerHosts.isEmpty(host) ? getPackageName(context) : host;
    }

    public static String getStoredPackageName() {
        return ConfigStore.getHostPkgName();
    }

    public static int getStoredVersion() {
        return ConfigStore.getHostSdkVersion();
    }

    /** The MCS SDK version a package declares (meta-data MCS_SDK_VERSION), else this client's. */
    public static int getMcsSdkVersion(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(McsConstants.SDK_VERSION_KEY)) {
                return info.metaData.getInt(McsConstants.SDK_VERSION_KEY);
            }
        } catch (Exception e) {
            logException(1, e);
        }
        return MCS_SDK_VERSION;
    }

    /** True when the MCS files name a host package that still has its message receiver. */
    public static boolean isMcsInitialized(Context context) {
        String host = getStoredPackageName();
        return !ServerHosts.isEmpty(host) && hasMcsReceiver(context, host);
    }

    public static boolean hasMcsReceiver(Context context, String packageName) {
        if (context == null || ServerHosts.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(packageName + McsConstants.MSG_RECEIVER_ACTION_SUFFIX);
        intent.setPackage(packageName);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && !receivers.isEmpty();
    }

    /** True when this app was updated since its version was last seen; the version is stored. */
    public static boolean isUpdated(Context context) {
        int current = 0;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            logException(2, e);
        }
        int stored = PreferenceStore.getAppVersionCode(context);
        PreferenceStore.setAppVersionCode(context, current);
        return stored > 0 && stored != current;
    }

    public static void saveAppInfoActivated(Context context, String packageName, boolean activated) {
        try {
            ContentValues values = new ContentValues();
            values.put(McsConstants.APP_PKG_NAME_COLUMN, packageName);
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            values.put(McsConstants.APP_VERSION_CODE_COLUMN, info.versionCode);
            values.put(McsConstants.APP_VERSION_NAME_COLUMN, info.versionName);
            values.put(McsConstants.SDK_VERSION_COLUMN, getMcsSdkVersion(context, packageName));
            values.put(McsConstants.HAS_ACTIVATED_COLUMN, activated ? McsConstants.FLAG_TRUE : McsConstants.FLAG_FALSE);
            values.put(McsConstants.IS_HOST_APP_COLUMN,
                    packageName.equals(getStoredPackageName()) ? McsConstants.FLAG_TRUE : McsConstants.FLAG_FALSE);
            db(context).insertWithOnConflict(McsConstants.APP_INFO_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            logException(3, e);
        }
    }

    // ------------------------------------------------------------------ service and alarms

    /** Asks the alarm manager to start the MCS service in ten seconds. */
    public static void sendAlarmManagerLaunchRequest(Context context) {
        Intent intent = new Intent(context, MCSService.class);
        intent.setAction(McsConstants.ACTIVATE_SERVICE_ACTION);
        intent.putExtra(McsConstants.SERVICE_OP_TYPE_KEY, MCSService.OP_LAUNCH);
        PendingIntent launch = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        setAlarm(context, currentTimeMillis() + McsConstants.TEN_SECONDS, launch);
    }

    public static void async_launchMcsService(Context context) {
        startService(context, MCSService.OP_LAUNCH, 0);
    }

    public static void sendOpTypeFive(Context context, int reason) {
        startService(context, MCSService.OP_PING, reason);
    }

    public static void sendOpTypeNine(Context context) {
        startService(context, MCSService.OP_REPORT_EXP_LOG, 0);
    }

    private static void startService(Context context, int opType, int reason) {
        Intent intent = new Intent(context, MCSService.class);
        intent.setAction(McsConstants.MSG_SERVICE_ACTION);
        intent.putExtra(McsConstants.SERVICE_OP_TYPE_KEY, opType);
        intent.putExtra("reason", reason);
        context.startService(intent);
    }

    /** The intent an alarm of this content type and request code delivers to the MCS service. */
    public static PendingIntent createAlarmPendingIntent(Context context, int contentType, int requestCode) {
        Intent intent = new Intent(context, MCSService.class);
        intent.setAction(McsConstants.MSG_SERVICE_ACTION);
        intent.setData(Uri.parse("mcs://alarm/" + contentType + "/" + requestCode));
        intent.putExtra(McsConstants.SERVICE_OP_TYPE_KEY, McsConstants.OP_ALARM);
        intent.putExtra("alarmType", contentType);
        intent.putExtra(McsConstants.REQ_CODE_KEY, requestCode);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setAlarm(Context context, long triggerAtMillis, PendingIntent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null && intent != null) {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        }
    }

    public static void cancelAlarmIntent(Context context, PendingIntent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null && intent != null) {
            am.cancel(intent);
        }
    }

    /** Stores an alarm (absolute times) and sets it. */
    public static void saveAlarmRecord(Context context, int requestCode, long setTime, long start, long expired, int type) {
        ContentValues values = new ContentValues();
        values.put(McsConstants.ALARM_REQUEST_CODE_COLUMN, requestCode);
        values.put(McsConstants.ALARM_SET_TIME_COLUMN, String.valueOf(setTime));
        values.put(McsConstants.ALARM_START_COLUMN, String.valueOf(start));
        values.put(McsConstants.ALARM_EXPIRED_COLUMN, String.valueOf(expired));
        values.put(McsConstants.ALARM_TYPE_COLUMN, type);
        values.put(McsConstants.ALARM_DELETED_COLUMN, McsConstants.FLAG_FALSE);
        synchronized (McsUtils.class) {
            SQLiteDatabase db = db(context);
            db.delete(McsConstants.ALARM_TABLE, McsConstants.ALARM_TYPE_COLUMN + " = ? AND "
                    + McsConstants.ALARM_REQUEST_CODE_COLUMN + " = ?",
                    new String[] { String.valueOf(type), String.valueOf(requestCode) });
            db.insert(McsConstants.ALARM_TABLE, null, values);
        }
        setAlarm(context, start, createAlarmPendingIntent(context, type, requestCode));
    }

    /**
     * Spreads the alarms of many devices over fifteen minutes: a fixed offset from this device and
     * the alarm kind.
     */
    public static long computeHashTime(Context context, int type) {
        String seed = getPackageName(context) + DeviceInfo.getDeviceId(context) + type;
        return (seed.hashCode() & 0x7fffffff) % McsConstants.FIFTEEN_MINUTES;
    }

    // ------------------------------------------------------------------ messages

    /** Stores new messages from the server; returns the ones not seen before. */
    public static List<MessageEntity> saveMessages(Context context, JSONArray messages, long pullTime) {
        List<MessageEntity> saved = new ArrayList<MessageEntity>();
        if (messages == null) {
            return saved;
        }
        synchronized (McsUtils.class) {
            SQLiteDatabase db = db(context);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject json = messages.optJSONObject(i);
                String globalId = json == null ? null : json.optString("globalId");
                if (ServerHosts.isEmpty(globalId) || findMessage(context, McsConstants.GLOBAL_ID_COLUMN, globalId) != null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(McsConstants.GLOBAL_ID_COLUMN, globalId);
                values.put(McsConstants.RULE_COLUMN, json.optString("rule"));
                values.put(McsConstants.PKG_NAME_COLUMN, json.optString("pkgName", getPackageName(context)));
                values.put(McsConstants.TITLE_COLUMN, json.optString("title"));
                values.put(McsConstants.CONTENT_COLUMN, json.optString("content"));
                values.put(McsConstants.PAST_TIME_COLUMN, String.valueOf(pullTime));
                values.put(McsConstants.START_COLUMN, String.valueOf(json.optLong("start", 0)));
                values.put(McsConstants.EXPIRED_COLUMN, String.valueOf(json.optLong("expire", McsConstants.ONE_DAY)));
                values.put(McsConstants.MSG_DELETED_COLUMN, McsConstants.FLAG_FALSE);
                long rowId = db.insert(McsConstants.MESSAGE_TABLE, null, values);
                ContentValues code = new ContentValues();
                // Even request codes: the app uses the code for the click and code + 1 for the delete intent.
                code.put(McsConstants.REQUEST_CODE_COLUMN, String.valueOf(1000 + rowId * 2));
                db.update(McsConstants.MESSAGE_TABLE, code, "id = ?", new String[] { String.valueOf(rowId) });
                saved.add(findMessage(context, "id", String.valueOf(rowId)));
            }
        }
        return saved;
    }

    public static MessageEntity findMessage(Context context, String column, String value) {
        Cursor cursor = null;
        try {
            cursor = db(context).query(McsConstants.MESSAGE_TABLE, null, column + " = ?", new String[] { value },
                    null, null, null);
            return cursor != null && cursor.moveToFirst() ? MessageEntity.fromCursor(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Records a message's phase (1 scheduled, 2 delivered, 5 read, 6 cleared, 7 expired). */
    public static void updateMessageStatus(Context context, String globalId, int status) {
        ContentValues values = new ContentValues();
        values.put(McsConstants.STATISTICS_GLOBAL_ID_COLUMN, globalId);
        values.put(McsConstants.PHASE_COLUMN, status);
        values.put(McsConstants.RETRY_TIMES_COLUMN, 0);
        values.put(McsConstants.STATISTICS_DELETED_COLUMN, McsConstants.FLAG_FALSE);
        db(context).insertWithOnConflict(McsConstants.STATISTICS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Records the message's status and tells the MCS server (read 5, cleared 6). */
    public static boolean reportMessageStatus(Context context, String globalId, int status) {
        updateMessageStatus(context, globalId, status);
        try {
            JSONObject body = requestHead(context);
            body.put("globalId", globalId);
            body.put("status", status);
            JSONObject answer = post(context, "/mcs/report", body);
            return answer != null && answer.optInt("code", -1) == McsConstants.CODE_SUCCESS;
        } catch (Exception e) {
            logException(4, e);
            return false;
        }
    }

    // ------------------------------------------------------------------ server requests

    public static JSONObject requestHead(Context context) throws Exception {
        JSONObject head = new JSONObject();
        head.put("pkgName", getPackageName(context));
        head.put("clientId", DeviceInfo.getDeviceId(context));
        head.put("model", DeviceInfo.getModel());
        head.put("operator", DeviceInfo.getOperator(context).name());
        head.put("sdkVersion", MCS_SDK_VERSION);
        head.put("signature", computeSignature(getPackageName(context)));
        return head;
    }

    /** POSTs JSON to the MCS server; the answer, or null when it can't be had. */
    public static JSONObject post(Context context, String path, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerHosts.getHost(context) + path).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                data.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(data.toString("UTF-8"));
        } catch (Exception e) {
            logException(5, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Sends the stored exception log and empties it once the server took it. */
    public static boolean uploadExpLog(Context context) {
        JSONArray logs = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = db(context).query(McsConstants.EXP_LOG_TABLE, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                JSONObject log = new JSONObject();
                log.put("expId", cursor.getInt(cursor.getColumnIndex(McsConstants.EXP_ID_COLUMN)));
                log.put("expCount", cursor.getInt(cursor.getColumnIndex(McsConstants.EXP_COUNT_COLUMN)));
                log.put("expDes", cursor.getString(cursor.getColumnIndex(McsConstants.EXP_DES_COLUMN)));
                log.put("expBody", cursor.getString(cursor.getColumnIndex(McsConstants.EXP_BODY_COLUMN)));
                logs.put(log);
            }
            if (logs.length() == 0) {
                return true;
            }
            JSONObject body = requestHead(context);
            body.put("logs", logs);
            JSONObject answer = post(context, "/mcs/explog", body);
            if (answer != null && answer.optInt("code", -1) == McsConstants.CODE_SUCCESS) {
                synchronized (McsUtils.class) {
                    SQLiteDatabase db = db(context);
                    for (int i = 0; i < logs.length(); i++) {
                        JSONObject sent = logs.getJSONObject(i);
                        db.execSQL("UPDATE " + McsConstants.EXP_LOG_TABLE + " SET " + McsConstants.EXP_COUNT_COLUMN
                                + " = " + McsConstants.EXP_COUNT_COLUMN + " - ? WHERE " + McsConstants.EXP_ID_COLUMN
                                + " = ? AND " + McsConstants.EXP_DES_COLUMN + " = ?", new Object[] {
                                sent.optInt("expCount"), sent.optInt("expId"), sent.optString("expDes") });
                    }
                    db.delete(McsConstants.EXP_LOG_TABLE, McsConstants.EXP_COUNT_COLUMN + " <= 0", null);
                    if (DatabaseUtils.queryNumEntries(db, McsConstants.EXP_LOG_TABLE) == 0) {
                        ConfigStore.setNeedReportExpLog(false);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            logException(6, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ exception log

    public static void logException(int code, Exception e) {
        Log.w(TAG, "mcs exception " + code + ": " + e);
    }

    public static void recordExceptionLog(Context context, int expId, Exception e) {
        recordExpLog(context, expId, stackTrace(e), String.valueOf(e));
    }

    public static void recordRuntimeException(Context context, Throwable throwable) {
        recordExpLog(context, 2, stackTrace(throwable), String.valueOf(throwable));
    }

    /** Adds one occurrence to the exception log (same id and description counted together). */
    public static void recordExpLog(Context context, int expId, String body, String description) {
        if (context == null) {
            return;
        }
        synchronized (McsUtils.class) {
            SQLiteDatabase db = db(context);
            String where = McsConstants.EXP_ID_COLUMN + " = ? AND " + McsConstants.EXP_DES_COLUMN + " = ?";
            String[] args = { String.valueOf(expId), description };
            Cursor cursor = db.query(McsConstants.EXP_LOG_TABLE, null, where, args, null, null, null);
            try {
                ContentValues values = new ContentValues();
                values.put(McsConstants.EXP_BODY_COLUMN, body);
                if (cursor.moveToFirst()) {
                    values.put(McsConstants.EXP_COUNT_COLUMN,
                            cursor.getInt(cursor.getColumnIndex(McsConstants.EXP_COUNT_COLUMN)) + 1);
                    db.update(McsConstants.EXP_LOG_TABLE, values, where, args);
                } else {
                    values.put(McsConstants.EXP_ID_COLUMN, expId);
                    values.put(McsConstants.EXP_DES_COLUMN, description);
                    values.put(McsConstants.EXP_COUNT_COLUMN, 1);
                    db.insert(McsConstants.EXP_LOG_TABLE, null, values);
                }
            } finally {
                cursor.close();
            }
        }
        ConfigStore.setNeedReportExpLog(true);
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    public static String threadInfo(Thread thread) {
        return " thread:" + thread.getName() + "(" + thread.getId() + ")";
    }

    // ------------------------------------------------------------------ misc

    public static void killProcess(Context context, int pid) {
        Process.killProcess(pid);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Key names of the shared switch file are stored as this digest, not as plain text. */
    public static String encryptString(String value) {
        return md5(value);
    }

    /** The token a protect-service broadcast carries for this package. */
    public static String computeSignature(String packageName) {
        return md5("mcs:" + packageName);
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            logException(7, e);
            return value;
        }
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatTimestamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String getCurrentDateKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // ------------------------------------------------------------------ database

    public static synchronized SQLiteDatabase db(Context context) {
        Context appContext = context.getApplicationContext();
        if (sDbHelper == null || sDbContext != appContext) {
            sDbHelper = new DbHelper(appContext);
            sDbContext = appContext;
        }
        return sDbHelper.getWritableDatabase();
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(McsConstants.CREATE_MESSAGE_TABLE_SQL);
            db.execSQL(McsConstants.CREATE_GLOBAL_ID_INDEX_SQL);
            db.execSQL(McsConstants.CREATE_ALARM_TABLE_SQL);
            db.execSQL(McsConstants.CREATE_HOLIDAY_TABLE_SQL);
            db.execSQL(McsConstants.CREATE_STATISTICS_TABLE_SQL);
            db.execSQL(McsConstants.CREATE_STATISTICS_INDEX_SQL);
            db.execSQL(McsConstants.CREATE_APP_INFO_TABLE_SQL);
            db.execSQL(McsConstants.CREATE_PKG_NAME_INDEX_SQL);
            db.execSQL(McsConstants.CREATE_EXP_LOG_TABLE_SQL);
            db.execSQL(McsConstants.CREATE_DISPLAY_PERIOD_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
