/*
 * When the surface is created, passes the video view's current height and width to the shared
 * screen change tracker. Change and destroy events do nothing.
 */
package com.valsaro.base.widget;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

	final SohuScreenView screenView;
	final ValsaRoView videoView;
	
	VideoSurfaceCallback(SohuScreenView sohuScreenView, ValsaRoView mVideoView) {
		super();
		this.screenView = sohuScreenView;
		this.videoView = mVideoView;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ScreenChangeTracker.getInstance().
		updateScreenSize(videoView.getHeight(), videoView.getWidth());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		;
	}

}
