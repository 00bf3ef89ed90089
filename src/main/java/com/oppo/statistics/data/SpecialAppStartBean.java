/*
 * Holds one special app-start record, an int app id plus ssoid and time strings, and rebuilds it
 * from a database row as a StatisticBean of type TYPE_SPECIAL_APP_START.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.storage.DBConstants;

public class SpecialAppStartBean implements StatisticBean {
    private int mAppId = 0;
    private String mSsoid = "";
    private String mTime = "";

    /**
     * The field defaults are always overwritten here, so null arguments are kept as null.
     */
    public SpecialAppStartBean(int appId, String ssoid, String time) {
        mAppId = appId;
        mSsoid = ssoid;
        mTime = time;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getSsoid() {
        return mSsoid;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * Reads the current row without moving the cursor; a null cursor gives null.
     */
    public static SpecialAppStartBean switchCursor2Bean(Cursor cursor) {
        SpecialAppStartBean bean = null;
        if (cursor != null) {
            bean = new SpecialAppStartBean(cursor.getInt(cursor.getColumnIndex(DBConstants.SPECIAL_APP_START_APPID)),
                    cursor.getString(cursor.getColumnIndex(DBConstants.SPECIAL_APP_START_SSOID)),
                    cursor.getString(cursor.getColumnIndex(DBConstants.SPECIAL_APP_START_TIME)));
        }
        return bean;
    }

    @Override
    public int getDataType() {
        return DataConstants.TYPE_SPECIAL_APP_START;
    }
}
