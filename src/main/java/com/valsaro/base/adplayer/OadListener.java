/*
 * Relays ad playback progress to the shared PlayerManager. Readiness raises its oadStarted flag,
 * and any result, success or failure, ends in onOadFinished.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.config.AdPlayCallback;
import com.valsaro.base.log.LogManager;

// 执行playServerOAD的回调函数
class OadListener implements AdPlayCallback {
    final PlayerManager manager;
    
    OadListener(PlayerManager manager) {
        this.manager = manager;
    }
    
    /**
     * Oad开始播放时调用
     */
    @Override
    public void onAdReady() {
        LogManager.d("PlayerManager", "playServerOAD onStart");
        manager.oadStarted = true;
    }

    @Override
    public void onAdResult(boolean isSuccess, int errorCode) {
        LogManager.d("PlayerManager", "playServerOAD onFinish isSuccess=" + isSuccess + ", errorCode=" + errorCode);
        // Called whatever isSuccess is, so the manager is notified the same way after a failed ad;
        // errorCode only reaches the log.
        manager.onOadFinished();
    }
}
