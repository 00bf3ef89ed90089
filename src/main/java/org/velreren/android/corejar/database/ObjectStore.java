package org.velreren.android.corejar.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.log.AppLog;

public class ObjectStore extends AppLog{
	private SqliteHelper db;
	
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
	
	/**
	 * Static fields initialize top to bottom, so this array must stay above createSql or createSql
	 * would read a null array. createSql uses indices 0 to 2.
	 */
	private static final String[] columns = new String[] {"id","blob", "create_time"};
	public static String createSql = new StringBuffer()
	.append("create table " + "object_tbl").append("(")
	.append(columns[0]).append(" integer primary key, ")
	.append(columns[1]).append(" blob, ")
	.append(columns[2]).append(" date);")
	.toString();
}
