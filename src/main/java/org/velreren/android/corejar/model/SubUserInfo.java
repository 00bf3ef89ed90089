package org.velreren.android.corejar.model;

public class SubUserInfo extends ItemBean {
	public String uid;
	public String uname;
	public String avatar;
	public int isVerify;				//0:无认证   1:有证证
	public int verify_type;				//1：普通   2:明星,1+ 代表vip
	/**
	 * Stored as a String, so averaging or comparing needs parsing first.
	 */
	public String creditTotal;  		//所有视频信誉度的平均值 
	public int publishVideoCount;
	public int friendsType;				// 关注类型：0没有用户关系 1有用户关系 2 自己  
	public int friendsFollow;           // 关注数
	public int friendsFans;             // 粉丝数
	public int videos;


}
