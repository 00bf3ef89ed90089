/*
 * Shows details of an available upgrade, namely icon, app name, download size, version and change
 * notes, with confirm and cancel buttons routed to IDialogListener. Confirm calls comfirm but
 * leaves the dialog open, so closing it afterwards is up to the caller. The cancel button, back
 * and outside taps call cancel. A forced upgrade ignores outside taps and adds the forced-upgrade
 * label to the notes.
 */
package com.oppo.video.update.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.video.R;

public class UpgradeInfoDialog extends UpgradeBaseDialog implements
		OnCancelListener {
	public UpgradeInfoDialog(Context context, UpgradeInfo info,
			IDialogListener listener) {
		super(context, listener);
		setContentView(R.layout.upgrade_dialog_upgrade_info);
		initDialogLocation(context);
		// Back still cancels a forced upgrade, since cancelable stays true, and that reports
		// cancel.
		setCanceledOnTouchOutside(!info.isForceUpgrade());
		setCancelable(true);
		setOnCancelListener(this);
		initViews(context, info);
	}

	private void initViews(Context context, UpgradeInfo info) {
		UpgradeManager um = UpgradeManager.getInstance(context);
		ImageView ivIcon = (ImageView) findViewById(R.id.upgrade_info_img_icon);
		ivIcon.setImageResource(um.getIconResId());
		TextView tvAppName = (TextView) findViewById(R.id.upgrade_info_tv_app_name);
		tvAppName.setText(um.getAppName());
		TextView tvSize = (TextView) findViewById(R.id.upgrade_info_tv_new_size);
		String size;
		// Shows the patch size when a patch will be downloaded, otherwise the full APK size.
		if (info.isDownloadPatch()) {
			size = info.formatSize(info.patchSize);
		} else {
			size = info.formatSize(info.newApkFileSize);
		}
		tvSize.setText(context.getString(R.string.upgrade_upgrade_size, size));
		TextView tvVersion = (TextView) findViewById(R.id.upgrade_info_tv_new_version);
		tvVersion.setText(context.getString(R.string.upgrade_app_version,
				info.versionName));
		TextView tvComment = (TextView) findViewById(R.id.upgrade_info_tv_comment);
		// For a forced upgrade the comment is placed inside the forced-upgrade format string
		// instead of shown as is.
		if (info.isForceUpgrade()) {
			tvComment.setText(context.getString(
					R.string.upgrade_dialog_force_upgrade_label,
					info.upgradeComment));
		} else {
			tvComment.setText(info.upgradeComment);
		}
		findViewById(R.id.upgrade_info_tv_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Unlike cancel, this button does not dismiss; the dialog stays shown
						// after comfirm.
						if (m_listenerDialog != null) {
							m_listenerDialog.comfirm();
						}
					}
				});
		findViewById(R.id.upgrade_info_tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (m_listenerDialog != null) {
							m_listenerDialog.cancel();
						}
						// dismiss does not fire onCancel, so cancel is reported once for this
						// button.
						dismiss();
					}
				});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (m_listenerDialog != null) {
			m_listenerDialog.cancel();
		}
	}
}
