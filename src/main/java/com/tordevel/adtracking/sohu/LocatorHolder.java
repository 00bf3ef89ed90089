/*
 * Holds one shared LocationTracker, created when this class is first loaded.
 */
package com.tordevel.adtracking.sohu;

final class LocatorHolder {
  final static LocationTracker locator = new LocationTracker((byte) 0);
}
