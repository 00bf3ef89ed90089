/*
 * Pairs a search's video list with its weight list.
 */
package com.oppo.video.search;

import java.util.ArrayList;

public class SearchResult {
    public ArrayList<SearchVideoInfo> searchVideoList;
    public ArrayList<SearchWeightInfo> weightList;

}
