package com.oppo.upgrade.dialog;

/**
 * the callback of the user behaviors in the download dialog
 *
 */
public interface DownloadListener2 {

	/**
	 * when the user cancels the downloading in the dialog
	 */
	void onCancelClicked();

	/**
	 * when the user pause the downloading in the dialog
	 */
	void onPauseClicked();	

	/**
	 * when the user's behavior makes the dialog disappear
	 */
	void onDialogCancelled();

}
