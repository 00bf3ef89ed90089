/*
 * Mutable holder for one decoded feed entry, which FeedApiImpl.decodeFeedObject fills field by
 * field. The user info, counter block and source package start as fresh empty objects, so the
 * parser writes counts and source straight into getAttachInfo() and getSourcePackage() without
 * null checks. The setters can still replace any of them.
 */
package com.iqiyi.social.data;

import com.iqiyi.social.FeedApi;

public class Feed {
	private String mContentId; // 内容id
	private UserInfo mUserInfo = new UserInfo(); // 发布者信息
	private String mText;
	/**
	 * Created here because FeedAttachInfo is a non-static inner class tied to this Feed, so
	 * outside code would need feed.new FeedAttachInfo() to make one. Its three counts stay 0 until
	 * set.
	 */
	private FeedAttachInfo mAttachInfo = new FeedAttachInfo();
	private String mAddTime; // 发布时间
	private FeedApi.SourcePackage mSourcePackage = new FeedApi.SourcePackage(); // 源信息

	/**
	 * 附带信息 count : 评论数 like : 赞数 forward : 转发数
	 */
	public class FeedAttachInfo {
		/**
		 * Public fields as well as getters and setters, so callers can write a count either way.
		 */
		public int mCommentCount;
		public int mForwardCount;
		public int mLikeCount;

		public int getCommentCount() {
			return mCommentCount;
		}

		public void setCommentCount(int mCommentCount) {
			this.mCommentCount = mCommentCount;
		}

		public int getForwardCount() {
			return mForwardCount;
		}

		public void setForwardCount(int mForwardCount) {
			this.mForwardCount = mForwardCount;
		}

		public int getLikeCount() {
			return mLikeCount;
		}

		public void setLikeCount(int mLikeCount) {
			this.mLikeCount = mLikeCount;
		}
	}

	public String getContentId() {
		return mContentId;
	}

	public void setContentId(String mContentId) {
		this.mContentId = mContentId;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		this.mText = text;
	}

	public FeedAttachInfo getAttachInfo() {
		return mAttachInfo;
	}

	public void setAttachInfo(FeedAttachInfo mAttachInfo) {
		this.mAttachInfo = mAttachInfo;
	}

	public String getAddTime() {
		return mAddTime;
	}

	public void setAddTime(String addTime) {
		this.mAddTime = addTime;
	}

	public FeedApi.SourcePackage getSourcePackage() {
		return mSourcePackage;
	}

	public void setSourcePackage(FeedApi.SourcePackage source) {
		mSourcePackage = source;
	}
}
