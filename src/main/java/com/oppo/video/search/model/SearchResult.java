/*
 * Holds two lists of video results, both null until a caller assigns them.
 */
package com.oppo.video.search.model;

import com.oppo.video.constants.VideoConstant;

import java.util.ArrayList;

public class SearchResult
{
    public ArrayList<VideoConstant> searchVideoList;
    
    public ArrayList<VideoConstant> weightList;
}
