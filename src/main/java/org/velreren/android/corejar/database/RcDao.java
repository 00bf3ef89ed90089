/*
 * Stores play records in rc_tbl, one per user and album or per user and episode, and reads them
 * back newest first by addtime. saveAll takes SqliteHelper.lock, opens the helper once, runs
 * upsertRc for each record and closes at the end; upsertRc and trimRecords neither lock nor open,
 * so they need such a caller. loadAll trims old records before reading. The read paths use bound
 * arguments, while upsert and delete build where clauses with escapeQuotes.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.RC;
import org.velreren.basecore.utils.StringUtils;

public class RcDao extends AppLog{
	protected SqliteHelper db;
	protected static final String className = RcDao.class.getSimpleName();
	/**
	 * Positions used throughout: 1 tvId, 6 albumId, 8 addtime (the sort key), 15 userId, 19
	 * keyType, 20 update_time.
	 */
	public static final String[] columns = new String[] {"id","tvId","videoId","videoName","videoPlayTime", "videoDuration","albumId", "albumName", "addtime", "terminalId", "channelId", "nextVideoUrl",
		"allSet", "nextTvid", "isUpload", "userId", "imgUrl", "score", "focus", "keyType", "update_time","_pc","t_pc","sourceName", "tvYear", "videoOrder"};
	
	public static final String createSql = new StringBuffer()
	.append("create table " + "rc_tbl").append("(")
	.append(columns[0]).append(" integer primary key, ")
	.append(columns[1]).append(" text, ")
	.append(columns[2]).append(" text, ")
	.append(columns[3]).append(" text, ")
	.append(columns[4]).append(" long, ")
	.append(columns[5]).append(" long, ")
	.append(columns[6]).append(" text, ")
	.append(columns[7]).append(" text, ")
	.append(columns[8]).append(" long, ")
	.append(columns[9]).append(" integer, ")
	.append(columns[10]).append(" integer, ")	
	.append(columns[11]).append(" text, ")
	.append(columns[12]).append(" integer, ")
	.append(columns[13]).append(" integer, ")
	.append(columns[14]).append(" integer, ")
	.append(columns[15]).append(" text, ")
	.append(columns[16]).append(" text, ")
	.append(columns[17]).append(" text, ")
	.append(columns[18]).append(" text, ")
	.append(columns[19]).append(" integer, ")
	.append(columns[20]).append(" datetime, ")
	.append(columns[21]).append(" integer, ")
	.append(columns[22]).append(" integer,")
	.append(columns[23]).append(" text, ")
	.append(columns[24]).append(" text, ")
	.append(columns[25]).append(" text );")
	.toString();

	public RcDao(Context context){
		db = new SqliteHelper(context);
	}
	// Doubles single quotes so a value can sit inside an SQL string literal.
	private static String escapeQuotes(String value){
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Finds a record of the same user with the same albumId (isAlbum) or the same tvId, then
	 * updates it or inserts a new row; returns what the helper's update or insert gives, or -1
	 * when the helper is closed or an exception is thrown.
	 */
	private int upsertRc(RC rc, boolean isAlbum){
		Cursor c = null;
		try{
				if(!db.isOpen()){
					return -1;
				}
				String key = "";
				if(isAlbum){
					key = "" + columns[6] + " = '" + escapeQuotes(rc.albumId) + "'";
				}else{
					key = "" + columns[1] + " = '" + escapeQuotes(rc.tvId) + "'";
				}
				// The user condition is always added, so one album played by two users gives two
				// rows. Example: albumId a'1 and userId u give albumId = 'a''1' and userId = 'u'.
				String sql = key + " and " + columns[15] + " = '" + escapeQuotes(rc.userId) + "'";
				c = db.query(true, "rc_tbl", columns, sql, null, null, null, null , null);
				HashMap<String, Object> cv = toContentValues(rc);
				if(c != null && cv != null){
					if(c.moveToNext()){
						// The same where clause is reused, so every matching row gets the new
						// values.
						return db.update("rc_tbl", cv, sql, null);
					}
					return (int)db.insert("rc_tbl", cv);
				}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				// autoClose false keeps the helper open for the next record in saveAll's loop;
				// saveAll closes it after the last one.
				db.closeCursorOptionally(c,false);
			}
		}
		return -1;
	}
	/**
	 * Keeps the 120 newest records by addtime of one user, or of all users when userId is empty,
	 * and deletes each older one by its userId and tvId. Example: with 125 rows, positions 120 to
	 * 124 are deleted. The caller must hold the lock with the helper open.
	 */
	private void trimRecords(String userId){
		Cursor c = null;
		if(StringUtils.isEmpty(userId)){
			c = db.query(true, "rc_tbl", columns, "", null, null, null, columns[8]+" desc", null);
		}else{
			String sql = columns[15] + " = '" + escapeQuotes(userId) + "'";
			c = db.query(true, "rc_tbl", columns, sql, null, null, null, columns[8]+" desc", null);
		}
		List<RC> list = new ArrayList<RC>();
		if(c != null){
			while(c.moveToNext()){
				RC rc = new RC();
				rc = fromCursor(c);
				if(rc != null){
					list.add(rc);
				}
			}
			// keep only the 120 newest records
			if(!StringUtils.isEmptyList(list) && list.size() >= 120){
				for(int i = 120; i < list.size(); i++){
					RC rc = list.get(i);
					if(rc != null){
						deleteByUser(rc.userId, rc.tvId);
					}
				}
				
			}
			
		}
		if(c != null && !c.isClosed()){
			c.close();
		}
	}
	/**
	 * keyType 1 keys a record by episode (tvId), 0 and any other value by album. Returns the
	 * result for the last record only, or -1 for a null or empty list.
	 */
	public int saveAll(List<RC> list){
		int i = -1;
		if(list != null){
			synchronized(SqliteHelper.lock){
				db.openReadable();
				for(RC rc : list){
					switch (rc.keyType) {
					case 0:
						i =  upsertRc(rc, true);
						break;
					case 1:
						i =  upsertRc(rc, false);
						break;
					default:
						i =  upsertRc(rc, true);
						break;
					}
				}
				db.closeCursor(null);
			}
		}
		return i;		
	}
	
	/**
	 * Fills every column but id; update_time is always the current time formatted by dateFormat,
	 * never taken from rc.
	 */
	protected HashMap<String, Object> toContentValues(RC rc){
		HashMap<String, Object> cv = new HashMap<String, Object>();
		if (rc != null) {			
			cv.put(columns[1], rc.tvId);
			cv.put(columns[2], rc.videoId);
			cv.put(columns[3], rc.videoName);
			cv.put(columns[4], rc.videoPlayTime);	
			cv.put(columns[5], rc.videoDuration);
			cv.put(columns[6], rc.albumId);
			cv.put(columns[7], rc.albumName);
			cv.put(columns[8], rc.addtime);
			cv.put(columns[9], rc.terminalId);
			cv.put(columns[10], rc.channelId);
			cv.put(columns[11], rc.nextVideoUrl);
			cv.put(columns[12], rc.allSet);
			cv.put(columns[13], rc.nextTvid);
			cv.put(columns[14], rc.isUpload);
			cv.put(columns[15], rc.userId);
			cv.put(columns[16], rc._img);
			cv.put(columns[17], rc._sc);
			cv.put(columns[18], rc.tvfcs);
			cv.put(columns[19], rc.keyType);
			cv.put(columns[20], dateFormat.format(new Date()));
			cv.put(columns[21], rc._pc);
			cv.put(columns[22], rc.t_pc);	
			cv.put(columns[23], rc.sourceName);
			cv.put(columns[24], rc.tvYear);
			cv.put(columns[25], rc.videoOrder);
		}
		return cv;
	}
	
	/**
	 * Trims across all users before reading, so rows older than the newest 120 are removed first;
	 * on an exception the records read so far are returned.
	 */
	public List<RC> loadAll(){
		Cursor c = null;
		List<RC> list = new ArrayList<RC>();
		synchronized(SqliteHelper.lock){
			try{
				db.openWritable();
				if(!db.isOpen()){
					return list;
				}
				trimRecords("");
				// deleteByUser inside trimRecords may have closed the connection.
				db.openWritable();
				c = db.query(true, "rc_tbl", columns, "", null, null, null, columns[8]+" desc", null);
				if(c != null){
					while(c.moveToNext()){
						RC rc = new RC();
						rc = fromCursor(c);
						if(rc != null){
							list.add(rc);
						}
					}
				}
			}catch(Exception e){
				log("Exception::"+e.toString());
			}finally{
				if(db != null){
					db.closeCursor(c);
				}
			}
		}
		return list;
	}
	
	/**
	 * Looks each column up by name, so the cursor must include every listed column; update_time is
	 * not read back. Always returns a new RC, left empty when c is null.
	 */
	protected RC fromCursor(Cursor c) {
		RC rc = new RC();
		if (c != null) {
			rc.tvId = c.getString(c.getColumnIndex(columns[1]));
			rc.videoId = c.getString(c.getColumnIndex(columns[2]));
			rc.videoName = c.getString(c.getColumnIndex(columns[3]));
			rc.videoPlayTime = c.getLong(c.getColumnIndex(columns[4]));	
			rc.videoDuration = c.getLong(c.getColumnIndex(columns[5]));
			rc.albumId = c.getString(c.getColumnIndex(columns[6]));
			rc.albumName = c.getString(c.getColumnIndex(columns[7]));
			rc.addtime = c.getLong(c.getColumnIndex(columns[8]));
			rc.terminalId = c.getInt(c.getColumnIndex(columns[9]));
			rc.channelId = c.getInt(c.getColumnIndex(columns[10]));
			rc.nextVideoUrl = c.getString(c.getColumnIndex(columns[11]));
			rc.allSet = c.getInt(c.getColumnIndex(columns[12]));
			rc.nextTvid = c.getString(c.getColumnIndex(columns[13]));
			rc.isUpload = c.getInt(c.getColumnIndex(columns[14]));
			rc.userId = c.getString(c.getColumnIndex(columns[15]));
			rc._img = c.getString(c.getColumnIndex(columns[16]));
			rc._sc = c.getString(c.getColumnIndex(columns[17]));
			rc.tvfcs = c.getString(c.getColumnIndex(columns[18]));
			rc.keyType = c.getInt(c.getColumnIndex(columns[19]));
			rc._pc = c.getInt(c.getColumnIndex(columns[21]));	
			rc.t_pc = c.getInt(c.getColumnIndex(columns[22]));
			rc.sourceName = c.getString(c.getColumnIndex(columns[23]));
			rc.tvYear = c.getString(c.getColumnIndex(columns[24]));
			rc.videoOrder = c.getString(c.getColumnIndex(columns[25]));
		}
		return rc;
	}
	/**
	 * Deletes the user's rows, narrowed to one tvId when albumIds is not empty: the parameter is
	 * matched against the tvId column. A null userId goes through maskNull, so it matches the rows
	 * stored with an empty userId.
	 */
	public boolean deleteByUser(String userId, String albumIds){
		synchronized(SqliteHelper.lock){
			try{
				db.openReadable();
				if(!db.isOpen()){
					return false;
				}
				StringBuffer sb = new StringBuffer();
				userId = StringUtils.maskNull(userId);
				sb.append(columns[15]).append(" = '").append(StringUtils.isEmpty(userId) ? "" : escapeQuotes(userId)).append("'");
				if(!StringUtils.isEmptyStr(albumIds)){//删除全部数据
					sb.append(" and ").append(columns[1]).append(" = '").append(escapeQuotes(albumIds)).append("'");
				}
				return db.delete("rc_tbl", sb.toString());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(db != null){
					db.closeCursor(null);
				}
			}
			return false;
		}
	}

	/**
	 * The records of one user (userId; null for the anonymous ones stored with ""), newest first.
	 */
	public List<RC> getLocalRc(String userId){
		return read(columns[15] + " = ?", new String[]{StringUtils.maskNull(userId)}, null);
	}

	/**
	 * The newest record of an album for a user, or null.
	 */
	public RC getLocalRCByAlbumID(String albumId, String userId){
		// Limit "1" on top of addtime desc picks the newest record.
		List<RC> list = read(columns[6] + " = ? and " + columns[15] + " = ?", new String[]{albumId, StringUtils.maskNull(userId)}, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	private List<RC> read(String where, String[] args, String limit){
		List<RC> list = new ArrayList<RC>();
		synchronized(SqliteHelper.lock){
			Cursor c = null;
			try{
				db.openReadable();
				if(db.isOpen()){
					// limit null reads every matching row.
					c = db.getDatabase().query("rc_tbl", columns, where, args, null, null, columns[8] + " desc", limit);
					while(c.moveToNext()){
						list.add(fromCursor(c));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.closeCursor(c);
			}
		}
		return list;
	}

	/**
	 * Deletes the user's records of the given episodes; false when one delete failed.
	 */
	public boolean deleteRc(String userId, List<RC> list){
		// Starts true, so a null or empty list reports success; &= keeps looping after a failure,
		// so every record is still tried.
		boolean result = true;
		if(list != null){
			for(RC rc : list){
				if(rc != null && !StringUtils.isEmptyStr(rc.tvId)){
					result &= deleteByUser(userId, rc.tvId);
				}
			}
		}
		return result;
	}
}
