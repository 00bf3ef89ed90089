package org.velreren.android.coreplayer;

import android.view.SurfaceHolder;

/**
 * CoreVideoView's surface callback: a new surface opens the video, a matching size starts a
 * requested play, a destroyed surface releases the player.
 */
class InternalSurfaceCallback implements SurfaceHolder.Callback
{
    final CoreVideoView videoView;

    InternalSurfaceCallback(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        if (videoView.mediaPlayer != null && videoView.targetState == 3
                && videoView.videoWidth == w && videoView.videoHeight == h)
        {
            if (videoView.pendingSeekPosition != 0)
                videoView.seekTo(videoView.pendingSeekPosition);
            videoView.start();
        }
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        videoView.surfaceHolder = null;
        videoView.release(true);
    }
}
