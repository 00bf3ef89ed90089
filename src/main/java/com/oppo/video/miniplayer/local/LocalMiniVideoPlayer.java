/*
 * A single shared instance owns one inflated view, its VideoView, the window parameters and a
 * screen wake lock. The expected order is instance(), then init() to load the video, then
 * setLayoutParams() and show() to put the window up. play, pause and a screen-off event toggle
 * playback together with the wake lock. close() tears everything down, stops
 * MiniVideoPlayerService and clears the instance, so the next instance() builds a fresh player.
 */
package com.oppo.video.miniplayer.local;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.oppo.video.R;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.mycenter.MoviePlayerActivity;
import com.oppo.video.mycenter.view.VideoView;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

/**
 * The floating window that keeps playing a local video over other apps (the local counterpart of
 * OnlineMiniVideoPlayer). Its content is LocalMiniPlayerFrameLayout, which drags and resizes the
 * window through getLayoutParams/updateLayout; the full-screen button goes back to
 * MoviePlayerActivity at the current position.
 */
public class LocalMiniVideoPlayer {
    private static final String TAG = "LocalMiniVideoPlayer";

    /**
     * Created on the first instance() call with that caller's context. Later calls reuse it and
     * ignore their own context until close() clears it.
     */
    private static LocalMiniVideoPlayer sInstance;

    private final Context mLocalContext;
    private final Context mGlobalContext;
    private final WindowManager mWindowManager;
    private final LocalMiniPlayerFrameLayout mMainView;
    private final VideoView mVideoView;
    private final WindowManager.LayoutParams mLayoutParams;
    private final PowerManager.WakeLock mWakeLock;
    private Uri mUri;
    private boolean mIsCameraVideo;
    private boolean mIsClosed = true;
    private boolean mIsSuspend;

    public static LocalMiniVideoPlayer instance(Context context) {
        if (null == sInstance) {
            sInstance = new LocalMiniVideoPlayer(context);
        }
        return sInstance;
    }

    /**
     * Returns null before the first instance(Context) call or after close().
     */
    public static LocalMiniVideoPlayer getExitInstance() {
        return sInstance;
    }

    private LocalMiniVideoPlayer(Context context) {
        mLocalContext = context;
        // The window and power services come from the application context; inflation, starting the
        // activity and stopping the service use the given context.
        mGlobalContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mGlobalContext.getSystemService(Context.WINDOW_SERVICE);
        mMainView = (LocalMiniPlayerFrameLayout) LayoutInflater.from(mLocalContext).inflate(
                R.layout.mini_video_player, null);
        mVideoView = (VideoView) mMainView.findViewById(R.id.surface_view);

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // NOT_FOCUSABLE leaves key input with whatever is beneath. NO_LIMITS lets a dragged window
        // go past the screen edges. TYPE_SYSTEM_ALERT floats the window over other apps, which
        // needs the overlay permission.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        PowerManager pm = (PowerManager) mGlobalContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "localminiplayer");
        // Not reference-counted, so a single release undoes any number of acquire calls from show
        // and play.
        mWakeLock.setReferenceCounted(false);
    }

    public void init(Uri uri, boolean isCameraVideo) {
        mUri = uri;
        mIsCameraVideo = isCameraVideo;
        mIsClosed = false;
        VideoUtils.mIsMiniPlayerClose = false;
        // Tells the frame layout to start playback as soon as the new URI is prepared.
        mMainView.setShouldPlayOnPrepared(true);
        mVideoView.setVideoURI(uri);
    }

    /**
     * Sizes the window from the full-screen video's size: half the screen's short side wide (the
     * height follows the video's shape), in the lower right part of the screen.
     */
    public void setLayoutParams(int videoWidth, int videoHeight, int windowWidth, int windowHeight) {
        // Example: a short side of 1080 with a 1920×1080 video gives width 540 and height
        // 540*1080/1920=303, so x=540 and y=windowHeight-606. An unknown size gives height 324.
        // Because min/max is used, the height never exceeds the width, so a portrait video gets
        // the same box as a landscape one.
        int width = windowWidth / 2;
        int height = (videoWidth > 0 && videoHeight > 0) ? width * Math.min(videoWidth, videoHeight)
                / Math.max(videoWidth, videoHeight) : (int) (width * 0.6);
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        mLayoutParams.x = windowWidth - width;
        mLayoutParams.y = windowHeight - height * 2;
    }

    /**
     * Returns the live object; changes made through it take effect on the next updateLayout.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    public void show() {
        // Removing first lets show() run again, because adding a view that is already attached
        // fails.
        if (mMainView.getParent() != null) {
            mWindowManager.removeView(mMainView);
        }
        mWindowManager.addView(mMainView, mLayoutParams);
        mMainView.showControlBar();
        mWakeLock.acquire();
    }

    public void updateLayout() {
        // Does nothing while the window is not shown.
        if (mMainView.getParent() != null) {
            mWindowManager.updateViewLayout(mMainView, mLayoutParams);
        }
    }

    public boolean isMiniPlayerClosed() {
        return mIsClosed;
    }

    public void play() {
        mVideoView.start();
        mWakeLock.acquire();
    }

    public void pause() {
        mVideoView.pause();
        mWakeLock.release();
    }

    public void cancelSuspend() {
        mIsSuspend = false;
    }

    /**
     * Pauses once when the screen goes off; turning it on again leaves the video paused.
     */
    public void onScreenStateChanged(int screenState) {
        if (View.SCREEN_STATE_OFF == screenState) {
            // mIsSuspend limits this to one pause per screen-off. Screen-on or cancelSuspend
            // clears the flag but does not resume playback.
            if (!mIsSuspend && mVideoView.isPlaying()) {
                mIsSuspend = true;
                pause();
                mMainView.updatePlayPauseButton();
            }
        } else {
            mIsSuspend = false;
        }
    }

    public void changeToFullPlayer() {
        // The position is read first, because close() below stops playback; it travels as the
        // "bookmark" extra.
        int position = mVideoView.getCurrentPosition();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(mLocalContext, MoviePlayerActivity.class);
        intent.setData(mUri);
        intent.putExtra("bookmark", position);
        intent.putExtra(VideoUtils.mStrIsCameraVideo, mIsCameraVideo);
        try {
            // parseId throws for a URI whose last segment is not a number, such as a file path;
            // the "id" extra is then left out.
            intent.putExtra("id", ContentUris.parseId(mUri));
        } catch (Exception e) {
            MyLog.d(TAG, "changeToFullPlayer, no id in " + mUri);
        }
        // Needed when starting an activity from a context that may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyLog.d(TAG, "changeToFullPlayer, uri=" + mUri + " position=" + position);
        mLocalContext.startActivity(intent);
        close();
    }

    public void close() {
        mIsClosed = true;
        // After this, getExitInstance returns null, and a holder of the old object sees
        // isMiniPlayerClosed() as true.
        mVideoView.stopPlayback();
        if (mMainView.getParent() != null) {
            mWindowManager.removeView(mMainView);
        }
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mLocalContext.stopService(new Intent(mLocalContext, MiniVideoPlayerService.class));
        sInstance = null;
    }
}
