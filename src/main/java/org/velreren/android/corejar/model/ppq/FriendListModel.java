/*
 * Serializable container for friends grouped by index string, plus the list of index strings. Both
 * are null until set, and nothing here keeps them consistent.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.List;

/**
 * 好友列表数据<br>
 */
public class FriendListModel implements Serializable {

	private static final long serialVersionUID = 3757328650852886338L;

	private List<IndexFriendModel> indexFriendList;
	
	private List<String> indexList;
	
	public List<IndexFriendModel> getIndexFriendList() {
		return indexFriendList;
	}
	
	public List<String> getIndexList() {
		return indexList;
	}
	
	public void setIndexFriendList(List<IndexFriendModel> indexFriendList) {
		this.indexFriendList = indexFriendList;
	}
	
	public void setIndexList(List<String> indexList) {
		this.indexList = indexList;
	}
}
