/*
 * Serializable hot search keyword with its category id.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class SearchHotWord implements Serializable {

	private static final long serialVersionUID = -547198490833658642L;
	private String keyword = null;
	private int category_id = 0;

	/**
	 * Returns the int as text, so the default 0 comes back as "0".
	 */
	public String getCategory_id() {
	    return String.valueOf(category_id);
	}

	public String getKeyword() {
	    return keyword;
	}

	public void setCategory_id(int category_id) {
	    this.category_id = category_id;
	}

	public void setKeyword(String keyword) {
	    this.keyword = keyword;
	}

	@Override
	public String toString() {
	    // Passes to Object.toString, so it prints the class name and hash, not the keyword.
	    return super.toString();
	}
}
