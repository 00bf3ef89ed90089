package org.velreren.android.corejar.utils;

import hessian._A;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/** JSON reading for the card data: values with defaults, and objects filled by their field names. */
public class JSonUtilCard {

	public static String readString(JSONObject obj, String key) {
		return readString(obj, key, "");
	}

	/** The default when obj is null or the key is absent; a JSON null gives "". */
	public static String readString(JSONObject obj, String key, String def) {
		if (obj == null || StringUtils.isEmpty(key) || !obj.has(key)) {
			return def;
		}
		return obj.isNull(key) ? "" : obj.optString(key, def);
	}

	public static int readInt(JSONObject obj, String key) {
		return readInt(obj, key, 0);
	}

	public static int readInt(JSONObject obj, String key, int def) {
		if (obj == null || StringUtils.isEmpty(key) || !obj.has(key)) {
			return def;
		}
		return obj.optInt(key, def);
	}

	/** An album whose fields are set from the keys of the same names. */
	public static _A json2_A(JSONObject json) {
		_A album = new _A();
		initThisWithJson(album, json);
		return album;
	}

	/**
	 * Sets each public String, int, long, boolean or double field of the object from the JSON key
	 * of the same name; other fields and absent keys stay as they are.
	 */
	public static void initThisWithJson(Object target, JSONObject json) {
		if (target == null || json == null) {
			return;
		}
		for (Field field : target.getClass().getFields()) {
			String name = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || !json.has(name)) {
				continue;
			}
			try {
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(target, readString(json, name, null));
				} else if (type == int.class) {
					field.setInt(target, json.optInt(name, field.getInt(target)));
				} else if (type == long.class) {
					field.setLong(target, json.optLong(name, field.getLong(target)));
				} else if (type == boolean.class) {
					field.setBoolean(target, json.optBoolean(name, field.getBoolean(target)));
				} else if (type == double.class) {
					field.setDouble(target, json.optDouble(name, field.getDouble(target)));
				}
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
	}
}
