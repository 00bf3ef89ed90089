/*
 * Gates Android logcat output behind one static debug flag, which is off by default, so nothing is
 * written until setIsDebug or setDebug turns it on. The static methods either write one message
 * under a tag or join several values with spaces and write them at a fixed priority through print.
 * The many short-named methods differ only in that priority. Instances give subclasses a Log
 * method tagged with their own class name, which the dump helpers use to print view objects,
 * categories and albums field by field.
 */
package org.velreren.android.corejar.debug;

import android.util.Log;

import hessian.ViewObject;
import hessian._A;
import hessian._C;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.StringUtils;

public class DebugLog {
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared by every caller in the process; every output path checks it, so while it is false
	 * each method returns without writing.
	 */
	private static boolean isDebug = false;
	/**
	 * Uses getClass, so a subclass instance is tagged with its own simple name rather than
	 * DebugLog.
	 */
	protected final String TAG = getClass().getSimpleName();

	public static void setIsDebug(boolean isDebug)
	{
		DebugLog.isDebug = isDebug;
	}
	
	public static boolean isDebug() {
		return isDebug;
	}

	public static void log(String LOG_CLASS_NAME, Object msg) {
		// Both the tag and the message are required: an empty tag or a null msg writes nothing
		// even in debug mode.
		if (!StringUtils.isEmpty(LOG_CLASS_NAME) && msg != null && isDebug) {
			Log.i(LOG_CLASS_NAME, "[INFO " + LOG_CLASS_NAME + "] " + msg);
		}
	}

	public static void log(String TAG, String LOG_CLASS_NAME, Object msg) {
		if (!StringUtils.isEmpty(TAG) && msg != null && isDebug) {
			Log.i(TAG, "[INFO " + LOG_CLASS_NAME + "] " + msg);
		}
	}
	
	/**
	 * A call with a tag and exactly one other argument resolves to log(String, Object) instead of
	 * this varargs form, so that output carries the [INFO tag] prefix.
	 */
	public static void log(String TAG, Object... msgs) {
		if (!StringUtils.isEmpty(TAG) && msgs != null && isDebug) {
			Log.i(TAG, join(msgs));
		}
	}

	/** A message without a tag of its own, logged under "DebugLog". */
	public static void log(Object msg) {
		log("DebugLog", msg);
	}

	public static void setDebug(boolean debug) {
		setIsDebug(debug);
	}

	/** The build has no switch that disables the playback kernel. */
	public static boolean isKernelDisabled() {
		return false;
	}

	/**
	 * Separates values with one space and appends null elements as the text null, so join("a", 1,
	 * null) gives "a 1 null"; a null array gives an empty string.
	 */
	private static String join(Object... msgs) {
		StringBuilder sb = new StringBuilder();
		if (msgs != null) {
			for (Object o : msgs) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(o);
			}
		}
		return sb.toString();
	}

	/**
	 * Unlike the log overloads, this does not reject a null message array; join turns a null array
	 * into an empty line.
	 */
	private static void print(int priority, String TAG, Object... msgs) {
		if (!StringUtils.isEmpty(TAG) && isDebug) {
			Log.println(priority, TAG, join(msgs));
		}
	}

	/**
	 * Each wrapper only picks a priority; a, b, c and most of the longer names write at INFO.
	 */
	public static void v(String TAG, Object... msgs) { print(Log.VERBOSE, TAG, msgs); }
	public static void d(String TAG, Object... msgs) { print(Log.DEBUG, TAG, msgs); }
	public static void i(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void w(String TAG, Object... msgs) { print(Log.WARN, TAG, msgs); }
	public static void e(String TAG, Object... msgs) { print(Log.ERROR, TAG, msgs); }
	public static void a(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void b(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void c(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void verbose(String TAG, Object... msgs) { print(Log.VERBOSE, TAG, msgs); }
	public static void debug(String TAG, Object... msgs) { print(Log.DEBUG, TAG, msgs); }
	public static void info(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void print(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void trace(String TAG, Object... msgs) { print(Log.DEBUG, TAG, msgs); }
	public static void warn(String TAG, Object... msgs) { print(Log.WARN, TAG, msgs); }
	public static void error(String TAG, Object... msgs) { print(Log.ERROR, TAG, msgs); }
	public static void logDetail(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void debugDetail(String TAG, Object... msgs) { print(Log.DEBUG, TAG, msgs); }
	public static void logObject(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void logModule(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void logCategory(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void debugWithCategory(String TAG, Object... msgs) { print(Log.DEBUG, TAG, msgs); }
	public static void logWithTag(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void logError(String TAG, Object... msgs) { print(Log.ERROR, TAG, msgs); }
	public static void logInfo(String TAG, Object... msgs) { print(Log.INFO, TAG, msgs); }
	public static void logDebug(String TAG, Object... msgs) { print(Log.DEBUG, TAG, msgs); }
	public static void logCall(String TAG, Object... msgs) { print(Log.DEBUG, TAG, msgs); }

	/**
	 * Goes through log(String, Object), so output needs the debug flag and uses the subclass tag.
	 */
	protected void Log(Object msg) {
		log(TAG, msg);
	}

	public void PrintViewObjet(ViewObject viewObj)
	{
		if(viewObj !=null)
		{
			// Collects, across every albumIdList entry, the s1 album_id and id and then the idlist
			// values as strings; they are looked up in albumArray only after all entries are
			// logged.
			List<String> tmepAarrayList = new ArrayList<String>();
			Log("\nviewObj.code:"+viewObj.code);
			Log("viewObj.data:"+viewObj.data);
			Log("viewObj.before:"+viewObj.before);
			Log("viewObj.up_tm:"+viewObj.up_tm);
			if(viewObj.category!=null)
			{
				Log("Print_Category begin");
				for(int i =0;i<viewObj.category.size();i++){
					Log("Category"+i+":"+viewObj.category.get(i));
				}
				Log("Print_Category end");
			}
			
			if(viewObj.albumIdList!=null)
			{
				
				Log("albumIdList begin");
				for(int i =0;i<viewObj.albumIdList.size();i++){
					String name = (String) viewObj.albumIdList.get(i).get("name");
					if(name != null){
						Log("name:" + name);
					}else{
						Log("name: null");
					}
					

					List<Integer> array = (List<Integer>)viewObj.albumIdList.get(i).get("idlist");
					@SuppressWarnings("unchecked")
					Map<String, Object> s1 = (Map<String, Object>)viewObj.albumIdList.get(i).get("s1") ;
					if(s1 != null){
						Object albumid = s1.get("album_id");
						Object id = s1.get("id");
						Log(" s1 albumid:" + albumid);
						tmepAarrayList.add("" + albumid);
						Log(" s1 id:" + id);
						tmepAarrayList.add("" + id);
					}
					
					for(int j = 0 ; j < array.size() ; j++){
						Log(" albumIdList:"+j+":" + array.get(j));
						tmepAarrayList.add("" + array.get(j));
					}
					Log("albumIdList end");
				}
				int len = tmepAarrayList.size();
				Log("albumArray begin");
				for(int i=0; i<len;i++) {
					// Each collected string is turned back into an int with StringUtils.toInt,
					// with -1 as its fallback, and that int is passed to albumArray.get.
					Log(" album " + i + ":" + viewObj.albumArray.get(StringUtils.toInt(tmepAarrayList.get(i), -1)).toString());
				}
				Log("albumArray end");
			}
		}
		
	}
	
	public void Print_Category(_C category){
		if(category !=null)
		{
			Log("viewObj.code:" + category._id);
			Log("viewObj.data:" + category._n);
			if(category._c != null){
				for(int i=0; i<category._c.size(); i++){
					// Recurses depth first through the child categories, logging each node's _id
					// and _n under the viewObj labels.
					Print_Category(category._c.get(i));
				}
			}
		}
	}
	/**
	 * 打印专辑信息
	 * @param album 专辑信息对象
	 */
	public void Print_Album(_A album){
		Log("viewObj.data:" + album.toString());
	}
}
