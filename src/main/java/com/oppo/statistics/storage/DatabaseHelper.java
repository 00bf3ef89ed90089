/*
 * Opens the statistics SQLite database through one shared helper and one shared writable handle,
 * and builds or migrates the tables whose names DBConstants holds. getSQLiteDatabase creates the
 * helper once from the application context and reopens the handle whenever it is null or closed,
 * all under one lock. SQLiteOpenHelper calls onCreate for a new file, which runs excuteSQL to
 * build seven tables, and onUpgrade when the stored version is below DB_VERSION. onUpgrade adds
 * tables from versions 4, 5 and 6; any other old version goes through deleteTables, which drops
 * every known table and calls onCreate again, losing stored rows.
 */
package com.oppo.statistics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Empty array used only as a monitor; it guards both static fields so concurrent callers
	 * cannot build two helpers or open two handles.
	 */
	private final static byte[] sGetInstanceLock = new byte[0];
	/**
	 * One writable handle shared by every caller; if any caller closes it, the next
	 * getSQLiteDatabase call opens a new one through the same helper.
	 */
	private static SQLiteDatabase mSQLiteDatabase;
	private static DatabaseHelper mDatabaseHelper;

	public static SQLiteDatabase getSQLiteDatabase(Context context) {
		synchronized (sGetInstanceLock) {
			// A closed handle is replaced instead of returned; the helper is kept, so only
			// getWritableDatabase runs again.
			if (null == mSQLiteDatabase || !mSQLiteDatabase.isOpen()) {
				if (null == mDatabaseHelper) {
					// The helper lives in a static field for the life of the process, so it takes
					// the application context and not a short-lived one such as an Activity.
					Context appContext = context.getApplicationContext();
					mDatabaseHelper = new DatabaseHelper(appContext);
				}
				// On first open this triggers onCreate or onUpgrade, so schema work runs inside
				// the lock on the calling thread.
				mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
			}
			return mSQLiteDatabase;
		}
	}

	/**
	 * Passing DB_VERSION makes SQLiteOpenHelper compare it with the version stored in the file and
	 * pick onCreate or onUpgrade.
	 */
	public DatabaseHelper(Context context) {
		super(context, DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		excuteSQL(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// known versions are migrated step by step, anything older is rebuilt
		if (oldVersion == 6) {
			// At version 6 every current table except the download action one exists; the CREATE
			// has no IF NOT EXISTS, so it would fail if the table were already there.
			createDownloadActionTable(db);
		} else if (oldVersion == 5) {
			// The exception table is dropped and rebuilt rather than altered, so any rows stored
			// at version 5 are discarded.
			deleteExceptionTables(db);
			createExceptionTables(db);
			createDownloadActionTable(db);
		} else if (oldVersion == 4) {
			// A version 4 database also lacks the special start table, so it is created first,
			// followed by the same steps as the version 5 path.
			createSpecialAppStartTable(db);
			deleteExceptionTables(db);
			createExceptionTables(db);
			createDownloadActionTable(db);
		}else {
			// Covers versions below 4 and any version not listed, including 7 if DB_VERSION is
			// raised without a new branch; every stored row is lost.
			deleteTables(db);
		}
	}

	/**
	 * Must match the special start table in excuteSQL column for column, or upgraded and freshly
	 * created databases would differ.
	 */
	private void createSpecialAppStartTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_SPECIAL_APP_START + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ DBConstants.SPECIAL_APP_START_APPID + " INTEGER,"
				+ DBConstants.SPECIAL_APP_START_SSOID + " Text,"
				+ DBConstants.SPECIAL_APP_START_TIME + " Text,"
				+ DBConstants.SPECIAL_APP_START_RECORD_TIME + " INTEGER"
				+ ");");
	}
	
	/**
	 * Must match the download action table in excuteSQL column for column, for the same reason.
	 */
	private void createDownloadActionTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_DOWNLOAD_ACTION + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBConstants.DOWNLOAD_ACTION_NETWORK + " Text,"
				+ DBConstants.DOWNLOAD_ACTION_APPVERSION + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_EVENTID + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_EVENTTIME + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNSEQID + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_PREDOWNSTATUS + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNSTATUS + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNTYPE + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_VIPOPEN + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_SOURCENAME + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_SOURCEVERSION + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_FILEURL + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_FILESIZE + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_FILENAME + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_FILETYPE + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNTIME + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNSIZE + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DURATION + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_REASON + " INTEGER,"
				+ DBConstants.DOWNLOAD_ACTION_ISSTART + " INTEGER"
				+ ");");
	}

	/**
	 * Uses plain CREATE TABLE for all seven current tables, so it works only on a database holding
	 * none of them; onCreate on a new file and deleteTables after its drops both call it in that
	 * state.
	 */
	private void excuteSQL(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_USER_ACTION + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ DBConstants.ACTION_ID + " INTEGER ,"
				+ DBConstants.ACTION_AMOUNT + " INTEGER ,"
				+ DBConstants.ACTION_DATE + " Text ,"
				+ DBConstants.ACTION_RECORD_TIME + " INTEGER" 
				+ ");");

		db.execSQL("CREATE TABLE " + DBConstants.TABLE_APP_START + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ DBConstants.APP_START_SSOID + " Text," 
				+ DBConstants.APP_START_TIME + " Text , "
				+ DBConstants.APP_START_RECORD_TIME + " INTEGER" 
				+ ");");

		db.execSQL("CREATE TABLE " + DBConstants.TABLE_APP_LOG + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBConstants.APP_LOG_TYPE + " Text,"
				+ DBConstants.APP_LOG_EVENT_TIME + " INTEGER,"
				+ DBConstants.APP_LOG_BODY + " Text" 
				+ ");");

		db.execSQL("CREATE TABLE " + DBConstants.TABLE_PAGE_VISIT + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBConstants.PAGE_VISIT_TYPE + " Text,"
				+ DBConstants.PAGE_VISIT_EVENT_TIME + " INTEGER,"
				+ DBConstants.PAGE_VISIT_BODY + " Text" 
				+ ");");

		db.execSQL("CREATE TABLE " + DBConstants.TABLE_EXCEPTION + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBConstants.EXCEPTION_COUNT + " INTEGER,"
				+ DBConstants.EXCEPTION_EVENT_TIME + " INTEGER,"
				+ DBConstants.EXCEPTION_APP_VERSION + " Text,"
				+ DBConstants.EXCEPTION_MD5 + " Text,"
				+ DBConstants.EXCEPTION_BODY + " Text" 
				+ ");");

		db.execSQL("CREATE TABLE " + DBConstants.TABLE_SPECIAL_APP_START + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ DBConstants.SPECIAL_APP_START_APPID + " INTEGER,"
				+ DBConstants.SPECIAL_APP_START_SSOID + " Text,"
				+ DBConstants.SPECIAL_APP_START_TIME + " Text,"
				+ DBConstants.SPECIAL_APP_START_RECORD_TIME + " INTEGER"
				+ ");");
		
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_DOWNLOAD_ACTION + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBConstants.DOWNLOAD_ACTION_NETWORK + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_APPVERSION + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_EVENTID + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_EVENTTIME + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNSEQID + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_PREDOWNSTATUS + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNSTATUS + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNTYPE + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_VIPOPEN + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_SOURCENAME + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_SOURCEVERSION + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_FILEURL + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_FILESIZE + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_FILENAME + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_FILETYPE + " Text,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNTIME + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DOWNSIZE + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_DURATION + " INTEGER,"
						+ DBConstants.DOWNLOAD_ACTION_REASON + " INTEGER,"
				+ DBConstants.DOWNLOAD_ACTION_ISSTART + " INTEGER"
				+ ");");
		
	}

	/**
	 * IF EXISTS lets this run on any mix of old and current tables: the six older names are
	 * dropped first, then the seven current ones.
	 */
	private void deleteTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_CLIENT_START);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_DOWNLOAD);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_SPECIALCLICK);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_SHARE);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_ACTION);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_ACT_LOCATION);

		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_USER_ACTION);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_APP_START);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_APP_LOG);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_PAGE_VISIT);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_EXCEPTION);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_SPECIAL_APP_START);
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_DOWNLOAD_ACTION);

		// Runs only after every DROP, so the CREATE statements in excuteSQL find no existing
		// table.
		onCreate(db);
	}

	private void deleteExceptionTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_EXCEPTION);
	}

	/**
	 * Same schema as the exception table in excuteSQL; onUpgrade calls it only right after
	 * deleteExceptionTables, so the CREATE does not collide with the old table.
	 */
	private void createExceptionTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_EXCEPTION + " ("
				+ DBConstants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBConstants.EXCEPTION_COUNT + " INTEGER,"
				+ DBConstants.EXCEPTION_EVENT_TIME + " INTEGER,"
				+ DBConstants.EXCEPTION_APP_VERSION + " Text,"
				+ DBConstants.EXCEPTION_MD5 + " Text,"
				+ DBConstants.EXCEPTION_BODY + " Text" 
				+ ");");
	}
}
