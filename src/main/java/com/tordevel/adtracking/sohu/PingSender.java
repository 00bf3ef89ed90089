/*
 * Sends one tracking request for a cached record and records the outcome, then refreshes the
 * stored location if it is stale or unknown. The request goes through TrackingConnection, which
 * does not follow redirects. On success the Location header is kept, and ping() requests it
 * afterwards as a separate call. send() blocks on network I/O, and its result is recorded only
 * through TrackingUtils.saveRecord.
 */
package com.tordevel.adtracking.sohu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class PingSender {
    public PingSender(Context ctx, CacheRecord record) {
        // The application context is stored rather than ctx, so a short-lived caller context such
        // as an Activity is not held by this sender.
        mContext = ctx.getApplicationContext();
        mRecord = record;
    }

    Context mContext;

    CacheRecord mRecord;

    /**
     * Best-effort GET with 5 s timeouts: the response code is read only to make the request
     * complete, and the body is ignored. A null uri does nothing, and any exception is printed and
     * swallowed. setFollowRedirects is a static setting that applies to HttpURLConnections opened
     * later in the process.
     */
    private static void ping(String uri) {
        HttpURLConnection conn = null;

        if (uri != null) {
            try {
                URL url = new URL(uri);
                HttpURLConnection.setFollowRedirects(true);

                conn = (HttpURLConnection)url.openConnection();
                if (conn != null) {
                    conn.setDefaultUseCaches(false);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    conn.getResponseCode();
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Sends tracking information for event. This method is blocking and should
     * not be called on the main application thread.
     */
    public final void send() {
        String loc = null;
        final TrackingUtils util = UtilsHolder.utils;

        HttpURLConnection conn = null;

        try {
            conn = new TrackingConnection(this).openConnection();
            if (conn != null) {
                conn.connect();

                int respCode = conn.getResponseCode();

                // Codes 0–399 count as sent, so a 3xx reply is saved as success and its Location
                // is kept for ping(); -1 (no valid HTTP response) and 4xx/5xx are saved as
                // failures.
                if (respCode >= 0 && respCode < 400) {
                    Log.d("MZSDK:20131202", "Request has been successfully sent");
                    util.saveRecord(mContext, mRecord, true);

                    loc = conn.getHeaderField("Location");
                } else {
                    Log.d("MZSDK:20131202", "Failed to send request");
                    util.saveRecord(mContext, mRecord, false);
                }
            }

            // update location
            SharedPreferences settings = mContext.getSharedPreferences("mzSdkProfilePrefs", 0);

            long now = TrackingUtils.currentTimeSeconds();
            long ts = settings.getLong("mzLocationUpdateTimestamp", now);
            // A missing timestamp defaults to now, so the first run always updates. Example with
            // stored ts 1000, now 1400 and the default expiry of 300 s: 400 >= 300, so an update
            // is needed.
            boolean needLocationUpdate = (ts == now)
                    || ((now - ts) >= settings.getInt("mzLocationExpiresIn", 5 * 60));

            String strLoc = settings.getString("mzLatestLocation", "[UNKNOWN]");
            if (strLoc == null || strLoc.equals("[UNKNOWN]")) {
                needLocationUpdate = true;
            }

            if (needLocationUpdate) {
                LocatorHolder.locator.updateLocation(mContext);
            }
        } catch (IOException e) {
            // This also catches the "Unable to build tracking URL" IOException. The location
            // refresh above is skipped in that case, and only runtime exceptions escape send().
            DebugLog2.log("###exception: "+e);
            util.saveRecord(mContext, mRecord, false);
        } finally {
            // Runs even after a failure, but loc is non-null only after a successful reply that
            // carried a Location header; otherwise ping(null) does nothing.
            ping(loc);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
