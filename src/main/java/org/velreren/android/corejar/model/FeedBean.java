/*
 * Holds one feed entry for display, with album, comment, poster and user fields plus a list of
 * video entries.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class FeedBean extends ItemBean {
	public String albumId;

	public String albumInfo;

	public String albumTitle;

	public String commentText;
	
	public String feedCreateTime;

	public String feedId;

	public int feedtype;

	public String posterLink;
	public int resourceType;
	/**
	 * The two resource-type fields differ only in letter case and hold separate values.
	 */
	public int resourcetype;
	public int status;
	public SubUserInfo targetUserInfo;
	public SubUserInfo userInfo;
	public int videoCount;
	public ArrayList<FeedBean.FeedVideoInfo> ugcVideoList;
	
	/**
	 * The video list starts empty rather than null, so callers can add to it directly.
	 */
	public FeedBean(){
		ugcVideoList = new ArrayList<FeedBean.FeedVideoInfo>();
	}


	/** A video of the feed; no line of the tree reads its fields. */
	public static class FeedVideoInfo {
	}
}
