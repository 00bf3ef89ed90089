/*
 * Holds the source type, ids and play address of one episode, and builds them from a JSON object.
 */
package com.oppo.video.basic.model;

import org.json.JSONObject;

/**
 * The ids (and play address) of one episode in one source.
 */
public class SourceToId {
    public SourceType source;
    public String albumId;
    public String tvId;
    public String playUrl;

    public SourceToId(SourceType source, String albumId, String tvId, String playUrl) {
        this.source = source;
        this.albumId = albumId;
        this.tvId = tvId;
        this.playUrl = playUrl;
    }

    public static SourceToId parse(JSONObject jObject) {
        // Missing keys give source 0 and empty album and tv ids, but a null playUrl because of the
        // explicit null fallback.
        return new SourceToId(new SourceType(jObject.optInt("source")), jObject.optString("album_id"),
                jObject.optString("tv_id"), jObject.optString("play_url", null));
    }

    public void setSourceType(int type) {
        source = new SourceType(type);
    }

    @Override
    public String toString() {
        // The source prints as its bare number through SourceType.toString.
        return "SourceToId [source=" + source + ", albumId=" + albumId + ", tvId=" + tvId + ", playUrl=" + playUrl
                + "]";
    }
}
