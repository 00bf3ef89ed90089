/*
 * Shows download progress for an upgrade and turns the user's actions into DownloadListener2
 * calls, while the download code drives it through the IUpgradeDownloadListener callbacks. The
 * constructor fills in the icon, name, size and version, restores the saved percentage from
 * UpgradePrefs, and wires the pause and cancel buttons to small listener classes that reach back
 * into downloadListener. The start, pause and fail callbacks swap the button and hint text, and
 * success or a cancelled download dismisses the dialog. A back press or, for non-forced upgrades,
 * an outside touch cancels it, which reports onDialogCancelled.
 */
package com.oppo.upgrade.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.ResourceUtils;
import com.oppo.upgrade.util.UpgradePrefs;

public final class DownloadDialog extends BaseUpgradeDialog implements DialogInterface.OnCancelListener, IUpgradeDownloadListener {

	private TextView hintText = null;
	private ProgressBar progressBar = null;
	private TextView progressText = null;
	private TextView pauseButton = null;
	// callback for the user's actions in this dialog
	protected DownloadListener2 downloadListener = null;
		
	public DownloadDialog(Context ctx, final UpgradeInfo info, DownloadListener2 downloadListener) {
		// User actions go to downloadListener, so the base listener stays null.
		super(ctx, null);
		setContentView(ResourceUtils.getLayoutId(ctx, "upgrade_dialog_download"));

		super.layoutAtBottom(ctx);
		this.downloadListener = downloadListener;
		
		// Forced upgrades ignore outside touches, but setCancelable(true) still lets the back key
		// cancel the dialog and reach onCancel.
		setCanceledOnTouchOutside(!info.isForceUpgrade());
		setCancelable(true);

		UpgradeManager cfg = UpgradeManager.getInstance(ctx);
		ImageView iconView = (ImageView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_img_icon"));
		iconView.setImageResource(cfg.getIconResId());
		TextView nameView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_tv_app_name"));
		nameView.setText(cfg.getAppName());

		TextView newSizeView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_tv_new_size"));
		// The size shown is that of the patch when info says a patch will be downloaded, otherwise
		// that of the full APK.
		final String sizeK = info.isDownloadPatch() ? CommonUtils.formatFileSize(info.patchSize) : CommonUtils.formatFileSize(info.newApkFileSize);
		newSizeView.setText(ctx.getString(ResourceUtils.getStringId(ctx, "upgrade_upgrade_size"), sizeK));
		TextView newVersionView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_tv_new_version"));
		newVersionView.setText(ctx.getString(ResourceUtils.getStringId(ctx, "upgrade_app_version"), info.versionName));

		hintText = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_tv_hint"));
		hintText.setText(ResourceUtils.getStringId(ctx, "upgrade_dialog_download_ing"));

		progressBar = (ProgressBar) findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_progressbar_download"));

		progressText = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_tv_progress"));
		// The saved progress string goes through parseIntSafe, so the last percentage shows again
		// when the dialog is reopened. The progress bar itself is not set here and keeps its
		// layout value until updateDownloadProgress runs.
		final int p = CommonUtils.parseIntSafe(UpgradePrefs.getDownloadProgress(ctx));
		progressText.setText(p + "%");
		progressText.setVisibility(View.VISIBLE);

		pauseButton = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_tv_pause"));
		pauseButton.setOnClickListener(new DownloadPauseListener(this));
		
		findViewById(ResourceUtils.getViewId(ctx, "upgrade_download_tv_cancel")).setOnClickListener(new DownloadCancelListener(this));

		setOnCancelListener(this);
	}

	/**
	 * Leaves the dialog open and relabels the pause button as resume, so the user can restart the
	 * download from here.
	 */
	public final void downloadFail(int errorType) {
		pauseButton.setText(ResourceUtils.getStringId(getContext(), "upgrade_download_resume"));
		hintText.setText(ResourceUtils.getStringId(getContext(), "upgrade_dialog_download_fail"));
	}

	public final void downloadSuccess() {
		dismiss();
	}

	/**
	 * Runs on the back key or an outside touch, not on dismiss(), so programmatic closes such as
	 * downloadSuccess do not report onDialogCancelled.
	 */
	public final void onCancel(DialogInterface dialog) {
		if (downloadListener != null)
			downloadListener.onDialogCancelled();
	}

	/**
	 * Closes the dialog when the download is cancelled elsewhere. It uses dismiss rather than
	 * cancel, so onDialogCancelled is not sent back.
	 */
	public final void onDownloadCancel() {
		if(isShowing()) {
			dismiss();
		}
	}

	public final void onPauseDownload() {
		pauseButton.setText(ResourceUtils.getStringId(getContext(), "upgrade_download_resume"));
		hintText.setText(ResourceUtils.getStringId(getContext(), "upgrade_dialog_download_pause"));
	}

	public final void onStartDownload() {
		pauseButton.setText(ResourceUtils.getStringId(getContext(), "upgrade_download_pause"));
		hintText.setText(ResourceUtils.getStringId(getContext(), "upgrade_dialog_download_ing"));
	}

	/**
	 * p is a percentage: p = 42 sets the bar to 42 and the text to "42%". The long is cast to int
	 * for the bar.
	 */
	public final void updateDownloadProgress(long p) {
		progressBar.setProgress((int) p);
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(p + "%");
	}
}
