/*
 * Index record for one cached file, holding its path and date. Ordering by date lets the oldest
 * entries be evicted first.
 */
package org.velreren.android.corejar.imagecache;

import java.io.Serializable;
import java.util.Date;

class CacheEntry implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	
	String path;
	Date lastModified;

	public CacheEntry(String path, Date lastModified) {
		this.path = path;
		this.lastModified = lastModified;
	}

	public int compareDate(CacheEntry another) {
		// Both dates must be non-null, because Date.compareTo throws NullPointerException when
		// given null.
		return this.lastModified.compareTo(another.lastModified);
	}

	public int compareTo(Object another) {
		return compareDate((CacheEntry) another);
	}

	public String toString() {
		return path + " " + lastModified;
	}
}
