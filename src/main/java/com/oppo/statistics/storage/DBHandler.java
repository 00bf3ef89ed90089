/*
 * Stores several kinds of statistics events in SQLite tables, reads them back in capped batches,
 * and deletes them either from the head of a table or once they fall outside a seven-day window. A
 * kind of event usually moves through an add method, which inserts a row (user actions and
 * exceptions merge into a matching row instead), then a read method, which returns the oldest rows
 * in ascending _id order, then a clearUploadedInfoOf method, which deletes rows from the head of
 * the same table. Separate clearInvalid methods prune rows by age. Each operation gets its
 * database from DatabaseHelper and runs in its own transaction, and exceptions thrown inside its
 * try block are logged rather than rethrown.
 */
package com.oppo.statistics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.MD5Util;
import com.oppo.statistics.util.TimeInfoUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Stateless holder of static methods. No connection or cursor outlives a call: each method opens
 * what it needs, and its finally block closes the cursor and ends the transaction.
 */
public class DBHandler {
    /**
     * Per-kind caps on how many rows one read method returns. Download actions reuse the
     * user-action cap of 500, and exceptions are capped at 5 per batch.
     */
    private static final int MAXIMUM_USER_ACTION_IN_HTTP_PACKAGE = 500;
    private static final int MAXIMUM_APP_START_IN_HTTP_PACKAGE = 500;
    private static final int MAXIMUM_APP_LOG_IN_HTTP_PACKAGE = 100;
    private static final int MAXIMUM_PAGE_VISIT_IN_HTTP_PACKAGE = 100;
    private static final int MAXIMUM_EXCEPTION_IN_HTTP_PACKAGE = 5;
    private static final int MAXIMUM_SPECIAL_APP_START_IN_HTTP_PACKAGE = 500;

    /**
     * 7 days in milliseconds
     */
    private static final long DEADLINE_OF_ACTION = 86400000 * 7;
    /**
     * 7 days in milliseconds
     */
    private static final long DEADLINE_OF_APP_START_TIME = 86400000 * 7;
    /**
     * 7 days in milliseconds
     */
    private static final long DEADLINE_OF_APP_LOG = 86400000 * 7;
    /**
     * 7 days in milliseconds
     */
    private static final long DEADLINE_OF_PAGE_VISTE = 86400000 * 7;
    /**
     * 7 days in milliseconds
     */
    private static final long DEADLINE_OF_EXCEPTION = 86400000 * 7;
    
    /**
     * 7 days in milliseconds
     */
    private static final long DEADLINE_OF_SPECIAL_APP_START = 86400000 * 7;

    /**
     * Null-tolerant close, so finally blocks can call it whether or not the query ran. A cursor
     * that is already closed is left alone.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * add UserAction to database.
     * 
     * @param mContext
     * @param actionId
     * @param dateTime
     * @param actionCount
     */
    public static void addUserAction(Context mContext, int actionId, String dateTime, int actionCount) {
        LogUtil.d("NearMeStatistics", "addUserAction start.");
        LogUtil.i("NearMeStatistics", "actionId,dateTime,actionCount is: \n" + actionId + " " + dateTime + " "
                + actionCount);

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // One ContentValues serves both the update and the insert branch. Only action_amount
            // differs between them and is added once the branch is known.
            ContentValues contentValues = new ContentValues();
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            contentValues.put("action_id", actionId);
            contentValues.put("action_date", dateTime);
            contentValues.put("action_record_time", TimeInfoUtil.getCurrentTime());
            // The pair (action_id, action_date) is the merge key, so each date gets one row per
            // action id rather than one row per call.
            String selection = "action_id = ? AND action_date = ? ";
            String[] selectionArgs = new String[] { String.valueOf(actionId), String.valueOf(dateTime) };
            // The transaction starts before the query, so the read of the old amount and the write
            // of the new one commit or roll back together.
            db.beginTransaction();
            cursor = db.query("table_action", null, selection, selectionArgs, null, null, null);
            // Existing row: the stored amount is increased by actionCount. For example, a stored
            // amount of 3 and an actionCount of 2 write 5.
            if (cursor != null && cursor.moveToFirst()) {
                int actionAmount = cursor.getInt(cursor.getColumnIndex("action_amount"));
                actionAmount += actionCount;
                contentValues.put("action_amount", actionAmount);
                // The update also rewrites action_record_time from contentValues. A row that keeps
                // receiving counts therefore restarts its age for clearInvalidUserAction.
                db.update("table_action", contentValues, selection, selectionArgs);
            } else {
                // First record for this id and date: the row starts at actionCount.
                contentValues.put("action_amount", actionCount);
                db.insert("table_action", null, contentValues);
            }
            // Marks the transaction for commit. If an exception skips this line, endTransaction in
            // the finally block rolls back the update or insert.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            // The cursor is closed before the transaction ends, and both happen even when the
            // query or the write threw.
            closeCursor(cursor);
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "addUserAciton is finish.");
        }
        return;
    }

    /**
     * Method: clearInvalidUserAction <br>
     * Description: 清除无效的ActionInfo
     */
    public static void clearInvalidUserAction(Context mContext) throws Exception {

        LogUtil.d("NearMeStatistics", "clearInvalidUserAction start.");

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            // Rows are removed from both sides: those recorded before the seven-day cutoff and
            // those whose record time lies after the current moment.
            String whereClause = "action_record_time < ? OR action_record_time > ?";
            long currentTime = System.currentTimeMillis();
            // The cutoff is now minus seven days. For example, now = 1,000,000,000,000 ms gives
            // 1,000,000,000,000 − 604,800,000 = 999,395,200,000. The constant multiplies to
            // 604,800,000, which fits in an int before it is widened to long.
            long invalidEndTime = currentTime - DEADLINE_OF_ACTION;
            String[] whereArgs = new String[] { String.valueOf(invalidEndTime), String.valueOf(currentTime) };
            db.beginTransaction();
            // The number of deleted rows is not used. An empty match simply deletes nothing and
            // still commits.
            db.delete("table_action", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "clearInvalidUserAction finish.");
        }
        return;
    }

    /**
	 * Method: addAppStart <br>
	 * Description: 将AppStart信息保存到DB中。
	 * 
	 * @param ssoid
	 *            唯一标识
	 * @param time
	 *            启动时间
	 */
    public static void addAppStart(Context mContext, String ssoid, String time) throws Exception {
		LogUtil.i("DCS", "====DB-addAppStart====ssoid:" + ssoid + " time:" + time);
        
    	LogUtil.d("NearMeStatistics", "addAppStart start.");
        LogUtil.i("NearMeStatistics", "ssiod,time is: \n" + ssoid + " " + time);

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_start_ssoid", ssoid);
            contentValues.put("app_start_time", time);
            // clearInvalidAppStart compares this record time, not the start time passed in, with
            // its cutoff.
            contentValues.put("app_start_record_time", TimeInfoUtil.getCurrentTime());
            db.beginTransaction();
            // A plain insert with no merge key: every call adds a row, so two identical starts
            // produce two rows.
            db.insert("table_app_start", null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "addAppStart finish.");
			LogUtil.i("DCS", "====DB-addAppStart===finish====");
        }
        return;
    }

    /**
     * Method: clearInvalidAppStart <br>
     * Description: 清除无效的启动次数信息
     */
    public static void clearInvalidAppStart(Context mContext) throws Exception {

        LogUtil.d("NearMeStatistics", "clearInvalidAppStart start.");

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            // Unlike the user-action and special-start clearing, only the lower bound is checked
            // here, so rows with a future record time are kept.
            String whereClause = "app_start_record_time < ? ";
            long currentTime = System.currentTimeMillis();
            long invalidEndtime = currentTime - DEADLINE_OF_APP_START_TIME;
            String[] whereArgs = new String[] { String.valueOf(invalidEndtime) };
            db.beginTransaction();
            db.delete("table_app_start", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "clearInvalidAppStart finish.");
        }
        return;
    }

    /**
     * Method: addAppLog <br>
     * Description: 将AppLog信息保存到DB中。
     * 
     * @param mContext
     * @param appLog
     */
    public static void addAppLog(Context mContext, AppLogBean appLog) {
        LogUtil.d("NearMeStatistics", "addAppLog start.");
        // This log line runs before the try block. appLog and its body must be non-null, or the
        // exception reaches the caller instead of being logged.
        LogUtil.i("NearMeStatistics", "type,body is: \n " + appLog.getType() + " " + appLog.getBody().toString());

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_log_type", appLog.getType());
            // Rows age by the event time carried in the bean, not by when they were stored.
            // clearInvalidAppLog uses this column.
            contentValues.put("app_log_event_time", appLog.getEventTime());
            // The body is stored as its toString text.
            contentValues.put("app_log_body", appLog.getBody().toString());
            db.beginTransaction();
            db.insert("table_app_log", null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "addAppLog finish.");
        }
        return;
    }

    /**
     * Method: clearInvalidAppLog <br>
     * Description: 清除无效的AppLog信息
     */
    public static void clearInvalidAppLog(Context mContext) {

        LogUtil.d("NearMeStatistics", "clearInvalidAppLog start.");

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            // Age is measured on app_log_event_time, so an event stored late can be deleted on the
            // next pass if its event time is already more than seven days old.
            String whereClause = "app_log_event_time < ? ";
            long currentTime = System.currentTimeMillis();
            long deadline = currentTime - DEADLINE_OF_APP_LOG;
            String[] whereArgs = new String[] { String.valueOf(deadline) };
            db.beginTransaction();
            db.delete("table_app_log", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "clearInvalidAppLog finish.");
        }
        return;
    }

    /**
     * Method: addPageVisit <br>
     * Description: 将PageVisit信息保存到DB中。
     * 
     * @param mContext
     * @param visitBean
     */
    public static void addPageVisit(Context mContext, PageVisitBean visitBean) {
        LogUtil.d("NearMeStatistics", "addPageVisit start.");
        // As in addAppLog, visitBean and its body are dereferenced outside the try block and must
        // be non-null.
        LogUtil.i("NearMeStatistics", "type,body is: \n " + visitBean.getType() + " " + visitBean.getBody().toString());

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            ContentValues contentValues = new ContentValues();
            contentValues.put("page_visit_type", visitBean.getType());
            // clearInvalidPageVisit later measures age on this event time.
            contentValues.put("page_visit_event_time", visitBean.getEventTime());
            contentValues.put("page_visit_body", visitBean.getBody().toString());
            db.beginTransaction();
            db.insert("table_page_visit", null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "addPageVisit finish.");
        }
        return;
    }

    /**
     * Method: clearInvalidPageVisit <br>
     * Description: 清除无效的PageVisit信息
     */
    public static void clearInvalidPageVisit(Context mContext) {

        LogUtil.d("NearMeStatistics", "clearInvalidPageVisit start.");

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            // Rows whose page_visit_event_time is older than now minus seven days are deleted.
            // There is no upper bound.
            String whereClause = "page_visit_event_time < ? ";
            long currentTime = System.currentTimeMillis();
            long deadline = currentTime - DEADLINE_OF_PAGE_VISTE;
            String[] whereArgs = new String[] { String.valueOf(deadline) };
            db.beginTransaction();
            db.delete("table_page_visit", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "clearInvalidPageVisit finish.");
        }
        return;
    }

    /**
     * Method: addExcepiton <br>
     * Description: 添加Exception信息到DB中
     * 
     * @param mContext
     * @param exceptionBean
     */
    public static void addExcepiton(Context mContext, ExceptionBean exceptionBean) {
        LogUtil.d("NearMeStatistics", "addException start.");
        LogUtil.i("NearMeStatistics", "exception is: \n" + exceptionBean.getException());

        SQLiteDatabase db = null;
        Cursor cursor = null;

        // The exception text, its digest and the version are read before the try block, so a null
        // bean throws to the caller rather than being logged.
        String exception = exceptionBean.getException();
        // The digest of the text serves as the lookup key in place of the full exception text.
        String md5 = MD5Util.getMD5String(exception);
        long eventTime = exceptionBean.getEventTime();
        String appVersion = exceptionBean.getAppVersion();

        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            ContentValues contentValues = new ContentValues();
            contentValues.put("exception_body", exception);
            contentValues.put("exception_event_time", eventTime);
            contentValues.put("exception_md5", md5);
            contentValues.put("exception_app_version", appVersion);
            // Duplicates are merged per (digest, app version). The same trace reported under two
            // app versions stays as two rows.
            String selection = "exception_md5 =? AND exception_app_version =? ";
            String[] selectionArgs = new String[] { md5, appVersion };
            db.beginTransaction();
            cursor = db.query("table_exception", null, selection, selectionArgs, null, null, null);
            // A repeat occurrence raises the count by one, for example 4 to 5. It also overwrites
            // body and event time with the latest report, so clearInvalidException ages the row
            // from its most recent occurrence.
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex("exception_count"));
                count = count + 1;
                contentValues.put("exception_count", count);
                db.update("table_exception", contentValues, selection, selectionArgs);
            } else {
                // First occurrence for this digest and version starts at a count of 1.
                contentValues.put("exception_count", 1);
                db.insert("table_exception", null, contentValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            // The cursor is closed before the transaction ends. That transaction commits only if
            // setTransactionSuccessful was reached.
            LogUtil.d("NearMeStatistics", "addException finish.");
            closeCursor(cursor);
            db.endTransaction();
        }

    }

    /**
     * Method: clearInvalidException <br>
     * Description: 清除无效的Exception
     * 
     * @param mContext
     */
    public static void clearInvalidException(Context mContext) {
        LogUtil.d("NearMeStatistics", "clearInvalidException start.");
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            // Because repeats refresh exception_event_time, only exceptions not seen for seven
            // days are removed.
            String whereClause = "exception_event_time < ? ";
            long currentTime = System.currentTimeMillis();
            long deadline = currentTime - DEADLINE_OF_EXCEPTION;
            String[] whereArgs = new String[] { String.valueOf(deadline) };
            db.beginTransaction();
            db.delete("table_exception", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "clearInvalidException finish.");
        }
    }

    /**
     * Method: readException <br>
     * Description: 从DB中获取Exception信息。
     * 
     * @param mContext
     * @return
     */
    public static LinkedList<ExceptionBean> readException(Context mContext) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        LinkedList<ExceptionBean> appInfo = null;
        // Oldest rows first. clearUploadedInfoOfTable walks the same _id order, so clearing N rows
        // removes the N rows this method returned.
        String orderBy = "_id asc";
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            // The read runs inside a transaction. Nothing is written, so commit and rollback leave
            // the table the same.
            db.beginTransaction();
            cursor = db.query("table_exception", null, null, null, null, null, orderBy);
            // On an empty table the list is never created and the method returns null, not an
            // empty list.
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                appInfo = new LinkedList<ExceptionBean>();
                do {
                    ExceptionBean bean = ExceptionBean.switchCursor2Bean(cursor);
                    appInfo.add(bean);
                    ++count;
                    // The check comes after the add, so exactly the cap of 5 rows is returned when
                    // more exist.
                    if (count >= MAXIMUM_EXCEPTION_IN_HTTP_PACKAGE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        // The result is null if the table is empty or the query failed. If a row conversion throws
        // partway, the rows already added are returned.
        return appInfo;
    }

    /**
     * Method: readUserAction <br>
     * Description: readUserAction信息从DB中
     * 
     * @param mContext
     * @return
     */
    public static LinkedList<UserActionBean> readUserAction(Context mContext) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        LinkedList<UserActionBean> appInfo = null;
        String orderBy = "_id asc";
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            db.beginTransaction();
            // Same batching pattern as readException: oldest first, null when there are no rows,
            // capped at 500.
            cursor = db.query("table_action", null, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                appInfo = new LinkedList<UserActionBean>();
                do {
                    UserActionBean bean = UserActionBean.switchCursor2Bean(cursor);
                    appInfo.add(bean);
                    ++count;
                    // The loop stops after the 500th row. Remaining rows wait for a later read
                    // after the first batch is cleared.
                    if (count >= MAXIMUM_USER_ACTION_IN_HTTP_PACKAGE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        return appInfo;
    }

    /**
     * Method: readDownloadAction <br>
     * Description: 获取 DownloadAction
     * 
     * @param mContext
     * @return
     */
    public static LinkedList<DownloadActionBean> readDownloadAction(Context mContext) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        LinkedList<DownloadActionBean> appInfo = null;
        String orderBy = "_id asc";
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            db.beginTransaction();
            // Reads the table that addDownloadAction fills, oldest first.
            cursor = db.query("table_download_action_app", null, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                appInfo = new LinkedList<DownloadActionBean>();
                do {
                    DownloadActionBean bean = DownloadActionBean.switchCursor2Bean(cursor);
                    appInfo.add(bean);
                    ++count;
                    // This reader shares the 500-row user-action cap; there is no separate
                    // download constant.
                    if (count >= MAXIMUM_USER_ACTION_IN_HTTP_PACKAGE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        return appInfo;
    }

    /**
     * Method: readAppStart <br>
     * Description: 从DB中获取AppStart信息。
     * 
     * @param mContext
     * @return
     */
    public static LinkedList<AppStartBean> readAppStart(Context mContext) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        LinkedList<AppStartBean> appInfo = null;
        String orderBy = "_id asc";
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            db.beginTransaction();
            // Same oldest-first batching over app starts.
            cursor = db.query("table_app_start", null, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                appInfo = new LinkedList<AppStartBean>();
                do {
                    AppStartBean bean = AppStartBean.switchCursor2Bean(cursor);
                    appInfo.add(bean);
                    ++count;
                    // At most 500 starts per batch.
                    if (count >= MAXIMUM_APP_START_IN_HTTP_PACKAGE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        return appInfo;
    }

    /**
     * Method: readAppLog <br>
     * Description: 从DB中获取AppLog信息。
     * 
     * @param mContext
     * @return
     */
    public static LinkedList<AppLogBean> readAppLog(Context mContext) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        LinkedList<AppLogBean> appInfo = null;
        String orderBy = "_id asc";
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            db.beginTransaction();
            // Same oldest-first batching over app logs.
            cursor = db.query("table_app_log", null, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                appInfo = new LinkedList<AppLogBean>();
                do {
                    AppLogBean bean = AppLogBean.switchCursor2Bean(cursor);
                    appInfo.add(bean);
                    ++count;
                    // App logs are capped at 100 per batch.
                    if (count >= MAXIMUM_APP_LOG_IN_HTTP_PACKAGE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        return appInfo;
    }

    /**
     * Method: readPageVisit <br>
     * Description: 从DB中获取PageVisit信息
     * 
     * @param mContext
     * @return
     */
    public static LinkedList<PageVisitBean> readPageVisit(Context mContext) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        LinkedList<PageVisitBean> appInfo = null;
        String orderBy = "_id asc";
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            db.beginTransaction();
            // Same oldest-first batching over page visits.
            cursor = db.query("table_page_visit", null, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                appInfo = new LinkedList<PageVisitBean>();
                do {
                    PageVisitBean bean = PageVisitBean.switchCursor2Bean(cursor);
                    appInfo.add(bean);
                    ++count;
                    // Page visits are capped at 100 per batch.
                    if (count >= MAXIMUM_PAGE_VISIT_IN_HTTP_PACKAGE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        return appInfo;
    }

    /**
     * Method: clearUploadedInfoOfTable <br>
     * Description: 清除table中头X条数据
     * 
     * @param mContext
     * @param tableName
     * @param numOfInfo
     */
    public static void clearUploadedInfoOfTable(Context mContext, String tableName, int numOfInfo) {

        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Stays 0 when the table is empty or the query fails before the first row.
        int lastID = 0;
        try {
            // Only _id is fetched, because the method needs nothing but the boundary id.
            String[] columns = new String[] { "_id" };
            String orderBy = "_id asc";

            db = DatabaseHelper.getSQLiteDatabase(mContext);
            db.beginTransaction();
            // Rows are walked in the same ascending _id order the read methods use, so the head of
            // this cursor matches the head of the last batch read.
            cursor = db.query(tableName, columns, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                do {
                    count++;
                    // BaseColumns._ID names the _id column. Each step records the current id, so
                    // after the loop lastID holds the id of the last row counted.
                    lastID = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    // The loop stops at the numOfInfo-th row, or at the last row if the table is
                    // shorter. Because count is already 1 here, a numOfInfo of 0 or less still
                    // stops at the first row, so one row is deleted.
                    if (count >= numOfInfo) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            // Deletes every row up to and including the boundary. For example, with ids 3, 4, 7, 9
            // and numOfInfo 3, lastID is 7, so 3, 4 and 7 go and 9 stays.
            String whereClause = "_id <= ? ";
            String[] whereArgs = new String[] { String.valueOf(lastID) };

            // With an empty table lastID is 0, so the delete matches only ids at or below 0.
            db.delete(tableName, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        return;
    }

    /**
     * Method: clearUploadedInfoOfAppStart <br>
     * Description: 清除start表中头X条数据
     * 
     * @param mContext
     * @param numOfInfo
     */
    public static void clearUploadedInfoOfAppStart(Context mContext, int numOfInfo) {
        LogUtil.d("NearMeStatistics", "clear uploaded info of AppStart. start");
        // Passing the size of the last readAppStart batch removes exactly those rows.
        clearUploadedInfoOfTable(mContext, "table_app_start", numOfInfo);
        LogUtil.d("NearMeStatistics", "clear uploaded info of AppStart. end");
    }

    /**
     * Method: clearUploadedInfoOfUserAction <br>
     * Description: 清除action表中头X条数据
     * 
     * @param mContext
     * @param numOfInfo
     */
    public static void clearUploadedInfoOfUserAction(Context mContext, int numOfInfo) {
        LogUtil.d("NearMeStatistics", "clear uploaded info of UserAction. start");
        // Pairs with readUserAction: pass the number of rows that were sent.
        clearUploadedInfoOfTable(mContext, "table_action", numOfInfo);
        LogUtil.d("NearMeStatistics", "clear uploaded info of UserAction. end");
    }

    /**
     * Method: clearUploadedInfoOfDownloadAction <br>
     * Description: 清除DownloadAction表中头X条数据
     * 
     * @param mContext
     * @param numOfInfo
     */
    public static void clearUploadedInfoOfDownloadAction(Context mContext, int numOfInfo) {
        LogUtil.d("NearMeStatistics", "clear uploaded info of DownloadAction. start");
        // Pairs with readDownloadAction.
        clearUploadedInfoOfTable(mContext, "table_download_action_app", numOfInfo);
        LogUtil.d("NearMeStatistics", "clear uploaded info of DownloadAction. end");
    }
    
    /**
     * Method: clearUploadedInfoOfAppLog <br>
     * Description: 清除applog表中头X条数据
     * 
     * @param mContext
     * @param numOfInfo
     */
    public static void clearUploadedInfoOfAppLog(Context mContext, int numOfInfo) {
        LogUtil.d("NearMeStatistics", "clear uploaded info of AppLog. start");
        // Pairs with readAppLog.
        clearUploadedInfoOfTable(mContext, "table_app_log", numOfInfo);
        LogUtil.d("NearMeStatistics", "clear uploaded info of AppLog. end");
    }

    /**
     * Method: clearUploadedInfoOfPageVisit <br>
     * Description: 清除pagevisit表中头X条数据
     * 
     * @param mContext
     * @param numOfInfo
     */
    public static void clearUploadedInfoOfPageVisit(Context mContext, int numOfInfo) {
        LogUtil.d("NearMeStatistics", "clear uploaded info of PageVisit. start");
        // Pairs with readPageVisit.
        clearUploadedInfoOfTable(mContext, "table_page_visit", numOfInfo);
        LogUtil.d("NearMeStatistics", "clear uploaded info of PageVisit. end");
    }

    /**
     * Method: clearUploadedInfoOfException <br>
     * Description: 清除exception表中头X条数据
     * 
     * @param mContext
     * @param numOfInfo
     */
    public static void clearUploadedInfoOfException(Context mContext, int numOfInfo) {
        LogUtil.d("NearMeStatistics", "clear uploaded info of Exception. start");
        // Pairs with readException, which returns at most 5 rows.
        clearUploadedInfoOfTable(mContext, "table_exception", numOfInfo);
        LogUtil.d("NearMeStatistics", "clear uploaded info of Exception. end");
    }


    /**
     * Method: addSpecialAppStart <br>
     * Description: 将SpecialAppStart信息保存到DB中。
     * 
     * @param mContext
     * @param specialAppStartBean
     */
    public static void addSpecialAppStart(Context mContext, SpecialAppStartBean specialAppStartBean) {
        // The bean is read before the try block, so a null bean throws to the caller.
        String ssoid = specialAppStartBean.getSsoid();
        String time = specialAppStartBean.getTime();
        int appCode = specialAppStartBean.getAppId();
        
        LogUtil.d("NearMeStatistics", "addSpecialAppStart start.");
        LogUtil.i("NearMeStatistics", "ssiod,time,appCode is: \n" + ssoid + " " + time + " " + appCode);

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            ContentValues contentValues = new ContentValues();
            contentValues.put("special_app_start_ssoid", ssoid);
            contentValues.put("special_app_start_time", time);
            // clearInvalidSpecialAppStart ages rows by this record time, not by the start time in
            // the bean.
            contentValues.put("special_app_start_record_time", TimeInfoUtil.getCurrentTime());
            contentValues.put("special_app_start_appId", appCode);
            db.beginTransaction();
            // Plain insert, with no merging of repeated starts.
            db.insert("table_special_app_start", null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "addSpecialAppStart finish.");
        }
        return;
    }

    /**
     * Copies every field of the download bean into its own column of table_download_action_app
     * with a plain insert. Rows leave this table through clearUploadedInfoOfDownloadAction, since
     * this class has no age-based clearing for it.
     */
    public static void addDownloadAction(Context mContext, DownloadActionBean downloadActionBean) {
        String network = downloadActionBean.getNetwork();
        int appVersion = downloadActionBean.getAppVersion();
        int eventId = downloadActionBean.getEventId();
        long eventTime = downloadActionBean.getEventTime();
        String downSeqId = downloadActionBean.getDownSeqId();
        int preDownStatus = downloadActionBean.getPreDownStatus();
        int downStatus = downloadActionBean.getDownStatus();
        int downType = downloadActionBean.getDownType();
        int vipOpen = downloadActionBean.getVipOpen();
        String sourceName = downloadActionBean.getSourceName();
        int sourceVersion = downloadActionBean.getSourceVersion();
        String fileUrl = downloadActionBean.getFileUrl();
        long fileSize = downloadActionBean.getFileSize();
        String fileType = downloadActionBean.getFileType();
        long downTime = downloadActionBean.getDownTime();
        long downSize = downloadActionBean.getDownSize();
        long duration = downloadActionBean.getDuration();
        int reason = downloadActionBean.getReason();
        String fileName = downloadActionBean.getFileName();
        int isStart = downloadActionBean.getIsStart();
        
        LogUtil.d("NearMeStatistics", "addSpecialAppStart start.");

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            ContentValues contentValues = new ContentValues();
            contentValues.put("download_action_network", network);
            contentValues.put("download_action_appversion", appVersion);
            contentValues.put("download_action_eventid", eventId);
            contentValues.put("download_action_eventtime", eventTime);
            contentValues.put("download_action_downseqid", downSeqId);
            contentValues.put("download_action_downstatus", preDownStatus);
            contentValues.put("download_action_predownstatus", downStatus);
            contentValues.put("download_action_downtype", downType);
            contentValues.put("download_action_vipopen", vipOpen);
            contentValues.put("download_action_sourcename", sourceName);
            contentValues.put("download_action_sourceversion", sourceVersion);
            contentValues.put("download_action_fileurl", fileUrl);
            contentValues.put("download_action_filesize", fileSize);
            contentValues.put("download_action_filetype", fileType);
            contentValues.put("download_action_downtime", downTime);
            contentValues.put("download_action_downsize", downSize);
            contentValues.put("download_action_duration", duration);
            contentValues.put("download_action_reason", reason);
            contentValues.put("download_action_filename", fileName);
            contentValues.put("download_action_isstart", isStart);
            db.beginTransaction();
            // The insert and commit mirror the other add methods. A failure is logged and the
            // transaction rolls back.
            db.insert("table_download_action_app", null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "addSpecialAppStart finish.");
        }
        return;
    }
    
    
    /**
     * Method: clearInvalidSpecialAppStart <br>
     * Description: 清除无效的启动次数信息
     */
    public static void clearInvalidSpecialAppStart(Context mContext) {
        
        LogUtil.d("NearMeStatistics", "clearInvalidSpecialAppStart start.");

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            // Both bounds apply, as for user actions: rows recorded more than seven days ago or
            // later than now are deleted.
            String whereClause = "special_app_start_record_time < ? OR special_app_start_record_time > ?";
            long currentTime = System.currentTimeMillis();
            long invalidEndtime = currentTime - DEADLINE_OF_SPECIAL_APP_START;
            // The first argument is the lower cutoff and the second is the current time, matching
            // the two placeholders in order.
            String[] whereArgs = new String[] { String.valueOf(invalidEndtime), String.valueOf(currentTime)};
            db.beginTransaction();
            db.delete("table_special_app_start", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            db.endTransaction();
            LogUtil.d("NearMeStatistics", "clearInvalidSpecialAppStart finish.");
        }
        return;
    }
    
    /**
     * Method: readSpecialAppStart <br>
     * Description: 从DB中获取SpecialAppStart信息。
     * 
     * @param mContext
     * @return
     */
    public static List<SpecialAppStartBean> readSpecialAppStart(Context mContext) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Built as a LinkedList but returned through the List interface. The result is still null
        // when the table is empty.
        LinkedList<SpecialAppStartBean> appInfo = null;
        String orderBy = "_id asc";
        try {
            db = DatabaseHelper.getSQLiteDatabase(mContext);
            db.beginTransaction();
            cursor = db.query("table_special_app_start", null, null, null, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                appInfo = new LinkedList<SpecialAppStartBean>();
                do {
                    SpecialAppStartBean bean = SpecialAppStartBean.switchCursor2Bean(cursor);
                    appInfo.add(bean);
                    ++count;
                    // At most 500 special starts per batch.
                    if (count >= MAXIMUM_SPECIAL_APP_START_IN_HTTP_PACKAGE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("NearMeStatistics", e);
        } finally {
            closeCursor(cursor);
            db.endTransaction();
        }
        return appInfo;
    }
    
    /**
     * Method: clearUploadedInfoOfSpecialAppStart <br>
     * Description: 清除SpecialAppStart表中头1条数据
     * 
     * @param mContext
     * 
     */
    public static void clearUploadedInfoOfSpecialAppStart(Context mContext) {
        LogUtil.d("NearMeStatistics", "clear uploaded info of SpecialAppStart. start");
        // Always clears exactly one row, the oldest, no matter how many rows readSpecialAppStart
        // returned.
        clearUploadedInfoOfTable(mContext, "table_special_app_start", 1);
        LogUtil.d("NearMeStatistics", "clear uploaded info of SpecialAppStart. end");
    }
    
}
