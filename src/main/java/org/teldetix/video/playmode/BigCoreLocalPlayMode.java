/*
 * Builds local big-core playback data from the shared VideoPlayer's playExtra and stores it in the
 * result with task id 100, or records error -100 with a message when the data cannot be used.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.control.PlayerInitFactory;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import tv.pps.module.player.video.model.VideoInfo;

public class BigCoreLocalPlayMode extends AbsPlayMode {

	public BigCoreLocalPlayMode(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	/**
	 * BIGCORE_LOCAL 分支
	 */
	@Override
	protected void doPlay(VideoInfo playParams, PlayResult result) {
		if (playParams == null || VideoPlayer.getInstance().playExtra == null) {
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
			return;
		}

		PlayerObjectForBigCore objForBigCore = PlayerInitFactory
				.createPlayerObject(PlayerType2.BIGCORE_LOCAL,
						VideoPlayer.getInstance().playExtra);
		// An empty init string and the marker ENOSPC both fail with -100; only the message
		// differs, the second one telling the user storage space is insufficient.
		if (TextUtils.isEmpty(objForBigCore.getMovieInitParamsString())) {
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
		} else if(objForBigCore.getMovieInitParamsString().equals("ENOSPC")){
			result.setError("存储空间不足，无法播放");
			result.setErrorCode(-100);
		} else {
			result.setBigPlayCoreData(objForBigCore);
			result.setTaskId(100);
		}
	}

}
