/*
 * One home-list group: a title, channel fields and its grid's videos.
 */
package com.oppo.video.home;

import java.util.ArrayList;

public class PrefectureInfo {
    public String title;
    public int channel_id;
    public String channel_title;
    public ArrayList<PrefectureVideoInfo> preVideoList;
}
