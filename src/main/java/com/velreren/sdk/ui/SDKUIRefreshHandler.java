/*
 * Routes codes 562–564 to gestureDetectorUpdateLight and 565 to refeshBtnStatus with both message
 * arguments, then passes every message, including these, to the base handler.
 */
package com.velreren.sdk.ui;

import android.os.Message;

import org.teldetix.video.ui.UIRefreshHandler;

public class SDKUIRefreshHandler extends UIRefreshHandler{

	//刷新亮度UI
	//刷新按钮状态
	@Override
	public void handleMessage(Message message) {
		switch (message.what)
		{
			case 562:
			case 563:
			case 564:
				mPanel.gestureDetectorUpdateLight(message.what, message.arg1, message.arg2);
				break;
			case 565:
				mPanel.refeshBtnStatus(message.what, message.arg1, message.arg2);
				break;
		}
		super.handleMessage(message);
	}
}
