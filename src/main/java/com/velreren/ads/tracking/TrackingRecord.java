/*
 * Holds one tracking outcome: the URL, event name, ad source and error code, all set once by the
 * constructor and afterwards only read through getters.
 */
package com.velreren.ads.tracking;

import com.velreren.ads.source.AdSource;

public class TrackingRecord {
    private String url;
    private String event;
    private AdSource source;
    private String errorCode;
    public TrackingRecord(String url, String event, AdSource source, String errorCode) {
        this.url = url;
        this.event = event;
        this.source = source;
        this.errorCode = errorCode;
    }

    public String getUrl() {
        return url;
    }

    public String getEvent() {
        return event;
    }

    public AdSource getSource() {
        return source;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
