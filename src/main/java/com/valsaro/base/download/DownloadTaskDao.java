/*
 * Reads and writes download task rows in the t_videodownload table through SafeDatabaseAccess,
 * converting between DownloadTaskInfo and table columns. Rows are keyed by _id, which serves as
 * the task id, and most lookups are also limited to one appkey. Methods that take several ids
 * build an "_id in (?,?,...)" clause with one bound argument per id. Each query method closes its
 * cursor before returning.
 */
package com.valsaro.base.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.valsaro.base.db.SafeDatabaseAccess;

import java.util.ArrayList;
import java.util.List;

/** 数据库操作Dao */
public class DownloadTaskDao {

    /**
     * Deletes the rows whose _id is in taskIds and returns the count safeDelete reports. Null or
     * empty input deletes nothing and returns 0.
     */
    int deleteByIds(List<Long> taskIds) {
        int deletedCount = 0;
        if (taskIds != null && taskIds.size() > 0) {
            int size = taskIds.size();
            StringBuffer whereClauseBuffer = new StringBuffer();
            String[] whereArgs = new String[size];
            for (int i = 0; i < size; i++) {
                whereClauseBuffer.append("?,");
                whereArgs[i] = String.valueOf(taskIds.get(i));
            }
            // Drops the trailing comma and closes the parenthesis, so three ids give "_id in
            // (?,?,?)" with the ids as string arguments.
            whereClauseBuffer.deleteCharAt(whereClauseBuffer.length() - 1).append(")");
            deletedCount = SafeDatabaseAccess.safeDelete("t_videodownload", "_id in (" + whereClauseBuffer.toString(), whereArgs);
        }
        return deletedCount;
    }

    /**
     * Returns whatever safeInsert reports for the new row; toTaskList later reads a row's _id back
     * as its task id.
     */
    long insertValues(ContentValues values) {
        long taskid = SafeDatabaseAccess.safeInsert("t_videodownload", values);
        return taskid;
    }

    /**
     * 通过appkey 查询所有任务
     */
    List<DownloadTaskInfo> queryByAppkey(String appkey) {
        // A null or empty appkey returns null rather than an empty list. Otherwise every row for
        // that appkey is mapped; the result is null if the query yields no cursor.
        if (appkey != null && !"".equals(appkey)) {
            String sql = "select * from t_videodownload where appkey = ?";
            return toTaskList(SafeDatabaseAccess.safeQueryRaw(sql, new String[]{appkey}));
        } else {
            return null;
        }
    }

    /**
     * 通过 taskids 查询对应的savepaths
     */
    List<String> getSavePaths(final String appkey, final List<Long> taskIds) {
        if (appkey != null && !"".equals(appkey)) {
            if (taskIds != null && taskIds.size() > 0) {
                int size = taskIds.size();
                StringBuffer whereClauseBuffer = new StringBuffer();
                // The extra last slot holds the appkey for the final "?". For example, ids 5 and 9
                // with key K give arguments [5, 9, K] for "_id in (?,?) AND appkey = ? ".
                String[] selectionArgs = new String[taskIds.size() + 1];
                for (int i = 0; i < size; i++) {
                    whereClauseBuffer.append("?,");
                    selectionArgs[i] = String.valueOf(taskIds.get(i));
                }
                selectionArgs[selectionArgs.length - 1] = appkey;
                whereClauseBuffer.deleteCharAt(whereClauseBuffer.length() - 1).append(")");
                whereClauseBuffer.append(" AND ").append("appkey").append(" = ? ");
                String where = "_id in (" + whereClauseBuffer.toString();
                String[] columns = new String[]{"save_url", "save_filename"};
                Cursor cursor = SafeDatabaseAccess.safeQuery("t_videodownload", columns, where, selectionArgs, null, null, null, null);
                List<String> savePaths = new ArrayList<String>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String savePath = cursor.getString(cursor.getColumnIndex("save_url"));
                    String saveFileName = cursor.getString(cursor.getColumnIndex("save_filename"));
                    savePaths.add(savePath + saveFileName);
                    cursor.moveToNext();
                }
                closeCursor(cursor);
                return savePaths;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 通过 taskids 查询对应的vids
     */
    List<Long> getVids(final String appkey, final List<Long> taskIds) {
        if (appkey != null && !"".equals(appkey)) {
            if (taskIds != null && taskIds.size() > 0) {
                int size = taskIds.size();
                StringBuffer whereClauseBuffer = new StringBuffer();
                String[] selectionArgs = new String[taskIds.size() + 1];
                for (int i = 0; i < size; i++) {
                    whereClauseBuffer.append("?,");
                    selectionArgs[i] = String.valueOf(taskIds.get(i));
                }
                selectionArgs[selectionArgs.length - 1] = appkey;
                whereClauseBuffer.deleteCharAt(whereClauseBuffer.length() - 1).append(")");
                whereClauseBuffer.append(" AND ").append("appkey").append(" = ? ");
                String where = "_id in (" + whereClauseBuffer.toString();
                String[] columns = new String[]{"vid"};
                Cursor cursor = SafeDatabaseAccess.safeQuery("t_videodownload", columns, where, selectionArgs, null, null, null, null);
                List<Long> vids = new ArrayList<Long>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long vid = cursor.getLong(cursor.getColumnIndex("vid"));
                    vids.add(vid);
                    cursor.moveToNext();
                }
                closeCursor(cursor);
                return vids;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    long insertTask(DownloadTaskInfo task){
        ContentValues values = toContentValues(task, true);
        long taskid = insertValues(values);
        return taskid;
    }

    /**
     * Looks up one task by id and appkey and returns three strings: the full save path (directory
     * plus file name), the title, and the vid in decimal. Returns null when no row matches,
     * because moveToFirst then fails.
     */
    public String[] getTaskPaths(String appkey, long taskId){
        String[] paths = null;
        String where = "_id=? and appkey=?";
        String[] args = new String[]{String.valueOf(taskId),appkey};
        String[] columns = new String[]{"save_url","save_filename","vd_titile","vid"};
        Cursor cursor = SafeDatabaseAccess.safeQuery("t_videodownload",columns, where, args, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String savePath = cursor.getString(cursor.getColumnIndex("save_url"));
            String fileName = cursor.getString(cursor.getColumnIndex("save_filename"));
            String title = cursor.getString(cursor.getColumnIndex("vd_titile"));
            long vid = cursor.getLong(cursor.getColumnIndex("vid"));
            paths = new String[]{savePath + fileName,title,String.valueOf(vid)};
        }
        closeCursor(cursor);
        return paths;
    }

    /**
     * Overwrites every mapped column of the row whose _id equals the task id, leaving create_time
     * untouched, and returns the row count from safeUpdate.
     */
    int updateTask(DownloadTaskInfo task){
        ContentValues values = toContentValues(task, false);
        String whereClause = "_id=?";
        String[] whereArgs = new String[]{String.valueOf(task.getTaskId())};
        return SafeDatabaseAccess.safeUpdate("t_videodownload", values, whereClause, whereArgs);
    }

    /**
     * Both vd_pic_url and subject_pic_url receive the video icon path. create_time is set to the
     * current time only for new rows, so updates keep the original value.
     */
    private ContentValues toContentValues(DownloadTaskInfo task, boolean isNew){
        ContentValues values = new ContentValues();
        values.put("appkey", task.getAppKey());
        values.put("partner",task.getPartner());
        values.put("vid", task.getVid());
        values.put("subject_id", task.getSid());
        values.put("definition", task.getDefinition());
        values.put("download_progress", task.getDownloadProgress());
        values.put("time_length",task.getTimeLength());
        values.put("vd_titile", task.getTitle());
        values.put("downing_state", task.getDownloadState());
        values.put("download_url", task.getDownloadUrl());
        values.put("save_url", task.getSaveDir());
        values.put("save_filename", task.getSaveFileName());
        values.put("played_time", task.getPlayPosition());
        values.put("download_size", task.getDownloadedSize());
        values.put("total_filesize", task.getTotalFileSize());
        values.put("vd_pic_url",task.getVideoIconPath());
        values.put("subject_pic_url",task.getVideoIconPath());
        values.put("ji",task.getmJI());
        values.put("site",task.getSite());
        if(isNew){
            long current = System.currentTimeMillis();
            values.put("create_time", current);
        }
        return values;
    }

    /**
     * Runs SQL built by the caller with no bound arguments. The statement must select every column
     * toTaskList reads.
     */
    List<DownloadTaskInfo> queryBySql(String sql) {
        Cursor cursor = SafeDatabaseAccess.safeQueryRaw(sql, (String[]) null);
        List<DownloadTaskInfo> list = toTaskList(cursor);
        return list;
    }

    /**
     * Turns every row, first to last, into a DownloadTaskInfo. A null cursor gives null and an
     * empty one gives an empty list. The finally block closes the cursor even if a column read
     * throws.
     */
    private List<DownloadTaskInfo> toTaskList(Cursor cursor) {
        List<DownloadTaskInfo> list = null;

        try {
            if (cursor != null) {
                list = new ArrayList<DownloadTaskInfo>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String appkey = cursor.getString(cursor.getColumnIndex("appkey"));
                    String partner = cursor.getString(cursor.getColumnIndex("partner"));
                    String videoDownloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                    DownloadTaskInfo task = new DownloadTaskInfo(appkey, partner, videoDownloadUrl);
                    // The row _id becomes the task id that updateTask, deleteByIds and
                    // getTaskPaths match on.
                    task.setTaskId(cursor.getLong(cursor.getColumnIndex("_id")));
                    task.setVid(cursor.getLong(cursor.getColumnIndex("vid")));
                    task.setTitle(cursor.getString(cursor.getColumnIndex("vd_titile")));
                    task.setDownloadState(cursor.getInt(cursor.getColumnIndex("downing_state")));
                    task.setVideoIconPath(cursor.getString(cursor.getColumnIndex("vd_pic_url")));
                    task.setSaveDir(cursor.getString(cursor.getColumnIndex("save_url")));
                    task.setSaveFileName(cursor.getString(cursor.getColumnIndex("save_filename")));
                    task.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("download_size")));
                    task.setTotalFileSize(cursor.getLong(cursor.getColumnIndex("total_filesize")));
                    task.setPlayPosition(cursor.getLong(cursor.getColumnIndex("played_time")));
                    task.setSid(cursor.getLong(cursor.getColumnIndex("subject_id")));
                    task.setDefinition(cursor.getInt(cursor.getColumnIndex("definition")));
                    task.setDownloadProgress(cursor.getFloat(cursor.getColumnIndex("download_progress")));
                    task.setmJI(cursor.getInt(cursor.getColumnIndex("ji")));
                    task.setTimeLength(cursor.getInt(cursor.getColumnIndex("time_length")));
                    task.setSite(cursor.getInt(cursor.getColumnIndex("site")));
                    list.add(task);
                    cursor.moveToNext();
                }
            }
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

}
