/*
 * Decides, under McsUtils.lock, whether this app starts the MCS service itself or calls
 * McsUtils.sendAlarmManagerLaunchRequest. It quits early on a null context or unmounted external
 * storage. It requests an alarm launch when the hidden directory or its mcs_config.ini is missing,
 * or when MCS is already initialized. Otherwise it compares the stored host SDK version with this
 * package's version. The unlock sits in finally, so every early return releases the lock.
 */
package com.nearme.mcs.util;

import android.content.Context;

import java.io.File;

final class McsInitTask implements Runnable {
  private Context context;

  public McsInitTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    try {
      McsUtils.lock.lock();
      McsLog.log();
      McsLog.log();
      if(context == null) {
        McsLog.clearLogs();
        return;
      }

      if(!FileUtils2.isExternalStorageMounted()) {
        McsLog.clearLogs();
        return;
      }
      // Swaps to the application context before any McsUtils call, so the task does not hold on to
      // a shorter-lived context.
      context = context.getApplicationContext();
      File hiddenDir = new File(McsConstants.EXTERNAL_MCS_HIDDEN_DIR);
      if(!hiddenDir.exists()) {
        McsLog.log();
        McsUtils.sendAlarmManagerLaunchRequest(context);
        return;
      }
      File configFile = new File(hiddenDir, "mcs_config.ini");
      if(!configFile.exists()) {
        McsLog.log();
        McsUtils.sendAlarmManagerLaunchRequest(context);
        return;
      }
      if(McsUtils.isMcsInitialized(context)) {
        McsLog.log();
        McsUtils.sendAlarmManagerLaunchRequest(context);
        return;
      }
      String firstActivePackageName = McsUtils.getStoredPackageName();
         // When the stored package lacks the MCS receiver, only an alarm launch is requested;
         // otherwise this package's SDK version is checked against the stored one.
         if (!McsUtils.hasMcsReceiver(context, firstActivePackageName)) {
            McsLog.log();
            McsUtils.sendAlarmManagerLaunchRequest(context);
         } else {
        String packageName = McsUtils.getPackageName(context);
        int version = McsUtils.getMcsSdkVersion(context, packageName);
        McsLog.log();
        new StringBuilder("host sdk version:").append(McsUtils.getStoredVersion());
        McsLog.log();
        // A stored version lower than this package's version makes this package request an alarm
        // launch instead of starting the service itself.
        if(McsUtils.getStoredVersion() < version) {
                McsLog.log();
          McsUtils.sendAlarmManagerLaunchRequest(context);
          return;
        }
        McsLog.log();
        // Marks this package's app info as not activated first, then launches the service only
        // when isUpdated returns false.
        McsUtils.saveAppInfoActivated(context, McsUtils.getPackageName(context), false);
        if(!McsUtils.isUpdated(context)) {
          McsLog.log();
          McsUtils.async_launchMcsService(context);
        } else {
          McsLog.log();
        }
      }

    } finally {
      McsUtils.lock.unlock();
      McsLog.log();
    }
  }
}
