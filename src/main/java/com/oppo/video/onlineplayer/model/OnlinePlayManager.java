/*
 * Singleton event bus for playback: listeners register here, and notifyPlayEvent hands each event
 * code and payload to every listener in registration order, synchronously on the caller's thread.
 */
package com.oppo.video.onlineplayer.model;

import java.util.ArrayList;
import java.util.List;

public class OnlinePlayManager {
	
	private static OnlinePlayManager sInstance = null;
	private List<OnlinePlayListener> mListeners = new ArrayList<OnlinePlayListener>();
	
	private OnlinePlayManager() {
	}
	
	public static OnlinePlayManager getInstance() {
		if (sInstance == null) {
			sInstance = new OnlinePlayManager();
		}
		
		return sInstance;
	}
	
	public void addOnPlayListener(OnlinePlayListener listener) {
		mListeners.add(listener);
	}
	
	public void removeOnPlayListener(OnlinePlayListener listener) {
		mListeners.remove(listener);
	}
	
	public void notifyPlayEvent(int what, Object data) {
		// Adding or removing a listener from inside onPlayEvent changes the list being iterated
		// and makes this loop throw ConcurrentModificationException.
		for (OnlinePlayListener listener : mListeners) {
			listener.onPlayEvent(what, data);
		}
	}
	
	public interface OnlinePlayListener {
		void onPlayEvent(int what, Object data);
	}

}
