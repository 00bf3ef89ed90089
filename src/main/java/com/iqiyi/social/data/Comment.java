/*
 * Mutable holder for one decoded comment: its id, text, add time kept as the server's raw string,
 * and the author's UserInfo. CommentApiImpl fills one per entry of a comment list reply.
 */
package com.iqiyi.social.data;

public class Comment {
	private String mCommnentId; // 评论ID
	private UserInfo mUserInfo;
	private String mContent; // 评论内容
	private String mAddTime; // 评论时间

	public String getCommnentId() {
		return mCommnentId;
	}

	public void setCommnentId(String mCommnentId) {
		this.mCommnentId = mCommnentId;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public String getAddTime() {
		return mAddTime;
	}

	public void setAddTime(String addTime) {
		this.mAddTime = addTime;
	}
}
