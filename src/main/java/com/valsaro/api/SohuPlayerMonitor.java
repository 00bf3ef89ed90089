package com.valsaro.api;

import com.valsaro.base.log.LogManager;

public class SohuPlayerMonitor {
    public static final String TAG = "PlayerMonitor";

    /**
     * Called when the player starts preparing.
     */
    public void onPreparing() {
        LogManager.d(TAG, "onPreparing");
    }

    /**
     * Called when start to load video
     */
    public void onStartLoading() {
        LogManager.d(TAG, "onStartLoading");
    }

    /**
     * Called when the video loaded successfully
     */
    public void onLoadSuccess() {
        LogManager.d(TAG, "onLoadSuccess");
    }

    public void onPrepared() {
        LogManager.d(TAG, "onPrepared");
    }
    
    public void onPlay() {
        LogManager.d(TAG, "onPlay");
    }

    /**
     * Called when user clicks the video screen
     */
    public void onVideoClick() {
        LogManager.d(TAG, "onVideoClick");
    }

    /**
     * Called when the header is skipped
     */
    public void onSkipHeader() {
        LogManager.d(TAG, "onSkipHeader");
    }

    /**
     * Called when the pause advert is shown
     */
    public void onPausedAdvertShown() {
        LogManager.d(TAG, "onPausedAdvertShown");
    }

    public void onSkipTail() {
        LogManager.d(TAG, "onSkipTail");
    }

    /**
     * Called when a video finished playing
     */
    public void onComplete() {
        LogManager.d(TAG, "onComplete");
    }

    /**
     * Called when the video load failed
     * 
     * @param failure {@link SohuPlayerLoadFailure}
     */
    public void onLoadFail(SohuPlayerLoadFailure failure) {
        LogManager.d(TAG, "onLoadFail:"+failure);
    }

    public void onPreviousNextStateChange(boolean blnHasPrevious, boolean blnHasNext) {
        LogManager.d(TAG, "onPreviousNextStateChange:previous="+blnHasPrevious+",next:"+blnHasNext);
    }
    /**
     * Called when an error occurs
     * 
     * @param error {@link SohuPlayerError}
     */
    public void onError(SohuPlayerError error) {
        LogManager.d(TAG, "onError:"+error);
    }

    /**
     * Called when the video was playing
     * 
     * @param elapse The current play position
     * @param total The total duration of video
     */
    public void onProgressUpdated(int elapse, int total) {
        LogManager.d("monitor", "onProgressUpdated:"+elapse+",duration:"+total);
    }

    /**
     * Called when switch video definition to the specific one.
     */
    public void onDefinitionChanged() {
        LogManager.d(TAG, "onDefinitionChanged");
    }

    /**
     * Called when the playing item changes.
     */
    public void onPlayItemChanged(SohuPlayerItemBuilder item, int playIndex) {
        LogManager.d(TAG, "onPlayItemChanged:[index]["+playIndex+"]"+item.toString());
    }

    /**
     * Called when playing stop
     */
    public void onStop() {
        LogManager.d(TAG, "onStop");
    }

    /**
     * Called when playing pause
     */
    public void onPause() {
        LogManager.d(TAG, "onPause");
    }

    /**
     * Hardware and software decode tag
     */
    public void onDecodeChanged(boolean isHardWare, int action, int code) {
        LogManager.d(TAG, "onDecodeChanged isHardware:"+isHardWare+", action:"+action+",reason:"+code);
    }

    public void onBuffering(int percent) {
        LogManager.d(TAG, "onBuffering:"+percent);
    }

    public void onPlayOver(SohuPlayerItemBuilder item) {
        LogManager.d(TAG, "onPlayOver");
    }
    
    public void onAppPlayStart() {
        LogManager.d(TAG, "onAppPlayStart");
    }

    public void onAppPlayOver() {
        LogManager.d(TAG, "onAppPlayOver");
    }

}
