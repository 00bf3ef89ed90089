package com.oppo.upgrade.activity;

import com.oppo.upgrade.check.StatUploadTask;

final class UpgradeInfoDialogListener implements com.oppo.upgrade.dialog.UpgradeDialogListener {
  /**
   * upgrade activity object
   */
  final UpgradeActivity activity;

  UpgradeInfoDialogListener(UpgradeActivity activity) {
    this.activity = activity;
  }

  /**
   * when cancel upgrade, close activity and cancel the upgrade
   */
  @Override
  public final void onCancel() {
    this.activity.finishDelayed();
    this.activity.upgradeManager.cancelUpgrade();
  }

  /**
   * when click ok button, start download, upload stats and show the download dialog
   */
  @Override
  public final void onConfirm() {
    if (this.activity.upgradeManager.startDownload()) {
      new StatUploadTask(this.activity).execute(new Void[0]);
      this.activity.upgradeDialog.dismiss();
      this.activity.showDownloadDialog(this.activity, this.activity.upgradeInfo);
    }
  }
}
