package org.velreren.android.corejar.model;

public class UserInfo$Vip {
	public String code;
	public String msg;
	public String level;
	public String status;
	public String pay_type;
	public String name;
	public String v_type;
	public String type;
	public String deadline;
	public String channel;
	public String autoRenew;
	public String surplus;

	/**
	 * Builds one line of the fields in declaration order, ending with autoRenew. surplus is not
	 * included.
	 */
	@Override
	public String toString() {
		return "Vip [code=" + code + ", msg=" + msg + ", level="
				+ level + ", status=" + status + ", pay_type=" + pay_type
				+ ", name=" + name + ", v_type=" + v_type + ", type="
				+ type + ", deadline=" + deadline + ", channel="
				+ channel + ", autoRenew" + autoRenew + "]";
	}
}
