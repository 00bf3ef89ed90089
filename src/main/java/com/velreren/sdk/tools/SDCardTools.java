/*
 * Reacts to storage being mounted or removed and keeps the global storage flags on QYVedioLib and
 * the saved offline download directory in line with the storage that is present. When storage goes
 * away, checkSDCardState picks a removal tag: 0 when no storage is left, 1 when only the second
 * card remains (entries under getExternalMemoryPath go), and 2 when local storage remains (entries
 * under getRealSdcard2Path go). It passes that tag to removeAllRunDownloadObject, which runs four
 * helpers in a fixed order over the shared static myDeleteList. setOfflineDownloadDirStatus
 * separately reconciles the saved directory preference with the cards that are present.
 */
package com.velreren.sdk.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteDownloadObject;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;
import org.velreren.android.video.controllerlayer.offlinedownload.DownloadTask;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.FileDownload;

/**
 * SDCard通用类
 * 
 */
public class SDCardTools {
	
	/**
	 * Holds every DownloadObject picked for deletion during one removeAllRunDownloadObject call;
	 * it is recreated at the start of each call, filled by reMoveRunningList and
	 * reMoveFinishedDObject, and consumed by reMoveDDatabaseData.
	 */
	private static List<DownloadObject> myDeleteList = null;
    public static final String OFFLINE_DOWNLOAD_SDCARD = "sdcard"; //离线下载路径为sdcard2
    public static final String OFFLINE_DOWNLOAD_LOCAL = "local"; //离线下载路径为sdcard
	/**
	 * 检测sdcard的状态，并移除已不可用存储上的下载任务
	 * @param isMount
	 */
	public static void checkSDCardState(boolean isMount) {
		// Mounting only sets the flag and notifies the controller; nothing is removed on this
		// path.
		if(isMount) {//插入
			QYVedioLib.ifHaveStorageMemory = true;
			
			ControllerManager.getDownloadController().onSDCardMounted();
		}else {//拔出
			// Both card checks failing means no storage is left, so everything on either path is
			// removed (tag 0).
			if(!StorageCheckor.checkSdcard(QYVedioLib.s_globalContext) && 
					!StorageCheckor.chekSdcard2(QYVedioLib.s_globalContext)) {
				
				QYVedioLib.ifHaveStorageMemory = false;
				
				// 没有可用存储
				removeAllRunDownloadObject(0);
			 }else {//本地有内存剩余，且不为空
				// Local storage is still present, so the preference switches to local and entries
				// on the second card path are removed (tag 2); downloading restarts only when
				// existRunningTask reports that nothing is running.
				if (StorageCheckor.checkSdcard(QYVedioLib.s_globalContext)) {
				    QYVedioLib.isLocalOfflineDownloadDir = true;
				    SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext, SDCardTools.OFFLINE_DOWNLOAD_LOCAL);
					removeAllRunDownloadObject(2);
					if (!ControllerManager.getDownloadController().existRunningTask()) {		
						ControllerManager.getDownloadController().onSDCardMounted();
					}
				} else {
				    // Only the second card remains, so entries under the external memory path are
				    // removed (tag 1); here removal happens before the preference switches, the
				    // reverse of the branch above.
				    removeAllRunDownloadObject(1);
				    QYVedioLib.isLocalOfflineDownloadDir = false;
				    SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext, SDCardTools.OFFLINE_DOWNLOAD_SDCARD);
				    // 有SD卡，没有正在下载的任务时重新开启下载
					if (!ControllerManager.getDownloadController().existRunningTask()) {		
						ControllerManager.getDownloadController().onSDCardMounted();
					}
				}
			}
		}    
	}
	
	/**
	 * 停止并删除不可用存储上的下载任务及下载记录
	 * flag[0]: 0 -- 无可用存储，删除全部；1 -- 删除本地存储路径下的；2 -- 删除sdcard2路径下的
         * @param flag
         */
	@SuppressWarnings("unchecked")
	public static void removeAllRunDownloadObject(Object... flag) {
		DebugLog.log("kmt", "kmt", "removeAllRunDownloadObject");
		// flag[0] must be an Integer 0, 1 or 2: a non-Integer throws ClassCastException, an empty
		// array throws ArrayIndexOutOfBoundsException, and any other number matches no case in the
		// helpers.
		if (null == flag) {
			return;
		}
	    int tag = ((Integer)flag[0]).intValue();
		
		DownloadObject obj = null;
		DownloadTask task = null;
		// Matching in every helper uses String.contains on downloadFileDir, so an entry counts as
		// being on a storage whenever its directory string contains that path anywhere.
		String path1 = StorageCheckor.getExternalMemoryPath();
		String path2 = StorageCheckor.getRealSdcard2Path();
		myDeleteList = null;
		if(null == myDeleteList) {
			myDeleteList = new ArrayList<DownloadObject>();
		}
		// Order matters: both helpers that fill myDeleteList run before reMoveDDatabaseData, which
		// deletes only what they collected. Running tasks are stopped but not added to the list.
		reMoveRunningList(tag, path1, path2, obj);
		reMoveRunningTask(tag, path1, path2, obj, task);
		reMoveFinishedDObject(tag, obj, path1, path2);
		reMoveDDatabaseData(obj);
	}


	    /**
	     * With tag 0, every fetched record is queued for deletion and the whole stored download
	     * count is subtracted, so the count drops to 0. With tags 1 and 2, only records whose
	     * directory matches the path are moved out of the list, and the count drops by one for
	     * each. What remains in finishedList is then handed to removeDownloadTask; that is null
	     * after tag 0 or when the query returned null.
	     */
	    private static void reMoveFinishedDObject(int tag, DownloadObject obj, String path1, String path2) {
	        
		int myRemoveFinished = 0;
		List<DownloadObject> finishedList = DataBaseFactory.mDownloadOp.getDownloadRecordByFinish(false);
		if(null != finishedList){
			if(tag == 0){
				myDeleteList.addAll(finishedList);
				// The stored count is a string parsed with Integer.parseInt; a non-numeric value
				// throws NumberFormatException.
				myRemoveFinished = Integer.parseInt(SharedPreferencesFactory.getDownloadCount(QYVedioLib.s_globalContext, String.valueOf(0)));
				finishedList=null;
			}else if(1==tag){
				// Walking backwards lets remove(k) drop an element without shifting any index not
				// yet visited.
				for (int k = finishedList.size() - 1; k >= 0; k--) {
					obj = finishedList.get(k);
					if (null != obj.downloadFileDir&& obj.downloadFileDir.contains(path1)) {
						myDeleteList.add(obj);
						finishedList.remove(k);
						myRemoveFinished++;
					}
				}
			}else{
				for (int k = finishedList.size() - 1; k >= 0; k--) {
					obj = finishedList.get(k);
					if (null != obj.downloadFileDir&& obj.downloadFileDir.contains(path2)){
						myDeleteList.add(obj);
						finishedList.remove(k);
						myRemoveFinished++;
					}
				}
			}
			// Worked example: stored count "7" with two matching records gives myRemoveFinished 2,
			// so "5" is written back.
			SharedPreferencesFactory.setDownloadCount(QYVedioLib.s_globalContext, String.valueOf(Integer.parseInt(SharedPreferencesFactory.getDownloadCount(QYVedioLib.s_globalContext, String.valueOf(0))) - myRemoveFinished));
		}	
		
		ControllerManager.getDownloadController().removeDownloadTask(finishedList);
	}


	    /**
	     * Stops and discards tasks in the controller's running map whose directory matches. Tag 0
	     * matches either path; tags 1 and 2 match one path each. For each match, the FileDownload
	     * threads are cleared and the reference is nulled. The single background task is then
	     * notified and the object is removed from its download list, and finally the task is
	     * released. Case 2 removes the object before notifying, while cases 0 and 1 notify first.
	     */
	    private static void reMoveRunningTask(int tag, String path1, String path2, DownloadObject obj, DownloadTask task) {
	        Map<String,DownloadTask> map = ControllerManager.getDownloadController().getRunningList();
		Iterator<String> iterator = map.keySet().iterator();
		int i = 0;
		DebugLog.log("kmt", "kmt", "map.size() : " + map.size());
		while (iterator.hasNext()) {
			DebugLog.log("kmt", "kmt", "sort : " + i); 
			String name = iterator.next();
			task = map.get(name);
			obj = task.getDownloadObject();
			switch (tag) {
			case 0:
			    DebugLog.log("kmt", "kmt", "case 0 : ");
				if (null != obj.downloadFileDir && obj.downloadFileDir.contains(path1)) {
					// Removing through the iterator rather than the map keeps the keySet iteration
					// valid.
					iterator.remove();
					FileDownload mFileDownload = task.mFileDownload;
					if (null != mFileDownload) {
					    DebugLog.log("kmt", "kmt", "null != mFileDownload");
						mFileDownload.clearThreadTask();
						task.mFileDownload = null;
					}
					ControllerManager.getDownloadController().getSingleBackgroundTask().notifyUnlocking();
					ControllerManager.getDownloadController().getSingleBackgroundTask().removeDownloadObjectFromDownloadList(obj);
					task.release();
				}
				else if (null != obj.downloadFileDir && obj.downloadFileDir.contains(path2)) {
					iterator.remove();
					FileDownload mFileDownload = task.mFileDownload;
					if (null != mFileDownload) {
					    DebugLog.log("sunmei", "sunmei", "null != mFileDownload");
						mFileDownload.clearThreadTask();
						task.mFileDownload = null;
					}
					ControllerManager.getDownloadController().getSingleBackgroundTask().notifyUnlocking();
					ControllerManager.getDownloadController().getSingleBackgroundTask().removeDownloadObjectFromDownloadList(obj);
					task.release();
				}
				break;
			case 1:
			    DebugLog.log("kmt", "kmt", "case 1 : ");
				if (null != obj.downloadFileDir && obj.downloadFileDir.contains(path1)) {
					iterator.remove();
					FileDownload mFileDownload = task.mFileDownload;
					if (null != mFileDownload) {
					    DebugLog.log("kmt", "kmt", "null != mFileDownload");
						mFileDownload.clearThreadTask();
						task.mFileDownload = null;
					}
					ControllerManager.getDownloadController().getSingleBackgroundTask().notifyUnlocking();
					ControllerManager.getDownloadController().getSingleBackgroundTask().removeDownloadObjectFromDownloadList(obj);
					task.release();
				}
				break;
			case 2:
			    DebugLog.log("kmt", "kmt", "case 2 : ");
				if (null != obj.downloadFileDir && obj.downloadFileDir.contains(path2)) {
				    DebugLog.log("kmt", "kmt", "obj.downloadFileDir.contains(path2)");
					iterator.remove();
					FileDownload mFileDownload = task.mFileDownload;
					if (null != mFileDownload) {
					    DebugLog.log("kmt", "kmt", "null != mFileDownload");
						mFileDownload.clearThreadTask();
						task.mFileDownload = null;
					}
					ControllerManager.getDownloadController().getSingleBackgroundTask().removeDownloadObjectFromDownloadList(obj);
					ControllerManager.getDownloadController().getSingleBackgroundTask().notifyUnlocking();
					task.release();
				}
				break;
			default:
				break;
			}
			i++;
		}
	}


	    /**
	     * Prunes the list returned by the background task's getRunningList in place, so the
	     * removal is visible to whoever holds that same list. The loop runs backwards so that
	     * remove(j) is safe, and every match is added to myDeleteList.
	     */
	    private static void reMoveRunningList(int tag, String path1, String path2, DownloadObject obj) {
	        List<DownloadObject> temp = ControllerManager.getDownloadController().getSingleBackgroundTask().getRunningList();
		for (int j = temp.size() - 1; j >= 0; j--) {
			obj = temp.get(j);
			switch (tag) {
			case 0:
				if (null != obj.downloadFileDir&& obj.downloadFileDir.contains(path1)) {
					myDeleteList.add(obj);
					temp.remove(j);
				}
				else if (null != obj.downloadFileDir&& obj.downloadFileDir.contains(path2)) {
					myDeleteList.add(obj);
					temp.remove(j);
				}
				break;
			case 1:
				if (null != obj.downloadFileDir&& obj.downloadFileDir.contains(path1)) {
					myDeleteList.add(obj);
					temp.remove(j);
				}
				break;
			case 2:
				if (null != obj.downloadFileDir&& obj.downloadFileDir.contains(path2)) {
					myDeleteList.add(obj);
					temp.remove(j);
				}
				break;
			default:
				break;
			}
		}
	}


	    /**
	     * Queues one DBTaskDeleteDownloadObject for the whole list, then removes each item's
	     * "DOWNLOAD" cache entry. The key is albumId~tvId, with tvId replaced by "" when
	     * inputIsDefault says so: albumId 100 and tvId "200" give "100~200", and a default tvId
	     * gives "100~".
	     */
	    private static void reMoveDDatabaseData(DownloadObject obj) {
	        if(null != myDeleteList && myDeleteList.size() > 0){
			ControllerManager.getRequestController().addDBTask(new DBTaskDeleteDownloadObject(myDeleteList, null));
			for (int j = 0; j < myDeleteList.size(); j++) {
				obj = myDeleteList.get(j);
				PlayerDataCache.getInstance().remove("DOWNLOAD",(new StringBuilder(String.valueOf(obj.albumId))).append("~").append(StringUtils.inputIsDefault(obj.tvId) ? "" : obj.tvId).toString());
			}
		}
	}
	
	/**
	 * An empty preference means nothing is saved yet, so local is preferred, otherwise the second
	 * card. A saved "sdcard" is kept while the second card is present, falls back to local
	 * otherwise, and when neither is present the preference is cleared and ifHaveStorageMemory
	 * becomes false. Any other saved value keeps local if present, else switches to the second
	 * card, else clears in the same way.
	 */
	public static void setOfflineDownloadDirStatus() {
        String dirStatus = SharedPreferencesFactory.getOfflineDownloadDir(
                QYVedioLib.s_globalContext, "");
        if ("".equals(dirStatus)) {
            // 未设置时，优先使用SDCARD1
            if (StorageCheckor.checkSdcard(QYVedioLib.s_globalContext)) {
                SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext, SDCardTools.OFFLINE_DOWNLOAD_LOCAL);
                QYVedioLib.isLocalOfflineDownloadDir = true;
            } else {
                SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext, SDCardTools.OFFLINE_DOWNLOAD_SDCARD);
                QYVedioLib.isLocalOfflineDownloadDir = false;
            }
        } else if (SDCardTools.OFFLINE_DOWNLOAD_SDCARD.equals(dirStatus)) {
            // 设置为SDCARD2，不可用时退回SDCARD1
            if (StorageCheckor.chekSdcard2(QYVedioLib.s_globalContext)) {
                QYVedioLib.isLocalOfflineDownloadDir = false;
            } else {
                if (StorageCheckor.checkSdcard(QYVedioLib.s_globalContext)) {
                    QYVedioLib.isLocalOfflineDownloadDir = true;
                    SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext, SDCardTools.OFFLINE_DOWNLOAD_LOCAL);
                } else {
                    QYVedioLib.ifHaveStorageMemory = false;
                    SharedPreferencesFactory.setOfflineDownloadDir(
                            QYVedioLib.s_globalContext, "");
                }
            }
        } else {
            if (StorageCheckor.checkSdcard(QYVedioLib.s_globalContext)) {
                QYVedioLib.isLocalOfflineDownloadDir = true;
            } else {
                if (StorageCheckor.chekSdcard2(QYVedioLib.s_globalContext)) {
                    QYVedioLib.isLocalOfflineDownloadDir = false;
                    SharedPreferencesFactory.setOfflineDownloadDir(QYVedioLib.s_globalContext, SDCardTools.OFFLINE_DOWNLOAD_SDCARD);
                } else {
                    QYVedioLib.ifHaveStorageMemory = false;
                    SharedPreferencesFactory.setOfflineDownloadDir(
                            QYVedioLib.s_globalContext, "");
                }
            }
        }
        
    }
	
	
}
