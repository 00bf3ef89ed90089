/*
 * Checks that the first resource URL in the shared player's playExtra is non-empty, then builds
 * the low big-core player object into the result and reports onResult; an empty URL sets error
 * code -100 and reports onFailure.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.control.PlayerInitFactory;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.corejar.player.PlayerType2;
import tv.pps.module.player.video.model.VideoInfo;

public class BigCoreLowPlayTask extends AbsPlayModeTask {

	/**
	 * Used only for the emptiness check below.
	 */
	private String playUrl = null;

	public BigCoreLowPlayTask(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	@Override
	protected void doWork2(VideoInfo playParams, PlayResult result) {
		AppLog.log("qiyippsplay", "播放准备：doWork() ");
		// Reads res with get(0), so res must hold at least one entry.
		playUrl = VideoPlayer.getInstance().playExtra.getT().res.get(0).url;
		if (!TextUtils.isEmpty(playUrl)) {

			PlayerObjectForBigCore data = PlayerInitFactory.createPlayerObject(PlayerType2.BIGCORE_LOW,VideoPlayer.getInstance().playExtra);
			this.result.setBigPlayCoreData(data);
			
			if(listener != null) {
				listener.onResult(this.playParams, this.result);
			}
			
		} else {
			AppLog.log("qiyippsplay", "播放准备： 播放地址为空~~报错");
			this.result.setErrorCode(-100);
			if(listener != null) {
				listener.onFailure(this.playParams, this.result);
			}
		}
	}

}
