/*
 * Upgrades the app's bundled database at startup. checkAndUpdata reads the existing database
 * version and compares it with a count kept in shared preferences; if the database is newer, it
 * resets some stored values. When that count is zero on SDK 9 or later, it unpacks a raw zip
 * resource into files storage. It then opens the unpacked file, attaches the old database under
 * DATABASE_SIGN and copies tables into it, and finally deletes the old database and the zip. Each
 * database step runs under DBAdapter.lockObj and swallows exceptions.
 */
package org.velreren.android.video.controllerlayer.database.adapter;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.video.controllerlayer.database.merge.DownloadMergeOperator;

/**
 * The constructor is private, so instances come only from checkAndUpdata; mContext resolves every
 * files, cache and database path used below.
 */
public class PrestrainDatabase {
	private static final String LOG_CLASS_NAME = "PrestrainDatabase";
	private Context mContext;
	/**
	 * Alias for the attached old database, so insertValue can read tables as
	 * database_sign.<table>.
	 */
	private static final String DATABASE_SIGN = "database_sign";
	private PrestrainDatabase(Context context) {
		mContext = context;
	}
	/**
	 * currentShareVersion is read once, before any update, so the later zero test still sees the
	 * original value.
	 */
	public static void checkAndUpdata(Context context, int resourceId){
		PrestrainDatabase pdb = new PrestrainDatabase(context);
		int currentDataBaseVersion = pdb.getDatabaseVersion();
		int currentShareVersion = SharedPreferencesFactory.getUpgradeMethodExecuteCount(context, 0);
		// Below SDK 9 the system database is forced, which also makes the block at the next if
		// skip entirely; the reset fires on an older stored count or on zero, and also clears
		// main_page_data.
		if(android.os.Build.VERSION.SDK_INT < 9){
			DBAdapter.useSystemDatabase = true;
			if(currentShareVersion < currentDataBaseVersion||currentShareVersion==0){
				SharedPreferencesFactory.setADdownloadUrl(context,"");
				SharedPreferencesFactory.setCategoryTagUpTime(context, "0");
				SharedPreferencesFactory.setUpgradeMethodExecuteCount(context, currentDataBaseVersion);
				SharedPreferencesFactory.set(context, "main_page_data", false);
			}
		}
		if(!DBAdapter.useSystemDatabase){
			// Example: stored 3, database 5, so the ad URL is cleared, the tag time is set to "0"
			// and the stored count becomes 5.
			if(currentShareVersion < currentDataBaseVersion){
				SharedPreferencesFactory.setADdownloadUrl(context,"");
				SharedPreferencesFactory.setCategoryTagUpTime(context, "0");
				SharedPreferencesFactory.setUpgradeMethodExecuteCount(context, currentDataBaseVersion);
			}
			if(currentShareVersion == 0){
				// The copy runs before the drop, because initDataBase attaches the old file at the
				// database path, which dropDatabase then deletes.
				if(pdb.copyDatabase2file(resourceId)){
					pdb.initDataBase();
					pdb.dropDatabase();
				}
			}
		}
	}
	//升级程序时判断老的数据库版本
	private int getDatabaseVersion(){
		int version = 0;
		if(Build.VERSION.SDK_INT < 9){
			DBAdapter.useSystemDatabase = true;
			DBAdapter appAdapter = new DBAdapter(mContext,"qyvideo.db");
			synchronized(DBAdapter.lockObj){
				appAdapter.openWithReadMethod();
				if(appAdapter.isOpen()){
					version = appAdapter.getDbVersion();
				}else{
					return version;
				}
				appAdapter.close();
			}
		}else{
			// getFileStreamPath points into the files directory, the same place copyDatabase2file
			// unpacks to.
			String cacheFilePath = mContext.getFileStreamPath("qyvideo.db").getPath();
			File fileNameCache = new File(cacheFilePath);
			String databaseFilePath = mContext.getDatabasePath("qyvideo.db").getPath();
			File fileNameDatabase = new File(databaseFilePath);
			try{
				if(fileNameDatabase.exists()){
					DBAdapter appAdapter = new DBAdapter(mContext,"qyvideo.db");
					synchronized(DBAdapter.lockObj){
						appAdapter.openWithReadMethod();
						if(appAdapter.isOpen()){
							version = appAdapter.getDbVersion();
						}else{
							return version;
						}
						appAdapter.close();
					}
				}else if(fileNameCache.exists()){
					DBAdapter appAdapter = new DBAdapter(mContext,cacheFilePath);
					synchronized(DBAdapter.lockObj){
						appAdapter.openWithReadMethod();
						if(appAdapter.isOpen()){
							version = appAdapter.getDbVersion();
						}else{
							return version;
						}
						appAdapter.close();
					}
				}else{
					DBAdapter appAdapter = new DBAdapter(mContext);
					synchronized(DBAdapter.lockObj){
						appAdapter.openWithReadMethod();
						if(appAdapter.isOpen()){
							version = appAdapter.getDbVersion();
						}else{
							return version;
						}
						appAdapter.close();
					}
				}
			}catch(Exception ex){}
		}
		return version;
	}
	private void initDataBase(){
		// Opens the unpacked copy in the files directory for writing; returning from inside the
		// synchronized block still releases lockObj.
		DBAdapter appAdapter = new DBAdapter(mContext,mContext.getFileStreamPath("qyvideo.db").getPath());
		synchronized(DBAdapter.lockObj){
			try{
				appAdapter.openWithWriteMethod();
				if(appAdapter.isOpen()){
					transformData(appAdapter);
					DebugLog.log(LOG_CLASS_NAME, "升级：老数据库用户行为部分导入新库");
				}else{
					return;
				}
			}catch(Exception e){
			}
			appAdapter.close();
		}
	}
	
	private void initDataBase2ObjectTbl(){
		// Same as initDataBase but runs the object_tbl-only transfer.
		DBAdapter appAdapter = new DBAdapter(mContext,mContext.getFileStreamPath("qyvideo.db").getPath());
		synchronized(DBAdapter.lockObj){
			try{
				appAdapter.openWithWriteMethod();
				if(appAdapter.isOpen()){
					transformDataForObjectTbl(appAdapter);
				}else{
					return;
				}
			}catch(Exception e){
			}
			appAdapter.close();
		}
	}
	/**
	 * Copies cache/qyvideo.db to files/qyvideo.db in 8 KB chunks with MODE_PRIVATE; if the source
	 * is missing nothing is written, but the elapsed time is still logged.
	 */
	private void copyDatabase(){
		InputStream saveDB = null;
		FileOutputStream toFile = null;
		BufferedInputStream bis = null;
		try{
			int len;
			long startTimeOfInsertDB = System.currentTimeMillis();
			String cacheFilePath = mContext.getCacheDir().getPath()+"/"+"qyvideo.db";
			File fileName = new File(cacheFilePath);
			if(fileName.exists()){
				saveDB = new FileInputStream(fileName);
				toFile = mContext.openFileOutput("qyvideo.db",Context.MODE_PRIVATE);
				byte[] buf = new byte[8 * 1024];
				bis = new BufferedInputStream(saveDB);
				while((len = bis.read(buf)) != -1) {
					toFile.write(buf, 0, len);
				}
			}
			long endTime = System.currentTimeMillis();
			DebugLog.log(LOG_CLASS_NAME,"db_time = " + (endTime -startTimeOfInsertDB));
		}catch (Exception e) {
			DebugLog.log(LOG_CLASS_NAME, "预加载文件拷贝 异常 = " + e.toString());
		}finally{
			try{
				if (saveDB != null) {
					saveDB.close();
				}
				if (toFile != null) {
					toFile.close();
				}
				if(bis != null){
					bis.close();
				}
			}catch(Exception e){}
		}
	}
	/**
	 * Writes the raw resource to files/qyvideo.zip, then unpacks it to files/qyvideo.db; returns
	 * upZipSelectedFile's result, or false on any exception.
	 */
	private boolean copyDatabase2file(int resourceId){
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bis = null;
		try{
			int len;
			String databaseCachefilePath =   mContext.getFilesDir().getPath()+"/"+"qyvideo.zip";
			String filePath = mContext.getFileStreamPath("qyvideo.db").getPath();
			File cacheDBFile =  new File(databaseCachefilePath);

			is = mContext.getResources().openRawResource(resourceId);
			fileOutputStream = new FileOutputStream(cacheDBFile);
			bis = new BufferedInputStream(is);
			byte[] bytes = new byte[8*1024];
			while((len = bis.read(bytes)) != -1){
				fileOutputStream.write(bytes,0,len);
			}
			// The zip is opened only after the whole resource has been written, so every entry is
			// readable.
			ZipFile cacheDBZipFile =  new ZipFile(databaseCachefilePath);
			boolean unzipped = upZipSelectedFile(cacheDBZipFile,filePath);
			cacheDBZipFile.close();
			return unzipped;
		}catch(Exception ex){

		}finally{
			try{
				if (is != null) {
					is.close();
				}
				if(fileOutputStream!= null){
					fileOutputStream.close();
				}
				if(bis != null){
					bis.close();
				}
			}catch(Exception e){}
		}
		return false;
	}

	/**
	 * Cache-directory variant of copyDatabase2file; the unpack result is discarded.
	 */
	private void copyDatabase2Cache(int resourceId){
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bis = null;
		try{
			int len;
			String databaseCachefilePath =   mContext.getCacheDir().getPath()+"/"+"qyvideo.zip";

			String filePath = mContext.getCacheDir().getPath()+"/"+"qyvideo.db";

			File cacheDBFile =  new File(databaseCachefilePath);
			is = mContext.getResources().openRawResource(resourceId);
			fileOutputStream = new FileOutputStream(cacheDBFile);
			bis = new BufferedInputStream(is);
			byte[] bytes = new byte[8*1024];
			while((len = bis.read(bytes)) != -1){
				fileOutputStream.write(bytes,0,len);
			}
			ZipFile cacheDBZipFile =  new ZipFile(databaseCachefilePath);
			upZipSelectedFile(cacheDBZipFile,filePath);

		}catch(Exception ex){

		}finally{
			try{
				if (is != null) {
					is.close();
				}
				if(fileOutputStream!= null){
					fileOutputStream.close();
				}
				if(bis != null){
					bis.close();
				}
			}catch(Exception e){}
		}
	}
	/**
	 * Writes every entry whose name contains qyvideo_backup.db to targetFile, and a later match
	 * overwrites an earlier one. Returns true once the loop finishes, even if nothing matched, and
	 * false on an exception.
	 */
	private boolean upZipSelectedFile(ZipFile zipFile, String targetFile){
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bis = null;
		try{
			for (Enumeration<?> entries = zipFile.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String unZipName = entry.getName();
				if(unZipName.contains("qyvideo_backup.db")){
					is = zipFile.getInputStream(entry);
					File file = new File(targetFile);
					bis = new BufferedInputStream(is);
					fileOutputStream = new FileOutputStream(file);
					byte[] buffers = new byte[8 * 1024];
					int realLength = 0;
					// read returns -1 at the end of the entry, which ends the loop; with a
					// non-empty buffer it does not return 0.
					while ((realLength = bis.read(buffers)) > 0) {
						fileOutputStream.write(buffers, 0, realLength);
					}
				}
			}
			return true;
		}catch(Exception ex){
		}finally{
			try{
				if (is != null) {
					is.close();
				}
				if(bis != null){
					bis.close();
				}
				if(fileOutputStream!= null){
					fileOutputStream.close();
				}
			}catch(Exception e){}
		}
		return false;
	}
	/**
	 * Removes the old database in the database directory and the zip in files storage; the
	 * unpacked files/qyvideo.db that now holds the data is kept.
	 */
	private void dropDatabase(){
		try{
			String databaseFilePath = mContext.getDatabasePath("qyvideo.db").getPath();
			File databasefileName = new File(databaseFilePath);
			String cacheZipFilePath = mContext.getFileStreamPath("qyvideo.zip").getPath();
			File cacheZipFileName = new File(cacheZipFilePath);
			if(databasefileName.exists()){
				databasefileName.delete();
			}
			if(cacheZipFileName.exists()){
				cacheZipFileName.delete();
			}
		}catch(Exception ex){}
	}
	/**
	 * Cache-directory counterpart of dropDatabase, removing the cached database and zip.
	 */
	private void dropDatabase2ObjectTbl(){
		try{
			String cacheFilePath = mContext.getCacheDir().getPath()+"/"+"qyvideo.db";
			File cachefileName = new File(cacheFilePath);
			String cacheZipFilePath = mContext.getCacheDir().getPath() + "/" + "qyvideo.zip";
			File cacheZipFileName = new File(cacheZipFilePath);
			if(cachefileName.exists()){
				cachefileName.delete();
			}
			if(cacheZipFileName.exists()){
				cacheZipFileName.delete();
			}
		}catch(Exception ex){}
	}
	
	/**
	 * Storing the new version in preferences makes the next start see a non-zero count, so the
	 * unpack and transfer are not repeated.
	 */
	private void transformData(DBAdapter dbAdapter){
		if(dbAdapter.isOpen()){
			int dbVersion = dbAdapter.getDbVersion();//新版本
			int old_Version = DBAdapter.old_Version;//老版本
			SharedPreferencesFactory.setUpgradeMethodExecuteCount(mContext, dbVersion);
			DebugLog.log(LOG_CLASS_NAME, "dbVersion_old = " + dbVersion);
			String attachDatabasePath = mContext.getDatabasePath("qyvideo.db").getPath();
			File attachDatabaseName = new File(attachDatabasePath);
			if(attachDatabaseName.exists()){
				// The old file is attached only if it exists; if it is absent, the unpacked
				// database keeps just its bundled contents.
				String sql = "ATTACH '" + attachDatabasePath + "' AS '"+DATABASE_SIGN+"'";
				dbAdapter.getDB().execSQL(sql);
				// Example: old_Version 7 copies only download_tbl, while 4 or 10 copies all five
				// tables.
				if(old_Version < 10 && old_Version > 4){
					insertValue("download_tbl", dbAdapter.getDB());
				}else{
					insertTable(dbAdapter.getDB());
				}
			}
		}
	}
	private void transformDataForObjectTbl(DBAdapter dbAdapter){
		if(dbAdapter.isOpen()){
			dbAdapter.getDbVersion();
			int old_Version = DBAdapter.old_Version;//老版本
			// Covers the versions outside 5 to 9, the opposite of the range in transformData, and
			// attaches the cached copy instead of the database-directory file.
			if(old_Version >= 10 || old_Version <= 4){
				String cacheFilePath = mContext.getCacheDir().getPath()+"/"+"qyvideo.db";
				File attachFileName = new File(cacheFilePath);
				if(attachFileName.exists()){
					String sql = "ATTACH '" + cacheFilePath + "' AS '"+DATABASE_SIGN+"'";
					dbAdapter.getDB().execSQL(sql);
					insertTableForObjectTbl(dbAdapter.getDB());
				}
			}
		}
	}
	/**
	 * Each table is copied on its own, so a failure in one does not stop the rest.
	 */
	private void insertTable(SQLiteDatabase db){
		insertValue("favor_tbl", db);
		insertValue("download_tbl", db);
		insertValue("rc_tbl", db);
		insertValue("object_tbl", db);
		insertValue("user_tbl", db);
	}
	private void insertTableForObjectTbl(SQLiteDatabase db){
		// object_tbl is emptied first so the copy replaces its rows rather than adding to them.
		deleteValue("object_tbl", db);
		insertValue("object_tbl", db);
	}
	//从附加的老库导入表数据
	private void insertValue(String TableName, SQLiteDatabase db){
		try{
			// select * maps columns by position, so both tables need the same column count. An
			// SQLException, for example from a missing table, is ignored and no rows are copied
			// for that table.
			String sql = "insert into " + TableName + " select * from " + DATABASE_SIGN+"." + TableName;
			db.execSQL(sql);
		}catch(SQLException e){
		}
	}
	
	//清空表数据
	private void deleteValue(String TableName, SQLiteDatabase db){
		try{
			// With no where clause, every row is removed while the table itself stays.
			String sql = "delete from " + TableName;
			db.execSQL(sql);
		}catch(SQLException e){
		}
	}
    
    private void mergeDownloadValue(Context context, SQLiteDatabase db){
    	
    	DownloadMergeOperator.mergeOldDownload(context, db);
    }
	
}
