/*
 * Handles the arrival of album data for a VideoPlayer. A request that is no longer current is
 * dropped. Otherwise, if the player has its play-extra data and album controller, it starts
 * code-rate play and then reports success to the owner with message code 256.
 */
package org.teldetix.video.playback2;

import android.os.Message;

import org.teldetix.video.playback3.EnableableTask;
import org.teldetix.video.playback3.PlayControlLogic;
import org.velreren.android.corejar.log.AppLog;

class AlbumRequestTask extends EnableableTask {

	final VideoPlayer owner;

	AlbumRequestTask(VideoPlayer player) {
		super();
		owner= player;
	}

	@Override
	public void execute() {

		// Returns early in three cases: no callback is set, the owner's current callback is a
		// different task (a newer request replaced this one), or this task is enabled.
		if (owner.albumCallback==null || owner.albumCallback!=this || getEnabled() ) {
			AppLog.warn("qiyippsplay" , "过期的 album 请求，afterGetAlbum 忽略");
			return;
		}

		if (owner.playExtra != null && owner.playExtra.getT() != null && owner.albumController != null) {
			// Code-rate play starts before onGetAlbumSuccess runs.
			PlayControlLogic.getInstance().startCodeRatePlay();

			Message message = new Message();
			message.what = 256;
			owner.onGetAlbumSuccess(message);
		} else {
			AppLog.warn("qiyippsplay" , "开始解析播放地址前 发现eobj或者stats有异常");
		}

	}
}
