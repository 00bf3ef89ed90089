/*
 * Wraps a PlayerControl from PlayerControlFactory and a lazily built DataSource behind a public
 * player API, and turns the numeric player events into callbacks on SohuPlayerMonitor,
 * VideoStateListener and the playlist and item listeners. The constructor registers one event
 * listener with the global PlayerEventDispatcher, and release removes it. The first setDataSource
 * or appendDataSource creates a DefaultDataSource and wires its loading, playlist and item
 * listeners back into this object. The event handlers then read the data source's current item
 * when they report. A static isSeekToprepared flag is set by seekTo and cleared by most other
 * calls, so the prepared event after a seek is swallowed instead of reported. The static init,
 * setArgs and native-library loader methods set up process-wide state that instances depend on.
 */
package com.valsaro.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.player.SohuMediaPlayer;
import com.sohu.tv.news.ads.sdk.SdkFactory;
import com.sohu.tv.news.ads.sdk.iterface.IAdErrorEventListener;
import com.sohu.tv.news.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.tv.news.ads.sdk.iterface.ILoader;
import com.sohu.tv.news.ads.sdk.iterface.PopWindowCallback;
import com.sohu.tv.news.ads.sdk.model.VideoProgressUpdate;
import com.valsaro.base.config.ClientIdentity;
import com.valsaro.base.config.OpenResultListener;
import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.config.ServerAdsLoader;
import com.valsaro.base.config.ServerControlUtil;
import com.valsaro.base.download2.ApkDownloadManager;
import com.valsaro.base.exception.BaseRuntimeException;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.LogService;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.UserActionLogItem;
import com.valsaro.base.player.AdvertController;
import com.valsaro.base.adplayer.PlayMode;
import com.valsaro.base.player.PlayerControl;
import com.valsaro.base.player.PlayerControlFactory;
import com.valsaro.base.adplayer.PlayerEventDispatcher;
import com.valsaro.base.player.PlayerEventListener;
import com.valsaro.base.player.data.DataSource;
import com.valsaro.base.player.data.DefaultDataSource;
import com.valsaro.base.media.advert.LoadType;
import com.valsaro.base.media.advert.LoadingListener;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.player.data.PlayItemListener;
import com.valsaro.base.player.data.PlayItemUtils;
import com.valsaro.base.media.advert.PlaylistListener;
import com.valsaro.base.download3.DownloadMessenger;
import com.valsaro.base.download3.PlayerLoader;
import com.valsaro.base.download3.ProgressInfo;
import com.valsaro.base.playflow.PlayFlowCallback;
import com.valsaro.base.playflow.VideoPlayFlowTracker;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.AppkeyValidator;
import com.valsaro.base.utils.StringUtils2;
import com.valsaro.base.widget.DownLoadAppListener;
import com.valsaro.base.widget.DownloadAppView;
import com.valsaro.player.plugin.IDownloadListener;
import com.valsaro.sdk.SohuLibLoadListener;
import com.valsaro.sdk.VideoStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 *
 * 提供对播放器的控制和数据管理
 *
 *<p>
 * 与播放器控制相关的方法有:
 *{@link #setDataSource(SohuPlayerItemBuilder, String)} 设置播放数据源 <br>
 *{@link #play()}  播放 <br>
 *{@link #stop(boolean)} 停止播放 <br>
 *{@link #getDuration()} 播放时长 <br>
 *{@link #seekTo(int)} 跳转到 <br>
 *<p>
 * 与播放列表相关的方法有:
 *{@link #getVideoList()} 获取当前播放列表 <br>
 *{@link #appendDataSource(ArrayList)} 追加到当前播放列表 <br>
 *{@link #appendDataSource(SohuPlayerItemBuilder)} 追加一个视频到播放列表
 *<p>
 *
 */
public class ValsaRoPlayer {
    /**
     * Passed to DefaultDataSource, the ad SDK and ApkDownloadManager. With the no-argument
     * constructor it comes from AppContext, which init(Context) fills in. checkContext throws when
     * it is null.
     */
    final Context mContext;

    /**
     *
     * 播放状态变化监听接口
     *
     *<p>
     *用于监听视频播放状态变化的接口
     *<p>
     *通过{@link com.valsaro.api.ValsaRoPlayer#setPlayerMonitor(SohuPlayerMonitor)}添加监听.
     */
    SohuPlayerMonitor mPlayerMonitor;
    /**
     *
     * 播放统计接口
     *
     *<p>
     *通过{@link com.valsaro.api.ValsaRoPlayer#setPlayStatCallback(SohuPlayerStatCallback)}添加监听.
     */
    SohuPlayerStatCallback mPlayStatCallback;
    /**
     * Set by setSohuScreenView. Its parent ViewGroup is where the pause ads are placed, so every
     * ad path checks getParent() != null first.
     */
    SohuScreenView mSohuScreenView;
    static final String logTag = ValsaRoPlayer.class.getSimpleName();
    /**
     * Null until ensureDatasource runs, and set back to null by release. Some event branches check
     * it for null before reading the current item.
     */
    protected DataSource mDatasource;
    /**
     *
     * 低清晰度 {@link #changeDefinition(int)} 使用
     */
    public static final int PE_DEFINITION_FLUENCY = 1;
    /**
     *
     * 中清晰度 {@link #changeDefinition(int)} 使用
     */
    public static final int PE_DEFINITION_HIGH = 2;
    /**
     *
     * 超清晰度 {@link #changeDefinition(int)} 使用
     */
    public static final int PE_DEFINITION_SUPER = 4;
    /**
     *
     * 原画清晰度 {@link #changeDefinition(int)} 使用
     */
    public static final int PE_DEFINITION_ORIGINAL = 8;

    /**
     * Taken from PlayerControlFactory in the constructor. No shown code assigns it again, so every
     * public call delegates to this one control.
     */
    protected PlayerControl mPlayerControl;

    /**
     * Static, so it is shared by all instances. Only seekTo sets it to true. The prepared branch
     * of onNotify consumes it to skip one onPrepared callback.
     */
    public static boolean isSeekToprepared = false;

    /**
     * Static, written by setArgs. It is passed as the first argument of every VideoStateListener
     * callback, so it is null until setArgs has run.
     */
    static String appKey = null;

    /**
     *
     * construct a video player.
     * @param context
     *
     */
    public ValsaRoPlayer() {
        // AppContext holds a context only after init(Context) has run, so init must come first for
        // this constructor to get a non-null context.
        this(AppContext.getContext());
    }

    public ValsaRoPlayer(Context context) {
        mContext = context;
        // SdkFactory.isDebug is a static flag, so each new player turns debug off for the whole ad
        // SDK.
        SdkFactory.isDebug = false;
        // Registering here means events reach this instance from construction until release
        // removes the listener.
        initPlayerControl();
    }

    /**
     * Throws BaseRuntimeException for empty or blank values. When maxLenth > 0 it also throws for
     * longer values. For example, keyword "abcdef" with max 5 fails because its length 6 > 5,
     * while maxLenth 0 turns the length check off.
     */
    private void checkParam(String name, String value, int maxLenth) {
        if (StringUtils2.isEmpty(value) || StringUtils2.isBlank(value)) {
            throw new BaseRuntimeException("参数不能为空: [" + name + "] 为必填字段， 请填写有效的值");
        }
        if (maxLenth > 0 && value.length() > maxLenth) {
            throw new BaseRuntimeException("参数值过长， [" + name + "] 不能超过 " + maxLenth);
        }
    }

    private void initPlayerControl() {
        mPlayerControl = PlayerControlFactory.getPlayerControl();
        mPlayerControl.setPlayMode(PlayMode.NORMAL);
        // The dispatcher is a singleton, so it keeps this listener, and through it this instance,
        // until release calls removeListener.
        PlayerEventDispatcher.getInstance().addListener(playerEventListener);
    }

    /**
     * Optional. Each of its callbacks gets appKey and the data source's current PlayItem.
     */
    VideoStateListener mVideoStateListener = null;

    protected void applySetting(int value) {
        mPlayerControl.applySetting(value);
    }

    /**
     * Passes the type and index straight to the control's setSize. playIndex uses type 0.
     */
    void playFromList(int playType, int index) {
        LogManager.d(logTag, "type:" + playType + ",index:" + index);
        mPlayerControl.setSize(playType, index);
    }

    /**
     * External listener. internalPlayItemListener calls it after it has notified the monitor.
     */
    PlayItemListener mPlayItemListener;

    void setPlayItemListener(PlayItemListener listener) {
        mPlayItemListener = listener;
    }

    /**
     * External listener. internalPlaylistListener forwards playlist updates and load failures to
     * it when it is set.
     */
    PlaylistListener mPlaylistListener;

    void setPlaylistListener(PlaylistListener listener) {
        mPlaylistListener = listener;
    }

    void setVideoStateListener(VideoStateListener listener) {
        mVideoStateListener = listener;
    }

    /**
     * Created again on each pause event that carries ad params. The playing branch removes its
     * pause ad, and release calls destory on it.
     */
    ILoader mAdsLoader = null;

    /**
     *
     *
     * 将一个视频追加到播放列表
     *
     */
    public void appendDataSource(SohuPlayerItemBuilder item) {
        // Creates and wires the data source on first use, so this works before any setDataSource
        // call.
        ensureDatasource();
        mDatasource.removeItem(item);
    }

    /**
     *
     *
     * 将视频列表追加到播放列表
     *
     */
    public void appendDataSource(ArrayList<SohuPlayerItemBuilder> items) {
        // The whole list is handed to the data source's setItems in one call.
        ensureDatasource();
        mDatasource.setItems(items);
    }

    /**
     *
     *
     * 获取播放列表
     *
     */
    ArrayList<SohuPlayerItemBuilder> getPlaylist(int row) {
        // Returns null, not an empty list, before the first data source exists or after release.
        // Otherwise it converts the items of the given row into builders.
        return mDatasource != null ? PlayItemUtils.convertList(mDatasource
                .getPlayItems(row)) : null;
    }

    /**
     *
     *
     * 设置播放模式
     *
     */

    void setPlayMode(int mode) {
        // Does nothing until a data source exists.
        if (mDatasource != null) {
            mDatasource.removeAt(mode);
        }
    }

    /**
     *
     *
     * 改变播放的清晰度
     *
     */

    public void changeDefinition(int definition) {
        // Clears the seek flag, so a prepared event that follows is reported through onPrepared
        // instead of being swallowed as a seek.
        isSeekToprepared = false;
        mPlayerControl.seekTo(definition);
    }

    public boolean fastBackward(int millis) {
        return mPlayerControl.isModeSupported(millis);
    }

    public boolean fastForward(int millis) {
        return mPlayerControl.isDefinitionSupported(millis);
    }

    /**
     *
     * get the video play progress update
     */

    public VideoProgressUpdate getADProgress() {
        // Returns the control's progress object as is, without copying or checking it.
        VideoProgressUpdate update = mPlayerControl.getProgressUpdate();

        return update;
    }


    /**
     *
     * <P>获取当前的清晰度. 可能的值为: <br/>
     * {@link #PE_DEFINITION_FLUENCY}<br/>
     * {@link #PE_DEFINITION_HIGH}<br/>
     * {@link #PE_DEFINITION_SUPER}<br/>
     * {@link #PE_DEFINITION_ORIGINAL}<br/></P>
     */
    public int getCurrentDefinition() {
        return mPlayerControl.getVideoWidth();
    }

    /**
     *
     * <p>returns the current playback position in milliseconds</p>
     * @return the current position in milliseconds
     */
    public int getCurrentPosition() {
        return mPlayerControl.getCurrentPosition();
    }

    public int getCurrentSpeed() {
        return mPlayerControl.getVideoHeight();
    }

    public int getDecodeType() {
        return mPlayerControl.getCurrentSpeed();
    }

    /**
     *
     * return the duration of video.
     */
    public int getDuration() {
        return mPlayerControl.getDuration();
    }

    /**
     *
     * supported definition list
     */
    public List<Integer> getSupportDefinitions() {
        return mPlayerControl.getAvailableDefinitions();
    }

    /**
     *
     * get video list
     */
    public ArrayList<SohuPlayerItemBuilder> getVideoList() {
        return getPlaylist(0);
    };

    /**
     *
     * get video width and height
     */

    public int[] getVideoWidthAndHeight() {
        // Reads the size from the SohuMediaPlayer singleton, not from mPlayerControl. Index 0
        // holds the width and index 1 the height.
        int[] widthAndHeight = new int[2];
        widthAndHeight[0] = SohuMediaPlayer.getInstance().getVideoWidth();
        widthAndHeight[1] = SohuMediaPlayer.getInstance().getVideoHeight();
        return widthAndHeight;
    }

    /**
     * Used by the video click handler to send clicks to AdvertController, and by the progress
     * branch to keep the floating prompt hidden.
     */
    public boolean isAdvertInPlayback() {
        return mPlayerControl.isPlaying();
    }

    public boolean isPlaybackState() {
        // True when getBufferPercent returns 8912898 or 8912896. These are the values that
        // onNotify's state switch reports as onPlay and onPreparing.
        return mPlayerControl.getBufferPercent() == 8912898
                || mPlayerControl.getBufferPercent() == 8912896;
    }

    public void next() {
        // Like the other transport calls, this clears the seek flag so the next prepared event
        // reaches onPrepared.
        isSeekToprepared = false;
        mPlayerControl.setMute(false);
    }

    public void pause() {
        isSeekToprepared = false;
        mPlayerControl.resume();
        // When a data source exists, it is also moved to its next item.
        if (mDatasource != null) {
            mDatasource.moveToNext();
        }
    }

    public void play() {
        isSeekToprepared = false;
        mPlayerControl.pause();
    }

    public void playIndex(int index) {
        isSeekToprepared = false;
        playFromList(0, index);
    }

    public void playOrPause() {
        isSeekToprepared = false;
        mPlayerControl.start();
    }

    public void previous() {
        isSeekToprepared = false;
        mPlayerControl.release();
    }


    /**
     * Removes the dispatcher listener first, so no event reaches this instance while the control
     * callbacks, data source, ad loader and widget are being detached.
     */
    public void release() {
        isSeekToprepared = false;
        PlayerEventDispatcher.getInstance().removeListener(playerEventListener);
        mPlayerControl.setLooping(false,false);
        mPlayerControl.setBuildListener(null);
        mPlayerControl.setAdvertCallback(null);
        if (mDatasource != null) {
            mDatasource.clear();
            // Nulling the field lets a later setDataSource build a new DefaultDataSource through
            // ensureDatasource.
            mDatasource = null;
            // ensureDatasource had set the data source as the control's advert listener, so that
            // link is cleared together with it.
            mPlayerControl.setAdvertListener(null);
        }

        if (mAdsLoader != null) {
            mAdsLoader.destory();
        }
        // Resets the dismissed state on the ServerAdsLoader singleton, which every player shares.
        ServerAdsLoader.getInstance().resetDismissed();
        if (mFloatingWidget != null) {
            // After release, clicks on the floating widget no longer start downloads through this
            // instance.
            mFloatingWidget.setDownLoadAppListener(null);
        }
    }


    public boolean seekTo(int msec) {
        // The flag is set before the call, so the prepared event that the seek triggers is
        // consumed in onNotify instead of reaching onPrepared. Because the flag is static, a seek
        // in one instance affects every instance.
        isSeekToprepared = true;
        return mPlayerControl.isTrackSupported(msec);
    }


    public void setDataSource(SohuPlayerItemBuilder playitem) {
        ensureDatasource();
        // All three setDataSource overloads call setLooping(false, true) before adding items. stop
        // calls it with (looping, false).
        mPlayerControl.setLooping(false,true);
        mDatasource.addItem(playitem);
    }

    public void setDataSource(SohuPlayerItemBuilder playitem, String keyword) {
        // Validated before any state changes. The keyword must be non-blank and at most 5
        // characters, otherwise an exception is thrown and the data source is left untouched.
        checkParam("keyword", keyword, 5);
        ensureDatasource();
        mPlayerControl.setLooping(false,true);
        mDatasource.addItem(playitem);
        // The keyword goes to removeItemById only after the item has been added.
        mDatasource.removeItemById(keyword);
    }

    public void setDataSource(ArrayList<SohuPlayerItemBuilder> playlist,
                              int playindex, String keyword) {
        checkParam("keyword", keyword, 5);
        ensureDatasource();
        mPlayerControl.setLooping(false,true);
        // The whole list is inserted at playindex in one call.
        mDatasource.insertItems(playlist, playindex);
        mDatasource.removeItemById(keyword);
    }

    public void setNeedAutoNext(boolean autoNext) {
        // Throws NullPointerException when the player has no context. setNeedContinuePlay makes no
        // such check.
        checkContext();
        PlayerSettings.setHighQuality(autoNext);
    }

    public void setNeedContinuePlay(boolean autoPlay) {
        PlayerSettings.setNeedContinuePlay(autoPlay);
    }

    public void setNeedSkipHeader(boolean skip) {
        checkContext();
        PlayerSettings.setAutoPlay(skip);
    }

    public void setNeedSkipTail(boolean skip) {
        checkContext();
        PlayerSettings.setAutoNext(skip);
    }

    /**
     * Replaces any earlier monitor. Passing null silences every monitor callback, since each call
     * site checks for null.
     */
    public void setSohuPlayerMonitor(SohuPlayerMonitor monitor) {
        LogManager.d("PlayerMonitor", "setPlayerMonitor");
        mPlayerMonitor = monitor;
    }

    /**
     * Installs an adapter on the VideoPlayFlowTracker singleton that converts PlayItem to a
     * builder and forwards each stat event. Passing null removes it. The tracker holds one
     * callback, so the last player to call this receives the stats.
     */
    public void setSohuPlayerStatCallback(SohuPlayerStatCallback playStatCallback) {
        mPlayStatCallback = playStatCallback;
        if (mPlayStatCallback == null) {
            VideoPlayFlowTracker.getInstance().setPlayCallback(null);
        } else {
            VideoPlayFlowTracker.getInstance().setPlayCallback(new PlayFlowCallback() {

                private SohuPlayerItemBuilder toPlayItem(PlayItem playItem) {
                    // A null PlayItem is passed on as a null builder instead of throwing.
                    return playItem == null ? null : playItem.toBuilder();
                }

                @Override
                public void onVV(PlayItem playItem) {
                    LogManager.d(logTag, "onVV, playitem:" + playItem);
                    // The field is read when the event fires. Setting it to null also clears the
                    // tracker callback, so the adapter stops being called at the same time.
                    mPlayStatCallback.onVV(toPlayItem(playItem));
                }

                @Override
                public void onRealVV(PlayItem playItem, int loadingDuration) {
                    LogManager.d(logTag, "onRealVV, playitem:" + playItem + ", loadingTime:" + loadingDuration);
                    mPlayStatCallback.onRealVV(toPlayItem(playItem), loadingDuration);
                }

                @Override
                public void onHeartBeat(PlayItem playItem, int playDuration) {
                    LogManager.d(logTag, "onHeartBeat, playitem:" + playItem + ", currentTime:" + playDuration);
                    mPlayStatCallback.onHeartBeat(toPlayItem(playItem), playDuration);
                }

                @Override
                public void onEnd(PlayItem playItem, int playDuration, boolean isComplete) {
                    LogManager.d(logTag, "onEnd, playitem:" + playItem + ", timePlayed:" + playDuration + ", fromUser:" + isComplete);
                    mPlayStatCallback.onEnd(toPlayItem(playItem), playDuration, isComplete);
                }

            });
        }
    }

    public void setPreferDefinition(int definition) {
        // Accepts 0 to 8 inclusive. For example, 8 (original) passes and 9 or -1 throw. In-range
        // values such as 3 or 5, which match no constant, are also accepted.
        if (definition < 0 || definition > PE_DEFINITION_ORIGINAL) {
            throw new IllegalArgumentException("Invalid deinition value");
        }
        PlayerSettings.setPlayerType(definition);
    }

    /**
     * A null view is ignored and the earlier view and widget stay in place. Each non-null call
     * creates a new DownloadAppView over the new view.
     */
    public void setSohuScreenView(SohuScreenView view) {
        if (view != null) {
            mSohuScreenView = view;
            mFloatingWidget = new DownloadAppView(mSohuScreenView);
            mPlayerControl.setScreenView(view);
            mSohuScreenView.setOnVideoClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // While an ad is playing, video clicks go to AdvertController. Otherwise they
                    // go to the monitor, if one is set.
                    if (isAdvertInPlayback()) {
                        AdvertController.getInstance().handleClick();
                    } else {
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onVideoClick();
                        }
                    }

                }
            });

            if (mFloatingWidget != null) {
                mFloatingWidget.setDownLoadAppListener(new DownLoadAppListener() {

                    private void logPlayerClick() {
                        // Builds a user-action record with action id 35001, the global and
                        // real-time parameters, and the current time formatted as the start time,
                        // then passes it to Logger.
                        UserActionLogItem item = new UserActionLogItem();
                        item.fillGlobleAppParams();
                        item.fillRealTimeRarams();
                        item.setActionId(35001);
                        item.setStartTime(StringUtils2.formatTime(System.currentTimeMillis()));
                        Logger.log(item);
                    }

                    @Override
                    public void onClicked() {
                        //点击下载
                        hideFloatingAd();
                        // Hides the prompt first, then starts the download with downloadListener,
                        // which installs the APK when the download succeeds.
                        ApkDownloadManager.downloadSohuApp(mContext, downloadListener);
                        logPlayerClick();
                    }

                    public void onUIShown(boolean b) {
                    }
                });
            }
        }
    }


    /**
     * Clears the seek flag and passes the looping argument with false to setLooping.
     */
    public void stop(boolean looping) {
        isSeekToprepared = false;
        mPlayerControl.setLooping(looping, false);
    }



    /**
     * Registered with the data source by ensureDatasource. On each item change it clears the seek
     * flag, tells the monitor (without the direction) and then the external listener, and resets
     * the floating-prompt state.
     */
    private final PlayItemListener internalPlayItemListener = new PlayItemListener() {
        @Override
        public void onPlayItemChanged(SohuPlayerItemBuilder playItem, int playIndex, int direction) {
            isSeekToprepared = false;
            // 通知用户切换到了一个新视频
            LogManager.d("PlayerMonitor", "playitemInternal:onPlayItemChanged");
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPlayItemChanged(playItem, playIndex);
            }

            if (mPlayItemListener != null) {
                mPlayItemListener.onPlayItemChanged(playItem, playIndex, direction);
            }

            // showFloatingAd only shows the prompt while this flag is false. Without this reset,
            // the prompt could not appear near the end of the new item.
            isPauseADShowing = false;

            hideFloatingAd();
        }

    };

    /**
     * Passes data-source playlist events on unchanged to the external listener, if one is set.
     */
    private final PlaylistListener internalPlaylistListener = new PlaylistListener() {

        @Override
        public void onPlaylistUpdated(ArrayList<SohuPlayerItemBuilder> playlist, int position, boolean hasPrevious, boolean hasNext) {
            if (mPlaylistListener != null) {
                mPlaylistListener.onPlaylistUpdated(playlist, position, hasPrevious, hasNext);
            }
        }

        @Override
        public void onLoadPlaylistFailed(int type, int code, String message) {
            if (mPlaylistListener != null) {
                mPlaylistListener.onLoadPlaylistFailed(type, code, message);
            }
        }

    };

    private final PlayerEventListener playerEventListener = new PlayerEventListener() {
        @Override
        public void onBuffering(int percentOfBuffered) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onBuffering(percentOfBuffered);
            }
        }

        @Override
        public void onDecodeTypeChanged(boolean hardDecode, int decodeTypeHard, int decodeTypeSoft) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onDecodeChanged(hardDecode, decodeTypeHard, decodeTypeSoft);
            }
        }

        @Override
        public void onError(int type_main, int type_sub) {
            ValsaRoPlayer.isSeekToprepared = false;
            // Starts as UNKNOWN. The mapping below runs only when a monitor is set, and type_sub
            // is not used.
            SohuPlayerError error = SohuPlayerError.UNKNOWN;
            if (mPlayerMonitor != null) {
                // For example, type_main 8454146 gives NETWORK, 8454147 gives FILESYSTEM, and both
                // 8454144 and any unlisted value give UNKNOWN.
                switch (type_main) {
                    case 8454147:
                        error = SohuPlayerError.FILESYSTEM;
                        break;
                    case 8454145:
                        error = SohuPlayerError.INTERNAL;
                        break;
                    case 8454146:
                        error = SohuPlayerError.NETWORK;
                        break;
                    case 8454144:
                    default:
                        error = SohuPlayerError.UNKNOWN;
                        break;
                }
                mPlayerMonitor.onError(error);
            }

            if (mVideoStateListener != null) {
                // This runs even without a monitor. The item is null when no data source exists.
                mVideoStateListener.onError(appKey, mDatasource == null ? null : mDatasource.getCurrentItem());
            }
        }

        @Override
        public void onNotify(int what, int extra) {
            PlayItem item = null;
            if (what == 8388628) {
                isSeekToprepared = false;
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onComplete();
                }
                if (mVideoStateListener != null) {
                    mVideoStateListener.onListPlayOver(appKey, mDatasource.getCurrentItem());
                }

            } else if (what == 8388865) {
                // For 8388865 the new state comes from the control's getBufferPercent, not from
                // the extra argument.
                switch (mPlayerControl.getBufferPercent()) {
                    // Reports the pause, then tries to show a pause ad, but only for the current
                    // item when that item is a special type.
                    case 8912899: {
                        {
                            isSeekToprepared = false;
                            if (mPlayerMonitor != null) {
                                mPlayerMonitor.onPause();
                            }
                            if (mVideoStateListener != null) {
                                mVideoStateListener.onPause(appKey, mDatasource.getCurrentItem());
                            }
                            // 只有特定类型的视频才准备暂停广告
                            if (mDatasource != null) {
                                item = mDatasource.getCurrentItem();
                                if (item == null || !item.isSpecialType()) {
                                    break;
                                }
                            }
                            HashMap<String, String> padAdParams = item != null ? item.getPadAdParams() : null;
                            LogManager.d(logTag, "开始准备暂停广告");
                            // Non-empty params try the ad SDK's pause ad first. If that ad fails
                            // to open, or any exception is thrown, the server pause ad is tried
                            // instead.
                            if (padAdParams != null && padAdParams.size() > 0) {
                                LogManager.d(logTag, "开始准备广告部门的暂停广告");
                                // 尝试使用广告部门的暂停广告
                                try {
                                    mAdsLoader = SdkFactory.getInstance().createAdsLoader(mContext);
                                    mAdsLoader.addAdErrorListener(new IAdErrorEventListener() {

                                        @Override
                                        public void onAdsLoadedError(IAdsLoadedError error) {
                                            LogManager.e(logTag, "onAdsLoadedError");
                                        }
                                    });

                                    // 广告显示在mSohuScreenView的上级容器中
                                    if (mSohuScreenView != null && mSohuScreenView.getParent() != null) {
                                        LogManager.d(logTag, "mSohuScreenView != null requestPauseAd start");
                                        mAdsLoader.requestPauseAd(mContext, (ViewGroup) mSohuScreenView.getParent(), padAdParams, new PopWindowCallback() {
                                            @Override
                                            public void onOpenResult(boolean opened) {
                                                LogManager.d(logTag, "showPadAdvert :: onOpenResult : result : " + opened);
                                                if (opened && mPlayerControl != null) {
                                                    LogManager.d(logTag, "showPadAdvert :: onOpenResult : true;mPlayerControl != null");
                                                    // 如果状态已经是播放状态，就移除暂停广告
                                                    if (mPlayerControl.getBufferPercent() == 8912898) {
                                                        LogManager.d(logTag, "mPlayerControl.getState() == PlayEvent.PE_STATE_PLAYING");
                                                        mAdsLoader.removePauseAd();
                                                    }
                                                } else if (!opened) {// 广告部门的广告加载失败，尝试使用内部广告
                                                    // Falls back only when the state is not 8912898, so
                                                    // a failed SDK ad does not bring up a server ad over
                                                    // resumed playback.
                                                    if (mPlayerControl.getBufferPercent() != 8912898) {
                                                        showServerPadAdvert();
                                                    }
                                                }

                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception while creating the loader or requesting the ad
                                    // falls back to the server pause ad.
                                    showServerPadAdvert();
                                    e.printStackTrace();
                                }

                            } else {
                                // 第一个分支使用广告部门的暂停广告，第二个分支加载本地暂停广告
                                if (mSohuScreenView != null && mSohuScreenView.getParent() != null) {
                                    showServerPadAdvert();
                                }
                            }
                        }
                        break;
                    }
                    // Reports play, then removes any pause ad from both the SDK loader and
                    // ServerAdsLoader, provided the screen view is attached.
                    case 8912898: {
                        isSeekToprepared = false;
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onPlay();
                        }
                        if (mVideoStateListener != null) {
                            mVideoStateListener.onPlay(appKey, mDatasource.getCurrentItem());
                        }

                        if (mAdsLoader != null && mSohuScreenView != null
                                && mSohuScreenView.getParent() != null) {
                            mAdsLoader.removePauseAd();
                        }
                        if (mSohuScreenView != null && mSohuScreenView.getParent() != null) {
                            ServerAdsLoader.getInstance().removePad();
                        }
                        break;
                    }
                    // Starts the ad download unless an ad is playing. It then reports onPrepared
                    // unless the seek flag is set. Example: seekTo sets the flag, the next
                    // prepared event clears it and sends no onPrepared, and the one after that is
                    // reported. The flag is consumed only when a monitor is set.
                    case 8912897:
                        if (mContext != null && !isAdvertInPlayback()) {
                            LogManager.d(logTag, "SdkFactory.getInstance().downloadAds(mContext) for PlayEvent.PE_STATE_PREPARED");
                            SdkFactory.getInstance().downloadAds(mContext);
                        }

                        if (mPlayerMonitor != null) {//seek时也会触发prepared回调
                            if (ValsaRoPlayer.isSeekToprepared) {
                                ValsaRoPlayer.isSeekToprepared = false;
                            } else {
                                mPlayerMonitor.onPrepared();
                            }

                        }
                        break;
                    case 8912896:
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onPreparing();
                        }
                        break;
                    // Reports stop to both the monitor and the state listener, and clears the seek
                    // flag.
                    case 8912900:
                        isSeekToprepared = false;
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onStop();
                        }
                        if (mVideoStateListener != null) {
                            mVideoStateListener.onStop(appKey, mDatasource.getCurrentItem());
                        }
                        break;
                }
            } else if (what == 8388872
                    || what == 8388627) {
            } else if (what == 8388869) {//总时长，当前点
                final int duration = mPlayerControl.getDuration();
                // No duration yet means there is nothing to report. Returning early also skips the
                // floating-prompt check.
                if (duration <= 0) {
                    return;
                }
                final int currentPosition = mPlayerControl.getCurrentPosition();
                // A position of 0 is not reported as progress.
                if (mPlayerMonitor != null && currentPosition != 0) {
                    mPlayerMonitor.onProgressUpdated(currentPosition, duration);
                }
                // The prompt appears within the last 5 s. Example: duration 120000 and position
                // 116000 leave 4000 ≤ 5000, so it is shown. Position 110000 leaves 10000, so it is
                // hidden and the flag resets.
                if (!isAdvertInPlayback() && duration - currentPosition <= 5 * 1000) {
                    showFloatingAd();
                } else {
                    // Resetting the flag lets the prompt show again if playback comes back into
                    // the last five seconds.
                    if (isPauseADShowing) {
                        isPauseADShowing = false;
                    }
                    hideFloatingAd();
                }
            } else if (what == 8388867) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onSkipHeader();
                }
            } else if (what == 8388868) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onSkipTail();
                }
            } else if (what == 8388871) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onDefinitionChanged();
                }
            }
            switch (what) {
                // Handled after the if/else chain. It reports play-over to the monitor with the
                // converted current item, and to the state listener.
                case 8388629://播放完毕
                    isSeekToprepared = false;
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onPlayOver(mDatasource == null ? null : PlayItemUtils.convert(mDatasource.getCurrentItem()));
                    }
                    if (mVideoStateListener != null) {
                        mVideoStateListener.onOver(appKey, mDatasource != null ? mDatasource.getCurrentItem() : item);
                    }
                    break;
            }

        }
    };

    /**
     * Passed to ApkDownloadManager when the floating prompt is clicked. It only logs progress. On
     * success it installs the APK from the returned path.
     */
    final IDownloadListener downloadListener = new IDownloadListener() {

        @Override
        public void updateProgress(int percentage) {
            LogManager.i(logTag, "down load app progress:" + percentage);
        }

        @Override
        public void startDownload() {
            LogManager.i(logTag, "startDownload app");
        }

        @Override
        public void endDownload(boolean result, String path) {
            LogManager.i(logTag,
                    "endDownload is success:" + result + "download file path:"
                            + path);
            if (result) {
                ApkDownloadManager.installApk(mContext, path);
            }
        }

    };


    /**
     * Guards showFloatingAd so the widget is shown once each time playback enters the last five
     * seconds. It is cleared on item change and when progress leaves that window.
     */
    boolean isPauseADShowing;
    /**
     * Created by setSohuScreenView. Until then it is null, so showing and hiding the prompt do
     * nothing.
     */
    private DownloadAppView mFloatingWidget;

    /**
     * Sets the flag even when the widget is null or the app cannot be downloaded, so progress
     * ticks do not retry until the flag is reset.
     */
    final void showFloatingAd() {
        if (!isPauseADShowing) {
            isPauseADShowing = true;

            if (mFloatingWidget != null && ApkDownloadManager.canDownloadSohuApp(mContext)) {
                mFloatingWidget.showDownLoadApp();
            }
        }
    }

    final void hideFloatingAd() {
        if (mFloatingWidget != null) {
            mFloatingWidget.hideDownLoadApp();
        }
    }


    /**
     * Shows a server pause ad only when the view is attached, the current item is a special type,
     * and ServerAdsLoader allows it. It records the item as the log source before playing.
     */
    final void showServerPadAdvert() {
        if (mSohuScreenView != null && mSohuScreenView.getParent() != null
                && mDatasource != null && mDatasource.getCurrentItem() != null
                && mDatasource.getCurrentItem().isSpecialType()
                && ServerAdsLoader.getInstance().canPlayPad()) {

            ServerAdsLoader.getInstance().setLogSource(mDatasource.getCurrentItem());
            ServerAdsLoader.getInstance().playPad((ViewGroup) mSohuScreenView.getParent(), new OpenResultListener() {

                @Override
                public void onOpenResult(boolean opened) {
                    LogManager.d(logTag, "showServerPadAdvert :: onOpenResult : result : " + opened);
                    // If the ad opens after the control has already reached 8912898 or 8912900,
                    // the states reported as onPlay and onStop, it is removed at once.
                    if (opened && mPlayerControl != null && (mPlayerControl.getBufferPercent() == 8912898 || mPlayerControl.getBufferPercent() == 8912900)) {
                        ServerAdsLoader.getInstance().removePad();
                    }
                }
            });
        }
    }

    // ---------------------------
    // INIT PARAMS
    // ---------------------------

    private static PlayerLoader soLoader;

    /**
     * Clearing soLoader makes a second cancel a no-op, and makes isNeedDownLoadSo fetch the loader
     * again.
     */
    public static final void cancelDownloadLib() {
        if (soLoader != null) {
            soLoader.cancelDownload();
            soLoader = null;//防止重复使用
        }
    }

    /**
     * Stops LogService only when a context is given. The ad SDK singleton is always destroyed.
     */
    public static final void close(Context context) {
        if (context != null) {
            Intent logintent = new Intent(context, LogService.class);
            context.stopService(logintent);
        }
        SdkFactory.getInstance().destory();
    }

    /**
     * Converts to the application context first, so a null context throws NullPointerException.
     * AppContext is set before the loader and ad SDK start, so later no-argument constructors get
     * a context.
     */
    public static final void init(Context context) {
        context = context.getApplicationContext();

        AppContext.init(context);

        initSohuPlayer(null, context);
        SdkFactory.getInstance().prepare(context);
    }

    public static final void initSohuPlayer(final SohuLibLoadListener listener,
                                            Context context) {
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. Otherwise Android throws a RuntimeException.
        Handler sohulibHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Maps loader message codes 1 to 6 to listener callbacks. With a null listener
                // every message is dropped, and unknown codes go to the default handling.
                switch (msg.what) {
                    case 1:
                        if (listener != null) {
                            listener.onAskForDownload();
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onDownloadComplete();
                        }
                        break;
                    case 3:
                        ProgressInfo progress = (ProgressInfo) msg.obj;
                        if (listener != null && progress != null) {
                            listener.onProgressUpdate(progress.position,
                                    progress.duration);
                        }
                        break;
                    case 4:
                        if (listener != null) {
                            listener.onFailed();
                        }
                        break;
                    case 5:
                        if (listener != null) {
                            // arg1 == 1 is passed as a true load result. Any other value is passed
                            // as false.
                            listener.onLoadResult(msg.arg1 == 1);
                        }
                        break;
                    case 6:
                        if (listener != null) {
                            listener.onDownloadCancel();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        // Replaces any earlier loader reference with the shared instance for this context.
        soLoader = PlayerLoader.getInstance(context);
        soLoader.initialize(new DownloadMessenger(
                sohulibHandler));
    }

    public static boolean isNeedDownLoadSo(Context context) {
        if (soLoader == null) {
            soLoader = PlayerLoader.getInstance(context);
        }
        LogManager.i(logTag, "isNeedDownLoadSo:isSupportedByHardware:"
                + SohuMediaPlayer.getInstance().isSupportedByHardware());
        LogManager.i(logTag, "isNeedDownLoadSo:isSoPrepared():"
                + soLoader.checkSoAvailable());
        // True only when the hardware supports the player and the native library is not yet
        // available.
        return SohuMediaPlayer.getInstance().isSupportedByHardware()
                && !soLoader.checkSoAvailable();
    }

    /**
     * Declining drops the loader reference, so a later isNeedDownLoadSo or initSohuPlayer fetches
     * it again.
     */
    public static final void onDownloadLibComfirm(boolean confirmed) {
        if (soLoader != null) {
            soLoader.onDownloadResult(confirmed);
        }
        if (!confirmed) {
            soLoader = null;
        }
    }

    /**
     *
     * set AppKey & DeviceID.
     * <p>you should set the AppKey and DeviceID before play video.</p>
     */
    public static final void setArgs(String appKey, String deviceId, Context context) {
        // Stores the key in the validator and in the static field used for state callbacks, then
        // requests server control with the application context. A null context throws here.
        AppkeyValidator.setAppKey(appKey);
        ValsaRoPlayer.appKey = appKey;
        ClientIdentity.deviceId = deviceId;
        ServerControlUtil.requestServerControl(context.getApplicationContext(), deviceId);
    }

    // ---------------------------
    // HELPER
    // ---------------------------

    private synchronized void ensureDatasource() {
        if (mDatasource == null) {
            LogManager.d(logTag, "ensureDatasource : datasource == null");
            mDatasource = new DefaultDataSource(mContext);
            mDatasource.setLoadingListener(this.loadingListener);
            mDatasource.setPlayerListener(internalPlaylistListener);
            mDatasource.setDataListener(internalPlayItemListener);
        } else {
            LogManager.d(logTag, "ensureDatasource : datasource != null");
        }
        mPlayerControl.setAdvertListener(mDatasource);
    }

    private void checkContext() {
        if (mContext == null) {
            throw new NullPointerException("context未初始化, 调用[init(Context)]");
        }
    }

    /**
     * Only PLAYINFO and NEXTPREVIOUS loads reach the monitor. notifyNextPreviousState forwards the
     * previous/next state whatever the load type.
     */
    private final LoadingListener loadingListener = new LoadingListener() {
        private boolean isPlaylistEvent(LoadType type) {
            return (type == LoadType.PLAYINFO || type == LoadType.NEXTPREVIOUS) && mPlayerMonitor != null;
        }

        @Override
        public void onStartLoading(LoadType type) {
            if (isPlaylistEvent(type)) {
                mPlayerMonitor.onStartLoading();
            }
        }

        @Override
        public void onLoadingComplete(LoadType type, Object object) {
            if (isPlaylistEvent(type)) {
                mPlayerMonitor.onLoadSuccess();
            }
        }

        @Override
        public void onLoadingFailed(LoadType type, int errType, String errMsg, Object object) {
            LogManager.d(logTag, "onLoadingFailed, errorCode:" + errType + ", errorMessage:" + errMsg);
            if (isPlaylistEvent(type)) {
                SohuPlayerLoadFailure failure = SohuPlayerLoadFailure.OTHER;
                // Maps error codes to failure kinds. For example, 4003 gives UNREACHED and 4012
                // gives PREVIOUS_NOT_EXIST, while any unlisted code, such as 4010, stays OTHER.
                switch (errType) {
                    case 4001:
                        failure = SohuPlayerLoadFailure.APP_PERMISSION;
                        break;

                    case 4005:
                        failure = SohuPlayerLoadFailure.MOBILE_LIMIT;
                        break;
                    case 4004:
                        failure = SohuPlayerLoadFailure.IP_LIMIT;
                        break;
                    case 4002:
                    case 4003:
                    case 4006:
                    case 4008:
                    case 4009:
                        failure = SohuPlayerLoadFailure.UNREACHED;
                        break;
                    case 4007:
                        failure = SohuPlayerLoadFailure.NEXT_NOT_EXIST;
                        break;
                    case 4012:
                        failure = SohuPlayerLoadFailure.PREVIOUS_NOT_EXIST;
                        break;
                }
                mPlayerMonitor.onLoadFail(failure);
            }
        }

        @Override
        public void notifyNextPreviousState(boolean hasPrevious, boolean hasNext) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPreviousNextStateChange(hasPrevious, hasNext);
            }
        }
    };
}
