/*
 * One row of the friend list: a FriendListItemType, an optional tag string, a user info and a flag
 * for the last row under its tag. The constructor sets only the type; the other fields start null
 * or false.
 */
package org.velreren.android.corejar.model.ppq;

/**
 * 我的好友列表.<br>
 */
public class FriendListItem {
	
	private String tag;
	
	private FriendListItem.FriendListItemType type;
	
	private PPQUserInfo friendInfo;
	
	private boolean isLastInTag;
	
	public FriendListItem(FriendListItem.FriendListItemType type) {
		this.type = type;
	}
	
	public String getTag() {
		return tag;
	}
	
	public FriendListItem.FriendListItemType getType() {
		return type;
	}
	
	public PPQUserInfo getUserInfo() {
		return friendInfo;
	}
	
	public boolean isLastInTag() {
		return isLastInTag;
	}
	
	public void setLastInTag(boolean isLastInTag) {
		this.isLastInTag = isLastInTag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setType(FriendListItem.FriendListItemType type) {
		this.type = type;
	}
	
	public void setUserInfo(PPQUserInfo friendInfo) {
		this.friendInfo = friendInfo;
	}

	/**
	 * The int codes 0 to 4 follow declaration order, so each public type value equals the
	 * constant's ordinal().
	 */
	public enum FriendListItemType {
		TYPE_NEW_FRIENDS(0), 
		TYPE_INDEX(1), 
		TYPE_FRIEND_INFO(2),
		TYPE_ADD_FROMCONTECT(3),
		TYPE_EMPTY(4);
	
		public final int type;
	
		private FriendListItemType(int type) {
			this.type = type;
		}
	}
}
