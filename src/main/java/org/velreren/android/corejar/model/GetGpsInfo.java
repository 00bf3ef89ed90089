/*
 * Collects album and weight results together with a total, a reason text and a response code; the
 * code stays -1 until it is set.
 */
package org.velreren.android.corejar.model;

import hessian._A;

import java.util.ArrayList;
import java.util.List;

public class GetGpsInfo {
	public List<_A> aObjList;
	public List<SearchResult.Weight> wObjList;
	private int total;
	private String reason;
	private int respcode = -1;

	/**
	 * Both lists start empty rather than null, so results can be appended straight away.
	 */
	public GetGpsInfo() {
		aObjList = new ArrayList<_A>();
		wObjList = new ArrayList<SearchResult.Weight>();
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getRespcode() {
		return respcode;
	}

	public void setRespcode(int respcode) {
		this.respcode = respcode;
	}
}
