/*
 * Callbacks for taps on the download and download-complete notifications, each given a Context and
 * the related UpgradeInfo.
 */
package com.oppo.upgrade;

import android.content.Context;

import com.oppo.upgrade.model.UpgradeInfo;

public interface INotificationListener{

	
	/**
	 * 点击通知栏的下载通知触发
	 */
	public void onClickDownloadNotification(Context context, UpgradeInfo upgradeInfo);

	
	/**
	 *  点击通知栏的下载完成通知触发
	 */
	public void onClickUpgradeNotification(Context context, UpgradeInfo upgradeInfo);
	
}
