/*
 * Mutable record of one listed video or album entry plus three small nested holders. Most numeric
 * fields start at -1 and most strings at "", so a reader can tell an unfilled value from a real 0.
 * Several fields have no initializer and stay null or 0 until assigned. ListData and BackData hold
 * lists of these entries.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class QidanInfor {
	/**albumId*/
	public String albumId = "";	
	/**tvId*/
	public String tvId = "";	
	/**cid*/
	public int channelId = -1;
	/**
	 * Starts at -1 like channelId and videoOrder, so 0 here means a value was actually assigned.
	 */
	public long videoPlayTime = -1;
	/**videoOrder*/
	public int videoOrder = -1;
	/**img*/
	public String img = "";	
	/**albumName*/
	public String albumName = "";	
	/**videoName*/
	public String videoName = "";
	public String img220_124;	
	public int status = -1;	
	public String videoDuration;
	public String vv;
	public int _pc = -1;
	public int t_pc = -1;
	public String uploader;
	public String remind;///提醒文字
	/**专辑关注数*/
	public String tvFocus;
	public int ugc;
	/**
	 * Null until assigned, so readers must check it before use.
	 */
	public Reminder reminder = null;
	public int blockType;
	
	public int subType = -1;
	public String subkey = "";
	
	/**
	 * Unlike most fields this one is private, reached only through isDelete and setDelete, and
	 * starts false.
	 */
	private boolean isDelete = false;	
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	
	/**
	 * isBlockBegin and isBlockEnd are set independently, so one entry can be both first and last
	 * of a block.
	 */
	private boolean isBlockBegin = false;
	public boolean isBlockBegin() {
		return isBlockBegin;
	}
	public void setBlockBegin(boolean isBlockBegin) {
		this.isBlockBegin = isBlockBegin;
	}
	
	private boolean isBlockEnd = false;
	public boolean isBlockEnd() {
		return isBlockEnd;
	}
	public void setBlockEnd(boolean isBlockEnd) {
		this.isBlockEnd = isBlockEnd;
	}
	
	/**
	 * blockType is also public, so writing it directly has the same effect as this setter.
	 */
	public void setBlockType(int blockType) {
		this.blockType = blockType;
	}
	/**
	 * Uses cid where the outer class uses channelId, so values must be copied field by field.
	 */
	public static class Reminder{
		public String albumId = "";	
		public String tvId = "";	
		public int cid = -1;
		public String videoName = "";
		public long videoPlayTime = -1;
		public int videoOrder = -1;
		public String albumPic = "";	
		public String remind_words = "";	
		public String tvFocus = "";
		public String tvName = "";
	}
	/**
	 * Both lists are null until assigned.
	 */
	public static class ListData{
		public List<QidanInfor> mList = null;
		public List<QidanInfor> mListReminder = null;
	}
	public static class BackData{
		public int operator = -1;
		public String code = "";
		public String data = "";	
		public List<QidanInfor> list = null;
	}
}
