package org.velreren.android.corejar.model;

/**
 * One reply to a comment. addTime is a long here, unlike the int addTime in CommentInfo.
 */
public class CommentInfo$replayInfo {
    public String id;
    public String content;
    public long addTime;
    public String appId;
    public String atNickNameUids;
    public CommentInfo$userInfo mUserInfo;
    public String likes;
    public String mainContentId;
}
