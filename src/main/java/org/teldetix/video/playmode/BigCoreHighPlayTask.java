/*
 * Builds the high big-core player object from the shared player's playExtra, then records either
 * that object with task id 100 or error code -100 with a message.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.control.PlayerInitFactory;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.corejar.player.PlayerType2;
import tv.pps.module.player.video.model.VideoInfo;

public class BigCoreHighPlayTask extends AbsPlayMode {

	public BigCoreHighPlayTask(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	@Override
	protected void doPlay(VideoInfo param, PlayResult result) {
		// A missing parameter or playExtra fails at once with the "address does not exist"
		// message.
		if (param == null
				|| VideoPlayer.getInstance().playExtra == null) {
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
			return;
		}
		// An empty init-parameter string reports a missing address, the value "ENOSPC" reports
		// insufficient storage, and any other value is accepted.
		PlayerObjectForBigCore data = PlayerInitFactory.createPlayerObject(PlayerType2.BIGCORE_HIGH,VideoPlayer.getInstance().playExtra);
		
		//--如果对象不存在 报错
		if(TextUtils.isEmpty(data.getMovieInitParamsString()) ) {
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
			
		} else if( data.getMovieInitParamsString().equals("ENOSPC") ) {
			result.setError("存储空间不足，无法播放");
			result.setErrorCode(-100);
		} else {
			result.setBigPlayCoreData(data);
			result.setTaskId(100);
		}
	}
}
