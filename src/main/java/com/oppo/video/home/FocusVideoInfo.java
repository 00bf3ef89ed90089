/*
 * Plain holder for one focus video's text fields, filled from parse results and handed to the
 * topic fragment.
 */
package com.oppo.video.home;

public class FocusVideoInfo {
    public String order;
    public String channel_id;
    public String album_id;
    public String tv_id;
    public String title;
    public String duration;
    public String playtime;
    public String imgUrl;
    public String continueType;
}
