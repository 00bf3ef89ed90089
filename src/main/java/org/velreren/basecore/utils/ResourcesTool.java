package org.velreren.basecore.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the host app's package (the SDK ships no R of its own).
 * {@link #init(Context)} is called once at start; an unknown name gives 0.
 */
public class ResourcesTool {
	private static Context sContext;
	private static String sPackageName;

	public static void init(Context context) {
		if (context != null) {
			sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			sPackageName = sContext.getPackageName();
		}
	}

	private static int getResourceId(String name, String type) {
		if (sContext == null || name == null) {
			return 0;
		}
		return sContext.getResources().getIdentifier(name, type, sPackageName);
	}

	public static int getResourceIdForID(String name) {
		return getResourceId(name, "id");
	}

	public static int getResourceIdForString(String name) {
		return getResourceId(name, "string");
	}

	public static int getStringResId(String name) {
		return getResourceId(name, "string");
	}

	public static int getResourceIdForDrawable(String name) {
		return getResourceId(name, "drawable");
	}

	public static int getResourceIdForColor(String name) {
		return getResourceId(name, "color");
	}

	public static int getResourceIdForLayout(String name) {
		return getResourceId(name, "layout");
	}

	public static int getResourceIdForStyle(String name) {
		return getResourceId(name, "style");
	}

	public static int getResourceIdForRaw(String name) {
		return getResourceId(name, "raw");
	}

	public static int getResourceForDimen(String name) {
		return getResourceId(name, "dimen");
	}

	public static int getResourceForAnim(String name) {
		return getResourceId(name, "anim");
	}

	public static int getAnimResId(String name) {
		return getResourceId(name, "anim");
	}
}
