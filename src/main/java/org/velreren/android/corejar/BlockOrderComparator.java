/*
 * Orders two _B objects by their int order field, ascending, for sorting lists of _B; the owner
 * reference is stored but never read.
 */
package org.velreren.android.corejar;

import hessian._B;

import java.util.Comparator;

class BlockOrderComparator implements Comparator<Object> {
	final PlayerDataCache owner;

	BlockOrderComparator(PlayerDataCache owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object obj_1, Object obj_2) {
		_B card1 = (_B)obj_1;
		_B card2 = (_B)obj_2;
		return card1.order - card2.order;
	}
}
