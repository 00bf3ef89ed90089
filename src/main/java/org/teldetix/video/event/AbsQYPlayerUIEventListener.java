/*
 * Turns three short UI event calls into their fuller overloads with fixed extra arguments, so
 * subclasses implement only the full forms; the short forms are final and cannot be overridden.
 */
package org.teldetix.video.event;

public abstract class AbsQYPlayerUIEventListener implements QYPlayerUIEventSelfListener, QYPlayerUIEventSimpleListener {
	
	@Override
	public final void doPlay(String albumId, String tvId) {
		doPlay(albumId, tvId, null, 6);
	}
	
	@Override
	public final void doSeekFinishEvent(int seekTime) {
		doSeekFinishEvent(1, seekTime);
	}
	
	@Override
	public final void doTogglePauseOrPlay() {
		doTogglePauseOrPlay(1);
	}

	
}
