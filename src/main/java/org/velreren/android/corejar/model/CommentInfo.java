/*
 * Plain data holder for one comment: its text, time, status and type, plus nested holders for the
 * author, the replies and related records. The class has no logic, and every field is public and
 * set directly.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class CommentInfo {
    public String _id;
    public String contentId;
    public String content;
    public int addTime;
    public String status;
    /**
     * Replies to this comment; null until assigned.
     */
    public List<CommentInfo.replayInfo> mReplayInfoList;
    public CommentInfo.counterList mCounterList;
    public CommentInfo.targetInfo mTargetInfo;
    public CommentInfo.sourceInfo mSourceInfo;
    public CommentInfo.resourceInfo mResourceInfo;
    public CommentInfo.userInfo mUserInfo;
    public String type;
    public String voiceUrl;
    public int playTime;
    public String ugcVideoInfo;
    public String customExt;
    public String ppsResourceInfo;
    public String voteInfo;
    public String title;
    public String location;
    /**
     * orignalReplySize starts at 0 and hasToped at false; nothing in this class changes them.
     */
    public int orignalReplySize = 0;
    public boolean hasToped = false;

    public CommentInfo() {
    }

	/**
	 * One-field holder for a user's VIP type, stored as text.
	 */
	public static class ppsVipInfo {
	    public String vip_type;
	}

	public static class userInfo {
	    public String uid;
	    public String suid;
	    public String icon;
	    public String uname;
	    public String profileUrl;
	    public boolean subAccount;
	    public String gender;
	    public CommentInfo.ppsVipInfo mPPSVipInfo;
	}

	public static class replayInfo {
	    public String id;
	    public String content;
	    /**
	     * addTime here is a long, while CommentInfo.addTime is an int.
	     */
	    public long addTime;
	    public String appId;
	    public String atNickNameUids;
	    public CommentInfo.userInfo mUserInfo;
	    public String likes;
	    public String mainContentId;
	}

	/** The comment's counters. */
	public static class counterList {
	}

	/** What the comment answers. */
	public static class targetInfo {
	}

	/** Where the comment was written. */
	public static class sourceInfo {
	}

	/** The video the comment is about. */
	public static class resourceInfo {
	}
}
