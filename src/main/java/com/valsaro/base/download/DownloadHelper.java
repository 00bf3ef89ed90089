/*
 * Keeps an in-memory registry of download tasks grouped by app key, backed by DownloadTaskDao and
 * driven through the TaskManager singleton. New tasks pass quick checks on the caller thread and
 * are then handed to AddTaskRunnable on a new thread. saveDownloadInfo resolves a task's URL,
 * folder and file name, inserts it into the database, adds it to mTaskInfoMap and posts the
 * outcome through a main-looper Handler. Listeners registered with addListChangedListener are
 * called through snapshot arrays, and network-type changes from NetworkTypeNotifier pause or
 * resume tasks. The task list for an app key is loaded lazily from the database the first time it
 * is needed.
 */
package com.valsaro.base.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sohu.tv.news.ads.sdk.SdkFactory;
import com.sohu.tv.news.ads.sdk.exception.SdkException;
import com.sohu.tv.news.ads.sdk.iterface.ILoader;
import com.valsaro.base.api.ApiRequest;
import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.config.PlayerNetwork.NetworkTypeNotifier;
import com.valsaro.base.db.DatabaseConfig;
import com.valsaro.base.entity.VideoInfo;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.StorageUtil;
import com.valsaro.base.utils.StringUtils2;
import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IDownloadStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * One instance per process, obtained through getInstance; the instance registers itself as a
 * network observer in its constructor and unregisters in destory.
 */
public class DownloadHelper implements Observer{

	private static final String TAG = "DownloadHelper";
	private static DownloadHelper sInstance;
	/**
	 * 与loader通信
	 */
	static ILoader mLoader = null;
	//添加下载任务是否成功的结果
	//成功
	private static final int ADD_RESULT_SUCCESS = 1; 			
	//appkey错误
	private static final int ADD_RESULT_APPKEY_FAIED = 2; 		
	//已经存在了相同任务
	private static final int ADD_RESULT_EXIST = 3; 				
	//下载已经完成
	private static final int ADD_RESULT_DOWNLOAD_COMPLETED = 4; 
	//请求下载url失败
	private static final int ADD_RESULT_REQUEST_URL_FAILED = 5; //请求下载url失败
	//不支持当前下载任务
	public static final int ADD_RESULT_NO_SUPPORTED = 6; //下载暂不开放
	//删除任务是否成功的结果 

	private static final int REMOVE_RESULT_SUCCESS = 1; 	//成功
	private static final int REMOVE_RESULT_FAILDED = 2; 	//失败
	final Object mLock = new Object();
	/**
	 * Only read and written through getDownloadNetType and setDownloadNetType; it starts as
	 * DOWNLOAD_WIFI_AND_MOBILE, unlike the per-task default of DOWNLOAD_ONLY_WIFI in
	 * DownloadTaskInfo.
	 */
	private int downloadNetType = DownloadTaskInfo.DOWNLOAD_WIFI_AND_MOBILE;
	//所有的任务信息（包括已完成，未完成）
	private final Map<String,List<DownloadTaskInfo>> mTaskInfoMap;
	/**
	 * Guarded by the helper itself: getListeners, addListChangedListener and
	 * deleteListChangedListener all lock this.
	 */
	private final List<DownloadNotifier> mListenerList;
	private final TaskInfoPersister mSaveListener;
	private final Handler mHandler;
	final TaskManager mTaskManager;
	final DownloadTaskDao mDownloadAccess;
	/**
	 * What codes for sendMessage; in this class only MSG_ADD_TASK is posted, with arg1 holding an
	 * ADD_RESULT_* value and obj the task.
	 */
	private static final int MSG_DELETE_TASK = 1; 	//删除任务
	private static final int MSG_ADD_TASK = 2; 	    //添加任务
	private static final int MSG_INIT_LIST = 3; 	//载入任务列表
	/**
	 * Filters for copyList: SELECT_ALL keeps every task, the other two keep only completed or only
	 * unfinished ones.
	 */
	private static final int SELECT_ALL = 1;
	private static final int SELECT_COMPLETED = 2;
	private static final int SELECT_NOT_COMPLETED = 3;
	
	/**
	 * Builds the shared state and wires this helper in as the TaskManager persister and the
	 * network observer, so callbacks can arrive as soon as the constructor returns; only
	 * getInstance calls it, under its class lock.
	 */
	private DownloadHelper(Context context) {
		// Single get and put calls are atomic on this synchronized map, but compound steps and key
		// iteration still lock the map explicitly, as in addTaskInfo and startAutoStopTask.
		mTaskInfoMap	= Collections.synchronizedMap(new HashMap<String, List<DownloadTaskInfo>>());
		mListenerList  	= new ArrayList<DownloadNotifier>();
		mSaveListener 	= new ThreadTaskStarter(this);
		// Bound to the main looper, so every message from sendMessage is handled on the main
		// thread whichever worker thread posted it.
		mHandler 		= new DownloadHandler(this, Looper.getMainLooper());
		mTaskManager 	= TaskManager.getInstance();
		mTaskManager.setPersister(mSaveListener);
		mDownloadAccess = new DownloadTaskDao();
		AppContext.init(context.getApplicationContext());
        DatabaseConfig.setDbDirectory(context.getFilesDir() + "/databases/");
		TaskManager.init(context.getApplicationContext());
		
		//网络状态通知区
		NetworkTypeNotifier networkState = NetworkTypeNotifier.getInstance();
		networkState.addObserver(this);
	}
	
	/**
	 * Runs on the caller's thread, unlike sendMessage which goes through the handler; each
	 * listener in the snapshot gets the same info and result code.
	 */
	final void addNotify(DownloadInfo info, final int result)
	{
		DownloadNotifier[] notifiers = getListeners();
        if (null != notifiers) {
            for (DownloadNotifier notifier : notifiers) {
                notifier.addNotify(info, result);
            }
        }
	}

	private void addTaskInfo(DownloadTaskInfo info)
	{
		if(null != mTaskInfoMap)
		{
			List<DownloadTaskInfo> infoList;
			// Get-or-create under the map lock, so two threads adding tasks for a new key share
			// one list instead of one overwriting the other's.
			synchronized (mTaskInfoMap) {
				infoList = mTaskInfoMap.get(info.getAppKey());
				if(null == infoList)
				{
					infoList = new ArrayList<DownloadTaskInfo>();
					mTaskInfoMap.put(info.getAppKey(), infoList);
				}
			}
			LogManager.e(TAG, " addTaskInfo to mTaskInfoMap "  + info.getVid() + ";time " + "=" + System.currentTimeMillis());
			// The append locks only the list, the same monitor copyList holds while reading it.
			synchronized (infoList) {
				infoList.add(info);
			}
		}
	}
	private boolean candownload()
	{
		return false;
	}

	final boolean checkAppKey(String appKey)
	{
		return AppkeyValidator.getInstance().isAppkeyValid(appKey);
	}
	
	private boolean checkInfo(DownloadInfo info)
	{
		// Usable when either a URL is given or the vid is positive; e.g. an empty URL with vid 0
		// fails, an empty URL with vid 42 passes.
		return !TextUtils.isEmpty(info.getDownloadUrl()) || info.getVid() > 0;
	}
	
	/**
	 * Duplicate check against the app key's list, loading the list from the database first if it
	 * is not in memory. On a match it posts MSG_ADD_TASK with the stored task, not the passed
	 * info, and ADD_RESULT_DOWNLOAD_COMPLETED or ADD_RESULT_EXIST, then returns true; otherwise it
	 * posts nothing and returns false.
	 */
	final boolean checkTaskInfoExist(DownloadInfo info)
	{	
		String appkey = info.getAppKey();
		List<DownloadTaskInfo> infoList = mTaskInfoMap.get(appkey);
		if(null == infoList)//为空就去录入当前的appkey的列表
		{
			infoList = initTaskInfoList(appkey);
		}
		if(null != infoList && infoList.size() > 0)//当前appkey存在下载任务
		{
			//已经存在相同的任务
			DownloadTaskInfo task = getTaksInfoFromList(infoList, info.getDownloadUrl(), info.getVid());
			if(null != task)
			{
				if(task.isCompleted())
				{
					sendMessage(MSG_ADD_TASK, task, ADD_RESULT_DOWNLOAD_COMPLETED);
				} else {
					sendMessage(MSG_ADD_TASK, task, ADD_RESULT_EXIST);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts each kept task with DownloadTaskInfoMapper while holding the list lock; a null list
	 * gives null, and a filter that matches nothing gives an empty list.
	 */
	final List<DownloadInfo> copyList(List<DownloadTaskInfo> infoList, int status)
	{
	    List<DownloadInfo> resultList = null;
	    if (infoList != null) {
	        synchronized (infoList) {
	            final int size = infoList.size();
                resultList = new ArrayList<DownloadInfo>(size);
                for (int i = 0; i < size; i++) {
                    DownloadTaskInfo element = infoList.get(i);
                    if (status == SELECT_COMPLETED && !element.isCompleted()) {
                        continue;
                    }
                    if (status == SELECT_NOT_COMPLETED && element.isCompleted()) {
                        continue;
                    }
                    resultList.add(DownloadTaskInfoMapper.toDownloadInfo(element));
                }
            }
	    }
	    return resultList;
	}
	
	/**
	 * Unknown ids are ignored. For a known task it deletes through TaskManager, drops it from
	 * memory, then passes the vid to the loader as a string, e.g. vid 1001 as "1001"; loader
	 * errors are only printed.
	 */
	private void deleteTask(String appKey, long taskId)
	{
		DownloadTaskInfo taskInfo = getTaskInfoById(appKey, taskId);
		if (taskInfo != null) {
			mTaskManager.deleteTask(appKey, taskId);
			removeTaskInfo(taskInfo);
			String vid = null;
			try {
				vid = String.valueOf(taskInfo.getVid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (mLoader != null) {
					mLoader.onDownloadTaskDeleted(vid);
				}
			} catch (SdkException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除排除不可用的，以外的任务
	 * @param appKey
	 * @param list
	 */
	private void deleteTaskInfo(String appKey,List<Long> list)
	{
		// Runs DeleteTaskRunnable with the whole id list on a new thread, so this returns before
		// that work ends.
		DeleteTaskRunnable thread = new DeleteTaskRunnable(this,appKey, list);
		new Thread(thread).start();
	}
	  /**
     * 获取单实例对象
     * 
     * @param context
     * @return
     */
    public static synchronized DownloadHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadHelper(context);
        }
        // The loader is static, so it survives destory() and is shared with later instances; if
        // its creation threw, mLoader stays null and the next call tries again.
        if (mLoader == null) {
			try {
				mLoader =  SdkFactory.getInstance().createAdsLoader(
				        context);
			} catch (SdkException e) {
				e.printStackTrace();
			}
		}
        return sInstance;
    }

    /**
     * Returns a copy taken under the lock, so callers iterate without holding it and a listener
     * added or removed during a callback does not disturb the loop.
     */
    private DownloadNotifier[] getListeners() {
        synchronized (this) {
            DownloadNotifier[] notifiers = new DownloadNotifier[mListenerList.size()];
            mListenerList.toArray(notifiers);
            return notifiers;
        }
    }

	/**
	 * 从给定的任务中，取得任务信息
	 * @param infoList
	 * @param downloadUrl
	 * @param vid
	 * @return
	 */
	private DownloadTaskInfo getTaksInfoFromList(List<DownloadTaskInfo> infoList,String downloadUrl,long vid)
	{
		DownloadTaskInfo info = null;
		int size = infoList.size();
		for(int i = 0 ; i < size ; i++)
		{
			info = infoList.get(i);
			if(!StringUtils2.isEmpty(downloadUrl) && downloadUrl.equals(info.getDownloadUrl())) //相同的任务
			{
				return info;
			}
			if(vid > 0 && info.getVid() == vid)
			{
				return info;
			}
			info = null;
		}
		return null;
	}

	/**
	 * A key already in memory yields a filtered copy; otherwise this returns null and starts
	 * TaskListLoader on a new thread with the key and filter, so the first call for a key gives
	 * null.
	 */
	private List<DownloadInfo> getTaskByType(String appKey, int status)
	{
		List<DownloadInfo> resultList = null;
		List<DownloadTaskInfo> infoList = mTaskInfoMap.get(appKey);
		if(null != infoList  ){ //有相应的任务列表
			resultList = copyList(infoList, status);
		}else {//没有相应的任务列表，开启线程去初始化
			TaskListLoader runnable = new TaskListLoader(this, appKey, status);
			new Thread(runnable).start();
		}
		return resultList;
	}
	/**
	 * 通过id得到任务信息
	 * @param appKey
	 * @param taskId
	 * @return
	 */
	private DownloadTaskInfo getTaskInfoById(String appKey, long taskId)
	{
		if(null != mTaskInfoMap)
		{
			List<DownloadTaskInfo> list = mTaskInfoMap.get(appKey);
			if (list != null) {
				for (DownloadTaskInfo info : list) {
					if (info.getTaskId() == taskId) {
						return info;
					}
				}
			}
		}
		return null;
	}

	final void initNotify(String appKey, List<DownloadInfo> list)
	{
		DownloadNotifier[] notifiers = getListeners();
        if (null != notifiers) {
            for (DownloadNotifier notifier : notifiers) {
                notifier.initNotify(appKey, list);
            }
        }
	}
	
	/**
	 * Loads the key's tasks from the database and puts them in the map, replacing any list already
	 * there; a null query result becomes an empty list so the key counts as loaded.
	 */
	final List<DownloadTaskInfo> initTaskInfoList(String appkey) {
		List<DownloadTaskInfo> list = mDownloadAccess.queryByAppkey(appkey);
		if (list != null) {
			for (DownloadTaskInfo info : list) {
				// State 5 is what DownloadTaskInfo reports as isStopped, so tasks stored while
				// waiting or running are not taken as active after a reload.
				if (!info.isCompleted()) {
					// 未完成的任务置为停止状态
					info.setDownloadState(5);
				}
			}
		} else {
			list = new ArrayList<DownloadTaskInfo>();
		}
		mTaskInfoMap.put(appkey, list);
		return list;
	}

	final void removeNotify(String appKey, List<Long> list, int result)
	{
		DownloadNotifier[] notifiers = getListeners();
        if (null != notifiers) {
            for (DownloadNotifier notifier : notifiers) {
                notifier.removeNotify(appKey, list, result);
            }
        }
	}
	
	/**
	 * Removes that same object from its app key's list; a null task or a key with no loaded list
	 * does nothing.
	 */
	private void removeTaskInfo(DownloadTaskInfo taskInfo)
	{
		if(null != taskInfo)
		{
			List<DownloadTaskInfo> infoList = mTaskInfoMap.get(taskInfo.getAppKey());
			if(null != infoList)
			{
				infoList.remove(taskInfo);
			}
		}
	}

	/**
	 * Any exception or a null wrapper yields null, which saveDownloadInfo reports as
	 * ADD_RESULT_REQUEST_URL_FAILED.
	 */
	private VideoInfo requestPlayDetail(long vid, int site) {
		VideoInfo data = null;
        try {
            ApiRequest<OpenAPIWrap.VideoInfoWrap> request = OpenApiClient
                    .getVideoInfo(vid, site);
            OpenAPIWrap.VideoInfoWrap resultWrap = AppContext.getInstance().getPlayerClient()
                    .execute(request);
            VideoInfo videoData = resultWrap == null ? null
                    : resultWrap.getData();
            data = videoData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
	
	/**
	 * 保存下载信息
	 * @param info
	 */
	final void saveDownloadInfo(DownloadTaskInfo info) {
	        // Completes a new task, stores it and posts the outcome with MSG_ADD_TASK. The details
	        // lookup runs only when both vid and definition are non-zero, the case isFullMp4
	        // reports as false; other tasks must already carry a URL. The local vid ends up as the
	        // composite file name, and stays empty when no lookup ran.
	        String vid = "";
	        if(info != null && info.getVid() != 0 && info.getDefinition() != 0){
	        	VideoInfo videoInfo = requestPlayDetail(info.getVid(), info.getSite());
	        	if(videoInfo == null){
    	        	sendMessage(MSG_ADD_TASK, info, ADD_RESULT_REQUEST_URL_FAILED);
    	        	return;
	        	} else if (videoInfo.getIs_download() == 0) {
	        		//不支持下载
					sendMessage(MSG_ADD_TASK, info, ADD_RESULT_NO_SUPPORTED);
					return;
				}
	        	if (videoInfo != null) {
	        		// Joins name, episode order, duration cut to an int, cid, aid and the task vid
	        		// with underscores; e.g. "Show", 3, 125.7, 10, 20, 99 gives
	        		// "Show_3_125_10_20_99".
	        		vid = videoInfo.getVideo_name()+"_"+videoInfo.getVideo_order()+"_"+((int)videoInfo.getTotal_duration())+"_"+videoInfo.getCid()+"_"+videoInfo.getAid()+"_"+info.getVid();
	        		
	        		// Only blank fields are filled from the details; values the caller set are
	        		// kept.
	        		if(info.getmJI() == 0) {
	        			info.setmJI(videoInfo.getVideo_order());
	        		}
	        		
	        		if(info.getSid() == 0) {
	        			info.setSid(videoInfo.getAid());
	        		}

	        		if(TextUtils.isEmpty(info.getTitle())) {
	        			info.setTitle(videoInfo.getVideo_name());
	        		}
	        		
	        		info.setTimeLength(((int)videoInfo.getTotal_duration()));
	        		
	        			// 按清晰度选择下载地址和文件大小
	        			switch (info.getDefinition()) {
						// Definition codes 1, 2, 4 and 8 pick the matching URL and size; any other
						// code leaves the URL as given, which is then reported as failed below if
						// it was empty.
						case 1:
							info.setDownloadUrl(videoInfo.getUrl_nor());
							info.setTotalFileSize(videoInfo.getFile_size_nor());
							break;
						case 2:
							info.setDownloadUrl(videoInfo.getUrl_high());
							info.setTotalFileSize(videoInfo.getFile_size_high());
							break;
						case 4:
							info.setDownloadUrl(videoInfo.getUrl_super());
							info.setTotalFileSize(videoInfo.getFile_size_super());
							break;
						case 8:
							info.setDownloadUrl(videoInfo.getUrl_original());
							info.setTotalFileSize(videoInfo.getFile_size_original());
							break;

						default:
							break;
						}
					}
	            }

	        
	        String url = info.getDownloadUrl();
	        // Without a URL the task cannot start, so it is reported as
	        // ADD_RESULT_REQUEST_URL_FAILED and nothing is written to the database.
	        if (null != url && !"".equals(url))
	        {
	        	LogManager.e(TAG, "getTotalDuration = " + info.getTimeLength());
	        	LogManager.e(TAG, "url = " + url);
	        	LogManager.e(TAG, "vid = " + info.getVid());
				info.setDownloadUrl(url);
				// save video
				if (TextUtils.isEmpty(info.getSaveFileName())) {
					// a URL task without a name is named as the download task names it
					info.setSaveFileName(info.getVid() != 0 ? String.valueOf(info.getVid()) : System.currentTimeMillis() + ".mp4");
				}
				// Each task gets its own folder named after the current file name; e.g. saveDir
				// "/sdcard/dl" or "/sdcard/dl/" with name "99" both give "/sdcard/dl/99/".
				String saveDir = info.getSaveDir();
				if (TextUtils.isEmpty(saveDir)) {
					info.setSaveDir(getDefaultSaveDir() + info.getSaveFileName() + File.separator);
				} else {
					if (saveDir.endsWith(File.separator)) {
						info.setSaveDir(saveDir + info.getSaveFileName() + File.separator);
					} else {
						info.setSaveDir(saveDir + File.separator + info.getSaveFileName() + File.separator);
					}
				}
				LogManager.d("DownloadDebug", "fileName=" + vid);
				// The rename happens after the folder path is fixed, so the folder keeps the
				// earlier name while the file takes the composite name with its suffix.
				if (!TextUtils.isEmpty(vid)) {
					info.setSaveFileName(vid + ".sohutv");//下载格式: the local playlist of a video's segments
				}
				LogManager.e(TAG, "savedir = " + info.getSaveDir());
				// 把任务保存到数据库，并把生成id回填给任务
				long taskId = mDownloadAccess.insertTask(info);
				// Memory and listeners see the task only after the insert, so lookups by id such
				// as getTaskInfoById can find it.
				info.setTaskId(taskId);
				// 将保存到数据库成功的任务放入内存中
				addTaskInfo(info);
				sendMessage(MSG_ADD_TASK, info, ADD_RESULT_SUCCESS);
			}
			else
			{
				sendMessage(MSG_ADD_TASK, info, ADD_RESULT_REQUEST_URL_FAILED);
			}
	}
	
	/**
	 * 发送消息
	 * @param msg
	 * @param object
	 * @param result
	 */
	final void sendMessage(int msg, Object object , int result)
	{
		// Posting is asynchronous: the message is handled on the main thread after this returns,
		// with arg1 the result code and obj the task.
		if(null != mHandler)
		{
			Message message = mHandler.obtainMessage();
			message.what = msg;
			message.arg1 = result;
			message.obj = object;
			mHandler.sendMessage(message);
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Only notifications from NetworkTypeNotifier are acted on; others are ignored.
		if (observable != null && observable instanceof NetworkTypeNotifier) {
			updateNetwork(data);
		}
	}
	
	/**
	 * A null payload is ignored; otherwise the payload is not read and the type comes from the
	 * notifier singleton.
	 */
	private void updateNetwork(final Object data) {
		if (null == data) {
			return;
		}
		// 类型1时恢复自动暂停的任务，类型2~4时暂停全部任务
		switch (NetworkTypeNotifier.getInstance().getNetworkType()) {
		case 1:
			if (!candownload()) {
				startAutoStopTask();
			}
			break;
		case 2:
		case 3:
		case 4:
			if (!candownload()) {
				mTaskManager.pauseAll();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Submits each unfinished task of the key that is not already waiting or running; with
	 * isAutoStopped only tasks in the auto-stopped state 9 are resubmitted, so tasks stopped in
	 * state 5 stay stopped.
	 */
	private void startAllTask(final String appkey, boolean isAutoStopped) {
		if (null == appkey) {
			return;
		}
		if (null == mTaskInfoMap) {
			return;
		}
		List<DownloadTaskInfo> infoList = mTaskInfoMap.get(appkey);
		if (null != infoList && infoList.size() > 0) {
			int size = infoList.size();
			DownloadTaskInfo info = null;
			for (int i = 0 ; i < size ; i++) {
				info = infoList.get(i);
				if (!info.isCompleted() && !info.isWaitOrRun()) {
					if (isAutoStopped) {
						if (info.isAutoStopped()) {
							mTaskManager.submitTask(info);
						}
					} else {
						mTaskManager.submitTask(info);
					}
				}
			}
		}
	}

	/**
	 * Copies the keys under the map lock, since iterating a synchronized map's key set needs that
	 * lock, then resumes each key outside it so TaskManager calls do not hold the map.
	 */
	private void startAutoStopTask()  {
		if (null == mTaskInfoMap) {
			return;
		}
		List<String> keys;
		synchronized (mTaskInfoMap) {
			Set<String> set = mTaskInfoMap.keySet();
			keys = new ArrayList<String>(set);
		}
		for (String string : keys) {
			startAllTask(string, true);
		}
	}
	
	void addDownloadListener(IDownloadStateListener listener) {
		mTaskManager.addStateListener(listener);
	}
	
	/**
	 * 添加下载任务
	 * @param info
	 */
	void addDownloadTask(DownloadInfo info)
	{
		// Quick checks run on the caller's thread and report failures at once through addNotify;
		// only a passing task goes to AddTaskRunnable on a new thread, so its outcome arrives
		// later.
		if (!checkInfo(info)) {
			addNotify(info, ADD_RESULT_REQUEST_URL_FAILED);
		} else {
			// A partner that AppConfigChecker cannot set up is reported as
			// ADD_RESULT_NO_SUPPORTED.
			if (!AppConfigChecker.ensureConfigured(info.getPartner())) {
				addNotify(info, ADD_RESULT_NO_SUPPORTED);
			} else {
				AddTaskRunnable thread = new AddTaskRunnable(this, info);
				new Thread(thread).start();
			}
		}
	}

	/**
	 * Null is ignored and a listener already registered is not added twice.
	 */
	void addListChangedListener(DownloadNotifier listener) {
        if (listener != null) {
            synchronized (this) {
                if (!mListenerList.contains(listener)) {
                    mListenerList.add(listener);
                }
            }
        }
    }

	void deleteDownloadListener(IDownloadStateListener listener) {
		mTaskManager.removeStateListener(listener);
	}

	/**
	 * 删除任务
	 * @param appKey
	 * @param taskId
	 */
	void deleteDownloadTaskInfo(String appKey, long taskId) {
		// Wraps the single id so both overloads share one path.
		List<Long> list = new ArrayList<Long>();
		list.add(taskId);
		deleteDownloadTaskInfo(appKey, list);
	}
	
	/**
	 * 删除任务
	 * 
	 * @param appKey
	 * @param list
	 */
	void deleteDownloadTaskInfo(String appKey, List<Long> list) {
		// Each id is removed from TaskManager and memory first; the list, even when null, is then
		// passed on to deleteTaskInfo.
		if (null != list) {
			for (long taskId : list) {
				deleteTask(appKey, taskId);
			}
		}

		deleteTaskInfo(appKey, list);
	}
	
	synchronized void deleteListChangedListener(DownloadNotifier listener) {
        mListenerList.remove(listener);
    }
	
	/**
	 * 销毁资源
	 */
	public void destory()
	{		
		// Detaches the network observer and persister, destroys TaskManager, then clears the
		// loaded lists and the singleton; a later getInstance builds a new helper that reloads
		// lists from the database when asked.
		NetworkTypeNotifier networkState = NetworkTypeNotifier.getInstance();
		networkState.deleteObserver(this);
		mTaskManager.setPersister(null);
		mTaskManager.destroy();
		mTaskInfoMap.clear();
		sInstance = null;
	}

	List<DownloadInfo> getAllCompletedTask(String appKey) {
		return getTaskByType(appKey, SELECT_COMPLETED);
	}

	List<DownloadInfo> getAllNotCompletedTask(String appKey) {
		return getTaskByType(appKey, SELECT_NOT_COMPLETED);
	}
	
	/**
	 * 获取任务列表
	 * @param appKey
	 * @return
	 */
	List<DownloadInfo> getAllTask(String appKey) {
		return getTaskByType(appKey, SELECT_ALL);
	}
	
	/**
	 * 得到默认存储的位置
	 * 
	 * @return
	 */
	protected String getDefaultSaveDir() {
		
		// Builds <external storage>/Android/data/<package>/preload/ and creates it if absent; with
		// no context the package part is empty, giving .../Android/data//preload/. The trailing
		// slash lets saveDownloadInfo append a name directly.
		String packageName = "";
		if (AppContext.getContext() != null) {
			packageName = AppContext.getContext().getPackageName();
		}

		String defaultCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/preload/";
		File cacheDir = new File(defaultCacheDir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return defaultCacheDir;
	}
	
	int getDownloadNetType() {
		return this.downloadNetType;
	}
	
	public int readSDcardTotalSize(String path) {
		return StorageUtil.getTotalSizeMb(path);
	}
	
	public int readStorageSize(String path) {
		// A null or empty path falls back to the external storage root.
		if (path == null || "".equals(path)) {
			path = Environment.getExternalStorageDirectory().getPath();
		}
		int availableSizeMb = StorageUtil.getAvailableSizeMb(path);
		return availableSizeMb;
	}

	public int readSystemSize() {
		// Measures free space of the system root directory rather than external storage.
		String path = Environment.getRootDirectory().getPath();
		int availableSizeMb = StorageUtil.getAvailableSizeMb(path);
		return availableSizeMb;
	}

	/**
	 * Unknown ids are ignored and a task already waiting or running is not resubmitted.
	 */
	void resumeDownloadTask(String appKey, long taskId)
	{
		DownloadTaskInfo info = getTaskInfoById(appKey, taskId);
		if(null != info)
		{
			if(!info.isWaitOrRun())
			{
				mTaskManager.submitTask(info);	
			}
		}
	}
	
    void setDownloadNetType(int netType) {
		this.downloadNetType = netType;
	}
    
    /**
     * Changes only unfinished in-memory tasks of an already loaded key; nothing is written to the
     * database here and unloaded keys are untouched.
     */
    void setDownloadNetworkType(String appKey, int networkType) {
        if (null == appKey || null == mTaskInfoMap) {
            return;
        }
        List<DownloadTaskInfo> list = mTaskInfoMap.get(appKey);
        if (null != list && list.size() > 0) {
            for (DownloadTaskInfo info : list) {
                if (!info.isCompleted()) {
                    info.setNetworkType(networkType);
                }
            }
        }
    }
	
	void startAllTask(String appKey) {
		startAllTask(appKey, false);
	}
	
	/**
	 * Cancels only tasks waiting or running; a null key or a key not yet loaded does nothing.
	 */
	void stopAllDownloadTask(String appKey) {

		if (null == appKey) {
			return;
		}
		if (null == mTaskInfoMap) {
			return;
		}
		List<DownloadTaskInfo> list = mTaskInfoMap.get(appKey);
		if (null != list) {
			for (DownloadTaskInfo info : list) {
				if (info.isWaitOrRun()) {
					stopDownloadTask(appKey, info.getTaskId());
				}
			}
		}
	}
	
	/**
	 * 停止下载任务
	 * @param appKey
	 * @param taskId
	 */
	void stopDownloadTask(String appKey, long taskId)
	{
		mTaskManager.cancelTask(appKey, taskId);
	}
	
	void stopDownloadTask(String appkey, List<Long> list) 
	{
		// A null list is ignored; each id goes through the single-task stop.
		if (null == list) {
			return;
		}

		for (long taskId : list) {
			stopDownloadTask(appkey, taskId);
		}
	}
}
