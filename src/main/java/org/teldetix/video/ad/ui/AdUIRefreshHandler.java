/*
 * Routes messages posted to a main-looper Handler singleton into the ad UI. Two message codes
 * become pause or resume calls on the registered player UI listener, and a third sets the
 * cue-point status on the ad UI controller. Both collaborators are injected through setters and
 * cleared by onDestory. Every branch checks for null first, so messages that arrive after clearing
 * have no effect.
 */
package org.teldetix.video.ad.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.teldetix.video.event.AbsQYPlayerUIEventListener;
import org.velreren.android.corejar.utils.ADConstants.CuePointShowStatus;

public class AdUIRefreshHandler extends Handler {
	private QYAdUiController mQYAdUiController;
	private AbsQYPlayerUIEventListener mQYPlayerUIEventListener;
	
	private static class SingletonHolder {
		static AdUIRefreshHandler instance = new AdUIRefreshHandler();
	}

	AdUIRefreshHandler() {
		// Binding to the main looper makes handleMessage run on the UI thread, whichever thread
		// posts the message.
		super(Looper.getMainLooper());
	}

	public static AdUIRefreshHandler getInstance() {
		if (SingletonHolder.instance == null) {
			SingletonHolder.instance = new AdUIRefreshHandler();
		}
		return SingletonHolder.instance;
	}
		
	public void doPauseOrPlay(boolean pause,int dowhat,boolean showbtn){
		if(mQYPlayerUIEventListener != null){
			mQYPlayerUIEventListener.doPauseOrPlay(pause, dowhat, showbtn);
		}
		
	}
	
	/**
	 * Codes other than the three below fall through and are ignored.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x021F:
			doPauseOrPlay(true, msg.arg1, false);
			break;
		case 0x0220:
			doPauseOrPlay(false, msg.arg1, false);
			break;
			
		case 0x0227:
			if(null != mQYAdUiController){
				// Any Boolean in obj, true or false, destroys the cue point; any other obj,
				// including null, only hides it and stops timing.
				if (msg.obj instanceof Boolean) {
					mQYAdUiController.setCuePointStatus(CuePointShowStatus.CUE_DESTROY);
				} else {
					mQYAdUiController.setCuePointStatus(CuePointShowStatus.CUE_HIDDEN_STOP_TIMING);
				}
			}
			
			break;
		}

	}

	/**
	 * Clears both collaborators, but the singleton itself survives, so they must be set again
	 * before later messages have any effect.
	 */
	public void onDestory() {
		mQYAdUiController = null;
		mQYPlayerUIEventListener = null;
	}
	
	public void setmQYAdUiController(QYAdUiController mQYAdUiController) {
		this.mQYAdUiController = mQYAdUiController;
	}

	public void setmQYPlayerUIEventListener(
			AbsQYPlayerUIEventListener mQYPlayerUIEventListener) {
		this.mQYPlayerUIEventListener = mQYPlayerUIEventListener;
	}
}
