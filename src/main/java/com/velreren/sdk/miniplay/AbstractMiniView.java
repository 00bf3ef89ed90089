package com.velreren.sdk.miniplay;

import android.content.Context;
import android.os.Message;
import android.view.WindowManager;

/**
 * A floating mini window (MiniFloatWindowManager creates one per float type). onCreat builds it:
 * findView, initParams, onAddView (adds the view to the WindowManager); the subclass plays in it.
 * Screen, network and phone-call events from MiniListenEvent/MiniNetBoradcastReceiver arrive here.
 */
public abstract class AbstractMiniView {
	protected Context mContext;
	protected WindowManager mWindowManager;
	protected AbstractMiniHandler mAbstractMiniHandler;

	public AbstractMiniView(Context mContext, WindowManager mWindowManager) {
		this.mContext = mContext;
		this.mWindowManager = mWindowManager;
	}

	public void setmAbstractMiniHandler(AbstractMiniHandler mAbstractMiniHandler) {
		this.mAbstractMiniHandler = mAbstractMiniHandler;
	}

	public void onCreat(Object... objs) {
		findView();
		initParams();
		onAddView();
	}

	public void onDestroy() {
		if (mAbstractMiniHandler != null)
			mAbstractMiniHandler.removeCallbacksAndMessages(null);
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		if (mAbstractMiniHandler != null)
			mAbstractMiniHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}

	public abstract void findView();

	public abstract void initParams();

	public abstract void onAddView();

	public abstract void doInitData(Message msg);

	public abstract void playMp4Video(Object... obj);

	public abstract void continuePlayer();

	public abstract void netChangeToNO();

	public abstract void setStatForPlayButton();

	public abstract boolean isPause();

	public abstract void onClickPause(boolean isForcePlay);

	public abstract void switchToBaselinePlayer();

	public abstract void onCallOutEvent();

	public abstract void onCallInEventForRINGING();

	public abstract void onCallInEventForOFFHOOK();

	public abstract void onCallInEventForIDLE();

	/** progress refresh tick (message 18); the video view keeps its own position */
	public void progressChanged() {
	}

	public void screenOff() {
	}

	public void usePresent() {
	}

	public void screenOn() {
	}

	public void screenOrientationChange(Boolean isLand) {
	}
}
