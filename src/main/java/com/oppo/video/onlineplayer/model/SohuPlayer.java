/*
 * Wraps a ValsaRoPlayer behind the OnlinePlayer interface. init binds the player to a
 * SohuScreenView and registers the monitor and statistics callbacks, and after that the control
 * methods forward straight to the player. Feedback flows the other way: the monitor turns selected
 * player callbacks into numbered events on the OnlinePlayManager singleton, and the callbacks that
 * only call super send nothing. One PlayProgress object is refilled on each progress callback, and
 * mPlayingAdvert is shared by doPlay, onPrepared and setPlayingAdvert. init must run before any
 * other method, because every call goes through the player it creates.
 */
package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.view.View;

import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuPlayerMonitor;
import com.valsaro.api.SohuPlayerSetting;
import com.valsaro.api.SohuPlayerStatCallback;
import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapts ValsaRoPlayer to OnlinePlayer. Player state reaches the app only as event codes sent
 * through OnlinePlayManager, so these codes must stay in line with the other OnlinePlayer
 * implementations.
 */
public class SohuPlayer implements OnlinePlayer{
    
    /**
     * Every override calls super first, and only those that also call notifyPlayEvent are visible
     * to the app. A new event here needs the code TencentPlayer uses for the same meaning, for
     * example 102 for progress and 104 for errors.
     */
    private SohuPlayerMonitor mSohuPlayerMonitor=new SohuPlayerMonitor(){

        @Override
        public void onAppPlayOver() {
            super.onAppPlayOver();
        }

        @Override
        public void onAppPlayStart() {
            super.onAppPlayStart();
        }

        @Override
        public void onBuffering(int progress) {
            super.onBuffering(progress);
            // The player's int progress is passed through unchanged as the payload; TencentPlayer
            // sends the same code 101 with payloads of 0 or 100.
            OnlinePlayManager.getInstance().notifyPlayEvent(101, progress);
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void onDecodeChanged(boolean isHardware, int action, int reason) {
            super.onDecodeChanged(isHardware, action, reason);
        }

        @Override
        public void onDefinitionChanged() {
            super.onDefinitionChanged();
            OnlinePlayManager.getInstance().notifyPlayEvent(112, null);
        }

        @Override
        public void onError(SohuPlayerError error) {
            super.onError(error);
            // The error object is not forwarded, so listeners only learn that code 104 happened.
            // onLoadFail sends no event at all.
            OnlinePlayManager.getInstance().notifyPlayEvent(104, null);
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure failure) {
            super.onLoadFail(failure);
        }

        @Override
        public void onLoadSuccess() {
            super.onLoadSuccess();
        }

        @Override
        public void onPause() {
            super.onPause();
            OnlinePlayManager.getInstance().notifyPlayEvent(110, null);
        }

        @Override
        public void onPausedAdvertShown() {
            super.onPausedAdvertShown();
        }

        @Override
        public void onPlay() {
            super.onPlay();
            OnlinePlayManager.getInstance().notifyPlayEvent(109, null);
        }

        @Override
        public void onPlayItemChanged(SohuPlayerItemBuilder builder, int index) {
            super.onPlayItemChanged(builder, index);
            OnlinePlayManager.getInstance().notifyPlayEvent(115, null);
        }

        @Override
        public void onPlayOver(SohuPlayerItemBuilder sohuPlayitemBuilder) {
            super.onPlayOver(sohuPlayitemBuilder);
            OnlinePlayManager.getInstance().notifyPlayEvent(103, null);
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            // The advert flag is refreshed from the player here, replacing the true that doPlay
            // set. It is assigned before code 100 is sent, so a listener that reads
            // isPlayingAdvert while handling the event sees the new value.
            mPlayingAdvert = mValsaRoPlayer.isAdvertInPlayback();
            OnlinePlayManager.getInstance().notifyPlayEvent(100, null);
        }

        @Override
        public void onPreparing() {
            super.onPreparing();
        }

        @Override
        public void onPreviousNextStateChange(boolean previous, boolean next) {
            super.onPreviousNextStateChange(previous, next);
        }

        @Override
        public void onProgressUpdated(int currentPosition, int duration) {
            super.onProgressUpdated(currentPosition, duration);
            // The values are read back from the player rather than taken from the callback
            // arguments, and buffered is always 0. The same PlayProgress instance is reused for
            // every event, so a listener that keeps the reference sees it change on the next
            // update.
            mPlayProgress.setDuration(mValsaRoPlayer.getDuration());
            mPlayProgress.setProgress(mValsaRoPlayer.getCurrentPosition());
            mPlayProgress.setBuffered(0);
            OnlinePlayManager.getInstance().notifyPlayEvent(102, mPlayProgress);
        }

        @Override
        public void onSkipHeader() {
            super.onSkipHeader();
            OnlinePlayManager.getInstance().notifyPlayEvent(113, null);
        }

        @Override
        public void onSkipTail() {
            super.onSkipTail();
            OnlinePlayManager.getInstance().notifyPlayEvent(114, null);
        }

        @Override
        public void onStartLoading() {
            super.onStartLoading();
        }

        @Override
        public void onStop() {
            super.onStop();
            OnlinePlayManager.getInstance().notifyPlayEvent(111, null);
        }
    };
    
    /**
     * 播放统计
     */
    private SohuPlayerStatCallback mSohuPlayerStatCallback=new SohuPlayerStatCallback(){

        // All four statistics hooks have empty bodies, so nothing from them reaches
        // OnlinePlayManager.
        @Override
        public void onEnd(SohuPlayerItemBuilder builder, int value, boolean flag) {}

        @Override
        public void onHeartBeat(SohuPlayerItemBuilder builder, int value) {}

        @Override
        public void onRealVV(SohuPlayerItemBuilder builder, int value) {}

        @Override
        public void onVV(SohuPlayerItemBuilder builder) {}
        
    };
    
    private PlayProgress mPlayProgress=new PlayProgress();
    private ValsaRoPlayer mValsaRoPlayer;
    private SohuScreenView mValsaRoView;
    /**
     * Starts true and is set back to true by every doPlay; only onPrepared and setPlayingAdvert
     * can make it false.
     */
    private boolean mPlayingAdvert=true;
    
    @Override
    public OnlinePlayer newInstance() {
        return new SohuPlayer();
    }

    @Override
    public void init(Context context, View videoView) {
        // Skip-header and skip-tail are set through static SohuPlayerSetting calls, not on the
        // player instance created below.
        SohuPlayerSetting.setNeedSkipHeader(true);
        SohuPlayerSetting.setNeedSkipTail(true);
        // The cast throws ClassCastException if the caller passes any other View type.
        mValsaRoView=(SohuScreenView) videoView;
        mValsaRoPlayer=new ValsaRoPlayer();
        mValsaRoPlayer.setSohuScreenView(mValsaRoView);
        mValsaRoPlayer.setSohuPlayerMonitor(mSohuPlayerMonitor);
        mValsaRoPlayer.setSohuPlayerStatCallback(mSohuPlayerStatCallback);
    }

    @Override
    public int getType() {
        // TencentPlayer returns 3, which is the same number it passes to
        // parseFromUnitedDefinition.
        return 2;
    }

    @Override
    public void start() {
        mValsaRoPlayer.play();
    }

    @Override
    public void pause() {
        mValsaRoPlayer.pause();
    }

    @Override
    public void stop() {
        mValsaRoPlayer.stop(true);
    }

    @Override
    public void release() {
        mValsaRoPlayer.release();
    }

    @Override
    public void seekTo(int mills) {
        mValsaRoPlayer.seekTo(mills);
    }

    @Override
    public void doPlay(String aid, String vid, int startPosition, int unitedDefinition) {
        // Both ids must parse as longs, and if either parse throws, both end up 0. For example,
        // aid "12" with vid "x" first parses aid to 12, then the vid failure makes the catch reset
        // aid to 0, so the item is built with 0 and 0. unitedDefinition is not used by this
        // implementation.
        long aidLong=0;
        long vidLong=0;
        try {
            aidLong=Long.parseLong(aid);
            vidLong=Long.parseLong(vid);
        } catch (Exception e) {
            aidLong=0;
        }
        
        SohuPlayerItemBuilder itemBuild = new SohuPlayerItemBuilder("223", aidLong, vidLong, 1);
        itemBuild.setStartPosition(startPosition);
        mValsaRoPlayer.setDataSource(itemBuild);
        mValsaRoPlayer.play();
        // Set after play(), so a newly started item counts as an advert until onPrepared reads the
        // player's state.
        mPlayingAdvert=true;
    }

    @Override
    public boolean isPlaying() {
        return mValsaRoPlayer.isPlaybackState();
    }

    @Override
    public int getDuration() {
        return mValsaRoPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mValsaRoPlayer.getCurrentPosition();
    }

    @Override
    public int getCurrentDefinition() {
        return mValsaRoPlayer.getCurrentDefinition();
    }

    @Override
    public boolean setVideoDefinition(int definition) {
        // The change is only requested, and the method returns false in every case.
        mValsaRoPlayer.changeDefinition(definition);
        return false;
    }

    @Override
    public void setPreferDefinition(int definition) {
        SohuPlayerSetting.setPreferDefinition(definition);
    }

    @Override
    public List<Integer> getDefinitionList() {
        // The list from getSupportDefinitions is sorted in place, highest value first, and that
        // same list is returned; a null or empty list yields null. For example, [1, 4, 2] becomes
        // [4, 2, 1]. The comparator uses > and < instead of subtracting, so extreme values cannot
        // overflow.
        List<Integer> definitionList=mValsaRoPlayer.getSupportDefinitions();
        if(definitionList!=null&&!definitionList.isEmpty()){
            Collections.sort(definitionList,new Comparator<Integer>(){

                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs>rhs?-1:(lhs<rhs?1:0);
                }
                
            });
            return definitionList;
        }
        return null;
    }

    @Override
    public boolean isPlayingAdvert() {
        return mPlayingAdvert;
    }

    @Override
    public int[] getVideoSize() {
        return mValsaRoPlayer.getVideoWidthAndHeight();
    }

    /**
     * The configuration, seek-start, lifecycle and mid-ad hooks below are empty, and
     * isMidAdPagePresent always reports false.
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
        // Both mini-window transitions simply restart through doPlay with the same arguments, and
        // releaseForMini performs a full release.
        doPlay(aid,vid,startPosition,unitedDefinition);
    }

    @Override
    public void doPlayFromMini(String aid, String vid, int startPosition, int unitedDefinition) {
        doPlay(aid,vid,startPosition,unitedDefinition);
        
    }

    @Override
    public void releaseForMini() {
       release();
    }

    @Override
    public void doSeekStart() {
        
    }

    @Override
    public void doSeekStop(int progress) {
       // Only forwards to seekTo; unlike TencentPlayer, a seek here does not resume a paused
       // player.
       seekTo(progress);
    }

    @Override
    public void onLifeCyclePause() {
    }

    @Override
    public void onLifeCycleResume() {
       
    }

    @Override
    public boolean isMidAdPagePresent() {
        return false;
    }

    @Override
    public void closeMidAdPage() {
        
    }

    @Override
    public void setPlayEnable(boolean enablePlay) {}

    @Override
    public void setPlayingAdvert(boolean isPlayingAdvert) {
       // Lets the caller override the flag that doPlay and onPrepared otherwise maintain.
       mPlayingAdvert=isPlayingAdvert;
        
    }

}
