/*
 * Public-field holder for a tip entry; unset ints read -1, text fields read empty, and both ids
 * read "-1".
 */
package org.velreren.android.corejar.model;

public class TipsInfor {

	public int sid = -1;
	public int cid = -1;
	public String title = "";
	public int type = -1;
	/** 开始时间 */
	public String s_time = "";
	public String e_time = "";
	public String c_time = "";
	public int tid = -1;
	public String tvId = "-1";
	public String albumId = "-1";
	public String url = "";
	public int status = -1;

}
