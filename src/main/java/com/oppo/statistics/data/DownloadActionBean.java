/*
 * Carries one download event as twenty fields read straight from a database row, exposed through
 * getters and tagged TYPE_DOWNLOAD_ACTION. The class has no constructor with arguments and no
 * setters, so switchCursor2Bean is the only code here that fills a bean. A bean made any other way
 * keeps the defaults, 0 for numbers and null for strings.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.storage.DBConstants;

public class DownloadActionBean implements StatisticBean {
    /**
     * The string fields stay null and the int and long fields stay 0 until switchCursor2Bean
     * assigns them.
     */
    private String mNetwork;
    private int mAppVersion;
    private int mEventId;
    /**
     * Event time, file size, download time, download size and duration are longs read with
     * getLong, so values beyond the int range are kept whole.
     */
    private long mEventTime;
    private String mDownSeqId;
    private int mPreDownStatus;
    private int mDownStatus;
    private int mDownType;
    private int mVipOpen;
    private String mSourceName;
    private int mSourceVersion;
    private String mFileUrl;
    private long mFileSize;
    private String mFileName;
    private String mFileType;
    private long mDownTime;
    private long mDownSize;
    private long mDuration;
    private int mReason;
    private int mIsStart;

    public String getNetwork() {
        return mNetwork;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public int getEventId() {
        return mEventId;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public String getDownSeqId() {
        return mDownSeqId;
    }

    public int getPreDownStatus() {
        return mPreDownStatus;
    }

    public int getDownStatus() {
        return mDownStatus;
    }

    public int getDownType() {
        return mDownType;
    }

    public int getVipOpen() {
        return mVipOpen;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public int getSourceVersion() {
        return mSourceVersion;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFileType() {
        return mFileType;
    }

    public long getDownTime() {
        return mDownTime;
    }

    public long getDownSize() {
        return mDownSize;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getReason() {
        return mReason;
    }

    public int getIsStart() {
        return mIsStart;
    }

    /**
     * Copies the cursor's current row into a new bean, one column per field, each looked up by its
     * DBConstants name. The cursor is not moved, so the caller positions it and iterates. A null
     * cursor returns null rather than an empty bean.
     */
    public static DownloadActionBean switchCursor2Bean(Cursor cursor) {
        DownloadActionBean bean = null;
        if (cursor != null) {
            // This is the implicit no-argument constructor; the private fields can be assigned
            // directly because this factory sits in the same class.
            bean = new DownloadActionBean();
            // Every column index is looked up by name on each call, so the column order of the
            // query does not matter, only that each DOWNLOAD_ACTION_* column is present.
            bean.mNetwork = cursor.getString(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_NETWORK));
            bean.mAppVersion = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_APPVERSION));
            bean.mEventId = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_EVENTID));
            bean.mEventTime = cursor.getLong(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_EVENTTIME));
            bean.mDownSeqId = cursor.getString(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_DOWNSEQID));
            bean.mPreDownStatus = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_PREDOWNSTATUS));
            bean.mDownStatus = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_DOWNSTATUS));
            bean.mDownType = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_DOWNTYPE));
            bean.mVipOpen = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_VIPOPEN));
            bean.mSourceName = cursor.getString(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_SOURCENAME));
            bean.mSourceVersion = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_SOURCEVERSION));
            bean.mFileUrl = cursor.getString(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_FILEURL));
            bean.mFileSize = cursor.getLong(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_FILESIZE));
            bean.mFileName = cursor.getString(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_FILENAME));
            bean.mFileType = cursor.getString(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_FILETYPE));
            bean.mDownTime = cursor.getLong(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_DOWNTIME));
            bean.mDownSize = cursor.getLong(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_DOWNSIZE));
            bean.mDuration = cursor.getLong(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_DURATION));
            bean.mReason = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_REASON));
            bean.mIsStart = cursor.getInt(cursor.getColumnIndex(DBConstants.DOWNLOAD_ACTION_ISSTART));
        }
        return bean;
    }

    @Override
    public int getDataType() {
        // Tag that lets the upload side tell this record apart from the other StatisticBean kinds.
        return DataConstants.TYPE_DOWNLOAD_ACTION;
    }
}
