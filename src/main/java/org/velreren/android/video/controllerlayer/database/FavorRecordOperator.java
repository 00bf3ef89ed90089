/*
 * Stores the app's favourite records in the SQLite table favor_tbl and reads them back as
 * FavorObject lists. Every read or write runs under the shared DBAdapter.lockObj monitor and
 * follows the same steps: open the adapter, query or change rows, then release the cursor in
 * finally. Rows move between the database and FavorObject through cursor2Favor and favor2HashMap.
 * Each list read sorts by id descending, and deleteMore then trims both the list and the table to
 * the newest MAX_FAVOR rows; getFavors(String) first purges rows whose add_time is missing. Write
 * and delete methods return ERROR or false when the adapter cannot be opened.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.database.adapter.DBAdapter;

public class FavorRecordOperator
{
	/**
	 * Cap on stored favourites; deleteMore removes any row past this many in a list sorted newest
	 * first.
	 */
	public final static int MAX_FAVOR = 20;
	public final static String TABLE_NAME = "favor_tbl";
	/**
	 * Returned by saveOrUpdate for a null input, an unopened adapter, a null cursor or an
	 * exception.
	 */
	protected final static int ERROR = -1;
	/**
	 * Each index in this array is a fixed column used throughout the class (0 id, 1 _id, 7 tv_id,
	 * 9 status, 13 add_time), so reordering entries changes which column every query, filter and
	 * mapping touches.
	 */
	public final static String[] TABLE_COLUMNS =
	{
			"id","_id", "a_t", "a_cid", "a_tvfcs", "a_ps", "_img",
			"tv_id", "user", "status", "chase_ps", "_pc", "t_pc", "add_time", "v2_img"
		};
	/**
	 * Column 0 is the integer primary key, so SQLite assigns it when an insert leaves it out;
	 * add_time is declared text, which is why cursor2Favor parses it back to a long.
	 */
	public final static String CREATE_TABLE_SQL = new StringBuffer()
											 		.append("create table ").append(TABLE_NAME).append("(")
											 		.append(TABLE_COLUMNS[0]).append(" integer primary key, ")/*0: id*/
											 		.append(TABLE_COLUMNS[1]).append(" text, ")/*1: _id*/
											 		.append(TABLE_COLUMNS[2]).append(" text, ")/*2: a_t*/
											 		.append(TABLE_COLUMNS[3]).append(" integer, ")/*3: a_cid*/
											 		.append(TABLE_COLUMNS[4]).append(" text, ")/*4: a_tvfcs*/
											 		.append(TABLE_COLUMNS[5]).append(" integer, ")/*5: a_ps*/
											 		.append(TABLE_COLUMNS[6]).append(" text, ")/*6: _img*/
											 		.append(TABLE_COLUMNS[7]).append(" text, ")/*7: tv_id*/
											 		.append(TABLE_COLUMNS[8]).append(" text, ")/*8: user*/
											 		.append(TABLE_COLUMNS[9]).append(" integer, ")/*9: status*/
											 		.append(TABLE_COLUMNS[10]).append(" integer, ")/*10: chase_ps*/
											 		.append(TABLE_COLUMNS[11]).append(" integer, ")/*11: _pc*/
											 		.append(TABLE_COLUMNS[12]).append(" integer, ")/*12: t_pc*/
											 		.append(TABLE_COLUMNS[13]).append(" text, ")/*13: add_time*/
											 		.append(TABLE_COLUMNS[14]).append(" text);")/*14: v2_img*/
											 		.toString();
	 /**
	  * @Fields TAG : log tag
	  */
	protected final String TAG = getClass().getSimpleName();
	
	/**
	 * Shared by all methods of one operator; callers must hold DBAdapter.lockObj while opening,
	 * using and releasing it.
	 */
	protected DBAdapter appAdapter = null;

	public FavorRecordOperator(Context context)
	{
		appAdapter = new DBAdapter(context);
	}
	
	/**
	 * get favor list from favor_tbl by status
	 * @param status
	 * @return
	 */
	public List<FavorObject> getFavorsByStatus(final int status){
		// Same pattern as the other readers: returns null if an exception is caught, an empty list
		// if the adapter is not open or the cursor is null, and otherwise the matching rows
		// trimmed to MAX_FAVOR.
		synchronized (DBAdapter.lockObj) 
		{
			Cursor mCursor = null;
			List<FavorObject> mFavorList = null;
			try 
			{
				mFavorList = new ArrayList<FavorObject>();
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) 
				{
					// status is an int, so it is appended unquoted with no escaping needed.
					String whereCondition= TABLE_COLUMNS[9] + " = " + status;
					mCursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, whereCondition, null, null, null, TABLE_COLUMNS[0] + " desc", null);
					if (mCursor != null) 
					{
						while (mCursor.moveToNext()) 
						{
							FavorObject fObj = cursor2Favor(mCursor);
							if (fObj != null) 
							{
								mFavorList.add(fObj);
							}
						}
						// Rows come back in id-descending order, so trimming the tail drops the
						// oldest favourites; with 23 rows, indexes 22, 21 and 20 are deleted and
						// 20 remain.
						deleteMore(mFavorList);
						return mFavorList;
					}
				}
			}
			catch (Exception e)
			{
				DebugLog.log("Exception::", e.toString());
				return null;
			}
			finally 
			{
				if (appAdapter != null) 
				{
					appAdapter.release(mCursor);
				}
			}
			return mFavorList;
		}
	}
	
	/**
	 * get favor list from favor_tbl
	 * @param album_id
	 * @return
	 */
	public List<FavorObject> getFavors(String album_id) 
	{
		synchronized (DBAdapter.lockObj) 
		{
			Cursor mCursor = null;
			List<FavorObject> mFavorList = null;
			try 
			{
				mFavorList = new ArrayList<FavorObject>();
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) 
				{
					String whereCondition = null;
					// When StringUtils.inputIsDefault accepts album_id, whereCondition stays null
					// and every row in the table is read.
					if (!StringUtils.inputIsDefault(album_id)) 
					{
						whereCondition = TABLE_COLUMNS[1] + " = " + sqlValue(album_id);
					}
					mCursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, whereCondition, null, null, null,  TABLE_COLUMNS[0] + " desc", null);
					if (mCursor != null) 
					{
						while (mCursor.moveToNext()) 
						{
							FavorObject fObj = cursor2Favor(mCursor);
							if (fObj != null) 
							{
								mFavorList.add(fObj);
							}
						}
						// Purging rows without add_time runs before trimming, so only dated rows
						// count toward MAX_FAVOR; Java monitors are reentrant, so the delete it
						// triggers can take lockObj again while this method still holds it.
						deleteOldInfo(mFavorList);
						deleteMore(mFavorList);
						return mFavorList;
					}
				}
			} 
			catch (Exception e)
			{
				DebugLog.log("Exception::", e.toString());
				return null;
			}
			finally 
			{
				if (appAdapter != null) 
				{
					appAdapter.release(mCursor);
				}
			}
			return mFavorList;
		}
	}
	
	
	/**
	 * delete records that have no add_time
	 * @param mFavorList
	 */
	private void deleteOldInfo(List<FavorObject> mFavorList) 
	{
		if (StringUtils.isEmptyList(mFavorList))
		{
			return;
		}
		for (int i = mFavorList.size() - 1; i >= 0; i--) 
		{
			FavorObject fObj = mFavorList.get(i);
			if (fObj != null && fObj.add_time == -1) 
			{
				deleteFavorByAlbumId(fObj._id);
				mFavorList.remove(i);
			}
		}
	}

	/**
	 * get favor from favor_tbl by album_id and tv_id
	 * @param album_id 
	 * @param tv_id 
	 * @return
	 */
	public List<FavorObject> getFavors(String album_id, String tv_id) 
	{
		synchronized (DBAdapter.lockObj) 
		{
			Cursor mCursor = null;
			List<FavorObject> mFavorList = null;
			try 
			{
				mFavorList = new ArrayList<FavorObject>();
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) 
				{
					String whereCondition = null;
					// Both ids must pass the check; if either is default, no filter is applied and
					// every row is returned.
					if (!StringUtils.inputIsDefault(album_id) && !StringUtils.inputIsDefault(tv_id)) 
					{
						whereCondition = new StringBuffer()
										 .append(TABLE_COLUMNS[1]).append(" = ").append(sqlValue(album_id)).append(" and ")
										 .append(TABLE_COLUMNS[7]).append(" = ").append(sqlValue(tv_id))
										 .toString();
					}
					mCursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, whereCondition, null, null, null, TABLE_COLUMNS[0] + " desc", null);
					if (mCursor != null)
					{
						while (mCursor.moveToNext())
						{
							FavorObject fObj = cursor2Favor(mCursor);
							if (fObj != null) 
							{
								mFavorList.add(fObj);
							}
						}
						deleteMore(mFavorList);
						return mFavorList;
					}
				}
			} 
			catch (Exception e)
			{
				DebugLog.log("Exception::", e.toString());
				return null;
			}
			finally 
			{
				if (appAdapter != null) 
				{
					appAdapter.release(mCursor);
				}
			}
			return mFavorList;
		}
	}
	
	/**
	 * save or update favor information to favor_tbl
	 * @param mFavor 
	 * @return
	 */
	public int saveOrUpdate(FavorObject mFavor) 
	{
		if (mFavor == null) 
		{
			return ERROR;
		}
		synchronized (DBAdapter.lockObj) 
		{
			Cursor mCursor = null;
			int index = ERROR;
			try
			{
				appAdapter.openWithWriteMethod();
				if (!appAdapter.isOpen()) 
				{
					return index;
				}
				// Category ids 6 and 14 identify a record by album _id plus tv_id, so several rows
				// per album can coexist; any other category is identified by _id alone, and the
				// update below must use the same key as this lookup.
				if (mFavor.a_cid == 6 || mFavor.a_cid == 14) 
				{
					mCursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, 
							new StringBuffer()
							.append(TABLE_COLUMNS[1]).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(mFavor._id)))
							.append(" and ")
							.append(TABLE_COLUMNS[7]).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(mFavor.tv_id)))
							.toString()
							, null, null, null, null, null);
				}
				else 
				{
					mCursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, 
							new StringBuffer()
							.append(TABLE_COLUMNS[1]).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(mFavor._id)))
							.toString()
							, null, null, null, null, null);
				}
				HashMap<String, Object> mHashMap = favor2HashMap(mFavor);
				// favor2HashMap only returns null for a null object, which was already rejected,
				// so in practice this exits only when the query gave no cursor.
				if (mCursor == null || mHashMap == null) 
				{
					return index;
				}
				// One matching row is enough to choose update; otherwise the record is inserted
				// and index takes the insert result cast to int.
				if (mCursor.moveToNext()) 
				{// update
					if (mFavor.a_cid == 6 || mFavor.a_cid == 14) 
					{
						index = appAdapter.update(TABLE_NAME, mHashMap, 
								TABLE_COLUMNS[1] + "=" + sqlValue(mFavor._id) + " and " + TABLE_COLUMNS[7] + "=" + sqlValue(mFavor.tv_id), null);
					}
					else 
					{
						index = appAdapter.update(TABLE_NAME, mHashMap, 
								TABLE_COLUMNS[1] + "=" + sqlValue(mFavor._id), null);
					}
				} 
				else 
				{// insert
					// Keeps the primary key out of the insert so SQLite assigns the next id, which
					// places the new row first in the id-descending lists.
					mHashMap.remove(TABLE_COLUMNS[0]);
					index = (int) appAdapter.insert(TABLE_NAME, mHashMap);
				}
			} 
			catch (Exception e)
			{
				DebugLog.log("Exception::", e.toString());
			} 
			finally 
			{
				if (appAdapter != null) 
				{
					appAdapter.release(mCursor);
				}
			}
			return index;
		}
	}
	
	/**
	 * delete the records beyond MAX_FAVOR
	 * @param mFavorList
	 */
	public void deleteMore(List<FavorObject> mFavorList)
	{
		if (StringUtils.isEmptyList(mFavorList) || mFavorList.size() <= MAX_FAVOR) 
		{
			return;
		}
		for (int i = mFavorList.size() - 1; i >= MAX_FAVOR; i--) 
		{
			FavorObject fObj = mFavorList.get(i);
			if (fObj != null) 
			{
				appAdapter.getDB().delete(TABLE_NAME, TABLE_COLUMNS[0] + " = ?", new String[] { String.valueOf(fObj.id) });
				mFavorList.remove(i);
			}
		}
	}
	
	/**
	 * delete favor from favor_tbl by _id
	 * @return
	 */
	public boolean deleteFavorByFObj(List<FavorObject> mRemoveList) 
	{
		if (!StringUtils.isEmptyList(mRemoveList)) 
		{
			// Builds one OR-joined condition so all ids are removed in a single delete, for
			// example _id='a' OR _id='b'.
			StringBuffer mSB = new StringBuffer();
			int size = mRemoveList.size();
			for (int i = 0; i < size; i++) 
			{
				FavorObject fObj = mRemoveList.get(i);
				// Null entries are skipped.
				if (fObj == null) 
				{
					continue;
				}
				mSB.append(TABLE_COLUMNS[1]).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(fObj._id)));
				if (i != size - 1) 
				{
					mSB.append(" OR ");
				}
			}
			String whereCondition = mSB.toString();
			return deleteFavorByWhereCondition(whereCondition);
		}
		return false;
	}
	
	/**
	 * delete favor from favor_tbl by _id
	 * @param mRemoveList
	 * @return
	 */
	public boolean deleteFavorByAlbumId(List<String> mRemoveList) 
	{
		if (!StringUtils.isEmptyList(mRemoveList)) 
		{
			StringBuffer mSB = new StringBuffer();
			int size = mRemoveList.size();
			for (int i = 0; i < size; i++) 
			{
				// Each entry is passed through String.valueOf, so a null element becomes the
				// literal text 'null' and not SQL NULL.
				mSB.append(TABLE_COLUMNS[1]).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(mRemoveList.get(i))));
				if (i != size - 1) 
				{
					mSB.append(" OR ");
				}
			}
			String whereCondition = mSB.toString();
			return deleteFavorByWhereCondition(whereCondition);
		}
		return false;
	}
	
	/**
	 * delete favor from favor_tbl by _id
	 * @param album_id
	 * @return
	 */
	public boolean deleteFavorByAlbumId(String album_id) 
	{
		// Deletes every row with this album id, whatever its tv_id.
		String whereCondition = new StringBuffer()
								.append(TABLE_COLUMNS[1]).append(" = ")
								.append(sqlValue(album_id))
								.toString();
		return deleteFavorByWhereCondition(whereCondition);
	}
	
	/**
	 * delete favor from favor_tbl by album_id and tv_id
	 * @param album_id 
	 * @param tv_id 
	 * @return
	 */
	public boolean deleteFavorByAlbumId(String album_id, String tv_id)
	{
		String whereCondition = new StringBuffer()
								.append(TABLE_COLUMNS[1]).append(" = ").append(sqlValue(album_id)).append(" and ")
								.append(TABLE_COLUMNS[7]).append("=").append(sqlValue(tv_id))
								.toString();
		return deleteFavorByWhereCondition(whereCondition);
	}

	/**
	 * quote a value as an SQL string literal, or SQL null when absent
	 * @param value
	 * @return
	 */
	private static String sqlValue(String value)
	{
		// sqlEscapeString wraps the value in single quotes and doubles inner quotes, so ab'c
		// becomes 'ab''c'; a null value yields the bare keyword null.
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}


	/**
	 * delete favor from favor_tbl by WHERE clause
	 * @param whereCondition
	 * @return
	 */
	protected boolean deleteFavorByWhereCondition(String whereCondition)
	{
		boolean result = false;
		// An empty condition is refused here, so this method never issues an unfiltered delete
		// that would clear the table.
		if(!StringUtils.isEmpty(whereCondition))
		{
			synchronized (DBAdapter.lockObj) 
			{
				try
				{
					appAdapter.openWithWriteMethod();
					if (!appAdapter.isOpen()) 
					{
						return result;
					}
					// result is whatever the adapter's delete reports; it stays false when the
					// adapter is not open or an exception is caught.
					result = appAdapter.delete(TABLE_NAME, whereCondition);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finally 
				{
					if (appAdapter != null) 
					{
						appAdapter.release(null);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * transform cursor to favor object
	 * @param mCursor
	 * @return
	 */
	protected FavorObject cursor2Favor(Cursor mCursor)
	{
		FavorObject fObj = null;
		if (mCursor != null) 
		{
			fObj = new FavorObject();
			fObj.id = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[0]));
			fObj._id = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[1]));
			fObj.a_t = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[2]));
			fObj.a_cid = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[3]));
			fObj.a_tvfcs = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[4]));
			fObj.a_ps = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[5]));
			fObj._img = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[6]));
			fObj.tv_id = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[7]));
			fObj.user = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[8]));
			fObj.status = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[9]));
			fObj.chase_ps = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[10]));
			fObj._pc = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[11]));
			fObj.t_pc = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[12]));
			// add_time is stored as text; a missing value becomes -1, which deleteOldInfo treats
			// as undated, and non-numeric text makes Long.parseLong throw, which the calling
			// reader catches and turns into a null result.
			if (mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[13])) != null) 
			{
				fObj.add_time = Long.parseLong(mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[13])));
			}
			else
			{
				fObj.add_time = -1;
			}
			// A missing v2_img becomes an empty string, so readers of this field never see null
			// from this mapping.
			if (mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[14])) != null) 
			{
				fObj.v2_img = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[14]));
			}
			else
			{
				fObj.v2_img = "";
			}
		}
		return fObj;
	}
	
	/**
	 * transform record object to hashmap 
	 * @param fObj
	 * @return
	 */
	protected HashMap<String, Object> favor2HashMap(FavorObject fObj)
	{
		HashMap<String, Object> mHashMap = null;
		if (fObj != null) 
		{
			mHashMap = new HashMap<String, Object>();
			mHashMap.put(TABLE_COLUMNS[1], fObj._id);
			mHashMap.put(TABLE_COLUMNS[2], fObj.a_t);
			mHashMap.put(TABLE_COLUMNS[3], fObj.a_cid);
			mHashMap.put(TABLE_COLUMNS[4], fObj.a_tvfcs);
			mHashMap.put(TABLE_COLUMNS[5], fObj.a_ps);
			mHashMap.put(TABLE_COLUMNS[6], fObj._img);
			mHashMap.put(TABLE_COLUMNS[7], fObj.tv_id);
			mHashMap.put(TABLE_COLUMNS[8], fObj.user);
			mHashMap.put(TABLE_COLUMNS[9], fObj.status);
			mHashMap.put(TABLE_COLUMNS[10], fObj.chase_ps);
			mHashMap.put(TABLE_COLUMNS[11], fObj._pc);
			mHashMap.put(TABLE_COLUMNS[12], fObj.t_pc);
			mHashMap.put(TABLE_COLUMNS[13], fObj.add_time);
			mHashMap.put(TABLE_COLUMNS[14], fObj.v2_img);
		}
		return mHashMap;
	}
}
