/*
 * Carries the request parameters for a friendship operation; source is preset to "5" and every
 * other field is null or zero until set.
 */
package org.velreren.android.corejar.model;

/**
 * 好友关系操作时接口参数
 *
 */
public class HandleFriendshipRequestParamWarp {
	public String op;
	public String uids;
	public String myuid;
	public String source = "5";
	public String pos;
	public String ftype;
	public int agent_type;
	public int show_type;
	public int sub_showtype;
	public String types;
	public String openudid;
}
