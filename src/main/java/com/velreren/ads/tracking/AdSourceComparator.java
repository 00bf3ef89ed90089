/*
 * Orders AdItem objects by ascending getPriority() using subtraction; for example, priorities 3
 * and 1 give 2, which places the item with priority 1 first.
 */
package com.velreren.ads.tracking;

import java.util.Comparator;

class AdSourceComparator implements Comparator {
    final AdSlot adSlot;

    AdSourceComparator(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public int compareAdSources(AdItem a1, AdItem a2) {
        return a1.getPriority() - a2.getPriority();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareAdSources((AdItem) o1, (AdItem) o2);
    }
}
