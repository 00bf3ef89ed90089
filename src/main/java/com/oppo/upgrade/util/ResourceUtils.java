/*
 * Resolves resource ids by name at runtime by reflecting on the nested style, string, layout and
 * id classes of the generated R class in the context's package. Each lookup reads the static int
 * field with the given name and yields 0 when the class or field is missing or unreachable.
 * getString turns a string id into its text and gives an empty string for id 0.
 */
package com.oppo.upgrade.util;

import android.content.Context;

public final class ResourceUtils {

	public static int getStyleId(Context context, String name) {
		String pkg = context.getPackageName();
		int id = 0;
		try {
			// The field is static, so getInt ignores the instance; if creating it throws, the
			// catch still leaves 0.
			Object obj = Class.forName(pkg + ".R$style").newInstance();
			id = Class.forName(pkg + ".R$style").getDeclaredField(name)
					.getInt(obj);
		} catch (Exception e) {
		}
		return id;
	}

	public static int getStringId(Context context, String name) {
		String pkg = context.getPackageName();
		int id = 0;
		try {
			Object obj = Class.forName(pkg + ".R$string").newInstance();
			id = Class.forName(pkg + ".R$string").getDeclaredField(name)
					.getInt(obj);
		} catch (Exception e) {
		}
		return id;
	}

	public static int getLayoutId(Context context, String name) {
		String pkg = context.getPackageName();
		int id = 0;
		try {
			Object obj = Class.forName(pkg + ".R$layout").newInstance();
			id = Class.forName(pkg + ".R$layout").getDeclaredField(name)
					.getInt(obj);
		} catch (Exception e) {
		}
		return id;
	}

	public static int getViewId(Context context, String name) {
		String pkg = context.getPackageName();
		int id = 0;
		try {
			Object obj = Class.forName(pkg + ".R$id").newInstance();
			id = Class.forName(pkg + ".R$id").getDeclaredField(name)
					.getInt(obj);
		} catch (Exception e) {
		}
		return id;
	}

	public static String getString(Context context, String name) {
		int id = getStringId(context, name);
		return id == 0 ? "" : context.getString(id);
	}

}
