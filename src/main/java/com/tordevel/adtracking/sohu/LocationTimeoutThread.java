/*
 * Sleeps for the configured timeout and then stops the tracker's locating; an interrupt skips the
 * stop.
 */
package com.tordevel.adtracking.sohu;

final class LocationTimeoutThread extends Thread {
  private LocationTracker tracker;

  LocationTimeoutThread(LocationTracker tracker) {
    this.tracker = tracker;
  }

  final public void run() {
    try {
      // The timeout is in seconds and defaults to 15, so the default sleep is 15 * 1000 ms.
      Thread.sleep(this.tracker.context.getSharedPreferences("mzSdkProfilePrefs", 0).getInt("mzLocationServiceTimeout", 15) * 1000);
      this.tracker.stopLocating();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

  }
}
