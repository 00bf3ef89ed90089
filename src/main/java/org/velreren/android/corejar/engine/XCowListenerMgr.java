/*
 * Keeps listeners copy-on-write: register and unregister hold the instance lock, build a new list
 * and swap it into the volatile field. getListeners therefore returns a list that these methods
 * never change in place.
 */
package org.velreren.android.corejar.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Copy On Write Mode
 */
public class XCowListenerMgr<T> implements XListenerMgr<T> {

	private volatile List<T> mListeners;

	public XCowListenerMgr() {
		mListeners = new ArrayList<T>();
	}

	@Override
	public List<T> getListeners() {
		return mListeners;
	}

	@Override
	public synchronized boolean registerListener(T l) {
		boolean added = false;
		// Null and already-present listeners are refused, so the list holds no duplicates.
		if (l != null && !mListeners.contains(l)) {
			List<T> list = new ArrayList<T>(mListeners);
			added = list.add(l);
			if (added) {
				mListeners = list;
			}
		}
		return added;
	}

	@Override
	public synchronized boolean unregisterListener(T l) {
		boolean removed = false;
		if (l != null) {
			List<T> list = new ArrayList<T>(mListeners);
			removed = list.remove(l);
			if (removed) {
				mListeners = list;
			}
		}
		return removed;
	}

}
