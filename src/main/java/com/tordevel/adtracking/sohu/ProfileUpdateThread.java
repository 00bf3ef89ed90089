/*
 * Runs a remote config fetch on its own thread and copies recognised keys from the result into the
 * shared preferences file that PingSender and TrackingConnection read. The stored keys are renamed
 * with a prefix, and the update time is stamped in seconds.
 */
package com.tordevel.adtracking.sohu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

final class ProfileUpdateThread extends Thread {
    private final Context context;

    ProfileUpdateThread(Context ctx) {
        this.context = ctx;
    }

    public final void run() {
        Map<String, Integer> remoteProfile = TrackingUtils.fetchRemoteConfig(this.context);
        // When the fetch returns null, nothing is written, not even the timestamp, so the stored
        // profile and its update time stay as they were.
        if (remoteProfile == null) {
            return;
        }

        Context ctx = this.context;

        SharedPreferences settings = ctx.getSharedPreferences("mzSdkProfilePrefs", 0);
        SharedPreferences.Editor editor = settings.edit();

        // Each key is copied only if the fetched map contains it; absent keys keep their
        // previously stored values.
        if (remoteProfile.containsKey("version")) {
            editor.putInt("mzProfileVersion", remoteProfile.get("version"));
        }
        if (remoteProfile.containsKey("maxLogItems")) {
            editor.putInt("mzMaxLogItems", remoteProfile.get("maxLogItems"));
        }
        if (remoteProfile.containsKey("maxLogRetryTime")) {
            editor.putInt("mzMaxLogRetryTime", remoteProfile.get("maxLogRetryTime"));
        }
        if (remoteProfile.containsKey("logExpiresIn")) {
            editor.putInt("mzLogExpiresIn", remoteProfile.get("logExpiresIn"));
        }
        if (remoteProfile.containsKey("profileExpiresIn")) {
            editor.putInt("mzProfileExpiresIn", remoteProfile.get("profileExpiresIn"));
        }
        if (remoteProfile.containsKey("locationExpiresIn")) {
            editor.putInt("mzLocationExpiresIn", remoteProfile.get("locationExpiresIn"));
        }
        if (remoteProfile.containsKey("locationServiceTimeout")) {
            editor.putInt("mzLocationServiceTimeout", remoteProfile.get("locationServiceTimeout"));
        }
        // The timestamp is written whenever a map came back, even an empty one.
        editor.putLong("mzProfileUpdateTimestamp", TrackingUtils.currentTimeSeconds());

        // commit() writes synchronously, which is acceptable here because this runs off the main
        // thread.
        editor.commit();

    }
}
