/*
 * Orders ad slots by start time, ascending when both are set and reversed when either is -1, so a
 * slot at -1 goes after the others. For example, comparing 30 with -1 gives -1 - 30 = -31, which
 * puts the slot at 30 first.
 */
package com.velreren.ads.tracking;

import java.util.Comparator;

class SlotStartTimeComparator implements Comparator {
    final AdMixer owner;

    SlotStartTimeComparator(AdMixer owner) {
        this.owner = owner;
    }

    public int compareStartTimes(AdSlot a1, AdSlot a2) {
        if (-1 != a1.getStartTime() && -1 != a2.getStartTime()) {
            return a1.getStartTime() - a2.getStartTime();
        } else {
            return a2.getStartTime() - a1.getStartTime();
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStartTimes((AdSlot) o1, (AdSlot) o2);
    }
}
