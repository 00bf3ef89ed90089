/*
 * Requests location updates from the network provider on the main looper. onLocation stores the
 * fix it is given as a "latitude,longitude,accuracy" string, with a timestamp in seconds, in the
 * mzSdkProfilePrefs preferences, then calls stopLocating. The listener field serves as the
 * in-progress flag: updateLocation does nothing while it is set, and stopLocating clears it.
 */
package com.tordevel.adtracking.sohu;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Keeps the device's latest coarse location in the tracking profile (mzLatestLocation), asking
 * the network provider for one update at most every mzLocationExpiresIn seconds.
 */
final class LocationTracker {
  Context context;
  private LocationManager manager;
  private LocationListenerAdapter listener;

  LocationTracker(byte unused) {
  }

  /**
   * Synchronized with stopLocating so the check and the setting of listener cannot interleave.
   */
  final synchronized void updateLocation(Context ctx) {
    if (this.listener != null) {
      return;
    }
    this.context = ctx.getApplicationContext();
    try {
      this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
      // With no manager, or with the network provider off, nothing is requested and listener stays
      // null, so a later call tries again.
      if (this.manager == null || !this.manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        return;
      }
      this.listener = new LocationListenerAdapter(this);
      this.manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this.listener, Looper.getMainLooper());
      new LocationTimeoutThread(this).start();
    } catch (Exception e) {
      DebugLog2.log("###failed to request location: " + e);
      // Clearing the listener lets a later call start a new request.
      this.listener = null;
    }
  }

  /**
   * A null location, or a tracker that never got a context, stores nothing but still stops
   * locating. For example, 31.2, 121.5 and accuracy 25.0 are stored as "31.2,121.5,25.0".
   */
  final void onLocation(Location location) {
    if (location != null && this.context != null) {
      SharedPreferences.Editor editor = this.context.getSharedPreferences("mzSdkProfilePrefs", 0).edit();
      editor.putString("mzLatestLocation", location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy());
      editor.putLong("mzLocationUpdateTimestamp", TrackingUtils.currentTimeSeconds());
      editor.commit();
    }
    stopLocating();
  }

  final synchronized void stopLocating() {
    if (this.manager != null && this.listener != null) {
      try {
        this.manager.removeUpdates(this.listener);
      } catch (Exception e) {
        DebugLog2.log("###failed to stop locating: " + e);
      }
    }
    // The listener is cleared even if removeUpdates threw, so updateLocation can run again.
    this.listener = null;
  }
}
