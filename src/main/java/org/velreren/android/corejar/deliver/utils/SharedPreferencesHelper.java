package org.velreren.android.corejar.deliver.utils;

import android.content.Context;

import org.velreren.android.corejar.c.PrefsStore;

/** Values of the default preferences file (PrefsStore's), read through one context. */
public class SharedPreferencesHelper {
	private final Context mContext;

	private SharedPreferencesHelper(Context context) {
		mContext = context;
	}

	public static SharedPreferencesHelper getInstance(Context context) {
		return new SharedPreferencesHelper(context);
	}

	/** The stored text, or "" when none is stored. */
	public String getStringValue(String key) {
		return PrefsStore.getString(mContext, key, "");
	}
}
