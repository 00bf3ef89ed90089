/*
 * Holds one ad entry sent by the server: an event type, an ad type and time, an event address and
 * a trigger parameter. Each field has a plain getter and setter with no checks.
 */
package com.valsaro.base.entity;

public class ServerAdDetail {

    /**
     * url事件
     */
    public static int EVENT_TYPE_URL      = 1;
    /**
     * 下载事件
     */
    public static int EVENT_TYPE_DOWNLOAD = 2;

    /**
     * Meant to hold EVENT_TYPE_URL or EVENT_TYPE_DOWNLOAD, but the setter accepts any int, and an
     * entry that was never set reports 0, which matches neither constant.
     */
    private int event_type;                       // 事件类型
    private int adv_type;
    private int adv_time;
    private String event_url;                     // 事件地址
    private String value;                         // 事件触发参数

    public int getAdv_time() {
        return adv_time;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public int getEvent_type() {
        return event_type;
    }

    public String getEvent_url() {
        return event_url;
    }

    public String getValue() {
        return value;
    }

    public void setAdv_time(int adv_time) {
        this.adv_time = adv_time;
    }

    public void setAdv_type(int adv_type) {
        this.adv_type = adv_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
