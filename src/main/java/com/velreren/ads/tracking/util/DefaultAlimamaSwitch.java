/*
 * Map that starts with ALIMAMA switched on, which the MmaConfig map constructor may later set to
 * false.
 */
package com.velreren.ads.tracking.util;

import java.util.HashMap;

class DefaultAlimamaSwitch extends HashMap<Vendor, Boolean> {

    DefaultAlimamaSwitch(MmaConfig mmaConfig) {
        config = mmaConfig;
        put(Vendor.ALIMAMA, true);
    }

    final MmaConfig config;
}
