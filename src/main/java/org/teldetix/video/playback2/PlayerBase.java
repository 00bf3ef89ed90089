package org.teldetix.video.playback2;

import hessian._R;

import org.teldetix.video.advertising.AdsController;
import org.teldetix.video.controller.CorePlayerBridge;
import org.teldetix.video.controller.PreloadController;
import org.teldetix.video.event.AbsQYVideoPlayerListener;
import org.teldetix.video.playback.AlbumResult;
import org.teldetix.video.playcontrol.PlayerMessageHandler;
import org.velreren.android.corejar.player.PlayStatistics;
import org.velreren.android.corejar.model.PlayExtraObject;

/**
 * Base for a playback strategy. Subclasses supply the abstract steps; the concrete methods here
 * are empty or return false.
 */
public abstract class PlayerBase {

	/**
	 * Default reports no timeout for any time value.
	 */
	public boolean checkTimeout(long time) {
		return false;
	}

	public abstract boolean tryPlay( CorePlayerBridge bridge,  AdsController adscontroller,  PlayStatistics stats,  PlayExtraObject object,  _R stream);
	public abstract int resolveSource(  CorePlayerBridge bridge, int time);
	/**
	 * Default accepts no source, so a subclass that keeps it never passes this check.
	 */
	public boolean isValidSource(int time){
		return false;
	}
	public abstract PlayerUiState createAdsState(AdsController controller);
	public abstract boolean canShowAd(PlayStateListener listener, AdsController adcontroller, int time);
	public abstract boolean isAdPlayable(PlayExtraObject obj);
	public abstract void onAdsStart(AdsController controller,  CorePlayerBridge bridge);
	public abstract void onAdsPrepared(AdsController controller,  CorePlayerBridge bridge,  PlayExtraObject obj);
	public abstract void onAdsEnd(AdsController controller);
	public abstract void onAdsSkipped(AdsController controller,  CorePlayerBridge bridge,  PlayExtraObject obj);
	public abstract boolean shouldPlay(PlayExtraObject object,  PlayStatistics stats);
	public abstract boolean handleFlag(boolean flag);
	public abstract void onPlayStatistics(PlayStatistics stats);
	public abstract void setPlayingState(boolean flag, CorePlayerBridge bridge);
	public abstract void startPlayback(CorePlayerBridge bridge,  PlayerMessageHandler handler,  PlayExtraObject obj);
	public abstract void startVideo(CorePlayerBridge bridge,  AbsQYVideoPlayerListener listener,long time);
	/**
	 * Optional hooks with empty defaults, unlike the abstract lifecycle methods around them.
	 */
	public void onResumed(CorePlayerBridge bridge){};
	public void onPrepared(CorePlayerBridge bridge) {
	};
	public abstract void onVideoReady( CorePlayerBridge bridge);
	public abstract void pause();
	public abstract void stop();
	public abstract void release();
	/**
	 * Varargs: a call with no extra arguments gets an empty array, and null only when null is
	 * passed explicitly.
	 */
	public abstract void dispatchEvent(  AlbumResult result,  PlayStatistics stats, Object... eventData);
	public abstract void onStateChanged(PlayStateListener listener);
	public abstract boolean isRunning();
	public abstract boolean isPlaying();
	public abstract void onPlayerStatus(int time);
	public abstract void setPending(boolean flag);
	public abstract boolean isReady();
	public abstract void onEventNotify(PreloadController controller);
	public abstract int getDuration( CorePlayerBridge bridge);
	public abstract void handlePlayExtra(PlayExtraObject obj,  AdsController controller);

	public abstract int getCurrentIndex( CorePlayerBridge bridge);
}
