/*
 * Persists a few whole objects in object_tbl by Java serialization, one row per key, with keyCodes
 * giving each key name the fixed integer used as that row's id. The typed accessors only cast and
 * delegate to get and put, so a value must be stored with the type its getter casts to, or the
 * cast throws ClassCastException outside get's try. put writes through toBytes and replace; get
 * reads the blob back through Utility.byteArray2Object.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hessian._C;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.Utility;

import org.velreren.android.corejar.log.AppLog;

public class ObjectStore extends AppLog{
	private SqliteHelper db;
	
	/**
	 * Fixed row ids; changing a code leaves the row stored under the old id unreachable.
	 */
	private static Map<String,Integer> keyCodes=new HashMap<String,Integer>();
	static{
		keyCodes.put("CATEGORY_KEY", 1);
		keyCodes.put("PRELOAD_KEY", 2);
		keyCodes.put("SEARCH_HOT_KEY", 3);
		keyCodes.put("HELP_INFO_KEY", 4);
		keyCodes.put("HOT_WORK_KEY", 5);
		keyCodes.put("SEARCH_HOT_KEY_FOR_GAME", 6);
	}
	public ObjectStore(Context context){
		db = new SqliteHelper(context);
	}
	
	private static final String[] columns = new String[] {"id","blob", "create_time"};
	public static String createSql = new StringBuffer()
	.append("create table " + "object_tbl").append("(")
	.append(columns[0]).append(" integer primary key, ")
	.append(columns[1]).append(" blob, ")
	.append(columns[2]).append(" date);")
	.toString();

	@SuppressWarnings("unchecked")
	public List<_C> getCategoryInfo() {
		return (List<_C>) get("CATEGORY_KEY");
	}

	public int addAndUpdateCategoryInfo(List<_C> categorys) {
		return put("CATEGORY_KEY", categorys);
	}

	public String getPreLoadSort() {
		return (String) get("PRELOAD_KEY");
	}

	public int addAndUpdatePreLoadSort(String before) {
		return put("PRELOAD_KEY", before);
	}

	public Object getSearchHotKeys() {
		return get("SEARCH_HOT_KEY");
	}

	/**
	 * hotKeys must be Serializable, otherwise toBytes returns null and put returns -1.
	 */
	public int updateSearchHotKeys(Object hotKeys) {
		return put("SEARCH_HOT_KEY", hotKeys);
	}

	public String getHelpInfo() {
		return (String) get("HELP_INFO_KEY");
	}

	public int updateHelpInfo(String helpInfo) {
		return put("HELP_INFO_KEY", helpInfo);
	}

	@SuppressWarnings("unchecked")
	public Map<Integer, List<String>> getHotWordInfo() {
		return (Map<Integer, List<String>>) get("HOT_WORK_KEY");
	}

	public int addAndUpdateHotWordInfo(Map<Integer, List<String>> hotwords) {
		return put("HOT_WORK_KEY", hotwords);
	}

	/**
	 * The object stored under key (one row, id = its code), or null.
	 */
	private Object get(String key) {
		synchronized (SqliteHelper.lock) {
			Cursor c = null;
			try {
				db.openReadable();
				if (!db.isOpen()) {
					return null;
				}
				// For a key missing from keyCodes, String.valueOf gives "null", no row matches and
				// get returns null.
				c = db.getDatabase().query("object_tbl", new String[] { columns[1] }, columns[0] + "=?",
						new String[] { String.valueOf(keyCodes.get(key)) }, null, null, null);
				return c.moveToNext() ? Utility.byteArray2Object(c.getBlob(0)) : null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				db.closeCursor(c);
			}
		}
	}

	/**
	 * Replaces the row of key with the serialized object; returns its row id, or -1.
	 */
	private int put(String key, Object value) {
		// Serializing before the lock is taken means an unwritable value returns -1 without
		// touching the table.
		byte[] bytes = toBytes(value);
		if (bytes == null) {
			return -1;
		}
		synchronized (SqliteHelper.lock) {
			try {
				db.openWritable();
				if (!db.isOpen()) {
					return -1;
				}
				ContentValues values = new ContentValues();
				// replace removes any row with the same id before inserting, so each key holds at
				// most one row; since id is the integer primary key, a successful call returns the
				// key code itself.
				values.put(columns[0], keyCodes.get(key));
				values.put(columns[1], bytes);
				values.put(columns[2], System.currentTimeMillis());
				return (int) db.getDatabase().replace("object_tbl", null, values);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			} finally {
				db.closeCursor(null);
			}
		}
	}

	/**
	 * The serialized form of a Serializable object, which Utility.byteArray2Object reads back;
	 * null when it can't be written.
	 */
	public static byte[] toBytes(Object value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Closing the ObjectOutputStream flushes its buffered data into the byte array before
			// toByteArray reads it.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
