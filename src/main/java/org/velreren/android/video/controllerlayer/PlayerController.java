/*
 * Connects the player to the client's play agent. The play methods first store the logic controls
 * on the ExchangeController singleton and then start the player activity. Afterwards the player
 * calls the four PlayerLogicControl methods with an event id, and each one forwards that id to the
 * registered agent. getString, getBoolean and getInt return "", false or 0 when no agent is
 * registered or the id is unknown, and doEvent does nothing in those cases. The same id can mean
 * different things in different methods, as EVENT_DOWMLOAD_DATA does in getBoolean and getInt.
 */
package org.velreren.android.video.controllerlayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import hessian._T;

import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.controller.PlayerLogicControl;
import org.teldetix.video.controller.PlayerLogicControlMoney;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.video.controllerlayer.playimpl.BasePlayerAgent;

/**
 * 播放业务逻辑处理类: the player's logic events (PlayerLogicControlEventId) go to the play agent
 * of the client, which its host registers with setPlayAgent; without one they do nothing.
 */
public class PlayerController implements PlayerLogicControl {

	/**
	 * Null until setPlayAgent is called; while it is null every query returns its default, and
	 * passing null again switches the controller back to that state.
	 */
	private BasePlayerAgent mPlayAgent;

	public BasePlayerAgent getPlayAgent() {
		return mPlayAgent;
	}

	public void setPlayAgent(BasePlayerAgent playAgent) {
		mPlayAgent = playAgent;
	}

	/**
	 * Plays a downloaded video in the given player activity.
	 */
	public void play(Context context, DownloadObject dObj, Object[] forStatistics, Class<?> playerActivity) {
		// The download object and the statistics are packed into one PlayExtraObject, which
		// travels to the player under the extra key "EXTRA_NAME_FORSTATISTICS".
		PlayExtraObject eObj = new PlayExtraObject();
		eObj.setD(dObj);
		eObj.setForStatistics(forStatistics);
		Intent intent = new Intent(context, playerActivity);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, so the flag lets callers pass any context here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_NAME_FORSTATISTICS", eObj);
		// This controller serves as the logic control, and the money control comes from
		// ControllerManager.
		play(context, this, ControllerManager.getPlayerControllerMoney(), intent);
	}

	/**
	 * Hands the logic controls to the player and starts its activity.
	 */
	public void play(Context context, PlayerLogicControl logicControl, PlayerLogicControlMoney logicControlMoney, Intent intent) {
		// Both controls are stored before startActivity so that they are in place when the player
		// activity starts; each play overwrites whatever an earlier play left on the singleton.
		ExchangeController.getInstance().setPlayerLogicControl(logicControl);
		ExchangeController.getInstance().setPlayerLogicControlMoney(logicControlMoney);
		context.startActivity(intent);
	}

	@Override
	public String getString(int eventid, Object... params) {
		// With no agent, every string event returns "" rather than null.
		if (mPlayAgent == null) {
			return "";
		}
		// Each case maps one event id to a single agent getter, with no extra work; an id that is
		// not listed falls to the default "".
		switch (eventid) {
		case PlayerLogicControlEventId.EVENT_STRING_M_KEY_PHONE:
			return mPlayAgent.getMKEY();
		case PlayerLogicControlEventId.EVENT_STRING_USER_ID:
			return mPlayAgent.getUserId();
		case PlayerLogicControlEventId.EVENT_STRING_TS_TYPE:
			return mPlayAgent.getTsType();
		case PlayerLogicControlEventId.EVENT_GET_PLAY_TYPE:
			return mPlayAgent.getPlayType();
		case PlayerLogicControlEventId.EVENT_BACK_CLASS_NAME:
			return mPlayAgent.getPlayBackClassName();
		case PlayerLogicControlEventId.EVENT_CLIENT_TYPE:
			return mPlayAgent.getClientType();
		case PlayerLogicControlEventId.EVENT_BACK_DATA_STR:
			return mPlayAgent.getBackDataStr();
		case PlayerLogicControlEventId.EVENT_PLAY_FROM_91TABLE_WIDGET:
			return mPlayAgent.getPlayFrom91table();
		case PlayerLogicControlEventId.EVENT_PLAY_FROM_BAIDUSEARCH:
			return mPlayAgent.getPlayFromBaiduSearch();
		case PlayerLogicControlEventId.EVENT_GET_SPECIALTOP:
			return mPlayAgent.getPlayFromSpecialTopic();
		case PlayerLogicControlEventId.EVENT_WEIXIN_SHARE_CHECK_INSTALL:
			return mPlayAgent.getWeixinInstalledFlag();
		case PlayerLogicControlEventId.EVENT_WEIXIN_SHARE_CHECK_VER:
			return mPlayAgent.getWeixinSupportShareToFriendsFlag();
		default:
			return "";
		}
	}

	@Override
	public boolean getBoolean(int eventid, Object... params) {
		// This guard also covers EVENT_DOWMLOAD_DATA, which does not use the agent, so without an
		// agent that check returns false as well.
		if (mPlayAgent == null) {
			return false;
		}
		switch (eventid) {
		case PlayerLogicControlEventId.EVENT_CONFIRM_USER_IS_VIP:
			return mPlayAgent.onIsVip();
		case PlayerLogicControlEventId.EVENT_REPLAY_STATUS:
			return mPlayAgent.getReplayStatus();
		case PlayerLogicControlEventId.EVENT_RECOMMENT_GET_SVOD:
			return mPlayAgent.getIsSVOD();
		case PlayerLogicControlEventId.EVENT_RECOMMENT_PASTRIES:
			return mPlayAgent.getIsPastries();
		case PlayerLogicControlEventId.EVENT_DOWMLOAD_DATA:
			// The caller must pass at least two String params, which are handed to PlayerDataCache
			// as the pair to look up; fewer params or other types throw instead of returning
			// false.
			return PlayerDataCache.getInstance().hasDownloadItem((String) params[0], (String) params[1]);
		default:
			return false;
		}
	}

	@Override
	public int getInt(int eventid, Object... params) {
		if (mPlayAgent == null) {
			return 0;
		}
		switch (eventid) {
		case PlayerLogicControlEventId.EVENT_BACK_TYPE:
			return mPlayAgent.getBackType();
		// The same id as in getBoolean, but here it returns the agent's download progress instead
		// of the cache check.
		case PlayerLogicControlEventId.EVENT_DOWMLOAD_DATA:
			return mPlayAgent.getDownloadProgress();
		default:
			return 0;
		}
	}

	@Override
	public void doEvent(int eventid, PlayExtraObject e, Handler handler, Object... params) {
		// Without an agent the event is dropped and the handler gets no message from here.
		if (mPlayAgent == null) {
			return;
		}
		switch (eventid) {
		// reset runs before onPrepareData, so the agent prepares from the new extra object e.
		case PlayerLogicControlEventId.EVENT_INITDATA:
			mPlayAgent.reset(e);
			mPlayAgent.onPrepareData();
			break;
		case PlayerLogicControlEventId.EVENT_INIT_DATA:
			mPlayAgent.canSendInitData(handler);
			break;
		case PlayerLogicControlEventId.EVENT_INIT_SERVICE_FACTORY:
			mPlayAgent.onInitServiceFactroy(params);
			break;
		case PlayerLogicControlEventId.EVENT_FAVOR_DATA:
			mPlayAgent.onFavorData(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_FAVOR_ADD:
			mPlayAgent.onFavorAdd(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_IS_SHOW_CHASE_DIALOG:
			mPlayAgent.onShowChaseDialog(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_GET_LOCAL_IMAGE:
			mPlayAgent.onGetLoaclImage(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_EXIT_PLAYER:
			mPlayAgent.onExitPlay(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_COMPLETION:
			mPlayAgent.onCompletion(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_EPISODE_CHOOSE:
			mPlayAgent.onEpisodeChoose(e, handler);
			break;
		case PlayerLogicControlEventId.EVENT_LOGIN:
			mPlayAgent.onLogin(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_REGISTER:
			mPlayAgent.onRegister(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_AUTOLOGIN_BY_SNSAUTH:
			mPlayAgent.onLoginBySNSAuth(handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_DOWNLOAD_ADD:
			// params must hold a _T, an Activity and a third value in that order; the third is
			// passed through String.valueOf, so null arrives as the text "null".
			mPlayAgent.onDownload(e, handler, (_T) params[0], (Activity) params[1], String.valueOf(params[2]));
			break;
		case PlayerLogicControlEventId.EVENT_SAVE_RC:
			mPlayAgent.onSaveRC(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_CHANGE_RATE:
			mPlayAgent.onChangeRate(e, handler);
			break;
		case PlayerLogicControlEventId.EVENT_RECOMMENT_DATA:
			mPlayAgent.getRecommendViewObj(e, handler);
			break;
		case PlayerLogicControlEventId.EVENT_COLLECT:
			mPlayAgent.onActionCollect(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_DELETE_COLLECT:
			mPlayAgent.onActionTrash(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_RECOMMENT_NEXT:
			mPlayAgent.onActionNext(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_SHARE:
			mPlayAgent.onShare(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_WEIXIN_SHARE:
			mPlayAgent.onWeixinShare(params);
			break;
		case PlayerLogicControlEventId.EVENT_REPALY:
			mPlayAgent.onReplay(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_START_DLNA:
			mPlayAgent.onPushDLNA(e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_PLAY_SET_STATISTICS:
			// This case and the switch and floating cases below pass eventid itself on to the
			// agent.
			mPlayAgent.onSetPlayStatistics(eventid, params);
			break;
		case PlayerLogicControlEventId.EVENT_SWITCH_TO_BASE_PLAYER:
			mPlayAgent.onSwitchToBasePlayer(eventid, e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_SWITCH_TO_FLOATING_PLAYER:
			mPlayAgent.onSwitchToFloatingPlayer(eventid, e, handler, params);
			break;
		case PlayerLogicControlEventId.EVENT_FLOATING_CAN_SHOW:
			mPlayAgent.onFloatingCanShow(eventid, params);
			break;
		case PlayerLogicControlEventId.EVENT_TO_DOWNLOADLIST:
			mPlayAgent.toDownLoadList();
			break;
		case PlayerLogicControlEventId.EVENT_DOWNLOAD_APP:
			mPlayAgent.downloadApp(params);
			break;
		case PlayerLogicControlEventId.EVENT_START_BROWSER_PLAY:
			mPlayAgent.palyByBrowser();
			break;
		case PlayerLogicControlEventId.EVENT_BAIDU_STATIS:
			mPlayAgent.sendBaiduStatis(params);
			break;
		case PlayerLogicControlEventId.EVENT_BAIDU_SDK_GET_GPSDATA:
			mPlayAgent.onBaiduSDKGpsDatad(eventid, handler);
			break;
		case PlayerLogicControlEventId.EVENT_KDB_DATA_ADD:
			mPlayAgent.onAddPingBackTask(params);
			break;
		// Unknown ids are ignored without error.
		default:
			break;
		}
	}
}
