package org.teldetix.video.controller;

import android.text.TextUtils;

import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback2.PlaySessionState;
import org.teldetix.video.playmode.PlayResult;
import org.teldetix.video.playmode.PlayModeListener;
import org.teldetix.video.external.PlaybackUtils;
import org.velreren.android.corejar.log.AppLog;
import tv.pps.module.player.video.model.VideoInfo;

/**
 * Receives the play address looked up during preloading. A non-empty address from onResult is
 * stored in the shared PlaySessionState. When PlaybackUtils.isNotWifi reports false, the address
 * is also passed to VideoPlayer with the owner's ad duration, start time and end time. An empty
 * address, or a call to onFailure, only logs.
 */
class PrefetchCallback implements PlayModeListener {
    final PreloadController owner;

    PrefetchCallback(PreloadController owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepare(VideoInfo videoInfo) {

    }

    @Override
    public void onResult(VideoInfo videoInfo, PlayResult result) {
        String url = result.getUriStr();
        AppLog.log("qiyippsplay", "预加载", "task返回的播放地址 = " + url);
        if (!TextUtils.isEmpty(url)) {
            AppLog.log("qiyippsplay", "预加载", "通知底层预加载");
            PlaySessionState.getInstance().setPlayUrl(url);
            // The address is saved before this network check, so a preload skipped off Wi-Fi still
            // leaves it in PlaySessionState.
            if (PlaybackUtils.isNotWifi(owner.activity)) {
                AppLog.log("qiyippsplay", "3G/wifi", "需要忽略此次预加载");
            } else {
                VideoPlayer.getInstance().setPreloadTimes(owner.preAdDuration, owner.startTime, owner.endTime, result.getUriStr());
            }
        } else {
            AppLog.log("qiyippsplay", "预加载", "播放地址为空，预加载失败");
        }
    }

    @Override
    public void onFinish(VideoInfo videoInfo) {

    }

    @Override
    public void onFailure(VideoInfo videoInfo, PlayResult result) {
        AppLog.log("qiyippsplay", "预加载", "task 出错 ，预加载失败");
    }
};
