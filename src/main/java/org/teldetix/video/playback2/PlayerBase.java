/*
 * Abstract contract for a playback strategy that holds no state of its own. Callers pass in the
 * core bridge, the ad controller, play statistics, the play-extra object or a message handler. The
 * subclass decides how to prepare, start, pause, skip or resume ads, switch rate, check preview
 * limits, and report position and duration. Most methods are abstract; isNearEnd, stopPlay,
 * resetAdView and release have defaults that a subclass may keep.
 */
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

public abstract class PlayerBase {

	public boolean isNearEnd(long time) {
		// The default answers false for any time; a subclass overrides it to report that playback
		// is nearing the end.
		return false;
	}

	public abstract boolean switchRate( CorePlayerBridge bridge,  AdsController adscontroller,  PlayStatistics stats,  PlayExtraObject object,  _R stream);
	public abstract int getPlayProgress(  CorePlayerBridge bridge, int time);
	public boolean stopPlay(int time){
		// The default answers false for any time.
		return false;
	}
	public abstract PlayerUiState getUiState(AdsController controller);
	public abstract boolean checkMidAd(PlayStateListener listener, AdsController adcontroller, int time);
	public abstract boolean hasPlayData(PlayExtraObject obj);
	public abstract void skipPreAd(AdsController controller,  CorePlayerBridge bridge);
	public abstract void skipMidAd(AdsController controller,  CorePlayerBridge bridge,  PlayExtraObject obj);
	public abstract void resumeAd(AdsController controller);
	public abstract void resumeVideo(AdsController controller,  CorePlayerBridge bridge,  PlayExtraObject obj);
	public abstract boolean checkPrepared(PlayExtraObject object,  PlayStatistics stats);
	public abstract boolean onWaiting(boolean flag);
	public abstract void onPrepared(PlayStatistics stats);
	public abstract void pause(boolean flag, CorePlayerBridge bridge);
	public abstract void startVideo(CorePlayerBridge bridge,  PlayerMessageHandler handler,  PlayExtraObject obj);
	public abstract void checkTrySee(CorePlayerBridge bridge,  AbsQYVideoPlayerListener listener,long time);
	/**
	 * resetAdView and release default to doing nothing, so a subclass overrides them only when it
	 * has ad views or bridge resources to clear.
	 */
	public void resetAdView(CorePlayerBridge bridge){};
	public void release(CorePlayerBridge bridge) {
	};
	public abstract void startPlay( CorePlayerBridge bridge);
	public abstract void afterPrepared();
	public abstract void clear();
	public abstract void resetState();
	/**
	 * eventData is varargs and may arrive empty, so implementations must handle zero extra
	 * arguments.
	 */
	public abstract void notifyAlbumState(  AlbumResult result,  PlayStatistics stats, Object... eventData);
	public abstract void setStatusNotifier(PlayStateListener listener);
	public abstract boolean isTrySeeEnd();
	public abstract boolean isCompleted();
	public abstract void updatePosition(int time);
	public abstract void setBuffering(boolean flag);
	public abstract boolean isPlayAddressEmpty();
	public abstract void checkPreload(PreloadController controller);
	public abstract int getDuration( CorePlayerBridge bridge);
	public abstract void onPlaying(PlayExtraObject obj,  AdsController controller);

	public abstract int getCurrentPosition( CorePlayerBridge bridge);
}
