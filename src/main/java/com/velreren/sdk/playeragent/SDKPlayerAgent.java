/*
 * Runs the player-agent callbacks for the SDK player: it prepares the first item and its resume
 * position, picks what plays after completion, switches episodes and recommendations, toggles
 * favorites, starts downloads and answers several client settings. Most steps queue database tasks
 * on ControllerManager's request controller, and their callbacks fill the inherited eObj or the
 * passed PlayExtraObject before posting a code to a Handler. Because of this, each later step runs
 * only inside an earlier callback. Initial preparation flows from onPrepareData, optionally
 * through prepareRC, into prepare_A_TandSendData, which chains an album lookup and a TV-list
 * lookup before posting the init code. checkNetWork decides in several places whether the next
 * item comes from local data or from the fetched list.
 */
package com.velreren.sdk.playeragent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.velreren.sdk.CommonGlobalVar;
import com.velreren.sdk.component.SDKPlayerActivity;
import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.util.HistoryUtils;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.StatisticsUtil;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteFavor;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetAlbum;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFavors;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFavorsByStatus;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFinishDObj;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetRCByAlbumId;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetTV;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetTVList;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveAlbumByMore;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveFavor;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveTvByMore;
import org.velreren.android.video.controllerlayer.playimpl.BasePlayerAgent;
import org.velreren.android.video.controllerlayer.utils.VideoCopyrightMethod;

@SuppressLint("NewApi")
public class SDKPlayerAgent extends BasePlayerAgent {
	private static final String TAG = "SDKPlayerAgent";
	/**
	 * Starts true and is set to false by both player-switch methods before they hand off.
	 */
	private boolean mIsDestoryRecommendUtils = true;
	/**
	 * Sets the resume position and picks a path by whether eObj already holds a D object: without
	 * one it starts from the A id, and with one it reads the D object's ids and goes straight to
	 * prepare_A_TandSendData.
	 */
	@Override
	public void onPrepareData() {
		DebugLog.log(TAG, "SDKPlayerAgent.onPrepareData()");
		// 无D对象
		if (eObj.getD() == null) {
			// When both D and A are null, nothing is queued and no message is posted.
			if (eObj.getA() != null) {
				// Cache lookup under type 0 keyed by album id; a miss falls back to a DB task that
				// ends in prepareRC as well.
				RC data = (RC) ControllerManager.getDataCacheController()
						.getData(0, String.valueOf(eObj.getA()._id));
				if (data != null) {
					prepareRC(data);
				} else {
					// Stays empty when the user is not logged in, so the lookup then runs without
					// a user id.
					String userId = "";
					if(UserInfoController.isLogin(null)){
						userId = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
					}
					ControllerManager.getRequestController().addDBTask(
							new DBTaskGetRCByAlbumId(eObj.getA()._id,userId,
							new AbstractTask.CallBack() {
								@Override
								public void callBack(int code, Object data) {
									// The task may return null, which prepareRC treats as having
									// no record and resets play time to zero.
									prepareRC((RC) data);
								}
							}));
				}
			}
		} else {
			// Tries the album id as the cache key first, then the tv id.
			RC data = (RC) ControllerManager.getDataCacheController().getData(
					0, String.valueOf(eObj.getD().albumId));
			if (data == null) {
				data = (RC) ControllerManager.getDataCacheController().getData(
						0, String.valueOf(eObj.getD().tvId));
			}
			// Applies a stored position only when the cached entry belongs to the same tvId as the
			// D object; otherwise play time is left untouched.
			if (data != null && TextUtils.equals(data.tvId, eObj.getD().tvId)) {
				// A position counts only when it is positive and either the duration is unknown
				// (0) or not yet reached, e.g. videoPlayTime 120 with duration 0 gives 120000,
				// while 300 with duration 300 gives 0.
				if (data.videoPlayTime > 0
						&& (0 == data.videoDuration || data.videoPlayTime < data.videoDuration)) {
					eObj.setPlayTime((data.videoPlayTime) * 1000);
				} else {
					eObj.setPlayTime(0);
				}
			}
			
			// Runs whether or not a cached entry was found.
			prepare_A_TandSendData();
		}
	}
	
	// 根据A对象有没有RC来处理某些值的加工
	protected void prepareRC(RC data) {
		// Discards a record whose tvId differs from an already set T id, so the record cannot
		// override an episode that was chosen explicitly.
		if (data != null && eObj.getT() != null && !TextUtils.equals(data.tvId, eObj.getT()._id) ) {
			data = null;
		}
		if (data != null) {
			if (eObj.getT() == null) {
				eObj.setT(new _T());
			}
			// From here on, the T id follows the record's tvId.
			eObj.getT()._id = data.tvId;
			if (data.videoPlayTime > 0
					&& (0 == data.videoDuration || data.videoPlayTime < data.videoDuration)) {
				eObj.setPlayTime((data.videoPlayTime) * 1000);
			} else { // 播完了
				eObj.setPlayTime(0);
				// For channel ids 2 and 4, a finished record moves T to nextTvid, unless that is
				// "0" or checkNetWork reports the network as off.
				switch (data.channelId) {
				case 2:
				case 4:
					if (!data.nextTvid.equals("0") && checkNetWork()) {
						eObj.getT()._id = data.nextTvid;
					}
					break;
				default:
					break;
				}
			}
		} else {
			eObj.setPlayTime(0);
		}
		// With no T object, the download lookup searches by episode "1" instead of by tv id.
		// getA() must be non-null at this point, which holds because onPrepareData calls this only
		// inside its A-present branch.
		DBTaskGetFinishDObj.KEY_TYPE key_type = DBTaskGetFinishDObj.KEY_TYPE.tvId;
		String value = "";
		if(eObj.getT() != null){
			value  = eObj.getT()._id;
			key_type = DBTaskGetFinishDObj.KEY_TYPE.tvId;
		}else{
			value  = "1";
			key_type = DBTaskGetFinishDObj.KEY_TYPE.episode;
		}
		// The callback stores whatever it finds, possibly null, into D and then continues.
		// prepare_A_TandSendData then branches on that D.
		DBTaskGetFinishDObj addDBTask = new DBTaskGetFinishDObj(
				eObj.getA()._id, value,key_type, new AbstractTask.CallBack() {
					@Override
					public void callBack(int code, Object data) {
						eObj.setD((DownloadObject)data);
						prepare_A_TandSendData();
					}
				});
		ControllerManager.getRequestController().addDBTask(
				addDBTask);
	}
	// 获取A、T有数据，发送初始化数据消息
	protected void prepare_A_TandSendData() {
		DebugLog.log(TAG, "SDKPlayerAgent.prepare_A_TandSendData()");
		// D ids take priority; without D, the album id comes from A and the tv id from T, or stays
		// "0" when T is absent.
		String albumId = "";
		String tvId = "0";
		if (eObj.getD() != null) {
			albumId = eObj.getD().albumId;
			tvId = eObj.getD().tvId;
			// Builds a T from the D object's tvId so that later steps always have a T to read.
			if (eObj.getT() == null) {
				eObj.setT(new _T());
				eObj.getT()._id = eObj.getD().tvId;
			}
		} else {
			albumId = eObj.getA()._id;
			if (eObj.getT() != null) {
				tvId = eObj.getT()._id;
			}
		}
		// Final copies are made so the nested callbacks can capture the ids.
		final String cAlbumId = albumId;
		final String cTvId = tvId;
		DBTaskGetAlbum addDBTask = new DBTaskGetAlbum(albumId, null,
				true, new AbstractTask.CallBack() {
					@Override
					public void callBack(int code, Object data) {
						// A null album result still posts 4116, so initialisation ends without the
						// TV-list lookup and without changing A.
						if (data == null) {
							DebugLog.log("Qiyi_Oppo_log", "请求数据为空，再次发送请求");
							onPreparedInitData(4116, 0, 0);
						} else {
							DebugLog.log("Qiyi_Oppo_log", "请求A对象返回不为空");
							eObj.setA((_A) data);
							DBTaskGetTVList addDBTask = new DBTaskGetTVList(cAlbumId, cTvId, true, null, new AbstractTask.CallBack(){
								@Override
								public void callBack(int code, Object data) {
									List<_T> tObjList = (List<_T>)data;
									DebugLog.log("Qiyi_Oppo_log", "请求T对象返回是否为空:"+ !(StringUtils.isEmptyList(tObjList)));
									// The first list entry becomes T. When offline, setNextLocal
									// picks the next item from the album's "other" list; online,
									// the second entry (if any) becomes next T, e.g. a three-item
									// list gives T = item 0 and next = item 1.
									if(!(StringUtils.isEmptyList(tObjList))){
										eObj.setT(tObjList.get(0));
										if(!checkNetWork()){
											setNextLocal(eObj,eObj.getT()._od);//这个方法如果无网会判断NEXTT
										}else{
											if(tObjList.size() > 1){
												eObj.setNextT(tObjList.get(1));
											}
										}
									}
									// Posted whether or not the list came back empty.
									onPreparedInitData(4116, 0, 0);
								}
								});
							ControllerManager.getRequestController().addDBTask(addDBTask);
						}
					}
				});
		ControllerManager.getRequestController().addDBTask(addDBTask);
	}
	
	/**
	 * Decides what plays after the current item ends and reports it as message 4102 with a result
	 * code, either directly or through connectionPlayAfterGetdObj.
	 */
	@Override
	public void onCompletion(final PlayExtraObject eObject,
			final Handler mHandler, Object[] params) {
		// 外推
		if (CommonGlobalVar.mPushMessageType == 2) {
			// The push flag is consumed (reset to -1), so only the first completion after it takes
			// this short path.
			CommonGlobalVar.mPushMessageType = -1;
			mHandler.obtainMessage(4102,
					4108, 0).sendToTarget();
			return;
		}
		// Without an object or an A, the code reports 4108 at once.
		if (eObject == null || eObject.getA() == null) {
			mHandler.obtainMessage(4102,
					4108, 0).sendToTarget();
			return;
		}
		// Cleared before any branch, so the following item starts from zero.
		eObject.setPlayTime(0);
		// 自制剧只记录统计，不连播
		if (getIsSVOD()) {
			// On this path no handler message is posted at all.
			eObject.getForStatistics()[0] = 13;
			return;
		}
		/** 标识有无下一个视频 */
		boolean nextPlayResult = false;
		// 判断是否是后面三个类型的视频
		switch (eObject.getA()._cid) {
		// For category ids 2, 4 and 15, a next item exists when the downloaded episode or the
		// current T order is below A.p_s. A placeholder next T is then created with order one
		// higher, e.g. D.episode 5 with p_s 10 gives _od 6. getT() must be non-null here.
		case 2:
		case 4:
		case 15:
			if (!eObject.ifNullDObject()
					&& eObject.getD().episode < eObject.getA().p_s) {
				nextPlayResult = true;
			}
			if (eObject.getT()._od < eObject.getA().p_s) {
				nextPlayResult = true;
			}
			if (nextPlayResult && eObject.ifNullTNextObject()) {
				eObject.setNextT(new _T());
				eObject.getNextT()._od = eObject.ifNullDObject() ? eObject
						.getT()._od + 1 : eObject.getD().episode + 1;
			}
		}
		// 有连播对象或播放地址则为true
		if (!eObject.ifNullTNextObject() || !(StringUtils.isEmpty(eObject.getNextPlayAddr()))) {
			// Overwrites the flag from the switch: the final decision depends only on whether a
			// next T or a next play address is now present.
			nextPlayResult = true;
		} else {
			nextPlayResult = false;
		}

		// 连播处理
		if (nextPlayResult) {
			// For categories 6 and 14, the A id in the shared object is replaced by the next T's
			// albumid.
			if ((eObject.getA()._cid == 6 || eObject
					.getA()._cid == 14)
					&& eObject.getNextT() != null) {
				// 修改eObject数据为连播数据
				eObject.getA()._id = eObject.getNextT().albumid;
			}
			// When the next T has a non-default id, a downloaded copy is looked up first. The
			// callback stores it (possibly null) in next D before continuing.
			if (eObject.getNextT() != null
					&& !StringUtils.inputIsDefault(eObject.getNextT()._id)) {
				DBTaskGetFinishDObj addDBTask = new DBTaskGetFinishDObj(
						eObject.getNextT()._id, new AbstractTask.CallBack() {
							@Override
							public void callBack(int code, Object data) {
									eObject.setNextD((DownloadObject) data);
									connectionPlayAfterGetdObj(eObject, mHandler);
							}
						});
				ControllerManager.getRequestController().addDBTask(addDBTask);
			}else{
				connectionPlayAfterGetdObj(eObject, mHandler);
			}
		} else {
			// With no next item, a message with the network-off toast id is posted only when
			// offline; online nothing is posted.
			if(!checkNetWork()){
				sendMessage(mHandler, 4102, 4108,
						ResourcesTool.getResourceIdForString("toast_account_net_off"), eObj);
			}
			
		}
	}
	/**
	 * Chooses among three outcomes, a local copy, a remote next item with an address, or nothing
	 * (4108), and always posts 4102 at the end.
	 */
	private void connectionPlayAfterGetdObj(PlayExtraObject eObject,Handler mHandler) {
		int resultCode  = 0;
		// A local copy wins: it becomes D, a fresh T is built from its tvId and text, the address
		// is dir plus fileName, the next item is recomputed from its episode, and the code is
		// 4167.
		if (eObject.getNextD() != null) {
			// 从数据库获取了D对象
			eObject.setD(eObject.getNextD());
			eObject.setT(new _T());
			eObject.setPlayAddr(eObject.getD().downloadFileDir
					+ eObject.getD().fileName);
			eObject.getT()._id = eObject.getD().tvId;
			eObject.getT()._n = eObject.getD().text;
			setNextLocal(eObject, eObject.getD().episode);
			resultCode = 4167;
		}  else if (eObject.getNextT() != null && !StringUtils.isEmpty(eObject.getNextPlayAddr())) {
			if (eObject.getD() == null) {
				resultCode = 4167;
			} else {
				resultCode = 4109;
			}
			// 判断播放地址
			eObject.setPlayAddr(TextUtils.equals(eObject.getT()._id, eObject.getNextT()._id) ? null
					: eObject.getNextPlayAddr());
			// The next fields and D are cleared, so the following completion starts from a clean
			// state.
			eObject.setNextPlayAddr(null);
			eObject.setT(eObject.getNextT());
			eObject.setNextT(null);
			eObject.setD(null);
		}else{
			resultCode = 4108;
		}
		// arg2 carries the network-off toast resource id only when offline; otherwise it is 0.
		if(checkNetWork()){
			sendMessage(mHandler, 4102, resultCode, 0, eObject);
		}else{
			sendMessage(mHandler, 4102, resultCode,ResourcesTool.getResourceIdForString("toast_account_net_off"), eObject);
		}
	}
	@Override
	public void onDownload(final PlayExtraObject eObject,
			final Handler mHandler, _T selectedEpisode, Activity activity,
			String albumid) {
		download(eObject, mHandler, selectedEpisode, activity, albumid);

	}

	protected void download(final PlayExtraObject eObject,
			final Handler mHandler, _T selectedEpisode, Activity activity,
			String albumid) {
		// Needs non-null ids on both the current T and the selected episode.
		boolean isCurrentTV = eObject.getT()._id
				.equals(selectedEpisode._id);
		if (isCurrentTV) {
			// Persists the album and its T list before queuing the download of the episode being
			// played.
			saveCurrentTV(eObject);
			String MP4playAddr = null;
			// Passes the current address only when it ends in ".mp4", case-insensitively;
			// otherwise null is passed.
			if (eObject.getPlayAddr() != null
					&& eObject.getPlayAddr().toLowerCase().endsWith(".mp4")) {
				MP4playAddr = eObject.getPlayAddr();
			}
			ControllerManager.getDownloadController().addDownloadTask(
					mHandler, eObject.getA(), eObject.getT(), MP4playAddr,
					activity);
		} else {
			// For another episode whose id equals its order written as text (e.g. _id "3", _od 3),
			// "0" is sent as the tv id.
			ControllerManager
					.getDownloadController()
					.addDownloadTask(
							mHandler,
							albumid,
							selectedEpisode._id
									.equals(selectedEpisode._od + "") ? "0"
									: selectedEpisode._id,
							selectedEpisode._od, activity);
		}

	}

	protected void saveCurrentTV(PlayExtraObject eObject) {
		// Saves nothing unless both A and T are present.
		if (eObject != null && !eObject.ifNullAObject()
				&& !eObject.ifNullTObject()) {
			_A aObj = eObject.getA();
			/** 保存A */
			Map<String, Object> ARArray = new HashMap<String, Object>();
			ARArray.put(aObj._id, aObj);
			ControllerManager.getRequestController().addDBTask(
					new DBTaskSaveAlbumByMore(ARArray, null, null));

			Map<String, Object> tMap = aObj.tv;
			if (tMap != null && tMap.size() > 0) {
				List<_T> rList = new ArrayList<_T>();
				// The tv map holds entries under Integer keys 0 to count-1 plus a "count" key. A
				// missing or non-numeric count gives -1 and an empty list, which is still saved.
				int count = StringUtils.toInt(tMap.get("count"), -1);
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						_T t = (_T) tMap.get(i);
						rList.add(t);
					}
				}
				/** 保存T列表 */
				if (aObj._cid != 6
						&& aObj._cid != 14) {
					// For categories other than 6 and 14, the whole list is saved under the album
					// id.
					ControllerManager
							.getRequestController()
							.addDBTask(
									new DBTaskSaveTvByMore(rList, StringUtils
											.toStr(aObj._id, "-1"), null));

				} else {
					// For 6 and 14, only the first entry is saved under the album id and the rest
					// go under "-1", e.g. four entries save one and three.
					List<_T> rList1 = new ArrayList<_T>();
					if (rList.size() > 0) {
						rList1.add(rList.get(0));
					}
					ControllerManager
							.getRequestController()
							.addDBTask(
									new DBTaskSaveTvByMore(rList1, StringUtils
											.toStr(aObj._id, "-1"), null));
					rList1 = new ArrayList<_T>();
					if (rList.size() > 1) {
						for (int i = 1; i < rList.size(); i++) {
							rList1.add(rList.get(i));
						}
					}
					ControllerManager.getRequestController().addDBTask(
							new DBTaskSaveTvByMore(rList1, "-1", null));
				}
			}
		}
	}

	/**
	 * isLocal is captured before D is replaced, so the posted 4109 reflects whether the previous
	 * item was local. Every path ends in message 4150.
	 */
	@Override
	public void onEpisodeChoose(final PlayExtraObject eObject, final Handler handler) {
		int mCategoryid = eObject.getA()._cid;
		final boolean isLocal = eObject.ifNullDObject() ? false : true;
		eObject.setPlayTime(0);
		// Category 4 resolves the episode by its order through DBTaskGetTV and then looks up a
		// downloaded copy by that episode's id. The found T is used only for the lookup and is not
		// stored in eObject.
		if (mCategoryid == 4) {
			DBTaskGetTV addDBTask = new DBTaskGetTV(eObject.getA()._id,
					eObject.getT()._od, new AbstractTask.CallBack() {
						@Override
						public void callBack(final int code, final Object data) {
							_T t = (_T) data;
							if (t != null) {
								DBTaskGetFinishDObj addDBTask = new DBTaskGetFinishDObj(
										eObject.getA()._id, t._id,
										DBTaskGetFinishDObj.KEY_TYPE.tvId, new AbstractTask.CallBack() {
											@Override
											public void callBack(int code, Object data) {
												eObject.setD((DownloadObject) data);
												// With a local copy, the next item comes from its
												// episode and arg1 is 0; without one, arg1 is 4109
												// if the previous item was local and 0 otherwise.
												if (eObject.getD() != null) {
													setNextLocal(eObject,
															eObject.getD().episode);
													handler.obtainMessage(
															4150,
															0,
															0, eObject)
															.sendToTarget();
												} else {
													handler.obtainMessage(
															4150,
															isLocal ? 4109
																	: 0,
															0, eObject)
															.sendToTarget();
												}
											}
										});
								ControllerManager.getRequestController()
										.addDBTask(addDBTask);
							} else {
								eObject.setD(null);
								handler.obtainMessage(4150,
										isLocal ? 4109
												: 0, 0, eObject)
										.sendToTarget();
							}
						}
					});
			ControllerManager.getRequestController().addDBTask(addDBTask);

		} else {
			// 查RC， 设置时间
			RC rc = null;
			// Categories 3, 9 and 11 key the cache by T id; all others key it by A id.
			switch (eObject.getA()._cid) {
			case 3:
			case 9:
			case 11:
				rc = (RC) ControllerManager.getDataCacheController().getData(0,
						String.valueOf(eObject.getT()._id));
				break;
			default:
				rc = (RC) ControllerManager.getDataCacheController().getData(0,
						String.valueOf(eObject.getA()._id));
				break;
			}
			// Restores the stored position whenever the record's tvId matches, with no check
			// against the duration.
			if (rc != null && TextUtils.equals(rc.tvId, eObject.getT()._id)) {
				eObject.setPlayTime(rc.videoPlayTime * 1000);
			}
			DBTaskGetFinishDObj addDBTask = new DBTaskGetFinishDObj(eObject.getA()._id,
					eObject.getT()._id, DBTaskGetFinishDObj.KEY_TYPE.tvId,
					new AbstractTask.CallBack() {
						@Override
						public void callBack(final int code, final Object data) {
							eObject.setD((DownloadObject) data);
				if (eObject.getD() != null) {
					setNextLocal(eObject, eObject.getD().episode);
					handler.obtainMessage(4150,
							0, 0, eObject).sendToTarget();
				} else {
					handler.obtainMessage(4150,
							isLocal ? 4109
									: 0, 0, eObject)
							.sendToTarget();
				}
			}
		});
			ControllerManager.getRequestController().addDBTask(addDBTask);
	}
}

	/**
	 * Replaces T with an empty one and resumes from the album's cached entry when one exists.
	 * Every path posts 4186 with arg2 14.
	 */
	@Override
	public void onRecommendChoose(final PlayExtraObject eObject,
			final Handler handler) {
		int mCategoryid = eObject.getA()._cid;
		final boolean isLocal = eObject.ifNullDObject() ? false : true;
		eObject.setPlayTime(0);
		eObject.setT(new _T());
		RC rc = null;
		rc = (RC) ControllerManager.getDataCacheController().getData(0,
				String.valueOf(eObject.getA()._id));
		if (rc != null) {
			// A cached entry supplies the position and the tv id to look up locally.
			eObject.setPlayTime(rc.videoPlayTime * 1000);
			final _A clicentAObj = eObject.getA();
			final String clicentTvId = rc.tvId;

			DBTaskGetFinishDObj addDBTask = new DBTaskGetFinishDObj(
					clicentAObj._id, clicentTvId,
					DBTaskGetFinishDObj.KEY_TYPE.tvId, new AbstractTask.CallBack() {

						@Override
						public void callBack(int code, Object data) {
							// 从数据库获取了D对象
							eObject.setD((DownloadObject) data);
							if (eObject.getD() != null) {
								// 从数据库获取了D对象
								handler.obtainMessage(4186,
										0, 14, eObject)
										.sendToTarget();
							} else {
								// On a miss, the record's tvId is written into the VideoPlayer
								// singleton's eObj T, not into eObject's T.
								VideoPlayer.getInstance().eObj.getT()._id = clicentTvId;
								handler.obtainMessage(
										4186,
										isLocal ? 4109
												: 0, 14,
										eObject).sendToTarget();
							}
						}
					});
			ControllerManager.getRequestController().addDBTask(addDBTask);

		} else {
			final _A clicentAObj = eObject.getA();
			// Without a cached entry, the lookup uses episode "1" through the episode key.
			final String clicentTvId = "1";// 塞1
			DBTaskGetFinishDObj addDBTask = new DBTaskGetFinishDObj(
					clicentAObj._id, clicentTvId,
					DBTaskGetFinishDObj.KEY_TYPE.episode, new AbstractTask.CallBack() {
						@Override
						public void callBack(int code, Object data) {
							// 从数据库获取了D对象
							eObject.setD((DownloadObject) data);
							if (eObject.getD() != null) {
								// 从数据库获取了D对象
								handler.obtainMessage(4186,
										0, 14,
										eObject).sendToTarget();
							} else {
								// On a miss, eObject's T order becomes 1 and the singleton's T id
								// becomes "-1".
								eObject.getT()._od = 1;
								VideoPlayer.getInstance().eObj.getT()._id = "-1";
								handler.obtainMessage(
										4186,
										isLocal ? 4109
												: 0,
										14, eObject).sendToTarget();
							}
						}
					});
			ControllerManager.getRequestController().addDBTask(addDBTask);
		}

	}

	/**
	 * Nothing is posted when A is null.
	 */
	@Override
	public void onFavorData(final PlayExtraObject eObject, final Handler handler,
			Object[] params) {
		if (eObject.getA() != null) {
			// Because && binds tighter than ||, this reads (category not 6 and not 14) or T is
			// null: the album-level lookup runs unless the category is 6 or 14 and a T exists.
			if (eObject.getA()._cid != 6 && eObject.getA()._cid != 14 || eObject.getT() == null) {
				DBTaskGetFavors addDBTask = new DBTaskGetFavors(eObject.getA()._id,
						new AbstractTask.CallBack() {
							@Override
							public void callBack(int code, Object data) {
								// Only the first favor is checked: status 1 gives 4202, any other
								// status gives 4201, and no favor gives 4200.
								if (!StringUtils.isEmptyList((List<?>) data)){
									FavorObject fObj = ((List<FavorObject>) data).get(0);
									if (fObj.status == 1) {
										handler.obtainMessage(4205,
												4202, 0, "")
												.sendToTarget();
									} else {
										handler.obtainMessage(4205,
												4201, 0, "")
												.sendToTarget();
									}
								}else{
									handler.obtainMessage(4205,
											4200, 0, "")
											.sendToTarget();
								}
							}
						});
				ControllerManager.getRequestController().addDBTask(addDBTask);
			} else {
				// Per-episode lookup: any match gives 4201, none gives 4200.
				ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(eObject.getA()._id, eObject.getT()._id,new AbstractTask.CallBack() {
					
					@Override
					public void callBack(int code, Object data) {
						if(!StringUtils.isEmptyList((List<?>)(data))){
							handler.obtainMessage(4205,
									4201, 0, "")
									.sendToTarget();
						}else{
							handler.obtainMessage(4205,
									4200, 0, "")
									.sendToTarget();
						}
					}
				}));
			}
		}

	}

	//收藏添加
	@Override
	public void onFavorAdd(final PlayExtraObject eObject, final Handler mHandler,
			Object[] params) {
		// Toggles the favorite state. The click statistic is recorded even when A is null and
		// nothing else happens.
		StatisticsUtil.statistics(StatisticsUtil.Type.COLLECTION_CLICK, 0);
		if (eObject.getA() != null) {
			switch (eObject.getA()._cid) {
			case 6:
			case 14:
				// Categories 6 and 14 toggle per episode: with no favor, it is added with status 0
				// and reply 4201; otherwise the A-and-T pair is deleted with reply 4203.
				ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(eObject.getA()._id, eObject.getT()._id,new AbstractTask.CallBack() {
					@Override
					public void callBack(int code, Object data) {
						if (StringUtils.isEmptyList((List<?>) data))
							addFavorAction(eObject,mHandler, 0,4201);
						else{
							deleteFavorAction(eObject.getA(),eObject.getT(),mHandler, 4203);
						}
					}
				}));
				break;
			case 2:
			case 4:
				// Categories 2 and 4 toggle at album level.
				DBTaskGetFavors addDBTask = new DBTaskGetFavors(eObject.getA()._id,
						new AbstractTask.CallBack() {
							@Override
							public void callBack(int code, Object data) {
								if (StringUtils.isEmptyList((List<?>) data)) {
									// 添加收藏前，查看是否已达到收藏最大数
									if (eObject.getA().p_s == 0 
											|| eObject.getA()._tvs == eObject.getA().p_s) {
										// An album whose p_s is 0 or whose _tvs equals p_s is
										// added with status 0.
										addFavorAction(eObject,mHandler, 0,4201);
									} else {
										// Otherwise the status-1 favorites are counted: fewer than
										// 5, or none, adds with status 1 and reply 4202, and 5 or
										// more adds with status 0 and reply 4201, e.g. 4 existing
										// gives status 1.
										DBTaskGetFavorsByStatus addDBTask = new DBTaskGetFavorsByStatus(
												1, new AbstractTask.CallBack() {

													@Override
													public void callBack(
															int code,Object data) {
														if (!StringUtils.isEmptyList((List<?>) data)) {
															if (((List<FavorObject>) data).size() < 5) {
																addFavorAction(eObject,mHandler, 1,4202);
															} else {
																addFavorAction(eObject,mHandler, 0,4201);
															}
														} else {
															addFavorAction(eObject,mHandler, 1,4202);
														}
													}

												});
										ControllerManager.getRequestController()
												.addDBTask(addDBTask);
									}

								} else {
									// An existing favor is removed by album id; the reply is 4204
									// when its status was 1 and 4203 otherwise.
									FavorObject fObj = ((List<FavorObject>) data)
											.get(0);
									if (fObj.status == 1) {
										deleteFavorAction(eObject.getA(),mHandler,4204);
									} else {
										deleteFavorAction(eObject.getA(),mHandler, 4203);
									}
								}
							}

						});
				ControllerManager.getRequestController().addDBTask(addDBTask);
				break;
			default:
				// Other categories need a T; without one nothing is queued.
				if (eObject != null	&& eObject.getA() != null && eObject.getT() != null) {
					ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(eObject.getA()._id, eObject.getT()._id,new AbstractTask.CallBack() {
						
						@Override
						public void callBack(int code, Object data) {
							if(StringUtils.isEmptyList((List<?>)(data))){
								addFavorAction(eObject,mHandler, 0,4201);
							}else{
								deleteFavorAction(eObject.getA(),eObject.getT(),mHandler, 4203);
							}
						}
					}));
				}
				break;
			}
		}
	}


	/**
	 * Saves only when A, T and a non-empty A._t are present; otherwise no reply is posted. The
	 * reply is 4196 with favorMsgTag as arg1.
	 */
	private void addFavorAction(PlayExtraObject eObject,final Handler handler, int status,
			final int favorMsgTag) {
		if (eObject.getA() != null && eObject.getT() != null
				&& eObject.getA()._t != null
						&& !eObject.getA()._t.equals("")) {
			FavorObject favorObject = FavorObject.data2Favor(eObject.getA(),
					eObject.getT());
			favorObject.status = status;
			DBTaskSaveFavor addDBTask = new DBTaskSaveFavor(favorObject,
					new AbstractTask.CallBack() {
						@Override
						public void callBack(int code, Object data) {
							handler.obtainMessage(4196,
									favorMsgTag, 0, "").sendToTarget();
						}
					});
			ControllerManager.getRequestController().addDBTask(addDBTask);
		}
	}

	private void deleteFavorAction(_A aObj,_T tObj,final Handler handler, final int constant) {
		// Skips the delete, and its 4196 reply, when either object is null.
		if(aObj != null && tObj != null){
			DBTaskDeleteFavor addDBTask = new DBTaskDeleteFavor(aObj._id,tObj._id,new AbstractTask.CallBack() {
				@Override
				public void callBack(int code, Object data) {
					handler.obtainMessage(4196,
							constant, 0, "").sendToTarget();
				}
			});
			ControllerManager.getRequestController().addDBTask(addDBTask);
		}
	}
	
	
	/**
	 * Deletes every favor of the album by id alone; aObj must be non-null.
	 */
	private void deleteFavorAction(_A aObj,final Handler handler,final int constant){
		DBTaskDeleteFavor addDBTask = new DBTaskDeleteFavor(aObj._id, new AbstractTask.CallBack() {
			@Override
			public void callBack(int code, Object data) {
				handler.obtainMessage(4196,
						constant, 0, "").sendToTarget();
			}
		});
		ControllerManager.getRequestController().addDBTask(addDBTask);
	}

	@Override
	public void onShowChaseDialog(final PlayExtraObject eObject, final Handler mHandler,
			Object[] params) {
		final _A aObj = eObject.getA();
		if (aObj != null) {
			// Uses the same incomplete-album test (p_s nonzero and different from _tvs) that
			// onFavorAdd uses to choose status 1.
			switch (aObj._cid) {
			case 2:
			case 4:
				if (aObj.p_s != 0 && aObj.p_s != aObj._tvs) {
					mHandler.obtainMessage(4124).sendToTarget();
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onInitServiceFactroy(Object[] params) {
		DebugLog.log("QYVedioLib.s_globalContext", CommonGlobalVar.globalContext + "===" +QYVedioLib.s_globalContext);
		// Starts the SDK background task with the library's global context, which the log line
		// prints next to CommonGlobalVar's.
		SDKController.getInstance().initSingleBackgroundTask(QYVedioLib.s_globalContext);
	}

	@Override
	public String getPlayType() {
		return null;
	}
	@Override
	public void onExitPlay(PlayExtraObject eObject, Handler handler,
			Object[] params) {
	}
	
	@Override
	public void onSaveRC(PlayExtraObject eObject, Handler handler,Object[] params) {
		// Expects params[0] as a Long play time and params[1] as a Boolean; other types fail at
		// the unboxing casts. The play time is set before HistoryUtils.saveRC, so that value is
		// the one saved.
		if(!StringUtils.isEmptyArray(params, 2)){
			long playTime = (Long)params[0];
			eObject.setPlayTime(playTime);
			boolean isSaveFromOffLine = (Boolean)params[1];
			HistoryUtils.saveRC(eObject,isSaveFromOffLine);
		}
	}
	@Override
	public String getTsType() {
		return QYVedioLib.getPlayTypeUseInitApp();
	}
	@Override
	public String getUserId() {
		return null;
	}
	@Override
	public String getMKEY() {
		return "YOUR_MKEY";
	}
	@Override
	public void onGetLoaclImage(PlayExtraObject eObject, Handler mHandler,
			Object[] params) {
		// Posts 4154 with the cached image for A._img only when the object, its A and the handler
		// are all present.
		if(eObject != null && eObject.getA() != null && mHandler!=null){
			sendMessage(mHandler, 4154, 0, 0, 
					QYVedioLib.mImageCacheManager.getCache(eObject.getA()._img));
		} 
	}
	
	/**
	 * Finds the first "other" entry whose text contains the album id as a substring and returns
	 * the first "~" field of the entry after it, e.g. ["10~a", "11~b"] with id "10" gives "11".
	 * When no entry matches, or the match is last, the current id is kept.
	 */
	private String getNextAlbumId(PlayExtraObject eObject) {
		String albumId = eObject.getA()._id;
		List<String> another = new ArrayList<String>();
		another = (List<String>) eObject.getA().tv.get("other");
		for (int i = 0; i < another.size(); i++) {
			if (another.get(i).contains(albumId + "") && (another.size() > i + 1)) {
				String[] mDataArr = another.get(i+1).split("~");
				if(!StringUtils.isEmptyArray(mDataArr, 1)){
					albumId = StringUtils.toStr(mDataArr[0],albumId);
				}
				break;
			} else {
				continue;
			}
		}
		return albumId;
	}
	/**
	 * Each "other" entry is split on "~": field 1 is the id, field 2 the name and field 3 the
	 * order, so every scanned entry needs at least four fields. The first entry whose order is at
	 * least order+1 becomes next T, e.g. order 3 with entry orders 2, 4, 5 picks the 4.
	 */
	protected void setNextLocal(PlayExtraObject eObject, int order) {
		List<String> another = new ArrayList<String>();
		if(eObject.getA().tv != null){
			another = (List<String>) eObject.getA().tv.get("other");
			if(another != null){
				for (int i = 0; i < another.size(); i++) {
					String strSequceVideo = another.get(i);
					String[] mDataArr = strSequceVideo.split("~");
					int tempOrder = StringUtils.toInt(mDataArr[3], -1);
					if (tempOrder >= (order + 1)) {
						eObject.setNextT(new _T());
						eObject.getNextT()._id = StringUtils.toStr(mDataArr[1], "-1");
						eObject.getNextT()._n = mDataArr[2];
						eObject.setNextD(null);
						return;
					}
				}
			}
		}
		// Reached when there is no list or no later entry; all three next fields are cleared.
		eObject.setNextT(null);
		eObject.setNextD(null);
		eObject.setNextPlayAddr(null);
	}
	protected boolean checkNetWork() {
		NetWorkTypeUtils.NetworkStatus mNetworkStatus = NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext);
		// Returns false only for OFF; WIFI, 3G, 2G and any other status count as connected.
		if (NetWorkTypeUtils.NetworkStatus.WIFI == mNetworkStatus
				|| NetWorkTypeUtils.NetworkStatus.MOBILE_3G == mNetworkStatus) {
			return true;
		} else if (NetWorkTypeUtils.NetworkStatus.OFF == mNetworkStatus) {
			return false;
		} else if (NetWorkTypeUtils.NetworkStatus.MOBILE_2G == mNetworkStatus) {
			return true;
		}
		return true;
	}
	
	@Override
	public void onLogin(PlayExtraObject eObject, Handler mHandler, Object[] params) {
		
	}

	@Override
	public void onRegister(PlayExtraObject eObject, Handler mHandler, Object[] params) {
		
	}

	@Override
	public int getDownloadProgress() {
		return -1;
	}

	@Override
	public void onSwitchToBasePlayer(int mediaType, PlayExtraObject eObject, Handler mHandler,
			Object[] params) {
		// Sets the global play type to 260, resets the object, writes 26 into a fresh statistics
		// array and launches SDKPlayerActivity. FLAG_ACTIVITY_NEW_TASK is needed because the start
		// comes from the application context. params[0] must be an Integer code rate.
		mIsDestoryRecommendUtils = false;
		CommonGlobalVar.mPlayType = 260;
		reset(eObject);
		Object[] mForStatistics = new Object[4];
		mForStatistics[0] = 26;
		if (eObject != null) {
			eObject.setForStatistics(mForStatistics);
		}
		Intent mIsSovietIntent = new Intent(QYVedioLib.s_globalContext,	SDKPlayerActivity.class);
		mIsSovietIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIsSovietIntent.putExtra("EXTRA_NAME_FORSTATISTICS",eObject);
		mIsSovietIntent.putExtra("EXTRA_NAME_CODE_RATE",(Integer) params[0]);
		ControllerManager.getPlayerController().play(QYVedioLib.s_globalContext,
				ControllerManager.getPlayerController(),
				ControllerManager.getPlayerControllerMoney(), mIsSovietIntent);
	}

	@Override
	public void onSwitchToFloatingPlayer(int eventId, 
			PlayExtraObject eObject, Handler mHandler,Object[] params) {
		mIsDestoryRecommendUtils = false;
		// Hands the switch over unchanged to the mini player's agent.
		ControllerManager.getPlayerControllerMini().getMiniPlayAgent().onSwitchToFloatingPlayer(eventId, eObject, mHandler, params);
	}
	@Override
	public void getRecommendViewObj(final PlayExtraObject eObject, final Handler handler) {
		// The category comes from the inherited eObj (category id and statistics slot 2), while
		// the album id comes from eObject.
		Category mCategory = new Category(StringUtils.toStr(eObj.getA()._cid, "0"),StringUtils.toStr(eObj.getForStatistics()[2],""));
		ControllerManager.getIface2DataHessianHandler()
				.handGetRecommendViewObjectRequst("SDKPlayerAgent",mCategory,"ipad01",
						StringUtils.toStr(eObject.getA()._id, ""),
						StringUtils.toStr(24, ""),
						new IDataTask.AbsOnAnyTimeCallBack() {
							@Override
							public void onPostExecuteCallBack(Object... params) {
								// Posts 4185 with arg1 1 and the response data only when the
								// response code is 200; otherwise nothing is posted.
								if(!StringUtils.isEmptyArray(params) && ((Response)params[0]).getResponseCode() == 200){
								handler.obtainMessage(4185,
										1,0,((Response)params[0]).getResponseData()).sendToTarget();
								}
							}
						});
		
	
	}
	@Override
	public String getClientType() {
		return "org.velreren.android.video.MAIN";
	}
	@Override
	public int getBackType() {
		int backType = 0;
		// A special-topic flag of 1 forces 0. Otherwise getPlayType is parsed with default 257:
		// 258, 259 and 260 give 2, 264 and 265 give 0, and everything else gives 1.
		if(StringUtils.toInt(getPlayFromSpecialTopic(), 0) == 1){
			backType = 0;
		}else{
			if((StringUtils.toInt(getPlayType(),257)==258)){
				backType = 2;
			}else if(StringUtils.toInt(getPlayType(),257)==259){
				backType = 2;
			}else if(StringUtils.toInt(getPlayType(),257)==260){
				backType = 2;
			}else if(StringUtils.toInt(getPlayType(),257)==264 || StringUtils.toInt(getPlayType(),257)==265){
				backType = 0;
			}else if(StringUtils.toInt(getPlayType(),257)==263){
				backType = 1;
			}else{
				backType = 1;
			}
		}
		return backType;
	}
	
	@Override
	public String getBackDataStr() {
		return "video://";
	}
	@Override
	public void palyByBrowser() {
		Map<String,Object> tMap = VideoPlayer.getInstance().eObj.getA().tv;
		// Uses entry 0 of the VideoPlayer singleton's tv map. The activity is picked by client
		// type (phone or pad), and the web URL is built from the first ts_res value, falling back
		// to the first res value. Nothing opens without an activity or when both lists are empty.
		if(!StringUtils.isEmptyMap(tMap) && tMap.get(0) != null){
		Activity activity = null;
		if(Constants.CLIENT_TYPE.BASE_LINE_PHONE == QYVedioLib.getInstance().getClientType() && CommonGlobalVar.mMainActivity != null){
			activity = CommonGlobalVar.mMainActivity;
		}else if(Constants.CLIENT_TYPE.BASE_LINE_PAD == QYVedioLib.getInstance().getClientType() && CommonGlobalVar.mMainPadActivity != null ){
			activity = CommonGlobalVar.mMainPadActivity;
		}
		if(((_T)tMap.get(0)).ts_res != null && ((_T)tMap.get(0)).ts_res.size() >0 && activity != null){
			VideoCopyrightMethod.playByWeb(activity, VideoCopyrightMethod.getURL(VideoPlayer.getInstance().eObj.getA()._cid,((_T)tMap.get(0))._id,((_T)tMap.get(0)).ts_res.get(0)._v));
		}else if(((_T)tMap.get(0)).res != null && ((_T)tMap.get(0)).res.size() >0 && activity != null){
			VideoCopyrightMethod.playByWeb(activity, VideoCopyrightMethod.getURL(VideoPlayer.getInstance().eObj.getA()._cid,((_T)tMap.get(0))._id,((_T)tMap.get(0)).res.get(0)._v));	
		}
		}
	}
}
