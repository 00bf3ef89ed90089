/*
 * Builds a landscape popup holding one checkbox that reads and writes the skip setting through
 * SharedPreferencesFactory. show(anchor, true) builds a new window on each call, and show(anchor,
 * false) dismisses the last one built.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;

/**
 * 横屏播放设置浮层：跳过片头片尾（与 SDKController.setSettingSkip 同一设置项，"1" 开，"-1" 关）。
 */
public class PlayerSettingPopWin {
	private final Activity mActivity;
	private PopupWindow mPopupWindow;

	public PlayerSettingPopWin(Activity activity) {
		mActivity = activity;
	}

	/**
	 * True only while the window from the latest show call is on screen; false before any show.
	 */
	public boolean ishow() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	public void show(View anchor, boolean isShow) {
		// Hiding before anything was shown does nothing.
		if (!isShow) {
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			return;
		}
		CheckBox skip = new CheckBox(mActivity);
		skip.setText("跳过片头片尾");
		// The stored value defaults to "-1", so the box starts unchecked unless "1" is stored.
		skip.setChecked("1".equals(SharedPreferencesFactory.getSettingSkip(mActivity, "-1")));
		skip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is written at once; there is no separate save step.
				SharedPreferencesFactory.setSettingSkip(mActivity, isChecked ? "1" : "-1");
			}
		});
		// The popup is focusable, and with outside touches allowed and a background drawable set
		// below, a touch outside closes it.
		mPopupWindow = new PopupWindow(skip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xe0202020));
		mPopupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
	}
}
