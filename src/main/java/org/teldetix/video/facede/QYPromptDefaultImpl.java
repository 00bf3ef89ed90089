/*
 * Default IPrompt that builds AlertDialogs from QYPromptParams, one for a loading message and one
 * for a prompt with title, message and buttons, and shows toasts.
 */
package org.teldetix.video.facede;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.basecore.utils.UIUtils;

public class QYPromptDefaultImpl implements IPrompt {

	@Override
	public AlertDialog showDialogForLoading(Activity activity,
			QYPromptParams params) {
		// Inflated with no parent through the app facade's LayoutInflater; the text is replaced
		// only when content is non-empty, so otherwise the layout's own text stays.
		View v = QYAppFacede
				.getInstance()
				.getLayoutInflater()
				.inflate(
						PlayErrorMessages.getLayoutRes("qiyi_sdk_play_core_update_dialog"),
						null);

		if (!TextUtils.isEmpty(params.content)) {
			((TextView) v.findViewById(PlayErrorMessages.getIdRes("textView1")))
					.setText(params.content);
		}

		// The loading dialog can be cancelled and reports this to params.onCancelListener; the
		// prompt below cannot be cancelled.
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(v)
				.setCancelable(true).setOnCancelListener(params.onCancelListener)
				.show();
		return dialog;
	}

	@Override
	public AlertDialog showDialogForPrompt(Activity activity,
			QYPromptParams params) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);

		if (!TextUtils.isEmpty(params.title)) {
			builder.setTitle(params.title);
		}

		if (TextUtils.isEmpty(params.content)) {
			// Empty content is replaced with fixed text inside params itself, so the caller's
			// object is changed.
			params.content = "no content no bb";
		}

		builder.setMessage(params.content);

		// Each button is added only when its label is non-empty, so a prompt with neither label
		// has no buttons.
		if (!TextUtils.isEmpty(params.positiveBtnTx)) {
			builder.setPositiveButton(params.positiveBtnTx,
					params.positiveBtnListener);
		}

		if (!TextUtils.isEmpty(params.negativeBtnTx)) {
			builder.setNegativeButton(params.negativeBtnTx,
					params.negativeBtnListener);
		}

		return builder.show();
	}

	@Override
	public void toast(Context context, String message) {
		// For both plugin cooperation types the toast uses the player's Activity rather than the
		// given context.
		UIUtils.toast(QYAppFacede.getInstance().getCooperationType() == CooperationType.PLUGIN_LOGIC || QYAppFacede.getInstance().getCooperationType() == CooperationType.PLUGIN_SDK ? VideoPlayer
				.getInstance().getActivity()
				: context, message);

	}

}
