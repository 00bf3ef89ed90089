package org.teldetix.video.facede;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the player's dialogs and toasts; the default is QYPromptDefaultImpl, a host may set its
 * own through QYConfiguration.setPromptImpl.
 */
public interface IPrompt
{
	AlertDialog showDialogForLoading(Activity activity, QYPromptParams params);

	AlertDialog showDialogForPrompt(Activity activity, QYPromptParams params);

	void toast(Context context, String message);
}
