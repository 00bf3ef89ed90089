/*
 * Sets process-wide flags in VideoUtils at startup from the region and from system features, and
 * initialises SDKs only when that region flag ends up false. On first launch it clears a thumbnail
 * folder on external storage from a worker thread and records that this was done in default
 * preferences. It also hands out one lazily created ThreadPool shared by all callers.
 */
package com.oppo.video.mycenter;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.oppo.statistics.NearMeStatistics;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

import java.io.File;

public class VideoApplication extends Application {
    private static final String TAG = "VideoApplication";
    private final String KEY_FIRST_BOOT = "first_boot";
    private ThreadPool mThreadPool;

    @Override
    public void onCreate() {
        super.onCreate();
        // Nearme 统计相关
        NearMeStatistics.onError(this);
        // 非国内区域直接视为CMCC，国内区域按系统特性判断
        if (!VideoUtils.isCNRegion()) {
            // Outside the CN region the flag is forced true, which also skips the SDK
            // initialisation below.
            VideoUtils.CMCC = true;
        } else {
            VideoUtils.CMCC = getPackageManager().hasSystemFeature("oppo.cmcc.test");
        }
        MyLog.d(TAG, "VideoUtils.CMCC=" + VideoUtils.CMCC);

        VideoUtils.IS_HW_PLATFORM_QUALCOMM = getPackageManager().hasSystemFeature("oppo.hw.manufacturer.qualcomm");
        MyLog.d(TAG, "VideoUtils.HW_PLATFORM=" + VideoUtils.IS_HW_PLATFORM_QUALCOMM);
        // 初始化相关SDK
        if (!VideoUtils.CMCC) {
            VideoUtils.initSDKApplication(getApplicationContext());
        }

        // The file and preference work runs on a separate thread, so onCreate returns without
        // waiting for it.
        new Thread() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                boolean firstBoot = sp.getBoolean(KEY_FIRST_BOOT, true);
                MyLog.d(TAG, " first_boot = " + firstBoot);

                if (firstBoot) {
                    String thumb_folder = "Android/data/com.oppo.video/.local_video_thumb/";
                    File[] files = new File(Environment.getExternalStorageDirectory(), thumb_folder).listFiles();

                    // listFiles returns null when the folder is missing or unreadable; nothing is
                    // deleted then, but the flag is still cleared.
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }

                    // The flag is written only after the deletion pass, so a process that dies
                    // mid-way repeats the cleanup on the next start.
                    sp.edit().putBoolean(KEY_FIRST_BOOT, false).commit();
                }
            }
        }.start();

    }

    /**
     * Synchronized so two first callers cannot each create a pool; every later call returns the
     * same instance.
     */
    public synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }
}
