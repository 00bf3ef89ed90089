package com.tordevel.adtracking.sohu;

/**
 * Holds one shared MZMonitor, created when this class is first loaded.
 */
final class MonitorHolder {
  static final MZMonitor monitor = new MZMonitor((byte) 0);
}
