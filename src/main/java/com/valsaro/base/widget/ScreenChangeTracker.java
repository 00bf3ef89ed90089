/*
 * Keeps one shared tracker that reports, through isJumpAD, when the screen size changed while the
 * video stayed the same. Surface creation feeds the view size into updateScreenSize.
 * updateFromVideoItem feeds either a download task id or a video id and site. Each update sets the
 * screenChanged or videoChanged flag that isJumpAD combines. The first value of each kind is only
 * recorded as a baseline and clears both flags.
 */
package com.valsaro.base.widget;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.media.advert.DownloadPlayItem;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.media.advert.ValsaRoItem;

public class ScreenChangeTracker {
	
	private static ScreenChangeTracker instance;

	private int screenHeight;
	private int screenWidth;

	private long taskInfoId;

	private long vid ;
	private int site;

	private boolean screenChanged = false;
	private boolean videoChanged = true;

	/**
	 * Creates the instance lazily on the first call and returns that same one afterwards.
	 */
	public static ScreenChangeTracker getInstance(){
		if (instance == null) {
			instance = new ScreenChangeTracker();
		}
		return instance;
	}

	public void updateScreenSize( int screenHeight, int screenWidth) {
		LogManager.d("SohuScreenChange", "screenHeight=" + screenHeight
				+ "; screenWidth=" + screenWidth);

		// A zero product means a stored dimension is still zero, so the new size becomes the
		// baseline and no change is reported. With 1920x1080 stored, a later 1080x1920 sets
		// screenChanged.
		if ((this.screenWidth * this.screenHeight) == 0) {
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
			screenChanged = false;
			videoChanged = false;
		} else if (this.screenWidth != screenWidth || this.screenHeight != screenHeight) {
			screenChanged = true;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
		} else {
			screenChanged = false;
		}
	}

	public void updateTaskInfoId( long taskInfoId) {
		LogManager.d("SohuScreenChange", "taskInfoId=" + taskInfoId);

		if (this.taskInfoId == 0) {
			this.taskInfoId = taskInfoId;
			screenChanged = false;
			videoChanged = false;
		} else if (this.taskInfoId != taskInfoId) {
			videoChanged = true;
			this.taskInfoId = taskInfoId;
		} else {
			videoChanged = false;
		}
	}

	public void updateVideo( long vid,  int site) {
		LogManager.d("SohuScreenChange", "vid=" + vid + "; site=" + site);

		// Same baseline rule as the size: a zero stored vid or site records the new pair and
		// clears both flags.
		if ( (this.vid * this.site) == 0) {
			this.vid = vid;
			this.site = site;
			screenChanged = false;
			videoChanged = false;
		} else if (this.vid == vid && this.site == site) {
			videoChanged = false;
		} else {
			videoChanged = true;
			this.vid = vid;
			this.site = site;
		}
	}

	public void updateFromVideoItem(PlayItem videoItem) {
		if (videoItem == null) {
			screenChanged = false;
			videoChanged = false;
		} else {
			if (videoItem instanceof DownloadPlayItem) {
				updateTaskInfoId( ((DownloadPlayItem) videoItem).taskInfoId );
			} else if (videoItem instanceof ValsaRoItem) {
				updateVideo(videoItem.getTvId(), 
							videoItem.getSite());
			}
		}
	}

	public boolean isJumpAD() {
		LogManager.d("SohuScreenChange", "isJumpAD=" + (screenChanged && !videoChanged));
		return screenChanged && !videoChanged;
	}
}
