/*
 * Holds one feed entry's data in plain public-field holders. resourceContent links a comment, a
 * target user, a type string, a list of videoInfo and one albumInfo, and each videoInfo points at
 * a userInfo. Nothing here fills or checks the fields, so each starts as null or zero until a
 * parser sets it.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

/** One entry of the user's feed, with its parts as nested types. */
public class DynamicInfo {

	/** The comment an entry carries. */
	public static class commentInfo {
	}

	/** The user an entry is about. */
	public static class userInfo {
	}

	public static class resourceContent {

	    public DynamicInfo.commentInfo mCommentInfo;
	    public ActiviteUserInfo targetUserInfo;
	    public String type;
	    /**
	     * No initialiser creates this list, so it can be null rather than empty.
	     */
	    public ArrayList<DynamicInfo.videoInfo> videoInfos;
	    public DynamicInfo.albumInfo mAlbumInfo;

	}

	public static class videoInfo {
	    public int purchase;
	    public String title;
	    public int uploadTime;
	    public int commentsCount;
	    public String channelId;
	    public int shareTimes;
	    public String v2img;
	    public String videoType;
	    public String albumId;
	    public DynamicInfo.userInfo mUserInfo;
	    public int videoDuration;
	    public String addToAlbumTime;
	    public String tvId;
	    public String playTimes;
	    /**视频简介*/
	    public String summary;
	    public String videoLink;
	    public String imageLink;
	}

	public static class albumInfo {
	    public String albumId;
	    public String albumTitle;
	    public int channelId;
	    public int type;
	    public long addTime;
	    public String summary;
	    public String v3img;
	    public String posterLink;
	    public String tvId;
	    public String playTimes;
	    public int videoCount;
	    public String url;
	    public int videoDuration;
	    public int newestOrder;
	}
}
