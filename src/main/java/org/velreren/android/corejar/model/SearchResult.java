/*
 * Wraps a ViewObject search reply. The constructor copies its code, bkt, event id and weight list
 * into fields. respcode then decides isCommendatory.
 */
package org.velreren.android.corejar.model;

import hessian.ViewObject;

import java.util.ArrayList;

public class SearchResult {
    public static int SEARCH_RESULT_COMMENDATORY = 122;
    public ViewObject mViewOjbect = null;
    public boolean isCommendatory;
    public String eventId;
    public String keyword;
    public int filterCid = 0;
    public String filterName = "全部";
    public int respcode;
    public String bkt;
    public ArrayList<SearchResult.Weight> wObjList = new ArrayList<SearchResult.Weight>();

    /**
     * Reads fields from Ojbect at once, so a null argument throws NullPointerException. wObjList
     * ends up as the object's own weightList, replacing the empty list from its initializer.
     */
    public SearchResult(ViewObject Ojbect) {
        this.mViewOjbect = Ojbect;
        respcode = this.mViewOjbect.code;
        bkt = this.mViewOjbect.bkt;
        eventId = this.mViewOjbect.event_id;
        wObjList = this.mViewOjbect.weightList;
        // Only code 2 sets isCommendatory true. Code 122 and any other code leave it false.
        if (respcode == 2) {
            isCommendatory = true;
            return;
        }
        if (respcode == SEARCH_RESULT_COMMENDATORY) {
            isCommendatory = false;
            return;
        }
    }

	/** How many results a category holds. */
	public static class Weight {
		public int count;
		public int category_id;
		public String category_name;
	}
}
