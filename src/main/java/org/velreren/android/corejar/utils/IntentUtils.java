/*
 * Each getter wraps the Intent call in a try, so an exception raised while reading the extras
 * gives null or the caller's default instead of propagating.
 */
package org.velreren.android.corejar.utils;

import android.content.Intent;

import java.io.Serializable;

/** Extras of an intent, with the default when the intent is null or its extras can't be read. */
public class IntentUtils {

	public static String getStringExtra(Intent intent, String name) {
		try {
			return intent == null ? null : intent.getStringExtra(name);
		} catch (Exception e) {
			return null;
		}
	}

	public static Serializable getSerializableExtra(Intent intent, String name) {
		try {
			return intent == null ? null : intent.getSerializableExtra(name);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * An absent key also yields defaultValue, through the Intent's own default.
	 */
	public static int getIntExtra(Intent intent, String name, int defaultValue) {
		try {
			return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
		try {
			return intent == null ? defaultValue : intent.getBooleanExtra(name, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
