/*
 * Sends one cached record through a new PingSender on whichever thread runs it; the monitor
 * argument is not kept.
 */
package com.tordevel.adtracking.sohu;

import android.content.Context;

final class UploadTask implements Runnable {
  private final Context context;
  private final CacheRecord record;

  UploadTask(MZMonitor monitor, Context context, CacheRecord record) {
    this.context = context;
    this.record = record;
  }

  final public void run() {
    new PingSender(this.context, this.record).send();
  }
}
