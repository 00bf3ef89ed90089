/*
 * Holds one stored page-visit record (type, JSON body, event time), rebuilds it from a database
 * cursor row, and reports the page-visit code from DataConstants through getDataType.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.util.LogUtil;

import org.json.JSONObject;

public class PageVisitBean implements StatisticBean {
    private String mType = "";

    private JSONObject mBody = null;
    private long mTime = 0;

    public PageVisitBean() {
    }

    public PageVisitBean(String type, JSONObject body, long time) {
        mType = type;
        mBody = body;
        mTime = time;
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

    public void setBody(JSONObject body) {
        mBody = body;
    }

    public long getEventTime() {
        return mTime;
    }

    public void setEventTime(long value) {
        mTime = value;
    }

    /**
     * Reads the cursor's current row by column name. Unlike AppLogBean this does not check the
     * cursor for null, so callers must pass a non-null cursor already positioned on a row. Returns
     * null if the body text is not valid JSON.
     */
    public static PageVisitBean switchCursor2Bean(Cursor cursor) {
        String pageVisitType = cursor.getString(cursor
                .getColumnIndex("page_visit_type"));
        String body = cursor.getString(cursor
                .getColumnIndex("page_visit_body"));
        long time = cursor.getLong(cursor
                .getColumnIndex("page_visit_event_time"));
        JSONObject table = null;
        try {
            table = new JSONObject(body);
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
            return null;
        }
        PageVisitBean bean = new PageVisitBean(pageVisitType, table, time);
        return bean;
    }

    @Override
    public int getDataType() {
        return DataConstants.TYPE_PAGE_VISIT;
    }
}
