/*
 * Shows the progress of an upgrade download and is itself the download listener, so the upgrade
 * component's callbacks drive its progress bar, percentage text, hint and pause/resume label. The
 * pause and cancel buttons forward to IDownloadListener. A back press or outside tap cancels the
 * dialog, which this class, as its own cancel listener, turns into onBackground. downloadSuccess
 * and onDownloadCancel close the dialog.
 */
package com.oppo.video.update.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.video.R;

public class UpgradeDownloadDialog extends UpgradeBaseDialog implements
		IUpgradeDownloadListener, OnCancelListener {
	private TextView m_tvHint = null;
	private ProgressBar m_progressbarDownload = null;
	private TextView m_tvProgress = null;
	private TextView m_tvPause = null;
	/**
	 * Optional; each call site checks it for null.
	 */
	protected IDownloadListener m_listenerDownload = null;

	/**
	 * onControl comes from the pause/resume button, onCancel from the cancel button, onBackground
	 * from cancelling the dialog by back or an outside tap.
	 */
	public static interface IDownloadListener {
		void onControl();

		void onCancel();

		void onBackground();
	}

	public UpgradeDownloadDialog(Context context, UpgradeInfo info,
			IDownloadListener listener) {
		super(context, null);
		setContentView(R.layout.upgrade_dialog_download);
		initDialogLocation(context);
		m_listenerDownload = listener;
		// For a forced upgrade an outside tap no longer cancels, but back still does because
		// cancelable stays true, and that still reaches onBackground.
		setCanceledOnTouchOutside(!info.isForceUpgrade());
		setCancelable(true);
		initViews(context, info);
	}

	private void initViews(Context context, UpgradeInfo info) {
		UpgradeManager um = UpgradeManager.getInstance(context);
		ImageView imgIcon = (ImageView) findViewById(R.id.upgrade_download_img_icon);
		imgIcon.setImageResource(um.getIconResId());
		TextView tvAppName = (TextView) findViewById(R.id.upgrade_download_tv_app_name);
		tvAppName.setText(um.getAppName());
		TextView tvSize = (TextView) findViewById(R.id.upgrade_download_tv_new_size);
		String size;
		// Shows the patch size when a patch will be downloaded, otherwise the full APK size.
		if (info.isDownloadPatch()) {
			size = info.formatSize(info.patchSize);
		} else {
			size = info.formatSize(info.newApkFileSize);
		}
		tvSize.setText(context.getString(R.string.upgrade_upgrade_size, size));

		TextView tvVersion = (TextView) findViewById(R.id.upgrade_download_tv_new_version);
		tvVersion.setText(context.getString(R.string.upgrade_app_version,
				info.versionName));

		m_tvHint = (TextView) findViewById(R.id.upgrade_download_tv_hint);
		m_tvHint.setText(R.string.upgrade_dialog_download_ing);

		m_progressbarDownload = (ProgressBar) findViewById(R.id.upgrade_download_progressbar_download);
		m_tvProgress = (TextView) findViewById(R.id.upgrade_info_tv_progress);
		// Seeds the label from the info's current progress before any progress callback arrives.
		m_tvProgress.setText(info.getDownloadProgress(context) + "%");
		m_tvProgress.setVisibility(View.VISIBLE);
		m_tvPause = (TextView) findViewById(R.id.upgrade_download_tv_pause);
		m_tvPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_listenerDownload != null) {
					m_listenerDownload.onControl();
				}
			}
		});
		findViewById(R.id.upgrade_download_tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (m_listenerDownload != null) {
							m_listenerDownload.onCancel();
						}
						// dismiss does not fire the cancel listener, so onBackground is not called
						// after onCancel here.
						dismiss();
					}
				});
		// Set last, after all views are found, so a cancel routes to onCancel below.
		setOnCancelListener(this);
	}

	@Override
	public void onStartDownload() {
		m_tvPause.setText(R.string.upgrade_download_pause);
		m_tvHint.setText(R.string.upgrade_dialog_download_ing);
	}

	@Override
	public void onPauseDownload() {
		m_tvPause.setText(R.string.upgrade_download_resume);
		m_tvHint.setText(R.string.upgrade_dialog_download_pause);
	}

	@Override
	public void updateDownloadProgress(final long progress) {
		// Progress is treated as a percent, matching the label: 42 sets the bar to 42 and the text
		// to "42%".
		m_progressbarDownload.setProgress((int) progress);
		m_tvProgress.setVisibility(View.VISIBLE);
		m_tvProgress.setText(progress + "%");
	}

	@Override
	public void downloadFail(int errorCode) {
		// A failure shows the same resume label as a pause, with a failure hint instead.
		m_tvPause.setText(R.string.upgrade_download_resume);
		m_tvHint.setText(R.string.upgrade_dialog_download_fail);
	}

	@Override
	public void downloadSuccess() {
		dismiss();
	}

	@Override
	public void onDownloadCancel() {
		// Skips dismiss when the dialog is already closed.
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (m_listenerDownload != null) {
			m_listenerDownload.onBackground();
		}
	}
}
