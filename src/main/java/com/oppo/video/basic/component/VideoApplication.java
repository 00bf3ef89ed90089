/*
 * Sets up process-wide state at start: onCreate derives VideoUtils.CMCC and the Qualcomm flag from
 * system features, clears the local thumbnail cache once on a background thread, builds a
 * VolleyNetWork unless CMCC is set, publishes the instance and initialises the theme. The Volley
 * queue is created lazily over that network, and requests are tagged so cancelPendingRequests can
 * drop them by tag. Lists of player activities, list activities and failed video ids live here for
 * other code to share.
 */
package com.oppo.video.basic.component;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.oppo.video.cache.VolleyNetWork;
import com.oppo.video.download.utils.DownloadUtils;
import com.oppo.video.mycenter.model.ThreadPool;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkStatusMonitor;
import com.oppo.video.utils.VideoUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class VideoApplication extends Application {

	private static final String TAG = "VideoApplication";

	/**
	 * A missing key reads as true, so a fresh install counts as first boot.
	 */
	private final String KEY_FIRST_BOOT = "first_boot";

	private ThreadPool mThreadPool;
	private RequestQueue mRequestQueue;
	/**
	 * Stays null when CMCC is set; getRequestQueue passes it to the queue as it is.
	 */
	VolleyNetWork mNetwork = null;
	/**
	 * Assigned in onCreate, so getInstance returns null before then.
	 */
	private static VideoApplication sInstance;
	
	private List<OnlinePlayerActivity> mOnlinePlayerActivities;
	private List<Activity> mVideoListActivities;
	
	private List<String> mErrorVideoIds;

    /**
     * The lists are built before onCreate, and the getters return them directly, so callers share
     * and mutate the same instances.
     */
    public VideoApplication(){
    	mOnlinePlayerActivities = new LinkedList<OnlinePlayerActivity>();
    	mVideoListActivities = new LinkedList<Activity>();
    	mErrorVideoIds = new LinkedList<String>();
    }

	@Override
	public void onCreate() {
		super.onCreate();

		// Outside the CN region CMCC is forced on; inside, it follows the device feature flag.
		if (!VideoUtils.isCNRegion()) {
			VideoUtils.CMCC = true;
		} else {
			VideoUtils.CMCC = getPackageManager().hasSystemFeature(
					"oppo.cmcc.test");
		}
		MyLog.d(TAG, "VideoUtils.CMCC=" + VideoUtils.CMCC);
        VideoUtils.IS_HW_PLATFORM_QUALCOMM = getPackageManager().hasSystemFeature(
                "oppo.hw.manufacturer.qualcomm");

        MyLog.d(TAG, "VideoUtils.HW_PLATFORM=" + VideoUtils.IS_HW_PLATFORM_QUALCOMM);
		
		// Clear cached thumbnails of local videos on first boot
		Thread firstBoot = new Thread() {
			@Override
			public void run() {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				boolean first_boot = sp.getBoolean(KEY_FIRST_BOOT, true);
				MyLog.d(TAG, " first_boot = " + first_boot);
				if (first_boot) {
					String path = "Android/data/com.oppo.video/.local_video_thumb/";
					File[] files = new File(Environment.getExternalStorageDirectory(), path).listFiles();
					// listFiles gives null for a missing or unreadable directory; File.delete
					// fails on non-empty subfolders, so only files and empty folders are removed.
					if (files != null) {
						for (File file : files) {
							file.delete();
						}
					}
					sp.edit().putBoolean(KEY_FIRST_BOOT, false).commit();
				}
			}
		};
		firstBoot.start();

        if(!VideoUtils.CMCC) {
            mNetwork = new VolleyNetWork(new HurlStack());
            mNetwork.setCacheRef(this, DownloadUtils.getCacheDownloadStoragePath(getApplicationContext()));
        }
		sInstance = this;
		ThemeManager.getInstance().initThemeState(getApplicationContext());
	}

	public synchronized ThreadPool getThreadPool() {
		if (mThreadPool == null) {
			mThreadPool = new ThreadPool();
		}
		return mThreadPool;
	}

	public static synchronized VideoApplication getInstance() {
		return sInstance;
	}

	/**
	 * Built once over the cache directory's volley folder and started so its dispatchers run;
	 * later calls reuse it.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			File cacheDir = new File(getApplicationContext().getCacheDir(),
					"volley");
			mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), mNetwork);
			mRequestQueue.start();
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG, which the one-argument overload also uses, so
		// cancelPendingRequests(TAG) cancels requests from both.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		MyLog.d(TAG, "Adding request to queue: %s" + req.getUrl());
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	
	
	public List<OnlinePlayerActivity> getOnlinePlayerActivities() {
		return mOnlinePlayerActivities;
	}

	public List<Activity> getVideoListActivities() {
		return mVideoListActivities;
	}

	public List<String> getErrorVideoIds() {
		return mErrorVideoIds;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		NetworkStatusMonitor.getInstance(getApplicationContext())
				.unregisterListener();
		mErrorVideoIds.clear();
	}

}
