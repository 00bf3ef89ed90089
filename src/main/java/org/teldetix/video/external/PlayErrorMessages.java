package org.teldetix.video.external;

import android.content.Context;

/**
 * Looks up the player's resources by name in the host package (the SDK carries no R of its own)
 * and the error messages shown for play failures.
 */
public class PlayErrorMessages {

	private static Context sContext;

	public static void init(Context context) {
		if (context != null) {
			sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	private static int lookup(String name, String type) {
		if (sContext == null || name == null) {
			return 0;
		}
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}

	public static int getResId(String name) {
		return lookup(name, "string");
	}

	/**
	 * Mostly a string; the player view also loads its layout by this name, so the other kinds
	 * are tried after strings.
	 */
	public static int getResourceId(String name) {
		int id = lookup(name, "string");
		if (id == 0) {
			id = lookup(name, "layout");
		}
		if (id == 0) {
			id = lookup(name, "drawable");
		}
		return id;
	}

	public static int getStringId(String name) {
		return lookup(name, "string");
	}

	public static int getStringRes(String name) {
		return lookup(name, "string");
	}

	public static int getResourceIdForString(String name) {
		return lookup(name, "string");
	}

	public static int getDrawableId(String name) {
		return lookup(name, "drawable");
	}

	public static int getIdRes(String name) {
		return lookup(name, "id");
	}

	public static int getViewId(String name) {
		return lookup(name, "id");
	}

	public static int getResourceIdForId(String name) {
		return lookup(name, "id");
	}

	public static int getLayoutId(String name) {
		return lookup(name, "layout");
	}

	public static int getLayoutRes(String name) {
		return lookup(name, "layout");
	}

	/**
	 * The message text for an error key, or null when the host has none.
	 */
	public static String getMessage(String key) {
		int id = getResId(key);
		return id == 0 ? null : sContext.getString(id);
	}
}
