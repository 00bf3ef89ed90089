/*
 * Adjusts the PPS local-server transport, EmsVodInterface, around activity lifecycle events and
 * reports which local-server play mode is active. Most calls do nothing unless the PPS core check
 * passes; connect calls and listener changes also run under the wider core check. PlaybackState's
 * count carries state between calls: applySpeedLimit stores it, onPause sets it to 3 when it is 0,
 * and onResume reads it to decide whether to restore speed. When speedLimitSuspended is set,
 * onPause skips its limit and shouldLimitSpeed returns false.
 */
package org.teldetix.video.playback3;

import org.teldetix.video.external.PlayerListener;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.module.player.video.model.PlaybackState;

public class PpsPlayController {
	private boolean speedLimitSuspended = false;

	PpsPlayController() {
		super();
	}

	public static PpsPlayController getInstance() {
		// The holder field is public and non-final, so the instance is re-created here if
		// something has set it to null.
		if (PpsControllerHolder.controller == null) {
			PpsControllerHolder.controller = new PpsPlayController();
		}
		return PpsControllerHolder.controller;
	}

	/**
	 * True only for the online, live and FFMPEG_PFV modes under the PPS core; onPause applies its
	 * limit only in those modes.
	 */
	private boolean isSpeedLimitCandidate() {
		boolean limited = false;
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			PlayerType2 pt = PlayControlLogic.getInstance().getCurrentPlayMode();
			if (PlayerType2.PPS_LOCALSERVER_ONLINE == pt || PlayerType2.PPS_LOCALSERVER_LIVE == pt
					|| PlayerType2.PPS_FFMPEG_PFV == pt) {
				limited = true;
			}
		}
		return limited;
	}

	/**
	 * count is kept for onResume: count 1 makes onResume reapply (128, 32) whatever limits were
	 * passed here, and count 2 makes it leave the speed alone.
	 */
	public void applySpeedLimit(int downloadLimit, int msgLimit, int count) {
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			AppLog.log("qiyippsplay", "SealedPPSPlayController",
					"wifi/3g p2p速度控制  dnSpeed = " + downloadLimit + "; upSpeed = " + msgLimit);
			EmsVodInterface.getInstance().setEmsLimitSpeed(downloadLimit, msgLimit);
			PlaybackState.getInstance().setCount(count);
		}
	}

	/**
	 * One listener object receives the error, event and local-server callbacks;
	 * unregisterListeners clears the same three.
	 */
	public void registerListeners(PlayerListener listener) {
		if (QYVideoLib.checkIsQiyiCoreORIsQiyiPPSCore()) {
			AppLog.log("qiyippsplay", "qiyippsplay", "设置 pps 回调监听");
			EmsVodInterface.getInstance().setEmsErrorListener(listener);
			EmsVodInterface.getInstance().setEmsEventListener(listener);
			EmsVodInterface.getInstance().setOnLocalSvEventListener(listener);
		}
	}

	public void onCreate() {
		AppLog.log("qiyippsplay", "SealedPPSPlayController", "onLifeCreate()");
		speedLimitSuspended = false;
		// Each create resets the layout to Base and clears any pending stop request on the shared
		// PlayControlLogic.
		PlayControlLogic.getInstance().setPlayWayOut2(LayoutMode.Base);
		PlayControlLogic.getInstance().clearStopRequest();
	}

	public void onStart() {
		AppLog.log("qiyippsplay", "SealedPPSPlayController", "onLifeStart()");
		if (QYVideoLib.checkIsQiyiCoreORIsQiyiPPSCore()) {
			EmsVodInterface.getInstance().connect();
		}
	}

	public void onResume() {
		AppLog.log("qiyippsplay", "SealedPPSPlayController", "onLifeResume()");
		if (QYVideoLib.checkIsQiyiCoreORIsQiyiPPSCore()) {
			EmsVodInterface.getInstance().connect();
		}
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			// Example: a pause with count 0 sets it to 3, so this resume takes the last branch,
			// calls setEmsLimitSpeed(-1, 32) and returns the count to 0.
			if (1 == PlaybackState.getInstance().getCount()) {
				EmsVodInterface.getInstance().setEmsLimitSpeed(128, 32);
				AppLog.log("qiyippsplay", "SealedPPSPlayController", "wifi/3g  广告原因限速，恢复广告ems限速 < 128,32>");
			} else {
				if (2 == PlaybackState.getInstance().getCount()) {
					AppLog.log("qiyippsplay", "SealedPPSPlayController", "wifi/3g  网络原因限速，暂时不恢复ems速度");
				} else {
					EmsVodInterface.getInstance().setEmsLimitSpeed(-1, 32);
					PlaybackState.getInstance().setCount(0);
					AppLog.log("qiyippsplay", "SealedPPSPlayController", "wifi/3g  恢复ems速度");
				}
			}
		}
	}

	public void onPause() {
		AppLog.log("qiyippsplay", "SealedPPSPlayController", "onLifePause()");
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			// Count 0 becomes 3 so that onResume later falls into its restore branch. Counts 1 and
			// 2 stored by applySpeedLimit are kept.
			if (PlaybackState.getInstance().getCount() == 0) {
				PlaybackState.getInstance().setCount(3);
			}
			// The (0, 0) limit applies only in the three modes of isSpeedLimitCandidate and only
			// while the limit is not suspended.
			if (!speedLimitSuspended && isSpeedLimitCandidate()) {
				AppLog.log("qiyippsplay", "SealedPPSPlayController", "onLifePause() 限速");
				EmsVodInterface.getInstance().setEmsLimitSpeed(0, 0);
			}
		}
	}

	public void onStop() {
		AppLog.log("qiyippsplay", "SealedPPSPlayController", "onLifeStop()");
	}

	public void onDestroy() {
		AppLog.log("qiyippsplay", "SealedPPSPlayController", "onLifeDestory()");
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			AppLog.log("qiyippsplay", "SealedPPSPlayController", "wifi/3g  onLifeDestory() 恢复ems速度");

			// The count goes to 0 before the speed call; PlayControlLogic.onStop then runs
			// whichever core is in use.
			PlaybackState.getInstance().setCount(0);
			EmsVodInterface.getInstance().setEmsLimitSpeed(-1, 32);
		}
		PlayControlLogic.getInstance().onStop();
	}

	/**
	 * Reconnects under the wider check, then under the PPS core check applies (-1, 32) and clears
	 * the count, the same as the default branch of onResume.
	 */
	public void cancelSpeedLimit() {
		AppLog.log("qiyippsplay", "SealedPPSPlayController", "cancelEmsSpeedLimit()");
		if (QYVideoLib.checkIsQiyiCoreORIsQiyiPPSCore()) {
			EmsVodInterface.getInstance().connect();
		}
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			AppLog.log("qiyippsplay", "SealedPPSPlayController", "wifi/3g cancelEmsSpeedLimit 恢复ems速度");
			EmsVodInterface.getInstance().setEmsLimitSpeed(-1, 32);
			PlaybackState.getInstance().setCount(0);
		}
	}

	public void unregisterListeners() {
		if (QYVideoLib.checkIsQiyiCoreORIsQiyiPPSCore()) {
			AppLog.log("qiyippsplay", "qiyippsplay", "移除 pps 回调监听");

			EmsVodInterface.getInstance().setEmsErrorListener(null);
			EmsVodInterface.getInstance().setEmsEventListener(null);
			EmsVodInterface.getInstance().setOnLocalSvEventListener(null);
		}
	}

	/**
	 * Checks the same three modes as isSpeedLimitCandidate, exposed publicly.
	 */
	public boolean isPpsLocalServerActive() {
		boolean isCurrent = false;
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			PlayerType2 pt = PlayControlLogic.getInstance().getCurrentPlayMode();
			if (PlayerType2.PPS_LOCALSERVER_ONLINE == pt || PlayerType2.PPS_LOCALSERVER_LIVE == pt
					|| PlayerType2.PPS_FFMPEG_PFV == pt) {
				isCurrent = true;
			}
		}
		return isCurrent;
	}

	/**
	 * Covers the four LOCALSERVER modes; unlike isPpsLocalServerActive it includes LOCAL and F4V
	 * and excludes FFMPEG_PFV.
	 */
	public boolean isLocalServerStream() {
		boolean isCurrent = false;
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			PlayerType2 pt = PlayControlLogic.getInstance().getCurrentPlayMode();
			if (PlayerType2.PPS_LOCALSERVER_ONLINE == pt || PlayerType2.PPS_LOCALSERVER_LOCAL == pt
					|| PlayerType2.PPS_LOCALSERVER_LIVE == pt || PlayerType2.PPS_LOCALSERVER_F4V == pt) {
				isCurrent = true;
			}
		}
		return isCurrent;
	}

	/**
	 * Covers the union of the five modes above, and returns false for every mode when the PPS core
	 * check fails.
	 */
	public boolean isAnyLocalServerStream() {
		boolean isCurrent = false;
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			PlayerType2 pt = PlayControlLogic.getInstance().getCurrentPlayMode();
			if (PlayerType2.PPS_LOCALSERVER_ONLINE == pt || PlayerType2.PPS_LOCALSERVER_LOCAL == pt
					|| PlayerType2.PPS_FFMPEG_PFV == pt || PlayerType2.PPS_LOCALSERVER_F4V == pt
					|| PlayerType2.PPS_LOCALSERVER_LIVE == pt) {
				isCurrent = true;
			}
		}
		return isCurrent;
	}

	/**
	 * True in any of those five modes unless speedLimitSuspended is set, which onCreate clears.
	 */
	public boolean shouldLimitSpeed() {
		return isAnyLocalServerStream() && !speedLimitSuspended;
	}
}
