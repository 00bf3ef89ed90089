/*
 * Holds one video's display and playback fields, all as strings, which the grid adapter and the
 * click handler read.
 */
package com.oppo.video.home;

public class PrefectureVideoInfo {
    public String album_id;
    public String channel_id;
    public String tv_id;
    public String title;
    public String imgUrl;
    public String year;
    public String duration;
    public String tvSets;
    public String continueType;
    public String episodeCount;
}
