/*
 * Turns playback position updates into buffering start and end events. While the session reports
 * seeking, onPositionChanged counts consecutive updates whose position equals the session's
 * getTimeout value, and setBuffering publishes the state to the session, the statistics and
 * VideoPlayer. bufferCounter is the only state, and it is reset when the position moves or on
 * pause.
 */
package org.teldetix.video.playback3;

import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.PlayerStatistics;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;

public class BufferMonitor {
	private final int bufferThreshold;
	private int bufferCounter;



	BufferMonitor() {
		super();
		bufferThreshold = 2;
		bufferCounter = 0;
	}

	public static BufferMonitor getInstance() {
		return BufferMonitorHolder.monitor;
	}

	/**
	 * Example: two updates at the getTimeout value raise the counter to 2 and start buffering. A
	 * third leaves it at 3 with no repeat event, because the check uses == rather than >=. The
	 * next different position ends buffering and resets the counter to 0.
	 */
	public void onPositionChanged(int currentPosition) {
		if (PlaybackSession.getInstance().getSeeking()) {
			if ((int) PlaybackSession.getInstance().getTimeout() == currentPosition) {
				bufferCounter++;
				if (bufferCounter == bufferThreshold) {
					setBuffering(true);
				}
			} else {
				// The counter reaching the threshold means setBuffering(true) already ran, so a
				// single matching update followed by movement sends no end event.
				if (bufferCounter >= bufferThreshold) {
					setBuffering(false);
				}
				bufferCounter = 0;
				PlayerStatistics.getInstance().onSmoothPlay();
			}
		}

	}

	public void setBuffering(boolean isBuffering) {
		AppLog.debug("qiyippsplay", "缓冲状态改变:  isBuffering = " + isBuffering);
		PlaybackSession.getInstance().setLoading(isBuffering);
		// Statistics get start and end events only outside the two TS play modes and only while
		// PlaybackStats.getPositive() is false. VideoPlayer is notified in every case.
		if (PlayerType2.QIYI_TS != PlayControlLogic.getInstance().getCurrentPlayMode() && PlayerType2.QIYI_TS_HARDWARE != PlayControlLogic.getInstance().getCurrentPlayMode()
				&& (!PlaybackStats.getInstance().getPositive())) {
			if (isBuffering) {
				PlayerStatistics.getInstance().onBufferStart(0);
			} else {
				PlayerStatistics.getInstance().onBufferEnd(0);
			}
		}
		VideoPlayer.getInstance().onBufferStatusChange(isBuffering, true);
	}

	public void onPlayPause() {
		AppLog.debug("VideoPlayerStatistics", "统计：暂停播放，视频是否在缓冲中 = " + PlaybackSession.getInstance().getLoading());
		if (PlaybackSession.getInstance().getLoading()) {
			setBuffering(false);
		}
		// Resetting here makes the next stall count from zero after playback resumes.
		bufferCounter = 0;
	}

}
