/*
 * Makes sure a player APK is available. It reports success at once when the package is installed
 * or an APK file already exists. Otherwise a worker thread asks CheckVersionHelper for an update
 * URL, downloads through NetworkHelper into a temp file and renames it to the final path. Progress
 * and results go through mHandler, built with the no-argument Handler constructor, so they are
 * handled on the thread that created this helper and passed to mListener. Message what 0 means
 * finished (arg1 1 is success, obj is the path) and what 1 carries progress.
 */
package com.valsaro.player.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valsaro.base.entity.Version;

import java.io.File;

public class SohuPlayerApkHelper {

	private static final String TAG = "SohuPlayerApkHelper";
	/**
	 * Checked by checkPlayerIsInstalled and the three-argument downloadApk; the five-argument one
	 * checks mPackageName instead.
	 */
	private static final String PLAYER_PACKAGENAME = "com.valsaro.player";

	private final Context mContext;
	private String mApkPath;
	private String mTempApkPath;

	private String mPackageName = PLAYER_PACKAGENAME;

	private CheckVersionHelper mCheckVersionHelper;
	private NetworkHelper mNetworkHelper;
	private IDownloadListener mListener;

	public SohuPlayerApkHelper(Context context) {
		mContext = context;
		String cacheDir = mContext.getCacheDir().getAbsolutePath();
		// Defaults in the app cache dir. The temp file replaces the final one only after a
		// successful download.
		mApkPath = cacheDir + "/sohuSDK.apk";
		mTempApkPath = cacheDir + "/temp.apk";
	}

	public void setFileSaveName(String path){
		mApkPath = path;
		// The path must contain "/": lastIndexOf returns -1 otherwise and subSequence throws.
		// Example: "/sdcard/dl/p.apk" gives temp "/sdcard/dl/temp.apk".
		mTempApkPath = mApkPath.subSequence(0, mApkPath.lastIndexOf("/")).toString() + "/temp.apk";
	}

	public void setPackageName(String name){
		mPackageName = name;
	}

	/**
	 * 	只检查搜狐视频App是否安装<br>
	 */
	public boolean checkPlayerIsInstalled(){
        return isApplicationExsit(PLAYER_PACKAGENAME);
	}


	/**
	 *  检查sdk是否存在,存在直接返回路径;不存在，则下载
	 * @param apiKey		开发者申请的apikey
	 * @param partner		合作者id
	 */
	public void downloadApk(final String apiKey, final String partner, IDownloadListener listener) {

		// Each call replaces the listener. With null, the default listener's cancel sets the flag
		// on whichever NetworkHelper exists at that moment.
		if(listener != null){
			mListener = listener;
		} else {
			//默认实现	--	OnCancelDownload  可以实现也可以为null
			mListener = new DefaultDownloadListener(mContext, new DefaultDownloadListener.OnCancelDownload() {
				@Override
				public void onCancel() {
					// mNetworkHelper is created only in startDownload on the worker thread, so a
					// cancel before that changes nothing.
					if(mNetworkHelper != null){
						mNetworkHelper.setCancel(true);
					}
				}
			});
		}

		// These early-success paths call endDownload directly, not through mHandler, and leave
		// mListener set.
		boolean isExist = isApplicationExsit(PLAYER_PACKAGENAME);
		if(isExist){
			mListener.endDownload(true, mApkPath);
		} else if(isApkExist()){
			mListener.endDownload(true, mApkPath);
		} else {
			mListener.startDownload();
			mCheckVersionHelper = new CheckVersionHelper();
			downloadApkFromNet(apiKey,partner);
		}
	}
	
	/**
	 * 	检测SDK是否存在,存在直接返回路径;不存在，则下载
	 * @param apiKey		开发者申请的apikey
	 * @param partner		合作者id
	 */
	public void downloadApk(final String apiKey, final String partner, final String sdkVer, final String versionUrl, IDownloadListener listener) {

		if(listener != null){
			mListener = listener;
		} else {
			//默认实现	--	OnCancelDownload  可以实现也可以为null
			mListener = new DefaultDownloadListener(mContext, new DefaultDownloadListener.OnCancelDownload() {
				@Override
				public void onCancel() {
					if(mNetworkHelper != null){
						mNetworkHelper.setCancel(true);
					}
				}
			});
		}

		// Uses mPackageName, which the caller may have replaced through setPackageName.
		boolean isExist = isApplicationExsit(mPackageName);
		if(isExist){
			mListener.endDownload(true, mApkPath);
		} else if(isApkExist()){
			mListener.endDownload(true, mApkPath);
		} else {
			mListener.startDownload();
			downloadApkFromNet(apiKey,partner, sdkVer, versionUrl);
		}
	}

	// returns true if a package with the given name is installed
	private boolean isApplicationExsit(String packageName) {
		boolean result = false;
		if (mContext != null && packageName != null) {
			try {
				// getPackageInfo throws when the package is not installed; the catch turns that
				// into false.
				mContext.getPackageManager().getPackageInfo(packageName, 0);
				result = true;
			} catch (Exception e) {
				// do nothing
			}
		}
		return result;
	}

    private boolean isApkExist(){
    	// Any existing file at mApkPath counts, whatever its contents.
    	if(mApkPath != null && !"".equals(mApkPath)) {
			File f = new File(mApkPath);
	    	if(f.exists()){
	    		return true;
	    	}
    	}
    	return false;
    }

	private void downloadApkFromNet(final String apiKey, final String partner) {
		// A new thread per call, since Android forbids network I/O on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mCheckVersionHelper = new CheckVersionHelper();
					Version version = mCheckVersionHelper.getVersionInfo(apiKey, partner);
					// A null Version or an empty updateurl ends with failure, arg1 0 and a null
					// obj.
					if (version != null && version.getUpdateurl() != null && !"".equals(version.getUpdateurl())) {
						startDownload(version.getUpdateurl());
					} else {
						// return download failure
						if(mHandler != null){
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
						}
					}	
				} catch (Exception e) {
					// Any exception from the version check also ends as failure through mHandler.
					e.printStackTrace();
					// return download failure
					mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0));
				}
				
			}
			
		}).start();
	}
	
	private void downloadApkFromNet(final String apiKey, final String partner, final String sdkVer, final String versionUrl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mCheckVersionHelper = new CheckVersionHelper();
					// Null or empty leaves CheckVersionHelper on its default URL.
					mCheckVersionHelper.setCheckVersion(versionUrl);
					Version version = mCheckVersionHelper.getVersionInfo(apiKey, partner, sdkVer);
					Log.i(TAG, "version updateurl:" + (version != null ? version.getUpdateurl() : null));
					if (version != null && version.getUpdateurl() != null && !"".equals(version.getUpdateurl())) {
						startDownload(version.getUpdateurl());
					} else {
						// return download failure
						if (mHandler != null) {
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// return download failure
					mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0));
				}

			}

		}).start();
	}

	private void startDownload(String updateUrl) {
		boolean isDownSuccess = false;
		// realPath switches to mApkPath only if the rename succeeds. Example: download ok but
		// rename fails gives arg1 1 with the temp path.
		String realPath = mTempApkPath;
		try {
			mNetworkHelper = new NetworkHelper(mContext);
			// Progress arrives on the download thread and is posted as what 1, so the listener
			// sees it on the handler's thread.
			mNetworkHelper.setDownloadListener(new NetworkHelper.IDownloadListenter() {
				
				@Override
				public void onProgressUpdate(int progress) {
					if(mHandler != null){
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.arg1 = progress;
						mHandler.sendMessage(msg);
					}
				}
				
			});
			
			isDownSuccess = mNetworkHelper.downloadApk(mContext, updateUrl, realPath);
			// On cancel nothing is posted, so the listener gets no endDownload and mListener stays
			// set.
			if(mNetworkHelper != null && mNetworkHelper.isCancel()){
				return;
			}
			if (isDownSuccess) {
				File file = new File(realPath);
				// renameTo reports failure by returning false, not by throwing.
				boolean isSuccess = file.renameTo(new File(mApkPath));
				if(isSuccess){
					realPath = mApkPath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after success, failure or a caught exception, so every uncancelled download
		// posts exactly one end message.
		Message msg = mHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = isDownSuccess ? 1 : 0;
		msg.obj = realPath;
		mHandler.sendMessage(msg);
	}

	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0: {	//download end
						boolean downResult = (msg.arg1 == 1);
						if(mListener != null){
							mListener.endDownload(downResult, (String)msg.obj);
							// Cleared so late progress messages are ignored until the next
							// downloadApk sets a listener.
							mListener = null;
						}
						break;
					}
					case 1: {	//download progress, arg1 is the progress
						int size = msg.arg1;
						if(mListener != null){
							mListener.updateProgress(size);
						}
						break;
					}
					default:
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * Removes at most one file: when both exist, only the final APK is deleted and the temp file
	 * stays.
	 */
	public void deleteApkFile(){
		File file = new File(mApkPath);
		if(file.exists()){
			file.delete();
			return;
		} else {
			file = new File(mTempApkPath);
			if(file.exists()){
				file.delete();
				return;
			}
		}
	}

}
