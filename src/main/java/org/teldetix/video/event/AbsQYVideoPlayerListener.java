/*
 * Lets a player-listener adapter ask for the download view after a 500 ms delay by posting a
 * message that the inner Handler later routes back to that adapter's own
 * onRequestShowDownloadView.
 */
package org.teldetix.video.event;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class AbsQYVideoPlayerListener implements QYVideoPlayerSelfListener, QYVideoPlayerSimpleListener {
	
	private static final int DELAY_EVENT_SHOW_DOWNLOAD = 0x100;
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this listener, and the delayed callback runs on that thread.
	 */
	private WorkHandler mWorkHandler = new WorkHandler(this);
	
	public final void onRequestShowDownloadViewDelay() {
		mWorkHandler.sendEmptyMessageDelayed(DELAY_EVENT_SHOW_DOWNLOAD, 500);
	}

	
	// Delivers the delayed download-view request to the owning listener without keeping it alive.
	private static class WorkHandler extends Handler {

		WeakReference<AbsQYVideoPlayerListener> mParent = null;
		
		public WorkHandler(AbsQYVideoPlayerListener parent) {
			mParent = new WeakReference<AbsQYVideoPlayerListener>(parent);
		}
		
	    @SuppressWarnings("unchecked")
		@Override
	    public void handleMessage(Message msg) {
			AbsQYVideoPlayerListener parent = mParent == null ? null : mParent.get();
			switch(msg.what) {
				case DELAY_EVENT_SHOW_DOWNLOAD:
					if (parent != null) {
						// Subclasses other than the two adapters get no callback.
						if (parent instanceof PlayerSimpleListenerAdapter) {
							((PlayerSimpleListenerAdapter) parent).onRequestShowDownloadView();
						} else if (parent instanceof PlayerSelfListenerAdapter) {
							((PlayerSelfListenerAdapter) parent).onRequestShowDownloadView();
						} 
					}
					break;
			}
	    }
	}
}
