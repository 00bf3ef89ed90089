/*
 * Forwards platform location callbacks to a LocationTracker. A new fix goes to onLocation, and a
 * disabled provider stops locating. Provider-enabled and status callbacks are ignored.
 */
package com.tordevel.adtracking.sohu;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationListenerAdapter implements LocationListener {
  private LocationTracker tracker;

  LocationListenerAdapter(LocationTracker tracker) {
    this.tracker = tracker;
  }

  final public void onLocationChanged(Location location) {
    this.tracker.onLocation(location);
  }

  final public void onProviderDisabled(String provider) {
    this.tracker.stopLocating();
  }

  final public void onProviderEnabled(String provider) {
  }

  final public void onStatusChanged(String provider, int status, Bundle extras) {
  }
}
