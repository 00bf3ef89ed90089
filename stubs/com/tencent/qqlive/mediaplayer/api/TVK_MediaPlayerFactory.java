// Stand-in for the qqlive player SDK's TVK_MediaPlayerFactory (player SDK, not available): makes the
// stand-in player, which plays through android.media.MediaPlayer.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

public class TVK_MediaPlayerFactory {

    public static TVK_IMediaPlayer createMediaPlayer(Context context, TVK_PlayerVideoView videoView) {
        return new SystemMediaPlayer(videoView);
    }
}
