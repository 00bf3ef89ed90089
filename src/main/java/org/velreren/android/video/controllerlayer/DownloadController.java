package org.velreren.android.video.controllerlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.oldcache.Utils;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetAlbum;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteDownloadObject;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveAlbumByMore;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveTvByMore;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;
import org.velreren.android.video.controllerlayer.offlinedownload.DownloadObjectFactory;
import org.velreren.android.video.controllerlayer.offlinedownload.DownloadTask;
import org.velreren.android.video.controllerlayer.offlinedownload.DownloadTaskManager;
import org.velreren.android.video.controllerlayer.offlinedownload.IDownloadListener;
import org.velreren.android.video.controllerlayer.offlinedownload.IDownloadStatusNotification;
import org.velreren.android.video.controllerlayer.offlinedownload.ISingleBackgroundTask;

/**
 * 下载管理器: the offline download controller's facade over DownloadTaskManager (the running
 * tasks), the host's ISingleBackgroundTask (the download list it shows) and its
 * IDownloadStatusNotification. A download added here is stored in download_tbl, put in the list and
 * started (or queued).
 */
public class DownloadController {

	/** Told of every status change of the running downloads (DownloadTask). */
	public static IDownloadListener downloadListener;

	private Context mContext;

	private DownloadTaskManager mTaskManager;

	private ISingleBackgroundTask mSingleBackgroundTask;

	private IDownloadStatusNotification mDownloadStatusNotification;

	/** A new file's first block is being written (FileDownload). */
	private volatile boolean mNewFileBlock;

	public DownloadController(Context context) {
		mContext = context;
		mTaskManager = new DownloadTaskManager(context);
	}

	/**
	 * Starts the task manager and lets the receiver hear the network's changes.
	 */
	public void onServiceCreate(BroadcastReceiver networkReceiver) {
		mTaskManager.onServiceCreate();
		if (networkReceiver != null) {
			mContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public ISingleBackgroundTask getSingleBackgroundTask() {
		return mSingleBackgroundTask;
	}

	public void setSingleBackgroundTask(ISingleBackgroundTask singleBackgroundTask) {
		mSingleBackgroundTask = singleBackgroundTask;
	}

	public IDownloadStatusNotification getDownloadStatusNotification() {
		return mDownloadStatusNotification;
	}

	public void setDownloadStatusNotification(IDownloadStatusNotification downloadStatusNotification) {
		mDownloadStatusNotification = downloadStatusNotification;
	}

	public void setNewFileBlock(boolean newFileBlock) {
		mNewFileBlock = newFileBlock;
	}

	/**
	 * Downloads an episode of an album stored in the database (album_tbl, tv_tbl), else as the server
	 * answers the album with it (GetAlbum's tv 0, when it is the one asked for): by its id, or by its
	 * order when tvId is "0" (order 0: the server's first).
	 */
	public void addDownloadTask(final Handler handler, String albumId, final String tvId, final int episode, final Activity activity) {
		_A album = DataBaseFactory.mAlbumOp.get_A(albumId, null, false);
		_T tv = null;
		if ("0".equals(tvId)) {
			tv = DataBaseFactory.mTvOp.getTvByAlbumId(albumId, episode);
		} else {
			List<_T> list = DataBaseFactory.mTvOp.getTvByTvIdAndAlbumId(tvId, albumId, false, null);
			tv = list.isEmpty() ? null : list.get(0);
		}
		if (album == null || tv == null) {
			new GetAlbum(mContext, null, new IDataTask.AbsOnAnyTimeCallBack() {
				@Override
				public void onPostExecuteCallBack(Object... objects) {
					Response rs = (Response) objects[0];
					_A a = rs.getResponseCode() == 200 ? (_A) rs.getResponseData() : null;
					_T t = a == null || a.tv == null ? null : (_T) a.tv.get(0);
					boolean asked = t != null && ("0".equals(tvId) ? episode == 0 || t._od == episode : tvId.equals(t._id));
					if (asked)
						saveAlbum(a);
					addDownloadTask(handler, a, asked ? t : null, null, activity);
				}

				@Override
				public void onNetWorkException(Object... objects) {
					addDownloadTask(handler, null, null, null, activity);
				}
			}).execute(albumId, "0".equals(tvId) ? null : tvId, String.valueOf(episode), "1", "0", null, "");
			return;
		}
		addDownloadTask(handler, album, tv, tv == null ? null : tv.url, activity);
	}

	/**
	 * Stores an album the server answered and its episodes, as the play agent does for the playing one
	 * (SDKPlayerAgent.saveCurrentTV): its downloads play from the download page with the album of the
	 * database. Of channels 6 and 14 the episodes after the first are stored under no album ("-1").
	 */
	private void saveAlbum(_A a) {
		Map<String, Object> albums = new HashMap<String, Object>();
		albums.put(a._id, a);
		ControllerManager.getRequestController().addDBTask(new DBTaskSaveAlbumByMore(albums, null, null));
		List<_T> episodes = new ArrayList<_T>();
		for (int i = 0; i < StringUtils.toInt(a.tv.get("count"), -1); i++)
			episodes.add((_T) a.tv.get(i));
		boolean own = a._cid != 6 && a._cid != 14;
		ControllerManager.getRequestController().addDBTask(new DBTaskSaveTvByMore(own ? episodes : episodes.subList(0, 1), a._id, null));
		if (!own)
			ControllerManager.getRequestController().addDBTask(new DBTaskSaveTvByMore(episodes.subList(1, episodes.size()), "-1", null));
	}

	/**
	 * Downloads an episode from the given address, else from the episode's own address lookup (its
	 * url, else its first stream's, which the download task resolves as play does). The handler hears
	 * EVENT_DOWNLOAD_ADD with MSG_DOWNLOAD_ADD_SUCCESS, MSG_DOWNLOAD_ADD_ALREADY_EXIST,
	 * MSG_DOWNLOAD_ADD_FAIL_NO_SDCARD or MSG_DOWNLOAD_ADD_FAIL_DATA_ERROR in arg1 and the name of its
	 * text in obj (for success in an Object[]), as the player's panels read it.
	 */
	public void addDownloadTask(Handler handler, _A album, _T tv, String url, Activity activity) {
		if ((url == null || url.length() == 0) && tv != null) {
			url = tv.url;
			for (int i = 0; tv.res != null && i < tv.res.size() && (url == null || url.length() == 0); i++) {
				url = tv.res.get(i).url;
			}
		}
		int what;
		String text;
		if (album == null || tv == null || url == null || url.length() == 0) {
			what = PlayerLogicControlEventId.MSG_DOWNLOAD_ADD_FAIL_DATA_ERROR;
			text = "phone_download_error_data";
		} else if (!StorageCheckor.checkSdcard(mContext)) {
			what = PlayerLogicControlEventId.MSG_DOWNLOAD_ADD_FAIL_NO_SDCARD;
			text = "phone_download_error_nosdcard";
		} else if (DataBaseFactory.mDownloadOp.getDownloadObjectByAlbumIdAndTvId(album._id, tv._id) != null) {
			what = PlayerLogicControlEventId.MSG_DOWNLOAD_ADD_ALREADY_EXIST;
			text = "phone_download_limit_already_finish";
		} else {
			DownloadObject dObj = DownloadObjectFactory.createDownLoadObject(url, Utils.getDiskCachePathNew(mContext, ""), 0,
					DownloadStatus.DEFAULT, album._id, tv._id, album._img, album._t + " " + tv._od, url, tv._od,
					String.valueOf(tv.len), album._cid, album.clm);
			DataBaseFactory.mDownloadOp.addDownloadRecordByOne(dObj);
			dObj._id = DataBaseFactory.mDownloadOp.getItemIdByAlbumIdAndTvId(album._id, tv._id);
			PlayerDataCache.getInstance().putItem("DOWNLOAD", album._id + "~" + tv._id, dObj);
			if (mSingleBackgroundTask != null) {
				mSingleBackgroundTask.addOrUpdateDownloadObject(dObj);
			}
			// started, or left DEFAULT behind the running one, which the task manager starts next
			mTaskManager.addTask(dObj);
			what = PlayerLogicControlEventId.MSG_DOWNLOAD_ADD_SUCCESS;
			text = "phone_download_addtask_sucess";
		}
		if (handler != null) {
			handler.obtainMessage(PlayerLogicControlEventId.EVENT_DOWNLOAD_ADD, what, 0,
					what == PlayerLogicControlEventId.MSG_DOWNLOAD_ADD_SUCCESS ? new Object[] { text } : text).sendToTarget();
		}
	}

	/** Starts (or, when it waits, pauses) the download of an object of the list. */
	public void addTaskToTaskList(DownloadObject dObj) {
		mTaskManager.doAddTaskToTaskList(dObj);
	}

	public void addTaskToTaskList(Activity activity, DownloadObject dObj, boolean isDownloadUi) {
		mTaskManager.doAddTaskToTaskList_3G(activity, dObj, 0, 0, 0, 0, 0, 0, isDownloadUi);
	}

	public void cancelTaskWithDobj(DownloadObject dObj) {
		mTaskManager.cancelTaskWithDobj(dObj);
	}

	public void cancelAllRunnungTask() {
		mTaskManager.cancelAllRunnungTask();
	}

	/**
	 * Stops and forgets the downloads, deletes their rows and files.
	 */
	public void removeDownloadTask(List<DownloadObject> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		List<DownloadObject> removed = new ArrayList<DownloadObject>(list);
		for (DownloadObject dObj : removed) {
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ids.add(dObj._id);
			mTaskManager.removeTaskWithFUrl(dObj.fDownloadRequestUrl, true, ids, false, dObj.downloadFileDir + dObj.fileName);
			PlayerDataCache.getInstance().remove("DOWNLOAD", dObj.albumId + "~" + dObj.tvId);
			if (mSingleBackgroundTask != null) {
				mSingleBackgroundTask.removeDownloadObjectFromDownloadList(dObj);
			}
		}
		ControllerManager.getRequestController().addDBTask(new DBTaskDeleteDownloadObject(removed, null));
	}

	public boolean checkDoingRuningExceedMax() {
		return mTaskManager.checkDoingRuningExceedMax();
	}

	/** True when downloads may go on: on Wi-Fi, or the user allows the mobile network. */
	public boolean checkAllMobileNetwork() {
		return NetWorkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.WIFI
				|| "1".equals(SharedPreferencesFactory.getSettingAllow(mContext, ""));
	}

	public boolean existRunningTask() {
		return mTaskManager.existRunningTask();
	}

	/** The progress (percent) of the running download. */
	public int getRunningTaskProgress() {
		return mTaskManager.getRunningTaskProgress();
	}

	public Map<String, DownloadTask> getRunningList() {
		return mTaskManager.getRunningList();
	}

	public void onNetworkOff() {
		mTaskManager.onNetworkOff();
	}

	public void onNetworkResume() {
		mTaskManager.onNetworkResume();
	}

	public void onSDCardUnmounted() {
		mTaskManager.cancelAllRunnungTask();
	}

	/** Starts the first download of the list that waits. */
	public void onSDCardMounted() {
		if (mSingleBackgroundTask == null || mSingleBackgroundTask.getRunningList() == null) {
			return;
		}
		for (DownloadObject dObj : mSingleBackgroundTask.getRunningList()) {
			if (dObj.status == DownloadStatus.WAITING || dObj.status == DownloadStatus.DOWNLOADING) {
				mTaskManager.addTask(dObj);
				return;
			}
		}
	}
}
