/*
 * Orders _A objects ascending by the _od value of their nested mT object. Sorting with it puts
 * lists of _A in that order, and a null object or a null mT counts as 0.
 */
package org.velreren.android.corejar;

import hessian._A;

import java.util.Comparator;

class EpisodeComparator implements Comparator {
	final PlayerDataCache owner;

	EpisodeComparator(PlayerDataCache owner) {
		this.owner = owner;
	}

	/**
	 * Returns 0 for a null object or a null mT, so those sort as if their _od were 0.
	 */
	private int getEpisode(_A obj_1) {
        if(obj_1 != null && obj_1.mT != null)
        	return obj_1.mT._od;
        else
        	return 0;
    }

    @Override
    public int compare(Object obj_1, Object obj_2) {
    	_A card1 = (_A)obj_1;
        _A card2 = (_A)obj_2;
        return getEpisode(card1) - getEpisode(card2);
    }
}
