package org.velreren.android.corejar.engine;

import java.util.List;

/** Keeps a set of listeners. */
public interface XListenerMgr<T> {
	List<T> getListeners();

	boolean registerListener(T listener);

	boolean unregisterListener(T listener);
}
