/*
 * Receives the outcome of resolving an MP4 fake URL for its owning Mp4FakeUrlTask, writing into
 * the owner's result and calling the owner's listener. Both callbacks do nothing once the owner
 * reports cancellation, and both mark the address request on the shared player before reporting.
 */
package org.teldetix.video.playmode;

import hessian._A;
import hessian._T;

import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

/**
 * retrieve url from fake url
 */
class FakeUrlCallback extends IDataTask.AbsOnAnyTimeCallBack {
	final Mp4FakeUrlTask owner;
	FakeUrlCallback(Mp4FakeUrlTask owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onNetWorkException(Object... a_params) {

		if (!owner.isCancelled()) {
			super.onNetWorkException(a_params);
			VideoPlayer.getInstance().markAddressRequest();
			AppLog.log("qiyippsplay","播放准备：伪地址换取到的真实播放地址失败");
			owner.result.setErrorCode(-100);
			if (owner.listener != null) {
				owner.listener.onFailure(owner.playParams, owner.result);
			}
			// Missing album or ad info is logged as id 0, so the exception log still records the
			// request URL and its address.
			_A adInfo = VideoPlayer.getInstance().playExtra.getA();
			_T albVideo = VideoPlayer.getInstance().playExtra.getT();
			new IfaceExceptionLogTask().todo(owner.context, "playModeTask", null, owner.playUrl, 
					albVideo == null ? Integer.valueOf(0) : albVideo._id, 
					adInfo == null ? Integer.valueOf(0) : adInfo._id, Utility.getAddr(owner.playUrl));
			return;
		}
	}
	
	@Override
	public void onPostExecuteCallBack(Object... a_params) {
		if (!owner.isCancelled()) {
			// 记录专辑记录暂停时间
			VideoPlayer.getInstance().markAddressRequest();

			// Only a String first argument is resolved through the owner's resolver; anything else
			// leaves playUrl null, and onResult is still called with that null URI.
			if (!StringUtils.isEmptyArray(a_params) && a_params[0] instanceof String) {
				owner.playUrl = (String) owner.fakeUrlResolver.paras(owner.context, a_params[0]);
			} else {
				owner.playUrl = null;
			}
			
			AppLog.log("qiyippsplay","播放准备：伪地址换取到的真实播放地址为 ： playUrl = " + owner.playUrl );
			owner.result.setUriStr(owner.playUrl);
			if(owner.listener != null) {
				owner.listener.onResult(owner.playParams, owner.result);
			}
		}
	}
}
