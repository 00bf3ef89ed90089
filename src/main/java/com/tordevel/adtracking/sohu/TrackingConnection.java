/*
 * Builds the request URL for a PingSender's record and opens an HttpURLConnection for it without
 * connecting. The URL combines the record's URL with device info, SDK fields, location and uptime.
 * The connection gets timeouts chosen by network type, no caching, no redirect following, and an
 * MD5 header of the final URL.
 */
package com.tordevel.adtracking.sohu;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

final class TrackingConnection {
    private PingSender mSender;

    TrackingConnection(PingSender pingSender) {
        mSender = pingSender;
    }

    private URL buildUrl() {
        URL url = null;

        StringBuilder strBuilder = new StringBuilder();
        String strBeginPrtUrl = "";
        //&o= ...
        String strEndPrtUrl = mSender.mRecord.getUrl();
        if (mSender.mRecord.getUrl().contains("&o=")) {
            strBeginPrtUrl = mSender.mRecord.getUrl().substring(mSender.mRecord.getUrl().indexOf("&o="));
            strEndPrtUrl = mSender.mRecord.getUrl().substring(0, mSender.mRecord.getUrl().indexOf("&o="));
        }

        strBuilder.append(strEndPrtUrl);

        try {
            Map<String, String> mapDevInfor = TrackingUtils.collectDeviceInfo(mSender.mContext);
            Set<String> keys = mapDevInfor.keySet();

            // Only non-null values are added, each URL-encoded; their order follows the map's key
            // iteration.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    String strValue = mapDevInfor.get(key);

                    if (strValue != null) {
                        strBuilder.append("&" + key + "=" + URLEncoder.encode(strValue, "UTF-8"));
                    }
                }
            }

            // Version
            strBuilder.append("&" + "mv" + "=" + URLEncoder.encode("a2.4", "UTF-8"));
            // Timestamp
            strBuilder.append("&" + "mt" + "=" + URLEncoder.encode("" + mSender.mRecord.getTimestamp(), "UTF-8"));
            // Ping Count
            strBuilder.append("&mr=" + URLEncoder.encode("" + mSender.mRecord.getTimes(), "UTF-8"));
            // Profile Version
            strBuilder.append("&mc=" + URLEncoder.encode(""
                            + mSender.mContext.getSharedPreferences("mzSdkProfilePrefs", 0)
                                    .getInt("mzProfileVersion", 1),
                    "UTF-8"));
            // Location
            String loc = "";

            loc = mSender.mContext.getSharedPreferences("mzSdkProfilePrefs", 0)
                    .getString("mzLatestLocation", "[UNKNOWN]");

            // The default "[UNKNOWN]" contains "UNKNOWN", so no mg parameter is sent until a real
            // location has been stored.
            if (!loc.contains("UNKNOWN")) {
                strBuilder.append("&mg=" + URLEncoder.encode(loc, "UTF-8"));
            }

            // uptime
            if (mSender.mRecord.getTimes() > 0) {
                // For a retried record, mu is the number of seconds since the record's timestamp;
                // for example, timestamp 1000, now 1090 and times 2 give mu=90. A first attempt
                // sends 0.
                long uptime = TrackingUtils.currentTimeSeconds() - mSender.mRecord.getTimestamp();
                strBuilder
                        .append("&" + "mu" + "=" + URLEncoder.encode("" + uptime, "UTF-8"));
            } else {
                strBuilder.append("&" + "mu" + "=" + URLEncoder.encode("0", "UTF-8"));
            }

            if (mSender.mRecord.getPanelId() != null) {
                strBuilder.append("&x=" + URLEncoder.encode(mSender.mRecord.getPanelId(), "UTF-8"));
            }

            if (mSender.mRecord.getUserId() != null) {
                strBuilder.append("&y=" + URLEncoder.encode(mSender.mRecord.getUserId(), "UTF-8"));
            }

            strBuilder.append(strBeginPrtUrl);

            url = new URL(strBuilder.toString());
        } catch (Exception e) {
            // Any failure, such as a malformed URL, leaves url null, and openConnection turns that
            // into an IOException.
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Returns an unconnected connection; the caller must call connect() and disconnect().
     */
    public final HttpURLConnection openConnection() throws IOException {
        int tmo;

        URL url = buildUrl();
        if (url == null) {
            throw new IOException("Unable to build tracking URL");
        }
        HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();

        String ntwkType = TrackingUtils.getNetworkStatus(mSender.mContext);
        // The timeout is 5 s on WiFi and 10 s for any other network status, applied to both
        // connect and read.
        if (ntwkType.equals(NetworkType.WIFI.toString())) {
            tmo = 5000;
        } else {
            tmo = 10000;
        }

        urlConn.setReadTimeout(tmo);
        urlConn.setConnectTimeout(tmo);

        urlConn.setUseCaches(false);

        // Redirects are not followed, so PingSender can read a 3xx Location header and request it
        // separately.
        urlConn.setInstanceFollowRedirects(false);
        // The hash covers the complete URL, including the appended parameters, so it differs for
        // every timestamp and retry count.
        urlConn.setRequestProperty("X-MZ-UIC", TrackingUtils.md5Hex(url.toString()));

        return urlConn;
    }
}
