package org.velreren.android.corejar.model;

import java.io.Serializable;

public class UgcUserInfo implements Serializable {
	/**
	 * With the id fixed at 1L, Java serialization accepts compatible field changes. A new id
	 * rejects stored instances.
	 */
	private static final long serialVersionUID = 1L;
	public String nick; //昵称
	public String intro;
	public int gender; //性别
	public String icon; //用户头像 500px*500px
	public String background; //用户个人页面背景原图路径
	public int fansCount; //粉丝数
	public int followCount; //关注数
	public int videoCount;//发布视频总数
	public boolean isVerified; //认证用户，false or true
	public int verifiedType; //认证用户类型，1:普通认证，个人直接返回1，2:明星认证，3:版权认证
}
