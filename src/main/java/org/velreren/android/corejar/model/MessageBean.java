/*
 * Holds one message for display: its type and subtype, send times, content, expiry, and the users
 * and videos it relates to.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class MessageBean extends ItemBean {
	/**
	 * 消息类型
	 */
	public int type;
	
	/**
	 * 标题
	 */
	public String title;

	/**
	 * The send times and the expiry are kept as strings and are not parsed here.
	 */
	public String lastSendTime;
	public String send_time;
	public String id;
	public String source;
	public String content;
	public int sub_type;
	public String expire_time;
	/**
	 * 相关用户列表
	 */
	public List<SubUserInfo> relativeUserList;
	/**
	 * 相关视频列表
	 */
	public List<UgcVideoInfo> relativeVideosList;
}
