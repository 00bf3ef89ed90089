/*
 * Routes clicks by view id. Id 3 goes to the video click listener with the screen view as source,
 * and id 4 goes to the download-app listener. Other ids and null listeners are ignored.
 */
package com.valsaro.base.widget;

import android.view.View;

import com.valsaro.base.log.LogManager;

class ScreenClickListener implements View.OnClickListener {

	final SohuScreenView screenView;
	
	ScreenClickListener(SohuScreenView sohuScreenView) {
		super();
		screenView = sohuScreenView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 3: // 播放画面容器
			LogManager.d("SohuScreenView", "onClick, SCREEN_CONTAINER_ID");
			if (screenView.onVideoClickListener != null) {
				screenView.onVideoClickListener.onClick(screenView);
			}
			break;
		case 4: // 跳转下载按钮
			if (screenView.mDownLoadAppListener != null) {
				screenView.mDownLoadAppListener.onClicked();
			}
			break;
		}

	}
}
