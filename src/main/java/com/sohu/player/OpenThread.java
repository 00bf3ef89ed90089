/*
 * Opens a media source on a background thread, so the possibly blocking setDataSource does not run
 * on the caller's thread. It creates and wires the shared MediaPlayer when none exists and arms an
 * OpenTimeoutTask. It then sets the data source, attaches a visible surface, tells native code the
 * open succeeded and prepares synchronously. Any exception cancels the timeout, tears the player
 * down through media_uninit and reports one error.
 */
package com.sohu.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.valsaro.base.log.LogManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

class OpenThread extends Thread {
	final SplendidPlayer player;
	final String path;
	OpenThread(SplendidPlayer player, String path) {
		this.player = player;
		this.path = path;
	}

	@Override
	public void run() {
		LogManager.i("SplendidPlayer", "media_open ");

		// Reuses the player built by media_init when present; otherwise it builds one with the
		// SplendidPlayer as every listener.
		if (player.mMediaPlayer == null) {
			player.mMediaPlayer = new MediaPlayer();
			player.mMediaPlayer.setOnBufferingUpdateListener(player);
			player.mMediaPlayer.setOnCompletionListener(player);
			player.mMediaPlayer.setOnErrorListener(player);
			player.mMediaPlayer.setOnInfoListener(player);
			player.mMediaPlayer.setOnPreparedListener(player);
			player.mMediaPlayer.setOnSeekCompleteListener(player);
			player.mMediaPlayer
					.setOnVideoSizeChangedListener(player);
			player.mMediaPlayer.reset();
		}

		SplendidPlayer.mbMediainfo_ok = false;

		Timer timer = new Timer();
		try {
			// Reports an error if setDataSource does not return within the open timeout.
			TimerTask task = new OpenTimeoutTask(this);
			// 10000 ms equals OPEN_TIME_OUT; the cancel() after setDataSource stops the timer once
			// the call returns in time.
			timer.schedule(task, 10000L);
			player.mPath = path;
			// Absolute file paths are opened through a file descriptor; any other string goes to
			// setDataSource unchanged.
			if (path.startsWith("/")) {
				FileInputStream fis = new FileInputStream(new File(path));
				try {
					FileDescriptor fd = fis.getFD();
					player.mMediaPlayer.setDataSource(fd);
				} finally {
					fis.close();
				}
			} else {
				player.mMediaPlayer.setDataSource(path);
			}

			timer.cancel();

			player.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			SplendidPlayer.mbMediaAvailable = false;

			// The display is attached only when the surface exists and is visible; otherwise the
			// player is prepared without one.
			if (SplendidPlayer.mSurfaceView != null) {
				if (SplendidPlayer.mSurfaceView.getVisibility() == View.VISIBLE) {
					player.mMediaPlayer.setDisplay(SplendidPlayer
							.mSurfaceView.getHolder());
				}
			}

			SplendidPlayer.TeaSysPlayerNotify(SplendidPlayer.mOpenSuccess, 0, 0);
			// Preparation runs on this thread, so it also completes before run() returns.
			player.media_prepare();
		} catch (Exception e) {
			timer.cancel();
			player.media_uninit();
			e.printStackTrace();
			LogManager.e("SplendidPlayer", "Exception: open fail "
					+ e.getMessage());
			SplendidPlayer.TeaSysPlayerNotifyJava(SplendidPlayer.mEventError, 0, 0);
		}
	}
}
