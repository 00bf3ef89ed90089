/*
 * Keeps a single "update" flag in private shared preferences and uses it to mark text with an
 * icon. setHasUpdate and cleanData write the flag, and hasUpdate reads it.
 * getCharSequenceWithUpdateFlag adds the icon only while the flag is set.
 */
package com.oppo.video.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.oppo.video.R;

public class UpdateUtils {
	private final static String PRE_NAME = "UpdateData";

	/**
	 * clean all stored update data
	 * 
	 * @param context
	 */
	public static void cleanData(Context context) {
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit writes synchronously, so hasUpdate right after this sees false.
		editor.clear().commit();
	}

	/**
	 * set has update flag
	 * 
	 * @param context
	 */
	public static void setHasUpdate(Context context) {
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stays set until cleanData clears the whole preference file.
		editor.putBoolean("update", true).commit();
	}

	public static boolean hasUpdate(Context context) {
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		// False when nothing has been stored yet.
		return sp.getBoolean("update", false);
	}

	public static void addUpdateFlag(Context context, TextView textView,
			boolean isShowWhiteBg) {
		CharSequence cs = textView.getText();
		// Setting the returned text drops any spans the TextView already had.
		textView.setText(getCharSequenceWithUpdateFlag(context, cs,
				isShowWhiteBg));
	}

	public static CharSequence getCharSequenceWithUpdateFlag(Context context,
			CharSequence cs, boolean isShowWhiteBg) {
		if (hasUpdate(context)) {
			// append update flag icon after the text
			String strLoginName = cs + "  ";
			// Two spaces are appended; the image span replaces the last one, so one space
			// separates the text from the icon.
			SpannableString ss = new SpannableString(strLoginName);
			Resources resources = context.getResources();
			int flagRes = R.drawable.ic_notify_setting;

			Drawable d = resources.getDrawable(flagRes);
			if (d != null) {
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				// For "Settings", the padded length is 10 and the span covers index 9 to 10.
				int constraint = strLoginName.length();
				ImageSpan span = new ImageSpan(d,
						ImageSpan.ALIGN_BASELINE);
				// With a null drawable the padded text is returned without an icon.
				ss.setSpan(span, constraint - 1, constraint,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			return ss;
		}
		// With no flag set, the text is returned unchanged, without padding.
		return cs;
	}

	public static CharSequence getCharSequenceWithUpdateFlag(Context context,
			int resId, boolean isShowWhiteBg) {
		// Resolves the string resource, then follows the CharSequence overload.
		String loginName = context.getString(resId);
		return getCharSequenceWithUpdateFlag(context, loginName, isShowWhiteBg);
	}
}
