/*
 * Implements the PlayerBase hooks for big-core playback, mostly by reading and writing shared
 * singletons (PlaybackSession, PlaybackStats, PlayerConfig, PlayInfoManager, VideoPlayer) rather
 * than its own fields. The player supplies CorePlayerBridge, AdsController and PlayExtraObject
 * arguments, and this class reports state changes back through the PlaybackListener given to its
 * constructor. A stream switch goes through switchRate, which either retunes the bridge in place
 * or stores the new stream with applyStream and rebuilds playback through clear(). stopPlay
 * records whether completion should be ignored and release reads that record later, so stopPlay
 * must run first.
 */
package org.teldetix.video.playback2;

import com.iqiyi.player.nativemediaplayer.MemberType;
import com.iqiyi.player.nativemediaplayer.UserInfo;

import hessian._R;

import org.teldetix.video.advertising.AdsController;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.controller.CorePlayerBridge;
import org.teldetix.video.controller.PreloadController;
import org.teldetix.video.event.AbsQYVideoPlayerListener;
import org.teldetix.video.playback.AlbumResult;
import org.teldetix.video.playback3.BufferMonitor;
import org.teldetix.video.playback3.CodeRateType;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.playback3.PlayStreamUtils;
import org.teldetix.video.playcontrol.PlayerMessageHandler;
import org.velreren.android.corejar.PlaybackFlags;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.corejar.model.UserInfo.USER_STATUS;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.player.PlayStatistics;
import org.velreren.android.coreplayer.NativePlayer;

public class PlaybackStateHandler extends PlayerBase {
    /**
     * Set by stopPlay and read by release; it becomes true only after stopPlay(6).
     */
    private boolean ignoreCompletion = false;
    /**
     * Receives onStart, onPrepare, onBuffering and onPlayChanged. The no-argument constructor
     * leaves it null, so any method that calls it needs an instance built with the listener
     * constructor.
     */
    private PlaybackListener stateProvider;

    public PlaybackStateHandler() {
    }

    public PlaybackStateHandler(PlaybackListener stateListener) {
        this.stateProvider = stateListener;
    }

    @Override
    public int getPlayProgress(CorePlayerBridge cPlayControl, int executePosition) {
        // Returns the position it is given unchanged; the bridge is not consulted.
        return executePosition;
    }

    @Override
    public PlayerUiState getUiState(AdsController adsController) {
        // Picks the state to restore on resume. The checks run in a fixed order and the first
        // match wins, so a missing play object takes priority over buffering and over every ad
        // state.
        AppLog.log("qiyippsplay", "播放器 onresume 返回时 状态判定方法");
        boolean isVip;
        // Either full VIP or a VIP login response counts here, so users who have only the login
        // response also get the JUMPING ad states.
        if (PlayerUtils.isVip() || PlayerUtils.hasVipLoginResponse()) {
            isVip = true;
        } else {
            isVip = false;
        }
        if (this.stateProvider.getCurrentData() == null) {
            AppLog.log("qiyippsplay", "播放器 onresume 返回时  需重新init状态");
            AppLog.log("qiyippsplay", "需重新init状态  ： 当前播放时长 ： " + PlaybackSession.getInstance().getTimeout() + "播放对象是否为空 : " + (this.stateProvider.getCurrentData() == null));
            return PlayerUiState.INIT;
        } else if (VideoUiStats.getInstance().getBufferingShown()) {
            AppLog.log("qiyippsplay", "播放器 onresume 返回时  集后推荐展示状态");
            return PlayerUiState.RECOMMEND_SHOWING;
        } else if (adsController.getAdStauts(8801)) {
            if (isVip) {
                AppLog.log("qiyippsplay", "播放器 onresume 返回时  跳过前贴状态");
                return PlayerUiState.PRE_AD_JUMPING;
            }
            AppLog.log("qiyippsplay", "播放器 onresume 返回时  播放前贴状态");
            return PlayerUiState.PRE_AD_PLAYING;
        } else if (adsController.getAdStauts(8802)) {
            if (isVip) {
                AppLog.log("qiyippsplay", "播放器 onresume 返回时  跳过中贴状态");
                return PlayerUiState.MID_AD_JUMPING;
            }
            AppLog.log("qiyippsplay", "播放器 onresume 返回时  播放中贴状态");
            return PlayerUiState.MID_AD_PLAYING;
        } else if (VideoPlayer.getInstance().adsController.getAdStauts(8801) || VideoPlayer.getInstance().adsController.getAdStauts(8802)) {
            AppLog.log("qiyippsplay", "播放器 onresume 返回时  默认状态：需重新init");
            return PlayerUiState.INIT;
        } else {
            AppLog.log("qiyippsplay", "播放器 onresume 返回时  播放正片状态");
            return PlayerUiState.VIDEO_PLAYING;
        }
    }

    @Override
    public void updatePosition(int executePosition) {
        // Positions are forwarded to BufferMonitor only while the positive flag in PlaybackStats
        // is false.
        if (!PlaybackStats.getInstance().getPositive()) {
            BufferMonitor.getInstance().onPositionChanged(executePosition);
        }
    }

    @Override
    public void notifyAlbumState(AlbumResult albumResult, PlayStatistics playStatistics, Object... objArr) {
        if (playStatistics != null) {
            // Only ISALBUMSUCCESS does anything: it copies the session's big-core object into the
            // statistics. Other results, and null statistics, are ignored.
            switch (albumResult) {
                case ISALBUMSUCCESS:
                    playStatistics.setPlayerState(PlaybackSession.getInstance().getBigCore());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void skipPreAd(AdsController adsController, CorePlayerBridge iPlayerBridge) {
        // Same sequence as skipMidAd. Ads are cleared and the error count, full-screen and
        // positive flags are reset before the listener gets onStart. User info is pushed to the
        // bridge before the webview pause handling runs.
        adsController.clear();
        PlaybackStats.getInstance().setErrorCount(0);
        PlayerConfig.getInstance().setFullScreen(false);
        PlaybackStats.getInstance().setPositive(false);
        this.stateProvider.onStart();
        PlayStreamUtils.applySkipTime(PlayControlLogic.getInstance().getCurrentPlayMode());
        iPlayerBridge.setUserInfo(buildUserInfo());
        handleWebviewPause(adsController);
    }

    @Override
    public void skipMidAd(AdsController adsController, CorePlayerBridge bridge, PlayExtraObject playExtraObject) {
        adsController.clear();
        PlaybackStats.getInstance().setErrorCount(0);
        PlayerConfig.getInstance().setFullScreen(false);
        PlaybackStats.getInstance().setPositive(false);
        this.stateProvider.onStart();
        PlayStreamUtils.applySkipTime(PlayControlLogic.getInstance().getCurrentPlayMode());
        bridge.setUserInfo(buildUserInfo());
        handleWebviewPause(adsController);
    }

    @Override
    public void startPlay(CorePlayerBridge iPlayerBridge) {
        // A null bridge is ignored; otherwise the bridge receives the session's current big-core
        // object, which may itself be null.
        if (iPlayerBridge != null) {
            PlayerObjectForBigCore bigCore = PlaybackSession.getInstance().getBigCore();
            AppLog.print("qiyippsplay", "播放正片 播放对象 : " + bigCore);
            iPlayerBridge.setPlayerObject(bigCore);
        }
    }

    @Override
    public void checkTrySee(CorePlayerBridge playControl, AbsQYVideoPlayerListener iQYVideoPlayerListener, long position) {
        // Applies only to downloaded items. When the position is within 5000 ms of the session's
        // elapsed total and the bridge reports a longer duration, the longer value is used.
        // Example: elapsed 600000, position 596000 and bridge 610000 give a 4000 ms gap, so 610000
        // is stored as the seek position and reported to the listener.
        if (PlayInfoManager.getInstance().getDownloadObject() != null) {
            long totalDuration = PlaybackSession.getInstance().getElapsed();
            if (totalDuration - position <= 5000 && playControl != null) {
                long current = playControl.getDuration();
                if (current > totalDuration) {
                    PlaybackSession.getInstance().setSeekPosition(current);
                    iQYVideoPlayerListener.onUpdateVideoDurition(current);
                }
            }
        }
    }

    @Override
    public void startVideo(CorePlayerBridge cPlayControl, PlayerMessageHandler handler, PlayExtraObject playExtraObject) {
        if (cPlayControl != null) {
            cPlayControl.play();
        }
    }

    @Override
    public void checkPreload(PreloadController preloadController) {
        // Delegates to the preload controller; a null controller means no preload happens.
        if (preloadController != null) {
            preloadController.checkAndPreload();
        }
    }

    @Override
    public void setStatusNotifier(PlayStateListener param) {
    }

    @Override
    public void onPrepared(PlayStatistics playStatistics) {
    }

    /**
     * Records a chosen stream. The session seek position takes stream.rt, the stream is stored in
     * the extra, and when db_rt is 1 the stream url also becomes the play address.
     */
    public void applyStream(PlayExtraObject playExtraObject, _R videoStream) {
        PlaybackSession.getInstance().setSeekPosition(videoStream.rt);
        playExtraObject.setR(videoStream);
        if (videoStream.db_rt == 1) {
            playExtraObject.setPlayAddr(videoStream.url);
        }
        // The session's config value is saved as the rate type only when rt is nonzero and db_rt
        // is not 1.
        if (!(videoStream.rt == 0 || videoStream.db_rt == 1)) {
            PrefsStore.setRateType(PlaybackSession.getInstance().getConfigValue());
        }
        AppLog.print("qiyippsplay", "大播放内核 码流切换 播放地址准备完毕 切换后地址 ： ");
    }

    @Override
    public void onPlaying(PlayExtraObject playExtraObject, AdsController adsController) {
    }

    @Override
    public void pause(boolean z, CorePlayerBridge cPlayControl) {
        // Applies z as the bridge's mute setting; a null bridge is skipped.
        if (cPlayControl != null) {
            cPlayControl.setMute(z);
        }
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isNearEnd(long executePosition) {
        // The outer test passes unless a download object exists, is flagged for download play and
        // has not finished. Such unfinished download plays return true at once.
        if (PlayInfoManager.getInstance().getDownloadObject() == null || ((PlayInfoManager.getInstance().getDownloadObject() != null && !PlayInfoManager.getInstance().getDownloadObject().isDownloadPlay) || DownloadStatus.FINISHED == PlayInfoManager.getInstance().getDownloadObject().status)) {
            // Otherwise, true needs video info with prv 1 and previewType 1, and whole minutes
            // played minus previewTime of at least -1. Example: previewTime 10 and position 540000
            // ms give 9 - 10 = -1, so the result is true; 480000 ms gives -2, so false.
            if (PlayInfoManager.getInstance().getVideoInfo() == null || PlayInfoManager.getInstance().getVideoInfo().prv != 1 || PlayInfoManager.getInstance().getVideoInfo().previewType != 1 || ((int) ((executePosition / 1000) / 60)) - PlayInfoManager.getInstance().getVideoInfo().previewTime < -1) {
                return false;
            }
            AppLog.logDetail("qiyippsplay", "试看", "忽略播放记录");
        }
        return true;
    }

    @Override
    public boolean switchRate(CorePlayerBridge bridge, AdsController adsController, PlayStatistics statistics, PlayExtraObject extra, _R stream) {
        boolean isSuccess = false;
        // There are three cases. A current config value of 0, or a target with db_rt 1, tears
        // playback down. A target with rt 0 does the same but without setting the pending flag.
        // Anything else retunes the bridge in place, and only this last case returns true.
        if (PlaybackSession.getInstance().getConfigValue() == 0 || stream.db_rt == 1) {
            AppLog.log("qiyippsplay", "大播放内核切换前是 离线或者杜比的时候（销毁播放器");
            // The pending flag and seek position are set before the stream is applied. Play time
            // is read from the player both before and after applyStream and onBuffering(6), and
            // clear() then reloads playback from the stored extra.
            PlaybackFlags.getInstance().setPending(true);
            PlaybackSession.getInstance().setSeekPosition(stream.rt);
            extra.setPlayTime(VideoPlayer.getInstance().getCurrentPosition());
            statistics.disableReport();
            applyStream(extra, stream);
            this.stateProvider.onBuffering(6);
            extra.setPlayTime(VideoPlayer.getInstance().getCurrentPosition());
            clear();
        } else if (stream.rt == 0 || stream.db_rt == 1) {
            AppLog.log("qiyippsplay", "大播放内核 切换前是 非离线非杜比的时候  切换后是 离线或者杜比的时候（销毁播放器）");
            extra.setPlayTime(VideoPlayer.getInstance().getCurrentPosition());
            statistics.disableReport();
            applyStream(extra, stream);
            this.stateProvider.onBuffering(6);
            extra.setPlayTime(VideoPlayer.getInstance().getCurrentPosition());
            clear();
        } else {
            AppLog.log("qiyippsplay", "大播放内核 切换前是 非离线非杜比的时候  切换后是 非离线非杜比的时候（不销毁播放器）");
            // The stream's r_t is translated through RateConstants.CONSTRUCTIONCORE_TO_BIGCORE
            // into the bit-stream value the bridge expects, so the running player switches without
            // being rebuilt.
            bridge.setBitStream(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(Integer.valueOf(stream.r_t)).intValue());
            applyStream(extra, stream);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public boolean checkMidAd(PlayStateListener param, AdsController adsController, int executePosition) {
        return false;
    }

    @Override
    public boolean hasPlayData(PlayExtraObject playExtraObject) {
        // Play data counts as present exactly when the session holds a big-core object.
        return PlaybackSession.getInstance().getBigCore() != null;
    }

    @Override
    public boolean checkPrepared(PlayExtraObject playExtraObject, PlayStatistics playStatistics) {
        return true;
    }

    @Override
    public boolean onWaiting(boolean f) {
        // Acts only when f is false and the session is full-screen: it clears the preparing flag,
        // calls onPrepare and returns true. In every other case it returns false and changes
        // nothing.
        if (f || !PlaybackSession.getInstance().getFullscreen()) {
            return false;
        }
        PlaybackSession.getInstance().setPreparing(false);
        this.stateProvider.onPrepare();
        return true;
    }

    @Override
    public int getCurrentPosition(CorePlayerBridge cPlayControl) {
        // Falls back to 0 when there is no bridge; getDuration does the same.
        return cPlayControl != null ? cPlayControl.getCurrentPosition() : 0;
    }

    @Override
    public void resumeAd(AdsController adsController) {
        handleWebviewPause(adsController);
    }

    @Override
    public void resumeVideo(AdsController adsController, CorePlayerBridge bridge, PlayExtraObject playExtraObject) {
        // The webview and pause state is settled before user info is sent to the bridge.
        handleWebviewPause(adsController);
        bridge.setUserInfo(buildUserInfo());
    }

    @Override
    public void setBuffering(boolean z) {
    }

    @Override
    public boolean isPlayAddressEmpty() {
        return false;
    }

    @Override
    public boolean stopPlay(int i) {
        boolean z = true;
        // The global playback flag is cleared for every reason code.
        PlaybackFlags.setGlobalFlag(false);
        // Codes 1 and 8 tell the native player, when one exists, to ignore its completion
        // callback.
        if ((i == 1 || i == 8) && NativePlayer.getInstants() != null) {
            NativePlayer.getInstants().setNeedIgnoreCompletionCallback(true);
        }
        // The ternary sets ignoreCompletion true only for code 6; every other value hits i != 6 or
        // an earlier test and yields false. Example: 6 gives true, so a later release stops the
        // bridge; 1 gives false.
        this.ignoreCompletion = i == 3 || i == 4 || i == 10 || i != 6 ? false : z;
        return this.ignoreCompletion;
    }

    @Override
    public int getDuration(CorePlayerBridge iPlayerBridge) {
        return iPlayerBridge != null ? iPlayerBridge.getDuration() : 0;
    }

    @Override
    public void resetState() {
        // Marks the session as playing unless the silent flag is set, and always marks it as
        // preparing.
        if (!PlaybackFlags.getInstance().isSilent()) {
            PlaybackSession.getInstance().setPlaying(true);
        }
        PlaybackSession.getInstance().setPreparing(true);
        PlayExtraObject playExtraObject = VideoPlayer.getInstance().playExtra;
        if (playExtraObject != null && playExtraObject.getT() != null) {
            // The start rate defaults to the extra's T._res. A positive PlayerConfig start
            // position overrides it once and is then reset to -1, so the next call falls back to
            // the default.
            int i = playExtraObject.getT()._res;
            if (PlayerConfig.getInstance().getStartPosition() > 0) {
                i = PlayerConfig.getInstance().getStartPosition();
                PlayerConfig.getInstance().setStartPosition(-1);
            }
            // When ifNullDObject holds, ts_res is filtered against that rate with
            // PlayStreamUtils.filterByCoreBitStream.
            if (VideoPlayer.getInstance().playExtra.ifNullDObject()) {
                VideoPlayer.getInstance().playExtra.getT().ts_res = PlayStreamUtils.filterByCoreBitStream(playExtraObject.getT().ts_res, i);
            }
            VideoPlayer.getInstance().setVideoSizeMode(VideoUiStats.getInstance().getUiMode());
        }
    }

    public void handleWebviewPause(AdsController adsController) {
        // With the panel shown, the listener always gets onPlayChanged(true) and the ad webview is
        // told false. Otherwise the listener gets the inverse of the session's hidden flag.
        if (VideoUiStats.getInstance().getPanelShown()) {
            this.stateProvider.onPlayChanged(true);
            adsController.opreateForWebviewPauseOrResume(false);
            return;
        }
        if (PlaybackSession.getInstance().getHidden()) {
            this.stateProvider.onPlayChanged(false);
        } else {
            this.stateProvider.onPlayChanged(true);
        }
    }

    @Override
    public void clear() {
        // Needs the player's extra with both R and A present; if either is missing it only logs.
        // The checks run in order, so rt 0 wins over db_rt 1, and both win over is_pps. Each
        // branch passes its own CodeRateType and the stored play address to changeCodeRatePlay2.
        if (VideoPlayer.getInstance().playExtra == null || VideoPlayer.getInstance().playExtra.getR() == null || VideoPlayer.getInstance().playExtra.getA() == null) {
            AppLog.print("qiyippsplay", "大播放内核 码流切换 数据异常");
        } else if (VideoPlayer.getInstance().playExtra.getR().rt == 0) {
            AppLog.print("qiyippsplay", "大播放内核 码流切换 重新加载离线视频");
            PlayControlLogic.getInstance().changeCodeRatePlay2(QYVideoLib.s_globalContext, null, CodeRateType.NO_CODERATE, VideoPlayer.getInstance().playExtra.getPlayAddr());
        } else if (VideoPlayer.getInstance().playExtra.getR().db_rt == 1) {
            AppLog.print("qiyippsplay", "大播放内核 码流切换 重新加载杜比视频");
            VideoPlayer.getInstance().showLoading();
            PlayControlLogic.getInstance().changeCodeRatePlay2(QYVideoLib.s_globalContext, null, CodeRateType.DUBI_LOCA_CODERATE, VideoPlayer.getInstance().playExtra.getPlayAddr());
            // In the db_rt branch the current core id is saved to PlayerConfig before
            // QYVideoLib.current_play_core is overwritten with "4". resetPlayCore is called last.
            PlayerConfig.getInstance().setAdShown(true);
            PlayerConfig.getInstance().setRate(QYVideoLib.current_play_core);
            QYVideoLib.current_play_core = "4";
            PlayControlLogic.getInstance().resetPlayCore();
        } else if (VideoPlayer.getInstance().playExtra.getA().is_pps == 1) {
            AppLog.print("qiyippsplay", "大播放内核 码流切换 重新加载pps视频");
            PlayControlLogic.getInstance().changeCodeRatePlay2(QYVideoLib.s_globalContext, null, CodeRateType.BIGCORE_PPS_CODERATE, VideoPlayer.getInstance().playExtra.getPlayAddr());
        } else {
            AppLog.print("qiyippsplay", "大播放内核 码流切换 重新加载ts视频");
            PlayControlLogic.getInstance().changeCodeRatePlay2(QYVideoLib.s_globalContext, null, CodeRateType.BIGCORE_TS_CODERATE, VideoPlayer.getInstance().playExtra.getPlayAddr());
        }
    }

    @Override
    public void release(CorePlayerBridge bridge) {
        // Stops the bridge only when the last stopPlay returned true, which happens only for code
        // 6.
        if (this.ignoreCompletion && bridge != null) {
            bridge.stop(true);
        }
    }

    @Override
    public void afterPrepared() {
    }

    @Override
    public void resetAdView(CorePlayerBridge bridge) {
        bridge.setUserInfo(buildUserInfo());
    }

    @Override
    public boolean isTrySeeEnd() {
        // True while previewing with previewType 1, once the session timeout exceeds previewTime
        // minutes converted to milliseconds. Example: with previewTime 6, it becomes true above
        // 360000.
        return PlaybackSession.getInstance().isPreviewing() && PlayInfoManager.getInstance().getVideoInfo() != null && PlayInfoManager.getInstance().getVideoInfo().previewType == 1 && PlaybackSession.getInstance().getTimeout() > PlayInfoManager.getInstance().getVideoInfo().previewTime * 60 * 1000;
    }

    public UserInfo buildUserInfo() {
        UserInfo userInfo = new UserInfo();
        // The user counts as logged in only when user info exists and its status is LOGIN.
        if (QYVideoLib.getUserInfo() == null || QYVideoLib.getUserInfo().getUserStatus() != USER_STATUS.LOGIN) {
            userInfo.is_login = false;
        } else {
            userInfo.is_login = true;
        }
        // Member tiers are checked in order: full VIP gives super-VIP, a VIP login response alone
        // gives skip-ad only, and otherwise the tier is none.
        if (PlayerUtils.isVip()) {
            userInfo.is_member = true;
            userInfo.mem_type = MemberType.MemberTypeSuperVip;
        } else if (PlayerUtils.hasVipLoginResponse()) {
            userInfo.is_member = true;
            userInfo.mem_type = MemberType.MemberTypeOnlySkipAd;
        } else {
            userInfo.is_member = false;
            userInfo.mem_type = MemberType.MemberTypeNone;
        }
        // The passport cookie and id are copied only when a login response exists; otherwise they
        // keep the new object's defaults.
        if (!(QYVideoLib.getUserInfo() == null || QYVideoLib.getUserInfo().getLoginResponse() == null)) {
            userInfo.passport_cookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
            userInfo.passport_id = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
        }
        return userInfo;
    }
}
