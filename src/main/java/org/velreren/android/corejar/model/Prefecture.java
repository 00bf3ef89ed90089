/*
 * Public-field data holder for a channel or topic entry; no code here reads, sets or checks any
 * field.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class Prefecture {
	/** type = 0,1 1:频道ID，0或者2:专题id */
	public String id;
	/** type = 0,1显示名称,2:专题名称 */
	public String name;
	/** 0,1:ict类型,2:skip */
	public int type;
	/** 0,1:ict类型,2:pron(内容描述) */
	public int pron;
	/** 0,1:ict类型,2:pro（专辑数量） */
	public int pro;
	/** 0,1:ict类型,2:event */
	public String event;
	/** 0,1:ict类型,2:icons */
	public String icons;
	/** 0,1:ict类型,2:ad_str */
	public String ad_str;
	public String _pos;
	public int icon_type;
	public List<String> albumIdList;

	/**
	 * A reference of the same type, so one entry can point at another; it is null unless a caller
	 * sets it.
	 */
	public Prefecture mPrefecture;
}
