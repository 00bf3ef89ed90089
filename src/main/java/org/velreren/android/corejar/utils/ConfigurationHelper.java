/*
 * Wraps one SharedPreferences file. Each getInstance call makes a new helper, but helpers over the
 * same name read and write the same preferences. Every put opens its own editor, so two puts are
 * two separate saves.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed access to one named preferences file; a put with {@code commitNow} writes at once. */
public class ConfigurationHelper {
	private final SharedPreferences mPrefs;

	private ConfigurationHelper(Context context, String name) {
		// MODE_PRIVATE keeps the file readable by this app only.
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static ConfigurationHelper getInstance(Context context, String name) {
		return new ConfigurationHelper(context, name);
	}

	/**
	 * commit writes to disk on the calling thread before returning. apply updates memory at once
	 * and writes later in the background.
	 */
	private void save(SharedPreferences.Editor editor, boolean commitNow) {
		if (commitNow) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public void putInt(String key, int value, boolean commitNow) {
		save(mPrefs.edit().putInt(key, value), commitNow);
	}

	public void putLong(String key, long value, boolean commitNow) {
		save(mPrefs.edit().putLong(key, value), commitNow);
	}

	public void putString(String key, String value, boolean commitNow) {
		save(mPrefs.edit().putString(key, value), commitNow);
	}

	public void putBoolean(String key, boolean value, boolean commitNow) {
		save(mPrefs.edit().putBoolean(key, value), commitNow);
	}

	public int getInt(String key, int def) {
		return mPrefs.getInt(key, def);
	}

	public long getLong(String key, long def) {
		return mPrefs.getLong(key, def);
	}

	public String getString(String key, String def) {
		return mPrefs.getString(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return mPrefs.getBoolean(key, def);
	}

	public boolean hasKey(String key) {
		return mPrefs.contains(key);
	}

	public void remove(String key) {
		// remove has no commitNow choice; it always saves with apply.
		mPrefs.edit().remove(key).apply();
	}
}
