/*
 * Fills an RC object from a PlayExtraObject and stores it, setting the saved position to zero when
 * playback is judged to have reached the end. saveRC copies album and episode fields, converts the
 * play time to whole seconds, then applies the end-of-video checks in a fixed order. With the kill
 * flag the record only goes to a database task whose callback ends the process. Otherwise it is
 * written to the data cache and the player cache, and for logged-in users it is uploaded and
 * written again once the upload reports success.
 */
package com.velreren.sdk.util;

import android.os.Handler;
import android.os.Process;

import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.c.DeviceTypeRegistry;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveRC;

public class HistoryUtils {
	/**
	 * Margins in seconds: a position within this many seconds of the end counts as finished. They
	 * are compared with videoPlayTime, which has already been divided by 1000.
	 */
	private static final long MOVIE_END_TIME = 180L;
	private static final long DEFAULT_END_TIME = 30L;
	private static final long TEN_SECOND_END_TIME = 10L;
	private static final long TIMER_RATE = 1 * 1000;
	private static final String TAG = "HistoryUtils";

	
	/**
	 * Defaults to the normal save path, which leaves the process running.
	 */
	public static void saveRC(PlayExtraObject eObject){
		saveRC(eObject,false);
	}
	
	/**
	 * 1.播放完毕进行ep_t(视频影片片尾时间)的判断，如果没有开关界面即自动重置时间为0
	 * 2.通用的播放完成判断ep_t = -1的情况：电影结束时间设定180s，default设定30s，片花，预告，花絮设定10s
	 * 3.以上均不满足当播放时间和duration相等时同样做0处理
	 * 4.上次播放影片集数-1 并且 || 下一集资源 = null （将默认tvid赋给该字段）
	 * isKillProcessFromaladdinv1 是否是在线老的友情链接退出app，没有的isInvoate的这个属性
	 */
	public static void saveRC(PlayExtraObject eObject,boolean isKillProcessFromaladdinv1) {
		// Later lines read getA() and getT() without further checks, so a null from either means
		// nothing is saved.
		if (eObject == null || eObject.getA() == null || eObject.getT() == null) {
			return;
		}
		String uid = "";
		if (UserInfoController.isLogin(null)) {
			uid = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
		}
		long playtime = eObject.getPlayTime();
		final RC rcObj = new RC();
		rcObj.addtime = System.currentTimeMillis() / 1000;// 当前Unix时间戳
		rcObj.tvId = eObject.getT()._id;
		rcObj.videoName = eObject.getT()._n;
		rcObj.videoDuration = StringUtils.toLong(eObject.getT()._dn, 0);
		rcObj.albumId = eObject.getA()._id;
		rcObj.albumName = eObject.getA()._t;
		rcObj.terminalId = DeviceTypeRegistry.phoneType222.typeId;
		rcObj.channelId = eObject.getA()._cid; // 视频类型，此类型为专辑类型
		rcObj.userId = uid;
		rcObj.nextVideoUrl = eObject.getPlayAddr();
		// Whole seconds, never below 1: 1500 becomes 1, 2999 becomes 2, and 999 or exactly 1000
		// also become 1.
		rcObj.videoPlayTime = playtime > 1000 ? (1 * playtime) / 1000 : 1;// 播放时间少于1秒，播放时间就为1
		rcObj._img = eObject.getA()._img;
		rcObj._sc = eObject.getA()._sc;
		rcObj.tvfcs = eObject.getA().tvfcs;
		rcObj.keyType = -1;
		rcObj.v2_img = eObject.getA().v2_img == null?"":eObject.getA().v2_img;
		int cid = eObject.getA()._cid;
		if(eObject.getNextT() != null && (cid == 4 || cid == 2) ){
			rcObj.nextTvid =eObject.getNextT()._id; 
		}
		// The first matching rule wins. A positive e_t resets the position when it is within 10 s
		// of e_t: e_t 600 with position 595 gives 605 >= 600, so the position becomes 0. Failing
		// that, reaching the last second of a known duration resets it: position 3599 of 3600
		// gives 3600 >= 3600.
		if (StringUtils.toInt(eObject.getT().e_t,0) > 0 && ((rcObj.videoPlayTime + TEN_SECOND_END_TIME) >= (StringUtils.toInt(eObject.getT().e_t,0) ))) {
			rcObj.videoPlayTime = 0;
		} else if (0 != rcObj.videoDuration && (1 + rcObj.videoPlayTime) >= rcObj.videoDuration) {
			rcObj.videoPlayTime = 0;
		} else if ("-1".equals( StringUtils.isEmpty(eObject.getT().e_t) ? "-1" : eObject.getT().e_t ) ) {
			switch (rcObj.channelId) {
			case 1: // 电影
				if (0 != rcObj.videoDuration 
				&& (rcObj.videoPlayTime + MOVIE_END_TIME) >= rcObj.videoDuration) {
					rcObj.videoPlayTime = 0;
				}
				break;
			default:
				if (0 != rcObj.videoDuration
				&& (rcObj.videoPlayTime + DEFAULT_END_TIME) >= rcObj.videoDuration) {
					rcObj.videoPlayTime = 0;
				}
				break;
			case 4:
			case 5:
			case 10:
			case 7:
			case 24:
				if (0 != rcObj.videoDuration
				&& (rcObj.videoPlayTime + TEN_SECOND_END_TIME) >= rcObj.videoDuration) {
					rcObj.videoPlayTime = 0;
				}
				break;
			}
		}
		
		if(eObject.getNextT() != null ){
			rcObj.nextTvid =eObject.getNextT()._id; 
		} 
		
		// An empty videoName skips everything below, including the process kill.
		if (!StringUtils.isEmpty(rcObj.videoName)) {
			DebugLog.log(TAG, "kill process" + isKillProcessFromaladdinv1);
			if (isKillProcessFromaladdinv1) {
				// This branch only queues the database save; the data cache, the player cache and
				// the upload are skipped. The process is killed only after the save task calls
				// back.
				ControllerManager.getRequestController().addDBTask(new DBTaskSaveRC(rcObj, new AbstractTask.CallBack() {
					@Override
					public void callBack(int what, Object obj) {
						DebugLog.log(TAG, "kill process");
						// new Handler() binds to the Looper of the thread that runs the callback,
						// and the kill is posted 250 ms later.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
				            public void run() {
				            	DebugLog.log(TAG, "kill process delay");
				            	Process.killProcess(Process.myPid());
				            }
				        }, 250L);
						
					}
				}));
			} else {
				DebugLog.log(TAG, "save RC aid : "+rcObj.albumId+" title : "+rcObj.videoName);
				ControllerManager.getDataCacheController().saveData(0, rcObj);
				PlayerDataCache.getInstance().savePlayRecord(eObject);
				if (UserInfoController.isLogin(null)) {// 登陆状态下去提交播放历史数据
					// 向服务器提交播放历史记录
					IfaceDataTaskFactory.mIfaceUploadRcTask.todo(QYVedioLib.s_globalContext, TAG,
						new IDataTask.AbsOnAnyTimeCallBack() {
							@Override
							public void onPostExecuteCallBack(Object... objects) {
								if (!StringUtils.isEmptyArray(objects)
										&& objects[0] instanceof String) {
									if (rcObj != null) {
										// A String as the first result is treated as success, and
										// the same record is saved to the data cache a second time
										// with isUpload set to 1.
										rcObj.isUpload = 1;
										ControllerManager
												.getDataCacheController()
												.saveData(0, rcObj);
									}
								}
							}
						}, rcObj);
				}
			}
		}
	}

}
