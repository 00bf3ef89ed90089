/*
 * Tracks buffering and real-play timing for the current video and reports it to VideoPlayer's play
 * record and album controller. One flag links the calls: onSeek sets bufferCausedByUser, so the
 * buffering that follows is treated as user-caused and skips the pause-time, timer and stall
 * accounting. onBufferEnd, onSmoothPlay and resetBufferFlag clear the flag. initStartPlayTime and
 * addRealPlayerTime2 work as a pair: the first stamps a start time in PlaybackSession, and the
 * second adds the elapsed time and zeroes the stamp.
 */
package org.teldetix.video.playback2;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;

public class PlayerStatistics {

	private boolean bufferCausedByUser=false;
	private long playStartTime=0;

	PlayerStatistics() {
		super();
	}

	public static PlayerStatistics getInstance() {
		// The holder's field is built when that class loads, so this branch runs only if the field
		// has been set back to null.
		if (PlayerStatisticsHolder.instance == null)
			PlayerStatisticsHolder.instance = new PlayerStatistics();
		return PlayerStatisticsHolder.instance;
	}

	private boolean isPositive() {
		// True only when PlaybackStats' positive flag is false and the session is marked complete.
		// For example, positive false with complete true gives true, and any other pair gives
		// false.
		return (!PlaybackStats.getInstance().getPositive() && PlaybackSession.getInstance().getComplete());
	}
	private void recordPlayStart() {
		boolean b = isPositive();
		// Stores the current time only when isPositive holds, otherwise 0.
		playStartTime = (b) ? System.currentTimeMillis() : 0;
		AppLog.debug("VideoPlayerStatistics" , "统计", "正片开始播放： isPositive = "+b+ " ; playStartTimeStamp = "+playStartTime);
	}


	public void onBufferStart(int fromSource) {
		AppLog.info("VideoPlayerStatistics" , "统计：缓冲开始 isBufferCauseByUser = "+bufferCausedByUser+ "; fromSource = "+fromSource);

		if (!bufferCausedByUser){
			// buffering again within 60s of the recorded pause shows the switch-stream tip
			long lastAutoPauseTimeStamp=VideoPlayer.getInstance().getLastPauseTime();
			// For example: no pause recorded (0) records one; a pause 30000 ms ago clears it and
			// shows the tip; a pause 90000 ms ago records a new time. Exactly 60000 ms still shows
			// the tip, because the test is strictly greater.
			if (lastAutoPauseTimeStamp<=0 || System.currentTimeMillis()-lastAutoPauseTimeStamp>60000L) {
				VideoPlayer.getInstance().recordPauseTime();
			}else {
				VideoPlayer.getInstance().clearPauseTime();
				VideoPlayer.getInstance().showSwitchStreamTip();
			}
		}
		// The play-record timer starts only on big-core or simplified big-core builds, for source
		// 1, for buffering the user did not cause, and when a play record exists.
		if ((QYVideoLib.checkIsBigCore() || QYVideoLib.checkIsSimplifiedBigCore())
				&& 1==fromSource
				&& !bufferCausedByUser && VideoPlayer.getInstance().getPlayRecord()!=null) {
			VideoPlayer.getInstance().getPlayRecord().startTimer();
		}
		if (VideoPlayer.getInstance().getAlbumController() != null) {
			// Non-big-core builds mark a wait start for every source; big-core builds do so only
			// for source 1.
			if (!QYVideoLib.checkIsBigCore() && !QYVideoLib.checkIsSimplifiedBigCore()) {
				VideoPlayer.getInstance().getAlbumController().markWaitStart();
			} else if (1 == fromSource) {
				VideoPlayer.getInstance().getAlbumController().markWaitStart();
			}
		}

	}

	public void initStartPlayTime(String sign)
	{
		AppLog.verbose("syz", "initStartPlayTime::mStartPlayTime::" + sign + ":::"
				+ PlaybackSession.getInstance().getTotalPlayTime());
		// Overwrites the stamp unconditionally, so time since an earlier stamp that was never
		// added is lost.
		PlaybackSession.getInstance().setTotalPlayTime(System.currentTimeMillis());
	}
	public void onSeek() {
		AppLog.info("VideoPlayerStatistics", "统计：seek");
		bufferCausedByUser = true;
	}

	public void onBufferEnd(int fromSource) {
		AppLog.info("VideoPlayerStatistics" , "统计：缓冲完成 isBufferCauseByUser = "+bufferCausedByUser+ "; fromSource = "+fromSource);

		if ((QYVideoLib.checkIsBigCore() || QYVideoLib.checkIsSimplifiedBigCore()) && 1 == fromSource
				&& !bufferCausedByUser
				&& VideoPlayer.getInstance().getPlayRecord() != null) {
			// The positive flag decides whether the play record logs a normal buffer end or a
			// stall.
			if (PlaybackStats.getInstance().getPositive()) {
				VideoPlayer.getInstance().getPlayRecord().recordBufferEnd();
			} else {
				VideoPlayer.getInstance().getPlayRecord().recordStall();
			}
		}
		if (VideoPlayer.getInstance().getAlbumController() != null) {
			if (!QYVideoLib.checkIsBigCore() && !QYVideoLib.checkIsSimplifiedBigCore()) {
				VideoPlayer.getInstance().getAlbumController().computeWaitTime();
			} else if (1 == fromSource) {
				VideoPlayer.getInstance().getAlbumController().computeWaitTime();
				// Only automatic buffering reaches onAutoBufferingEnd; buffering after a seek
				// still gets computeWaitTime.
				if (!bufferCausedByUser) {
					VideoPlayer.getInstance().getAlbumController().onAutoBufferingEnd();
				}
			}
		}
		// Cleared last because every check above reads it. Clearing it earlier would make
		// buffering after a seek count as automatic.
		bufferCausedByUser = false;
	}

	public void addRealPlayerTime2(String sign)
	{
		AppLog.verbose("syz", sign+" addRealPlayerTime() ");
		// Every condition must hold. A stamp of 0 means no start was recorded, so nothing is
		// added.
		if (!PlaybackStats.getInstance().getPositive() && !VideoUiStats.getInstance().getAdShowing()
				&& VideoPlayer.getInstance().getAlbumController() != null
				&& PlaybackSession.getInstance().getTotalPlayTime() > 0) {
			// Example: stamp 10000, now 25000 gives 15000 ms. That amount goes to the album
			// controller, and a session startTime of 5000 becomes 20000.
			long rpt = (System.currentTimeMillis() - PlaybackSession.getInstance().getTotalPlayTime());
			AppLog.verbose("syz", "addRealPlayerTime::mStartPlayTime::"+sign+":::"+rpt);
			VideoPlayer.getInstance().getAlbumController()
					.addPlayDuration(rpt);
			PlaybackSession.getInstance().setStartTime
					(PlaybackSession.getInstance().getStartTime()+rpt);
			// Zeroing the stamp makes a repeat call add nothing until initStartPlayTime stamps
			// again.
			PlaybackSession.getInstance().setTotalPlayTime(0);
		}
	}

	public void onSmoothPlay() {
		// Acts only after a user-caused buffer: it clears that flag and also clears the session's
		// hasAd flag.
		if (bufferCausedByUser) {
			bufferCausedByUser = false;
			PlaybackSession.getInstance().setHasAd(false);
			AppLog.info("VideoPlayerStatistics","统计：流畅播放");
		}
	}

	public void onPlayStart() {
		recordPlayStart();
	}

	public void resetBufferFlag() {
		bufferCausedByUser=false;
	}

	// Play status codes of the pingback, kept across the preload of the next video.
	private String status, previousStatus;

	public void setStatus(String value) {
		status = value;
	}

	public void setPreviousStatus(String value) {
		previousStatus = value;
	}
}
