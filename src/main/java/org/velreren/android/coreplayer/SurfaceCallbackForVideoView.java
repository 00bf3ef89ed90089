/*
 * Ties a VideoView2 to its surface: creation stores the holder and opens the video; each size
 * change records the surface size and starts playback when a player exists, the target state is
 * playing and the surface equals the video size.
 */
package org.velreren.android.coreplayer;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * 监听Surface变化的类
 *
 */
class SurfaceCallbackForVideoView implements
        SurfaceHolder.Callback
{
    final VideoView2 videoView;
    
    SurfaceCallbackForVideoView(VideoView2 videoView)
    {
        this.videoView = videoView;
    }
    
    public void surfaceChanged(SurfaceHolder holder,
            int format, int w, int h)
    {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        
        // 目标状态是否为播放
        boolean isValidState = (videoView.targetState == videoView.STATE_PLAYING);
        // The match must be exact, e.g. a 1280x720 video on a 1280x736 surface does not start from
        // here.
        boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
        
        /*
         * 判断mediaplayer实例化对象、播放状态 以及 视频尺寸 是否正常
         * 如果是，则开始播放
         */
        if ((videoView.mediaPlayer != null) && isValidState
                && hasValidSize)
        {
            if (videoView.seekPosition != 0)
            {
                videoView.seekTo(videoView.seekPosition);
                
            }
            videoView.start();
        }
    }
    
    public void surfaceCreated(SurfaceHolder holder)
    {
        Log.d(videoView.TAG, "surfaceCreated");
        // Only the first holder is kept; a later surfaceCreated neither replaces it nor opens the
        // video again.
        if(videoView.surfaceHolder != null) return;
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }
    
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        
    }
}
