/*
 * Adds an integer offset to a tracking event and prints offset, id and trackingUrl, inherited from
 * TrackingEvent, as a quoted JSON-style object.
 */
package com.sohu.tv.news.ads.sdk.model;

public class OffsetTrackingEvent extends TrackingEvent {
    private int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public String toString(){
        return "{" + "\"offset\"" + ":" + "\"" + offset + "\","
                + " \"id\"" + ":" + "\"" + id + "\","
                + " \"trackingUrl\"" + ":" + "\"" + trackingUrl + "\""
                + "}";
    }

}
