package org.velreren.android.corejar.model;

/**
 * Album fields of a feed entry; nothing is set here beyond Java defaults.
 */
public class DynamicInfo$albumInfo {
    public String albumId;
    public String albumTitle;
    public int channelId;
    public int type;
    public long addTime;
    public String summary;
    public String v3img;
    public String posterLink;
    public String tvId;
    public String playTimes;
    public int videoCount;
    public String url;
    public int videoDuration;
    public int newestOrder;
}
