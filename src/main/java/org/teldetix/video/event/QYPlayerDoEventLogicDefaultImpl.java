/*
 * Turns player UI events into calls on the shared VideoPlayer singleton and on the PlaybackSession
 * and PlayerConfig state, and logs a Baidu statistics event for most user actions, with a label
 * chosen by screen orientation and event source. Switching video (both doPlay variants and
 * doPlayFromH5) follows one order: cancel the album request, stop playback, clear the album
 * controller, blank the current and next episode data in playExtra, install the new album or
 * address, then replace any queued 4105 message or retry directly. Download requests are turned
 * into a _T and passed through ordered guards before code 4200 is dispatched through
 * PlaybackManager. Favorite, like and dislike start network tasks; only the favorite callback
 * updates PlayerDataCache and reports back to the player.
 */
package org.teldetix.video.event;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import hessian._A;
import hessian._B;
import hessian._R;
import hessian._T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.teldetix.video.card.ContentSourceCache;
import org.teldetix.video.card.PlayerLogic;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.external.PlaybackUtils;
import org.teldetix.video.external.PromptDialogs;
import org.teldetix.video.facede.DataFacedeHelp;
import org.teldetix.video.playback.VideoListType;
import org.teldetix.video.playback2.PlaybackDialogManager;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlayInfoManager;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.PlaySourceType;
import org.teldetix.video.playback2.TimeTracker;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback2.VideoUiStats;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.playstat.RecommendActionTracker;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.common.PhoneDownloadStatus;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.model.PlayerToFavorParams;
import org.velreren.android.corejar.model.PlayerToUserParams;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceHandleQidan;
import org.velreren.android.corejar.thread.impl.IfaceVoteTask;
import org.velreren.android.corejar.utils.ADConstants;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.coreplayer.NativePlayer;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

/**
 * UI 回调事件的默认处理实现
 */
public class QYPlayerDoEventLogicDefaultImpl extends AbsQYPlayerUIEventListener {
	/**
	 * Set once by the constructor; used for orientation checks, network status, resource strings
	 * in favorite toasts, the back key, and as an argument to download dispatch and login params.
	 */
	Activity mActivity = null;

	public QYPlayerDoEventLogicDefaultImpl(Activity context) {
		mActivity = context;
	}

	@Override
	public void doAdsDeliver(ADConstants.DeliverObj obj) {
        // The event is dropped silently when the player has no ads controller or obj is null.
        if (VideoPlayer.getInstance().adsController != null && obj != null) {
        	VideoPlayer.getInstance().adsController.deliverAd(obj.mType, obj.mDeliverType, obj.adUrl, obj.ad_id, obj.failureCode,obj.adType);
		}
	}

	@Override
	public void seekTo(int position) {
		VideoPlayer.getInstance().seekTo(position);
	}

	@Override
	public void doChangeCodeRate(_R as) {
		VideoPlayer.getInstance().switchRate(as);
	}
	
	@Override
	public void doChangeVideoSize(int screenSize){
		// Modes 0 to 3 are passed through unchanged and each logs a landscape event naming that
		// size; any other value falls back to mode 1 with no statistics event, e.g. 5 gives
		// setVideoSizeMode(1) and nothing logged.
		switch (screenSize) {
		case 0:
			VideoPlayer.getInstance().setVideoSizeMode(0);
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_setting_full_screen")));
			break;
		case 1:
			VideoPlayer.getInstance().setVideoSizeMode(1);
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_setting_100_percent")));
			break;
		case 2:
			VideoPlayer.getInstance().setVideoSizeMode(2);
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_setting_75_percent")));
			break;
		case 3:
			VideoPlayer.getInstance().setVideoSizeMode(3);
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_setting_50_percent")));
			break;
		default:
			VideoPlayer.getInstance().setVideoSizeMode(1);
			break;
		}
	}
	
	@Override
	public boolean doChangeCodeRate(int codeRate) {
		boolean ret = false;
		// When no rate object matches codeRate the player is not touched and false is returned;
		// otherwise the result of switchRate is returned.
		_R as = DataFacedeHelp.getCodeRateByValue(codeRate);
		if (as != null) {
			ret = VideoPlayer.getInstance().switchRate(as);
		}
		return ret;
	}

	/**
	 * 隐藏暂停广告
	 */
	@Override
	public void doHidePauseAd() {
		VideoPlayer.getInstance().hidePauseAd();
	}

	/**
	 * 从 H5 页面地址开始播放
	 */
	@Override
	public void doPlayFromH5(String outer_h5_url){
		// Same reset sequence as doPlay, but the new album object carries only outer_h5_url and no
		// id, and the 4105 message always has arg1 4284 and arg2 0.
		VideoPlayer.getInstance().cancelAlbumRequest();
		VideoPlayer.getInstance().stopPlayback(1);
		VideoPlayer.getInstance().clearAlbumController();
		// Current and next episode, next detail and next address are cleared so nothing from the
		// previous video is left in playExtra beside the new album object.
		VideoPlayer.getInstance().playExtra.setT(null);
		VideoPlayer.getInstance().playExtra.setNextT(null);
		VideoPlayer.getInstance().playExtra.setNextD(null);
		VideoPlayer.getInstance().playExtra.setNextPlayAddr(null);
		_A ai = new _A();
		ai.outer_h5_url = outer_h5_url;
		VideoPlayer.getInstance().playExtra.setA(ai);
		// Removing queued 4105 messages first leaves at most one pending, so a second tap before
		// the handler runs replaces the first request instead of playing twice.
		VideoPlayer.getInstance().handler.removeMessages(4105);
		VideoPlayer.getInstance().handler.obtainMessage(4105, 4284, 0)
		.sendToTarget();
	}
    
	/**
	 * 切换播放指定的专辑/剧集
	 */
	@Override
	public void doPlay(String albumid,String tvId,String load_img,int targetMode,Object...objs){
		// Validation runs before anything is cancelled or stopped, so a rejected request leaves
		// the current playback untouched.
		if(checkPlayDataIsOk(albumid, tvId, targetMode) == false)
			return ;
		VideoPlayer.getInstance().cancelAlbumRequest();
		// mark becomes arg1 and linkIndex arg2 of the 4105 message; only the episode branch asks
		// for a temporary _T holding the requested tvId.
		int mark = 0;
		int linkIndex = 0;
		boolean isNeedCreateTempAlbumVideo = false;
		// Mode 38 records the around-video source and uses its index in PlayerLogic as the session
		// max count; in portrait a Boolean true in objs[0] picks the special-video label instead
		// of the around-video one.
		if(targetMode==38){
			PlaybackSession.getInstance().setSourceKind(PlaySourceType.ARROUNDVIDEO);
			int index = PlayerLogic.getInstance().findAroundVideoIndex(albumid, tvId);
			PlaybackSession.getInstance().setMaxCount(index);
			if(PlayerUtils.isLandscape(mActivity)){
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_episode_related")));
			}else{
				if(objs!=null && objs.length>0 && objs[0] instanceof Boolean && (Boolean)objs[0]){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_special_video")));
				}else{
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_arround_video")));
				}
			}
			mark = 4280;
		}else if(targetMode==14){
			PlaybackSession.getInstance().setSourceKind(PlaySourceType.GUESSYOULIKE);
			int index = PlayerLogic.getInstance().findGuessIndex(albumid, tvId);
			PlaybackSession.getInstance().setMaxCount(index);
			if(ContentSourceCache.getInstance().isOnlineContent()){
				mark = 4281;
			}else if(ContentSourceCache.getInstance().isLocalContent()){
				mark = 4283;
			}
			linkIndex=RecommendActionTracker.getInstance().indexOf(albumid);
			if((QYVideoLib.checkIsBigCore() || QYVideoLib.checkIsSimplifiedBigCore()) && VideoPlayer.getInstance().getAlbumController()!=null){
				VideoPlayer.getInstance().getAlbumController().setRequestType(7);
			}
			if(PlayerUtils.isLandscape(mActivity)){
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_guesslike_video")));
			}else{
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_guesslike_video")));
			}
		}else if(targetMode==0x27){
			PlaybackSession.getInstance().setSourceKind(PlaySourceType.UNKOWN);
			PlaybackSession.getInstance().setMaxCount(0);
			if(objs!=null && objs.length>0 && objs[0] instanceof Integer)
			RecommendActionTracker.getInstance().setRank((Integer)objs[0]);
			mark = 4282;
		}else{
			PlaybackSession.getInstance().setSourceKind(PlaySourceType.EPISODE);
			int index = PlayerLogic.getInstance().findEpisodeIndex(albumid, tvId);
			PlaybackSession.getInstance().setMaxCount(index);
			isNeedCreateTempAlbumVideo = true;
			mark = 4284;
			if(PlayerUtils.isLandscape(mActivity)){
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_episode_series")));
			}else{
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_episode_series")));
			}
		}
		// Playback stops only after the session source kind and max count have been updated for
		// the new video.
		VideoPlayer.getInstance().stopPlayback(1);
		VideoPlayer.getInstance().clearAlbumController();
		// When playExtra is null the method logs and returns here, after stopping playback and
		// changing session state, without sending any play message.
		if(VideoPlayer.getInstance().playExtra == null ){
			AppLog.print("qiyippsplay", "播放数据异常"," eObj is null !!");
			return;
		}
        VideoPlayer.getInstance().playExtra.setT(null);
		VideoPlayer.getInstance().playExtra.setNextT(null);
		VideoPlayer.getInstance().playExtra.setNextD(null);
		VideoPlayer.getInstance().playExtra.setNextPlayAddr(null);
		if(isNeedCreateTempAlbumVideo){
			_T tai = new _T();
			tai._id = tvId;
			tai.albumid = albumid;
			VideoPlayer.getInstance().playExtra.setT(tai);
		}
		_A aai = new _A();
		aai._id = albumid;
		// The load image is set only when non-empty, so an empty load_img leaves the field at its
		// _A default.
		if(!StringUtils.isEmpty(load_img)){
			aai.load_img = load_img;
		}
		VideoPlayer.getInstance().playExtra.setA(aai);
		VideoPlayer.getInstance().handler.removeMessages(4105);
		VideoPlayer.getInstance().handler.obtainMessage(4105, mark, linkIndex)
		   .sendToTarget();
	}

	/**
	 * An empty albumid is rejected with no toast. Offline, local data must exist: with a real tvId
	 * (non-empty and not "0") that episode must be fully downloaded, otherwise any download of the
	 * album is enough; if not, a toast is shown and false returned. Then modes 38, 14 and the
	 * episode default reject only when the session is already in that mode's source kind and
	 * isSameVideo holds; mode 0x27 always passes. Example: in episode mode playing A/T1, tapping
	 * A/T1 toasts and returns false, while A/T2 returns true.
	 */
	private boolean checkPlayDataIsOk(String albumid,String tvId,int targetMode) {
		boolean returnValue = false;
		if(!TextUtils.isEmpty(albumid)){
			NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(mActivity);
			if(NetworkStatus.OFF == networkStatus){
				 boolean isLocalPlayData = true; 
				 if(!StringUtils.isEmpty(tvId) && !tvId.equals("0")){
					 isLocalPlayData = PlayerDataCache.getInstance().isDownloadFinished(albumid,tvId);
				 }else{
					 isLocalPlayData = PlayerDataCache.getInstance().hasDownload(albumid);
				 }
				 if(isLocalPlayData==false){
						PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("dialog_network_play_off"));
						return returnValue;
				 }
			}
			if(targetMode == 38){
				if(PlaybackSession.getInstance().getSourceKind()!= PlaySourceType.ARROUNDVIDEO){
					returnValue = true;
				}else{
					if(isSameVideo(albumid, tvId)){
						PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("recommend_self_toast_str"));
						returnValue = false;
					}else{
						returnValue = true;
					}
				}
			}else if(targetMode == 14){
				if(PlaybackSession.getInstance().getSourceKind()!= PlaySourceType.GUESSYOULIKE){
					returnValue = true;
				}else{
					if(isSameVideo(albumid, tvId)){
						PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("recommend_self_toast_str"));
						returnValue = false;
					}else{
						returnValue = true;
					}
				}
			}else if(targetMode == 0x27){
				returnValue = true;
			}else{
				if(PlaybackSession.getInstance().getSourceKind()!= PlaySourceType.EPISODE){
					returnValue = true;
				}else{
					if(isSameVideo(albumid, tvId)){
						PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("recommend_self_toast_str"));
						returnValue = false;
					}else{
						returnValue = true;
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Compares against the album and episode ids in playExtra, each "" when absent. A matching
	 * album counts as the same video when tvId is empty, "0", or equal to the current episode id;
	 * e.g. request A/"0" while A/T5 plays gives true. albumid is non-empty here because the caller
	 * checks it first.
	 */
	private boolean isSameVideo(String albumid,String tvId){
		boolean isSame = false;
		PlayExtraObject eObj = VideoPlayer.getInstance().playExtra;
		String currentAlbumId = "";
		String currentTVId = "";
		if(eObj!=null && eObj.getA() !=null){
			currentAlbumId = eObj.getA()._id;
		}
		if(eObj!=null && eObj.getT() !=null){
			currentTVId = eObj.getT()._id;
		}
		if(albumid.equals(currentAlbumId)){
			if(TextUtils.isEmpty(tvId) ||  tvId.equals("0")||tvId.equals(currentTVId)){
				isSame = true;
			}
		}
		return isSame;
	}
	/**
	 * <p>
	 * 检查网络发生变更时的处理<br/>
	 * </p>
	 */
	@Override
	public void onNetStatusChange() {
		VideoPlayer.getInstance().onNetworkChanged();
	}

	/**
	 * <p>
	 * 外部调用接口暂停或重新开始视频文件的播放<br/>
	 * </p>
	 */
	@Override
	public void doTogglePauseOrPlay(int source) {
		// Sources 0 and 2 send code 1 and source 1 sends code 15, each passing the current seeking
		// flag and true; any other source sends no request and logs no event.
		if(0==source || 2 == source){
			VideoPlayer.getInstance().requestPauseOrPlay(PlaybackSession.getInstance().getSeeking(), 1, true);
		}else if(1 == source){
			VideoPlayer.getInstance().requestPauseOrPlay(PlaybackSession.getInstance().getSeeking(), 15, true);
		}
		// The flag is read again after the request, so the label (play or pause) follows the
		// session state as it stands once requestPauseOrPlay returns.
		if(PlaybackSession.getInstance().getSeeking()){
			//继续播放
			if(PlayerUtils.isLandscape(mActivity)){
				if(source==0){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_play")));
				}else if(1 == source){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_ad_play")));
				}else if(2 == source){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("landscape_double_click")));
				}
			}else{
				if(source==0){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_play")));
				}else if(1 == source){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_ad_play")));
				}else if (2 == source ){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_double_click")));
				}
			}
		}else{
			//暂停
			if(PlayerUtils.isLandscape(mActivity)){
				if(source==0){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_pause")));
				}else if(1 == source){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_ad_pause")));
				}else if (2 == source ){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("landscape_double_click")));
				}
			}else{
				if(source==0){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_pause")));
				}else if(1 == source){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_ad_pause")));
				}else if (2 == source ){
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_double_click")));
				}
			}
		}
	}

	@Override
	public void doPauseOrPlay(boolean pauseOrPlay,int source,boolean adManual){
		VideoPlayer.getInstance().requestPauseOrPlay(pauseOrPlay, source, adManual);
	}
	
	/**
	 * <p>
	 * 停止播放视频<br/>
	 * </p>
	 */
	@Override
	public void doStopPlayer() {
		VideoPlayer.getInstance().stopPlayback(8);
	}
	
	@Override
	public void doCloseWebviewAd() {
		VideoPlayer.getInstance().hideWebviewAd();
	}
	
	@Override
	public void doReleaseVideo() {
		// Unlike doStopPlayer, the pending album request is cancelled before playback stops, and a
		// different stop code (10) is used.
		VideoPlayer.getInstance().cancelAlbumRequest();
		VideoPlayer.getInstance().stopPlayback(10);
	}
	
	/**
	 * <p>
	 * 退出播放界面<br/>
	 * </p>
	 */
	@Override
	public void doBackEvent(int direction) {
		// Direction 0 hands the Activity to onKeyBack and every other value uses the no-argument
		// form; direction 1 logs a vertical event, 2 or 3 a landscape event, and 0 or any other
		// value logs nothing.
		if(direction==0){
			VideoPlayer.getInstance().onKeyBack(mActivity);
		}else{
			VideoPlayer.getInstance().onKeyBack();
		}
		if(1 == direction){
		    BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_app_back")));
		}else if(2 == direction || 3 ==direction){
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_app_back")));
		}
	}

	@Override
	public boolean checkIsWebviewShowing(){
		// Reports whether VideoUiStats marks its panel as shown.
		return VideoUiStats.getInstance().getPanelShown();
	}
	
	/**
	 * <p>
	 * 开始拖动进度条<br/>
	 * </p>
	 */
	@Override
	public void doSeekStartEvent(){
		// Clears any queued 4263 message while the user drags; doSeekFinishEvent normally posts it
		// again when the drag ends.
		VideoPlayer.getInstance().handler.removeMessages(4263);
	}
	
	
	/**
	 * <p>
	 * 拖动进度条完成<br/>
	 * </p>
	 */
	@Override
	public void doSeekFinishEvent(int source,int p){
	    // Without a video view nothing happens, including no statistics. p is resolved to an ad
	    // position: for 1 or 3 with elapsed above 0 and timeout at least elapsed, non-big-core
	    // builds drop 4263 and complete, while big-core builds call onTrySeeCompletion and return
	    // early only when the session is complete. Otherwise positions 1 or 2 on the first seek
	    // resume playback, and 4263 is posted. Example: position 3, elapsed 120, timeout 120 takes
	    // the completion path; elapsed 0 does not.
	    if(VideoPlayer.getInstance().getVideoView() != null){
	    	TimeTracker.getInstance().setEndTime(System.currentTimeMillis());
			int resolveAdPosition = PlaybackUtils.resolveAdPosition(p);
			if ((1 == resolveAdPosition || 3 == resolveAdPosition)
					&& PlaybackSession.getInstance().getElapsed() > 0
					&& PlaybackSession.getInstance().getTimeout() >= PlaybackSession.getInstance().getElapsed()) {
				if (!QYVideoLib.checkIsBigCore() && !QYVideoLib.checkIsSimplifiedBigCore()) {
					VideoPlayer.getInstance().handler.removeMessages(4263);
					VideoPlayer.getInstance().onCompletion();
				} else if (PlaybackSession.getInstance().getComplete()) {
					VideoPlayer.getInstance().onTrySeeCompletion();
					return;
				}
			}else{
				if((1==resolveAdPosition||2 == resolveAdPosition)&&PlaybackSession.getInstance().getSeekCount()==1){
					VideoPlayer.getInstance().requestPauseOrPlay(false, 1, false);
				}
				VideoPlayer.getInstance().handler.sendEmptyMessage(4263);
			}
			if(1 == source){
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_player_seekbar_drag")));
			}else if(2 == source){
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_player_seekbar_drag")));
			}
	    }
	}

	/**
	 * <p>
	 * 手机摇一摇事件<br/>
	 * </p>
	 */
	@Override
	public void doSharkEvent() {
		VideoPlayer.getInstance().onShake();
	}

	/**
	 * <p>
	 * 触摸控制区界面,控制区是否显示<br/>
	 * </p>
	 */
	@Override
	public void onPlayControllerViewShowOrHide(boolean visible) {
		VideoPlayer.getInstance().onControllerViewShowOrHide(visible);
	}
	
	/**
	 * <p>
	 * 查看续播视频<br/>
	 * </p>
	 */
	@Override
	public void doPlayNextVideo() {
		// Ratio is reset to 1, and on big-core builds the native player is told to ignore its
		// completion callback before onCompletion is called directly here.
		PlayerConfig.getInstance().setRatio(1);
    	if((QYVideoLib.checkIsBigCore() || QYVideoLib.checkIsSimplifiedBigCore())  && NativePlayer.getInstants() != null){
    		NativePlayer.getInstants().setNeedIgnoreCompletionCallback(true);
    	}
    	VideoPlayer.getInstance().onCompletion();
    	BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_next_episode")));
	}
	/**
	 * <p>
	 * 网络反应时，点击断点续播后的事件<br/>
	 * </p>
	 */
	@Override
	public void doNetStatusTipContinuePlay(){
		// Bitrate value 1 restarts online play through PlayControlLogic, 2 retries the player, and
		// any other value retries the album request.
		if(1==PlaybackSession.getInstance().getBitrate()){
			PlayControlLogic.getInstance().startOnlinePlay(VideoPlayer.getInstance().getAppContext(),VideoPlayer.getInstance().getHandler());
		}else if(2==PlaybackSession.getInstance().getBitrate()){
			VideoPlayer.getInstance().retryPlay();
		}else{
			VideoPlayer.getInstance().retryRequestAlbum();
		}
	}

	@Override
	public void doPlay(String playAddr) {
		// An empty address is ignored. Unlike the album doPlay, the album object in playExtra is
		// kept, the address is set directly and retryPlay runs at once instead of posting 4105;
		// the paused flag is set before stopping.
		if(!TextUtils.isEmpty(playAddr)){
			PlayerConfig.getInstance().setPaused(true);
			VideoPlayer.getInstance().stopPlayback(1);
			VideoPlayer.getInstance().clearAlbumController();
			VideoPlayer.getInstance().playExtra.setT(null);
			VideoPlayer.getInstance().playExtra.setNextT(null);
			VideoPlayer.getInstance().playExtra.setNextD(null);
			VideoPlayer.getInstance().playExtra.setNextPlayAddr(null);
			VideoPlayer.getInstance().playExtra.setPlayAddr(playAddr);
			VideoPlayer.getInstance().retryPlay();
		}
	}

	@Override
	public void doChangeToMiniPlay() {
	}

	@Override
	public void doBuyVip(Object... objs) {
		// BuyData is taken from objs[0] only when StringUtils.isEmptyArray(objs, 1) reports the
		// array as non-empty; the cast is unchecked. The payload order is fee code, album id, then
		// buyData.
		BuyData buyData = null;
		if(!StringUtils.isEmptyArray(objs, 1)){
			buyData = (BuyData)objs[0];
		}
		
		PlaybackManager.getInstance().dispatch(4273, VideoPlayer.getInstance().playExtra, null,
				new Object[]{VideoPlayer.getInstance().playExtra.getFc(),VideoPlayer.getInstance().playExtra.getA()._id, buyData});
	}

	/**
	 * Asks the host to sign the user in (code 4293, as the login on resume does).
	 */
	@Override
	public void doLogin() {
		PlayerToUserParams params = new PlayerToUserParams(PlayerToUserParams.ACTION.dologinOnPlay);
		params.setActivity(mActivity);
		PlaybackManager.getInstance().dispatch(4293, VideoPlayer.getInstance().playExtra, null, new Object[]{params});
	}

	@Override
	public void doBuyVideo(Object... objs) {
		// Live content uses code 4275 and everything else 4274; the payload matches doBuyVip.
		int action_code = 4274;
		if(VideoPlayer.getInstance().playExtra.getIsLiving()){
			action_code = 4275;
		}
		BuyData buyData = null;
		if(!StringUtils.isEmptyArray(objs, 1)){
			buyData = (BuyData)objs[0];
		}
		PlaybackManager.getInstance().dispatch(action_code, VideoPlayer.getInstance().playExtra, null, 
				new Object[]{VideoPlayer.getInstance().playExtra.getFc(),VideoPlayer.getInstance().playExtra.getA()._id, buyData});
	}
	
	@Override
	public boolean doDownloadCurrentPlayVideo(int currentRate, Handler handler) {
		boolean isDispatchDlActionTask = false;
		// Requires playExtra and a current episode, otherwise returns false; download permission
		// is the album's _dl equal to 1, written onto the episode before it goes through the
		// private download path with list type UNKNOWN.
		if(VideoPlayer.getInstance().playExtra!=null && VideoPlayer.getInstance().playExtra.getT()!=null){
			//这里还需要判断是否能下载
			boolean canDownload = VideoPlayer.getInstance().playExtra.getA()._dl==1?true:false;
			VideoPlayer.getInstance().playExtra.getT().canDownload = canDownload;
			isDispatchDlActionTask = doVideoDownload(VideoPlayer.getInstance().playExtra.getT(), currentRate, VideoListType.UNKNOWN, handler);
		}
		return isDispatchDlActionTask;
	}

	@Override
	public boolean doVideoDownload(_B albumVideo, int su, VideoListType vlt, Handler handler){
		boolean canDownload = false;
		// Only cards with a non-empty other map are handled. Image precedence is v2_img, then
		// _img, then the card image; canDownload needs _dl exactly "1"; _cid defaults to -1; a
		// non-empty _tvct other than "1" sets area "y". click_event fills a missing album id and a
		// missing or "0" tv id, e.g. tv_id "0" with click tv_id "123" gives _id "123".
		if(albumVideo!=null && albumVideo.other!=null && !albumVideo.other.isEmpty()){
			_T ai = new _T();
			ai.albumid = albumVideo.other.get("album_id");
			ai._n = albumVideo.other.get("_t");
			ai.subtitle = albumVideo.other.get("subtitle");
			ai._id = albumVideo.other.get("tv_id");
			if(!TextUtils.isEmpty(albumVideo.other.get("v2_img"))){
				ai._img = albumVideo.other.get("v2_img");
			}else if(!TextUtils.isEmpty(albumVideo.other.get("_img"))){
				ai._img = albumVideo.other.get("_img");
			}else{
				ai._img = albumVideo.img;
			}
			ai._od = albumVideo.order;
			ai.canDownload = "1".equals(albumVideo.other.get("_dl"));
			ai.year = albumVideo.other.get("year");
			ai._cid = StringUtils.getInt(albumVideo.other.get("_cid"), -1);
			String _tvct = albumVideo.other.get("_tvct");
			if(!TextUtils.isEmpty(_tvct) && !_tvct.equals("1")){
				ai.area = "y";
			}
			if(albumVideo.click_event!=null){
				if(StringUtils.isEmpty(ai.albumid)){
					ai.albumid = albumVideo.click_event.data.album_id;
				}
				if(StringUtils.isEmpty(ai._id) || "0".equals(ai._id)){
					ai._id = albumVideo.click_event.data.tv_id;
				}
			}
			canDownload = doVideoDownload(ai, su, vlt, handler);
		}
		return canDownload;
	}


	/**
	 * Returns true only when the 4200 task is dispatched. Rejected at once when both ids are
	 * missing; otherwise each missing id is copied from the other, e.g. album "" and tv "77" gives
	 * album "77", and album "55" with tv "0" gives tv "55". The download rate is stored before the
	 * remaining checks, so it stays set even when a later check rejects.
	 */
	private boolean doVideoDownload(_T videoInfo, int su, VideoListType vlt, Handler handler){
		boolean isDispatchDlActionTask = false;
		AppLog.print("下载对象", videoInfo);
		if(StringUtils.isEmpty(videoInfo.albumid) && (StringUtils.isEmpty(videoInfo._id) || "0".equals(videoInfo._id))){
			return isDispatchDlActionTask;
		}
		PlayInfoManager.getInstance().setCurrentDownloadRate(su);
		if(StringUtils.isEmpty(videoInfo.albumid) && !StringUtils.isEmpty(videoInfo._id)){
			videoInfo.albumid = videoInfo._id;
		}
		if(!StringUtils.isEmpty(videoInfo.albumid) && (StringUtils.isEmpty(videoInfo._id) || "0".equals(videoInfo._id))){
			videoInfo._id = videoInfo.albumid;
		}
		// No download is started while PlayerConfig reports the prepared flag; a toast explains
		// it.
		if(PlayerConfig.getInstance().getPrepared()){
			PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("string.play_logining"));
			return isDispatchDlActionTask;
		}
		//创建下载任务,先判断播放网络状态
		if(PlaybackDialogManager.getInstance().isNetworkOffAndPrompt((Context)mActivity)){
			return isDispatchDlActionTask;
		}
		NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(mActivity);
		// On 2G or 3G the download proceeds only when the allow setting reads "1".
		if(NetworkStatus.MOBILE_2G == networkStatus || NetworkStatus.MOBILE_3G == networkStatus){
			boolean noPrompt = "1".equals(PrefsStore.getSettingAllow(mActivity,""));
			if(!noPrompt){
				PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("phone_download_notification_mobile_net_content2"));
				return isDispatchDlActionTask;
			}
		}
		if(!videoInfo.canDownload){
			PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("phone_download_refuse_msg"));
			return isDispatchDlActionTask;
		}
		if(PlayerConfig.getInstance().getPrepared()){
			PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("string.play_logining"));
			return isDispatchDlActionTask;
		}
		// playExtra is required because it supplies the download rate and is the dispatch target.
		PlayExtraObject obj = VideoPlayer.getInstance().playExtra;
		if(obj == null ) return isDispatchDlActionTask;
		//判断SD卡可用空间
		if(!QYVideoLib.isLocalOfflineDownloadDir){
			long availableUsableSpace = StorageCheckor.getAvailableSDCard2MemorySize();
			if(availableUsableSpace<=0){
				handler.obtainMessage(4200, 4182, -1, PhoneDownloadStatus.PHONE_DOWNLOAD_SCARD_SPACE_NO).sendToTarget();
				return false;
			}
		}else{
			if(!StorageCheckor.checkSdcard(QYVideoLib.s_globalContext, true)){
				handler.obtainMessage(4200, 4182, -1, PhoneDownloadStatus.PHONE_DOWNLOAD_ERROR_NOSDCARD).sendToTarget();
				return false;
			}
			if(!StorageCheckor.checkSdcard(QYVideoLib.s_globalContext, false)){
				handler.obtainMessage(4200, 4182, -1, PhoneDownloadStatus.PHONE_DOWNLOAD_SCARD_SPACE_NO).sendToTarget();
				return false;
			}
		}
		// Here an offline status counts like wifi; any other non-wifi network, not just 2G or 3G,
		// needs the allow setting "1".
		NetworkStatus networkType=NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext);    
		boolean isWifi=networkType==NetworkStatus.OFF||networkType==NetworkStatus.WIFI;
	    boolean mobileNetDownload =  "1".equals(PrefsStore.getSettingAllow(QYVideoLib.s_globalContext,""));
	    if(!isWifi && !mobileNetDownload ){
    		PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("phone_download_notification_mobile_net_content2"));
    		return isDispatchDlActionTask;
    	}
	    
	    // The stored day and daily count are read before dispatch and are only written back after
	    // a task is dispatched.
	    String lastDate = PrefsStore.getCurrentDay(QYVideoLib.s_globalContext, "");
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	    int count = PrefsStore.getDailyDownloadCount(QYVideoLib.s_globalContext,0);
	    AppLog.log("billsong", "downloadCount=" + PlayerDataCache.downloadCount);
 	    // 判断是否达到最大下载任务数
	    if (PlayerDataCache.downloadCount >= PlayerDataCache.maxDownloadCount) {
	    	
	        PlayerToDownloadParams downloadParams = new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.getUnFinishedCount);
	        Object downloadSize = PlaybackManager.getInstance().dispatch(4287, null, null, new Object[] { downloadParams });
	        int downLoadCount =0;
	        if(downloadSize instanceof Integer){
	        	downLoadCount = (Integer)downloadSize;
	        }
	        AppLog.log("billsong", "downloadSize = " + downLoadCount);
	        if (downLoadCount >= PlayerDataCache.maxDownloadCount) {
                PromptDialogs.toast2(QYVideoLib.s_globalContext, QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("phone_download_limit_maxtask"),
                        PlayerDataCache.maxDownloadCount));
	        	return isDispatchDlActionTask;
	        }

	    }
	    // A video already downloaded is not dispatched again and gets a toast instead; otherwise
	    // the task is dispatched with the video, Activity, album id and rate, and the static task
	    // counter is raised by one.
	    if(!VideoPlayer.getInstance().isDownloaded(videoInfo.albumid, videoInfo._id)){
	    	PlaybackManager.getInstance().dispatch(4200, obj, handler,
                    new Object[]{videoInfo, mActivity, videoInfo.albumid, obj.currentDownloadRate});
		    isDispatchDlActionTask = true;
		    PlayerDataCache.downloadCount++;
		    AppLog.log("billsong", "添加downloadCount=" + PlayerDataCache.downloadCount);
		    // The daily counter is keyed by a yyyy-MM-dd string. The stored date defaults to "",
		    // so the first download ever takes the new-day branch. A new day writes 1 to the prefs
		    // and to the user info. On the same day a stored count of 4 becomes 5 in both.
		    if(!lastDate.equals(sdf.format(new Date()))){
		    	PrefsStore.setCurrentDay(QYVideoLib.s_globalContext,sdf.format(new Date()));
		    	QYVideoLib.getUserInfo().setCurrentDayDownloadCount(1);
		    	PrefsStore.setDailyDownloadCount(QYVideoLib.s_globalContext,1);
		    }else {
		    	count = count+1;
		    	PrefsStore.setDailyDownloadCount(QYVideoLib.s_globalContext,count);
		    	QYVideoLib.getUserInfo().setCurrentDayDownloadCount(count);
		    }
		    // The label joins the offline text with the rate's resource string; downloads from a
		    // SURROUND list log a second, related event.
		    if(PlayerUtils.isLandscape(mActivity)){
		    	BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_offline"))+QYVideoLib.s_globalContext.getString(PlayerUtils.rateToResource(obj.currentDownloadRate)));
		    	if(VideoListType.SURROUND == vlt)
		    		BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_offline_related")));
		    }else{
		    	BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_offline"))+QYVideoLib.s_globalContext.getString(PlayerUtils.rateToResource(obj.currentDownloadRate)));
		    	if(VideoListType.SURROUND == vlt)
		    		BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_offline_related")));
		    }
	    }else{
	    	PromptDialogs.toastResId(QYVideoLib.s_globalContext,PlayErrorMessages.getResId("phone_download_limit_already_finish"));
	    }
	    return isDispatchDlActionTask;
	}

	/**
	 * <p>
	 * 收藏/取消收藏视频<br/>
	 * </p>
	 */
	@Override
	public boolean doFavoritesCurrentVideo() {
		
		// Always returns false; the outcome reaches the player only through onFavoritesSuccess in
		// the callback. Offline, a toast is shown and no request is made.
		if(NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext) == NetworkStatus.OFF){
			String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("dialog_network_off"));
			PromptDialogs.toast2(mActivity,toastTip);
			return false;
		}
		String albumId = "";
		if(VideoPlayer.getInstance().playExtra!=null && VideoPlayer.getInstance().playExtra.getA() !=null){
			albumId = VideoPlayer.getInstance().playExtra.getA()._id;
		}
		String tvId = "";
		if(VideoPlayer.getInstance().playExtra!=null && VideoPlayer.getInstance().playExtra.getT()!=null){
			tvId = VideoPlayer.getInstance().playExtra.getT()._id;
		}
		
		// An empty album id only shows an error toast; when the sync manager refuses the request
		// name, nothing happens and no toast is shown.
		if(TextUtils.isEmpty(albumId) ){
			String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("qidan_toast_network_error_ex"));
			PromptDialogs.toast2(mActivity,toastTip);
		}else{
			/* 请求网络 */
			if (QYVideoLib.mSyncRequestManager.isCanRequest("mIfaceHandleQidan")) {
				final IfaceHandleQidan request = new IfaceHandleQidan();
				String API = "mIfaceHandleQidan";
				// Operator 1 adds; when the cache already holds a favorite for this album and
				// episode (tv id "0" when empty), it becomes 2 and sends the subType@subkey key
				// the removal needs.
				int operatorType = 1; // 1是收藏，2是取消
				final QidanInfor favorInfo = PlayerDataCache.getInstance().getFavor(StringUtils.toStr(albumId, ""),StringUtils.toStr(tvId,"0"));
				
				StringBuffer buff = new StringBuffer();
				if(favorInfo !=null){
					operatorType = 2;
					// 取消的时候需要给上key
					buff.append(favorInfo.subType).append("@").append(favorInfo.subkey);
				}
				request.todo(QYVideoLib.s_globalContext, API,new IDataTask.AbsOnAnyTimeCallBack() {
					@Override
					public void onPostExecuteCallBack(Object... objs) {
						// An empty result, a null first element or an unparsable response each end
						// with the same network-error toast.
						if (StringUtils.isEmptyArray(objs) || objs[0] == null) {
							String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("qidan_toast_network_error_ex"));
							PromptDialogs.toast2(mActivity,toastTip);
							return;
						}
						final QidanInfor.BackData backData = (QidanInfor.BackData) request.paras(QYVideoLib.s_globalContext,objs[0]);

						// 是数据为空，就返回吧
						if (backData == null) {
							// 收藏错误，请稍后重试
							String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("qidan_toast_network_error_ex"));
							PromptDialogs.toast2(mActivity,toastTip);
						} else {
							// 成功，更新本地列表
							if (backData.code.equals("A00000")) {
								
								if(backData.operator==1){
									// 更新Favorite表
									if (!StringUtils.isEmptyList(backData.list)) {
										//将新数据写入缓存
										 PlayerToFavorParams favorParams = new PlayerToFavorParams(PlayerToFavorParams.ACTION.CACHE_FAVOR_DATA);
								         favorParams.setFavorData((String)objs[0]);
								         PlaybackManager.getInstance().dispatch(4292, null, null, new Object[] { favorParams });
										PlayerDataCache.getInstance().setFavors(backData.list);
									}
								}else{
									if(favorInfo!=null)
										PlayerDataCache.getInstance().removeFavors(StringUtils.toStr(favorInfo.albumId, ""),"");
								}
								if(PlayerUtils.isLandscape(mActivity)){
									if(backData.operator==1){
										BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_collect_success")));
									}else{
										BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("land_uncollect_success")));
									}
								}else{
									if(backData.operator==1){
										BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_collect_success")));
									}else{
										BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_uncollect_success")));
									}
								}

							} else if (backData.code.equals("A00201")) {
								// 已经添加收藏
								if (!StringUtils.isEmptyList(backData.list)) {
									// 将新数据写入缓存
									PlayerToFavorParams favorParams = new PlayerToFavorParams(
											PlayerToFavorParams.ACTION.CACHE_FAVOR_DATA);
									favorParams.setFavorData((String) objs[0]);
									PlaybackManager.getInstance().dispatch(4292, null, null,
											new Object[] { favorParams });
									PlayerDataCache.getInstance().setFavors(backData.list);
								}
							} else if (backData.code.equals("A01011")) {
								UserInfo userInfo = QYVideoLib.getUserInfo();
								if (userInfo == null || !(userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN)) {
									
									String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("qidan_toast_login"));
									PromptDialogs.toast2(mActivity,toastTip);
							
								} else {
									// 超过最大数
									String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("qidan_toast_login_max"));
									PromptDialogs.toast2(mActivity,toastTip);
								}
								return;
							}
						
							// 收藏成功时，需确认本地缓存中已有该收藏
							if(backData.operator==1){
								
								String id = "";
								if(VideoPlayer.getInstance().playExtra!=null && VideoPlayer.getInstance().playExtra.getA()!=null){
									id = VideoPlayer.getInstance().playExtra.getA()._id;
								}
								
								if(PlayerDataCache.getInstance().isFavor(id,"")){
									//成功返回结果
					                VideoPlayer.getInstance().onFavoritesSuccess(backData.operator == 1 ? true : false);
								}else{
									String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("qidan_toast_network_error_ex"));
									PromptDialogs.toast2(mActivity,toastTip);
								}
							}else{
								//成功返回结果
				                VideoPlayer.getInstance().onFavoritesSuccess(backData.operator == 1 ? true : false);
							}
							
						}
					}

					@Override
					public void onNetWorkException(Object... objs) {
						// 网络异常
						String toastTip = mActivity.getResources().getString(PlayErrorMessages.getResId("qidan_toast_network_error_ex"));
						PromptDialogs.toast2(mActivity,toastTip);
					}
				}, QYVideoLib.getUserInfo() != null
						&& QYVideoLib.getUserInfo().getUserStatus() == UserInfo.USER_STATUS.LOGIN
						&& QYVideoLib.getUserInfo().getLoginResponse() != null
						&& !StringUtils.isEmpty(QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry)
						? QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry : "",
						operatorType,albumId, tvId,buff.toString());

			}
		}
		return false;
	}

	/**
	 * <p>
	 * 点赞<br/>
	 * </p>
     */
	@Override
	public boolean doLikeCurrentVideo() {
		// Always returns false. Requires an album with a non-empty id and a global context; with a
		// login response a P00003 cookie carrying the user id is added. Sends "topTv" with "1",
		// the episode id or "", and the album id; the callbacks do nothing, and the statistics
		// event is logged right after the request starts, whatever its outcome.
		if(VideoPlayer.getInstance().playExtra == null || VideoPlayer.getInstance().playExtra.getA()== null)
		  return false;
		_A ai = VideoPlayer.getInstance().playExtra.getA();
		_T ti = VideoPlayer.getInstance().playExtra.getT();
		if(ai == null || StringUtils.isEmpty(ai._id) || QYVideoLib.s_globalContext == null) return false;
		IfaceVoteTask model = new IfaceVoteTask();
		if(QYVideoLib.getUserInfo()!=null && QYVideoLib.getUserInfo().getLoginResponse() !=null){
			//登录的情况加一个P00003
			Hashtable<String, String> header = new Hashtable<String, String>();
			header.put("Cookie", "P00003="+QYVideoLib.getUserInfo().getLoginResponse().getUserId());
			model.setRequestHeader(header);
		}
		model.todo(QYVideoLib.s_globalContext, "topTv", new IDataTask.AbsOnAnyTimeCallBack(){

			@Override
			public void onPostExecuteCallBack(Object... objs) {
			}

			@Override
			public void onNetWorkException(Object... objs) {
			}

		}, "1",
		(ti==null||StringUtils.isEmpty(ti._id))?"":ti._id,
	    	(StringUtils.isEmpty(ai._id))?"":ai._id);
		BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_comment_top")));
		return false;
	}

	/**
	 * <p>
	 * 踩<br/>
	 * </p>
     */
	@Override
	public boolean doDislikeCurrentVideo() {
		// Always returns false. Mirrors doLikeCurrentVideo with "downTv" and "-1", but does not
		// check the album id or global context first, so an empty album id is sent as "".
		if(VideoPlayer.getInstance().playExtra == null || VideoPlayer.getInstance().playExtra.getA()== null)
		  return false;
		_A ai = VideoPlayer.getInstance().playExtra.getA();
		_T ti = VideoPlayer.getInstance().playExtra.getT();
		
		IfaceVoteTask model = new IfaceVoteTask();
		if(QYVideoLib.getUserInfo()!=null && QYVideoLib.getUserInfo().getLoginResponse() !=null){
			//登录的情况加一个P00003
			Hashtable<String, String> header = new Hashtable<String, String>();
			header.put("Cookie", "P00003="+QYVideoLib.getUserInfo().getLoginResponse().getUserId());
			model.setRequestHeader(header);
		}
		model.todo(QYVideoLib.s_globalContext, "downTv", new IDataTask.AbsOnAnyTimeCallBack(){

			@Override
			public void onPostExecuteCallBack(Object... objs) {
			}

			@Override
			public void onNetWorkException(Object... objs) {
			}
			
		}, "-1",
		(ti==null||StringUtils.isEmpty(ti._id))?"":ti._id,
	    	(StringUtils.isEmpty(ai._id))?"":ai._id);
		BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResId("vertical_comment_down")));
		return false;
	}
}
