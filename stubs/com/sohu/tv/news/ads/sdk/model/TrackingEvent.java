/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.model;

public class TrackingEvent {
    protected String id;
    protected String trackingUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }
}
