package org.teldetix.video.playback2;

import android.text.TextUtils;

import hessian._R;

import org.teldetix.video.advertising.AdsController;
import org.teldetix.video.controller.CorePlayerBridge;
import org.teldetix.video.controller.PreloadController;
import org.teldetix.video.event.AbsQYVideoPlayerListener;
import org.teldetix.video.playback.AlbumResult;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.playback3.PlayStreamUtils;
import org.teldetix.video.playcontrol.PlayerMessageHandler;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.player.PlayStatistics;

/**
 * Playback logic of the base core (the system player and the PPS/TS players driven through
 * CorePlayerBridge). Ads are separate mp4 files played before the video, so skipping or ending an
 * ad hands over to VideoPlayer's ad-finished path; a rate switch reloads the address through
 * PlayControlLogic. PlaybackStateHandler is the big-core counterpart.
 */
public class AdPlaybackController extends PlayerBase {

	private final PlaybackListener callback;

	private PlayStateListener statusNotifier;

	private boolean buffering;

	private boolean trySeeEnd;

	private int lastPosition;

	public AdPlaybackController(PlaybackListener callback) {
		this.callback = callback;
	}

	/**
	 * The rate is stored and its address is played from the current position; the player is
	 * rebuilt, so false is returned.
	 */
	@Override
	public boolean switchRate(CorePlayerBridge bridge, AdsController adscontroller, PlayStatistics stats,
			PlayExtraObject object, _R stream) {
		if (object == null || stream == null) {
			return false;
		}
		object.setPlayTime(VideoPlayer.getInstance().getCurrentPosition());
		object.setR(stream);
		object.setPlayAddr(stream.url);
		PlaybackSession.getInstance().setConfigValue(stream.rt);
		if (stats != null) {
			stats.disableReport();
		}
		callback.onBuffering(6);
		PlayControlLogic.getInstance().changeCodeRatePlay2(null, VideoPlayer.getInstance().getHandler(),
				PlayControlLogic.getInstance().getCurrentCodeRate(), stream.url);
		PlayStreamUtils.applySkipTime(PlayControlLogic.getInstance().getCurrentPlayMode());
		return false;
	}

	@Override
	public int getPlayProgress(CorePlayerBridge bridge, int time) {
		return time;
	}

	/**
	 * The state a resumed player is in: no view yet means a new start; otherwise the
	 * recommendation, a playing pre-roll or mid-roll ad, or the video itself.
	 */
	@Override
	public PlayerUiState getUiState(AdsController controller) {
		if (callback.getCurrentData() == null) {
			return PlayerUiState.INIT;
		} else if (VideoUiStats.getInstance().getBufferingShown()) {
			return PlayerUiState.RECOMMEND_SHOWING;
		} else if (controller != null && controller.getAdStauts(8801)) {
			return PlayerUiState.PRE_AD_PLAYING;
		} else if (controller != null && controller.getAdStauts(8802)) {
			return PlayerUiState.MID_AD_PLAYING;
		}
		return PlayerUiState.VIDEO_PLAYING;
	}

	/**
	 * Mid-roll ads only come inside TS streams, which the core plays itself.
	 */
	@Override
	public boolean checkMidAd(PlayStateListener listener, AdsController adcontroller, int time) {
		return false;
	}

	@Override
	public boolean hasPlayData(PlayExtraObject obj) {
		return obj != null && !TextUtils.isEmpty(obj.getPlayAddr());
	}

	@Override
	public void skipPreAd(AdsController controller, CorePlayerBridge bridge) {
		VideoPlayer.getInstance().skipAd();
	}

	@Override
	public void skipMidAd(AdsController controller, CorePlayerBridge bridge, PlayExtraObject obj) {
		VideoPlayer.getInstance().skipAd();
	}

	@Override
	public void resumeAd(AdsController controller) {
		callback.onPlayChanged(false);
	}

	@Override
	public void resumeVideo(AdsController controller, CorePlayerBridge bridge, PlayExtraObject obj) {
		callback.onPlayChanged(false);
	}

	@Override
	public boolean checkPrepared(PlayExtraObject object, PlayStatistics stats) {
		return object != null;
	}

	/**
	 * Waiting is handled by VideoPlayer itself on the base core.
	 */
	@Override
	public boolean onWaiting(boolean flag) {
		buffering = flag;
		return false;
	}

	/**
	 * The system player opens a video at its beginning: the video (not its ad) is sent to the
	 * start time that PlayStreamUtils.applySkipTime set in the session, the play record's time or
	 * the end of a skipped intro.
	 */
	@Override
	public void onPrepared(PlayStatistics stats) {
		trySeeEnd = false;
		if (!PlaybackStats.getInstance().isAdPlaying() && PlaybackSession.getInstance().getSpeed() > 0) {
			VideoPlayer.getInstance().seekTo(PlaybackSession.getInstance().getSpeed());
		}
	}

	@Override
	public void pause(boolean flag, CorePlayerBridge bridge) {
		bridge.pause();
		VideoPlayer.getInstance().requestPauseAd(flag);
	}

	@Override
	public void startVideo(CorePlayerBridge bridge, PlayerMessageHandler handler, PlayExtraObject obj) {
		bridge.start();
		if (handler != null) {
			handler.removeMessages(4263);
			handler.sendEmptyMessage(4263);
		}
	}

	/**
	 * A free preview of a paid episode ends once the position passes the preview minutes.
	 */
	@Override
	public void checkTrySee(CorePlayerBridge bridge, AbsQYVideoPlayerListener listener, long time) {
		PlayExtraObject extra = VideoPlayer.getInstance().playExtra;
		if (PlaybackSession.getInstance().isPreviewing() && extra != null && extra.getA() != null
				&& extra.getA().previewTime > 0 && time > extra.getA().previewTime * 60L * 1000L) {
			trySeeEnd = true;
		}
	}

	/**
	 * Hands the session's address (the ad's or the video's) to the player and starts it.
	 */
	@Override
	public void startPlay(CorePlayerBridge bridge) {
		if (bridge != null) {
			bridge.setPlayUrl(PlaybackSession.getInstance().getUrl());
			bridge.start();
		}
	}

	@Override
	public void afterPrepared() {
		callback.onPrepare();
	}

	@Override
	public void clear() {
		resetState();
		lastPosition = 0;
	}

	@Override
	public void resetState() {
		buffering = false;
		trySeeEnd = false;
	}

	@Override
	public void notifyAlbumState(AlbumResult result, PlayStatistics stats, Object... eventData) {
	}

	@Override
	public void setStatusNotifier(PlayStateListener listener) {
		statusNotifier = listener;
	}

	@Override
	public boolean isTrySeeEnd() {
		return trySeeEnd;
	}

	/**
	 * The system player reports its completion itself.
	 */
	@Override
	public boolean isCompleted() {
		return false;
	}

	@Override
	public void updatePosition(int time) {
		lastPosition = time;
	}

	@Override
	public void setBuffering(boolean flag) {
		buffering = flag;
	}

	@Override
	public boolean isPlayAddressEmpty() {
		return TextUtils.isEmpty(PlaybackSession.getInstance().getUrl());
	}

	@Override
	public void checkPreload(PreloadController controller) {
		if (controller != null) {
			controller.checkAndPreload();
		}
	}

	@Override
	public int getDuration(CorePlayerBridge bridge) {
		return bridge != null ? bridge.getDuration() : 0;
	}

	@Override
	public void onPlaying(PlayExtraObject obj, AdsController controller) {
	}

	@Override
	public int getCurrentPosition(CorePlayerBridge bridge) {
		return bridge != null ? bridge.getCurrentPosition() : 0;
	}

	/**
	 * Every stop of the base core is a normal one.
	 */
	@Override
	public boolean stopPlay(int type) {
		return true;
	}

	@Override
	public void release(CorePlayerBridge bridge) {
		if (bridge != null) {
			bridge.stop(true);
		}
	}
}
