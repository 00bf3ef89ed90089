/*
 * Callback that the click listener runs when the view with id 4 is clicked.
 */
package com.valsaro.base.widget;

public interface DownLoadAppListener {
	public void onClicked();
}
