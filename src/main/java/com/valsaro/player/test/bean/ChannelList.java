package com.valsaro.player.test.bean;

import java.util.List;

/** A page of the open API's channel answer. */
public class ChannelList {
    private int count;
    private List<Object> list;

    public int getCount() {
        return count;
    }

    public List<Object> getList() {
        return list;
    }
}
