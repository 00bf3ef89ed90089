/*
 * Turns messages posted to this handler into calls on one mini player view. For data-completion
 * messages it also stores the delivered play object in the VideoMiniController singleton, then
 * decides by arg1 whether to show a toast and continue playback. The progress message keeps itself
 * alive by reposting, so onDestroy must be called to stop that loop and drop every pending message
 * this handler understands.
 */
package com.velreren.sdk.miniplay;

import android.os.Handler;
import android.os.Message;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.ResourcesTool;

public class MiniVideoHandler extends Handler implements IUIMiniInfo{

	private AbstractMiniView mAbstractMiniView;


	public MiniVideoHandler(AbstractMiniView mAbstractMiniView)
	{
		this.mAbstractMiniView = mAbstractMiniView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// With no view attached every message is dropped, including the progress message, which
		// then stops rescheduling.
		if (mAbstractMiniView != null) {
			switch (msg.what) {
			case 1022:
				completeDataInit(msg);
				break;
			case PROGRESS_CHANGED:
				// refresh progress every second
				mAbstractMiniView.progressChanged();
				// Reposting itself makes a once-a-second loop that runs until onDestroy removes
				// the message.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
				break;
			case TV_BUTTON_VISIBILITY:
				mAbstractMiniView.setStatForPlayButton();
				break;
			case 6005:
			case 6006:
			case 6007:
			case 6008:
				mAbstractMiniView.playMp4Video();
				break;
			}
		}
	}
	
	/**
	 * 
	 * Removes pending messages when the view is destroyed
	 */
	public boolean onDestroy(Object... objects) {
		// Removes exactly the seven codes handleMessage reacts to, so no callback reaches a
		// destroyed view; it always returns false.
		removeMessages(1022);
		removeMessages(TV_BUTTON_VISIBILITY);
		removeMessages(PROGRESS_CHANGED);
		removeMessages(6005);
		removeMessages(6006);
		removeMessages(6007);
		removeMessages(6008);
		return false;
	}
	

	public void completeDataInit(Message msg) {
		// A null obj keeps the previously stored play object, and the title toasts below read from
		// it, so they expect one to be present.
		if (msg.obj != null) {
			VideoMiniController.getInstance().setE((PlayExtraObject) msg.obj);
		}
		// arg1 values not listed below do nothing beyond storing the object.
		switch (msg.arg1) {
		case 1027:
			MiniTools.showToast(QYVedioLib.s_globalContext, "播放下该专题下一视频"+"  "+VideoMiniController.getInstance().getE().getA()._t);
			mAbstractMiniView.continuePlayer();
			break;
		case 1023:
			MiniTools.showToast(QYVedioLib.s_globalContext, "爱奇艺猜你喜欢"+"   "+VideoMiniController.getInstance().getE().getA()._t);
			mAbstractMiniView.continuePlayer();
			break;
		case 1024:
			// A negative arg2 marks the network-off case: besides the toast, the view gets message
			// 1020 with args 2 and 4. Otherwise only the no-next toast is shown and playback is
			// not continued.
			if (msg.arg2 < 0) {
				MiniTools.showToast(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("mini_toast_network_off"));
				mAbstractMiniView.sendMessage(1020,
						2, 4, null);
			} else {
				MiniTools.showToast(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("mini_toast_no_next"));
			}
			break;
		case 4167:
			mAbstractMiniView.continuePlayer();
			break;
		case 4109:	
			// The toast appears only when a play object exists and its getD() value is null;
			// playback continues either way.
			if(VideoMiniController.getInstance().getE() != null
					&& VideoMiniController.getInstance().getE().getD() == null){
				MiniTools.showToast(QYVedioLib.s_globalContext, "在线为您续播下一集"+"   ");
			}
			mAbstractMiniView.continuePlayer();
			break;
		}
	}

	
}
