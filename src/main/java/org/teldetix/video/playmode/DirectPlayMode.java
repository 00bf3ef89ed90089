/*
 * Passes the VideoInfo path through unchanged as the play URI with task id 100; a null VideoInfo
 * or empty path yields error -100. The factory falls back to this class for any type it has no
 * case for.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import tv.pps.module.player.video.model.VideoInfo;

public class DirectPlayMode extends AbsPlayMode {

	public DirectPlayMode(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	/**
	 * 万能播放器 分支
	 */
	@Override
	protected void doPlay(VideoInfo playParams, PlayResult result) {
		if (playParams != null && !TextUtils.isEmpty(playParams.getPath())) {
			result.setUriStr(playParams.getPath());
			result.setTaskId(100);
		} else {
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
		}
	}
	
}
