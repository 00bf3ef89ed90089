/*
 * Holds the SQLite file name, the schema version and the table and column names that
 * DatabaseHelper splices into its CREATE TABLE and DROP TABLE statements, so each string here is
 * part of the schema stored on the device. DB_VERSION is the number SQLiteOpenHelper compares with
 * the version stored in the file to choose between creating and upgrading. Changing a name alters
 * only the SQL for new tables, not tables already on devices, so such a change needs DB_VERSION
 * raised and a matching step in DatabaseHelper.onUpgrade.
 */
package com.oppo.statistics.storage;

public class DBConstants {
	
	//modify database
	public static final int DB_VERSION = 7;
	
	/**
	 * File name handed to SQLiteOpenHelper; changing it makes the helper create a fresh empty
	 * database under the new name and leave the old file in place.
	 */
	public static final String DB_NAME = "NearMeSTAT.db";	
	/**
	 * Every table DatabaseHelper creates uses this as its INTEGER PRIMARY KEY AUTOINCREMENT
	 * column, so SQLite assigns the value on insert and does not reuse one within a table.
	 */
	public static final String COL_ID = "_id";
	
	/**
	 * table for app launch ,active user&new user
	 */
	public static final String TABLE_CLIENT_START = "app_start";
	/**
	 * These names and TABLE_CLIENT_START appear only in DatabaseHelper.deleteTables, which drops
	 * them; its create step does not build them, so after a full rebuild they are gone.
	 */
	public static final String TABLE_DOWNLOAD = "download";
	public static final String TABLE_SPECIALCLICK = "special_click";
	public static final String TABLE_SHARE = "share";
	public static final String TABLE_ACTION = "actions";
	public static final String TABLE_ACT_LOCATION = "act_location";
	
	/**
	 * table for MID all user action table
	 */
	public static final String TABLE_USER_ACTION = "table_action";
	/**
	 * Columns of TABLE_USER_ACTION: the date is declared Text, while the id, amount and record
	 * time are INTEGER.
	 */
	public static final String ACTION_ID = "action_id";//id
	public static final String ACTION_AMOUNT = "action_amount";//数量
	public static final String ACTION_DATE = "action_date";//日期
	public static final String ACTION_RECORD_TIME = "action_record_time";
	
	/**
	 * table for MID START APP
	 */
	public static final String TABLE_APP_START = "table_app_start";
	
	/**
	 * Columns of TABLE_APP_START: ssoid and start time are Text and the record time is INTEGER.
	 */
	public static final String APP_START_SSOID = "app_start_ssoid";//ssoid
	public static final String APP_START_TIME = "app_start_time";//启动时间
	public static final String APP_START_RECORD_TIME = "app_start_record_time";
	/**
	 * table for MOB app log
	 */
	public static final String TABLE_APP_LOG = "table_app_log";
	
	/**
	 * Columns of TABLE_APP_LOG: type and body are Text, event time is INTEGER; TABLE_PAGE_VISIT
	 * below has the same three-column layout.
	 */
	public static final String APP_LOG_TYPE = "app_log_type";//事件类型
	public static final String APP_LOG_EVENT_TIME = "app_log_event_time";//事件时间
	public static final String APP_LOG_BODY = "app_log_body";//事件内容
	
	/**
	 * table for page visit log
	 */
	public static final String TABLE_PAGE_VISIT = "table_page_visit";
	
	public static final String PAGE_VISIT_TYPE = "page_visit_type";//activity type
	public static final String PAGE_VISIT_EVENT_TIME = "page_visit_event_time";//visit时间
	public static final String PAGE_VISIT_BODY = "page_visit_body";//visit内容
	
	/**
	 * exception table
	 */
	public static final String TABLE_EXCEPTION = "table_exception";
	
	/**
	 * Columns of TABLE_EXCEPTION: count and event time are INTEGER, app version, md5 and body are
	 * Text. Upgrades from version 4 or 5 drop and recreate this table, so its rows are discarded.
	 */
	public static final String EXCEPTION_COUNT = "exception_count";//异常数量
	public static final String EXCEPTION_EVENT_TIME = "exception_event_time";//异常事件
	public static final String EXCEPTION_APP_VERSION = "exception_app_version";//App版本
	public static final String EXCEPTION_MD5 = "exception_md5";//异常md5 value
	public static final String EXCEPTION_BODY = "exception_body";//异常内容
	
	/**
	 * table for MID special start app
	 */
	public static final String TABLE_SPECIAL_APP_START = "table_special_app_start";
	
	/**
	 * Columns of TABLE_SPECIAL_APP_START: appId and record time are INTEGER, ssoid and time are
	 * Text. onUpgrade creates this table only when coming from version 4.
	 */
	public static final String SPECIAL_APP_START_SSOID = "special_app_start_ssoid";//ssoid
	public static final String SPECIAL_APP_START_TIME = "special_app_start_time";//启动时间
	public static final String SPECIAL_APP_START_RECORD_TIME = "special_app_start_record_time";
	public static final String SPECIAL_APP_START_APPID = "special_app_start_appId";
	
	/**
	 * download action 
	 */
	public static final String TABLE_DOWNLOAD_ACTION = "table_download_action_app";
	/**
	 * Columns of TABLE_DOWNLOAD_ACTION: network, down sequence id, source name, file URL, file
	 * name and file type are Text and the rest are INTEGER. onUpgrade adds this table when coming
	 * from version 4, 5 or 6.
	 */
	public static final String DOWNLOAD_ACTION_NETWORK = "download_action_network";
	public static final String DOWNLOAD_ACTION_APPVERSION = "download_action_appversion";
	public static final String DOWNLOAD_ACTION_EVENTID = "download_action_eventid";
	public static final String DOWNLOAD_ACTION_EVENTTIME = "download_action_eventtime";
	public static final String DOWNLOAD_ACTION_DOWNSEQID = "download_action_downseqid";
	public static final String DOWNLOAD_ACTION_DOWNSTATUS = "download_action_predownstatus";
	public static final String DOWNLOAD_ACTION_PREDOWNSTATUS = "download_action_downstatus";
	public static final String DOWNLOAD_ACTION_DOWNTYPE = "download_action_downtype";
	public static final String DOWNLOAD_ACTION_VIPOPEN = "download_action_vipopen";
	public static final String DOWNLOAD_ACTION_SOURCENAME = "download_action_sourcename";
	public static final String DOWNLOAD_ACTION_SOURCEVERSION = "download_action_sourceversion";
	public static final String DOWNLOAD_ACTION_FILEURL = "download_action_fileurl";
	public static final String DOWNLOAD_ACTION_FILESIZE = "download_action_filesize";
	public static final String DOWNLOAD_ACTION_FILENAME = "download_action_filename";
	public static final String DOWNLOAD_ACTION_FILETYPE = "download_action_filetype";
	public static final String DOWNLOAD_ACTION_DOWNTIME = "download_action_downtime";
	public static final String DOWNLOAD_ACTION_DOWNSIZE = "download_action_downsize";
	public static final String DOWNLOAD_ACTION_DURATION = "download_action_duration";
	public static final String DOWNLOAD_ACTION_REASON = "download_action_reason";
	public static final String DOWNLOAD_ACTION_ISSTART = "download_action_isstart";
}
