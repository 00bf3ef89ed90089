/*
 * Lists the tracking vendors, each with a lowercase text value returned by getValue; DEFAULT
 * carries an empty value.
 */
package com.velreren.ads.tracking.util;

public enum Vendor {
    GALVIZO("galviZo"),
    TORDEVEL("tordevel"),
    NIELSEN("nielsen"),
    CTR("ctr"),
    ALIMAMA("alimama"),
    DEFAULT("");

    private final String value;

    Vendor(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
