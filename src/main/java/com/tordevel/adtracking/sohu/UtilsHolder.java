package com.tordevel.adtracking.sohu;

/**
 * Holds the single shared TrackingUtils, so its synchronized methods all lock on one instance.
 */
final class UtilsHolder {
  static final TrackingUtils utils = new TrackingUtils((byte) 0);
}
