package org.velreren.android.corejar.model;

/**
 * Video fields of a feed entry. uploadTime and videoDuration are ints, while addToAlbumTime is
 * text.
 */
public class DynamicInfo$videoInfo {
    public int purchase;
    public String title;
    public int uploadTime;
    public int commentsCount;
    public String channelId;
    public int shareTimes;
    public String v2img;
    public String videoType;
    public String albumId;
    public DynamicInfo$userInfo mUserInfo;
    public int videoDuration;
    public String addToAlbumTime;
    public String tvId;
    public String playTimes;
    /**视频简介*/
    public String summary;
    public String videoLink;
    public String imageLink;
}
