/*
 * Handles messages on its thread and hides the screen view's download-app UI when a message's what
 * is 1.
 */
package com.valsaro.base.widget;

import android.os.Handler;
import android.os.Message;

class DownLoadAppHandler extends Handler {

	final SohuScreenView screenView;
	
	DownLoadAppHandler(SohuScreenView view) {
		screenView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// hideDownLoadAppUI
		switch (msg.what) {
		case 1:
			screenView.hideDownLoadAppUI();
			break;
		}
	}
}
