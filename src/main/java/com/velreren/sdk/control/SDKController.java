/*
 * Serves as the single entry point a host app uses to drive a video SDK. It opens the player and
 * download pages, queries and starts downloads, manages favourites and play records through queued
 * database tasks, stores two settings, and controls the floating mini player. getInstance creates
 * the one shared instance and calls start once a global context exists and no controllers are set
 * up. start builds the controllers and the play agents and loads the stored data into the player
 * cache. initSingleBackgroundTask later restores the download queue and registers the SD card
 * receiver, which destory unregisters.
 */
package com.velreren.sdk.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;

import com.velreren.sdk.CommonGlobalVar;
import com.velreren.sdk.SDKException;
import com.velreren.sdk.SingleBackgroundTask;
import com.velreren.sdk.bean.SDKDownloadedObject;
import com.velreren.sdk.component.SDKDownloadActivity;
import com.velreren.sdk.component.SDKPlayerActivity;
import com.velreren.sdk.miniplay.MiniController;
import com.velreren.sdk.playeragent.MiniPlayerAgent;
import com.velreren.sdk.playeragent.SDKPlayerAgent;
import com.velreren.sdk.tools.SDCardTools;
import com.velreren.sdk.ui.SDKDownloadStatusNotification;
import com.velreren.sdk.util.RecommendUitls;
import com.velreren.sdk.util.SDKConstants;
import com.velreren.sdk.util.SDKDownloadNetWorkReceiver;

import hessian._A;
import hessian._T;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.mini.VideoViewBuilderForMini;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.DownloadController;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteFavor;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetDownloadList;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFavors;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetLocalRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveFavor;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;
import org.velreren.android.video.controllerlayer.pushmessage.PushMsgHandler;

public class SDKController {
	public static final int SINA_WEIBO = 1;
	public static final int TENCENT_WEIBO = 2;
	public static final int QZONE = 3;
	public static final int RENREN = 4;
	/**
	 * Lazily created shared instance; getInstance creates it inside a lock on the class so that
	 * two first callers do not each build one.
	 */
	private static SDKController sdkController;
	/**
	 * Holds the running and finished download lists that initSingleBackgroundTask fills and hands
	 * to the download controller.
	 */
	public SingleBackgroundTask singleTask;
	/**
	 * String form of isSettingSkip as written to preferences: "1" when enabled, "-1" otherwise.
	 */
	private String settingSkipValue = "-1";
	/**
	 * String form of isSetting3GOffAllow as written to preferences, using the same "1" or "-1"
	 * encoding.
	 */
	private String setting3GOffAllow = "-1";
	private boolean isSettingSkip = false;
	private boolean isSetting3GOffAllow = false;
	// Notifies the download controller when the SD card is mounted or unmounted
	private BroadcastReceiver sdcardOpReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Mount changes are acted on only when the push handler reports that pushing after app
			// quit is not enabled.
			if (!PushMsgHandler.getInstance(CommonGlobalVar.globalContext).isAppQuitCanPushMsg()) {
				// The default of "" keeps the equals checks below from seeing a null action, so an
				// intent with no action simply matches neither branch.
				String name = StringUtils.toStr(intent.getAction(), "");
				if (Intent.ACTION_MEDIA_UNMOUNTED.equals(name)) {
					UIUtils.toast(context, ResourcesTool.getResourceIdForString("phone_download_sdcard_unmounted"));
					ControllerManager.getDownloadController().onSDCardUnmounted();
				} else if (Intent.ACTION_MEDIA_MOUNTED.equals(name)) {
					UIUtils.toast(context, ResourcesTool.getResourceIdForString("phone_download_sdcard_mounted"));
					ControllerManager.getDownloadController().onSDCardMounted();
				}
			}
		}
	};

	private SDKController() {
	}

	/**
	 * Every public entry point is meant to go through here, so the null check on the request
	 * controller makes the first call of any kind start the SDK, as long as the library's global
	 * context is already set.
	 */
	public static SDKController getInstance() {
		if (sdkController == null) {
			synchronized (SDKController.class) {
				if (sdkController == null) {
					sdkController = new SDKController();
				}
			}
		}
		// a call of the host before the SDK's page starts the SDK in the host's context (QYAppFacede.initApp)
		if (ControllerManager.getRequestController() == null && QYVedioLib.s_globalContext != null)
			sdkController.start(QYVedioLib.s_globalContext);
		return sdkController;
	}

	/**
	 * The SDK's start, once per process, by its page or the first of its calls: the controllers (database,
	 * request queues, play logic, downloads) and the play agent, which hands its services to them (the download
	 * lists and receivers, initSingleBackgroundTask); the stored downloads, play records and favourites go into
	 * the player's cache (the page's chooser marks stored episodes). The floating window's agent, beside the
	 * play agent, takes the page's play when its mini button is tapped.
	 */
	public synchronized void start(Context context) {
		// A null request controller is the sign that initControllers has not run yet in this
		// process.
		if (ControllerManager.getRequestController() == null)
			ControllerManager.initControllers(context);
		// The play agent check stops a second start from adding agents twice or reloading local
		// data again.
		if (ControllerManager.getPlayerController().getPlayAgent() == null) {
			ControllerManager.getPlayerController().setPlayAgent(new SDKPlayerAgent());
			ControllerManager.getPlayerControllerMini().setMiniPlayAgent(new MiniPlayerAgent());
			ControllerManager.getPlayerController().doEvent(PlayerLogicControlEventId.EVENT_INIT_SERVICE_FACTORY, null, null);
			initLoaclData();
		}
	}

	/**
	 * Opens the download management page; the context must be able to start activities.
	 */
	public void callDownloadPage(Context context) {
		Intent intent = new Intent(context, SDKDownloadActivity.class);
		context.startActivity(intent);
	}

	public void canelAllRunningDownloadTask() {
		ControllerManager.getDownloadController().cancelAllRunnungTask();
	}

	/**
	 * Returns only the value held in memory; it is not read back from preferences.
	 */
	public boolean getSettingSkip() {
		return isSettingSkip;
	}

	/**
	 * Updates the in-memory flag first, because settingSkip derives the stored string from it.
	 */
	public void setSettingSkip(Context context, boolean isSettingSkip) {
		this.isSettingSkip = isSettingSkip;
		settingSkip(context);
	}

	/**
	 * Persists the current flag; for example, true stores "1" and false stores "-1".
	 */
	public void settingSkip(Context context) {
		if (isSettingSkip) {
			settingSkipValue = "1";
		} else {
			settingSkipValue = "-1";
		}
		SharedPreferencesFactory.setSettingSkip(context, settingSkipValue);
	}

	public boolean getSetting3GOffAllow() {
		return isSetting3GOffAllow;
	}

	/**
	 * Same pattern as setSettingSkip: set the flag, then persist it through setting3GOffAllow.
	 */
	public void setSetting3GOffAllow(Context context, boolean isSetting3GOffAllow) {
		this.isSetting3GOffAllow = isSetting3GOffAllow;
		setting3GOffAllow(context);
	}

	public void setting3GOffAllow(Context context) {
		if (isSetting3GOffAllow) {
			setting3GOffAllow = "1";
		} else {
			setting3GOffAllow = "-1";
		}
		SharedPreferencesFactory.setSettingAllow(context, setting3GOffAllow);
		// Reads the stored value back rather than trusting the field, so the cancel decision below
		// follows whatever preferences actually hold.
		String _setting3GOffAllow = SharedPreferencesFactory.getSettingAllow(context, "");
		if (!"1".equals(_setting3GOffAllow)) {
			// Downloads over mobile network are not allowed: stop running tasks
			ControllerManager.getDownloadController().cancelAllRunnungTask();
		}
	}

	/**
	 * Opens the player for an album. A null context throws SDKException(100), and an albumID that
	 * StringUtils.inputIsDefault rejects throws 101.
	 */
	public void callPlayerPage(Context context, String albumID, int continueType) {
		if (null == context) {
			throw new SDKException(100);
		}
		
		if (StringUtils.inputIsDefault(albumID)) {
			throw new SDKException(101);
		}
		
		Intent intent = new Intent(context, SDKPlayerActivity.class);
		intent.putExtra("album_id", albumID);
		intent.putExtra("continue_type", continueType);
		context.startActivity(intent);
	}

	/**
	 * Opens the player at one episode, checking the arguments in order: a null context throws 100,
	 * a rejected albumID throws 101, and a rejected tvID throws 102.
	 */
	public void callPlayerPage(Context context, String albumID, String tvID, int continueType) {
		if (null == context) {
			throw new SDKException(100);
		}
		if (StringUtils.inputIsDefault(albumID)) {
			throw new SDKException(101);
		}
		if (StringUtils.inputIsDefault(tvID)) {
			throw new SDKException(102);
		}
		Intent intent = new Intent(context, SDKPlayerActivity.class);
		intent.putExtra("album_id", albumID);
		intent.putExtra("tv_id", tvID);
		intent.putExtra("continue_type", continueType);
		context.startActivity(intent);
	}

	/**
	 * Activity variant of the album-and-episode call; it checks only albumID (101) and tvID (102).
	 */
	public void callPlayerPage(Activity activity, String albumID, String tvID, int continueType) {
		if (StringUtils.inputIsDefault(albumID)) {
			throw new SDKException(101);
		}
		if (StringUtils.inputIsDefault(tvID)) {
			throw new SDKException(102);
		}
		Intent intent = new Intent(activity, SDKPlayerActivity.class);
		intent.putExtra("album_id", albumID);
		intent.putExtra("tv_id", tvID);
		intent.putExtra("continue_type", continueType);
		activity.startActivity(intent);
	}

	/**
	 * Unregisters the SD card receiver through the application context. Any exception is
	 * swallowed, including the one Android throws when the receiver was never registered, so
	 * repeated calls are harmless.
	 */
	public void destory(Context context) {
        if (sdcardOpReceiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(sdcardOpReceiver);
            } catch (Exception e) {
            }
        }
    }

	/**
	 * Returns the episode numbers of this album's finished downloads in database order, or null
	 * rather than an empty array when there are none; for example, finished episodes 3 and 5 give
	 * {3, 5}.
	 */
	public int[] getDownloadInfo(String albumId) {
		List<DownloadObject> list = DataBaseFactory.mDownloadOp.isFinishDownloadByAlbum(albumId, "");
		int[] download = null;
		if (list != null && list.size() != 0) {
			download = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				download[i] = list.get(i).episode;
			}
		}
		return download;
	}

	/**
	 * True as soon as the download table has any row for the album, whatever its finish state.
	 */
	public boolean isAlbumDownloaded(String albumId) {
		DownloadObject dObject = DataBaseFactory.mDownloadOp.getDownloadAlbumid(albumId);
		return dObject != null;

	}

	/**
	 * Copies each finished download into the public bean type. The result is null, not an empty
	 * list, when nothing is found.
	 */
	public List<SDKDownloadedObject> getDownloadedInfo() {
		ArrayList<DownloadObject> list = DataBaseFactory.mDownloadOp.getDownloadRecordByFinish(false);
		List<SDKDownloadedObject> dObjectList = null;
		if (list != null && list.size() != 0) {
			dObjectList = new ArrayList<SDKDownloadedObject>();
			for (DownloadObject dObject : list) {
				SDKDownloadedObject sdkDObject = new SDKDownloadedObject();
				sdkDObject.setAlbumId(dObject.albumId);
				sdkDObject.setTvId(dObject.tvId);
				sdkDObject.setTitle(dObject.text);
				sdkDObject.setImgUrl(dObject.imgUrl);
				sdkDObject.setFileSize(dObject.fileSize);
				sdkDObject.setVideoDuration(dObject.videoDuration);
				dObjectList.add(sdkDObject);
			}
		}
		return dObjectList;
	}

	/**
	 * Restores the download lists into the SingleBackgroundTask, resumes the first
	 * running download on WiFi, sets up the network receiver and registers the
	 * SD card receiver.
	 * @param context
	 */
	public void initSingleBackgroundTask(Context context) {
		if (singleTask == null) {
			singleTask = SingleBackgroundTask.getInstance();
		}
		// A device_type of "1" marks a pad; it changes the database query and skips the finished
		// list below.
		boolean isPad = "1".equals(QYVedioLib.mInitApp.device_type);
		Map<Integer, List<DownloadObject>> downlodingList = null;
		// The second query argument is true when StorageCheckor reports no SD card and false when
		// it finds one.
		if (!StorageCheckor.checkSdcard(context)) {
			downlodingList = DataBaseFactory.mDownloadOp.getDownloadRecordByAll(isPad, true);
		} else {
			downlodingList = DataBaseFactory.mDownloadOp.getDownloadRecordByAll(isPad, false);
		}
		ArrayList<DownloadObject> downloadingTasks = null;
		if (null != downlodingList && downlodingList.size() > 0) {
			// The returned map keeps the running downloads under key 0 and the finished downloads
			// under key 1.
			downloadingTasks = (ArrayList<DownloadObject>) downlodingList.get(0);
			singleTask.addRunningDownloadList(downloadingTasks);
			// The finished list is set only for non-pad devices.
			if (!isPad) {
				singleTask.setFinishDownloadList((ArrayList<DownloadObject>) downlodingList.get(1));
			}
		}
		int len = 0;
		// getRunningList may return null before any list was added, so that case counts as zero
		// running tasks.
		if (null == singleTask.getRunningList()) {
			len = 0;
		} else {
			len = singleTask.getRunningList().size();
		}
		DownloadObject dObj;
		// Only the first running download is resumed, and only when the SD card is present and the
		// network is WiFi; on a mobile network nothing is restarted here.
		if (len > 0) {
			dObj = singleTask.getRunningList().get(0);
			boolean exist = StorageCheckor.checkSdcard(context);
			if (exist) {
				NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
				if (NetWorkTypeUtils.NetworkStatus.WIFI == status) {
					ControllerManager.getDownloadController().addTaskToTaskList(dObj);
				}
			} else {
				UIUtils.toast(context, ResourcesTool.getResourceIdForString("phone_download_error_nosdcard"));
			}
		}
		// The download controller takes over the task lists and a status notification before
		// onServiceCreate starts it with the network receiver.
		ControllerManager.getDownloadController().setSingleBackgroundTask(singleTask);
		ControllerManager.getDownloadController().setDownloadStatusNotification(new SDKDownloadStatusNotification());
		DownloadController downloadController = ControllerManager.getDownloadController();
		if (downloadController == null) {
			// The new instance is neither stored nor used here; the calls below still go through
			// ControllerManager.
			new DownloadController(context);
		}
		// The network receiver gets the main activity from CommonGlobalVar, not the context passed
		// in.
		ControllerManager.getDownloadController().onServiceCreate(
				new SDKDownloadNetWorkReceiver(CommonGlobalVar.mMainActivity, 1));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media mount broadcasts carry a file: data URI, so without this data scheme the filter
		// would not match them.
		intentFilter.addDataScheme("file");
		// Registered on the given context, while destory unregisters from the application context.
		context.registerReceiver(sdcardOpReceiver, intentFilter);
	}

	/**
	 * Downloads a whole album; "0" is passed in place of a tvId.
	 */
	public void download(String albumId, Handler handler, Activity activity) {
		ControllerManager.getDownloadController().addDownloadTask(handler, albumId, "0", 0, activity);
	}

	public void download(String albumId, String tvId, Handler handler, Activity activity) {
		ControllerManager.getDownloadController().addDownloadTask(handler, albumId, tvId, 0, activity);
	}

	/**
	 * Saves an album-only favourite: data2Favor gets an empty _T, and status is set to 0.
	 */
	public void addFavor(_A album, AbstractTask.CallBack callBack) {
		_T t = new _T();
		FavorObject favorObject = FavorObject.data2Favor(album, t);
		favorObject.status = 0;
		ControllerManager.getRequestController().addDBTask(new DBTaskSaveFavor(favorObject, callBack));
	}

	/**
	 * Saves a favourite for a specific episode; status 1 separates it from the album-only form
	 * above.
	 */
	public void addFavor(_A album, _T t, AbstractTask.CallBack callBack) {
		FavorObject favorObject = FavorObject.data2Favor(album, t);
		favorObject.status = 1;
		ControllerManager.getRequestController().addDBTask(new DBTaskSaveFavor(favorObject, callBack));
	}

	public void deleteFavor(String albumId, AbstractTask.CallBack callBack) {
		ControllerManager.getRequestController().addDBTask(new DBTaskDeleteFavor(albumId, callBack));
	}

	public void deleteFavor(String albumId, String tvId, AbstractTask.CallBack callBack) {
		ControllerManager.getRequestController().addDBTask(new DBTaskDeleteFavor(albumId, tvId, callBack));
	}

	/**
	 * "-1" is the same argument initLoaclData passes to getFavors.
	 */
	public void getFavors(AbstractTask.CallBack callBack) {
		ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors("-1", callBack));
	}

	public void getPlayRecord(final AbstractTask.CallBack callBack) {
		// Wraps the caller's callback so that every play record is tagged with a keyType before it
		// is handed back.
		ControllerManager.getRequestController().addDBTask(new DBTaskGetLocalRC(new AbstractTask.CallBack() {
			@Override
			public void callBack(int responseCode, Object responseData) {
				List<RC> rcList = new ArrayList<RC>();
				// A null or empty result skips tagging, and the caller still receives an empty
				// list.
				if (!StringUtils.isEmptyList((List<?>) responseData)) {
					rcList = (List<RC>) responseData;
					for (int i = 0; i < rcList.size(); i++) {
						// Channels 3, 9 and 11 get keyType 1 and every other channel gets 0; for
						// example, a record with channelId 9 comes back with keyType 1.
						switch (rcList.get(i).channelId) {
						case 3:
						case 9:
						case 11:
							rcList.get(i).keyType = 1;
							break;
						default:
							rcList.get(i).keyType = 0;
							break;
						}
					}
				}
				// Always reports 200 with the list, whatever responseCode the database task
				// returned.
				callBack.callBack(200, rcList);
			}
		}));
	}

	public void deletePlayRecord(String tvId,AbstractTask.CallBack callBack) {
	    // The user id stays null when nobody is logged in, and the delete task receives that null.
	    String uid_temp = null;
	    if (UserInfoController.isLogin(null)) {
	        uid_temp = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
        }
		ControllerManager.getRequestController().addDBTask(new DBTaskDeleteRC(uid_temp, tvId, callBack));
	}

	/**
	 * Deletes a list of play records in one task, passing the user id the same way
	 * deletePlayRecord does.
	 */
	public void deletePlayRecordByList(List<RC> list,AbstractTask.CallBack callBack) {
	    String uid_temp = null;
	    if (UserInfoController.isLogin(null)) {
	        uid_temp = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
        }
		ControllerManager.getRequestController().addDBTask(new DBTaskDeleteRC(uid_temp,list,callBack));
	}


	/**
	 * Returns the number of finished downloads.
	 * @return
	 */
	public int getDownloadedCount(Context context) {
		// Initialises the database first so that mDownloadOp is set even before start has run.
		DataBaseFactory.getInstance().init(context);
		ArrayList<DownloadObject> downloadRecordByFinish = DataBaseFactory.mDownloadOp.getDownloadRecordByFinish(false);
		if (downloadRecordByFinish == null) {
			downloadRecordByFinish = new ArrayList<DownloadObject>();
		}
		// Lists are passed by reference, so the MP4 files setFinishDownloadList finds are appended
		// to this list and counted in the returned size.
		setFinishDownloadList(downloadRecordByFinish);
		return (downloadRecordByFinish != null ? downloadRecordByFinish.size() : 0);
	}

	/**
	 * Returns the number of downloads still in progress.
	 * @return
	 */
	public int getDownloadingCount(Context context) {
		// Always queries with the non-pad flag, unlike initSingleBackgroundTask, and reads only
		// the running list under key 0.
		Map<Integer, List<DownloadObject>> downlodingList = null;
		if (!StorageCheckor.checkSdcard(context)) {
			downlodingList = DataBaseFactory.mDownloadOp.getDownloadRecordByAll(false, true);
		} else {
			downlodingList = DataBaseFactory.mDownloadOp.getDownloadRecordByAll(false, false);
		}
		ArrayList<DownloadObject> downloadingList = null;
		if (null != downlodingList && downlodingList.size() > 0) {
			downloadingList = (ArrayList<DownloadObject>) downlodingList.get(0);
		}
		return (downloadingList != null ? downloadingList.size() : 0);
	}

	/**
	 * Adds the local MP4 files of the 91 offline folder to the finished list.
	 * @param finishDownloadList
	 */
	private void setFinishDownloadList(ArrayList<DownloadObject> finishDownloadList) {
		// Scans the folder only when SDKConstants enables it. Subfolders are skipped, and only
		// names ending in .mp4 in any letter case are added.
		if (SDKConstants.IS_OFFlINE_91_VIDEO) {
			File path = Environment.getExternalStorageDirectory();
			File file = new File(path + "/QiYiVideo_Local/QiYiVideo_91");
			if (file.exists()) {
				File[] files = file.listFiles();
				// listFiles returns null when the path cannot be read as a directory, and the
				// method then adds nothing.
				if (files == null) {
					return;
				}
				for (File currentFile : files) {
					if (!currentFile.isDirectory()) {
						if (isMp4File(currentFile.getName())) {
							DownloadObject tempObject = new DownloadObject();
							tempObject.fileName = currentFile.getName();
							tempObject.fileSize = currentFile.length();
							tempObject.text = getMp4FileNameText(currentFile.getName());
							tempObject.fDownloadRequestUrl = currentFile.getAbsolutePath();
							// Each added entry is marked with the DOWNLOAD_91 source, and its
							// request URL is the file's absolute path.
							tempObject.downloadSource = DownloadObject.DownloadSource.DOWNLOAD_91;
							if (finishDownloadList == null) {
								finishDownloadList = new ArrayList<DownloadObject>();
							}
							finishDownloadList.add(tempObject);
						}
					}
				}
			}
		}
	}

	/**
	 * Takes the part after the last underscore and strips the file extension.
	 * @param fileName
	 * @return
	 */
	private String getMp4FileNameText(String fileName) {
		// A null or empty name is returned as it is.
		String title = fileName;
		if (fileName != null && !fileName.equals("")) {
			String[] split = fileName.split("_");
			// For example, "ep_12_Title.mp4" splits into "ep", "12" and "Title.mp4", so the last
			// part is "Title.mp4"; cutting the last four characters gives "Title". Callers pass
			// only names that end in ".mp4", so at least four characters remain.
			title = split[split.length - 1];
			title = title.substring(0, title.length() - 4);
		}
		return title;
	}

	/**
	 * Compares in upper case, so "a.mp4", "a.MP4" and "a.Mp4" all match.
	 */
	private boolean isMp4File(String name) {
		if (name != null) {
			return name.toUpperCase().endsWith(".MP4");
		} else {
			return false;
		}
	}

	/**
	 * Loads the local download list, play records and favorites into the cache
	 * on a background thread and syncs the favorites.
	 */
	public void initLoaclData() {
		// Runs on a new thread because the play record and favourite reads below query storage
		// directly, outside the DB task queue.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ControllerManager.getRequestController()
				.addDBTask(new DBTaskGetDownloadList(new AbstractTask.CallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void callBack(int responseCode, Object responseData) {
						if (!StringUtils.isEmptyArray(responseData)) {
							// the stored list, keyed as the cache keeps downloads: albumId~tvId
							LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
							for (DownloadObject d : (List<DownloadObject>) responseData)
								map.put(d.albumId + "~" + d.tvId, d);
							PlayerDataCache.getInstance().setDownloadMap(map);
						}
					}
				}));
				try {
					// Play records come from the data cache controller's getDataAll(0) and are put
					// into the player cache before the favourite sync starts.
					PlayerDataCache.getInstance().putRCList(
							(ArrayList<RC>) ControllerManager
							.getDataCacheController().getDataAll(0));
					// sync_favor becomes true only after the server confirms an upload below, so
					// local favourites are sent only until one upload succeeds.
					boolean flag = SharedPreferencesFactory.get(
							QYVedioLib.s_globalContext, "sync_favor", false);

					List<FavorObject> mFObjList = DataBaseFactory.mFavorOp.getFavors("-1");
					StringBuffer sb_album_id = new StringBuffer();
					boolean addflag = false;
					// Collects the local favourite ids only when they have not been synced yet;
					// for example, ids 5 and 7 become "5,7," with a trailing comma.
					if (DataBaseFactory.mFavorOp != null && !flag && mFObjList != null && mFObjList.size() > 0) {
						addflag = true;
						for (int i = 0; i < mFObjList.size(); i++) {
							FavorObject temp = mFObjList.get(i);
							if (temp != null) {
								sb_album_id.append(temp._id);
								sb_album_id.append(",");
							}
						}
					}
					// Operation 1 uploads the collected ids and operation 4 is used otherwise; the
					// login cookie is sent when a user is logged in, and "" when not.
					IfaceDataTaskFactory.mIfaceHandleQidan.todo(
							QYVedioLib.s_globalContext,
							"mIfaceHandleQidan",
							new IDataTask.AbsOnAnyTimeCallBack() {
								@Override
								public void onPostExecuteCallBack(Object... objects) {
									if (StringUtils.isEmptyArray(objects)) {
										return;
									}
									if (objects[0] == null) {
										return;
									}
									Object obj = IfaceDataTaskFactory.mIfaceHandleQidan
											.paras(QYVedioLib.s_globalContext,
													objects[0]);
									// The parsed reply is either a plain favourite list, which
									// goes straight into the cache, or a BackData result.
									if (obj != null && obj instanceof List) {
										List<QidanInfor> mFObjList = (List<QidanInfor>) obj;
										PlayerDataCache.getInstance()
										.setFavors(mFObjList);
									} else if (obj != null
											&& obj instanceof QidanInfor.BackData) {
										QidanInfor.BackData bd = (QidanInfor.BackData) obj;
										// Only a BackData with operator 1 and code "A00000" marks
										// the sync as done and replaces the cached favourites with
										// its list.
										if (bd.operator == 1
												&& bd.code.equals("A00000")) {
											SharedPreferencesFactory
											.set(QYVedioLib.s_globalContext,
													"sync_favor",
													true);
											if (!StringUtils
													.isEmptyList(bd.list)) {
												PlayerDataCache
												.getInstance()
												.setFavors(bd.list);
											}
										}
									}
								}

								@Override
								public void onNetWorkException(Object... objects) {

								}

							},
							UserInfoController.isLogin(null)
							&& QYVedioLib.getUserInfo()
							.getLoginResponse() != null
							&& !StringUtils.isEmpty(QYVedioLib
									.getUserInfo().getLoginResponse().cookie_qencry) ? QYVedioLib
									.getUserInfo().getLoginResponse().cookie_qencry
									: "", addflag ? 1 : 4, sb_album_id.toString(), "");
				} catch (Exception e) {
				}
			}
		}).start();

	}

	/**
	 * Passes true to SDCardTools.checkSDCardState, and unMountSDCard below passes false.
	 */
	public void mountSDCard() {
		SDCardTools.checkSDCardState(true);
	}

	public void unMountSDCard() {
		SDCardTools.checkSDCardState(false);
	}

	/**
	 * Uses the same fixed query arguments every time, whatever the SD card state, and is true only
	 * when key 0 holds at least one download.
	 */
	public boolean checkIsDowning() {
		Map<Integer, List<DownloadObject>> downlodingList = DataBaseFactory.mDownloadOp
				.getDownloadRecordByAll(false, true);
		if (downlodingList == null || downlodingList.isEmpty()) {
			return false;
		}
		ArrayList<DownloadObject> downloadingList = (ArrayList<DownloadObject>) downlodingList.get(0);
		if (downloadingList == null || downloadingList.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Persists "sdcard" or "local" and sets QYVedioLib's two storage flags to match, so the flags
	 * always hold opposite values.
	 */
	public void setDownloadDir(boolean isSDCard) {
		if (isSDCard) {
			SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext,
                    "sdcard");
			QYVedioLib.ifHaveStorageMemory = true;
			QYVedioLib.isLocalOfflineDownloadDir = false;
		} else {
			SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext,
                    "local");
			QYVedioLib.ifHaveStorageMemory = false;
			QYVedioLib.isLocalOfflineDownloadDir = true;
		}
	}

	/**
	 * Callback for share results; isShared carries the outcome.
	 */
	public interface ISNSShareListener {
		void onSharedCallBack(boolean isShared);
	}

	/**
	 * Whether the mini player window is shown.
	 */
	public boolean miniIsDisplay() {
		// True only when the mini player has a media control and the float window manager exists
		// with its mini view.
		if (VideoViewBuilderForMini.getInstants().mMediaContorl == null) {
			return false;
		}
		if (MiniController.getInstance().mMiniFloatWindowManager == null || 
				MiniController.getInstance().mMiniFloatWindowManager.mAbstractMiniView == null) {
			return false;
		}
		return true;
	}

	/**
	 * Closes the mini player window.
	 */
	public void closeMini() {
		// Does nothing when no mini media control exists. Otherwise it always resets
		// RecommendUitls and, if the mini view exists, sends it message 1020 with arguments 2 and
		// 1.
		if (VideoViewBuilderForMini.getInstants().mMediaContorl != null) {
			RecommendUitls.getInstanse().reset();
			if (MiniController.getInstance().mMiniFloatWindowManager != null && 
					MiniController.getInstance().mMiniFloatWindowManager.mAbstractMiniView != null) {
				MiniController.getInstance().mMiniFloatWindowManager.mAbstractMiniView
						.sendMessage(1020, 2, 1, null);
			}
		}
	}
}
