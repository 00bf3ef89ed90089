/*
 * Holds one menu entry's badge data: id, icon, hint text, two int flags and an update time kept as
 * a string. The constructor fills all six fields. Each getter and setter passes one field through.
 * The fields are package-private, so code in the same package can also touch them directly.
 */
package org.velreren.android.corejar.model;

public class RedDotEntity {

	int menuid;
	String icon2;
	String hint;
	int is_new;
	int is_reddot;
	String update_time;

	/**
	 * Stores the arguments as given, with no checks, so null strings stay null.
	 */
	public RedDotEntity(int menuid, String icon2, String hint, int is_new, int is_reddot, String update_time) {
		this.menuid = menuid;
		this.icon2 = icon2;
		this.hint = hint;
		this.is_new = is_new;
		this.is_reddot = is_reddot;
		this.update_time = update_time;
	}

	public String getHint() {
		return hint;
	}

	public String getIcon2() {
		return icon2;
	}

	public int getIs_new() {
		return is_new;
	}

	public int getIs_reddot() {
		return is_reddot;
	}

	public int getMenuid() {
		return menuid;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public void setIs_reddot(int is_reddot) {
		this.is_reddot = is_reddot;
	}

	public void setMenuid(int menuid) {
		this.menuid = menuid;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
