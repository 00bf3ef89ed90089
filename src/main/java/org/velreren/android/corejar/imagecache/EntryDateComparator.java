/*
 * Orders map entries by the dates of their CacheEntry values for sortEntriesByDate. Because it is
 * a raw Comparator, arguments of any other type throw ClassCastException.
 */
package org.velreren.android.corejar.imagecache;

import java.util.Comparator;
import java.util.Map;

class EntryDateComparator implements Comparator {
	public int compareByDate(Map.Entry<String, CacheEntry> a,
			Map.Entry<String, CacheEntry> b) {
		return a.getValue().compareDate(b.getValue());
	}

	@Override
	public int compare(Object a, Object b) {
		return compareByDate((Map.Entry<String, CacheEntry>) a, (Map.Entry<String, CacheEntry>) b);
	}
}
