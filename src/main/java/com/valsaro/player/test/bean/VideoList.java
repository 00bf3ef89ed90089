package com.valsaro.player.test.bean;

import java.util.List;

/** A page of the open API's video answer. */
public class VideoList {
    private int count;
    private List<Object> list;

    public int getCount() {
        return count;
    }

    public List<Object> getList() {
        return list;
    }
}
