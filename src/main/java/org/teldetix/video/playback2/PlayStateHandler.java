/*
 * Reacts to playback state changes for its VideoPlayer owner. It shows loading, corrects the
 * recorded elapsed time on prepare, and starts pre-roll or mid-roll ads. On PLAYING it restores
 * volume and notifies the handler. States without a case do nothing.
 */
package org.teldetix.video.playback2;

import org.teldetix.video.control.PlayerUtils;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

class PlayStateHandler implements PlayStateListener {
	final VideoPlayer owner;

	PlayStateHandler(VideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(PlayState newState, Object... params) {
		switch (newState) {
		case GETADDR:
			owner.showLoading();
			break;
		case ONPREPARE:
			AppLog.info("qiyippsplay", "进入状态机：ONPREPARE");
			owner.logic.setStatusNotifier(owner.statusNotifier);
			// For a completed session, an elapsed time under 1000 or past the duration is set to
			// the duration. For example, with duration 60000, an elapsed 500 or 70000 becomes
			// 60000, while 30000 is kept.
			if(VideoPlayer.getInstance().getDuration() > 0 
					&& PlaybackSession.getInstance().getComplete()
					&& (PlaybackSession.getInstance().getElapsed() < 1000 ||
					PlaybackSession.getInstance().getElapsed() > VideoPlayer.getInstance().getDuration()))
			{
				AppLog.info("qiyippsplay", "修正视频结束时间 >> " + VideoPlayer.getInstance().getDuration());
				PlaybackSession.getInstance().setElapsed((long) VideoPlayer.getInstance().getDuration());
			}
			break;
		case PLAYING_PRE_ADS:
			AppLog.info("qiyippsplay", "进入状态机：PLAYING_PRE_ADS");
			PlaybackStats.getInstance().setSessionActive(true);
			PlaybackStats.getInstance().setPositive(true);
			owner.adsController.init();
			owner.adsController.showAD(8801);
			break;

		case PLAYING_MID_ADS:
			AppLog.info("qiyippsplay", "进入状态机：PLAYING_MID_ADS");
			PlaybackStats.getInstance().setPositive(true);
			owner.adsController.initMidTime();
			owner.adsController.showAD(8802);
			break;

		case PLAYING:
			AppLog.info("qiyippsplay", "进入状态机：PLAYING");
			PlaybackStats.getInstance().setPositive(false);
			PlayerUtils.restoreVolume();
			owner.handler.sendEmptyMessage(4263);
			// onPlaying runs only when isEmptyArray(params, 1) is true, so the params a caller
			// passes decide whether it is skipped.
			if(StringUtils.isEmptyArray(params, 1))
				owner.logic.onPlaying(owner.playExtra, owner.adsController);
			break;
		default:
			break;
		}
	}
}
