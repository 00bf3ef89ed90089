/*
 * Plays one address at a time on a fresh MediaPlayer, shown in one SystemVideoView that is created
 * lazily and reused across plays. play releases the previous MediaPlayer first. The callbacks
 * compare their player against the current mediaPlayer, so late events from a released player are
 * ignored. When the surface is not valid yet, surfaceStartPending marks that startWithSurface must
 * attach it later. State moves from PREPARING to PREPARED to PLAYING through setState, which
 * notifies the state listener.
 */
package com.valsaro.base.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.valsaro.base.adplayer.PlayMode;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.SystemVideoView;

/** Plays an address on android.media.MediaPlayer, shown in a SystemVideoView. */
public class SystemPlayer extends VideoPlayer2 {
    private static final String TAG = "SystemPlayer";

    private MediaPlayer mediaPlayer;
    private SystemVideoView videoView;
    private int startPosition;
    boolean surfaceStartPending;
    int savedPosition;
    VideoSizeListener videoSizeChangedCallback;

    @Override
    public void play(String url, int positionMs, PlayMode mode, boolean isAd, Bundle params) throws Exception {
        LogManager.d(TAG, "play " + url + " at " + positionMs);
        // Releasing first means only one MediaPlayer is held at a time.
        release();
        adPlayer = isAd;
        startPosition = positionMs;
        Context context = AppContext.getContext();
        // The view is built once, and viewReadyListener hears of it only on that first build.
        if (videoView == null) {
            videoView = new SystemVideoView(context);
            videoView.getHolder().addCallback(new SurfaceStateCallback(this));
            videoSizeChangedCallback = videoView;
            if (viewReadyListener != null) {
                viewReadyListener.onBuild(videoView);
            }
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Ignores a prepared event from a player that has since been replaced.
                if (p != mediaPlayer) return;
                setState(STATE_PREPARED);
                // The seek comes before start; seekTo may have changed startPosition while
                // preparation was running.
                if (startPosition > 0) {
                    p.seekTo(startPosition);
                }
                p.start();
                setState(STATE_PLAYING);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                // Completion after an error does not overwrite STATE_ERROR.
                if (p == mediaPlayer && state != STATE_ERROR) {
                    setState(STATE_COMPLETED);
                }
            }
        });
        mp.setOnErrorListener(new PlayerErrorListener(this));
        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
        mp.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        mp.setDataSource(context, Uri.parse(url));
        // The display is attached now only if the surface is already valid; otherwise the pending
        // flag defers it.
        if (videoView.getHolder().getSurface() != null && videoView.getHolder().getSurface().isValid()) {
            mp.setDisplay(videoView.getHolder());
        } else {
            surfaceStartPending = true;
        }
        setState(STATE_PREPARING);
        // Preparation is asynchronous, and playback continues in onPrepared.
        mp.prepareAsync();
    }

    void startWithSurface() {
        surfaceStartPending = false;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(videoView.getHolder());
            // Seeks back to savedPosition only once preparation is over; during preparation
            // onPrepared applies startPosition instead.
            if (savedPosition > 0 && state != STATE_PREPARING) {
                mediaPlayer.seekTo(savedPosition);
            }
        }
    }

    int getPlayPosition() {
        return getCurrentPosition();
    }

    void handleError() {
        // Set directly, so the state listener is not told of this change.
        state = STATE_ERROR;
    }

    @Override
    public void resume() {
        if (mediaPlayer != null && state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            release();
            setState(STATE_STOPPED);
        }
    }

    private void release() {
        MediaPlayer mp = mediaPlayer;
        // The field is cleared first, so events from the old player fail the identity checks in
        // the callbacks.
        mediaPlayer = null;
        if (mp != null) {
            try {
                // stop can throw IllegalStateException when the player never started; that is
                // ignored so release still runs.
                mp.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mp.release();
        }
    }

    @Override
    public void seekTo(int positionMs) {
        if (mediaPlayer == null) return;
        if (state == STATE_PREPARING) {
            // While preparing, the position is stored and onPrepared applies it.
            startPosition = positionMs;
        } else {
            // seeking makes isBusy true until notifySeekComplete clears it.
            seeking = true;
            mediaPlayer.seekTo(positionMs);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 while idle or preparing, before the MediaPlayer has a stream to report on.
        if (mediaPlayer == null || state == STATE_PREPARING || state == STATE_IDLE) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mediaPlayer == null || state == STATE_PREPARING || state == STATE_IDLE) return 0;
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }
}
