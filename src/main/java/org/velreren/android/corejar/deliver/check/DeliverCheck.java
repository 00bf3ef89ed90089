package org.velreren.android.corejar.deliver.check;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import org.velreren.android.corejar.deliver.bean.DeliverQosStatistics;

/**
 * Checks of the statistics beans before they are sent, in debug builds. Each check gives "" when
 * the value is valid, else a message naming the interface and the field.
 */
public class DeliverCheck {

	/** Runs the bean's own checks, for the beans that have them. */
	public static void checkVauleError(Object object, Context context) {
		if (object instanceof DeliverQosStatistics) {
			((DeliverQosStatistics) object).check(context);
		}
	}

	/** The label of a statistics interface: its type t and subtype st. */
	public static String getInterfaces(String t, String st) {
		return "t=" + t + (st == null || st.length() == 0 ? "" : ",st=" + st);
	}

	public static String checkNotNull(String interfaces, String name, Object value) {
		if (value == null || String.valueOf(value).trim().length() == 0) {
			return interfaces + ": " + name + "为空\n";
		}
		return "";
	}

	public static String containValue(String interfaces, String name, String value, String[] allowed) {
		if (value != null && allowed != null) {
			for (String a : allowed) {
				if (a.equals(value)) {
					return "";
				}
			}
		}
		return interfaces + ": " + name + "=" + value + "不在取值范围内\n";
	}

	/** The value as a whole number from min to max. */
	public static String convertIntFromString(int min, int max, String interfaces, String name, String value) {
		try {
			int v = Integer.parseInt(value.trim());
			if (v >= min && v <= max) {
				return "";
			}
		} catch (Exception e) {
			// not a number
		}
		return interfaces + ": " + name + "=" + value + "不在" + min + "~" + max + "之间\n";
	}

	/** The value as a whole number of at least min. */
	public static String convertIntFromStringAbove(int min, String interfaces, String name, String value) {
		return convertIntFromString(min, Integer.MAX_VALUE, interfaces, name, value);
	}

	public static String combileArrayList(List<String> msgs) {
		StringBuilder sb = new StringBuilder();
		if (msgs != null) {
			for (String m : msgs) {
				if (m != null) {
					sb.append(m);
				}
			}
		}
		return sb.toString();
	}

	public static void showToast(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
