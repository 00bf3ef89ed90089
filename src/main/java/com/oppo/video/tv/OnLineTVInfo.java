package com.oppo.video.tv;

/**
 * Plain holder for one online channel's programme names, times, icon URL and ids.
 */
public class OnLineTVInfo {

    public String name;
    public String now;
    public String soon;
    public String iconurl;
    public String id;
    public String souhu_tvid;
    public String nowTime;
    public String soonTime;
    
}
