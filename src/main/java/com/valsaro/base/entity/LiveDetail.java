package com.valsaro.base.entity;

/** A live TV channel of the open API (live detail request). */
public class LiveDetail {
    private VideoLive videoLive;

    public VideoLive getVideoLive() {
        return videoLive;
    }
}
