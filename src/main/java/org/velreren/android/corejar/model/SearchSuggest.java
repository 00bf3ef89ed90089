/*
 * Carries one suggestion's fields as plain getter and setter pairs, with no checks or derived
 * values; each setter stores exactly what it is given.
 */
package org.velreren.android.corejar.model;

/** One entry of the search box's suggestions: the album and its channel. */
public class SearchSuggest {
	/**
	 * The album ids are ints, so an unset one reads 0, while cname, aname and event_id read null
	 * until set.
	 */
	private int recentAid;
	private int aid;
	private String cname;
	private String aname;
	private String event_id;
	private int purchase;

	public int getRecentAid() { return recentAid; }
	public void setRecentAid(int recentAid) { this.recentAid = recentAid; }
	public int getAid() { return aid; }
	public void setAid(int aid) { this.aid = aid; }
	public String getCname() { return cname; }
	public void setCname(String cname) { this.cname = cname; }
	public String getAname() { return aname; }
	public void setAname(String aname) { this.aname = aname; }
	public String getEvent_id() { return event_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public int getPurchase() { return purchase; }
	public void setPurchase(int purchase) { this.purchase = purchase; }
}
