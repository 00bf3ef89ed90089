/*
 * Receives callbacks from the native player core and from Android's MediaPlayer through
 * PlayerListener, and turns most of them into numbered messages on the Handler given to the
 * constructor, so the listening thread gets them in order. Control calls go the other way: each
 * public method passes straight through to the VideoPlayerManager singleton. prepare and
 * setPlayTypeForReplace hand this object to that manager as its listener. The fields adLock and
 * adUnlocked are shared by OnDoingPrepareAsync and unlockWaitAd, which act as a one-shot latch.
 * With it, the core's prepare call can be held until the ad is over.
 */
package org.teldetix.video.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.iqiyi.player.nativemediaplayer.ADCallback;
import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.CodecType;
import com.iqiyi.player.nativemediaplayer.MediaPlayerState;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.PlayerState;
import com.iqiyi.player.nativemediaplayer.PumaError;
import com.iqiyi.player.nativemediaplayer.StreamStatus;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.iqiyi.player.nativemediaplayer.WhiteList;

import org.teldetix.video.external.PlayerListener;
import org.teldetix.video.external.VideoPlayerManager;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback2.VideoUiStats;
import org.teldetix.video.playback3.LayoutMode;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.ui.model.TrySeeData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.corejar.utils.ADConstants.AD_DELIVER_TYPE;
import org.velreren.android.corejar.utils.ADConstants.GET_AD_POSTION;
import tv.pps.jnimodule.util.Logger;

public class CorePlayerBridge implements PlayerListener {
    /**
     * Target of every message posted here; messages run on the thread that owns this handler, not
     * on the callback thread.
     */
    private Handler handler;
    private Context context;
    /**
     * Set after the first local-server failure toast, so later 207 events on the same instance
     * show no more toasts.
     */
    private boolean localServerToastShown = false;
    /**
     * Last state seen by OnPlayerStateChanged, written after that method has posted its message.
     */
    private MediaPlayerState  currentState;
    /**
     * Monitor that guards adUnlocked; awaitLock, unlockWaitAd and OnDoingPrepareAsync all lock on
     * it.
     */
    private Object adLock = "adLock";
    /**
     * True while an unlock is pending and not yet used up; the next wait returns at once and sets
     * it back to false.
     */
    private boolean adUnlocked = false;

    public CorePlayerBridge(Handler handler, Context context) {
        super();
        this.handler = handler;
        this.context = context;
    }

    /**
     * Blocks the calling thread until releaseLock calls notifyAll. A flag is kept, so a
     * releaseLock that runs before this wait starts is remembered. An interrupt only logs and
     * returns early, and the caller then carries on.
     */
    private void awaitLock() {
        AppLog.info("ppsHardware", "加锁");
        synchronized (adLock) {
            try {
                // The loop re-checks the flag after each wake, so a spurious wakeup does not end
                // the wait.
                while (!adUnlocked) {
                    adLock.wait();
                }
                // Uses up the unlock. If several threads wait, notifyAll wakes all of them, but
                // only the first to retake the lock sees true; the rest loop and wait again.
                adUnlocked = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public
	void OnAdCall(ADCallback callback, String payload) {
		AppLog.info("qiyippsplay", "OnAdCall: arg0=" + callback + "   arg1=" + payload);

		// Each listed ad callback kind with a non-empty payload posts one message code, with the
		// payload string as obj. For example, AdCallbackNext with a JSON payload posts 4265. A
		// null or empty payload, or an unlisted kind, posts nothing.
		if (callback == ADCallback.AdCallbackCornerAdIndex && payload != null
				&& !payload.equals("")) {
            // 小角标广告类型返回
            handler.obtainMessage(4253,
                    payload).sendToTarget();
        } else if (callback == ADCallback.AdCallbackCornerAdItem && payload != null
                && !payload.equals("")) {
            // 小角标广告内容返回
            handler.obtainMessage(4254,
                    payload).sendToTarget();
        } else if (callback == ADCallback.AdCallbackShow && payload != null
                && !payload.equals("")) {
            // 广告显示回调
        	handler.obtainMessage(4258,
                        payload).sendToTarget();
        } else if (callback == ADCallback.ADCallbackMobilePauseAdItem
                && payload != null && !payload.equals("")) {
            // 暂停广告内容
            handler.obtainMessage(
                    4260,
                    payload).sendToTarget();
        } else if (callback == ADCallback.ADCallbackAppRenderAdItem
                && payload != null && !payload.equals("")) {
            // 广告的富媒体返回
            handler.obtainMessage(
                    4261,
                    payload).sendToTarget();
        } else if (callback == ADCallback.ADCallbackMraidAdItem
                && payload != null && !payload.equals("")) {
            // 广告的富媒体返回
            handler.obtainMessage(
            		4264,
                    payload).sendToTarget();
        } else if (callback == ADCallback.AdCallbackNext && payload != null
                && !payload.equals("")) {
            // 下一条广告回调
            handler.obtainMessage(
                    4265, payload)
                    .sendToTarget();
        }

	}

	@Override
    public void OnBitStreamChanged(int fromStream, int toStream) {
        // The target stream is the message obj, boxed as Integer; fromStream is only a parameter
        // and is not sent.
        handler.obtainMessage(4251,
                Integer.valueOf(toStream)).sendToTarget();
        AppLog.debug("qiyippsplay", "码流切换成功");
    }

    @Override
    public void OnBitStreamChanging(int fromStream, int toStream, int streamType) {
        // Same shape as the changed event but with code 4250; fromStream and streamType are not
        // forwarded.
        handler.obtainMessage(4250,
                Integer.valueOf(toStream)).sendToTarget();
        AppLog.debug("qiyippsplay", "正在切换码流");
    }

    @Override
    public void OnCorePlayerStateChanged(int currentState) {
        // Only a change into PS_Playing posts 4257; every other core state is ignored here.
        if (PlayerState.getObjectByValue(currentState) == PlayerState.PS_Playing) {
            handler.obtainMessage(4257)
                    .sendToTarget();
        }
    }

    /*
     * key point notify
     */
    @Override
    public void OnCuePoint(int majorPos) {
    }

    @Override
    public void OnError(PumaError pumaError) {
        // 大播放内核的错误回调
        handler.obtainMessage(4259, Integer.valueOf(pumaError.puma_error_code))
                .sendToTarget();
    }

    @Override
    public void OnDoingPrepareAsync() {
        AppLog.info("ppsHardware", "OnDoingPrepareAsync()");
        //播放内核，准备播放视频(此时，广告可能还在播放)
        // An unlock left from an earlier video must not end this video's wait.
        synchronized (adLock) {
            adUnlocked = false;
        }
        // Whether to block is decided from PlayControlLogic's state at this moment. If it is not
        // waiting for the ad to end, the call returns at once.
        PlayControlLogic.getInstance().markMainPlayPending();
        if (PlayControlLogic.getInstance().isWaitingAdEnd()) {
            // 需要等待
            AppLog.info("ppsHardware", "OnDoingPrepareAsync(),广告还在播放，需要等待");
            // Blocks the core thread that called this until unlockWaitAd runs, or until an
            // interrupt, so the main video's prepare waits for the ad.
            awaitLock();
        } else {
            AppLog.info("ppsHardware", "OnDoingPrepareAsync(),不需要等待广告");
        }
    }

    @Override
    public void OnEmsError(int errorType, int param) {
        Logger.verboseDetail("nativieLog", "OnEmsError", " errortype =" + errorType + " param = " + param);
        // Every errorType falls to default and returns, so the log line is the only effect.
        switch (errorType) {
            default:
                return;
        }

    }

    @Override
    public void OnEmsEventNotify(int eventid, int param) {
        Logger.verboseDetail("nativieLog", "OnEmsEventNotify ", "eventid =" + eventid + " param = " + param);
        // Once playback has stopped, buffering events are dropped, so no late progress message
        // reaches the handler.
        if (PlayControlLogic.getInstance().isHaveStop()) {
            Logger.verboseDetail("nativieLog", "OnEmsEventNotify ", "player has stop,ignore this message");
            return;
        }
        switch (eventid) {
            // Event 18 sends param as arg1 of 4100, the same code onBufferingUpdate uses for its
            // percent. Event 23 sends 100 on that code.
            case 18:
                // 缓冲进度
                handler.obtainMessage(
                        4100, param, 0,
                        null).sendToTarget();
                break;
            case 23:
                handler.obtainMessage(
                        4100, 100, 0,
                        null).sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnLocalSvEventNotify(int eventid, int param) {
        Logger.verboseDetail("nativieLog", "localserverInfo",
                "eventid = " + eventid + "; param = " + param);
        // Most cases act only when the current play mode matches. For example, 204 replays only in
        // PPS_LOCALSERVER_F4V mode, and 205 passes param as the seek position only in
        // PPS_LOCALSERVER_ONLINE mode.
        switch (eventid) {
            case 204:
                Logger.verboseDetail("nativieLog", "localserverInfo", "播放分段f4v发生致命错误（文件打开失败，读失败）");
                if (PlayerType2.PPS_LOCALSERVER_F4V == PlayControlLogic.getInstance().getCurrentPlayMode()) {
                    VideoPlayer.getInstance().replay();
                }
                break;
            case 206:
                // 点播放f4v 文件 seek 出错
                Logger.verboseDetail("nativieLog", "localserverInfo", "播放 pfv,指定播放位置 seek 失败");
                if (PlayerType2.PPS_LOCALSERVER_ONLINE == PlayControlLogic.getInstance().getCurrentPlayMode()) {
                    VideoPlayer.getInstance().onOnlineSeekFailed();
                }
                break;
            case 202:
                 // 播放未下完f4v的文件位置
                Logger.verboseDetail("nativieLog", "localserverInfo", "播放分段f4v的文件位置未下载完成");
                break;
            case 205:
                // 点播放 f4v seek成功
                Logger.verboseDetail("nativieLog", "localserverInfo", "播放 pfv,指定播放位置seek 成功 pos = " + param);
                if (PlayerType2.PPS_LOCALSERVER_ONLINE == PlayControlLogic.getInstance().getCurrentPlayMode()) {
                    VideoPlayer.getInstance().onOnlineSeekComplete(param);
                }
                break;
            case 203:
                // p2p 初始化失败
                if (PlayerType2.PPS_LOCALSERVER_ONLINE == PlayControlLogic.getInstance().getCurrentPlayMode()) {
                    Logger.errorDetail("nativieLog", "localserverInfo", "p2p初始化失败,退出应用");
                    // System.exit ends the whole process with status 1, so nothing after this
                    // point runs.
                    System.exit(1);
                } else {
                    Logger.verboseDetail("nativieLog", "localserverInfo", "p2p初始化失败,但是当前播并不依赖p2p，所以忽略");
                }
                break;
            case 207:
                // 本地服务器初始化失败
                Logger.verboseDetail("nativieLog", "localserverInfo", "localserver 启动失败");
                // The toast needs both Logger.enabled and no earlier toast, and it shows param in
                // its text.
                if (!localServerToastShown && Logger.enabled) {
                    Toast.makeText(context, "本地服务启动失败： " + param, Toast.LENGTH_LONG).show();
                    localServerToastShown = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnReady(String url) {
    }

    @Override
    public void OnSeekSuccess(int time_ms) {
    }

    @Override
    public void OnStart() {
        // 播放开始
        AppLog.info("BIGCORE", "OnStart: ");
        handler.obtainMessage(4245)
                .sendToTarget();
    }

    @Override
    public
    void OnSubtitle(String sub) {
    }

    @Override
    public
    void OnVideoRenderAreaChanged(int left, int top, int width, int height) {
		AppLog.info("qiyippsplay",
				"OnVideoRenderAreaChanged: " +
						"X(" + Integer.toString(left) + "), " +
						"Y(" + Integer.toString(top) + "), " +
						"Width(" + Integer.toString(width) + "), " +
						"Height(" + Integer.toString(height) + ")");

		// Software is the default. The white-list codec is used only when WhiteList.return_code is
		// not -1.
		CodecType codecType = CodecType.Software;

		if (WhiteList.return_code != -1)
			codecType = CodecType.fromInteger(WhiteList.codec_type);

		// 仅硬解时通知显示区域变化
		if (codecType == CodecType.ACC_By_StageFright
				|| codecType == CodecType.ACC_By_MediaCodec) {
			// The area goes in a Bundle under the keys x, y, width and height, because a message
			// has only two int args.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("x", left);
			bundle.putInt("y", top);
			bundle.putInt("width", width);
			bundle.putInt("height", height);
			msg.setData(bundle);
			msg.what = 4252;
			handler.sendMessage(msg);
		}
    }

    @Override
    public
    void OnVideoSizeChanged(int width, int height) {
        AppLog.debug("qiyippsplay", "大播放内核 OnVideoSizeChanged");
        // The reported width and height are not used; only in LayoutMode.Base is the size mode
        // reset, from VideoUiStats' UI mode.
        if (LayoutMode.Base == PlayControlLogic.getInstance().getPlayWayOut()) {
            VideoPlayer.getInstance().setVideoSizeMode(
                    VideoUiStats.getInstance().getUiMode());
        }

    }

    @Override
    public
    void OnWaiting(boolean isWaiting) {
        Log.i("BIGCORE", "大播放内核OnWaiting回调  waiting = " + isWaiting);
        // true posts 4248 and false posts 4249, both as empty messages.
        if (isWaiting) {
            handler.sendEmptyMessage(4248);
        } else if (!isWaiting) {
            handler.sendEmptyMessage(4249);
        }

    }

    public void pause() {
        VideoPlayerManager.getInstance().pausePlayback();
    }

    public void seekTo(int actionTime) {
        VideoPlayerManager.getInstance().seekTo(actionTime);

    }

    public void setVideoSize(int width, int height) {
        VideoPlayerManager.getInstance().setVideoViewSize(width, height);
    }

    public void setPreloadTimes(int upSpeedLevel, int playTime, int isSeamless, String cookie) {

        VideoPlayerManager.getInstance()
                .startSeamless(upSpeedLevel, playTime, isSeamless, cookie);
    }

    /**
     * 设置播放窗口尺寸
     *
     * @param isForced 是否强制
     */
    public void setVideoSize(int width, int height, boolean isForced) {
        VideoPlayerManager.getInstance().setVideoViewSizeForced(width, height, isForced);
    }

    /**
     * 设置下一次播放的视频参数信息
     */
    public void setNextPlayInfo(MovieInitParams info) {
        AppLog.debug("fyt",
                "VideoBuilder: setNextPlayInfo: info = " + info.toString());
        VideoPlayerManager.getInstance().setNextMovieInfo(info);
    }

    public void setUserInfo(UserInfo userinfo) {
        VideoPlayerManager.getInstance().login(userinfo);
    }

    public void setPlayUrl(String url) {
        VideoPlayerManager.getInstance().setVideoPath(url);
    }

    /*
     * 按传入的播放内核类型初始化播放器
     */
    public void prepare(PlayerType2 type) {
        // Passing this as the listener is what routes every callback in this class back here.
        VideoPlayerManager.getInstance().initPlayer(type, context, this);
    }

    public void setPlayerObject(PlayerObjectForBigCore obj) {
        VideoPlayerManager.getInstance().setVideoPathForBigCore(obj);
    }

    public void stop(boolean isRemoveCallBack) {
        AppLog.debugDetail("qiyippsplay", "播放器停止", "isRemoveCallBack = " + isRemoveCallBack);

        AppLog.info("cqx0327", "flag1");
        VideoPlayerManager.getInstance().stopPlayback(isRemoveCallBack);

        // When callbacks are removed, Base layout with an ads controller first sends an ad
        // pingback. Only this path then releases the player.
        if (isRemoveCallBack) {
            if (LayoutMode.Base == PlayControlLogic.getInstance()
                    .getPlayWayOut()
                    && VideoPlayer.getInstance().adsController != null)
                VideoPlayer.getInstance().adsController.deliverAd(
                        GET_AD_POSTION.GET_AD_GETALBUM, AD_DELIVER_TYPE.SENDPINGBACK, null, 0, -1);
            release();
        }

        AppLog.info("cqx0327", "flag2");

    }

    public void start() {
        VideoPlayerManager.getInstance().start();
    }

    public void setBitStream(int bitStream) {
        VideoPlayerManager.getInstance().changeRate(bitStream);
    }

    public void setVideoPathForReplace(String url) {
        VideoPlayerManager.getInstance().setReplacementVideoPath(url);
    }

    public void setPlayTypeForReplace(PlayerType2 type) {
        // The replacement player also reports to this object, so its callbacks post the same
        // message codes.
        VideoPlayerManager.getInstance().initReplacementPlayer(type, context, this);
    }

    public void setMute(boolean isPlay) {
        VideoPlayerManager.getInstance().pause(isPlay);
    }

    public void release() {
        VideoPlayerManager.getInstance().release();
    }

    public void setNextPlayJson(String json) {
        AppLog.debug("fyt", "VideoBuilder: setNextPlayInfo: info = " + json);
        VideoPlayerManager.getInstance().preloadNextEpisode(json);
    }

    /**
     * Stops with callback removal, but unlike stop(true) it neither sends a pingback nor calls
     * release.
     */
    public void closeAd() {
        VideoPlayerManager.getInstance().stopPlayback(true);
    }

    public int getBufferPosition() {
        return VideoPlayerManager.getInstance().getViewWidth();
    }

    public int getCurrentState() {
        return VideoPlayerManager.getInstance().getViewHeight();
    }

    public int getCurrentPosition() {
        return VideoPlayerManager.getInstance().getCurrentPosition();
    }

    public View getVideoView() {
        return VideoPlayerManager.getInstance().getVideoView();
    }

    public int getDuration() {
        return VideoPlayerManager.getInstance().getDuration();
    }

    public void clearCache() {
        VideoPlayerManager.getInstance().initData();
    }

    public boolean isPlaying() {
        return VideoPlayerManager.getInstance().isPlaying();
    }

    public void play() {
        VideoPlayerManager.getInstance().startVideo();
    }

    public int getState() {
        return VideoPlayerManager.getInstance().getAdsTimeLength();
    }

    public String getAdClickUrl() {
        return VideoPlayerManager.getInstance().sendAdCommand(
                ADCommand.AdCommandGetClickUrl, "");
    }

    public void onResume() {
        VideoPlayerManager.getInstance().pausePlayback();
    }

    // MediaPlayer的监听回调

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent goes as arg1 with arg2 set to 0, matching the shape of the core's 4100
        // buffering messages.
        handler.obtainMessage(4100,
                percent, 0, null).sendToTarget();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLog.debugDetail("qiyippsplay", "预加载", "底层抛onComplete,预加载失效");
        // 播放完成
        handler.obtainMessage(4105,
                4266, 0).sendToTarget();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The MediaPlayer goes as obj and what/extra as the args. Returning true tells MediaPlayer
        // the error was handled, so its completion listener is not called for this error.
        handler.obtainMessage(4101, what,
                extra, mp).sendToTarget();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only these info codes are forwarded.
        if (what == 1010) {
            handler.obtainMessage(
                    4102).sendToTarget();
        } else if (what == 1020) {
            handler.obtainMessage(4103)
                    .sendToTarget();
        } else if (what == 1030) {
            handler.obtainMessage(
                    4104).sendToTarget();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // 卡结束
            handler.obtainMessage(4107)
                    .sendToTarget();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // 开始卡
            handler.obtainMessage(4106)
                    .sendToTarget();
        }
        // Returning false reports the info as not handled, even when a message was posted.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 播放器准备完成，通知界面
        handler.obtainMessage(4098)
                .sendToTarget();

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // 拖动完成
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (LayoutMode.Base == PlayControlLogic.getInstance()
                .getPlayWayOut()) {
            VideoPlayer.getInstance().setVideoSizeMode(
                    VideoUiStats.getInstance().getUiMode());
        }
    }

    @Override
    public void OnPlayerStateChanged(int state_code) {
        // The state code is mapped to the enum before the switch. Only Prepared, Completed and End
        // post messages (4098, 4246, 4247); other states are only logged and stored.
        MediaPlayerState currentState = MediaPlayerState.getObjectByValue(state_code);
        AppLog.info("BIGCORE", "OnPlayerStateChanged: " + currentState);
        Message message = new Message();
        switch (currentState) {
            case MPS_Prepared:
                handler.obtainMessage(4098).sendToTarget();
                break;
            case MPS_Completed:
                // 播放完成
                message.what = 4246;
                handler.sendMessage(message);
                break;
            case MPS_End:
                message.what = 4247;
                handler.sendMessage(message);
                break;
            default:
                break;

        }
        this.currentState = currentState;
    }

    @Override
    public void OnStateChanged(int from_state, int to_state) {
        AppLog.info("qiyippsplay", "OnStateChanged: start >> from_state = " + from_state + " ; to_state = " + to_state);
        // Only the low 16 bits of to_state are used; for example 0x00010005 masks to 5 before the
        // enum lookup.
        int state32 = (0x0000FFFF & to_state);
        MediaPlayerState mediaPlayerState = MediaPlayerState.getObjectByValue(state32);
        if (mediaPlayerState == MediaPlayerState.MPS_Preparing) {
            // 准备中
            handler.sendEmptyMessage(4242);
        } else if (mediaPlayerState == MediaPlayerState.MPS_ADPlaying) {
            // 在播广告
            handler.sendEmptyMessage(4255);
        } else if (mediaPlayerState == MediaPlayerState.MPS_MoviePlaying) {
            // 在播正片
            handler.sendEmptyMessage(4256);
        }

        AppLog.info("qiyippsplay", "OnStateChanged: finish >>");
    }

    @Override
    public void OnStreamStatusChange(StreamStatus streamStatus) {
        AppLog.verbose("fangmeng", streamStatus.name());
        // Every status hits default and returns, so only the log line takes effect.
        switch (streamStatus) {
            default:
                return;
        }
    }

    @Override
    public void OnP2PNofity(int eventCode, String message, int messageLength) {

    }

    @Override
    public void OnLogicChanged(int eventCode, int param1, String json) {
        AppLog.info("qiyippsplay", "OnLogicChanged: arg0=" + eventCode + "   arg1=" + param1 + "    arg2" + json);

        // Only event 3 with param 0 is parsed. A missing "code" key makes getString throw, which
        // is caught and logged, so no message is posted.
        if (eventCode == 0x03 && param1 == 0x00) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String errorCode = jsonObject.getString("code");
                // Only these two codes forward the whole JSON string as the obj of 4291.
                if (errorCode != null && (errorCode.equals("A10001") || errorCode.equals("A10002"))) {
                    handler.obtainMessage(4291,
                            json).sendToTarget();
                }
            } catch (JSONException e) {
                AppLog.info("qiyippsplay", "OnLogicChanged: 解析json字符串出异常！");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnSendPingback(int eventCode, int param1) {

    }

    @Override
    public void OnTryAndSee(int type, int start_time, int end_time, String json) {
        AppLog.error("qiyippsplay", "BigCore callback  OnTryAndSee :  type: " + type + " start_time: " + start_time + " end_time: " + end_time + " json: " + json);
        // The first TrySeeData argument is fixed at 0, so type appears only in the log line above.
        handler.obtainMessage(4272, new TrySeeData(0, start_time, end_time, json)).sendToTarget();
    }

    public void saveState() {
        VideoPlayerManager.getInstance().sleepPlayer();
    }

    /**
     * 解锁
     */
    public void wakeUp() {
        VideoPlayerManager.getInstance().wakeupPlayer();
    }

    public void unlockWaitAd() {
        AppLog.info("ppsHardware", "解锁");
        // If no thread is waiting yet, the flag stays true and the next awaitLock returns at once
        // without blocking.
        synchronized (adLock) {
            adUnlocked = true;
            adLock.notifyAll();
        }
    }


}
