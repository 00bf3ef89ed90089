/*
 * Receives the outcome of fetching CRC data for one SectionRunnable and writes it back into that
 * runnable's fields. On failure it also calls CRCUtils.notifyAllF4vCRC for the section. When a CRC
 * object came back, it then copies the CRC runnable's error code, marks the section unsuccessful
 * and cancels it.
 */
package com.iqiyi.video.download.task;

import com.iqiyi.video.download.crc.CRCUtils;
import com.iqiyi.video.download.crc.F4vCRc;

import org.velreren.android.corejar.log.AppLog;

class SectionCrcCallback implements F4vDownloadTask$SectionRunnable$IDownloadCRCAndVerifyCallBack {
	
	final SectionRunnable sectionRunnable;
	
	SectionCrcCallback(SectionRunnable sectionRunnable) {
		this.sectionRunnable = sectionRunnable;
	}
	
	@Override
	public void onFail(F4vCRc f4vCRc)
	{
		sectionRunnable.mF4vCrc = f4vCRc;
		CRCUtils.notifyAllF4vCRC(sectionRunnable.mSection);
				
		sectionRunnable.isGetCrcSuccess = false;
		
		// With a null result the runnable is only marked as lacking CRC data and keeps running.
		if (f4vCRc == null) {
			return;
		}
		//这里是校验失败
		sectionRunnable.errorCode = sectionRunnable.mCRCRunnable.errorCode;
		sectionRunnable.success = false;
		sectionRunnable.cancel();
		AppLog.debug(F4vDownloadTask.TAG, sectionRunnable.mSection.getFileId() + ":CRC校验失败");
	}

	@Override
	public void onSuccess(F4vCRc f4vCRc) {
		// Unlike onFail, success makes no notifyAllF4vCRC call.
		sectionRunnable.mF4vCrc = f4vCRc;

		sectionRunnable.isGetCrcSuccess = true;
		AppLog.debug(F4vDownloadTask.TAG, sectionRunnable.mSection.getFileId() + "F4vCRC文件已经下载成功！");
	}
}
