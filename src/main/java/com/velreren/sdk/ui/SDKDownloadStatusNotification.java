/*
 * Implements the download status callbacks with empty bodies, so start, storage-full, network-off
 * and cancel notifications arrive here but show nothing and change no state.
 */
package com.velreren.sdk.ui;

import org.velreren.android.video.controllerlayer.offlinedownload.IDownloadStatusNotification;

/**
 * IDownloadStatusNotification实现类。
 *
 */
public class SDKDownloadStatusNotification implements IDownloadStatusNotification {
	
	@Override
	public void notificationStart() {
		
	}
	
	/**
	 * sdcard空间不足提示
	 */
	@Override
	public void notificationExceedSdcard() {
		
	}

	/**
	 * 断网提示
	 */
	@Override
	public void notificationNetworkOff() {
		
	}
	
	@Override
	public void notificationCancel() {
		
	}
}
