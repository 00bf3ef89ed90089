/*
 * Group of friends sharing one index string. The index is set by the constructor, while friendList
 * stays null until setFriendList is called.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.List;

/**
 * 相同首字母的好友列表<br>
 */
public class IndexFriendModel implements Serializable {

	private static final long serialVersionUID = -1550164363503931142L;

	private String index;
	
	private List<PPQUserInfo> friendList;
	
	public IndexFriendModel(String index) {
		this.index = index;
	}
	
	public List<PPQUserInfo> getFriendList() {
		return friendList;
	}
	
	public String getIndex() {
		return index;
	}
	
	public void setFriendList(List<PPQUserInfo> friendList) {
		this.friendList = friendList;
	}
	
	public void setIndex(String index) {
		this.index = index;
	}
}
