/*
 * Connects an ad SDK's loader and manager to the media player owned by PlayerManager. init creates
 * the loader, requestAds sends the current item's ad params and starts a request timeout, and
 * onAdsManagerLoaded stops that timeout and hands this object to the manager as its video player.
 * The manager then drives loadAd, playAd, pauseAd, resumeAd and stopAd on playerManager.player and
 * reports lifecycle through onAdEvent. Completion, errors and timeouts end in
 * releaseAndPostMessage, which tears everything down and posts a code to playerManager.handler;
 * the timeout timer lives in playerManager.adsTimer, shared with AdsTimer and
 * AdPlayerTimeoutCallback.
 */
package com.valsaro.base.adplayer;

import android.view.ViewGroup;

import com.sohu.tv.news.ads.sdk.SdkFactory;
import com.sohu.tv.news.ads.sdk.exception.SdkException;
import com.sohu.tv.news.ads.sdk.iterface.IAdErrorEventListener;
import com.sohu.tv.news.ads.sdk.iterface.IAdEvent;
import com.sohu.tv.news.ads.sdk.iterface.IAdEventListener;
import com.sohu.tv.news.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.tv.news.ads.sdk.iterface.IAdsLoadedListener;
import com.sohu.tv.news.ads.sdk.iterface.ILoadedEvent;
import com.sohu.tv.news.ads.sdk.iterface.ILoader;
import com.sohu.tv.news.ads.sdk.iterface.IManager;
import com.sohu.tv.news.ads.sdk.iterface.IVideoAdPlayer;
import com.sohu.tv.news.ads.sdk.iterface.IVideoAdPlayerCallback;
import com.sohu.tv.news.ads.sdk.model.RequestComponent;
import com.sohu.tv.news.ads.sdk.model.VideoProgressUpdate;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.config.ServerControlUtil;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdPlayer implements IAdErrorEventListener,  IAdEventListener, IAdsLoadedListener,
        IVideoAdPlayer {

    /**
     * Package-private because AdPlayerTimeoutCallback reaches playerManager.handler through it to
     * post the timeout code 8388631.
     */
    final PlayerManager playerManager;  // reference to the player manager
    private final List<IVideoAdPlayerCallback> callbacks; // list of ad callbacks
    /**
     * Only playAd and resumeAd set 1; pauseAd and stopAd set 2; init, the LOADED event and release
     * reset it to 0.
     */
    private int adState;                // 0 idle, 1 playing, 2 paused or stopped
    private String playUrl;             // current url being played
    /**
     * Kept in seconds; playAd multiplies it by 1000 before passing it to the player.
     */
    private int playPosition;           // start position of the ad, in seconds
    /**
     * Refreshed by getCurrentPos and by pauseAd; getCurrentPos returns this cached value when
     * there is no player.
     */
    private int currentPos;             // last known ad position, in seconds

    /**
     * Set only by a successful init and cleared by release; isReady and isAdReady read it.
     */
    private boolean adsLoaded; // whether the ads loader was created
    /**
     * Returned by needPlayAd2 once its other checks pass; pauseAd and release set it back to true.
     */
    private boolean adEnabled; // marks whether the ad player is enabled
    private SdkFactory sdkFactory;
    /**
     * Created by init and destroyed by release; requestAds calls it directly, so init must have
     * succeeded before a request is made.
     */
    private ILoader adsLoader;
    /**
     * Supplied by onAdsManagerLoaded and used by the LOADED and STARTED events; release destroys
     * it.
     */
    private IManager adsManager;


    public AdPlayer(PlayerManager player) {
        this.playerManager = player;
        adState = 0;
        adEnabled = true;
        callbacks = new ArrayList<IVideoAdPlayerCallback>(1);
    }

    // release the ad, and push out a message to the player
    private void releaseAndPostMessage(int what) {
        // The ad player is released and all SDK state cleared before the code is posted.
        // PlayerEventHandler handles 8388627 and 8388630 by starting normal playback and then
        // refreshing or notifying state.
        LogManager.d("AdPlayer", "AdPlayer onComplete, releaseAdPlayer and playVideo ");
        playerManager.releaseAdPlayer();
        release();
        playerManager.handler.obtainMessage(what).sendToTarget();
    }

    /**
     * start the ads timer for ad timeout, creating the timer if there is none yet.
     *
     * @param timeoutMs time in miliseconds before timer fires
     */
    private void startTimeoutTimer(long timeoutMs) {
        // An existing timer is reused and timeoutMs is ignored, so after a PAUSED event the next
        // start resumes the remaining time instead of the full limit; a fresh timer is built only
        // after stopOrPauseTimeoutCheck(true) has cleared the field.
        if (playerManager.adsTimer == null) {
            playerManager.adsTimer =
                    new AdsTimer(playerManager, timeoutMs, new AdPlayerTimeoutCallback(this));
        }
        playerManager.adsTimer.start();
    }

    /**
     * stop or pause the timeout check for ads.
     * @param isOtherEvent - when true, the ads timer is stopped and removed so
     *                     that a new one is created next time; when false, the
     *                     ads timer is only paused.
     */
    private void stopOrPauseTimeoutCheck(boolean isOtherEvent) {
        if(playerManager.adsTimer == null) {
            LogManager.d("AdPlayer", "call stopAdsTimeoutCheck but mAdsTimer is null");
        }
        else if (isOtherEvent) {
            // AdsTimer.stop sets its timeout to 0, so the field is nulled here to make
            // startTimeoutTimer build a new timer with the full limit next time.
            playerManager.adsTimer.stop();
            playerManager.adsTimer = null;
        }
        else {
            playerManager.adsTimer.pause();
        }
    }

    public void init() {
        LogManager.d("AdPlayer", "onInit ..... ");
        // Registers this object as both the loaded and the error listener, so loader results
        // arrive at onAdsManagerLoaded or onAdsLoadedError; adsLoaded is set only if every step
        // succeeds.
        try {
            adState = 0;
            sdkFactory = SdkFactory.getInstance();
            adsLoader = sdkFactory.createAdsLoader(AppContext.getContext());
            adsLoader.addAdsLoadedListener(this);
            adsLoader.addAdErrorListener(this);
            adsLoader.setDeviceType(1);
            // The same server timeout is used again in requestAds for the local AdsTimer, which
            // posts 8388631 if the loader has not answered by then.
            adsLoader.setTimeOut(ServerControlUtil.getAdvertRequestTimeOut());
            adsLoaded = true;
        } catch (SdkException e) {
            adsLoaded = false;
            e.printStackTrace();
            LogManager.e("AdPlayer", e.getMessage(), e);
        }
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    /**
     *
     * get the ad params of the current play item, and request a video ad
     * for them; the result arrives through the loaded and error listeners.
     *
     * @param viewGroup - a container for the views, meant for ad networks to
     *                   attach their views to.
     * @return - boolean whether request was sent or not - false if not.
     */
    public boolean requestAds(ViewGroup viewGroup) throws SdkException {
        boolean ret = false ;
        // Returns false without starting a timer when the current item has no ad params; an
        // SdkException from the loader propagates to the caller.
        final HashMap<String, String> params = getAdParams();
        if(params != null) {
            LogManager.d("AdPlayer", "requestAdvert :: timeout : "
                      + ServerControlUtil.getAdvertRequestTimeOut() + " advert url : "
                      + getAdParams().get("adoriginal"));

            int timeOut = ServerControlUtil.getAdvertRequestTimeOut();
            LogManager.d("PlayerManager", "AdsTimer requestAdvert "
                    + "getAdvertRequestTimeOut = " + timeOut);
            // The local timer starts before the request is sent; onAdsManagerLoaded and
            // onAdsLoadedError both stop it, and if neither runs in time AdPlayerTimeoutCallback
            // posts 8388631.
            startTimeoutTimer(timeOut);
            adsLoader.requestAds(new RequestComponent(viewGroup, this), params);
            ret = true;
        }
        return ret;
    }

    @Override
    public void addCallback(IVideoAdPlayerCallback iVideoAdPlayerCallback) {
        LogManager.d("AdPlayer", "addCallback");
        // Duplicates are not filtered, so a callback added twice receives each event twice.
        callbacks.add(iVideoAdPlayerCallback);
    }


    public void release() {
        LogManager.d("AdPlayer", "release");
        // Afterwards the loader is gone and adsLoaded is false, so init must run again before
        // another requestAds.
        sdkFactory = null;
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.destory();
            adsLoader = null;
        }
        if (callbacks != null)
            callbacks.clear();
        playUrl = null;
        playPosition = 0;
        currentPos = 0;
        adState = 0;
        adEnabled = true;
        adsLoaded = false ;
        // Stops and drops the shared timer so no timeout code arrives after teardown.
        stopOrPauseTimeoutCheck(true);
    }

    public boolean needPlayAd2() {
        LogManager.d("AdPlayer", "needPlayAd()=" + hasAdParams()
                + ", isRemoteMode()=" + playerManager.isRemoteMode());
        // True only when the current item has ad params, the player is not in remote mode and
        // adEnabled is set; remote mode alone forces false.
        boolean ret = false;
        if(hasAdParams() && !playerManager.isRemoteMode()) {
            LogManager.d("AdPlayer", "needPlayAd:" + adEnabled);
            ret = adEnabled;
        }
        else {
            LogManager.d("AdPlayer", "needn't play advert or mode is remote");
            ret = false;
        }
        return ret;
    }

    public boolean isReady() {
        // Parses as (adState == 2 || adsLoaded), so a paused or stopped ad counts as ready, as
        // does a loader created by init.
        return adState == 2 || adsLoaded ? true : false;
    }

    public void onActivityResume() {
        LogManager.d("AdPlayer", "onResume .......");
        // Only a paused or stopped ad (state 2) is resumed, and only once the manager exists.
        if ((adsManager != null) && (2 == adState))
            adsManager.resume();
    }

    public void onComplete() {
        LogManager.d("AdPlayer", " completeAd : ");
        // Indexed loop that skips null entries; each remaining callback gets onEnded.
        for (int i = 0; i < callbacks.size(); i++) {
            IVideoAdPlayerCallback videoAdPlayerCallback = callbacks.get(i);
            if (null != videoAdPlayerCallback) {
                videoAdPlayerCallback.onEnded();
            }
        }
    }

    public boolean isAdReady() {
        boolean z = false;
        try {
            // True while an ad is marked playing, or when the loader exists and the shared player
            // reports playing; any exception from the player query yields false.
            if (adState == 1 || (adsLoaded && playerManager.player != null &&
                                 playerManager.player.isPlaying())) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    @Override
    public int getCurrentPos() {
        if (playerManager.player != null)
            currentPos = playerManager.player.getCurrentPosition() / 1000;
        LogManager.d("AdPlayer", "getCurrentPos :: postion : " + currentPos);
        return currentPos;
    }

    @Override
    public VideoProgressUpdate getProgress() {
        final int duration = playerManager.getAdDuration();
        VideoProgressUpdate videoProgressUpdate;
        // A duration of zero or less is reported to the SDK as VIDEO_TIME_NOT_READY instead of a
        // position.
        if (duration <= 0) {
            videoProgressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        } else {
            final int seconds = playerManager.getAdPosition();
            videoProgressUpdate = new VideoProgressUpdate(seconds, duration);
        }
        return videoProgressUpdate;
    }

    public void notifyAdClicked() {
        for (IVideoAdPlayerCallback callback : callbacks) {
            callback.adClicked();
        }
    }

    @Override
    public void loadAd(String url) {
        this.loadAd(url, 0);
    }

    @Override
    public void loadAd(String url, int pos) {
        LogManager.d("AdPlayer", " loadAd : " + url + " , pos : " + pos);
        playUrl = url;
        // Stored for playAd, which plays playUrl from playPosition seconds.
        playPosition = pos;
        playerManager.prepareAds();
    }

    @Override
    public void onAdEvent(IAdEvent iAdEvent) {
        LogManager.d("AdPlayer", "onAdEvent type : " + iAdEvent.getType());
        switch (iAdEvent.getType()){

            case LOADED:
                adState = 0;
                adsManager.start();
                break;

            case STARTED:
                // The play limit is in seconds, so a limit of 30 gives a 30000 ms timer; a paused
                // timer that still exists resumes with its remaining time instead.
                startTimeoutTimer(ServerControlUtil.getFrontAdsTimeLimit() * 1000);
                LogManager.d("AdPlayer", "startPosition=" + playPosition);
                if (playerManager.adCallback != null && adsManager != null) {
                    playerManager.adCallback.onFetchAdUrl(adsManager.getAdURL());
                    LogManager.d("AdPlayer", "onFetchAdUrl adsManager.getAdURL()="
                            + adsManager.getAdURL());
                }
                break;

            case PAUSED:
                // Pausing rather than stopping keeps the remaining play time for the next STARTED.
                stopOrPauseTimeoutCheck(false);
                break;

            case ALL_ADS_COMPLETED:
                if (playerManager.adCallback != null) {
                    playerManager.adCallback.onAdsCompleted();
                }
                // The timer is stopped before release so no 8388631 can follow 8388627.
                stopOrPauseTimeoutCheck(true);
                releaseAndPostMessage(8388627);
                break;

            case ERROR:
                LogManager.d("AdPlayer", "Player ERROR...");
                // ERROR and PLAYTIMEOUT both end with 8388630, the same code used for loader
                // errors and failed plays.
                releaseAndPostMessage(8388630);
                break;

            case PLAYTIMEOUT:
                LogManager.d("AdPlayer", "Player PLAYTIMEOUT...");
                releaseAndPostMessage(8388630);
                break;

            default:
                break;
        }
    }


    @Override
    public void onAdPlayTime(int arg0) {
        LogManager.d("AdPlayer", "onAdPlayTime arg0=" + arg0);
        if (playerManager.adCallback != null) {
            // Forwards the SDK's play time unchanged, with 1 as the second argument.
            playerManager.adCallback.onAdProgressUpdate(arg0, 1);
        }
    }



    @Override
    public void onAdsLoadedError(IAdsLoadedError iAdsLoadedError) {
        // Stopping the request timer first keeps 8388631 from being posted after this error's
        // 8388630.
        stopOrPauseTimeoutCheck(true);

        LogManager.d("AdPlayer", "onAdsLoadedError :: " + iAdsLoadedError.getErrorType());
        releaseAndPostMessage(8388630);
    }

    @Override
    public void onBufferedComplete() {
    }

    @Override
    public void onAdsManagerLoaded(ILoadedEvent iLoadedEvent) {
        // The request has answered, so its timeout is dropped; init hands this object to the
        // manager as its IVideoAdPlayer, and LOADED later starts it.
        stopOrPauseTimeoutCheck(true);

        adsManager = iLoadedEvent.getAdsManager();
        adsManager.init(this);
    }

    @Override
    public void pauseAd() {
        LogManager.d("AdPlayer", " pauseAd : mPlayer : " + playerManager.player + " , isPlaying : " + (adState == 1));
        // Acts only while an ad is playing (state 1); otherwise nothing changes.
        if (playerManager.player != null && adState == 1) {
            // If the player is already paused, the last known position is kept rather than read
            // again.
            if (!playerManager.player.isPaused()) {
                currentPos = playerManager.player.getCurrentPosition() / 1000;
            }
            // The ad player is released rather than paused; state 2 lets onActivityResume call
            // adsManager.resume later.
            playerManager.releaseAdPlayer();
            adEnabled = true;
            adState = 2;
            for (IVideoAdPlayerCallback videoAdPlayerCallback : callbacks) {
                videoAdPlayerCallback.onPause();
            }
        }
    }

    @Override
    public void playAd() {
        LogManager.d("AdPlayer", " playAd : playUrl : " + playUrl + " adCallbacks.size : " + callbacks.size());
        // Any failure here, whether an empty url, a missing player or an exception from play,
        // releases everything and posts 8388630 instead of playing.
        if(!StringUtils2.isEmpty(playUrl) && !StringUtils2.isNullString(playUrl)){
            if(playerManager.player == null){
                releaseAndPostMessage(8388630);
                LogManager.e("AdPlayer", " playAd : mPlayer is null");
            }
            else{
                try {
                    // playPosition is in seconds, so a start of 5 becomes 5000 ms.
                    playerManager.player.play(playUrl,playPosition*1000, playerManager.adPlayMode, true, playerManager.adPlayParams);
                    // The state becomes playing, and callbacks hear onPlay, only after play
                    // returns without throwing.
                    adState = 1;
                    for (IVideoAdPlayerCallback videoAdPlayerCallback : callbacks) {
                        videoAdPlayerCallback.onPlay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.e("AdPlayer", "playAd : " + e.getMessage());
                    releaseAndPostMessage(8388630);
                }
            }
        }
        else{
            releaseAndPostMessage(8388630);
        }
    }

    @Override
    public boolean playing() {

        // All three must hold, so a player showing main content while adState is not 1 does not
        // count.
        return playerManager.player != null && playerManager.player.isPlaying() && adState == 1;
    }

    @Override
    public void removeCallback(IVideoAdPlayerCallback iVideoAdPlayerCallback) {
        callbacks.remove(iVideoAdPlayerCallback);
    }

    @Override
    public void resumeAd() {
        LogManager.d("AdPlayer", " resumeAd : ");
        // When the player cannot resume, adState and the callbacks are left unchanged.
        if (playerManager.player != null
                && playerManager.player.canResume()) {
            playerManager.player.resume();
            adState = 1;
            for (IVideoAdPlayerCallback videoAdPlayerCallback : callbacks) {
                videoAdPlayerCallback.onResume();
            }
        }
    }

    @Override
    public void stopAd() {
        LogManager.d("AdPlayer", " stopAd : ");
        if (playerManager.player != null) {
            playerManager.player.stop();
            // Marked 2 like a pause, so onActivityResume and isReady treat a stopped ad the same
            // as a paused one.
            adState = 2;
        }
    }

    /**
     * return whether the current play item has ad params.
     *
     * @return - true if we have the params.
     */
    private boolean hasAdParams(){
        boolean ret = false;
        // Builds the params map again only to test it for null.
        if (null != getAdParams()) {
            ret = true;
        }
        return ret;
    }

    /**
     * return the ad params of the current play item, which we will use to make a video ad request,
     * we will return null if:
     *    1. there is no current item
     *    2. the current item has no play item
     *    3. the play item has no ad params
     *
     * @return map of ad params, or null if we don't have any
     *
     */
    private HashMap<String, String> getAdParams() {
        HashMap<String, String> adParams = null;

        if (playerManager.currentItem != null) {
            PlayItem playItem = playerManager.currentItem.getPlayItem();
            if (playItem != null)
                adParams = playItem.getOadAdvertParams();
        }
        return adParams;
    }
}
