/*
 * Dispatches numeric player and album events on the main thread to the shared playback singletons.
 * In handleMessage each message code maps to a call on VideoPlayer, the ads controller, the dialog
 * manager, the session or stats objects, or the native player. Some codes carry a payload in obj,
 * such as an error code, a JSON ad state, a bitrate or an ad data string, or a value in arg1. The
 * handler also runs a self-rescheduling one-second progress tick, and clearDelayedMessages cancels
 * that tick along with pending timed messages.
 */
package org.teldetix.video.playcontrol;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.player.nativemediaplayer.BitStream;

import org.teldetix.video.external.VideoPlayerManager;
import org.teldetix.video.playback2.PlaybackDialogManager;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.PlayerStatistics;
import org.teldetix.video.playback2.PlayState;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback2.VideoUiStats;
import org.teldetix.video.playback3.PlayControlLogic;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.PlaybackFlags;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.coreplayer.NativePlayer;

/**
 * Because it is bound to the main looper, messages sent from any thread are queued and handled
 * there in order, so each case can touch the UI and the player singletons directly.
 */
public class PlayerMessageHandler extends Handler {
	
	// 在主线程处理播放器消息
	public PlayerMessageHandler() {
		// The main looper is used whichever thread constructs the handler.
		super(Looper.getMainLooper());
	}
	
	/**
	 * Remove pending player messages
	 */
	public void clearDelayedMessages() {
		// Drops the queued local-play timeout, progress tick, ad-prepare timeout and completion
		// messages; pending messages with any other code stay queued.
		removeMessages(24584); // EVENT_WAIT_ALBUM_FOR_LOCAL_PLAY
		removeMessages(4263); // progress update
		removeMessages(4285); // MSG_PREPARE_AD_TIME_OUT
		removeMessages(4105); // EVENT_COMPLETION
	}
	
	@Override
	public void handleMessage(Message msg) {
		AppLog.debug("qiyippsplay", "ControllerHandler", "msg = " + msg);
		switch (msg.what) {
			//get album info success:call listener...
		case 24577:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_GET_ALBUM_SUCCESS");
			VideoPlayer.getInstance().onGetAlbumSuccess(msg);
			break;
			//get album failed info auth:notify failed info		 
		case 24578:
			VideoPlayer.getInstance().onGetAlbumFailure(msg);
			break;
		case 4111:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_CHANGE_RATE;");
			// The rate change event is only logged; bitrate switching itself goes through 4250 and
			// 4251.
			break;
		case 4100:
			VideoPlayer.getInstance().handleExternalAction(msg);
			break;
		case 24584:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_WAIT_ALBUM_FOR_LOCAL_PLAY");
			// When the album wait for local play times out, playback falls back to offline play.
			VideoPlayer.getInstance().playOfflineOnTimeout();
			break;
		case 4259:
			AppLog.log("qiyippsplay", "ControllerHandler", "msg = MSG_ON_ERROR " + "大播放内核error回调 错误码:" + msg.obj);
			// Concatenating with an empty string makes Integer and String payloads compare alike;
			// a null obj becomes "null" and so reaches the generic error tip.
			String errorCode = msg.obj + "";
			// These codes are swallowed with no UI.
			if ("201".equals(errorCode) || "202".equals(errorCode) || "203".equals(errorCode) || "601".equals(errorCode) || "602".equals(errorCode)
					|| "603".equals(errorCode) || "604".equals(errorCode)) {
				// 这些错误码不处理
			} else if ("4017".equals(errorCode) || "655361".equals(errorCode)) {
				// For 4017 and 655361, a network check replaces the error tip when the simplified
				// big core is in use and playback is paused.
				if (QYVideoLib.checkIsSimplifiedBigCore() && PlayerConfig.getInstance().getPaused()) {
					PlaybackDialogManager.getInstance().checkNetworkBeforePlay();
				} else {
					VideoPlayer.getInstance().onErrorTip(msg.obj + "");
				}
			} else if ("104".equals(errorCode) || "504".equals(errorCode)) {
				// 104 and 504 go to the no-permission handler; any other code shows a generic
				// error tip with the code.
				VideoPlayer.getInstance().onNoPlayPermission();
			} else {
				VideoPlayer.getInstance().onErrorTip(msg.obj + "");
			}
			
			break;
		case 4258:			
			AppLog.info("qiyippsplay", "大播放内核 广告状态 MSG_AD_SHOW");
			try {
				// obj must be a JSON string with integer ad_action and ad_type; a missing key
				// throws JSONException, which is printed and skips the rest of the case.
				String adInfo = (String) msg.obj;
				if (adInfo != null) {
					JSONObject jsonObject = new JSONObject(adInfo);
					int ad_action = jsonObject.getInt("ad_action");
					int ad_type = jsonObject.getInt("ad_type");
					
					// Example: ad_action 1 with ad_type 0 hides the pause ad, sets
					// PLAYING_PRE_ADS, marks the album step start and sets positive stats to true;
					// ad_type 2 does the same without hiding the pause ad and sets
					// PLAYING_MID_ADS. Other combinations change nothing.
					if (ad_action == 1 && ad_type == 0) {
						VideoPlayer.getInstance().hidePauseAd();
					}
					
					if (ad_action == 1 && (ad_type == 0 || ad_type == 2)) {
						// ad show
						if (ad_type == 0) {
							VideoPlayer.getInstance().changePlayerState(PlayState.PLAYING_PRE_ADS);
						} else if (ad_type == 2) {
							VideoPlayer.getInstance().changePlayerState(PlayState.PLAYING_MID_ADS);
						}
						if (VideoPlayer.getInstance().getAlbumController() != null) {
							VideoPlayer.getInstance().getAlbumController().markStepStart();
						}
						PlaybackStats.getInstance().setPositive(true);
					} else if (ad_action == 0 && (ad_type == 0 || ad_type == 2)) {
						// ad end
						if (VideoPlayer.getInstance().adsController != null) {
							VideoPlayer.getInstance().adsController.removeUI();// 此处保证幕前UI广告素材一定删除
							// Both ad status flags are cleared before returning to PLAYING; with
							// no ads controller none of this runs and the state stays on the ad
							// state.
							VideoPlayer.getInstance().adsController.setAdStauts(8801, false);
							VideoPlayer.getInstance().adsController.setAdStauts(8802, false);
							VideoPlayer.getInstance().changePlayerState(PlayState.PLAYING);
							PlaybackStats.getInstance().setPositive(false);
						}
					}					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case 4247:
			AppLog.debug("qiyippsplay","ControllerHandler","msg = MSG_MPS_END;");
			// Completion from the core is ignored once the activity or playExtra is gone, or when
			// the native player no longer exists.
			if(VideoPlayer.getInstance().getActivity() == null || VideoPlayer.getInstance().playExtra == null){
				AppLog.debug("qiyippsplay", "ControllerHandler", "msg = MSG_MPS_END; ignore,destoryed");
				return;
			}
			if(NativePlayer.getInstants() == null){
				AppLog.debug("qiyippsplay","ControllerHandler","msg = MSG_MPS_END; ignore,play destory");
				return;
			}
			// A one-shot flag: the first completion after it is set is swallowed and the flag
			// reset, so the next completion goes through.
			if(NativePlayer.getInstants().isNeedIgnoreCompletionCallback()){
				AppLog.debug("qiyippsplay","ControllerHandler","msg = MSG_MPS_END; ignore auto continue play");
				NativePlayer.getInstants().setNeedIgnoreCompletionCallback(false);
				return;
			}
			// onCompletion runs before the state becomes ONCOMPLETE.
			VideoPlayer.getInstance().onCompletion();
			VideoPlayer.getInstance().changePlayerState(PlayState.ONCOMPLETE);
			break;		
		case 4242:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = MSG_MPS_PREPARING");
			VideoPlayer.getInstance().setVideoSizeMode(VideoUiStats.getInstance().getUiMode());
			PlaybackFlags.getInstance().setPending(false);
			break;
		case 4243:	
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = MSG_MPS_PREPARED");
			// A prepared callback that arrives after a stop is dropped, so onPrepared is not
			// called for the stopped session.
			if (PlayControlLogic.getInstance().isHaveStop()) {
				AppLog.debug("qiyippsplay", "ControllerHandler","msg = MSG_MPS_PREPARED player has stoped , ingore !!");
				return;
			}
			VideoPlayer.getInstance().onPrepared();
			break;
		case 4246:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = MSG_MPS_COMPLETE");
			// Cancels the progress tick and any duplicate complete messages before marking
			// completion.
			removeMessages(4263);
			removeMessages(4246);
			VideoPlayer.getInstance().changePlayerState(PlayState.ONCOMPLETE);
			// When the playback flag is enabled, it is switched off, silent is set and the player
			// is stopped; exceptions from stopPlayer are printed and otherwise ignored.
			if (PlaybackFlags.getInstance().isEnabled()) {
				PlaybackFlags.getInstance().setEnabled(false);
				PlaybackFlags.getInstance().setSilent(true);
				try {
					VideoPlayer.getInstance().stopPlayer(false);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 4250:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = MSG_ON_BITSTREAM_CHANGING");
			// obj must be an Integer bitrate value, which is mapped to a BitStream for the
			// changing callback.
			int nRate = (Integer) msg.obj;
			VideoPlayer.getInstance().onCodeRateChanging(BitStream.getObjectByValue(nRate));
			break;			
		case 4251:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = MSG_ON_BITSTREAM_CHANGED");
			VideoPlayer.getInstance().onCodeRateChangeSuccess();
			break;
		case 4245:
			AppLog.debug("qiyippsplay", "ControllerHandler", "大播放内核 正片状态 MSG_MPS_PLAYING_MOVIE");
			// If an ad was showing, the preparing flag and the loading view are cleared as the
			// main content starts.
			if(VideoUiStats.getInstance().getAdShowing()){
				PlaybackSession.getInstance().setPreparing(false);
				VideoPlayer.getInstance().hideLoading();
			}
			VideoPlayer.getInstance().changePlayerState(PlayState.PLAYING);
			VideoPlayer.getInstance().hidePauseAd();
			PlayerStatistics.getInstance().onPlayStart();
			VideoPlayer.getInstance().setVideoSizeMode(VideoUiStats.getInstance().getUiMode());
			break;
		case 4263:
			// Removing and then re-posting keeps exactly one tick pending, so repeated sends never
			// stack; ticks repeat every 1000 ms until 4263 is removed, as clearDelayedMessages and
			// both completion cases do.
			removeMessages(4263);
			sendEmptyMessageDelayed(4263, 1000);
			VideoPlayer.getInstance().onProgressUpdate();
			break;
		case 4220:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_BAIDU_SDK_GET_GPSDATA;");
			VideoPlayer.getInstance().updateChannel(msg);
			break;
		case 4108:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_SEEKTO;");
			// arg1 holds the seek position.
			VideoPlayer.getInstance().seekTo(msg.arg1);
			break;	
		case 4285:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = MSG_PREPARE_AD_TIME_OUT;");
			VideoPlayer.getInstance().prepareAd(false);
			break;
		case 4106:
			// 4106 sets the prepare-command flag before forwarding; 4107 clears it and reports
			// buffering at 100.
			PlaybackSession.getInstance().setPrepareCommand(true);
			VideoPlayer.getInstance().handleExternalAction(msg);
			break;
		case 4107:
			PlaybackSession.getInstance().setPrepareCommand(false);
			VideoPlayer.getInstance().onBufferingUpdate(100);
			break;
		case 4105:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_COMPLETION;");
			// Ticks and queued duplicates are cancelled before the activity check, so they stop
			// even when the completion is ignored.
			removeMessages(4263);
			removeMessages(4105);
			if (null == VideoPlayer.getInstance().getActivity()) {
				AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_COMPLETION; ignore");
				return;
			}			
			// ts源不播放后贴广告
			if (PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS && PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE && PlaybackStats.getInstance().getPositive() && 4266 == msg.arg1) { 
				AppLog.debug("qiyippsplay", "ControllerHandler", "msg = EVENT_COMPLETION; autoPreparePlayAd");
				VideoPlayer.getInstance().prepareAd(false);
				return;
			} else {
				VideoPlayer.getInstance().handleExternalAction(msg);
			}			
			break;	
		case 4260:
			// This and the ad data callbacks below pass obj as a string and are dropped when no
			// ads controller exists.
			if (VideoPlayer.getInstance().adsController != null) {
				VideoPlayer.getInstance().adsController.onPauseAdFetched((String) msg.obj);
			}
			break;
		case 4265:
			if (VideoPlayer.getInstance().adsController != null) {
				VideoPlayer.getInstance().adsController.onNextAdFetched((String) msg.obj);
			}
			break;
		case 4254:
			if (VideoPlayer.getInstance().adsController != null) {
				VideoPlayer.getInstance().adsController.onCuePointFetched((String) msg.obj);
			}
			break;
		case 4253:
			if (VideoPlayer.getInstance().adsController != null) {
				VideoPlayer.getInstance().adsController.onCuePointTimeListFetched((String) msg.obj);
			}
			break;
			// mraid广告资源回调
		case 4264:
			if (VideoPlayer.getInstance().adsController != null) {
				VideoPlayer.getInstance().adsController.onMraidAdFetched((String) msg.obj);
			}
			break;	
		case 4252:
			// The message's Bundle carries the hardware render area.
			VideoPlayerManager.getInstance().setHWVideoRenderArea(msg.getData());
			break;
		case 4248:
			// 4248 and 4249 switch the waiting state on and off.
			VideoPlayer.getInstance().onWaiting(true);
			break;
		case 4249:
			VideoPlayer.getInstance().onWaiting(false);
			break;
		case 4272:
			VideoPlayer.getInstance().unlockWaitAd();
			break;
		case 4291:
			VideoPlayer.getInstance().onConcurrentTip(msg.obj +"");
			break;
		case 24583:
			VideoPlayer.getInstance().onNoCopyright(msg);
			break;
		case 24580:
			PlaybackDialogManager.getInstance().showRealAddrDialog(msg);
			break;
		case 4255:
			// Mutes the native player only when the ad-silence preference is set; 4256 unmutes
			// whenever a native player exists.
			if(PrefsStore.isAdsSilenced(QYVideoLib.s_globalContext, false) && NativePlayer.getInstants() != null && NativePlayer.getInstants().getNative_player_() != null)
			{
				NativePlayer.getInstants().getNative_player_().SetMute(true);
			}
			break;
		case 4256:
			if(NativePlayer.getInstants() != null && NativePlayer.getInstants().getNative_player_() != null)
			{
				NativePlayer.getInstants().getNative_player_().SetMute(false);
			}
			break;
		case 4261:
			if (VideoPlayer.getInstance().adsController != null) {
			// Stores the tab app ad info, runs the banner check with null, then calls the
			// render-ad callback, all only when there is an ads controller.
			VideoPlayer.getInstance().adsController.onGetTabAppAdInfoFromBigCorePlay((String) msg.obj);
			VideoPlayer.getInstance().adsController.checkIsShowBannerCupidAd(null);
			VideoPlayer.getInstance().onRenderAdFetched();
			}
			break;
		case 4098:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = VIDEO_ONPREPARE ");
			// Unlike 4243, this path calls onPrepared without checking for a stop.
			VideoPlayer.getInstance().onPrepared();
			break;
		case 4101:
			AppLog.debug("qiyippsplay", "ControllerHandler", "msg = VIDEO_ONERROR;");
			// obj must be the MediaPlayer; arg1 and arg2 pass through as the two error integers.
			VideoPlayer.getInstance().onError((MediaPlayer) msg.obj, msg.arg1, msg.arg2);
			break;
		case 4102:
			// 4102, 4103 and 4104 start, stop and pause the player directly.
			VideoPlayer.getInstance().start();
			break;
		case 4103:
			VideoPlayer.getInstance().stopPlayer(false);
			break;
		case 4104:
			VideoPlayer.getInstance().pause(false);
			break;
		// Unknown codes are ignored.
		default:
			break;
		}
	}
}
