/*
 * Polls the shared MediaPlayer every 250 ms while it plays and turns position changes into
 * progress, ready and buffering events for native code. A position that repeats at a non-zero
 * value starts buffering with a 50000 ms timeout, and a forward move while buffering ends it. The
 * first forward move after an open or seek sends the ready-to-play event instead. The task reads
 * and writes the player's last, posEqualLastTimes, postionChangedTimes and bufferingOnPlaying
 * fields.
 */
package com.sohu.player;

import com.valsaro.base.log.LogManager;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask {

	final SplendidPlayer player;

	PositionTimerTask(SplendidPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// The player may already be released by media_close while this timer is still running.
		if (player.mMediaPlayer == null) {
			return;
		}

		try {
			LogManager.i("SplendidPlayer",
					"[TimerTask], mMediaPlayer.isPlaying(): "
							+ player.mMediaPlayer.isPlaying() + " postionChangedTimes:"
							+ player.postionChangedTimes);

			if (player.mMediaPlayer.isPlaying()) {

				int playpos = player.mMediaPlayer.getCurrentPosition();
				LogManager.i("SplendidPlayer", "playpos = " + playpos + " duration= "
						+ player.mMediaPlayer.getDuration() + " last= " + player.last
						+ " posEqualLastTimes= " + player.posEqualLastTimes + " bufferingOnPlaying: "
						+ player.bufferingOnPlaying + " mSeek= " + player.mSeek);

				// A position that stops advancing is treated as buffering.
				if (playpos == player.last && player.last != 0) {
					player.posEqualLastTimes++;
					// Needs two repeats: after a poll sets last to 4000, two further polls at 4000
					// give counts 1 and 2, so buffering starts about 500 ms after the stall.
					if (player.posEqualLastTimes > 1) {
						if (!player.bufferingOnPlaying) {
							player.mediaPlayerStartBuffering(50000);
							player.postionChangedTimes = 0;
						}
					}
				} else {
					// While a seek is pending, neither progress nor last is updated.
					if (player.mSeek != 0) {
						return;
					}
					boolean notify = false;

					// Only forward movement counts: 3000 after last 5000 still updates last and
					// progress, but it is not treated as playing.
					boolean real_can_play = playpos > 0 && playpos - player.last > 0 ? true : false;
					if (!SplendidPlayer.mIsRealPlaying && real_can_play) {
						notify = true;
						SplendidPlayer.mIsRealPlaying = true;
						SplendidPlayer.TeaSysPlayerNotify(SplendidPlayer.mEventPrepared, 0, 0);
						LogManager.i("SplendidPlayer", "[TimerTask], send to jni ready to play");
					}

					if (real_can_play) {
						player.postionChangedTimes++;
						LogManager.i("SplendidPlayer", "[TimerTask], notifyPrepared:"
								+ notify);

						// Right after the ready event is sent, buffering is left set, because
						// stopping it would send a second ready event.
						if (player.bufferingOnPlaying && !notify) {
							player.mediaPlayerStopBuffering();
						}

					}

					player.posEqualLastTimes = 0;
					player.last = playpos;
					SplendidPlayer.TeaSysPlayerNotify(SplendidPlayer.mEventProgressInd, 0, playpos);
				}
			}
			
		} catch (Exception e) {
			LogManager.e("SplendidPlayer", "Exception: timer error:" + e.getMessage());
		}

	}
}
