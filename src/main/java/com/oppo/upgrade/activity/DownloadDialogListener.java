/*
 * Turns download dialog buttons into calls on the shared UpgradeManager. Cancel stops any running
 * download and closes the activity after a delay. Dismissing the dialog only closes it. The pause
 * button starts a download whenever none is running.
 */
package com.oppo.upgrade.activity;

import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.dialog.DownloadListener2;

/**
 * callback for DownloadDialog
 */
final class DownloadDialogListener implements DownloadListener2 {
  final UpgradeActivity activity;

  DownloadDialogListener(UpgradeActivity activity) {
    this.activity = activity;
  }

  /**
   * cancel download
   */
  @Override
  public final void onCancelClicked() {
    UpgradeManager manager = UpgradeManager.getInstance(activity);
    if (manager.isDownloading()) {
      manager.cancelDownload();
    }
    this.activity.finishDelayed();
  }

  /**
   * dialog cancelled, close activity
   */
  @Override
  public final void onDialogCancelled() {
    this.activity.finishDelayed();
  }

  /**
   * pause or resume download
   */
  @Override
  public final void onPauseClicked() {
    UpgradeManager manager = UpgradeManager.getInstance(activity);
    if (manager.isDownloading()) {
      manager.pauseDownload();
    } else {
      manager.startDownload();
    }
  }
}
