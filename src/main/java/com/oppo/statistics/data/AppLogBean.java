/*
 * Holds one stored application log record, made of a type string, a JSON body and an event time,
 * and rebuilds it from a database cursor row. getDataType tags it with the app-log code from
 * DataConstants so code handling StatisticBean values can tell record kinds apart.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.util.LogUtil;

import org.json.JSONObject;

public class AppLogBean implements StatisticBean {
    private String mType = "";
    private JSONObject mBody = null;
    private long mEventTime = 0;

    public AppLogBean() {
    }

    public AppLogBean(String type, JSONObject body, long time) {
        mType = type;
        mBody = body;
        mEventTime = time;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public JSONObject getBody() {
        return mBody;
    }

    public void setAppLog(JSONObject body) {
        mBody = body;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public void setEventTime(long value) {
        mEventTime = value;
    }

    /**
     * Reads the cursor's current row by column name. Returns null when the cursor is null or the
     * stored body text does not parse as JSON, so callers must skip null results.
     */
    public static AppLogBean switchCursor2Bean(Cursor cursor) {
        AppLogBean bean = null;
        if (cursor != null) {
            String type = cursor.getString(cursor.getColumnIndex("app_log_type"));
            String body = cursor.getString(cursor.getColumnIndex("app_log_body"));
            long time = cursor.getLong(cursor.getColumnIndex("app_log_event_time"));
            JSONObject table = null;
            try {
                table = new JSONObject(body);
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
                return bean;
            }
            bean = new AppLogBean(type, table, time);
        }
        return bean;
    }

    @Override
    public int getDataType() {
        return DataConstants.TYPE_APP_LOG;
    }
}
