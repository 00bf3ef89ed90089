/*
 * One hot search word and its category id, kept as text.
 */
package com.oppo.video.search;

public class HotwordInfo {
    public String keyword;
    public String category_id;
}
