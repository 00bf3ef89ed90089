/*
 * Stores each download's segments in the video_download_segment table, keyed by quality_vid (the
 * owning task id) and serial. Saving replaces any rows already stored for that task. The other
 * methods delete rows by task id, list segment file paths, load a task's segments ordered by
 * serial, or rewrite a single segment row.
 */
package com.valsaro.base.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.valsaro.base.db.SafeDatabaseAccess;
import com.valsaro.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class SegmentDao {

    /**
     * Takes the first segment's quality_vid for the whole list, so all segments passed should
     * share it. Existing rows for that id are deleted first, then every segment is inserted in one
     * call. A null or empty list does nothing.
     */
    public static void saveSegments(List<DownloadSegment> segments) {
        if (segments != null && segments.size() > 0) {
            long qualityVid = segments.get(0).getQualityVid();

            String lookupSql = "select * from video_download_segment where quality_vid=" + qualityVid;

            Cursor todoList = null;
            LogManager.d("VideoDownloadSegmentAccess", "addVideoDownloadSegments qualityVid = " + qualityVid);
            todoList = SafeDatabaseAccess.safeQueryRaw(lookupSql, (String[]) null);
            if (todoList != null && todoList.getCount() > 0) {
                List<String> vids = new ArrayList<String>();
                vids.add(String.valueOf(qualityVid));
                deleteByQualityVids(vids);
            }
            // The lookup cursor is closed whether or not rows were found.
            closeCursor(todoList);

            List<ContentValues> valuesList = toContentValuesList(segments);
            SafeDatabaseAccess.safeInsertRows("video_download_segment", valuesList);
        }

    }

    /**
     * Deletes every segment row whose quality_vid matches one of the given string ids, building
     * the "?," clause the same way DownloadTaskDao does. Null or empty input does nothing.
     */
    public static void deleteByQualityVids(List<String> qualityVids) {
        if (qualityVids != null && qualityVids.size() > 0) {
            StringBuffer whereClauseBuffer = new StringBuffer();
            String[] selectionArgs = new String[qualityVids.size()];
            for (int i = 0; i < qualityVids.size(); i++) {
                whereClauseBuffer.append("?,");
                selectionArgs[i] = qualityVids.get(i);
            }
            whereClauseBuffer.deleteCharAt(whereClauseBuffer.length() - 1).append(")");

            String where = "quality_vid in (" + whereClauseBuffer.toString();
            SafeDatabaseAccess.safeDelete("video_download_segment", where, selectionArgs);
        }
    }

    /**
     * Same delete as deleteByQualityVids, but takes Long ids and returns the count from
     * safeDelete, or 0 for null or empty input.
     */
    public static int deleteByVids(List<Long> vids) {
        int deletedCount = 0;
        if (vids != null && vids.size() > 0) {

            int size = vids.size();
            StringBuffer whereClauseBuffer = new StringBuffer();
            String[] whereArgs = new String[size];
            for (int i = 0; i < size; i++) {
                whereClauseBuffer.append("?,");
                whereArgs[i] = String.valueOf(vids.get(i));
            }
            whereClauseBuffer.deleteCharAt(whereClauseBuffer.length() - 1).append(")");
            deletedCount = SafeDatabaseAccess.safeDelete("video_download_segment", "quality_vid in (" + whereClauseBuffer.toString(), whereArgs);
        }
        return deletedCount;
    }

    /**
     * Returns file_path followed directly by file_name for every segment of the given tasks, or
     * null for null or empty input.
     */
    public static List<String> getSavePaths(List<Long> qualityVids) {
        if (qualityVids != null && qualityVids.size() > 0) {
            int size = qualityVids.size();
            StringBuffer whereClauseBuffer = new StringBuffer();
            String[] selectionArgs = new String[qualityVids.size()];
            for (int i = 0; i < size; i++) {
                whereClauseBuffer.append("?,");
                selectionArgs[i] = String.valueOf(qualityVids.get(i));
            }
            whereClauseBuffer.deleteCharAt(whereClauseBuffer.length() - 1).append(")");
            String where = "quality_vid in (" + whereClauseBuffer.toString();
            String[] columns = new String[]{"file_path", "file_name"};
            Cursor cursor = SafeDatabaseAccess.safeQuery("video_download_segment", columns, where, selectionArgs, null, null, null, null);
            List<String> savePaths = new ArrayList<String>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String savePath = cursor.getString(cursor.getColumnIndex("file_path"));
                String saveFileName = cursor.getString(cursor.getColumnIndex("file_name"));
                savePaths.add(savePath + saveFileName);
                cursor.moveToNext();
            }
            closeCursor(cursor);
            return savePaths;
        } else {
            return null;
        }
    }

    /**
     * Null segments are skipped. Null or empty input returns null, not an empty list.
     */
    private static List<ContentValues> toContentValuesList(
            List<DownloadSegment> segments) {
        List<ContentValues> valuesList = null;
        if (segments != null && segments.size() > 0) {
            valuesList = new ArrayList<ContentValues>();
            for (DownloadSegment segment : segments) {
                ContentValues values = toContentValues(segment);
                if (values != null) {
                    valuesList.add(values);
                }
            }
        }
        return valuesList;

    }

    /**
     * The finished flag is stored as status 1 or 0. _id is not set, so the INTEGER PRIMARY KEY
     * column gets its value from the database.
     */
    private static ContentValues toContentValues(DownloadSegment segment) {
        ContentValues values = null;
        if (segment == null) {
            return values;
        }
        values = new ContentValues();

        values.put("quality_vid", segment.getQualityVid());
        values.put("serial", segment.getSerial());
        values.put("url", segment.getUrl());
        values.put("file_path", segment.getFilePath());
        values.put("file_name", segment.getFileName());
        values.put("file_size", segment.getFileSize());
        values.put("file_duration", segment.getDuration());
        values.put("status", (segment.getFinished()) ? 1 : 0);
        return values;
    }

    /**
     * Loads one task's segments sorted by serial, the order DownloadTask2's progress walk relies
     * on. Returns null if the query yields no cursor.
     */
    public static ArrayList<DownloadSegment> querySegments(long qualityVid) {
        String sql = "select * from video_download_segment where quality_vid=" + qualityVid + " order by serial";
        Cursor cursor = SafeDatabaseAccess.safeQueryRaw(sql, (String[]) null);

        ArrayList<DownloadSegment> list = cursorToSegments(cursor);
        closeCursor(cursor);
        return list;
    }

    /**
     * @return 未关闭指针
     */
    public static ArrayList<DownloadSegment> cursorToSegments(Cursor cursor) {
        ArrayList<DownloadSegment> list = null;
        if (cursor != null) {
            list = new ArrayList<DownloadSegment>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long qualityVid = cursor.getLong(cursor.getColumnIndex("quality_vid"));
                int serial = cursor.getInt(cursor.getColumnIndex("serial"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                long fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                float fileDuration = cursor.getFloat(cursor.getColumnIndex("file_duration"));
                boolean status = cursor.getInt(cursor.getColumnIndex("status")) == 1;

                DownloadSegment seg = new DownloadSegment(qualityVid, serial, fileName, filePath, fileDuration, url, fileSize, status);
                list.add(seg);
                cursor.moveToNext();
            }
        }
        return list;
    }

    /**
     * Rewrites the row matching the segment's quality_vid and serial with all of the segment's
     * current values, such as a new size or finished flag. No row is removed.
     */
    public static void deleteSegment(DownloadSegment segment) {
        ContentValues values = toContentValues(segment);
        String where = "quality_vid=? and serial=?";
        String[] args = new String[]{String.valueOf(segment.getQualityVid()), String.valueOf(segment.getSerial())};
        SafeDatabaseAccess.safeUpdate("video_download_segment", values, where, args);
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

}
