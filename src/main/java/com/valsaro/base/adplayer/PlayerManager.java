/*
 * Keeps one process-wide player controller that owns the current VideoPlayer2, the play-list data
 * source and the front-advert player. The list reports ready PlayInfo through onDataReady, which
 * records it and asks for an advert. If no advert is requested, message 8388630 goes to the
 * handler. refresh picks a session for the chosen definition, builds its player and attaches this
 * manager's adapters as its listeners. updatePlayerState reacts to the state held in state: it
 * drives the progress handler, header skipping, completion and play statistics. notifyEvent adds
 * tail skipping before events reach PlayerEventDispatcher, on the main thread when called from
 * another thread.
 */
package com.valsaro.base.adplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.sohu.tv.news.ads.sdk.model.VideoProgressUpdate;
import com.valsaro.base.adplayer.model.VideoSource;
import com.valsaro.base.config.PlayerSettings;
import com.valsaro.base.config.ServerAdsLoader;
import com.valsaro.base.config.ServerAdsUtils;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.media.advert.PlayItemChangeListener;
import com.valsaro.base.media.advert.PlayerDataSource;
import com.valsaro.base.media.advert.PlaylistController;
import com.valsaro.base.player.PlayerControl;
import com.valsaro.base.player.VideoPlayer2;
import com.valsaro.base.playback.session.PlayerSession;
import com.valsaro.base.playflow.VideoPlayFlowTracker;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.widget.SohuScreenView;
import com.valsaro.sdk.AdvertStateCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The player controller behind ValsaRoPlayer. Its PlayerController2 methods are named as the
 * interface names them, and each does what ValsaRoPlayer's call of it asks (pause() plays,
 * resume() pauses, getBufferPercent() gives the state, isTrackSupported() seeks, seekTo()
 * changes the definition, getVideoWidth() gives the definition, setLooping() stops, setSize()
 * plays an index of the list, setMute() plays the next, release() the previous, start()
 * toggles, isModeSupported()/isDefinitionSupported() seek back/forward, isPlaying() tells
 * whether an advert plays).
 */
public class PlayerManager implements PlayerControl, PlayItemChangeListener {
    private static final String TAG = "PlayerManager";
    /**
     * Created lazily by getManager and never replaced.
     */
    private static PlayerManager instance;

    VideoPlayer2 player;
    VideoPlayer2 adPlayer;
    AdPlayer adsPlayer;
    AdsTimer adsTimer;
    AdvertStateCallback adCallback;
    PlayInfo playInfo;
    /**
     * getAdState, updatePlayerState and trackPlayFlow switch on this field, so it must hold the
     * new state before they are called.
     */
    int state = VideoPlayer2.STATE_IDLE;
    /**
     * A definition bit flag. toDefinition maps 2, 4 and 8, and any other value counts as FLUENCY.
     */
    int definitionIndex = PlayerSettings.preferDefinition;
    boolean oadStarted;
    VideoSource currentItem;
    BuildListener buildListener;
    SizeChangeListener sizeChangeListener = PlayerEventDispatcher.getInstance();
    final PowerManager.WakeLock screenLock;
    final Handler handler = new PlayerEventHandler(this);
    final ProgressHandler progressHandler = new ProgressHandler(this);
    PlayMode adPlayMode = PlayMode.NORMAL;
    Bundle adPlayParams;
    boolean needRefresh;
    /**
     * Resume position in ms. stopCurrent and seekTo save it and refresh uses it once. startPlay
     * zeroes it unless keepPosition is set or the reason is 5, and setLooping with reset zeroes it
     * too.
     */
    int lastPosition;
    /**
     * While true, refresh returns at once.
     */
    boolean resolving;
    private PlayMode playMode = PlayMode.NORMAL;
    private PlayerDataSource dataSource;
    /**
     * refresh sets this when starting from a nonzero position, so a resumed play is not moved to
     * the header end. It is also set after the one skip.
     */
    private boolean headerSkipped;
    /**
     * The statistics item for the current play address. When it is null, trackPlayFlow records
     * nothing.
     */
    private com.valsaro.base.playflow.PlayItem flowItem;

    private PlayerManager() {
        PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        screenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        // Not reference counted, so one release undoes any number of acquires.
        screenLock.setReferenceCounted(false);
    }

    public static synchronized PlayerController2 getController() {
        return getManager();
    }

    public static synchronized PlayerManager getManager() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    // ---- state and events ----

    static int getAdState(PlayerManager m, VideoPlayer2 p) {
        // Maps the manager's state, not p's, to the codes 8912896 to 8912900. Every other state,
        // including idle, stopped and completed, gives 8912900.
        switch (m.state) {
            case VideoPlayer2.STATE_PREPARING:
                return 8912896;
            case VideoPlayer2.STATE_PREPARED:
                return 8912897;
            case VideoPlayer2.STATE_PLAYING:
                return 8912898;
            case VideoPlayer2.STATE_PAUSED:
                return 8912899;
            default:
                return 8912900;
        }
    }

    static void sendEvent(PlayerManager m, int what, int arg) {
        // Goes through notifyEvent so the tail-skip check also applies here.
        m.notifyEvent(what, arg);
    }

    static void reportCantonInfo(PlayerManager m, String info) {
        LogManager.d(TAG, "canton info:" + info);
    }

    /** Follows the player's new state: progress, header/tail skipping, completion. */
    static void updatePlayerState(PlayerManager m, VideoPlayer2 p) {
        // Statistics record the state before this method acts on it.
        m.trackPlayFlow(p);
        switch (m.state) {
            case VideoPlayer2.STATE_PLAYING:
                m.progressHandler.start();
                // Skips at most once per play. Header skipping must be on and the position must be
                // before startTime, which is in seconds and scaled to ms. For example, startTime
                // 90 at position 0 seeks to 90000 and reports 8388867 with arg 90.
                if (!m.headerSkipped && PlayerSettings.skipHeader && m.playInfo != null
                        && m.playInfo.startTime > 0 && p.getCurrentPosition() < m.playInfo.startTime * 1000) {
                    m.headerSkipped = true;
                    p.seekTo(m.playInfo.startTime * 1000);
                    m.notifyEvent(8388867, m.playInfo.startTime);
                }
                break;
            case VideoPlayer2.STATE_COMPLETED:
                m.progressHandler.stop();
                m.onComplete();
                break;
            case VideoPlayer2.STATE_PREPARING:
            // Preparing and prepared leave the progress handler as it is.
            case VideoPlayer2.STATE_PREPARED:
                break;
            default:
                m.progressHandler.stop();
                break;
        }
    }

    /** Hands the play's states to the play statistics (VV, real VV, pause, end). */
    private void trackPlayFlow(VideoPlayer2 p) {
        // Advert plays, and plays without a statistics item, are not counted.
        if (p.isAdPlayer() || flowItem == null) {
            return;
        }
        VideoPlayFlowTracker tracker = VideoPlayFlowTracker.getInstance();
        switch (state) {
            case VideoPlayer2.STATE_PREPARING:
                // Remote mode passes 1, any other mode 0.
                tracker.onVideoVV(flowItem, playMode == PlayMode.REMOTE ? 1 : 0);
                tracker.onLoad(flowItem);
                break;
            case VideoPlayer2.STATE_PLAYING:
                tracker.onVideoStart(flowItem, true);
                break;
            case VideoPlayer2.STATE_PAUSED:
                tracker.onVideoPause(flowItem, true, 0);
                break;
            case VideoPlayer2.STATE_COMPLETED:
            case VideoPlayer2.STATE_STOPPED:
            case VideoPlayer2.STATE_ERROR:
                // Completed, stopped and error all end the play. The second argument is true only
                // for stopped, and the third is 0 for error and -1 otherwise.
                tracker.onVideoStop(flowItem, state == VideoPlayer2.STATE_STOPPED, state == VideoPlayer2.STATE_ERROR ? 0 : -1);
                break;
        }
    }

    private void onComplete() {
        // 8388628 is reported before either branch. With auto-next on and a next item, the handler
        // gets 8388615 with arg1 0 and 8388629 is not sent.
        notifyEvent(8388628, 0);
        if (PlayerSettings.autoNext && dataSource != null && dataSource.hasNext()) {
            handler.obtainMessage(8388615, 0, 0).sendToTarget();
        } else {
            // after the state change in hand is handed on: the app may release the player on play over
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyEvent(8388629, 0);
                }
            });
        }
    }

    final void notifyEvent(final int what, final int arg) {
        // For 8388869, arg is the play position in ms. With tail skipping on and an endTime set,
        // reaching endTime*1000 while playing stops the player, reports 8388868 and runs
        // completion instead of passing the event on. For example, endTime 1200 ends the play at
        // any position from 1200000. The completion path sends 8388628, not 8388869, so this does
        // not recurse.
        if (what == 8388869 && player != null && PlayerSettings.skipTail && playInfo != null && playInfo.endTime > 0
                && arg >= playInfo.endTime * 1000 && state == VideoPlayer2.STATE_PLAYING) {
            player.stop();
            dispatch(8388868, arg);
            state = VideoPlayer2.STATE_COMPLETED;
            updatePlayerState(this, player);
            return;
        }
        dispatch(what, arg);
    }

    private void dispatch(final int what, final int arg) {
        // On the main thread the dispatcher is called at once; from any other thread the call is
        // posted to the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PlayerEventDispatcher.getInstance().onNotify(what, arg);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PlayerEventDispatcher.getInstance().onNotify(what, arg);
                }
            });
        }
    }

    private void notifyError(int what, int extra) {
        // Unlike events, errors reach the dispatcher on the calling thread.
        PlayerEventDispatcher.getInstance().onError(what, extra);
    }

    /** Asks the play list: 0 load the current item again, 1 next, 2 previous, 3 an index (data "index"). */
    final void notifyState(int what, PlayerManager m, Bundle data) {
        // Without a data source every request is ignored.
        if (dataSource == null) {
            return;
        }
        switch (what) {
            case 0:
                dataSource.playCurrent(true);
                break;
            case 1:
                dataSource.playNearby(true, data != null && data.getBoolean("is_auto"));
                break;
            case 2:
                dataSource.playNearby(false, false);
                break;
            case 3:
                // Missing data plays index 0.
                dataSource.playAt(data == null ? 0 : data.getInt("index"));
                break;
        }
    }

    /** A new play is starting; reason 1 remote, 3 user, 5 after the advert. */
    final void startPlay(boolean keepPosition, boolean stopPlayer, int reason) {
        LogManager.d(TAG, "startPlay keep:" + keepPosition + " stop:" + stopPlayer + " reason:" + reason);
        // stopCurrent saves the position first. With keepPosition false that saved value is zeroed
        // again unless the reason is 5.
        if (stopPlayer) {
            stopCurrent();
        }
        if (!keepPosition && reason != 5) {
            lastPosition = 0;
        }
    }

    final boolean isExpired() {
        // True when there is no info or it has no sources.
        return playInfo == null || playInfo.isSourcesEmpty();
    }

    final boolean isRemoteMode() {
        return playMode == PlayMode.REMOTE;
    }

    final Definition toDefinition(int index) {
        // For example, 1 and 3 both give FLUENCY.
        switch (index) {
            case 2:
                return Definition.HIGH;
            case 4:
                return Definition.SUPER;
            case 8:
                return Definition.ORIGINAL;
            default:
                return Definition.FLUENCY;
        }
    }

    /** Plays the current play address with the chosen definition. */
    final void refresh() {
        if (resolving) {
            return;
        }
        // Missing or empty sources report 8454146. No session for the definition reports 8454145.
        if (isExpired()) {
            notifyError(8454146, 0);
            return;
        }
        PlayerSession session = playInfo.sources.getPlayableResult(toDefinition(definitionIndex));
        if (session == null) {
            notifyError(8454145, 0);
            return;
        }
        if (player != null) {
            // Detaching first keeps the old player's stop from reaching this manager.
            player.setStateListener(null);
            player.stop();
        }
        player = session.createPlayer();
        // The advert queries read the same player object through this field.
        adPlayer = player;
        player.setStateListener(new StateChangeAdapter(this));
        player.setSeekListener(new SeekCompleteAdapter(this));
        player.setVideoSizeListener(new VideoSizeAdapter(this));
        player.setViewReadyListener(new ViewBuildAdapter(this));
        player.setCantonInfoListener(new CantonInfoAdapter(this));
        player.setErrorListener(new VideoPlayer2.ErrorListener() {
            @Override
            public boolean onError(VideoPlayer2 p, int what, int extra) {
                progressHandler.stop();
                // -1004 in either code reports 8454146, and anything else reports 8454144. what is
                // passed as the extra.
                notifyError(what == -1004 || extra == -1004 ? 8454146 : 8454144, what);
                return true;
            }
        });
        // From here the session's own definition is the current one.
        definitionIndex = session.info.definition.getBitFlag();
        flowItem = currentItem == null ? null : new com.valsaro.base.playflow.PlayItem(currentItem, session.info.uri);
        // A saved lastPosition wins over playInfo.position and is used only once. For example,
        // lastPosition 30000 starts the play at 30000 with headerSkipped true, so the header is
        // not skipped.
        int position = lastPosition > 0 ? lastPosition : playInfo.position;
        lastPosition = 0;
        headerSkipped = position > 0;
        try {
            player.play(session.info.uri, position, playMode, false, null);
        } catch (Exception e) {
            LogManager.e(TAG, "play failed", e);
            notifyError(8454145, 0);
        }
    }

    final void stopCurrent() {
        progressHandler.stop();
        if (player != null) {
            // Saved before stopping so the next refresh can resume from it.
            lastPosition = player.getCurrentPosition();
            player.stop();
        }
    }

    final void seekInternal(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    // ---- adverts ----

    /** Asks for a front advert; with none, the video plays (message 8388630). */
    final void prepareAds() {
        oadStarted = false;
        boolean requested = false;
        try {
            // One AdPlayer is reused until releaseAdPlayer drops it.
            if (adsPlayer == null) {
                adsPlayer = new AdPlayer(this);
                adsPlayer.init();
            }
            // The advert gets a container only when the build listener is a ViewGroup.
            ViewGroup container = buildListener instanceof ViewGroup ? (ViewGroup) buildListener : null;
            requested = adsPlayer.requestAds(container);
        } catch (Exception e) {
            LogManager.e(TAG, "advert request failed", e);
        }
        // A thrown exception or a false result both fall through to playing the video.
        if (!requested) {
            handler.sendEmptyMessage(8388630);
        }
    }

    final void releaseAdPlayer() {
        if (adsTimer != null) {
            adsTimer.stop();
            adsTimer = null;
        }
        adsPlayer = null;
    }

    final boolean isAdPlaying() {
        return adsPlayer != null && adsPlayer.playing();
    }

    final void updateAdProgress(int step) {
        if (adCallback != null && player != null) {
            // Converts ms to whole seconds by integer division, so 15999 ms gives 15. step is not
            // used.
            adCallback.onAdProgressUpdate(player.getCurrentPosition() / 1000, player.getDuration() / 1000);
        }
    }

    final void checkAdState() {
        if (player != null && player.isAdPlayer() && state == VideoPlayer2.STATE_COMPLETED && adsPlayer != null) {
            adsPlayer.onComplete();
        }
    }

    final int getAdDuration() {
        return player != null && player.isAdPlayer() ? player.getDuration() : 0;
    }

    final int getAdPosition() {
        return player != null && player.isAdPlayer() ? player.getCurrentPosition() : 0;
    }

    final void onOadFinished() {
        handler.sendEmptyMessage(8388627);
    }

    public void onAdvertClicked() {
        if (adsPlayer != null) {
            adsPlayer.notifyAdClicked();
        }
    }

    final void installSohuTv() {
        ServerAdsUtils.installApk(new File(ServerAdsLoader.apkDownloadDir, "sohu_video.apk"));
    }

    final void downloadSohuTv() {
        LogManager.d(TAG, "companion app download is not offered here");
    }

    // ---- PlayItemChangeListener (the play list) ----

    @Override
    public void onItemChanged(PlayItem item, int changeIndex) {
        LogManager.d(TAG, "item changed:" + (item == null ? null : item.id));
        // Clears needRefresh; nothing else happens on an item change.
        needRefresh = false;
    }

    @Override
    public void onDataReady(PlayInfo info) {
        playInfo = info;
        // Each new item starts again from the preferred definition. The advert request comes
        // before any playback.
        definitionIndex = PlayerSettings.preferDefinition;
        currentItem = new VideoSource(dataSource == null ? null : dataSource.getCurrentItem(), info);
        prepareAds();
    }

    // ---- PlayerController2 / PlayerControl, as ValsaRoPlayer calls them ----

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /** The current definition (1, 2, 4, 8). */
    @Override
    public int getVideoWidth() {
        // Goes through toDefinition, so an index outside 2, 4 and 8 reports FLUENCY's flag.
        return toDefinition(definitionIndex).getBitFlag();
    }

    /** The current speed: the system player gives none. */
    @Override
    public int getVideoHeight() {
        return 0;
    }

    /** The player state (8912896..8912900). */
    @Override
    public int getBufferPercent() {
        return getAdState(this, player);
    }

    /** Play or pause. */
    @Override
    public void start() {
        // Toggles through the swapped names: resume() pauses and pause() plays.
        if (player != null && player.isPlaying()) {
            resume();
        } else {
            pause();
        }
    }

    /** Play: resumes a paused player, or loads and plays the current item. */
    @Override
    public void pause() {
        // If the data source's ready info is the info held, it is played again with refresh.
        // Otherwise the held info is dropped and the list is asked to load the current item again.
        if (player != null && player.canResume()) {
            player.resume();
        } else if (dataSource != null) {
            if (dataSource.getReadyInfo() != null && playInfo == dataSource.getReadyInfo()) {
                refresh();
            } else {
                stopCurrent();
                playInfo = null;
                dataSource.playCurrent(true);
            }
        }
    }

    /** Pause. */
    @Override
    public void resume() {
        if (player != null) {
            player.pause();
        }
    }

    /** Change to one of the available definitions, going on from the current position. */
    @Override
    public void seekTo(int definition) {
        // Ignored when the definition is the current one or is not available. Without playInfo the
        // list is empty, so every change is ignored.
        if (definition == definitionIndex || !getAvailableDefinitions().contains(definition)) {
            return;
        }
        definitionIndex = definition;
        if (player != null && !isExpired()) {
            // Saving the position lets the new definition resume there. 8388871 then reports the
            // new definition.
            lastPosition = player.getCurrentPosition();
            refresh();
            notifyEvent(8388871, definition);
        }
    }

    /** Whether an advert plays. */
    @Override
    public boolean isPlaying() {
        return isAdPlaying();
    }

    @Override
    public void setVolume(Float leftVolume, Float rightVolume) {
    }

    /** Stop the current video (the player reports it stopped); reset drops its play address (a new data source follows). */
    @Override
    public void setLooping(boolean looping, boolean reset) {
        // Saves the position, detaches and drops the player, and sets idle directly, so
        // updatePlayerState and the statistics are not run for this stop.
        stopCurrent();
        if (player != null) {
            player.setStateListener(null);
            player = null;
            adPlayer = null;
        }
        if (reset) {
            playInfo = null;
            currentItem = null;
            lastPosition = 0;
        }
        state = VideoPlayer2.STATE_IDLE;
    }

    @Override
    public void setBuildListener(BuildListener buildListener) {
        this.buildListener = buildListener;
    }

    /** Play the item at index of the list. */
    @Override
    public void setSize(int listType, int index) {
        // The index goes in arg1 and listType in arg2.
        handler.obtainMessage(8388617, index, listType).sendToTarget();
    }

    /** Play the next item. */
    @Override
    public void setMute(boolean mute) {
        // mute is ignored. arg1 is 1 here, where the auto-next path in onComplete sends 0.
        handler.obtainMessage(8388615, 1, 0).sendToTarget();
    }

    /** The decode type: the system player decodes in hardware. */
    @Override
    public int getCurrentSpeed() {
        return 0;
    }

    /** Play the previous item. */
    @Override
    public void release() {
        handler.sendEmptyMessage(8388616);
    }

    /** Seek to msec. */
    @Override
    public boolean isTrackSupported(int msec) {
        // Refused with no player or while an advert plays. The seek is posted, so true means only
        // that it was scheduled.
        if (player == null || isAdPlaying()) {
            return false;
        }
        handler.post(new SeekRunnable(this, msec));
        return true;
    }

    /** Seek forward by millis. */
    @Override
    public boolean isDefinitionSupported(int millis) {
        // The target is not clamped to the duration here.
        return isTrackSupported(getCurrentPosition() + millis);
    }

    /** Seek back by millis. */
    @Override
    public boolean isModeSupported(int millis) {
        // Clamped at 0. For example, position 5000 minus 10000 seeks to 0.
        return isTrackSupported(Math.max(0, getCurrentPosition() - millis));
    }

    @Override
    public VideoProgressUpdate getProgressUpdate() {
        return adsPlayer == null ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : adsPlayer.getProgress();
    }

    @Override
    public List<Integer> getAvailableDefinitions() {
        // A new list on each call; it is empty without playInfo or sources.
        List<Integer> list = new ArrayList<Integer>();
        if (playInfo != null && playInfo.sources != null) {
            for (Definition d : playInfo.sources.getSupportedDefinitions()) {
                list.add(d.getBitFlag());
            }
        }
        return list;
    }

    @Override
    public void setDefinition(int definition) {
        // Set without checking availability or refreshing; it takes effect on the next refresh.
        definitionIndex = definition;
    }

    @Override
    public void setAdvertListener(PlaylistController plListener) {
        // Only a PlayerDataSource is kept. Any other value sets dataSource to null, which cuts
        // notifyState and pause off from the list.
        dataSource = plListener instanceof PlayerDataSource ? (PlayerDataSource) plListener : null;
        if (dataSource != null) {
            dataSource.addChangeListener(this);
        }
    }

    @Override
    public void setPlayMode(final PlayMode playerMode) {
        playMode = playerMode;
    }

    @Override
    public void setAdvertCallback(AdvertStateCallback callback) {
        adCallback = callback;
    }

    @Override
    public void applySetting(int value) {
        definitionIndex = value;
    }

    @Override
    public void setScreenView(SohuScreenView view) {
        // The view becomes the build listener. prepareAds passes it as the advert container only
        // if it is a ViewGroup.
        buildListener = view;
    }
}
