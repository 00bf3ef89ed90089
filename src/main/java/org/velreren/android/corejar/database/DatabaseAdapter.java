/*
 * Wraps one SQLiteDatabase obtained through a BaseDbHelper and offers update, insert, query and
 * delete, which build SQL text by hand and report failure through return codes, false or null
 * rather than exceptions. The connection is lazy: the constructors only create the helper, and the
 * database field stays null until open runs or isOpen finds it null and opens it writable. Every
 * data method first checks that database is non-null and open, so callers should call isOpen (or
 * open) before use and close afterwards. The transaction helpers forward to the same connection
 * and do nothing while it is null.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

public class DatabaseAdapter {

	/**
	 * Created in each constructor with this adapter and the context; open is the only place that
	 * draws a connection from it.
	 */
	private BaseDbHelper helper;

	/**
	 * Null until open succeeds, and set back to null when opening throws; every data method tests
	 * it before use.
	 */
	private SQLiteDatabase database;
	
	Context context;

	public DatabaseAdapter(Context context){
		this.context = context;
		AppLog.log("DBAdapter", "初始化DataBase目录数据库helper ");
		helper = new BaseDbHelper(this, this.context, "qyvideo.db", null, 36);
	}
	
	public DatabaseAdapter(Context context, String path){
		this.context = context;
		AppLog.log("DBAdapter", "初始化数据库helper: path = " + path);
		helper = new BaseDbHelper(this, this.context, path, null, 36);
	}
	
	public static boolean enabled = true;
	
	public static final Object lock = new Object();
	public static int counter = 0;
	
	/**
	 * Appends the keyword and clause only when TextUtils sees a non-empty clause. For example ("
	 * LIMIT ", "10") adds " LIMIT 10", while (" LIMIT ", null) adds nothing, so an absent clause
	 * drops its keyword too.
	 */
	private static void appendClause(StringBuilder s,
            String name, String clause) {
        if (!TextUtils.isEmpty(clause)) {
            StringUtils.isEmpty(clause);
            s.append(name);
            s.append(clause);
        }
    }
	
	/**
	 * Joins the names with ", " and always ends with a space so "FROM " can follow directly;
	 * {"id","name"} gives "id, name ". A null array throws, which is why query sends null or empty
	 * arrays to "* " instead.
	 */
	public static void appendColumns(StringBuilder s, String[] columns) {
        int n = columns.length;
        for (int i = 0; i < n; i++) {
            String column = columns[i];
            if (column != null) {
                if (i > 0) {
                    s.append(", ");
                }
                s.append(column);
            }
        }
        s.append(' ');
    }
	
	/**
	 * 更新记录
	 * @param table 表名
	 * @param values 字段和值
	 * @param whereClause where条件语句
	 * @param whereArgs where条件语句的值
	 * @return  -1:数据库连接失败    -2:参数错误或执行失败   1:成功
	 */
	public int update(String table, HashMap<String, Object> values, String whereClause, String[] whereArgs){
		int result;
		if(database != null && database.isOpen()){
			// A null table or an empty map returns -2 without touching the database; the size
			// check also guarantees that the first iterator.next() below succeeds.
			if(table != null && values != null && values.size() > 0){
				StringBuffer sql = new StringBuffer();
				List<Object> args = new ArrayList<Object>();
				sql.append("update ").append(table).append(" set");
				Iterator<String> iterator = values.keySet().iterator();
				// The first key is written without a comma and the loop prefixes the rest. With
				// {a=1,b=2}, where "id=?" and whereArgs {"7"}, the SQL is "update t set a=?, b=?
				// where id=?" bound to [1,2,"7"]. Keys and values come from the same iteration, so
				// placeholders match whatever order the HashMap yields.
				String key = iterator.next();
				sql.append(" ").append(key).append("=?");
				args.add(values.get(key));
				while (iterator.hasNext()) {
					key =  iterator.next();
					sql.append(", ").append(key).append("=?");
					args.add(values.get(key));
				}
				
				if(!StringUtils.isEmpty(whereClause)){
					sql.append(" where ").append(whereClause);
				}
				
				// Where arguments go after the set values because their ? marks come after the set
				// list in the SQL text.
				if(!StringUtils.isEmptyArray(whereArgs)){
					for(int i = 0; i < whereArgs.length; i++){
						args.add(whereArgs[i]);
					}
				}
				
				try{
					// The finally block logs the SQL on success and on failure alike; a thrown
					// execSQL falls through to -2.
					database.execSQL(sql.toString(), args.toArray());
					return 1;
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					AppLog.log("DBAdapter", sql);
				}
			}
			// Reached both for invalid arguments and for a failed execSQL, so -2 does not tell the
			// two apart.
			result = -2;
		}else{
			result = -1;
		}
		return result;
	}
	
	/**
	 * 插入数据
	 * @param table 表名
	 * @param values 插入的值
	 * @return
	 * -1:数据库连接失败   
	 * -2:参数不合法或执行失败 
	 * 1:成功
	 */
	public long insert(String table, HashMap<String, Object> values){
		long result;
		if(database != null && database.isOpen()){ 
			if(table != null && values != null && values.size() > 0){
				StringBuffer sql = new StringBuffer();
				sql.append("INSERT INTO ").append(table).append("(");
				StringBuffer vals = new StringBuffer();
				// vals starts with one ? for the first key and gains one per further key, keeping
				// the placeholder count equal to args.size(); {a=1,b=2} gives "INSERT INTO t(a,b)
				// values(?,?)".
				vals.append(" values(").append("?");
				List<Object> args = new ArrayList<Object>();
				Iterator<String> iterator = values.keySet().iterator();
				String key = iterator.next();
				sql.append(key);
				args.add(values.get(key));
				while (iterator.hasNext()) {
					key = iterator.next();
					sql.append(",").append(key);
					vals.append(",").append("?");
					args.add(values.get(key));
				}
				sql.append(")");
				sql.append(vals.append(")"));
				try{
					database.execSQL(sql.toString(), args.toArray());
					// The result is a status code as documented, not the id of the new row.
					return 1;
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					AppLog.log("DBAdapter", sql);
				}
			}
			result = -2;
		}else{
			result = -1;
		}
		return result;
	}
	
	/**
	 * 查询记录
	 */
	public Cursor query(boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
		// Stays null when the connection is not open or building or running the query throws.
		// Otherwise the caller receives the cursor and must close it.
		Cursor query = null;
		if(database != null && database.isOpen()){
			try{
				StringBuilder query2 = new StringBuilder(120);
	
	            query2.append("SELECT ");
	            if (distinct) {
	                query2.append("DISTINCT ");
	            }
	            if (null == columns || columns.length == 0) {
	                query2.append("* ");
	            } else {
	            	appendColumns(query2, columns);
	            }
	            query2.append("FROM ");
	            query2.append(table);
	            // selection may hold ? marks bound by selectionArgs in rawQuery. Clauses are
	            // appended in SQL grammar order: WHERE, GROUP BY, HAVING, ORDER BY, LIMIT.
	            appendClause(query2, " WHERE ", selection);
	            
	            appendClause(query2, " GROUP BY ", groupBy);
	            appendClause(query2, " HAVING ", having);
	            appendClause(query2, " ORDER BY ", orderBy);
	            appendClause(query2, " LIMIT ", limit);
	            query = database.rawQuery(query2.toString(), selectionArgs);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return query;
	}

	protected void open(boolean readonly){

		try{
			// Any failure leaves database null, so later calls return their not-open results
			// instead of throwing.
			database = readonly ? helper.getReadableDatabase(): helper.getWritableDatabase();
		}catch (Exception e) {
			e.printStackTrace();
			database = null;
		}
	}
	
	public boolean delete(String table,String whereClause){
		// No bind arguments are used, so whereClause must carry its values inline. Returns true
		// once execSQL completes, and false for a closed database, a null table or an exception.
		StringBuilder build = new StringBuilder();
		boolean result = false;
		try {
			if(database != null && database.isOpen() && table != null){
				build = new StringBuilder();
				build.append("delete from ").append(table);
				
				if(StringUtils.isEmpty(whereClause)){
					build.append("");
				}else{
					build.append(" where "+whereClause);
				}
				database.execSQL(build.toString());
				result = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean isOpen(){
		boolean result;
		// This is also the lazy opener: a null database triggers a writable open. A closed but
		// non-null database is not reopened and simply reports false.
		if(database == null){
			open(false);
		}
		if(database != null){
			result = database.isOpen();
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * Meant to be paired in the usual begin, setTransactionSuccessful, endTransaction order on the
	 * same connection; each step swallows and prints its own exception.
	 */
	protected void beginTransaction(){
		try{
			if(database != null){
				database.beginTransaction();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void setTransactionSuccessful(){
		try{
			if(database != null){
				database.setTransactionSuccessful();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void endTransaction(){
		try{
			if(database != null){
				database.endTransaction();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void close(){
		// Closes only an open connection and keeps the reference, so a later isOpen sees a closed
		// non-null database and returns false rather than reopening.
		if(database != null && database.isOpen()){
			try{
				database.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public SQLiteDatabase getDatabase(){
		// May be null before any open, or after opening failed.
		return database;
	}
}
