package org.velreren.android.corejar.model.ppq;

public enum FriendListItem$FriendListItemType {
	TYPE_NEW_FRIENDS(0), 
	TYPE_INDEX(1), 
	TYPE_FRIEND_INFO(2),
	TYPE_ADD_FROMCONTECT(3),
	TYPE_EMPTY(4);
	
	/**
	 * Numeric codes 0 to 4 in declaration order, equal to ordinal().
	 */
	public final int type;
	
	private FriendListItem$FriendListItemType(int type) {
		this.type = type;
	}
}
