// Part of the stand-in for the qqlive player SDK (a native player SDK with its own play-address servers,
// not available): TVK_IMediaPlayer carried out by android.media.MediaPlayer. The SDK's address service
// is replaced by the stand-in server's media files: <video.server.base>/media/<vid>.mp4. There are no
// adverts; the definition asked for is the one played.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

class SystemMediaPlayer implements TVK_IMediaPlayer {

    static final int INFO_BUFFERING_START = 21;
    static final int INFO_BUFFERING_END = 22;

    private final TVK_PlayerVideoView mView;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private OnVideoPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnNetVideoInfoListener mNetVideoInfoListener;
    private OnGetVideoPlayUrlListener mPlayUrlListener;
    private OnInfoListener mInfoListener;

    SystemMediaPlayer(TVK_PlayerVideoView view) {
        mView = view;
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener l) {
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener l) {
        mPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        mCompletionListener = l;
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener l) {
        mNetVideoInfoListener = l;
    }

    @Override
    public void setOnGetVideoPlayUrlListener(OnGetVideoPlayUrlListener l) {
        mPlayUrlListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        mInfoListener = l;
    }

    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
            String definition, final long startPosition, long skipEndPosition) {
        releasePlayer();
        String vid = videoInfo.getVid();
        if (vid == null || vid.length() == 0) {
            if (mPlayUrlListener != null) {
                mPlayUrlListener.OnGetVideoPlayUrlFailed(this);
            }
            return;
        }
        String url = System.getProperty("video.server.base", "http://127.0.0.1") + "/media/" + vid + ".mp4";
        if (mPlayUrlListener != null) {
            mPlayUrlListener.OnGetVideoPlayUrl(this, url);
        }
        if (mNetVideoInfoListener != null) {
            TVK_NetVideoInfo info = new TVK_NetVideoInfo();
            TVK_NetVideoInfo.DefnInfo defn = new TVK_NetVideoInfo.DefnInfo(definition, definition);
            info.setCurDefinition(defn);
            info.getDefinitionList().add(defn);
            mNetVideoInfoListener.onNetVideoInfo(this, info);
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                }
                if (mPreparedListener != null) {
                    mPreparedListener.onVideoPrepared(SystemMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(SystemMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                int type = what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? INFO_BUFFERING_START
                        : what == MediaPlayer.MEDIA_INFO_BUFFERING_END ? INFO_BUFFERING_END : what;
                return mInfoListener != null && mInfoListener.onInfo(SystemMediaPlayer.this, type, extra);
            }
        });
        try {
            mPlayer.setDataSource(url);
            SurfaceHolder holder = mView == null ? null : mView.getHolder();
            if (holder != null) {
                mPlayer.setDisplay(holder);
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            if (mPlayUrlListener != null) {
                mPlayUrlListener.OnGetVideoPlayUrlFailed(this);
            }
        }
    }

    @Override
    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null && mPrepared) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop(boolean keepLastFrame) {
        if (mPlayer != null && mPrepared) {
            mPlayer.stop();
        }
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public void seekTo(int position) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPostion() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isAdMidPagePresent() {
        return false;
    }

    @Override
    public void removeAdMidPagePresent() {
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
