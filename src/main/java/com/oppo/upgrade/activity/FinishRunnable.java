/*
 * Finishes the given activity when run; UpgradeActivity posts it through a Handler to close after
 * a delay.
 */
package com.oppo.upgrade.activity;

final class FinishRunnable implements Runnable {
  /**
   * upgrade activity object
   */
  final UpgradeActivity activity;

  FinishRunnable(UpgradeActivity activity) {
    this.activity = activity;
  }

  /**
   * close current activity
   */
  @Override
  public final void run() {
    this.activity.finish();
  }
}
