package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * Plain serializable bean. Every getter and setter reads or writes its field directly, with no
 * checks.
 */
public class PushMsgActionNotice implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -629723276070011687L;
	private String pos;
	private int pri;
	private String title;
	private String id;
	private String content;
	private int dtm;
	private int tipStartTime;
	private long startTime;
	private long endTime;
	
	public PushMsgActionNotice()
	{
	}
	
	/**
	 * Leaves title, id and content null and tipStartTime 0. Set them afterwards if they are
	 * needed.
	 */
	public PushMsgActionNotice(String pos, int pri, int dtm, long startTime, long endTime)
	{
		this.pos = pos;
		this.pri = pri;
		this.dtm = dtm;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @return the dtm
	 */
	public int getDtm() {
		return dtm;
	}
	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the pos
	 */
	public String getPos() {
		return pos;
	}
	/**
	 * @return the pri
	 */
	public int getPri() {
		return pri;
	}
	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}
	/**
	 * @return the tipStartTime
	 */
	public int getTipStartTime() {
		return tipStartTime;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @param dtm the dtm to set
	 */
	public void setDtm(int dtm) {
		this.dtm = dtm;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param pos the pos to set
	 */
	public void setPos(String pos) {
		this.pos = pos;
	}
	/**
	 * @param pri the pri to set
	 */
	public void setPri(int pri) {
		this.pri = pri;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	/**
	 * @param tipStartTime the tipStartTime to set
	 */
	public void setTipStartTime(int tipStartTime) {
		this.tipStartTime = tipStartTime;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Fields are joined with "---", for example "pos:a---pri:1---dtm:0---...". The order differs
	 * from the declaration order, with tipStartTime last.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("pos:").append(pos).append("---")
		.append("pri:").append(pri).append("---")
		.append("dtm:").append(dtm).append("---")
		.append("starttime:").append(startTime).append("---")
		.append("endtime:").append(endTime).append("---")
		.append("title:").append(title).append("---")
		.append("content:").append(content).append("---")
		.append("id:").append(id).append("---")
		.append("tipStartTime:").append(tipStartTime);
		return sb.toString();
	}
}
