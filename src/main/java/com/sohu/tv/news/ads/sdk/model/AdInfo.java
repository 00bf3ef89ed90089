/*
 * Holds one ad's parsed data: text fields, the media and click-through URLs, progress callback
 * URLs for playback points, and lists of impression and tracking entries. Most string setters trim
 * their input and ignore values that StringChecker.isValid rejects, so those fields start as and
 * fall back to the empty string rather than null. The lists start empty, and the two SDK tracking
 * lists have no setters, so callers fill them through their getters. toString joins the fields
 * into one JSON-style string for logging.
 */
package com.sohu.tv.news.ads.sdk.model;

import com.sohu.tv.news.ads.sdk.utils.StringChecker;

import java.util.ArrayList;

public class AdInfo {

    private String sourceId;// 广告的投放渠道
    private String adSystem = ""; // 广告供应商机构名称
    private String adTitle = "";  // 广告标题
    private String description = ""; // 广告描述
    /**
     * Replaced wholesale by setImpressions, which stores the caller's list itself, so later
     * changes to that list show up here.
     */
    private ArrayList<String> impressions = new ArrayList<String>(); // 发送广告播放前的消息
    private int duration = 0; // 视频广告时长
    private String clickThrough = ""; // 广告点击链接地址
    private String mediaFile = "";  // 媒体文件地址
    private String creativeView = ""; // 广告开始显示时回调
    private String start = "";// 广告开始播放时回调
    private String midpoint = "";// 视频播放中点时回调
    private String firstQuartile = "";// 视频播放1/4处回调
    private String thirdQuartile = "";// 视频播放3/4处回调
    private String complete = "";// 视频播放结束时回调
    private String clickTracking = ""; // 广告点击回调
    private ArrayList<OffsetTrackingEvent> sdkTracking = new ArrayList<OffsetTrackingEvent>(); // 视频播放至一定的时长位置回调
    private ArrayList<TrackingEvent> sdkClickTracking = new ArrayList<TrackingEvent>(); // SDK点击回调

    /**
     * Returns the live list, and adding to it is the only way to populate offset tracking.
     */
    public ArrayList<OffsetTrackingEvent> getSdkTracking() {
        return sdkTracking;
    }

    /**
     * Clamps non-positive input to zero; for example, -5 and 0 both store 0, while 30 stores 30.
     */
    public void setDuration(int duration) {
        if (duration > 0) {
            this.duration = duration;
        } else {
            this.duration = 0;
        }
    }

    /**
     * Trims unconditionally, unlike the checked setters below, so the argument must be non-null.
     */
    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem.trim();
    }

    public void setImpressions(ArrayList<String> impressions) {
        this.impressions = impressions;
    }

    public ArrayList<TrackingEvent> getSdkClickTracking() {
        return sdkClickTracking;
    }

    public void setAdTitle(String adTitle) {
        // An invalid value leaves the previous title in place instead of clearing it; the same
        // rule holds for every setter that calls StringChecker.isValid.
        if (StringChecker.isValid(adTitle)) {
            this.adTitle = adTitle.trim();
        }

    }

    public ArrayList<String> getImpressions() {
        return impressions;
    }

    public void setClickThrough(String clickThrough) {
        if (StringChecker.isValid(clickThrough)) {
            this.clickThrough = clickThrough.trim();
        }
    }

    public int getDuration() {
        return duration;
    }

    public void setMediaFile(String mediaFile) {
        if (StringChecker.isValid(mediaFile)) {
            this.mediaFile = mediaFile.trim();
        }
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setCreativeView(String creativeView) {
        if (StringChecker.isValid(creativeView)) {
            this.creativeView = creativeView.trim();
        }
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setStart(String start) {
        if (StringChecker.isValid(start)) {
            this.start = start.trim();
        }
    }

    public String getCreativeView() {
        return creativeView;
    }

    public void setSourceId(String sourceId) {
        // Stored as given, with no trim or validity check, and it is the one string field without
        // an empty-string default.
        this.sourceId = sourceId;
    }

    public String getStart() {
        return start;
    }

    public void setMidpoint(String midpoint) {
        if (StringChecker.isValid(midpoint)) {
            this.midpoint = midpoint.trim();
        }
    }

    public String getMidpoint() {
        return midpoint;
    }

    public void setFirstQuartile(String firstQuartile) {
        if (StringChecker.isValid(firstQuartile)) {
            this.firstQuartile = firstQuartile.trim();
        }
    }

    public String getFirstQuartile() {
        return firstQuartile;
    }

    public void setThirdQuartile(String thirdQuartile) {
        if (StringChecker.isValid(thirdQuartile)) {
            this.thirdQuartile = thirdQuartile.trim();
        }
    }

    public String getThirdQuartile() {
        return thirdQuartile;
    }

    public void setComplete(String complete) {
        if (StringChecker.isValid(complete)) {
            this.complete = complete.trim();
        }
    }

    public String getComplete() {
        return complete;
    }

    public void setClickTracking(String clickTracking) {
        // Not trimmed or checked, so a null here makes getClickTracking return null.
        this.clickTracking = clickTracking;
    }

    public String getClickTracking() {
        return clickTracking;
    }

    public String toString() {
        // Every value is wrapped in quotes as is, including the numeric duration and the lists,
        // which appear through ArrayList.toString, such as "[a, b]".
        return "{" + "\"AdSystem\"" + ":" + "\"" + adSystem + "\","
                + " \"AdTitle\"" + ":" + "\"" + adTitle + "\","
                + " \"Description\"" + ":" + "\"" + description + "\","
                + " \"Impression\"" + ":" + "\"" + impressions + "\","
                + " \"Duration\"" + ":" + "\"" + duration + "\","
                + " \"ClickThrough\"" + ":" + "\"" + clickThrough + "\","
                + " \"MediaFile\"" + ":" + "\"" + mediaFile + "\","
                + " \"creativeView\"" + ":" + "\"" + creativeView + "\","
                + " \"start\"" + ":" + "\"" + start + "\","
                + " \"midpoint\"" + ":" + "\"" + midpoint + "\","
                + " \"firstQuartile\"" + ":" + "\"" + firstQuartile + "\","
                + " \"thirdQuartile\"" + ":" + "\"" + thirdQuartile + "\","
                + " \"complete\"" + ":" + "\"" + complete + "\","
                + " \"ClickTracking\"" + ":" + "\"" + clickTracking + "\","
                + " \"sdkTracking\"" + ":" + "\"" + sdkTracking + "\","
                + " \"sdkClickTracking\"" + ":" + "\"" + sdkClickTracking + "\""
                + "}";
    }
}
