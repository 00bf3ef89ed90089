/*
 * Runs background downloads of ad APKs and installs them once they finish. addTask derives a file
 * name from the URL, wraps the request in DownLoadADAppData and a DownloadAppThread that reports
 * back to this class, and queues it through an ISingleBackgroundDownloadAppTask, which must be set
 * before tasks are added or the service is destroyed. Progress callbacks reach notifyChange and
 * then notifView, which updates or cancels the task's notification or, for INSTALLAPP, broadcasts,
 * launches the installer and cancels the notification. Each file passed to the installer is kept
 * in a static list that deleInstalledAppFiles later deletes from disk.
 */
package org.velreren.android.video.controllerlayer.appdownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.QYADController;
import org.velreren.android.video.controllerlayer.appdownload.DownLoadADAppData.DownloadStatus;

public class ADDownloadTaskManager implements DownloadAppThread.DownloadListenter {
    private static final String APK=".apk";
	private static String LOG_CLASS_NAME = "ADDownloadTaskManager";
	private ISingleBackgroundDownloadAppTask mISingleBackgroundDownloadAppTask;
	private Context mContext = null;
	/**
	 * Static and shared by all instances, yet each constructor replaces it, so entries from an
	 * earlier manager are dropped.
	 */
	private static ArrayList<File> installedFiles = null;
	
	public ADDownloadTaskManager(Context context) {
		mContext = context;
		installedFiles = new ArrayList<File>();
	}

	public void onServiceCreate() {
		init();
	}

	public void onServiceStart() {
	}

	public void onServiceDestroy() {
		getmISingleBackgroundDownloadAppTask().onTaskDestory();
		release();
	}

	private void init() {
	}

	public int addTask2Queue(DownloadAppThread dObj) {
		int i = getmISingleBackgroundDownloadAppTask()
				.addOrUpdateDownloadObject(dObj);
		// The scan thread is started only when the queue reports a positive result.
		if (i > 0) {
			statScanThreak();
		}
		return i;
	}

	public void removeTaskByKey(String _id) {

	}
	
	public int addTask(String chName, String downLoadUrl,int notifyId){
		int i = 0;
		// A task is refused, returning 0, when the URL is empty or is already a key in the running
		// list. The key is the URL itself, stored as _id below.
		if(!(StringUtils.isEmpty(downLoadUrl) || checkIsDownLoading(downLoadUrl))){
			// For a URL ending in "/", the name is empty and no renaming is applied, yet the task
			// is still queued.
			String apkName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
			if(!StringUtils.isEmpty(apkName)){
				// The extension is appended only when ".apk" is missing or sits at index 0. For
				// example, "game" becomes "game.apk", and "game.apk" is kept.
				if(apkName.toLowerCase().indexOf(APK)<=0){
					apkName=apkName+APK;
				}
				// For an invalid name, notifyId 7 gives "7.apk", and a notifyId of zero or below
				// gives a random name between 100000.apk and 104999.apk.
				if(!isValidFileName(apkName)){
					if(notifyId > 0){
						apkName=notifyId+APK;
					}else{
						Random random = new Random();  
				        int randomstr = random.nextInt(5000)+100000;  
				        apkName=(String.valueOf(randomstr))+APK;
					}
					
				}
			}
			
			DebugLog.log("ADDownloadTaskManager", "apkName :::"+apkName);
			DownLoadADAppData dld = new DownLoadADAppData();
			dld._id = downLoadUrl;
			dld.apkname=apkName;
			dld.context = mContext;
			dld.ch_name = chName;
			dld.notifyId = notifyId;
			dld.url=downLoadUrl;
			dld.downLoadTaskNotification = 
					new DownLoadTaskNotification(mContext, chName ,notifyId);
			DownloadAppThread dlt = new DownloadAppThread(dld);
			dlt.setDownloadListenter(this);
			i = addTask2Queue(dlt);
		}
		return i;
	}
	/**
	 * The pattern accepts at most 255 characters. The first character must not be whitespace or
	 * any of \ / : * ? " < > |. Inner characters may also be plain spaces. The last character
	 * additionally must not be a dot, so "my app.apk" passes and "a?b.apk" fails.
	 */
	private boolean isValidFileName(String fileName) {
		if(fileName == null || fileName.length() > 255){
			return false;
		}else{
			return fileName.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
		}
	}
	
	private void notifView(DownLoadADAppData downLoadData, DownloadStatus state,
			int downLoadProgress){
		if (downLoadData == null || downLoadData.downLoadTaskNotification == null){
			return;
		}
		// DOWNLOADING and FINISHED both just redraw the progress. DEFAULT, WAITING and
		// SDCARDNOSPACE change nothing.
		if (state == DownloadStatus.DOWNLOADING){
			downLoadData.downLoadTaskNotification.updataNotification(
					downLoadData.notifyId, downLoadProgress);
		} else if (state == DownloadStatus.ERROR){
			downLoadData.downLoadTaskNotification.cancelNotification(downLoadData.notifyId);
		} else if (state == DownloadStatus.FINISHED){
			downLoadData.downLoadTaskNotification.updataNotification(
					downLoadData.notifyId, downLoadProgress);
		}else if(state == DownloadStatus.INSTALLAPP){
			// The broadcast carries the notify id as a string and is sent before the installer is
			// launched.
			Intent intent = new Intent();
			intent.setAction("INSTALLAPP");
			intent.putExtra("installappid", downLoadData.notifyId+"");
			QYVedioLib.s_globalContext.sendBroadcast(intent);
			install(downLoadData);
			downLoadData.downLoadTaskNotification.cancelNotification(downLoadData.notifyId);
		}
	}
	private boolean checkIsDownLoading(String _id) {
		// A null running list counts as not downloading.
		return getmISingleBackgroundDownloadAppTask().getRunningList() == null ? false
				: getmISingleBackgroundDownloadAppTask().getRunningList()
						.containsKey(_id);
	}

	public ISingleBackgroundDownloadAppTask getmISingleBackgroundDownloadAppTask() {
		return mISingleBackgroundDownloadAppTask;
	}

	public void setmISingleBackgroundDownloadAppTask(
			ISingleBackgroundDownloadAppTask mISingleBackgroundDownloadAppTask) {
		this.mISingleBackgroundDownloadAppTask = mISingleBackgroundDownloadAppTask;
	}

	private void release() {
	}

	public void statScanThreak() {
		if (getmISingleBackgroundDownloadAppTask() != null) {
			if (getmISingleBackgroundDownloadAppTask()
					.isScanThreadCanStart()) {
				getmISingleBackgroundDownloadAppTask().startScanThread();
			}
		}
	}

	@Override
	public void notifyChange(DownLoadADAppData downLoadData,
			DownloadStatus state, int downLoadProgress) {
		DebugLog.log(LOG_CLASS_NAME, "downLoadData:: "+ downLoadData._id + "  state::"
							+ state + "  downLoadProgress:::" + downLoadProgress);
		notifView(downLoadData,state,downLoadProgress);
		
	}
	
	
	//---------------------------安装apk相关--------------------------------------
	private boolean install(DownLoadADAppData downLoadData) {
		boolean installFlag = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
    	// The SD card folder is formed by appending the folder constant directly to the storage
    	// root path.
    	File backupDir = new File(Environment.getExternalStorageDirectory() + QYADController.SAVESDCARDFOLDER);
        File f = null;
        if (downLoadData.isSaveSdCard) {
            f = new File(backupDir, downLoadData.apkname);
        } else {
            f = new File(mContext.getFilesDir(), downLoadData.apkname);
        }

        // Returns false without recording the file when it is missing, is a directory or lacks the
        // .apk suffix.
        if (!isApkRightful(f)) {
            return installFlag;
        }

		try {
			// Files in the app's private files directory get mode 755 so that the package
			// installer can read them. The process is awaited and its streams are closed before it
			// is destroyed.
			if (!downLoadData.isSaveSdCard) {
				String command = "chmod 755 " + f.getAbsolutePath();
				Runtime runtime = Runtime.getRuntime();
				Process process = runtime.exec(command);
				try {
					process.waitFor();
				} finally {
					process.getOutputStream().close();
					process.getInputStream().close();
					process.getErrorStream().close();
					process.destroy();
				}
			}
			// Set before startActivity, and any exception from chmod or the launch resets it to
			// false.
			installFlag = true;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(f),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		} catch (Exception e) {
			installFlag = false;
			e.printStackTrace();
		} finally {
			// Runs in finally, so the file is queued for deletion whether or not the installer
			// started.
			add2InstalledList(f);
		}
		return installFlag;
	}
	
	private boolean isApkRightful(File apkFile) {
        return apkFile != null 
                && apkFile.getPath().toLowerCase().endsWith(".apk")
                && apkFile.isFile();
    }
	
	private void add2InstalledList(File f) {
		if(installedFiles == null){
			installedFiles = new ArrayList<File>();
		}
		DebugLog.log(LOG_CLASS_NAME, "add2InstalledList:::::"+f.getPath());
		installedFiles.add(f);
	}
	
	/**
	 * Deletes each listed file that still exists and swallows any exception. The list itself is
	 * not cleared.
	 */
	public void deleInstalledAppFiles() {
		if(installedFiles == null || installedFiles.size() == 0){
			
		}else{
			try {
				Iterator<File> i = installedFiles.iterator();
				while(i.hasNext()){
					File f = i.next();
					if(f.exists()){
						f.delete();
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
