package com.oppo.upgrade.activity;

final class RetryDialogListener implements com.oppo.upgrade.dialog.UpgradeDialogListener {
  /**
   * upgrade activity object
   */
  final UpgradeActivity activity;

  RetryDialogListener(UpgradeActivity activity) {
    this.activity = activity;
  }

  /**
   * cancel dialog
   */
  @Override
  public final void onCancel() {
    this.activity.finishDelayed();
  }

  /**
   * check for upgrade again, or restart the download
   */
  @Override
  public final void onConfirm() {
    if (this.activity.upgradeInfo == null) {
      this.activity.upgradeManager.checkUpgradeAgain();
    } else {
      this.activity.upgradeManager.startDownload();
    }
  }
}
