/*
 * Moves download records from the legacy `download` table into `download_tbl`. For each old row,
 * mergeOldDownload works out size, progress and status from the files left in the disk cache
 * folder. A finished row needs an existing .mp4 file. For an unfinished row, getFileSizeFromXML
 * reads the total length and the position from a companion .xml file; mergeAndCutFile then
 * truncates the .mp4.tp file to that position, and the file is renamed to .mp4. All rows are read
 * first and the cursor is closed before any insert. An exception while reading ends the scan, but
 * rows collected so far are still inserted.
 */
package org.velreren.android.video.controllerlayer.database.merge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.oldcache.Utils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.database.DownloadDao;
import org.velreren.android.video.controllerlayer.offlinedownload.DownloadObjectFactory;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.SimpleUtils;
import org.xmlpull.v1.XmlPullParser;

public class DownloadMergeOperator {
	private static final String LOG_CLASS_NAME = "DownloadMergeOperator";
	public static final String TABLE_NAME = "download"; 
	private static final int DEFAULT_EPISODE = 1;

	// 获取老的下载数据
	public static void mergeOldDownload(Context context, SQLiteDatabase db) {
		// File paths are built as downloadDir + tvname + extension, with no separator added. An
		// empty cache path skips the whole merge.
		String downloadDir = Utils.getDiskCachePathNew(context, "");
		if(!StringUtils.isEmpty(downloadDir)){
			List<DownloadObject> dList = new ArrayList<DownloadObject>();
			Cursor cursor = null;
			String sql = "select _id, albumid, cid, tvid, tvname, url, createtime, finish, rate, path, state from " + TABLE_NAME + ";";
			try  {
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					while(cursor.moveToNext()){
						int _id = cursor.getInt(cursor.getColumnIndex("_id"));
						String albumId = cursor.getString(cursor.getColumnIndex("albumid"));
						// cid is read twice: here as an int with 0 as the toInt fallback, and
						// below as text with "" as the fallback. Both values go into the new
						// record.
						int cid = StringUtils.toInt(cursor.getString(cursor.getColumnIndex("cid")),0);
						String tvid = cursor.getString(cursor.getColumnIndex("tvid"));
						String tvname = cursor.getString(cursor.getColumnIndex("tvname"));
						String url = cursor.getString(cursor.getColumnIndex("url"));
						int createtime = cursor.getInt(cursor.getColumnIndex("createtime"));
						int finish = cursor.getInt(cursor.getColumnIndex("finish"));
						String rate = cursor.getString(cursor.getColumnIndex("rate"));
						String path = cursor.getString(cursor.getColumnIndex("path"));
						int state = cursor.getInt(cursor.getColumnIndex("state"));
						String cidText = StringUtils.toStr(cursor.getString(cursor.getColumnIndex("cid")),"");
						DebugLog.log(LOG_CLASS_NAME, "getOldDownload: <_id:" + _id +",albumId:" + albumId + ",tvid:" + tvid + ",tvname:" + tvname + ",url:" + url + ",createtime:" + createtime + ",finish:" + finish + ",rate:" + rate + ",path:" + path + ",state:" + state + ">");
						String fStr = downloadDir + tvname;
						long fileSize = 0 ;
						long currentPos = 0;
						// If the expected file is missing, the status stays DEFAULT with size and
						// position 0. The row is still migrated, just with no progress.
						DownloadStatus status = DownloadStatus.DEFAULT;

						if(finish == 1){
							File file = new File(fStr + ".mp4");
							if(file.exists()){
								fileSize = file.length();
								currentPos = fileSize;
								status = DownloadStatus.FINISHED;
							}
						}else{
							// The XML is read before checking for the .tp file. If the XML is
							// missing, this gives {0, 0}, so an existing .tp file is truncated to
							// zero length.
							long[] array = getFileSizeFromXML(fStr + ".xml");
							File file = new File(fStr + ".mp4" + ".tp");
							if(file.exists()){
								fileSize = array[0];
								currentPos = array[1];
								status = DownloadStatus.WAITING;
								// Truncation must happen before the rename, because it opens the
								// file by its old .tp path.
								mergeAndCutFile(file, currentPos);
								File newFile = new File(fStr + ".mp4");
								// The renameTo result is ignored, so the status is WAITING even if
								// the rename fails.
								file.renameTo(newFile);
							}
						}
						// Progress stays 0 when fileSize is 0, so calPercent is never called with
						// a zero total.
						float progress = 0;
						if(fileSize > 0){
						    String progressStr = String.valueOf(SimpleUtils.calPercent(currentPos, fileSize));
						    progressStr =  StringUtils.calXB(progressStr);
							progress = StringUtils.toFloat(progressStr,0.0f);
						}
						DownloadObject dObj = DownloadObjectFactory.createDownLoadObject("", downloadDir, 0, status, albumId, tvid, "", tvname, url, 1, "", fileSize, progress, cid, cidText);
						dList.add(dObj);

					}
				}
			} catch (Exception e)  {  
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}   
			} 
			// Each record is inserted on its own. The returned row id, or -1, is only logged.
			int len = dList.size();
			for(int i = 0; i < len; i++){
				DownloadObject dObj = dList.get(i);
				int r = addDownloadRecordByOne(db, dObj);
				DebugLog.log(LOG_CLASS_NAME, "save r: " + r + ",dObj:" + dObj);
			}
		}
	}

	/**
	 * Opens the file in "rwd" mode and sets its length, which drops any bytes past length. Errors
	 * from opening or resizing are swallowed; errors on close are printed.
	 */
	private static void mergeAndCutFile(File file, long length) {
		RandomAccessFile randomFile = null;
		try {
			randomFile = new RandomAccessFile(file, "rwd");
			randomFile.setLength(length);
		}
		catch (Exception e) {
			// truncation failure is ignored
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
		}
	}

	/**
	 * Converts the object with DownloadDao.toContentValues and inserts it into download_tbl.
	 * Returns the new row id cast to int. It returns -1 for a null object, on an exception, or
	 * when insert itself reports failure.
	 */
	private static int addDownloadRecordByOne(SQLiteDatabase db,
			DownloadObject dObj) {
		int i = -1;
		if (dObj != null) {
			try {
				ContentValues cv = DownloadDao.toContentValues(dObj);
				i = (int) db.insert("download_tbl", null,cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * Returns {length attribute of a block tag, currentPosition attribute of a piece tag}. A later
	 * tag of the same name overrides an earlier one. A missing file gives {0, 0}. A parse error or
	 * a missing or non-numeric attribute stops parsing and returns the values read so far.
	 */
	private static long[] getFileSizeFromXML(String xmlpath) {
		File file = new File(xmlpath);
		if (!file.exists()){
			long[] emptySizes = new long[2];
			return emptySizes;
		}
		XmlPullParser xmlPullParser;
		String string;
		long filelength = 0;
		long filepieceposition = 0;
		FileInputStream fileInputStream = null;
		try {
			xmlPullParser = Xml.newPullParser();
			fileInputStream = new FileInputStream(xmlpath);
			xmlPullParser.setInput(fileInputStream,"UTF-8");
			// The loop walks parser events from the current one up to END_DOCUMENT. getName is
			// only checked on START_TAG events.
			for (int i = xmlPullParser.getEventType();	i != XmlPullParser.END_DOCUMENT;i = xmlPullParser.next()){
				string = xmlPullParser.getName();
				if (i == XmlPullParser.START_TAG){
					if ("block".equals(string))
						filelength = Long.valueOf(xmlPullParser.getAttributeValue("","length"));
					if ("piece".equals(string)){
						filepieceposition = Long.valueOf(xmlPullParser.getAttributeValue("","currentPosition"));
					}
				}
			} 
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if(fileInputStream != null){
				 try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			 }
		}
		long[] sizes = new long[2];
		sizes[0] = filelength;
		sizes[1] = filepieceposition;
		return sizes;
	}

}
