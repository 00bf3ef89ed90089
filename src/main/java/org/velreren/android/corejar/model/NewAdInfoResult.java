/*
 * Ad query result: response code, reason, total count and slot id behind accessors, a public
 * time_per_day field, and a list of AD entries.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.List;

public class NewAdInfoResult {
	
    private String reason;
	
	private int respcode;
	
	private List<AD> newAdInfos;
	
	private int total;  //广告总数
	
	private int slotid;  //广告位ID
	
	public int time_per_day; //展示这个广告的时间
	
	/**
	 * Creates the list lazily, so it stays null until the first ad is added.
	 */
	public void addAD(final AD ad) {
		if (newAdInfos == null) {
			newAdInfos = new ArrayList<AD>();
		}
		
		newAdInfos.add(ad);
	}
	
	/**
	 * Returns the live list, not a copy, or null when addAD was never called, so callers must
	 * null-check it.
	 */
	public List<AD> getNewAdInfos() {
		if (newAdInfos == null) {
			return null;
		} else {
			return newAdInfos;
		}
	}
	
	public String getReason() {
		return reason;
	}
	
	public int getRespcode() {
		return respcode;
	}
	
	public int getSlotid() {
		return slotid;
	}
	
	public int getTotal() {
		return total;
	}
	
	public void setReason(final String reason) {
		this.reason = reason;
	}
	
	
	public void setRespcode(final int respcode) {
		this.respcode = respcode;
	}

	
	public void setSlotid(final int slotid) {
		this.slotid = slotid;
	}
	
	public void setTotal(final int total) {
		this.total = total;
	}
	
}
