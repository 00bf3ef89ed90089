/*
 * Starts a live task on the local server for the given path and points the result at the server's
 * loopback m3u8 address; checkReady first rejects a missing path with error code -100.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.jnimodule.util.Logger;
import tv.pps.module.player.video.model.VideoInfo;

public class LiveEmsTask extends AbsPlayMode2 {
	

	public LiveEmsTask(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	@Override
	protected boolean checkReady(VideoInfo param, PlayResult result) {
		if(param == null || TextUtils.isEmpty(param.getPath())) {
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
			
			return false;
		}
		Logger.debug("playModeTask", "播放准备: 原始播放地址 = " + param.getPath());
		return true;
	}

	@Override
	protected void processWork(VideoInfo param, PlayResult result) {
		String url = param.getPath();
		int task = EmsVodInterface.getInstance().openEmsServerPortThenstartEmsLiveTask(context, url, 1);
		// The returned value is stored as the task id as is; no fallback route is chosen here.
		result.setTaskId(task);

		int port = EmsVodInterface.getInstance().getEmsListeningPort();
		if( port != -1 ) {
			String liveUri = "http://127.0.0.1:"
					+ port + "/fake_live_url.pfv.m3u8";
			
			result.setUriStr(liveUri);
			Logger.debug("playModeTask", "播放准备: 最终播放地址 = " + liveUri);
		} else {
			// When the port is -1 only a log line is written, and the URI stays unset.
			Logger.debug("playModeTask", "播放准备: 端口获取失败 ：" + port);
		}
		
	}

	@Override
	protected void postProcess(VideoInfo param, PlayResult result) {
		
	}

}
