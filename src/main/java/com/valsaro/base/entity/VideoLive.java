/*
 * Plain holder for one live channel entry: a picture, two stream URLs, a name, the text fields
 * now, soon, soonTime and time, and a numeric tvId. Every field is set and read through a paired
 * getter and setter that stores or returns the value as given, with no parsing or validation.
 */
package com.valsaro.base.entity;

public class VideoLive {

    /**
     * Each String field is null until its setter runs, and its getter then returns null, not an
     * empty string, so display code must check before use.
     */
    private String icoBigPic;
    private String liveUrl;
    private String lowerUrl;
    private String name;
    private String now;
    private String soon;
    /**
     * soonTime and time stay plain strings. Any ordering or time arithmetic needs the caller to
     * parse them first.
     */
    private String soonTime;
    private String time;

    /**
     * Primitive, so an entry never given an id reports 0 rather than null.
     */
    private int tvId;

    public String getIcoBigPic() {
        return icoBigPic;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLowerUrl() {
        return lowerUrl;
    }

    public String getName() {
        return name;
    }

    public String getNow() {
        return now;
    }

    public String getSoon() {
        return soon;
    }

    public String getSoonTime() {
        return soonTime;
    }

    public String getTime() {
        return time;
    }

    public int getTvId() {
        return tvId;
    }

    public void setIcoBigPic(String icoBigPic) {
        this.icoBigPic = icoBigPic;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLowerUrl(String lowerUrl) {
        this.lowerUrl = lowerUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setSoon(String soon) {
        this.soon = soon;
    }

    public void setSoonTime(String soonTime) {
        this.soonTime = soonTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTvId(int tvId) {
        this.tvId = tvId;
    }

}
