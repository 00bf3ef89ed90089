/*
 * Serializable comment record holding its id, content, creation time, relation, author and the
 * user being replied to. Equality and hashing use only commentId, so two items with the same id
 * but different content or authors count as the same comment in sets, maps and list lookups.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * 评论.<br>
 */
public class CommentItem implements Serializable {
	
	private static final long serialVersionUID = 801140815159053681L;
	
	private String commentId;
	
	private String content;
	
	private String createTime;
	
	private PPQUserInfo replyUserInfo;
	
	private String relation;
	
	private PPQUserInfo userInfo;
	
	/**
	 * Needs the exact same class, so a subclass instance is never equal to a CommentItem; two
	 * items whose ids are both null are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		CommentItem other = (CommentItem) o;
		if (commentId == null) {
			if (other.commentId != null) {
				return false;
			}
		} else if (!commentId.equals(other.commentId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: a null id hashes to 0, and equal ids give equal hashes.
		return commentId == null ? 0 : commentId.hashCode();
	}

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}	

	public String getRelation() {
		return relation;
	}

	public PPQUserInfo getReplyUserInfo() {
		return replyUserInfo;
	}

	public PPQUserInfo getUserInfo() {
		return userInfo;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setReplyUserInfo(PPQUserInfo replyUserInfo) {
		this.replyUserInfo = replyUserInfo;
	}

	public void setUserInfo(PPQUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
