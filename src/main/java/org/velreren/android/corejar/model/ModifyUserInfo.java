/*
 * Carries an auth cookie and a nickname for a profile change; clear() nulls only the nickname, so
 * the cookie stays set across clears.
 */
package org.velreren.android.corejar.model;

public class ModifyUserInfo
{
	private String authcookie;
	private String nickName;
	public void clear()
	{
		setNickname(null);
	}
	
	public String getAuthcookie()
	{
		return authcookie;
	}
	public String getNickname()
	{
		return nickName;
	}
	public void setAuthcookie(String authcookie)
	{
		this.authcookie = authcookie;
	}
	public void setNickname(String nickName)
	{
		this.nickName = nickName;
	}
	
	public String toString(){
		return "authcookie = " + authcookie + ", nickName = " + nickName;
	}
}
