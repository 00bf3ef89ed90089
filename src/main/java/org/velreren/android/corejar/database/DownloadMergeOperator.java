/*
 * Copies download records from a legacy download table into download_tbl during a schema upgrade,
 * checking the cache directory for each record's media file. For each legacy row it builds a
 * DownloadObject whose status, size and percent come from files named after the episode name. A
 * finished row counts only if its .mp4 exists. An unfinished row is revived only if its .tp
 * partial file exists, using sizes read from a progress XML file. All rows are read first and
 * inserted only after the cursor is closed.
 */
package org.velreren.android.corejar.database;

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

import org.velreren.android.corejar.imagecache.BitmapUtils;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject.DisplayType;
import org.velreren.android.corejar.model.DownloadObject.PausedReason;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.SimpleUtils;
import org.velreren.basecore.utils.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class DownloadMergeOperator {

  /**
   * Returns the new row id as an int, or -1 when the object is null or the insert throws;
   * db.insert itself also returns -1 on failure.
   */
  private static int insertDownload(SQLiteDatabase db, DownloadObject downloadObject) {
    int rowIndex = -1;
    if (downloadObject != null) {
      try {
        rowIndex = (int) db.insert("download_tbl", null, DownloadDao.toContentValues(downloadObject));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return rowIndex;
  }

  public static void mergeOldDownloads(Context ctx, SQLiteDatabase db) {
    // Media files are found by joining this directory with each stored episode name, so an empty
    // directory path ends the merge with nothing written.
    String cacheDir = BitmapUtils.getCacheDir(ctx, "");
    if (StringUtils.isEmpty(cacheDir)) {
      return;
    }
    List<DownloadObject> downloadObjects = new ArrayList<DownloadObject>();
    Cursor cursor = null;
    try {
      // Reads the legacy download table, not download_tbl. If that table is missing, the query
      // throws, the exception is caught below, and the list stays empty.
      String sql_select_download_tbl = "select _id, albumid, cid, tvid, tvname, url, createtime, finish, rate, path, state from download;";
      cursor = db.rawQuery(sql_select_download_tbl, null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          int id = cursor.getInt(cursor.getColumnIndex("_id"));
          String albumid_db = cursor.getString(cursor.getColumnIndex("albumid"));
          int cid_db = StringUtils.toInt(cursor.getString(cursor.getColumnIndex("cid")), 0);
          String tvid_db = cursor.getString(cursor.getColumnIndex("tvid"));
          String tvname_db = cursor.getString(cursor.getColumnIndex("tvname"));
          String url_db = cursor.getString(cursor.getColumnIndex("url"));
          int createtime_db = cursor.getInt(cursor.getColumnIndex("createtime"));
          int finish_db = cursor.getInt(cursor.getColumnIndex("finish"));
          String rate_db = cursor.getString(cursor.getColumnIndex("rate"));
          String path_db = cursor.getString(cursor.getColumnIndex("path"));
          int state_db = cursor.getInt(cursor.getColumnIndex("state"));
          String imgUrl_db = StringUtils.toStr(cursor.getString(cursor.getColumnIndex("cid")), "");
          AppLog.a("DownloadMergeOperator", "getOldDownload: <_id:" + id + ",albumId:" + albumid_db + ",tvid:" + tvid_db + ",tvname:"
              + tvname_db + ",url:" + url_db + ",createtime:" + createtime_db + ",finish:" + finish_db + ",rate:" + rate_db + ",path:"
              + path_db + ",state:" + state_db + ">");

          // For a name of ep1, this gives cacheDir + ep1.mp4 for the finished file, ep1.mp4.tp for
          // a partial one and ep1.xml for its progress.
          String obtainPath = cacheDir + tvname_db;
          long progress = 0;
          long fileLength = 0;
          //下载状态
          DownloadStatus status = DownloadStatus.DEFAULT;

          // A finished row whose file is gone keeps DEFAULT status and zero sizes, but it is still
          // inserted.
          if (finish_db == 1) {
            //finished
            File mp4File = new File(obtainPath + ".mp4");
            if (mp4File.exists()) {
              status = DownloadStatus.FINISHED;
              fileLength = mp4File.length();
              progress = fileLength;
            }
          } else {
            // pp[0] is the total length and pp[1] the downloaded position; both are 0 when the XML
            // file is missing or cannot be parsed.
            long[] pp = readPieceProgress(obtainPath + ".xml");
            File tpFile = new File(obtainPath + ".mp4" + ".tp");
            if (tpFile.exists()) {
              status = DownloadStatus.WAITING;
              progress = pp[1];
              fileLength = pp[0];
              // try to reallocate space
              preallocateFile(tpFile, progress);
              tpFile.renameTo(new File(obtainPath + ".mp4"));
            }
          }

          float percent = 0;
          // Skips the percent calculation when the length is zero, so records without file data
          // stay at 0 percent.
          if (fileLength > 0) {
            percent = StringUtils.toFloat(StringUtils.calXB(SimpleUtils.calPercent(progress, fileLength)), 0);
          }

          DownloadObject dObj = DownloadObjectFactory.create(
              "", //ss
              cacheDir,//filePath,
              0, //_id,
              status,//status,
              albumid_db,
              tvid_db,
              "", //album name
              tvname_db,
              "", //sc
              url_db,
              1, //segid
              "", //dlm
              fileLength,//totalBytes,
              percent,//p,
              cid_db, //cid,
              imgUrl_db,//imgUrl,
              32, //maxSpeed,
              PausedReason.MANUALLY,//pausedReason,
              false,//isDownloadPlay,
              DisplayType.SINGLE_EPISODE,//DisplayType,
              null,//f4vSections,
              null, //downloadTime
              ""); //vid
          // An exception on any row ends this loop, but the objects built before it are still
          // inserted below.
          downloadObjects.add(dObj);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    int len = downloadObjects.size();
    // Each insert stands alone: a failed one logs r as -1 and the remaining objects are still
    // inserted.
    for (int i = 0; i < len; i++) {
      DownloadObject dObj = downloadObjects.get(i);
      int r = insertDownload(db, dObj);
      AppLog.a("DownloadMergeOperator", "save r: " + r + ",dObj:" + dObj);
    }

  }

  /**
   * Mode rwd writes content changes to the device synchronously. Any error while opening or
   * resizing the file is silently ignored.
   */
  private static void preallocateFile(File file, long rests) {
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(file, "rwd");
      raf.setLength(rests);
    } catch (Exception e) {
    } finally {
      if (raf != null) {
        try {
          raf.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Scans the whole document and keeps the last value seen for each tag, so a later block or piece
   * overrides an earlier one. A missing attribute or a malformed number throws, which stops the
   * scan and returns whatever was read before it.
   */
  private static long[] readPieceProgress(String filePath) {
    long progress1 = 0;
    long progress2 = 0;
    File f = new File(filePath);
    if (!f.exists()) {
      return new long[] { progress1, progress2 };
    }
    FileInputStream xmlFile = null;
    try {
      XmlPullParser parser = Xml.newPullParser();
      xmlFile = new FileInputStream(filePath);
      parser.setInput(xmlFile, "UTF-8");
      int eventType = parser.getEventType();
      String startTag = null;
      while (eventType != XmlPullParser.END_DOCUMENT) {
        // getName returns null for events that are not tags, so the name only matters on
        // START_TAG.
        startTag = parser.getName();
        if (eventType == XmlPullParser.START_TAG) {
          if ("block".equals(startTag)) {
            progress1 = Long.valueOf(parser.getAttributeValue("", "length"));
          }
          if ("piece".equals(startTag)) {
            progress2 = Long.valueOf(parser.getAttributeValue("", "currentPosition"));
          }
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // close
      if (xmlFile != null) {
        try {
          xmlFile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return new long[] { progress1, progress2 };
  }

}
