/*
 * Drives a Tencent TVK media player for the OnlinePlayer interface and turns its listener
 * callbacks into the same numbered OnlinePlayManager events that SohuPlayer sends. init creates
 * the player around a TVK_PlayerVideoView and registers six listeners. doPlay opens a video, and
 * the prepared listeners start playback when mPlayEnable allows it. No progress listener is
 * registered, so a Handler polls position and duration once a second while the main video plays,
 * and start, pause, stop and release manage that loop. Definition state is filled in by
 * onNetVideoInfo and cleared by each doPlay; init must run first.
 */
package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.OnlinePlayUtils;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnCompletionListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnGetVideoPlayUrlListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnInfoListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnNetVideoInfoListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnPreAdListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnVideoPreparedListener;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayerFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo.DefnInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 腾讯视频播放器
 */
public class TencentPlayer implements OnlinePlayer {

    private static final String TAG = "TencentPlayer";

    private TVK_PlayerVideoView mTencentVideoView;
    private TVK_IMediaPlayer mTencentPlayer;

    private TVK_PlayerVideoInfo mPlayerInfo;
    private TVK_UserInfo mUserInfo;

    private Context mContext;

    /**
     * Null until onNetVideoInfo builds it and reset to null by each doPlay, so getDefinitionList
     * can return null. In the same way, -1 in mCurrentDefinition means no definition is known yet.
     */
    private List<Integer> mDefinitionList;
    private int mCurrentDefinition = -1;

    private PlayProgress mPlayProgress = new PlayProgress();
    private boolean mPlayEnable = true;
    private boolean mPlayingAdvert = true;

    /**
     * True between onPreAdPrepared and onVideoPrepared. While it is set, start() does not launch
     * the progress loop, so pre-roll time is not reported as video progress.
     */
    private boolean mIsPreAdPrepared = false;

    private static final int UPDATE_TIME = 1;
    /**
     * Each UPDATE_TIME message sends code 102 with the refreshed shared PlayProgress and schedules
     * the next message 1000 ms later, so the loop runs until removeMessages cancels it. Buffered
     * is always 0, as in SohuPlayer. The no-argument Handler binds to the Looper of the thread
     * that constructs this object.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case UPDATE_TIME:
                mPlayProgress.setDuration(getDuration());
                mPlayProgress.setProgress(getCurrentPosition());
                mPlayProgress.setBuffered(0);
                OnlinePlayManager.getInstance().notifyPlayEvent(102, mPlayProgress);
                mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                break;

            default:
                break;
            }
        };
    };

    private OnPreAdListener mOnAdPreparedListener = new OnPreAdListener() {

        @Override
        public void onPreAdPreparing(TVK_IMediaPlayer mpImpl) {

        }

        @Override
        public void onPreAdPrepared(TVK_IMediaPlayer mpImpl, long adDuration) {
            MyLog.d(TAG, "onPreAdPrepared, adDuration=" + adDuration);
            // The pre-roll is started only if playback is enabled, but code 119 is sent either
            // way.
            mIsPreAdPrepared = true;
            if (mPlayEnable) {
                start();
            }
            OnlinePlayManager.getInstance().notifyPlayEvent(119, null);
        }
    };

    private OnVideoPreparedListener mOnVideoPreparedListener = new OnVideoPreparedListener() {

        @Override
        public void onVideoPrepared(TVK_IMediaPlayer mpImpl) {
            MyLog.d(TAG, "onVideoPrepared, mPlayEnable=" + mPlayEnable);
            // Reaching the main video clears both advert flags before start(), so start() now
            // launches the progress loop. Listeners receive 100 and then 109, whether or not
            // start() was actually called.
            mPlayingAdvert = false;
            mIsPreAdPrepared = false;
            OnlinePlayManager.getInstance().notifyPlayEvent(100, null);
            if (mPlayEnable) {
                start();
            }
            OnlinePlayManager.getInstance().notifyPlayEvent(109, null);
        }

    };

    private OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(TVK_IMediaPlayer mpImpl) {
            MyLog.d(TAG, "onCompletion");
            OnlinePlayManager.getInstance().notifyPlayEvent(103, null);
        }
    };

    private OnNetVideoInfoListener mOnNetVideoInfoListener = new OnNetVideoInfoListener() {

        @Override
        public void onNetVideoInfo(TVK_IMediaPlayer mpImpl, TVK_NetVideoInfo netVideoInfo) {

            DefnInfo curDefinition = netVideoInfo.getCurDefinition();
            // getCurrentDefinition reports this mapped value until the next doPlay resets it.
            mCurrentDefinition = OnlinePlayUtils.getTencentDefinition(curDefinition.getmDefn());

            MyLog.d(TAG, "onNetVideoInfo, curDefinition.getmDefn()=" + curDefinition.getmDefn() + ", curDefinition.getmDefnName()="
                    + curDefinition.getmDefnName());

            mDefinitionList = new ArrayList<Integer>();
            List<DefnInfo> defList = netVideoInfo.getDefinitionList();
            for (DefnInfo info : defList) {

                // Entries equal to "msd" are dropped whenever the info lists more than one
                // definition, while a list holding only "msd" keeps it. The remaining values are
                // mapped and then sorted highest first, so mapped values 2 and 5 give [5, 2].
                if (defList.size() > 1 && "msd".equals(info.getmDefn())) {
                    MyLog.d(TAG, "do not use definition MSD");
                    continue;
                }

                int definition = OnlinePlayUtils.getTencentDefinition(info.getmDefn());
                mDefinitionList.add(definition);

            }

            Collections.sort(mDefinitionList, new Comparator<Integer>() {

                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs > rhs ? -1 : (lhs < rhs ? 1 : 0);
                }

            });
        }

    };

    private OnGetVideoPlayUrlListener mOnGetPlayUrlListener = new OnGetVideoPlayUrlListener() {

        @Override
        public void OnGetVideoPlayUrlFailed(TVK_IMediaPlayer mpImpl) {
            MyLog.d(TAG, "OnGetVideoPlayUrlFailed");
            // A failure to get the play URL is reported as 104, the code SohuPlayer sends from
            // onError.
            OnlinePlayManager.getInstance().notifyPlayEvent(104, null);
        }

        @Override
        public void OnGetVideoPlayUrl(TVK_IMediaPlayer mpImpl, String ipUrl) {
            MyLog.d(TAG, "OnGetVideoPlayUrl");
        }
    };

    private OnInfoListener mOnInfoListener = new OnInfoListener() {

        @Override
        public boolean onInfo(TVK_IMediaPlayer mpImpl, int type, Object obj) {
            MyLog.d(TAG, "onInfo, what=" + type + ", extra=" + obj);
            // Types 21 and 22 become code 101 with payloads 0 and 100, the code SohuPlayer sends
            // from onBuffering, and 24 becomes 112; other types are only logged. The method
            // returns false for every type.
            switch (type) {
            case 21:
                OnlinePlayManager.getInstance().notifyPlayEvent(101, 0);
                break;

            case 22:
                OnlinePlayManager.getInstance().notifyPlayEvent(101, 100);
                break;

            case 24:
                OnlinePlayManager.getInstance().notifyPlayEvent(112, null);
                break;

            default:
                break;
            }
            return false;
        }
    };

    @Override
    public OnlinePlayer newInstance() {
        return new TencentPlayer();
    }

    @Override
    public void init(Context context, View videoView) {
        // The context is kept because doPlay and setVideoDefinition pass it to openMediaPlayer.
        // The cast requires a TVK_PlayerVideoView.
        mContext = context;
        mTencentVideoView = (TVK_PlayerVideoView) videoView;
        mTencentPlayer = TVK_MediaPlayerFactory.createMediaPlayer(context, mTencentVideoView);
        mTencentPlayer.setOnPreAdListener(mOnAdPreparedListener);
        mTencentPlayer.setOnVideoPreparedListener(mOnVideoPreparedListener);
        mTencentPlayer.setOnCompletionListener(mOnCompletionListener);
        mTencentPlayer.setOnNetVideoInfoListener(mOnNetVideoInfoListener);
        mTencentPlayer.setOnGetVideoPlayUrlListener(mOnGetPlayUrlListener);
        mTencentPlayer.setOnInfoListener(mOnInfoListener);
        
        // mUserInfo and mPlayerInfo are created once and reused by every open, so each doPlay
        // overwrites mPlayerInfo's fields.
        mUserInfo = new TVK_UserInfo();
        mUserInfo.setLoginCookie("");
        mUserInfo.setUin("");
        mPlayerInfo = new TVK_PlayerVideoInfo();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void start() {
        mTencentPlayer.start();
        if (mIsPreAdPrepared) {
            MyLog.d(TAG, "start to play advertise, don't refresh play time");
        } else {
            // Removing pending messages before sending keeps a single polling loop even when
            // start() runs repeatedly, for example from a prepared listener and then from seekTo.
            mHandler.removeMessages(UPDATE_TIME);
            mHandler.sendEmptyMessage(UPDATE_TIME);
        }
    }

    @Override
    public void pause() {
        mTencentPlayer.pause();
        mHandler.removeMessages(UPDATE_TIME);
    }

    @Override
    public void stop() {
        mTencentPlayer.stop(false);
        mHandler.removeMessages(UPDATE_TIME);
    }

    @Override
    public void release() {
        mHandler.removeMessages(UPDATE_TIME);
        // After release this instance must not be reused: the handler is null, so start, pause and
        // stop would throw NullPointerException.
        mHandler = null;
        mTencentPlayer.stop(false);
        mTencentPlayer.release();
    }

    @Override
    public void seekTo(int mills) {
        mTencentPlayer.seekTo(mills);
        // If the player is not playing after the seek, it is started and 109 is sent, so a seek
        // made while paused also resumes playback.
        if (!mTencentPlayer.isPlaying()) {
            start();
            OnlinePlayManager.getInstance().notifyPlayEvent(109, null);
        }
    }

    @Override
    public void doPlay(String aid, String vid, int startPosition, int unitedDefinition) {
        // The united definition is mapped with type 3, the value getType returns, and then
        // converted to a TVK definition string.
        int definition = OnlinePlayUtils.parseFromUnitedDefinition(mContext, 3, unitedDefinition);
        String defValue = OnlinePlayUtils.getTencentDefinitionValue(definition);

        MyLog.d(TAG, "doPlay, defValue=" + defValue);

        mCurrentDefinition = -1;
        // State from the previous video is cleared, so the definition getters report nothing until
        // onNetVideoInfo arrives for this one.
        mDefinitionList = null;

        mPlayerInfo.setCid(aid);
        mPlayerInfo.setVid(vid);
        mPlayerInfo.setPlayType(2);
        // Reset here because setVideoDefinition leaves the switch flag true on the shared
        // mPlayerInfo.
        mPlayerInfo.setIfSwitchDefinition(false);
        mTencentPlayer.openMediaPlayer(mContext, mUserInfo, mPlayerInfo, defValue, startPosition, 0);

        mPlayingAdvert = true;
    }

    @Override
    public boolean isPlaying() {
        return mTencentPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return (int) mTencentPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) mTencentPlayer.getCurrentPostion();
    }

    @Override
    public int getCurrentDefinition() {
        return mCurrentDefinition;
    }

    @Override
    public boolean setVideoDefinition(int definition) {
        String definitionValue = OnlinePlayUtils.getTencentDefinitionValue(definition);
        // The position is read before stop(true), so the reopened stream resumes at the same
        // point. This relies on mPlayerInfo still holding the cid and vid from the last doPlay.
        // Only onNetVideoInfo changes mCurrentDefinition, and the method returns false in every
        // case.
        int position = getCurrentPosition();
        MyLog.d(TAG, "setVideoDefinition, curDefinition=" + getCurrentDefinition() + ", definition=" + definition + ", definitionValue=" + definitionValue);
        mPlayerInfo.setIfSwitchDefinition(true);
        mTencentPlayer.stop(true);
        mTencentPlayer.openMediaPlayer(mContext, mUserInfo, mPlayerInfo, definitionValue, position, 0);
        return false;
    }

    @Override
    public void setPreferDefinition(int definition) {

    }

    @Override
    public List<Integer> getDefinitionList() {
        // Returns the field itself, not a copy, and it is null before the first onNetVideoInfo.
        return mDefinitionList;
    }

    @Override
    public boolean isPlayingAdvert() {
        return mPlayingAdvert;
    }

    @Override
    public int[] getVideoSize() {
        return null;
    }

    /**
     * The configuration, seek-start and lifecycle hooks do nothing, and setPreferDefinition is
     * empty too, so the requested definition comes only from doPlay's unitedDefinition.
     */
    @Override
    public void onConfigurationChanged(boolean isFullScreen) {

    }

    @Override
    public boolean isAllowDownload() {
        return false;
    }

    @Override
    public void doPlayToMini(String aid, String vid, int startPosition, int unitedDefinition) {
        // Mini-window transitions reopen through doPlay, and releaseForMini performs the full
        // release above.
        doPlay(aid, vid, startPosition, unitedDefinition);
    }

    @Override
    public void doPlayFromMini(String aid, String vid, int startPosition, int unitedDefinition) {
        doPlay(aid, vid, startPosition, unitedDefinition);
    }

    @Override
    public void releaseForMini() {
        release();
    }

    @Override
    public void doSeekStart() {

    }

    @Override
    public void doSeekStop(int position) {
        seekTo(position);
    }

    @Override
    public void onLifeCyclePause() {

    }

    @Override
    public void onLifeCycleResume() {

    }

    @Override
    public boolean isMidAdPagePresent() {
        // Unlike SohuPlayer, the mid-ad page state is queried from the player and closed through
        // it.
        return mTencentPlayer.isAdMidPagePresent();
    }

    @Override
    public void closeMidAdPage() {
        mTencentPlayer.removeAdMidPagePresent();
    }

    @Override
    public void setPlayEnable(boolean enable) {
        // Both prepared listeners read this before calling start(), so clearing it lets a video
        // prepare without playing.
        mPlayEnable = enable;
    }

    @Override
    public void setPlayingAdvert(boolean isPlayingAdvert) {
        mPlayingAdvert = isPlayingAdvert;
    }
}
