/*
 * Wraps the private PPS_CONF shared preferences file behind a lazily created, process-wide
 * instance. Null or empty keys are ignored: reads then return 0 and writes do nothing, and a
 * missing key also reads as 0.
 */
package tv.pps.jnimodule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class PrefsHelper {

	static private PrefsHelper instance = null;
	public SharedPreferences preferences = null;
	public SharedPreferences.Editor editor = null;

	public PrefsHelper(Context context) {

		preferences = context.getSharedPreferences("PPS_CONF", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Returns null while no instance exists and context is null; once the instance is created,
	 * later calls return it whatever context they pass.
	 */
	static public PrefsHelper getInstance(Context context) {
		if (null == instance) {
			if (context == null) {
				return null;
			} else {
				instance = new PrefsHelper(context);
			}
		}
		return instance;
	}

	public int getInt(String key) {
		if (null == key || "".equals(key)) {
			return 0;
		}
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int val) {
		if (null == key || "".equals(key)) {
			return;
		}
		// Takes a fresh editor for each write and stores it in the public field, replacing the
		// editor made in the constructor.
		editor = preferences.edit();	
		editor.putInt(key, val);
		// On Gingerbread and later, apply writes to disk asynchronously; older versions use
		// commit, which blocks until the write finishes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public void putString(String key, String val) 	{
		if(TextUtils.isEmpty(key)){
			return;
		}
		editor = preferences.edit();	
		editor.putString(key, val);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

}
