package org.velreren.android.corejar.model;

import java.util.ArrayList;

/**
 * Content of one feed entry; every field starts null.
 */
public class DynamicInfo$resourceContent {

    public DynamicInfo$commentInfo mCommentInfo;
    public ActiviteUserInfo targetUserInfo;
    public String type;
    public ArrayList<DynamicInfo$videoInfo> videoInfos;
    public DynamicInfo$albumInfo mAlbumInfo;

}
