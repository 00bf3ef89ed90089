/*
 * Reply to a share request. renren, sina and qweibo each get a status string, an int and a profile
 * string. QQ has the string qq and the int qzone.
 */
package org.velreren.android.corejar.model;

public class ShareMessage {
	public String result;
	public int respcode;
	public String reason;

	public String rr;
	public String status_renren;
	public int renren;
	public String profile_renren;


	public String qq;
	public int qzone;

	public String code;



	public String status_sina;
	public int sina;
	public String profile_sina;
	public String status_qweibo;
	public int qweibo;
	public String profile_qweibo;
	
	
}
