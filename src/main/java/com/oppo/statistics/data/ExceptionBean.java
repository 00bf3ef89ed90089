/*
 * Holds one recorded exception with its count, event time and app version, and rebuilds it from a
 * database row as a StatisticBean of type TYPE_EXCEPTION.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.storage.DBConstants;

public class ExceptionBean implements StatisticBean {
    /**
     * The single constructor always overwrites these initial values, so a null argument stays
     * null.
     */
    private String mException = "";
    private int mCount = 0;
    private long mEventTime = 0;
    private String mAppVersion = "";

    public ExceptionBean(String exception, int count, long eventTime, String appVersion) {
        mException = exception;
        mCount = count;
        mEventTime = eventTime;
        mAppVersion = appVersion;
    }

    public String getException() {
        return mException;
    }

    public int getCount() {
        return mCount;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public static ExceptionBean switchCursor2Bean(Cursor cursor) {
        ExceptionBean bean = null;
        if (cursor != null) {
            // Reads the current row without moving the cursor, passing body, count, time and
            // version in constructor order; a null cursor gives null.
            bean = new ExceptionBean(cursor.getString(cursor.getColumnIndex(DBConstants.EXCEPTION_BODY)),
                    cursor.getInt(cursor.getColumnIndex(DBConstants.EXCEPTION_COUNT)),
                    cursor.getLong(cursor.getColumnIndex(DBConstants.EXCEPTION_EVENT_TIME)),
                    cursor.getString(cursor.getColumnIndex(DBConstants.EXCEPTION_APP_VERSION)));
        }
        return bean;
    }

    @Override
    public int getDataType() {
        return DataConstants.TYPE_EXCEPTION;
    }
}
