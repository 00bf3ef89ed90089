package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * 搜索的用户信息
 */
public class SearchUser implements Serializable {
    private static final long serialVersionUID = 6996891246780304633L;
    private String iconUrl;
    private String uid;
    private String nick;
    private boolean isVerify = false;
    private boolean isFriend;
    private boolean isRequest;
    
    
	public String getIconUrl() {
		return iconUrl;
	}
	public String getNick() {
		return nick;
	}
	public String getUid() {
		return uid;
	}
	public boolean isFriend() {
		return isFriend;
	}
	public boolean isRequest() {
		return isRequest;
	}
	public boolean isVerify() {
		return isVerify;
	}
	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}
   
    
}
