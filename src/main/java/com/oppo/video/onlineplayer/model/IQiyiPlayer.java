/*
 * Adapts the OnlinePlayer interface onto the QY player library. Commands such as play, pause,
 * seek, code-rate change and release go through a QYPlayerDoEventLogicSimpleImpl bound to the
 * activity. State queries and lifecycle events go to the shared QYPlayerFacade and QYDataFacede
 * singletons. An IQiyiPlayerObserver, registered as the facade's listener, holds the advert flag.
 * newInstance returns an unconfigured player, init must run before any other call, and release
 * ends the facade lifecycle started in init.
 */
package com.oppo.video.onlineplayer.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.OnlinePlayUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.event.QYPlayerDoEventLogicSimpleImpl;
import org.teldetix.video.facede.QYCodeRatePojoFacede;
import org.teldetix.video.facede.QYDataFacede;
import org.teldetix.video.facede.QYPlayerFacade;
import org.teldetix.video.ui.QIYIVideoView;

/**
 * @description Iqiyi player 
 */
public class IQiyiPlayer implements OnlinePlayer {

    private static final String TAG = IQiyiPlayer.class.getSimpleName();
    
    private QYPlayerDoEventLogicSimpleImpl mAbsQYPlayerDoEventLogic;
    private QIYIVideoView mIQiyiVideoView;
    private IQiyiPlayerObserver mIQiyiPlayerObserver;
    
    
    @Override
    public OnlinePlayer newInstance() {
        // The new player has no view, observer or event logic until init is called on it.
        return new IQiyiPlayer();
    }
    
    @Override
    public void init(Context context, View videoView) {
        
        // The context must be an Activity and videoView a QIYIVideoView; otherwise either cast
        // throws ClassCastException.
        final Activity activity = (Activity)context;
        mIQiyiPlayerObserver = new IQiyiPlayerObserver();
        mIQiyiVideoView = (QIYIVideoView)videoView;
        
        // Starts the facade lifecycle that release later ends with onLifeCycleDesotry; the view
        // and the listener are then attached to that same shared facade.
        QYPlayerFacade.getInstance().onLifeCycleCreate(activity);
        QYPlayerFacade.getInstance().setQYVideoview(mIQiyiVideoView, null);
        QYPlayerFacade.getInstance().setVideoPlayerListener(mIQiyiPlayerObserver);
        
        mAbsQYPlayerDoEventLogic = new QYPlayerDoEventLogicSimpleImpl(activity);
    }  

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void start() {
        // The first argument picks the direction: false here resumes, while pause passes true;
        // both calls use the same remaining arguments.
        mAbsQYPlayerDoEventLogic.doPauseOrPlay(false, 1, true);
    }

    @Override
    public void pause() {
        mAbsQYPlayerDoEventLogic.doPauseOrPlay(true, 1, true);
    }
    
    /**
     * stop and setPlayEnable have empty bodies here, so calling them has no effect on playback.
     */
    @Override
    public void stop() {
        
    }

    @Override
    public void release() {
        MyLog.d(TAG, "release ------");
        
        mAbsQYPlayerDoEventLogic.doReleaseVideo();
        QYPlayerFacade.getInstance().onLifeCycleDesotry();
    }

    @Override
    public void seekTo(int msecond) {
        mAbsQYPlayerDoEventLogic.seekTo(msecond);
    }

    @Override
    public void doPlay(String albumId, String tvId, int startPosition, int unitedDefinition) {
        MyLog.d(TAG, "doPlay, aid =" + albumId + "/ vid=" + tvId + "/ startPosition=" + startPosition);
        //Set the start position
        QYPlayerFacade.getInstance().setPlayTime(startPosition);
        // The start position is handed to the facade before doPlay starts loading;
        // unitedDefinition is not used by this implementation.
        mAbsQYPlayerDoEventLogic.doPlay(albumId, tvId);
    }

    @Override
    public boolean isPlaying() {
        return QYPlayerFacade.getInstance().isPlaying();
    }

    @Override
    public int getDuration() {
        return QYPlayerFacade.getInstance().getVideoDuration();
    }

    @Override
    public int getCurrentPosition() {
        return QYPlayerFacade.getInstance().getPlayProgress();
    }

    /**
     * Maps the iqiyi code rate to the united definition code, -1 if unknown
     */
    @Override
    public int getCurrentDefinition() {
        // Each pair of code-rate values collapses onto one united code: 1 and 128 give 1, 4 and 32
        // give 2, 2 and 8 give 3, and 16 and 64 give 4. E.g. 8 yields 3, while an unlisted value
        // or no current rate yields -1.
        int definition = -1;
        QYCodeRatePojoFacede currentFacede = QYDataFacede.getInstance().getCurrentPlayCodeRate();
        if(null != currentFacede){
            int value = currentFacede.getCodeRateValue();
            switch (value) {
            case 1:
            case 128:
                definition = 1;
                break;
            case 2:
            case 8:
                definition = 3;
                break;
            case 4:
            case 32:
                definition = 2;
                break;
            case 16:
            case 64:
                definition = 4;
                break;
            default:
                break;
            }
        }
        return definition;
    }
    
    @Override
    public boolean setVideoDefinition(int definition) {
        boolean smoothSwitch = false;

        // OnlinePlayUtils.getIQiyiRate converts the united code back to a code-rate object. When
        // it returns null nothing changes and false is returned; otherwise the result of
        // doChangeCodeRate is returned.
        QYCodeRatePojoFacede facede = OnlinePlayUtils.getIQiyiRate(definition);
        if(null != facede){
            int iQiyiDefinition = facede.getCodeRateValue();
            smoothSwitch = mAbsQYPlayerDoEventLogic.doChangeCodeRate(iQiyiDefinition);
            MyLog.d(TAG, "doChangeCodeRate, smoothSwitch =" + smoothSwitch);
        }

        return smoothSwitch;
    }

    /**
     * Does nothing for the iqiyi player
     */
    @Override
    public void setPreferDefinition(int definition) {
        
    }

    @Override
    public List<Integer> getDefinitionList() {
        List<QYCodeRatePojoFacede> list = QYDataFacede.getInstance().getCurrentPlayVideoCodeRates();
        // Stays null, not an empty list, when the library reports no code rates; the result is an
        // empty list when every reported rate is unknown.
        List<Integer> definitionList = null;
        if(null != list && !list.isEmpty()){
            definitionList = new ArrayList<Integer>();
            for(int i=0; i<=list.size()-1; i++){
                //将爱奇艺清晰度转为统一格式
                int definition = OnlinePlayUtils.getIQiyiDefinition(list.get(i));
                if(definition != -1){//如果是不认识的清晰度, 也暂时过滤掉
                    definitionList.add(definition);
                }
            }
        }
        return definitionList;
    }
    
    @Override
    public boolean isPlayingAdvert() {
        // Reads the flag kept in the observer, which setPlayingAdvert writes; the observer only
        // exists after init.
        return mIQiyiPlayerObserver.isPlayingAdvert();
    }

    @Override
    public int[] getVideoSize() {
        int width = QYPlayerFacade.getInstance().getVideoWidth();
        int height = QYPlayerFacade.getInstance().getVideoHeight();
        
        return new int[]{width, height};
    }

    @Override
    public void onConfigurationChanged(boolean isOnLandScape) {
        MyLog.d(TAG, "onConfigurationChanged, isLand =" + isOnLandScape);
        QYPlayerFacade.getInstance().onConfigurationChanged(isOnLandScape);
    }
    
   
    @Override
    public boolean isAllowDownload() {
        return QYDataFacede.getInstance().isAllowedDownload();
    }

    /**
     * The mini-mode variants reuse the full doPlay and release paths unchanged.
     */
    @Override
    public void doPlayToMini(String albumId, String tvId, int startPosition, int unitedDefinition) {
        //just use simple implement
        doPlay(albumId, tvId, startPosition, unitedDefinition);
    }
    
    @Override
    public void doPlayFromMini(String albumId, String tvId, int startPosition, int unitedDefinition) {
        //just use simple implement
        doPlay(albumId, tvId, startPosition, unitedDefinition);
    }
    
    @Override
    public void releaseForMini() {
        //just use simple implement
        release();
    }
    
    @Override
    public void doSeekStart() {
        mAbsQYPlayerDoEventLogic.doSeekStartEvent();
    }

    @Override
    public void doSeekStop(int progress) {
        MyLog.d(TAG, "doSeekFinishEvent, progress=" + progress);
        // Pairs with doSeekStart, which sends the start event; progress is passed unchanged to the
        // finish event.
        mAbsQYPlayerDoEventLogic.doSeekFinishEvent(progress);
    }
    
    @Override
    public void onLifeCyclePause() {
        QYPlayerFacade.getInstance().onLifeCyclePause();
    }
    
    @Override
    public void onLifeCycleResume() {
        QYPlayerFacade.getInstance().onLifeCycleResume();
    }
    
    @Override
    public boolean isMidAdPagePresent() {
        return mAbsQYPlayerDoEventLogic.checkIsWebviewShowing();
    }
    
    @Override
    public void closeMidAdPage() {
        mAbsQYPlayerDoEventLogic.doCloseWebviewAd();
    }
    
    @Override
    public void setPlayEnable(boolean enable){
        
    }
    
    @Override
    public void setPlayingAdvert(boolean isPlayingAdvert){
        // Overwrites the observer's flag, which isPlayingAdvert then returns.
        mIQiyiPlayerObserver.setPlayingAdvert(isPlayingAdvert);
    }
}
