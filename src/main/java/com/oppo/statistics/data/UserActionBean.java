/*
 * Holds one user-action record, an action code, a date string and an amount, and rebuilds it from
 * a database row as a StatisticBean of type TYPE_USER_ACTION.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.storage.DBConstants;

public class UserActionBean implements StatisticBean {
    private int mActionCode = 0;
    private String mActionDate = "";
    private int mActionAmount = 0;

    public UserActionBean(int actionCode, String actionDate, int actionAmount) {
        mActionCode = actionCode;
        mActionDate = actionDate;
        mActionAmount = actionAmount;
    }

    public int getActionCode() {
        return mActionCode;
    }

    public String getActionDate() {
        return mActionDate;
    }

    public int getActionAmount() {
        return mActionAmount;
    }

    public static UserActionBean switchCursor2Bean(Cursor cursor) {
        UserActionBean bean = null;
        if (cursor != null) {
            // The action code comes from the ACTION_ID column. The current row is read without
            // moving the cursor, and a null cursor gives null.
            bean = new UserActionBean(cursor.getInt(cursor.getColumnIndex(DBConstants.ACTION_ID)),
                    cursor.getString(cursor.getColumnIndex(DBConstants.ACTION_DATE)),
                    cursor.getInt(cursor.getColumnIndex(DBConstants.ACTION_AMOUNT)));
        }
        return bean;
    }

    @Override
    public int getDataType() {
        return DataConstants.TYPE_USER_ACTION;
    }
}
