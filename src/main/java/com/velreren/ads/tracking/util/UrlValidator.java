package com.velreren.ads.tracking.util;

import android.net.Uri;

import java.util.Map;

/**
 * Decides which third-party tracking goes through the MMA or Alimama SDKs, from the vendor
 * switches of the mixer's extras.
 */
public class UrlValidator {

    /**
     * True when the Alimama switch is on and the ad's source is the configured Alimama id.
     */
    public static boolean isValidSource(String source, MmaConfig config) {
        return config != null && Boolean.TRUE.equals(config.alimamaSwitches.get(Vendor.ALIMAMA))
                && source != null && source.equals(config.alimamaId);
    }

    /**
     * True when the URL's host names an MMA vendor whose switch is on.
     */
    public static boolean isValidUrl(String url, MmaConfig config) {
        if (url == null || config == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (Map.Entry<Vendor, Boolean> entry : config.mmaSwitches.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue()) && host.contains(entry.getKey().getValue().toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
