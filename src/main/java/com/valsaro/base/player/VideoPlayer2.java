/*
 * Base for the players driven by PlayerManager: it holds the current STATE_* value, the seeking
 * flag and the listener fields, and turns state changes into StateListener calls. Subclasses do
 * the playback and report progress through setState and notifySeekComplete. isPlaying, isPaused,
 * canResume and isBusy are all read from state and seeking.
 */
package com.valsaro.base.player;

import android.os.Bundle;

import com.valsaro.base.adplayer.PlayMode;

/** A player of one media address, as PlayerManager drives it; states are the STATE_* values. */
public abstract class VideoPlayer2 {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_ERROR = 7;

    public interface ErrorListener {
        boolean onError(VideoPlayer2 player, int what, int extra);
    }

    protected StateListener stateListener;
    SeekListener seekCompleteListener;
    ErrorListener errorListener;
    VideoSizeListener videoSizeChangedListener;
    ViewReadyListener viewReadyListener;
    CantonInfoListener cantonInfoListener;
    /**
     * Subclasses may also write this directly, which skips the listener, as
     * SystemPlayer.handleError does.
     */
    protected int state = STATE_IDLE;
    protected boolean adPlayer;
    /**
     * Subclasses set this when a seek starts, and notifySeekComplete clears it.
     */
    protected boolean seeking;

    public abstract void play(String url, int positionMs, PlayMode mode, boolean isAd, Bundle params) throws Exception;

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(int positionMs);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    /** 0: the system player, which plays the address as it is. */
    public int getPlayType() {
        return 0;
    }

    public int getState() {
        return state;
    }

    protected void setState(int newState) {
        // Every call notifies the listener, even when the new state equals the old one.
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(this, newState);
        }
    }

    public boolean isAdPlayer() {
        return adPlayer;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isBusy() {
        // True while preparing or in the middle of a seek.
        return state == STATE_PREPARING || seeking;
    }

    public boolean canResume() {
        return state == STATE_PAUSED;
    }

    /** A seek ends as a new preparation of the stream: prepared, then playing again. */
    public void notifySeekComplete() {
        seeking = false;
        // Only a playing player re-reports PREPARED and then PLAYING; in any other state the call
        // just clears seeking.
        if (state == STATE_PLAYING) {
            setState(STATE_PREPARED);
            setState(STATE_PLAYING);
        }
    }

    public void setStateListener(StateListener l) {
        stateListener = l;
    }

    public void setSeekListener(SeekListener l) {
        seekCompleteListener = l;
    }

    public void setErrorListener(ErrorListener l) {
        errorListener = l;
    }

    public void setVideoSizeListener(VideoSizeListener l) {
        videoSizeChangedListener = l;
    }

    public void setViewReadyListener(ViewReadyListener l) {
        viewReadyListener = l;
    }

    public void setCantonInfoListener(CantonInfoListener l) {
        cantonInfoListener = l;
    }
}
