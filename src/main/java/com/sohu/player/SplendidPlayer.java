/*
 * Bridges Android's MediaPlayer to native code: callers drive it through the media_* methods, and
 * player callbacks and timers become TeaSysPlayerNotify messages whose codes are ordinals of
 * TeaSysPlayerUIMessage. The expected order is media_init, then media_open, which sets the source
 * and prepares on an OpenThread. onPrepared then starts playback, followed by media_play,
 * media_pause or media_seek_to, and finally media_stop or media_close. Static timers drive the
 * open, prepare, buffering and close timeouts, and a per-instance timer polls the position. State
 * is split between instance fields and static flags such as mbMediaAvailable, mIsRealPlaying and
 * errored, which the timer tasks also read.
 */
package com.sohu.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.valsaro.base.log.LogManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplendidPlayer implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener, OnVideoSizeChangedListener,
		OnErrorListener, OnSeekCompleteListener, OnInfoListener {

	private static final String TAG = "SplendidPlayer";
	/**
	 * Set by mediaPlayerStartBuffering and cleared by mediaPlayerStopBuffering, media_seek_to and
	 * media_close; BufferingTimeoutTask reports an error only while it is set.
	 */
	boolean bufferingOnPlaying = false;
	int postionChangedTimes;
	/**
	 * Position in ms from the previous poll; 0 means none yet, so a stall at 0 is never taken as
	 * buffering.
	 */
	int last;
	/**
	 * Consecutive polls that returned the same position as last; it resets when the position moves
	 * or buffering stops.
	 */
	int posEqualLastTimes = 0;
	String mPath;
	/**
	 * Target of a pending seek in ms, or 0 when none; the position poller skips reporting while it
	 * is non-zero.
	 */
	int mSeek;

	static SplendidPlayer instance = null;
	MediaPlayer mMediaPlayer = null;
	static SurfaceView mSurfaceView = null;
	/**
	 * Each construction replaces the static instance reference and clears mbMediainfo_ok.
	 */
	protected SplendidPlayer() {
		mbMediainfo_ok = false;

		instance = this;
	}

	public static native void TeaSysPlayerNotify(int msg, int value1,
			int value2);

	static boolean errored = false;

	// Forwards only the first error to native code; media_init() clears the flag.
	public static void TeaSysPlayerNotifyJava(int msg, int value1, int value2) {
		if(!errored) {
			errored = true;
			TeaSysPlayerNotify(msg, value1, value2);
		}
	}

	/**
	 * Replaces the surface that OpenThread attaches when it opens a source; media_uninit sets it
	 * back to null.
	 */
	public static void Uim_Set_Player_Surface(SurfaceView sv) {
		LogManager.i(TAG, "set Surface Uim_Set_Player_Surface set surface");

		mUIReady = false;
		mSurfaceView = null;
		mSurfaceView = sv;

	}
	
	private void cancelBufferingTimerTask() {
		if (bufferingTask != null) {
			bufferingTask.cancel();
			bufferingTask = null;
		}
	}
	
	private void cancelPreparedTimerTask() {
		if (perper_task != null) {
			perper_task.cancel();
			perper_task = null;
		}
	}

	/**
	 * Timeout lengths in milliseconds.
	 */
	static private final int OPEN_TIME_OUT = 10000;
	static private final int PREPARE_TIME_OUT = 15000;
	static private final int BUFFERING_TIME_OUT = 50000;
	static private final int FIRST_BUFFERING_TIME_OUT = 35000;
	
	/**
	 * At most one buffering timeout is pending, because each start cancels the previous task
	 * first.
	 */
	static TimerTask bufferingTask;
	/**
	 * Re-arming the timeout on every call means a later buffering period extends the deadline
	 * instead of adding a second task.
	 */
	final void mediaPlayerStartBuffering(int time_out) {
		LogManager.i(TAG, "mediaPlayerStartBuffering");
		bufferingOnPlaying = true;
		TeaSysPlayerNotify(mEventBufferingStart, 0, 0);
		cancelBufferingTimerTask();
		bufferingTask = new BufferingTimeoutTask(this);
		bufferingTimer.schedule(bufferingTask, time_out);
	}

	private static final int CLOSE_TIME_OUT = 3000;
	static TimerTask closeTask;
	private void mediaPlayerStartCloseTimer(int time_out) {
		closeTask = new CloseTimeoutTask(this);
		closeTimer.schedule(closeTask, time_out);
	}

	/**
	 * Native code receives a ready-to-play event after each buffering period ends.
	 */
	final void mediaPlayerStopBuffering() {
		cancelBufferingTimerTask();
		bufferingOnPlaying = false;
		posEqualLastTimes = 0;
		LogManager.i(TAG, "mediaPlayerStopBuffering, mEventPrepared");
		TeaSysPlayerNotify(mEventPrepared, 0, 0);
	}

	private void mediaPlayerStopCloseTimer() {
		if (closeTask != null) {
			closeTask.cancel();
			closeTask = null;
		}
	}

	static TimerTask perper_task;
	/**
	 * These shared timers are never cancelled as a whole, because a cancelled java.util.Timer
	 * rejects any later schedule call; only their tasks are cancelled.
	 */
	static Timer closeTimer = new Timer();

	static Timer prepare_timer = new Timer();
	static Timer bufferingTimer = new Timer();
	/**
	 * Position polling gets a fresh Timer on each start, because stopPositionTimerTask cancels the
	 * whole timer.
	 */
	private Timer mTimer = null;
	private PositionTimerTask mTimerTask = null;

	/**
	 * Polls at once and then every 250 ms.
	 */
	private void startPositionTimerTask() {
		LogManager.i(TAG, "startPositionTimerTask()");
		mTimer = new Timer();
		mTimerTask = new PositionTimerTask(this);
		mTimer.schedule(mTimerTask, 0, 250);
	}

	final void stopPositionTimerTask() {
		if (mTimerTask != null) {
			LogManager.i(TAG, "stopPositionTimerTask() mTimerTask.cancel()");
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			LogManager.i(TAG,
					"stopPositionTimerTask() mTimer.cancel()");
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Returns -1 when there is no player or the query throws.
	 */
	public int getVideoHeight() {
		int media_height = -1;
		try {
			media_height = mMediaPlayer.getVideoHeight();
		} catch (Exception e) {
			LogManager.e(TAG, "Exception getVideoHeight()");
		}
		LogManager.i(TAG, "getVideoHeight media_height: " + media_height);
		return media_height;
	}

	public int getVideoWidth() {
		int media_width = -1;
		try {
			media_width = mMediaPlayer.getVideoWidth();
		} catch (Exception e) {
			LogManager.e(TAG, "Exception getVideoWidth()");
		}
		LogManager.i(TAG, "getVideoWidth media_width: " + media_width);
		return media_width;
	}

	/**
	 * Clears the playback and seek state, then resets, detaches the display and releases the
	 * player, leaving mMediaPlayer null. Returns false if any step throws, in which case
	 * mMediaPlayer may still be set.
	 */
	public boolean media_close() {
		LogManager.i(TAG, "media_close");
		cancelBufferingTimerTask();
		cancelPreparedTimerTask();
		try {
			stopPositionTimerTask();
			if (mMediaPlayer != null) {
				mbMediaAvailable = false;
				mIsRealPlaying = false;
				postionChangedTimes=0;
				last = 0;
				// Clears any pending seek so that the next media_seek_to is not rejected.
				mbAtomicSeek = true;
				mSeek = 0;
				bufferingOnPlaying = false;
				
				// The close timer brackets reset(); if reset() runs past CLOSE_TIME_OUT, only a
				// log entry results.
				mediaPlayerStartCloseTimer(CLOSE_TIME_OUT);
				mMediaPlayer.reset();
				
				LogManager.i(TAG, "media_close, end reset()");
				mediaPlayerStopCloseTimer();
				
				mMediaPlayer.setDisplay(null);
				LogManager.i(TAG, "media_close, end setDisplay()");
				
				mMediaPlayer.release();
				LogManager.i(TAG, "media_close, end release()");
				mMediaPlayer = null;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public int media_get_audio_volume_value() {
		return 0;
	}

	/**
	 * Returns -1 when there is no player or the query fails, and reports nothing.
	 */
	public int media_get_current_playpos() {
		int playpos = -1;
		try {
			playpos = mMediaPlayer.getCurrentPosition();
		} catch (Exception e) {
		}
		return playpos;
	}

	/**
	 * Unlike the position query, a failed duration query also reports an error.
	 */
	public int media_get_total_playpos() {
		int total_playpod = -1;
		try {
			total_playpod = mMediaPlayer.getDuration();
		} catch (Exception e) {
			LogManager.e(TAG, "Exception:" + e.toString());
			TeaSysPlayerNotifyJava(mEventError, 0, 0);
		}
		LogManager.i(TAG, "total playpos media_get_total_playpos duration: " + total_playpod);
		return total_playpod;
	}

	/**
	 * The error latch is cleared before media_uninit, so errors in the new session reach native
	 * code; a fresh player then gets this object as every listener.
	 */
	public boolean media_init() {
		LogManager.i(TAG, "media_init");

		errored = false;
		media_uninit();
		mMediaPlayer = new MediaPlayer();
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.reset();
		}

		// This only allocates a poll task; media_play replaces it through stopPositionTimerTask
		// before any schedule.
		if (mTimerTask == null) {
			mTimerTask = new PositionTimerTask(this);
		}

		return true;
	}

	public boolean media_isPlaying() {
		boolean isplaying = false;
		try {
			isplaying = mMediaPlayer.isPlaying();
		} catch (Exception e) {
		}
		return isplaying;
	}

	/**
	 * Returns true at once; the outcome arrives later as mOpenSuccess or an error message.
	 */
	public boolean media_open(String path) {
		new OpenThread(this, path).start();

		return true;
	}

	/**
	 * Does nothing when the player is not playing; a missing player or a failing call reports an
	 * error and returns false.
	 */
	public boolean media_pause() {
		LogManager.i(TAG, "start media_pause");
		try {
			if (mMediaPlayer.isPlaying()) {
				stopPositionTimerTask();
				mMediaPlayer.pause();
				LogManager.i(TAG, "end media_pause()");
			}
		} catch (Exception e) {
			TeaSysPlayerNotifyJava(mEventError, 0, 0);
			return false;
		}
		return true;
	}

	/**
	 * Stopping before restarting keeps at most one polling timer alive. A failure tears the player
	 * down and reports an error.
	 */
	public boolean media_play() {
		LogManager.i(TAG, "media_play");
		try {
			mMediaPlayer.start();
			stopPositionTimerTask();
			startPositionTimerTask();
		} catch (Exception e) {
			e.printStackTrace();
			media_uninit();
			TeaSysPlayerNotifyJava(mEventError, 0, 0);
			return false;
		}
		return true;
	}

	/**
	 * Arms the prepare timeout, then prepares synchronously on the calling thread. An
	 * IllegalStateException is only logged, and any other failure reports an error; the method
	 * returns true in every case.
	 */
	public boolean media_prepare() {
		try {
			LogManager.i(TAG, "media_prepare");
			perper_task = new PrepareTimeoutTask(this);
			prepare_timer.schedule(perper_task, PREPARE_TIME_OUT);
			mMediaPlayer.prepare();
		} catch (Exception e) {
			if (e instanceof IllegalStateException) {
				LogManager.e(TAG, "Exception: media_prepare error1 IllegalStateException do nothing");
			} else {
				LogManager.e(TAG, "Exception: media_prepare error2 "
						+ e.toString());
				TeaSysPlayerNotifyJava(mEventError, 0, 0);
			}
		}
		return true;
	}

	/**
	 * False while a seek from media_seek_to awaits onSeekComplete; true otherwise.
	 */
	private static boolean mbAtomicSeek = true;

	public int media_seek_to(int ms) {
		LogManager.i(TAG, "media_seek_to,mbMediaAvailable:"+SplendidPlayer.mbMediaAvailable + " ms=" + ms +
				", mbAtomicSeek=" + mbAtomicSeek + ", mSeek=" + mSeek);
		// A seek is still pending until onSeekComplete() arrives.
		if (!mbAtomicSeek && mSeek != 0) {
			LogManager.i(TAG, "media_seek_to already in seeking");
			return 0;
		}
		// mSeek and the flag are set even when no seekTo follows, for example ms=0 before prepare.
		mSeek = ms;
		mbAtomicSeek = false;

		// Once prepared, playback pauses and the seek is reported as buffering start;
		// onSeekComplete then resumes playback through media_play.
		if (mbMediaAvailable) {
			try {
				media_pause();
				mIsRealPlaying = false;
				postionChangedTimes = 0;
				mMediaPlayer.seekTo(ms);
				LogManager.i(TAG, "media_seek_to, seekTo()");
				cancelBufferingTimerTask();
				bufferingOnPlaying = false;
				TeaSysPlayerNotify(mEventBufferingStart, 0, 0);
			} catch (Exception e) {
				LogManager.e(TAG, "Exception: seek fiail " + e.getMessage());
				mbAtomicSeek = true;
				mSeek = 0;
				mbMediaAvailable = false;
				return 0;
			}
		} else if(ms > 0) {
			try {
				mMediaPlayer.seekTo(ms);
			} catch (Exception e) {
				TeaSysPlayerNotifyJava(mEventError, 0, 0);
				LogManager.e(TAG, "Exception: SplendidPlayer seek error " + e.getMessage());
			}
		}

		return 0;
	}

	public int media_set_audio_volume_value(int value) {
		return 0;

	}

	/**
	 * Places the surface by margins and size: left=100 and right=740 give a width of 640. The
	 * surface's layout params must be RelativeLayout params.
	 */
	public void media_set_video_display(int left, int top, int right,
			int bottom, boolean fullsize) {
		LogManager.i(TAG,"video display media_set_video_display left right:" + left + " " +right);
		if (mSurfaceView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
			lp.leftMargin = left;
			lp.topMargin =top;
	        lp.width = right - left;
	        lp.height = bottom - top;
			mSurfaceView.setLayoutParams(lp);
		}
	}

	private static boolean mUIReady = false;
	/**
	 * Stops polling and playback but keeps the player; mCloseSuccess is sent even when there is no
	 * player.
	 */
	public boolean media_stop() {
		LogManager.i(TAG, "media_stop");
		
		try {

			stopPositionTimerTask();
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			}

			LogManager.i(TAG, "media_stop: media_close success send");
			TeaSysPlayerNotify(mCloseSuccess, 0, 0);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Drops the surface, clears the seek and the pending timeouts, and closes the player when one
	 * exists.
	 */
	public boolean media_uninit() {
		mSurfaceView = null;
		LogManager.i(TAG, "media_uninit");
		mSeek = 0;
		cancelBufferingTimerTask();
		cancelPreparedTimerTask();
		try {
			if (mMediaPlayer != null) {
				media_close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private static final int mEventInfo = 200;
	private static final int mInfoVideoSizeChanged = 1;

	static boolean mbMediaAvailable = false;
	static boolean mIsRealPlaying = false;

	/**
	 * Message codes are enum ordinals, so reordering TeaSysPlayerUIMessage changes what native
	 * code receives.
	 */
	static final int mEventPrepared = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_READY_TO_PLAY
			.ordinal();
	private static final int mEventPlayBackComplete = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_END_OF_FILE
			.ordinal();
	private static final int mEventBufferingUpdate = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_BUFFERING_PERCENT
			.ordinal();
	private static final int mEventSeekComplete = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_SEEK_THUMBNAIL
			.ordinal();
	private static final int mEventBufferingStart = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_BUFFERING_START
			.ordinal();
	static final int mEventProgressInd = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_MEDIA_CURRENT_POS
			.ordinal();
	static final int mEventError = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_OPEN_FAILED
			.ordinal();
	static final int mOpenSuccess = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_OPEN_SUCCESS
			.ordinal();
	private static final int mCloseSuccess = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_CLOSE_SUCCESS.ordinal();
	private static final int mNotification = TeaSysPlayerUIMessage.TEA_PLAYER_MESSAGE_NOTIFICATION.ordinal();

	static boolean mbMediainfo_ok;
	

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogManager.i(TAG, "onBufferingUpdate percent:"
				+ percent);
		TeaSysPlayerNotify(mEventBufferingUpdate, 0, 0);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogManager.i(TAG,
				"jni_java onCompletion");
		TeaSysPlayerNotify(mEventPlayBackComplete, 0, 0);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogManager.i(TAG, "onError jni_java onError what:" + what);
		
		
		if (mMediaPlayer != null) {
			LogManager.i(TAG,
					"onError jni_java onError mbMediaAvailable:" + mbMediaAvailable);
			if (mbMediaAvailable == true) {
				TeaSysPlayerNotifyJava(mNotification, 0, 0);
			} else {
				TeaSysPlayerNotifyJava(mEventError, 0, 1);
			}

			media_uninit();
		}
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		LogManager.i(TAG, "onInfo jni_java onInfo what:" + what + " extra:" + extra);

		switch (what) {
		case 802:
			int duration = mp.getDuration();
            LogManager.d(TAG, "[onInfo]duration:" + duration);
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mbMediainfo_ok = true;
		mbMediaAvailable = true;
		cancelPreparedTimerTask();

		int duration = mp.getDuration();
		LogManager.i(TAG, "onPrepared get duration =" + duration );

		media_play();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		LogManager.i(TAG, "onSeekComplete...mbAtomicSeek: " + mbAtomicSeek);
		if (!mbAtomicSeek) {
			media_play();
			mbAtomicSeek = true;
		}
		mSeek = 0;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

}
