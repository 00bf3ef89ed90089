// Stand-in for the qqlive player SDK's TVK_IMediaPlayer (player SDK, not available): the player API
// the app calls, with its listener types.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public interface TVK_IMediaPlayer {

    interface OnPreAdListener {
        void onPreAdPreparing(TVK_IMediaPlayer mpImpl);

        void onPreAdPrepared(TVK_IMediaPlayer mpImpl, long adDuration);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mpImpl);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mpImpl);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer mpImpl, TVK_NetVideoInfo netVideoInfo);
    }

    interface OnGetVideoPlayUrlListener {
        void OnGetVideoPlayUrlFailed(TVK_IMediaPlayer mpImpl);

        void OnGetVideoPlayUrl(TVK_IMediaPlayer mpImpl, String ipUrl);
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mpImpl, int type, Object obj);
    }

    void setOnPreAdListener(OnPreAdListener l);

    void setOnVideoPreparedListener(OnVideoPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener l);

    void setOnGetVideoPlayUrlListener(OnGetVideoPlayUrlListener l);

    void setOnInfoListener(OnInfoListener l);

    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
            String definition, long startPosition, long skipEndPosition);

    void start();

    void pause();

    void stop(boolean keepLastFrame);

    void release();

    void seekTo(int position);

    boolean isPlaying();

    long getDuration();

    long getCurrentPostion();

    boolean isAdMidPagePresent();

    void removeAdMidPagePresent();
}
