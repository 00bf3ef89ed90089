/*
 * Map that starts with GALVIZO, TORDEVEL, NIELSEN and CTR all switched on, which the MmaConfig map
 * constructor may turn off one by one.
 */
package com.velreren.ads.tracking.util;

import java.util.HashMap;

class DefaultMmaSwitches extends HashMap<Vendor, Boolean> {

    DefaultMmaSwitches(MmaConfig mmaConfig) {
        config = mmaConfig;
        put(Vendor.GALVIZO, true);
        put(Vendor.TORDEVEL, true);
        put(Vendor.NIELSEN, true);
        put(Vendor.CTR, true);
    }

    final MmaConfig config;
}
