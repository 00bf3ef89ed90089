/*
 * Writes debug messages to the Android log under one tag, but only after setEnabled(true) and only
 * for non-null messages.
 */
package com.tordevel.adtracking.sohu;

import android.util.Log;

final class DebugLog2 {
  private static boolean enabled = false;

  public static void log(String message) {
    if (enabled && message != null) {
      Log.d("MZAdTrackingSDK", message);
    }
  }

  public static void setEnabled(boolean enabled) {
    DebugLog2.enabled = enabled;
  }
}
