/*
 * Holds one category entry of a search result: id, name and count as strings with "Weight"-named
 * accessors. The fields are also public, and total has no accessor.
 */
package com.oppo.video.search;

public class SearchWeightInfo {

    public String category_id;
    public String category_name;
    public String count;
    public int total;

    public String getWeightCategory_id() {
        return category_id;
    }

    public void setWeightCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getWeightCategory_name() {
        return category_name;
    }

    public void setWeightCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getWeightCount() {
        return count;
    }

    public void setWeightCount(String count) {
        this.count = count;
    }
    
}
