/*
 * Prepares and drives playback for a floating mini player, keeping the current item, its next item
 * and the resume time in the shared eObj held by the base agent. onPrepareData finds a resume
 * record (RC) in the data cache or through a DB task, and prepareRC applies it.
 * prepare_A_TandSendData then chains an album load and a TV list load, calling onPreparedInitData
 * after each step, so every step runs inside the previous callback. When playback completes,
 * onCompletion picks the next local download, the next item or a recommendation and sends message
 * 1022 to the caller's Handler. The class also switches between the floating and base players,
 * stores the floating-window setting, and reports the RC and download lists.
 */
package com.velreren.sdk.playeragent;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.velreren.sdk.miniplay.IUIMiniInfo;
import com.velreren.sdk.miniplay.MiniController;
import com.velreren.sdk.miniplay.MiniTools;
import com.velreren.sdk.miniplay.VideoMiniController;
import com.velreren.sdk.util.HistoryUtils;
import com.velreren.sdk.util.RecommendUitls;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask.CallBack;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetAlbum;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetDownloadListformini;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFinishDObj;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFinishDObj.KEY_TYPE;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetRCByAlbumId;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetTVList;
import org.velreren.android.video.controllerlayer.playimpl.BaseMiniPlayerAgent;
import org.velreren.android.video.controllerlayer.utils.ClientTypeMethod;

/**
 * Many agent callbacks below have empty bodies; the working methods read and write eObj,
 * sCurTSType and mWhat/mArg1/mArg2, which are not declared here and come from BaseMiniPlayerAgent.
 */
public class MiniPlayerAgent extends BaseMiniPlayerAgent implements IUIMiniInfo {
	private boolean mIsDestoryRecommendUtils = true;

	/** 登录 */
	@Override
	public void onLogin(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 注册 */
	@Override
	public void onRegister(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/**
	 * Has an empty body, so calling it has no effect.
	 */
	@Override
	public void onInitServiceFactroy(Object[] params) {

	}

	/** 本地图片处理 */
	@Override
	public void onGetLoaclImage(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 点击详细信息 */
	@Override
	public void onDetailClick(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	@Override
	public void onShowChaseDialog(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 喜爱数据 */
	@Override
	public void onFavorData(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 喜爱记录 */
	@Override
	public void onFavorAdd(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 收藏操作 */
	@Override
	public void onActionCollect(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 删除操作 */
	@Override
	public void onActionTrash(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 下一个操作 */
	@Override
	public void onActionNext(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	/** 选集播放 */
	@Override
	public void onEpisodeChoose(PlayExtraObject eObject, Handler handler) {

	}

	/** 下载处理 */
	@Override
	public void onDownload(PlayExtraObject eObject, Handler handler, _T t,
			Activity mActivity, String albumid) {

	}

	/** 退出播放 */
	@Override
	public void onExitPlay(PlayExtraObject eObject, Handler handler,
			Object[] params) {

	}

	@Override
	public String getTsType() {
		// Takes the play type from QYVedioLib's app setup rather than from any state in this
		// agent.
		return QYVedioLib.getPlayTypeUseInitApp();
	}

	@Override
	public String getPlayType() {
		return null;
	}

	@Override
	public String getUserId() {
		String uid = "";
		// An empty string marks a logged-out user; getLoginResponse is only reached after isLogin
		// confirms a login.
		if (UserInfoController.isLogin(null)) {
			uid = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
		}
		return uid;
	}

	/** 保存当前播放节目时间 */
	@Override
	public void onSaveRC(PlayExtraObject eObject, Handler handler,
			Object[] params) {
		// params[0] may be any object whose string form parses as a long, e.g. Integer 42000 gives
		// "42000" and then 42000L; a null or non-numeric value makes Long.valueOf throw
		// NumberFormatException.
		long playtime = Long.valueOf(String.valueOf(params[0]));
		eObject.setPlayTime(playtime);
		// The position is set on eObject before eObject is passed to saveRC.
		HistoryUtils.saveRC(eObject, false);
	}

	/**
	 * With a D object the resume time comes straight from the cache and preparation goes on at
	 * once; with only an A object the RC comes from the cache or from a DB task. With neither,
	 * nothing runs and no prepared notice is sent.
	 */
	@Override
	public void onPrepareData() {
		DebugLog.log("PlayerAgent", "PlayerAgent.onPrepareData()");
		// 有下载对象
		if (eObj.getD() != null) {
			// The cache is searched by album id first and then by tv id; a cached RC is used only
			// when its tvId equals the download's tvId.
			RC rc = (RC) ControllerManager.getDataCacheController().getData(0,
					String.valueOf(eObj.getD().albumId));
			if (rc == null) {
				rc = (RC) ControllerManager.getDataCacheController().getData(0,
						String.valueOf(eObj.getD().tvId));
			}
			if (rc != null && sameId(rc.tvId, eObj.getD().tvId)) {
				// Resume rule, seconds to milliseconds: play time 120 with duration 3600 gives
				// 120000; play time 3600 of 3600 starts again at 0; a duration of 0 does not stop
				// a positive play time from resuming.
				if (rc.videoPlayTime > 0
						&& (0 == rc.videoDuration || rc.videoPlayTime < rc.videoDuration)) {
					eObj.setPlayTime(rc.videoPlayTime * 1000);
				} else {
					eObj.setPlayTime(0);
				}
			}
			// Runs even when no matching RC was found, leaving the play time as it was.
			prepare_A_TandSendData();
		}
		// 无下载对象，有专辑对象
		else if (eObj.getA() != null) {
			RC rc = (RC) ControllerManager.getDataCacheController().getData(0,
					String.valueOf(eObj.getA()._id));
			if (rc != null) {
				prepareRC(rc);
			} else {
				String uid = "";
				if (UserInfoController.isLogin(null)) {
					uid = QYVedioLib.getUserInfo().getLoginResponse()
							.getUserId();
				}
				// Asynchronous: onPrepareData returns before the record arrives, and prepareRC
				// then runs in the callback; prepareRC also handles a null RC by setting the play
				// time to 0.
				ControllerManager.getRequestController().addDBTask(
						new DBTaskGetRCByAlbumId(eObj.getA()._id, uid,
								new CallBack() {

									@Override
									public void callBack(int responseCode,
											Object responseData) {
										prepareRC((RC) responseData);
									}
								}));
			}
		}
	}

	/**
	 * Null-safe string equality: two nulls are equal, and null never equals a non-null value.
	 */
	private boolean sameId(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Applies an RC to eObj, then decides whether a finished download must be looked up first;
	 * each path ends in prepare_A_TandSendData, either directly or from a DB callback.
	 */
	private void prepareRC(RC rc) {
		// An RC whose tvId differs from the id already in T is discarded, so the T set by the
		// caller takes priority over the record.
		if (rc != null && eObj.getT() != null && !sameId(rc.tvId, eObj.getT()._id)) {
			rc = null;
		}
		if (rc != null) {
			if (eObj.getT() == null) {
				eObj.setT(new _T());
			}
			eObj.getT()._id = rc.tvId;
			eObj.getT()._dn = rc.videoDuration + "";

			// When the recorded position is at or past the end, playback starts at 0 and, if the
			// RC holds a nextTvid, T's id moves to that next item.
			if (rc.videoPlayTime > 0 && (0 == rc.videoDuration || rc.videoPlayTime < rc.videoDuration)) {
				eObj.setPlayTime(rc.videoPlayTime * 1000);
			} else {
				eObj.setPlayTime(0);
				if (!StringUtils.inputIsDefault(rc.nextTvid)) {
					eObj.getT()._id = rc.nextTvid;
				}
			}
		} else {
			eObj.setPlayTime(0);
		}

		// 是否获取下载信息
		String tvId_path = "-1";
		// These pick the key for DBTaskGetFinishDObj: T's id with KEY_TYPE.tvId, or "1" with
		// KEY_TYPE.episode when there is no T and the album _cid is 4; in any other case the
		// lookup is skipped.
		KEY_TYPE type = KEY_TYPE.tvId;
		boolean isReadDObj = true;
		if (eObj.getT() != null) {
			tvId_path = eObj.getT()._id;
			type = KEY_TYPE.tvId;
		} else {
			if (eObj.getA() != null && eObj.getA()._cid == 4) {
				tvId_path = "1";
				type = KEY_TYPE.episode;
			} else {
				isReadDObj = false;
			}
		}
		if (isReadDObj) {
			if (eObj != null && eObj.getA() != null) {
				ControllerManager.getRequestController().addDBTask(
						new DBTaskGetFinishDObj(eObj.getA()._id, tvId_path,
								type, new CallBack() {

									@Override
									public void callBack(int responseCode,
											Object responseData) {
										// Whatever the task returns, including null, replaces D
										// before preparation goes on.
										eObj.setD((DownloadObject) responseData);
										prepare_A_TandSendData();
									}
								}));
			}
		} else {
			prepare_A_TandSendData();
		}

	}

	/**
	 * Resolves the album and tv ids, with D taking priority over A and T, then loads the album
	 * and, only if that returns data, the TV list for those ids. Without a D, getA() must not be
	 * null here.
	 */
	private void prepare_A_TandSendData() {
		DebugLog.log("PlayerAgent", "PlayerAgent.prepare_A_TandSendData()");
		String aid = "0";
		String tid = "0";
		if (eObj.getD() != null) {
			aid = eObj.getD().albumId;
			tid = eObj.getD().tvId;
			if (eObj.getT() == null) {
				eObj.setT(new _T());
				eObj.getT()._id = tid;
			}
		} else {
			aid = eObj.getA()._id;
			if (eObj.getT() != null) {
				tid = eObj.getT()._id;
			}
		}
		// Final copies are needed because the anonymous callbacks below capture these ids.
		final String cAlbumId = aid;
		final String cTvId = tid;
		ControllerManager.getRequestController().addDBTask(
				new DBTaskGetAlbum(aid, null, true, new CallBack() {

					@Override
					public void callBack(int responseCode, Object responseData) {
						// A null album still sends the prepared notice but skips the TV list step,
						// so only one notice goes out in that case.
						if (responseData == null) {
							onPreparedInitData(
									1001, 0, 0);
						} else {
							// After a successful album load onPreparedInitData(1001, 0, 0) runs
							// twice: once here and once after the TV list arrives.
							eObj.setA((_A) responseData);
							onPreparedInitData(
									1001, 0, 0);

							ControllerManager.getRequestController()
									.addDBTask(
											new DBTaskGetTVList(cAlbumId,
													cTvId, true, null,
													new CallBack() {

														@Override
														public void callBack(
																int responseCode,
																Object responseData) {
															// The first element becomes the current T and the
															// second, if present, the next T; an empty list
															// leaves both as they were.
															List<_T> tObjList = (List<_T>) responseData;
															if (!StringUtils
																	.isEmptyList(tObjList)) {
																eObj.setT(tObjList
																		.get(0));
																if (tObjList
																		.size() > 1) {
																	eObj.setNextT(tObjList
																			.get(1));
																}
															}
															onPreparedInitData(
																	1001,
																	0, 0);
														}
													}));
						}
					}
				}));
	}

	/** 完成 */

	@Override
	public void onCompletion(PlayExtraObject eObject, Handler handler,
			Object[] params) {
		// Advances the recommendation index for categories that have recommendations and resets
		// the play time, then picks how to go on: with nothing queued next it asks for a random
		// recommendation or sends 1022/1024; with a next T but no next D it looks up a finished
		// download first; otherwise it goes on directly.
		if (eObject.getA() != null && RecommendUitls.getInstanse().hasRecomment(
				eObject.getA()._cid)) {
			RecommendUitls.getInstanse().updateRecommendIndex();
		}
		eObject.setPlayTime(0);

		if (eObject.getNextD() == null && eObject.getNextT() == null
				&& StringUtils.isEmpty(eObject.getNextPlayAddr())) { // 没有下一个就发错误信息
			// The last int argument of the 1022 message carries network state: 0 when connected,
			// -1 when offline.
			if (MiniTools.checkNetWork()) {
				if (eObject != null && eObject.getA() != null) {
					if (RecommendUitls.getInstanse().hasRecomment(
							eObject.getA()._cid)) {
						RecommendUitls.getInstanse()
								.getRecommentRandomFromMINI(eObject, handler,
										eObject.getA()._cid);
					} else {
						sendMessage(handler, 1022,
								1024,
								0, eObj);
					}
				} else {
					sendMessage(handler, 1022,
							1024,
							0, eObj);
				}
			} else {
				sendMessage(handler, 1022,
						1024,
						-1, eObj);
			}
		} else if (eObject.getNextT() != null && eObject.getNextD() == null) {
			// For _cid 6 the finished-download lookup uses the next T id alone; other values use
			// the album id plus the next T id with KEY_TYPE.tvId. Both callbacks store the result
			// as the next D and then call connectionPlayAfterGetdObj.
			if (eObject.getA()._cid == 6) {
				ControllerManager.getRequestController().addDBTask(
						new DBTaskGetFinishDObj(eObject.getNextT()._id,
								new CallBack() {

									@Override
									public void callBack(int responseCode,
											Object responseData) {
										eObject.setNextD((DownloadObject) responseData);
										connectionPlayAfterGetdObj(eObject,
												handler);
									}
								}));
			} else {
				ControllerManager.getRequestController().addDBTask(
						new DBTaskGetFinishDObj(eObject.getA()._id, eObject
								.getNextT()._id,
								DBTaskGetFinishDObj.KEY_TYPE.tvId,
								new CallBack() {

									@Override
									public void callBack(int responseCode,
											Object responseData) {
										eObject.setNextD((DownloadObject) responseData);
										connectionPlayAfterGetdObj(eObject,
												handler);
									}
								}));
			}
		} else {
			connectionPlayAfterGetdObj(eObject, handler);
		}
	}

	/** 选择进入播放 */
	@Override
	public void onPlayDirectly(PlayExtraObject eObject, int itype) {
		// Order matters: the type and eObj are stored before play starts, the float window manager
		// is created if it is missing, and any existing float view is destroyed before a new one
		// of kind 2 is created and started.
		sCurTSType = itype;
		eObj = eObject;
		VideoMiniController.getInstance().play(eObject);
		VideoMiniController.getInstance().setCurTSType(sCurTSType);
		if (MiniController.getInstance().mMiniFloatWindowManager == null)
			MiniController.getInstance().onMiniFloatCreate(QYVedioLib.s_globalContext);
		MiniController.getInstance().getMiniFloatWindowManagerInstance(
				QYVedioLib.s_globalContext).onDestroyFloatView();
		MiniController.getInstance().getMiniFloatWindowManagerInstance(
				QYVedioLib.s_globalContext).onCreatFloatView(2);
		MiniController.getInstance().getMiniFloatWindowManagerInstance(
				QYVedioLib.s_globalContext).onStartFloatView(true);
	}

	/** 得到下载进度 */
	@Override
	public int getDownloadProgress() {
		int runningTaskProgress = 0;
		runningTaskProgress = ControllerManager.getDownloadController()
				.getRunningTaskProgress();
		return runningTaskProgress;
	}

	/** 清除消息 */
	public void cleanMsg() {
		// Zeroes the three message fields kept by the base agent.
		mWhat = 0;
		mArg1 = 0;
		mArg2 = 0;
	}

	/** 获得本地数据列表 */
	@Override
	public void getRCList(int eventId, Handler handler, Object... params) {
		// State 2 means the cached RC list is empty and 1 means it has entries; the list itself is
		// sent as the message object in both cases.
		int mState = 0;
		List<RC> mRCList = (List<RC>) ControllerManager.getDataCacheController()
				.getDataAll(0);
		if (mRCList.size() < 1) {
			mState = 2;
		} else {
			mState = 1;
		}
		sendMessage(handler, eventId, mState, 0, mRCList);
	}

	/** 获得下载列表 */
	@Override
	public void getDownloadList(final int eventId, final Handler handler,
			Object... params) {
		// The list arrives asynchronously, so the Handler message is sent from the DB callback,
		// using the same 2/1 empty/non-empty state as getRCList.
		ControllerManager.getRequestController().addDBTask(new DBTaskGetDownloadListformini(new CallBack() {

			@Override
			public void callBack(int responseCode, Object responseData) {
				int mState = 0;
				ArrayList<DownloadObject> mObjectList = (ArrayList<DownloadObject>) responseData;
				DebugLog.log("kkk",
						"mObjectList_size = "
								+ ((ArrayList<DownloadObject>) responseData)
										.size());
				if (mObjectList.size() < 1) {
					mState = 2;
					sendMessage(handler, eventId, mState, 0, mObjectList);
				} else {
					mState = 1;
					sendMessage(handler, eventId, mState, 0, mObjectList);
				}

			}
		}));

	}

	/** 获取频道列 */
	@Override
	public void getChannelList(int eventId, Handler handler, Object... params) {
		// A first parameter that is not a Category makes this cast throw ClassCastException.
		if (!StringUtils.isEmptyArray(params)) {
			Category category = (Category) params[0];
		}
	}

	@Override
	public void onTopBoardPlay(int eventid, PlayExtraObject eObject,
			Handler handler, Object... params) {

	}

	@Override
	public void onNextTV(int eventid, PlayExtraObject eObject, Handler handler,
			Object... params) {

	}

	
	/**
	 * Moves eObject to its next item and sends 1022 with 4109 when a next D or a current D was
	 * used, 4167 for a next T with an address but no current D, or 1024 when neither branch
	 * applies.
	 */
	private void connectionPlayAfterGetdObj(PlayExtraObject eObject,
			Handler handler) {
		// Statistics slots 0 and 1 are written on eObj, so its statistics array needs at least two
		// elements.
		eObj.getForStatistics()[0] = StringUtils.toStr(23, "23");
		eObj.getForStatistics()[1] = 4;
		int messageWhat = 0;
		if (eObject.getNextD() != null) {

			// The next D becomes current: the play address is its directory and file name joined
			// as they are (e.g. "/sdcard/v/" + "a.mp4"), and a fresh T takes its tv id and text.
			eObject.setD(eObject.getNextD());
			eObject.setT(new _T());
			eObject.setPlayAddr(eObject.getD().downloadFileDir
					+ eObject.getD().fileName);
			eObject.getT()._id = eObject.getD().tvId;
			eObject.getT()._n = eObject.getD().text;

			// The item after this one is then chosen from the album list, starting from this
			// download's episode number.
			setNextLocal(eObject, eObject.getD().episode);

			messageWhat = 4109;

		} else if (eObject.getNextT() != null
				&& !StringUtils.isEmpty(eObject.getNextPlayAddr())) {
			// When the next T has the same id as the current T, the play address is cleared rather
			// than reused.
			eObject.setPlayAddr(sameId(eObject.getT()._id, eObject.getNextT()._id) ? null
					: eObject.getNextPlayAddr());
			eObject.setNextPlayAddr(null);
			eObject.setT(eObject.getNextT());
			if (eObject.getD() == null) {
				messageWhat = 4167;
			} else {
				messageWhat = 4109;
			}
			eObject.setNextT(null);
			eObject.setD(null);

			// For _cid 6 the album id itself moves on to the next entry in the album list.
			if (eObject.getA()._cid == 6) {
				eObject.getA()._id = getNextAlbumId(eObject);
			}
		}
		if (messageWhat == 0) {
			messageWhat = 1024;
		}

		if (MiniTools.checkNetWork()) {
			sendMessage(handler, 1022, messageWhat,
					0, eObject);
		} else {
			sendMessage(handler, 1022, messageWhat,
					-1, eObject);
		}
	}

	/**
	 * Scans the album's "other" list of "~"-separated entries and takes the first whose field 3
	 * parses to at least tvid + 1 as the next T. Example: tvid 3 and entry "a~555~Ep~4" match
	 * because 4 >= 4, giving id from "555" and name "Ep". Entries with fewer than four fields
	 * throw; with no match every next field is cleared.
	 */
	private void setNextLocal(PlayExtraObject eObject, int tvid) {
		List<String> mDataList = new ArrayList<String>();
		mDataList = (List<String>) eObject.getA().tv.get("other");
		if (mDataList != null) {
			for (int i = 0; i < mDataList.size(); i++) {
				String mData = mDataList.get(i);
				String[] mDataArr = mData.split("~");
				if (StringUtils.toInt(mDataArr[3], -1) >= tvid + 1) {
					eObject.setNextT(new _T());
					eObject.getNextT()._id = StringUtils
							.toStr(mDataArr[1], "-1");
					eObject.getNextT()._n = mDataArr[2];
					eObject.setNextD(null);
					return;
				}
			}
		}
		eObject.setNextT(null);
		eObject.setNextD(null);
		eObject.setNextPlayAddr(null);
	};

	/**
	 * Finds the first "other" entry that contains the current album id and returns field 0 of the
	 * entry after it; e.g. id "10" with entries "10~x" then "20~y" gives "20". The id is kept when
	 * nothing matches, the match is the last entry, or isEmptyArray rejects the next entry's
	 * fields. Matching is by substring, so "12" also matches "123~x".
	 */
	private String getNextAlbumId(PlayExtraObject eObject) {
		String mId = eObject.getA()._id;
		List<String> mDataList = new ArrayList<String>();
		mDataList = (List<String>) eObject.getA().tv.get("other");
		for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
			String mData = mDataList.get(i);
			if (!mData.contains(mId + "")) {
				continue;
			}
			if (mDataList.size() <= i + 1) {
				break;
			}
			String[] mDataArr = mDataList.get(i + 1).split("~");
			if (StringUtils.isEmptyArray(mDataArr, 1)) {
				break;
			}
			mId = StringUtils.toStr(mDataArr[0], mId);
			break;
		}

		return mId;
	}

	/**
	 * Acts only when params[0] is a Boolean, whatever its value: it sets client type 3 when gpad
	 * is 1, otherwise 1, then opens the app's own launch activity in a new task with KEY_INIT_TYPE
	 * 2.
	 */
	@Override
	public void onSwitchToHomePage(int eventid, PlayExtraObject eObject,
			Handler handler, Object... params) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		if (StringUtils.isEmptyArray(params, 1)) {
			return;
		}
		if (params[0] instanceof Boolean) {
			if (QYVedioLib.mInitApp.gpad == 1) {
				ClientTypeMethod.clientType(QYVedioLib.s_globalContext, 3);
			} else {
				ClientTypeMethod.clientType(QYVedioLib.s_globalContext, 1);
			}
			intent.setComponent(QYVedioLib.s_globalContext.getPackageManager().getLaunchIntentForPackage(
					QYVedioLib.s_globalContext.getPackageName()).getComponent());
			intent.putExtra("KEY_INIT_TYPE", 2);
			QYVedioLib.s_globalContext.startActivity(intent);

		}
	}

	/**
	 * Shows a short toast for a string resource id, using the global application context.
	 */
	private void showToast(int resId) {
		Toast.makeText(QYVedioLib.s_globalContext, resId,
				Toast.LENGTH_SHORT).show();
	}

	/** 播放在悬浮窗播放器 */
	@Override
	public void onSwitchToFloatingPlayer(int eventId, PlayExtraObject eObject,
			Handler handler, Object[] params) {

		// Calls reset on eObject, sends the user to the home screen, marks statistics with 25 and
		// "0", then starts floating playback with the type in params[0], which must be an Integer.
		reset(eObject);

		Intent intent=new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		QYVedioLib.s_globalContext.startActivity(intent);

		
		eObject.setForStatistics(new Object[] {
				25,
				"0", null, null });

		int curTSType = (Integer) params[0];
		onPlayDirectly(eObject, curTSType);
	}

	/** 播放在入口播放器 */
	@Override
	public void onSwitchToBasePlayer(int eventId, PlayExtraObject eObject,
			Handler handler, Object[] params) {
		// Hands the switch to the player controller's play agent unchanged.
		ControllerManager.getPlayerController().getPlayAgent().onSwitchToBasePlayer(eventId, eObject, handler, params);
	}

	/**
	 * 悬浮窗配置
	 * 
	 * @param params
	 *            开关
	 */
	@Override
	public void onSettingFloatingShow(PlayExtraObject eObject, Handler handler,
			Object... params) {
		// The stored mode is the reverse of the flag: true saves "-1" and false saves "1";
		// onServiceSuccess reads "-1" back as hidden.
		if (StringUtils.isEmptyArray(params, 1)) {
			return;
		}

		if (params[0] instanceof Boolean) {

			boolean isShow = (Boolean) params[0];

			String m_CurMode = "";
			if (isShow) {
				m_CurMode = "-1";
			} else {
				m_CurMode = "1";
			}
			SharedPreferencesFactory.setSettingFloatingShow(
					QYVedioLib.s_globalContext, m_CurMode);
		}
	}

	@Override
	public void onServiceSuccess(int eventid, PlayExtraObject eObject,
			Handler handler, Object... params) {

		// Reads the floating setting, defaulting to "1", so only a stored "-1" sets isHide.
		String mState = SharedPreferencesFactory.getSettingFloatingShow(
				QYVedioLib.s_globalContext, "1");
		boolean isHide = false;
		if ("-1".equals(mState)) {
			isHide = true;
		}

		// Asks ActivityManager for one running task and reads its top activity's package name;
		// tasks.get(0) throws if the returned list is empty.
		ActivityManager am = (ActivityManager) QYVedioLib.s_globalContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		ComponentName topActivity = tasks.get(0).topActivity;

		String packageName = topActivity.getPackageName();
	}

}
