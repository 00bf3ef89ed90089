/*
 * Carries the server's ad list response: a total count and the list of ServerAdDetail entries.
 */
package com.valsaro.base.entity;

import java.util.List;

public class ServerAdListData {

    // count, 广告总条数
    private int count;
    // ads, 广告列表
    private List<ServerAdDetail> columns;

    public List<ServerAdDetail> getAds() {
        return columns;
    }

    public int getCount() {
        return count;
    }

    public void setAds(List<ServerAdDetail> columns) {
        this.columns = columns;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
