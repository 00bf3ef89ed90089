/*
 * Tracks download tasks by request URL, limits how many run at once, and reacts to each task's
 * status callbacks. Add and cancel requests go through a Handler with a 500 ms delay, and a newer
 * request for the same object replaces a pending one. When a task finishes or is cancelled with
 * auto-start, the next DEFAULT object from the background task's list is started. On network loss,
 * running tasks are cancelled and their URLs remembered; they are resumed when the network comes
 * back on Wi-Fi. onServiceCreate must run first, because it creates the task map and the paused
 * list.
 */
package org.velreren.android.video.controllerlayer.offlinedownload;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskUpdateDownloadRecord;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.SimpleUtils;

public class DownloadTaskManager implements DownloadTask.DownloadStatusListener{
	
	private static final String LOG_CLASS_NAME = DownloadTaskManager.class.getSimpleName();
	
	private Context mContext;
	
	/**
	 * Most tasks allowed in RUNNING status at once. With the default of 1, one RUNNING task makes
	 * checkDoingRuningExceedMax return true (1 >= 1), so new tasks are kept in the map without
	 * starting. A limit of 0 blocks every start, because 0 >= 0.
	 */
	private int mRuningTaskLimit = 1;
	
	// key:fDownloadRequestUrl value:DownloadTask
	private Map<String,DownloadTask> runningTaskList;
	
	/**
	 * URLs of tasks cancelled by onNetworkOff. onNetworkResume replays them once Wi-Fi is back.
	 */
	private List<String> mPausedListByNetOff;
	/**
	 * Ids of finished downloads mapped to their file size. It is created on the first finish and
	 * set back to null by removecurrentDownloadFinishVideoId.
	 */
	private HashMap <Integer,Long> videoIdArray=null;
	
	/**
	 * Last object reported RUNNING and last object reported cancelled. Each is held until its
	 * remove method clears it.
	 */
	private DownloadObject addCurrentObject = null;
	private DownloadObject cacelCurrentObject = null;

	private static boolean isDownloadUi = false;

    private static final int WHAT_ADD_TASK = 1;
    private static final int WHAT_CANEL_TASK = 2;

    private static final int TASK_DELAY_TIME = 500;

    /**
     * Handler() binds to the looper of the thread that builds this manager, so delayed add and
     * cancel requests run one at a time on that thread.
     */
    private Handler taskHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ADD_TASK:
                    addTask((DownloadObject) msg.obj);
                    break;
                case WHAT_CANEL_TASK:
                    // Uses the auto-starting cancel, so the freed slot passes to the next DEFAULT
                    // object.
                    cancelTaskWithFUrl(((DownloadObject) msg.obj).fDownloadRequestUrl);
                    DebugLog.log("jxb", "真正取消:" + ((DownloadObject)msg.obj).fileName);
                    break;
            }
        }
    };

	public DownloadTaskManager(Context context){
		
		mContext = context;
	}
	
	/**
	 * existRunningTaskList creates the map lazily, but the paused list exists only after this
	 * call.
	 */
	public void onServiceCreate(){
		
		runningTaskList = new ConcurrentHashMap<String,DownloadTask>(); 
		mPausedListByNetOff = new ArrayList<String>();
	}
	
	public void onServiceDestroy(){
		
		// Passes false, so the tasks cancelled here are not queued for network resume.
		cancelAllRunnungTask(false);
	}
	
	@Override
	public void notifyStatusChanged(DownloadTask.DOWNLOAD_THREAD_STATUS status, DownloadTask dt) {
		// Every status persists the download object through a DB task. Only FINISHED removes the
		// task from the map; a cancelled task stays there so a later add can resume it.
		switch (status) {
		case STATUS_RUNNING:

			ControllerManager.getRequestController().addDBTask(new DBTaskUpdateDownloadRecord(dt
					.getDownloadObject(),null));
			addCurrentObject = dt.getDownloadObject();
			// The cache key joins album and tv ids with a tilde, e.g. album 12 and tv 34 give
			// "12~34".
			PlayerDataCache.getInstance().putItem("DOWNLOAD",
					addCurrentObject.albumId + "~" + addCurrentObject.tvId, addCurrentObject);
			break;
		case STATUS_FINISHED:

			ControllerManager.getRequestController().addDBTask(new DBTaskUpdateDownloadRecord(dt
					.getDownloadObject(),null));
			
			// 任务完成以后，在队列中直接把此请求删除
			runningTaskList.remove(dt.getDownloadObject().fDownloadRequestUrl);

			if(ControllerManager.getDownloadController() != null){
				if(ControllerManager.getDownloadController().getDownloadStatusNotification() != null){
					ControllerManager.getDownloadController().getDownloadStatusNotification().notificationCancel();
				}
			}
			if(videoIdArray==null){
				videoIdArray=new HashMap<Integer, Long>();
			}
			// Remembers the finished id with its size so callers can fetch it through
			// getcurrentDownloadFinishVideoId.
			videoIdArray.put(dt.getDownloadObject()._id, dt.getDownloadObject().fileSize);
			ArrayList<Integer> idList = new ArrayList<Integer>();
			idList.add(dt.getDownloadObject()._id);
			ControllerManager.getDownloadController().getSingleBackgroundTask().removeDownloadObjectFromDownloadList(dt.getDownloadObject());
			ControllerManager.getDownloadController().getSingleBackgroundTask().updateFinishedList(dt.getDownloadObject());
			// Passes only this object's id, so the finished object itself is not picked again.
			autoStartNextTask(idList);
			
			PlayerDataCache.getInstance().putItem("DOWNLOAD",
					dt.getDownloadObject().albumId + "~" + dt.getDownloadObject().tvId, dt.getDownloadObject());
			break;
		case STATUS_CANCEL:
			DownloadObject dObject = dt.getDownloadObject();
			String filePath = SimpleUtils.getDownloadFilePath(dObject.downloadFileDir ,dObject.fileName);
			File f = new File(filePath);
			if(!f.exists()){//文件不存在时，说明暂停时将下载进度变为新的下载
				dObject.progress = 0;
			}
			// WAITING here means the next doAddTaskToTaskList call flips the status back to
			// DEFAULT before queuing the add.
			dObject.status = DownloadStatus.WAITING;
			cacelCurrentObject = dObject;
			ControllerManager.getRequestController().addDBTask(new DBTaskUpdateDownloadRecord(dObject,null));
			break;
		default:
			break;
		}
	}

	/**
	 * 是否存在正在运行队列里面
	 * @param fDownloadRequestUrl
	 * @return true 存在，false不存在
	 */
	public boolean existRunningTaskList(String fDownloadRequestUrl){
		// Creates the map on demand so this check works even before onServiceCreate.
		if(runningTaskList == null){
			runningTaskList = new ConcurrentHashMap<String,DownloadTask>(); 
		}
		return runningTaskList.containsKey(fDownloadRequestUrl);
	}

	/**
	 * Counts only RUNNING tasks; pending or cancelled entries in the map do not use up the limit.
	 */
	public synchronized boolean checkDoingRuningExceedMax(){
		
		int runingCount = 0;
		
		Set<Entry<String, DownloadTask>> entry = runningTaskList.entrySet();
		for (Iterator<Entry<String, DownloadTask>> iter = entry.iterator(); iter
				.hasNext();) {
			Entry<String, DownloadTask> en = iter
					.next();

			DownloadTask task = en.getValue();
			DebugLog.log(LOG_CLASS_NAME,"checkDoingRuningExceedMax task status:"+task.getStatus()+","+task.getDownloadObject().fDownloadRequestUrl);
			if(task.getStatus() == DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_RUNNING){
				runingCount ++ ;
			}
		}
	
		DebugLog.log(LOG_CLASS_NAME,"checkDoingRuningExceedMax runningCount:"+runingCount);
		return runingCount >= mRuningTaskLimit ;
	}
	
	public int getRuningTaskLimit() {
		return mRuningTaskLimit;
	}

	public void setRuningTaskLimit(int mRuningTaskLimit) {
		this.mRuningTaskLimit = mRuningTaskLimit;
	}
	
	/**
	 * Returns the live map itself, so callers see later changes.
	 */
	public Map<String, DownloadTask> getRunningList(){
		return runningTaskList;
	}
	
	/**
	 * 网络断开时，若有正在运行的任务则关闭所有任务
	 */
	public synchronized void onNetworkOff(){
		
		// Does nothing, and posts no network-off notice, when no task is RUNNING.
		if(existRunningTask()){
			
			cancelAllRunnungTask(true);
			
			ControllerManager.getDownloadController().
				getDownloadStatusNotification().notificationNetworkOff();
		}
	}
	
	/**
	 * 网络恢复
	 */
	public synchronized void onNetworkResume(){
		
		if(!mPausedListByNetOff.isEmpty()){
			
			NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(mContext);
			
			// On any other network type the list is kept, so a later call can still resume these
			// URLs.
			if(NetWorkTypeUtils.NetworkStatus.WIFI == status){
				
				for (String url : mPausedListByNetOff) {
					
					resumeTaskWithFUrl(url);
				}
				
				// The list is emptied even when resumeTaskWithFUrl returned false for some URLs.
				mPausedListByNetOff.clear();
			}
		}
	}
	
	public boolean existRunningTask(){
		
		boolean result = false;
		
		if(runningTaskList != null){
			
			Set<Entry<String, DownloadTask>> entry = runningTaskList.entrySet();
			
			for (Iterator<Entry<String, DownloadTask>> iter = entry.iterator(); iter
					.hasNext();) {
				
				Entry<String, DownloadTask> en = iter
						.next();

				DownloadTask task = en.getValue();
				
				if(task != null){
					
					if(task.getStatus() == DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_RUNNING){
						result = true;
						break;
					}
				}
			}
		} 
		
		return result;
	}
	
	/**
	 * Returns -1 when no task is RUNNING. Otherwise it returns the truncated progress of the first
	 * RUNNING task the map's iterator yields.
	 */
	public int getRunningTaskProgress(){
		
		int progress = -1;
		
		if(runningTaskList != null){
			
			Set<Entry<String, DownloadTask>> entry = runningTaskList.entrySet();
			
			for (Iterator<Entry<String, DownloadTask>> iter = entry.iterator(); iter
					.hasNext();) {
				
				Entry<String, DownloadTask> en = iter
						.next();

				DownloadTask task = en.getValue();
				
				if(task != null){
					
					if(task.getStatus() == DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_RUNNING){
						progress = (int)task.getDownloadObject().progress;
						break;
					}
				}
			}
		} 
		return progress;
	}
	/**
	 * 重新开始一个下载任务
	 * @param fDownloadRequestUrl：下载请求URL
	 * @return
	 */
	public boolean resumeTaskWithFUrl(String fDownloadRequestUrl){
		
		boolean result = false;
		
		try{
			// Returns false unless a task for this URL is already in the map.
			if(runningTaskList == null || runningTaskList.size() == 0 || fDownloadRequestUrl == null || !runningTaskList.containsKey(fDownloadRequestUrl)){
				return result;
			}
			
			DebugLog.log(LOG_CLASS_NAME,"resumeTask checkDoingRuningExceedMax()0:"+checkDoingRuningExceedMax());
			// The status is marked cancelled and the task is stopped without auto-start, so the
			// slot is not handed to another object before this task restarts.
			runningTaskList.get(fDownloadRequestUrl).setStatus(DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_CANCEL);
			cancelTaskWithFUrl(fDownloadRequestUrl,false);
			// Check if enable
			if(checkDoingRuningExceedMax()){
				return result;
			}
			
			DownloadTask thisTask = runningTaskList.get(fDownloadRequestUrl);
			
			// Only a cancelled or pending task is started again; a task in any other status is
			// just logged.
			if(thisTask.getStatus() == DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_CANCEL
					|| thisTask.getStatus() == DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_PENDING){
				
				DebugLog.log(LOG_CLASS_NAME,"resumeTask checkDoingRuningExceedMax()1:"+checkDoingRuningExceedMax());
				if(!checkDoingRuningExceedMax()){
					
					runningTaskList.put(fDownloadRequestUrl, thisTask);
					thisTask.start();		
					ControllerManager.getDownloadController().getSingleBackgroundTask().notifyUnlocking();
					ControllerManager.getDownloadController().getDownloadStatusNotification().notificationStart();
					result = true;
					
				}
				else{
					
					DebugLog.log(LOG_CLASS_NAME,"resumeTask() this thread reRunning.");
				}
			}
			else{
				
				DebugLog.log(LOG_CLASS_NAME,"resumeTask() this thread running.");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void addTask(DownloadObject dObj){
		// A URL already in the map goes through resume; otherwise a new task is built.
		if (existRunningTaskList(dObj.fDownloadRequestUrl))// 如果该请求队列原来就在下载队列，直接重新开始请求。
		{
			DebugLog.log(LOG_CLASS_NAME, "addTaskToTaskList existRunningTaskList.");
			resumeTaskWithFUrl(dObj.fDownloadRequestUrl);
			DebugLog.log("jxb","真正开始re:"+ dObj.fileName);
		} else {
			// Create task
			DownloadTask task = new DownloadTask(mContext,dObj,this);
			
			// A task over the limit is still put in the map unstarted, so a later addTask for its
			// URL resumes it.
			if (!checkDoingRuningExceedMax()) {
				task.mDObject = dObj;
				DebugLog.log("jxb","真正开始:"+ dObj.fileName);
				task.start();
				ControllerManager.getDownloadController().getSingleBackgroundTask().notifyUnlocking();
				if(ControllerManager.getDownloadController().getDownloadStatusNotification() != null){
					ControllerManager.getDownloadController().getDownloadStatusNotification().notificationStart();
				}
			}
			runningTaskList.put(dObj.fDownloadRequestUrl, task);
			DebugLog.log(LOG_CLASS_NAME,"service addTaskToTaskList success");
		}
	}
	
	
	/**
	 * Remove a download task
	 * @param fDownloadRequestUrl 
	 */
	public void removeTaskWithFUrl(final String fDownloadRequestUrl,boolean isAutoNext,ArrayList<Integer> removeVideoId,boolean startNextTask,final String downloadFileDir){
		// Releases and drops the task when it is in the map. Deletion of the file below runs
		// either way.
		if(existRunningTaskList(fDownloadRequestUrl)){
			//this object task is in runningTaskList
			DownloadTask runningTaskList_current = runningTaskList.get(fDownloadRequestUrl);
			
			DebugLog.log("kkk", "runningTaskList_current.getDownloadObject()._id_current = " +runningTaskList_current.getDownloadObject()._id);
			runningTaskList_current.release();
			runningTaskList.remove(fDownloadRequestUrl);
		}
		// Auto-start needs both flags and a free slot. Ids in removeVideoId are passed on so the
		// removed objects are not picked.
		if(isAutoNext && !checkDoingRuningExceedMax() && startNextTask){
			autoStartNextTask(removeVideoId);
		}
		{//删除对应的文件
			// Deletes the file on its own thread, so file I/O stays off the caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					File file = new File(downloadFileDir);
					DebugLog.log("kkk", "file.exists()"+file.exists());
					if(file.exists()){
						file.delete();
					}
				}
			}).start();
		}
		
	}
	
	public void cancelTaskWithFUrl(String fDownloadRequestUrl){
		cancelTaskWithFUrl(fDownloadRequestUrl, true);
	}
	
	/**
	 * Returns true only when a task exists for the URL and was not already cancelled.
	 */
	private boolean cancelTaskWithFUrl(String fDownloadRequestUrl,boolean autoStartNextTask){
		
		boolean result = false;
		
		DebugLog.log(LOG_CLASS_NAME,"cancelTask() url:"+fDownloadRequestUrl);
		
		DownloadTask task = runningTaskList.get(fDownloadRequestUrl);
		
		if(task != null){
			
			if(!task.isCanceled()){
				
				task.cancel();
				ControllerManager.getDownloadController().getDownloadStatusNotification().notificationCancel();
				if(autoStartNextTask){
					ArrayList<Integer> list_id = new ArrayList<Integer>();
					list_id.add(task.getDownloadObject()._id);
					autoStartNextTask(list_id);
				}
				result = true;
			}
		}
		
		return result;
	}
	
	public void cancelAllRunnungTask(){
		
		cancelAllRunnungTask(false);
	}
	
	/**
	 * Only RUNNING tasks are cancelled, each without auto-start, so cancelling all of them does
	 * not start replacements. The ConcurrentHashMap iterator tolerates changes made during the
	 * loop.
	 */
	private void cancelAllRunnungTask(boolean byNetoff){
		
		Set<Entry<String, DownloadTask>> entry = runningTaskList.entrySet();
		
		for (Iterator<Entry<String, DownloadTask>> iter = entry.iterator(); iter
				.hasNext();) {
			Entry<String, DownloadTask> en = iter
					.next();

			DownloadTask task = en.getValue();
			
			if(task.getStatus() == DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_RUNNING){
				cancelTaskWithFUrl(task.getDownloadObject().fDownloadRequestUrl,false);
				if(byNetoff)
					mPausedListByNetOff.add(task.getDownloadObject().fDownloadRequestUrl);
			}
		}
	}
	
	/**
	 * 从下载列表中找出第一个状态为DEFAULT、且与removeVideoId中某个id不同的任务并开始下载
	 * @return
	 * 		true：自动开启下一个任务
	 * 		false：不自动开启下一个任务
	 */
	private boolean autoStartNextTask(ArrayList<Integer> removeVideoId){
		// add next task
		boolean result = false;
		// A null list starts nothing. An empty list also starts nothing, because the inner loop
		// never runs.
		if(removeVideoId == null){
			return result;
		}
		List<DownloadObject> list = (List<DownloadObject>) ControllerManager.getDownloadController().getSingleBackgroundTask().getRunningList();
		DebugLog.log("kkk", "list.count = "+list.size());
		if(list!=null&&list.size()>0){
			
			Iterator<DownloadObject> iter = list.iterator();
			while(iter.hasNext()){
				final DownloadObject dObj = iter.next();
				DebugLog.log("kkk", "dObj._id = "+dObj._id);
				if(dObj != null){
					// An object is taken when its status is DEFAULT and its id differs from at
					// least one listed id. E.g. with ids [7] and a list holding 7 then 9, both
					// DEFAULT, object 9 is added.
					Iterator<Integer> iter_remove = removeVideoId.iterator();
					while(iter_remove.hasNext()){
						int id = iter_remove.next();
						if(id != dObj._id){
							if(dObj.status == DownloadStatus.DEFAULT){
								addTask(dObj);
								return true;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	public void doAddTaskToTaskList_3G(Activity activity, DownloadObject dObj, int download_direction_msg, int download_direction_detail,
			int download_direction_continue, int download_direction_line_msg, int download_direction_ok, int download_direction_cacel,boolean isDownloadUi1){
		// Stored in a static field, so the value is shared by all instances.
		isDownloadUi = isDownloadUi1;
		
		if(SharedPreferencesFactory.getDirectionFlowOrderStatus()!=2&&SharedPreferencesFactory.getDirectionFlowOrderStatus()!=3){
			doAddTaskToTaskList(dObj);
		}else {
			doAddTaskToTaskList(dObj);
		}		
	}

	public void doAddTaskToTaskList(DownloadObject dObj) {
		// Swaps WAITING and DEFAULT; any other status is left as it is.
		if (dObj.status == DownloadStatus.WAITING) {
			dObj.status = DownloadStatus.DEFAULT;
			DebugLog.log("jxb", dObj.fileName + " WAITING to DEFAULT");
		} else if (dObj.status == DownloadStatus.DEFAULT) {
			dObj.status = DownloadStatus.WAITING;
			DebugLog.log("jxb", dObj.fileName + " DEFAULT to WAITING");
		}

        // removeMessages matches msg.obj by identity, so a pending add or cancel for this same
        // object is dropped. E.g. an add followed by a cancel within 500 ms runs only the cancel.
        taskHandler.removeMessages(WHAT_ADD_TASK, dObj);
        taskHandler.removeMessages(WHAT_CANEL_TASK, dObj);
        Message ms = taskHandler.obtainMessage();
        ms.what = WHAT_ADD_TASK;
        ms.obj = dObj;
        taskHandler.sendMessageDelayed(ms, TASK_DELAY_TIME);

        DebugLog.log("jxb", "准备添加:" + dObj.fileName);
    }

	/**
	 * The mirror of doAddTaskToTaskList. It replaces any pending add or cancel for this object
	 * with a cancel delayed by 500 ms.
	 */
	public void cancelTaskWithDobj(DownloadObject dObj){
		taskHandler.removeMessages(WHAT_ADD_TASK, dObj);
        taskHandler.removeMessages(WHAT_CANEL_TASK, dObj);

        Message msg = taskHandler.obtainMessage();
        msg.what = WHAT_CANEL_TASK;
        msg.obj = dObj;
        taskHandler.sendMessageDelayed(msg, TASK_DELAY_TIME);
        DebugLog.log("jxb", "准备取消:" + dObj.fileName);
	}
	public HashMap<Integer,Long> getcurrentDownloadFinishVideoId(){
		return videoIdArray;
	}
	/**
	 * Clears the finished-id map and always returns null. The other remove methods below clear
	 * their object the same way.
	 */
	public HashMap<Integer,Long> removecurrentDownloadFinishVideoId(){
		videoIdArray=null;
		return null;
	}
	public DownloadObject getCancelDownloadTaskObject() {
		return cacelCurrentObject;
	}
	public DownloadObject removeCancelDownloadTaskObject() {
		cacelCurrentObject = null;
		return null;
	}
	public DownloadObject getAddlDownloadTaskObject() {
		return addCurrentObject;
	}
	public DownloadObject removeAddlDownloadTaskObject() {
		addCurrentObject = null;
		return null;
	}
}
