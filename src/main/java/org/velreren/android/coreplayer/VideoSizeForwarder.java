package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

/**
 * Reads the new size from the player; onMeasure takes it on the next layout.
 */
class VideoSizeForwarder implements MediaPlayer.OnVideoSizeChangedListener {

    VideoSizeForwarder(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
        player.videoWidth = mediaplayer.getVideoWidth();
        player.videoHeight = mediaplayer.getVideoHeight();
        if(player.videoWidth != 0 && player.videoHeight != 0)
            player.requestLayout();
    }

    final VideoView2 player;
}
