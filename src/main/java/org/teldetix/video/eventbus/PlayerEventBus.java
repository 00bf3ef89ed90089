/*
 * Keeps a process-wide registry of episode listeners per event type and calls them back
 * synchronously on the notifying thread. Registration ignores a listener already present by
 * identity, and removal drops the first identical entry.
 */
package org.teldetix.video.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.teldetix.video.card.EpisodeEventListener;
import org.teldetix.video.card.EpisodeEventType;

public class PlayerEventBus {

	private static Map<EpisodeEventType, ArrayList<EpisodeEventListener>> listeners = new HashMap<EpisodeEventType, ArrayList<EpisodeEventListener>>();

	public static void notifyListeners(EpisodeEventType cardEvent, Object obj) {
		ArrayList<EpisodeEventListener> list = listeners.get(cardEvent);
		if (list != null) {
			// Iterating a copy lets a listener add or remove listeners during its callback without
			// disturbing this loop.
			list = new ArrayList<EpisodeEventListener>(list);
			for (int i = 0; i < list.size(); i++) {
				EpisodeEventListener listener = list.get(i);
				if (listener != null) {
					listener.onEpisodeEvent(cardEvent, obj);
				}
			}
		}
	}

	public static void addListener(EpisodeEventType cardEvent,
			EpisodeEventListener listener) {
		ArrayList<EpisodeEventListener> list = listeners.get(cardEvent);
		if (list == null) {
			list = new ArrayList<EpisodeEventListener>();
		}
		Iterator<EpisodeEventListener> iter = list.iterator();
		while (iter.hasNext()) {
			EpisodeEventListener l = iter.next();
			if (l != null && l == listener) {
				return;
			}
		}
		list.add(listener);
		// Needed for a freshly created list; for an existing one it just stores the same reference
		// again.
		listeners.put(cardEvent, list);
	}

	public static void removeListener(EpisodeEventType cardEvent,
			EpisodeEventListener listener) {
		ArrayList<EpisodeEventListener> list = listeners.get(cardEvent);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (listener == list.get(i)) {
					// An emptied list stays in the map, so later notifications for this type loop
					// over nothing.
					list.remove(i);
					return;
				}
			}
		}
	}

	/**
	 * Bound to the main Looper and created when the class is first initialized.
	 */
	private static Handler mainHandler = new MainLooperHandler(Looper.getMainLooper());
}
