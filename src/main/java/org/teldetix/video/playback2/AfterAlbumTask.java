/*
 * Continues playback after an album request: it ignores stale callbacks, shows the real-address
 * dialog when play data is missing, and otherwise starts online play with the host's context and
 * handler.
 */
package org.teldetix.video.playback2;

import android.os.Message;

import org.teldetix.video.playback3.EnableableTask;
import org.teldetix.video.playback3.PlayControlLogic;
import org.velreren.android.corejar.log.AppLog;

class AfterAlbumTask extends EnableableTask {
		final VideoPlayer host;

		AfterAlbumTask(VideoPlayer host) {
			this.host = host;
		}

		@Override
		public void execute() {
			// Stale guard: execution goes on only when this object is the host's current
			// albumCallback and getEnabled() is false.
			if(host.albumCallback == null || host.albumCallback != this || getEnabled()){
				AppLog.warn("qiyippsplay", "过期的 album 请求，afterGetAlbum 忽略");
				return;
			}
			if(host.playExtra == null || host.playExtra.getT() == null || host.albumController == null){
				AppLog.warn("qiyippsplay", "开始解析播放地址前 发现eobj或者stats有异常");
				PlaybackDialogManager.getInstance().showRealAddrDialog((Message)null);
				return;
			}
			PlayControlLogic.getInstance().startOnlinePlay(host.context, host.handler);
		}
	}
