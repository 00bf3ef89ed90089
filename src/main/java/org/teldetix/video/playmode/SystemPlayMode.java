/*
 * Used for LOCAL_SYSTEM. Hands the VideoInfo path unchanged to playback as the URI with task id
 * 100; a null VideoInfo or empty path records error -100 with a missing-address message.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import tv.pps.module.player.video.model.VideoInfo;

public class SystemPlayMode extends AbsPlayMode {

	public SystemPlayMode(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	/**
	 * LOCAL_SYSTEM 分支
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
