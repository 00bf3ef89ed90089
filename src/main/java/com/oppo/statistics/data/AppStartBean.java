/*
 * Holds one app-start record, an ssoid and a time string, and rebuilds it from a database row so
 * the upload side can treat it as a StatisticBean of type TYPE_APP_START.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.storage.DBConstants;

public class AppStartBean implements StatisticBean {
    private String mSsoid = "";
    private String mTime = "";

    public AppStartBean(String ssoid, String time) {
        mSsoid = ssoid;
        mTime = time;
    }

    public String getSsoid() {
        return mSsoid;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller positions and iterates the
     * cursor; a null cursor gives null.
     */
    public static AppStartBean switchCursor2Bean(Cursor cursor) {
        AppStartBean bean = null;
        if (cursor != null) {
            bean = new AppStartBean(cursor.getString(cursor.getColumnIndex(DBConstants.APP_START_SSOID)),
                    cursor.getString(cursor.getColumnIndex(DBConstants.APP_START_TIME)));
        }
        return bean;
    }

    @Override
    public int getDataType() {
        return DataConstants.TYPE_APP_START;
    }
}
