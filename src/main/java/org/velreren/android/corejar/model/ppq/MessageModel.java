/*
 * Serializable entry of a message list: id, type, content, creation time, sender user info, a
 * linked video model and an isEmpty flag. createTime is 0 and isEmpty is false until set; the
 * other fields start null.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * 消息列表数据项.<br>
 */
public class MessageModel implements Serializable {
	
	private static final long serialVersionUID = -4860640204381700772L;
	
	private long createTime = 0;
	
	/**
	 * Stored on its own: setting it leaves content and the other fields unchanged, and null
	 * content does not make it true.
	 */
	private boolean isEmpty = false;
	
	private String content;
	
	private String id;
	
	private String type;
	
	private PPQUserInfo userInfo;
	
	private VideoModel videoModel;
	
	public String getContent() {
		return content;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public String getId() {
		return id;
	}
	
	public String getType() {
		return type;
	}
	
	public PPQUserInfo getUserInfo() {
		return userInfo;
	}
	
	public VideoModel getVideoModel() {
		return videoModel;
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setUserInfo(PPQUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public void setVideoModel(VideoModel videoModel) {
		this.videoModel = videoModel;
	}
}
