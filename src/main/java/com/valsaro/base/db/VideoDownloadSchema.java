/*
 * Defines the download table's name, its column names and the CREATE statement for the current
 * schema, which the migrations run on a new database. Each constant's value is the column name
 * stored on disk, so changing a value breaks access to existing databases.
 */
package com.valsaro.base.db;

public class VideoDownloadSchema {
	/**
	 * The segment migration SQL spells out this table name and several column names as literals,
	 * so these values must stay in step with it.
	 */
	public static final String TABLE_NAME = "t_videodownload";
	/**
	 * Declared INTEGER PRIMARY KEY, so SQLite uses this column as the row id, and the id returned
	 * by an insert equals its value.
	 */
	public static final String TABLE_COLUMN_ID = "_id";			// int
	public static final String TABLE_COLUMN_VID = "vid";			// int 视频ID
	public static final String TABLE_COLUMN_APPKEY = "appkey";		// varchar appKey
	public static final String TABLE_COLUMN_PARTNER = "partner";	// varchar PartnerID
	public static final String TABLE_COLUMN_VD_TITLE = "vd_titile";  // varchar 影片名称
	public static final String TABLE_COLUMN_SUBJECT_ID = "subject_id"; // int 专辑ID
	public static final String TABLE_COLUMN_SUBJECT_TITLE = "subject_title"; // varchar 专辑标题
	public static final String TABLE_COLUMN_CATEGORY_ID = "category_id";	// int 栏目ID
	public static final String TABLE_COLUMN_TIME_LENGTH = "time_length";	// int 视频时长
	public static final String TABLE_COLUMN_PLAYED_TIME = "played_time";	// int 已播放时间
	public static final String TABLE_COLUMN_DOWNING_STATE = "downing_state";	// int 下载状态
	public static final String TABLE_COLUMN_IS_FINISHED = "is_finished"; 	// int 是否下载完成
	public static final String TABLE_COLUMN_VD_PIC_URL = "vd_pic_url";	// varchar 缩略图
	public static final String TABLE_COLUMN_DOWNLOAD_URL = "download_url";	// varchar 下载地址
	public static final String TABLE_COLUMN_SAVE_URL = "save_url";	// varchar 本地文件路径
	public static final String TABLE_COLUMN_SAVE_FILENAME = "save_filename";	// varchar 本地文件名
	public static final String TABLE_COLUMN_DOWNLOAD_BEGINNING = "download_beginning";	// int  下载的位置
	public static final String TABLE_COLUMN_DOWNLOAD_SIZE = "download_size";	// varchar 下载大小
	public static final String TABLE_COLUMN_TOTAL_FILESIZE = "total_filesize";	// int 文件大小
	public static final String TABLE_COLUMN_JI = "ji";
	/**
	 * The CREATE statement gives this column no default, while the version 3 upgrade adds it with
	 * default 1. An insert without a site therefore stores NULL on a new database and 1 on an
	 * upgraded one.
	 */
	public static final String TABLE_COLUMN_SITE = "site";
	public static final String TABLE_COLUMN_SUBJECT_PIC_URL = "subject_pic_url"; // 专辑图片地址
	public static final String TABLE_COLUMN_TOTAL_COUNT = "total_count"; // 视频总集数
	/**
	 * This column and download_progress are added to older tables by the version 2 upgrade.
	 */
	public static final String TABLE_COLUMN_DEFINITION = "definition";  // 清晰度
	public static final String TABLE_COLUMN_DOWNLOAD_PROGRESS = "download_progress";
	public static final String TABLE_COLUMN_CREATE_TIME = "create_time";
	
	public static String getCreateTableSql() {
		StringBuilder builder = new StringBuilder();
		// IF NOT EXISTS makes the statement do nothing on a database that already has the table,
		// even one with an older set of columns.
		builder.append("CREATE TABLE IF NOT EXISTS ")
		.append(TABLE_NAME).append(" (")
		.append(TABLE_COLUMN_ID).append(" INTEGER PRIMARY KEY,")
		.append(TABLE_COLUMN_VID).append(" INTEGER,")
		.append(TABLE_COLUMN_APPKEY).append(" TEXT,")
		.append(TABLE_COLUMN_PARTNER).append(" TEXT,")
		.append(TABLE_COLUMN_VD_TITLE).append(" TEXT,")
		.append(TABLE_COLUMN_SUBJECT_ID).append(" INTEGER,")
		.append(TABLE_COLUMN_SUBJECT_TITLE).append(" TEXT,")
		.append(TABLE_COLUMN_CATEGORY_ID).append(" INTEGER,")
		.append(TABLE_COLUMN_TIME_LENGTH).append(" INTEGER,")
		.append(TABLE_COLUMN_PLAYED_TIME).append(" INTEGER,")
		.append(TABLE_COLUMN_DOWNING_STATE).append(" INTEGER,")
		.append(TABLE_COLUMN_IS_FINISHED).append(" INTEGER,")
		.append(TABLE_COLUMN_VD_PIC_URL).append(" TEXT,")
		.append(TABLE_COLUMN_DOWNLOAD_URL).append(" TEXT,")
		.append(TABLE_COLUMN_SAVE_URL).append(" TEXT,")
		.append(TABLE_COLUMN_SAVE_FILENAME).append(" TEXT,")
		.append(TABLE_COLUMN_DOWNLOAD_BEGINNING).append(" INTEGER,")
		.append(TABLE_COLUMN_DOWNLOAD_SIZE).append(" TEXT,")
		.append(TABLE_COLUMN_TOTAL_FILESIZE).append(" INTEGER,")
		.append(TABLE_COLUMN_JI).append(" INTEGER,")
		.append(TABLE_COLUMN_SITE).append(" INTEGER,")
		.append(TABLE_COLUMN_SUBJECT_PIC_URL).append(" TEXT,")
		.append(TABLE_COLUMN_TOTAL_COUNT).append(" INTEGER,")
		.append(TABLE_COLUMN_DEFINITION).append(" INTEGER,")
		.append(TABLE_COLUMN_DOWNLOAD_PROGRESS).append(" FLOAT,")
		.append(TABLE_COLUMN_CREATE_TIME).append(" INTEGER")
		.append(")");
		return builder.toString();
	}
}
