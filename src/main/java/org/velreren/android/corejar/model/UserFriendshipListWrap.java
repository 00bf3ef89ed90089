/*
 * Holds a list of ActiviteUserInfo and a total count. The constructor creates an empty list, so
 * callers can add to it at once.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class UserFriendshipListWrap {
	public ArrayList<ActiviteUserInfo> subUserInfoList;
	public int totalFriendCount;  // 关注列表的总用户数
	
	public UserFriendshipListWrap(){
		subUserInfoList=new ArrayList<ActiviteUserInfo>();
		}

}
