package com.tordevel.adtracking.sohu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad tracking SDK's entry: an ad event (its tracking URL, with panel and user ids) is sent
 * with the device's parameters on a worker thread; events that could not be sent are kept in
 * mzadtracking.db and sent again with the next event. The remote profile is refreshed when it
 * expires.
 */
public final class MZMonitor {
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  MZMonitor(byte unused) {
  }

  public static MZMonitor getInstance() {
    return MonitorHolder.monitor;
  }

  public final void onEvent(Context context, String url) {
    onEvent(context, url, null, null);
  }

  public final void onEvent(Context context, String url, String panelId, String userId) {
    if (context == null || url == null || url.length() == 0) {
      return;
    }
    final Context ctx = context.getApplicationContext();
    updateProfileIfExpired(ctx);
    final CacheRecord record = new CacheRecord(url, panelId, userId);
    this.executor.execute(new Runnable() {
      public void run() {
        List cached = UtilsHolder.utils.loadRecords(ctx);
        if (cached != null) {
          for (Object old : cached) {
            new UploadTask(MZMonitor.this, ctx, (CacheRecord) old).run();
          }
        }
      }
    });
    this.executor.execute(new UploadTask(this, ctx, record));
  }

  private void updateProfileIfExpired(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("mzSdkProfilePrefs", 0);
    long last = settings.getLong("mzProfileUpdateTimestamp", 0);
    if (TrackingUtils.currentTimeSeconds() - last >= settings.getInt("mzProfileExpiresIn", 86400)) {
      new ProfileUpdateThread(ctx).start();
    }
  }
}
