package com.oppo.upgrade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.ResourceUtils;
import com.oppo.upgrade.dialog.BaseUpgradeDialog;
import com.oppo.upgrade.dialog.DownloadDialog;
import com.oppo.upgrade.dialog.ErrorDialog;
import com.oppo.upgrade.dialog.UpgradeInfoDialog2;
import com.oppo.upgrade.model.UpgradeInfo;

/**
 * Shows the upgrade flow's dialogs, choosing one by the intent's "dialog" extra: 1 shows the
 * upgrade info, 2 shows download progress and 3 shows an error hint. onCreate registers the
 * activity as the download listener on the singleton UpgradeManager, and onDestroy clears it.
 * Download callbacks are passed to the download dialog when it exists. Each dialog is built once
 * and reused. The package-private fields and methods are for the listener classes, which call back
 * into this activity to close it, move on to the download dialog or retry.
 */
public class UpgradeActivity extends Activity implements IUpgradeDownloadListener {

  /**
   * Built on first use with a RetryDialogListener; later calls reuse it and only change the
   * message.
   */
  private ErrorDialog hintDialog = null;

  /**
   * Package-private so UpgradeInfoDialogListener can dismiss it before the download dialog is
   * shown.
   */
  UpgradeInfoDialog2 upgradeDialog = null;

  private DownloadDialog downloadDialog = null;

  /**
   * RetryDialogListener reads this: when it is null, confirming checks for an upgrade again
   * instead of restarting the download.
   */
  UpgradeInfo upgradeInfo = null;

  UpgradeManager upgradeManager = null;

  /**
   * finish current activity after a short delay
   */
  final void finishDelayed() {
    // new Handler() binds to the calling thread's looper, so this must run on a looper thread such
    // as the UI thread; the finish happens 300 ms later.
    Handler handler = new Handler();
    handler.postDelayed(new FinishRunnable(this), 300);
  }

  /**
   * show error information
   */
  private void showHintDialog(Context context, int strId) {
    if (hintDialog == null) {
      hintDialog = new ErrorDialog(context, strId);
      ((BaseUpgradeDialog) hintDialog).setListener(new RetryDialogListener(this));
    }
    hintDialog.setMessage(strId);
    hintDialog.show();
  }

  private void showUpgradeDialog(Context context, UpgradeInfo upgradeInfo) {
    // The upgradeInfo argument is used only when the dialog is first built, so info from a later
    // intent does not reach an existing dialog.
    if (upgradeDialog == null) {
      upgradeDialog = new UpgradeInfoDialog2(context, upgradeInfo,
          new UpgradeInfoDialogListener(this));
    }
    upgradeDialog.show();
  }

  final void showDownloadDialog(Context context, UpgradeInfo upgradeInfo) {
    if (downloadDialog == null) {
      downloadDialog = new DownloadDialog(context, upgradeInfo, new DownloadDialogListener(this));
    }
    downloadDialog.show();
  }

  @Override
  public void downloadFail(int reason) {
    // Reasons 21 and 22 both show the no-space hint and 41 shows the md5 hint. Any other reason
    // goes to the download dialog, if it exists. No branch finishes the activity.
    switch (reason) {
      case 21:
        showHintDialog(this, ResourceUtils
            .getStringId(this, "upgrade_no_enough_space"));
        break;
      case 22:
        showHintDialog(this, ResourceUtils
            .getStringId(this, "upgrade_no_enough_space"));
        break;
      case 41:
        showHintDialog(this, ResourceUtils.getStringId(this, "upgrade_error_md5"));
        break;
      default:
        if (downloadDialog != null) {
          downloadDialog.downloadFail(reason);
        }
        break;
    }
    CommonUtils.logDebug("UpgradeActivity downloadFail reason= " + reason);
  }

  @Override
  public void downloadSuccess() {
    if (downloadDialog != null) {
      downloadDialog.downloadSuccess();
    }
    CommonUtils.logDebug("UpgradeActivity downloadSuccess");
    finishDelayed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // For dialogs 1 and 2 this is replaced by the manager's current info; only dialog 3 and
    // unknown values keep the value from the intent.
    upgradeInfo = (UpgradeInfo) intent.getSerializableExtra("UpgradeInfo");

    upgradeManager = UpgradeManager.getInstance(this);
    // Must come before any dialog is shown so that download callbacks already reach this activity.
    upgradeManager.setUpgradeDownloadListener(this);
    // A missing extra defaults to 1, the upgrade info dialog.
    int dialog = intent.getIntExtra("dialog", 1);
    switch (dialog) {
      case 1: {
        upgradeInfo = upgradeManager.getUpgradeInfo();
        showUpgradeDialog(this, upgradeInfo);
        break;
      }
      case 3: {
        // The "hint" extra carries a string resource id; if it is absent, the server error message
        // is used.
        showHintDialog(this, intent.getIntExtra("hint",
            ResourceUtils.getStringId(this, "upgrade_dialog_server_error")));
        break;
      }
      case 2: {
        upgradeInfo = upgradeManager.getUpgradeInfo();
        showDownloadDialog(this, upgradeInfo);
        break;
      }
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Clears the listener so that the manager stops calling back into a destroyed activity.
    upgradeManager.setUpgradeDownloadListener(null);
    super.onDestroy();
  }

  @Override
  public void onDownloadCancel() {
    if (downloadDialog != null) {
      downloadDialog.onDownloadCancel();
    }
    CommonUtils.logDebug("UpgradeActivity onDownloadCancel");
    finishDelayed();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Unlike onCreate, dialogs 1 and 2 use the intent's info here; if the extra is missing the
    // field becomes null, which makes a later retry check for an upgrade again.
    upgradeInfo = (UpgradeInfo) intent.getSerializableExtra("UpgradeInfo");
    int dialog = intent.getIntExtra("dialog", 1);
    switch (dialog) {
      case 1: {
        showUpgradeDialog(this, upgradeInfo);
        break;
      }
      case 3: {
        showHintDialog(this, intent.getIntExtra("hint",
            ResourceUtils.getStringId(this, "upgrade_dialog_server_error")));
        break;
      }
      case 2: {
        showDownloadDialog(this, upgradeInfo);
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onPauseDownload() {
    if (downloadDialog != null) {
      downloadDialog.onPauseDownload();
    }
    CommonUtils.logDebug("UpgradeActivity onPauseDownload");
  }

  @Override
  public void onStartDownload() {
    if (downloadDialog != null) {
      downloadDialog.onStartDownload();
    }
    CommonUtils.logDebug("UpgradeActivity onStartDownload");
  }

  @Override
  public void updateDownloadProgress(long completed) {
    // Progress that arrives before the download dialog is created is dropped.
    if (downloadDialog != null) {
      downloadDialog.updateDownloadProgress(completed);
    }
  }
}
