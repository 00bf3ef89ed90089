/*
 * Follows an HwVideoView's surface lifecycle: creation stores the holder and opens the video, a
 * size change records the size and starts playback when the target is playing and sizes match, and
 * destruction drops the holder and releases the player with its target state cleared.
 */
package org.velreren.android.coreplayer;

import android.view.SurfaceHolder;

/**
 * A callback if the drawing surface has been created (等于监听 Surface的状态变化，
 * 视图什么时候被显示在屏幕，以及屏幕尺寸的变化。
 */
class SurfaceStateCallback implements
        SurfaceHolder.Callback
{
    final HwVideoView videoView;
    
    SurfaceStateCallback(HwVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format,
    		int w, int h)
    {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        // target state is playing
        boolean isTargetPlay = (videoView.targetState == 3);
        boolean isSizeSame = (videoView.videoWidth == w 
        		&& videoView.videoHeight == h);
        if ((videoView.mediaPlayer != null) 
        		&& isTargetPlay && isSizeSame)
        {
            if (videoView.seekPosition != 0)
            {
                videoView.seekTo(videoView.seekPosition);
                
            }
            videoView.start();
        }
    }

    public void surfaceCreated(SurfaceHolder surface)
    {
        // Each new surface replaces the holder and calls openVideo again, unlike the VideoView2
        // callback.
        videoView.surfaceHolder = surface;
        videoView.openVideo();
    }
    
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	videoView.surfaceHolder = null;
        videoView.release(true);
    }

}
