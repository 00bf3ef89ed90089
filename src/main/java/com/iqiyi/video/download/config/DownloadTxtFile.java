/*
 * Reads the per-download txt file, a java.util.Properties file named after fDownloadRequestUrl in
 * the download directory, and copies its duration, size and playable values into a DownloadObject.
 * Writing is retired: update only logs and returns false. As a result create, which makes an empty
 * file before delegating to update, returns false on every path. DownloadConfigMgr uses isValidate
 * and parse while scanning directories.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import org.velreren.basecore.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;

public class DownloadTxtFile implements ConfigFile<DownloadObject> {

    private static final String CONFIG_SUFFIX = ".txt";

    // 视频时长
    public static final String KEY_PLAY_TIME = "play_time";
    // 视频总时长
    public static final String KEY_TOTAL_TIME = "tatal_time";
    // 当前下载大小
    public static final String KEY_DOWN_SIZE = "downsize";
    // 视频总大小
    public static final String KEY_ALL_SIZE = "allsize";
    // 当前下载时间
    public static final String KEY_DOWNLOAD_TIME = "download_time";
    // 视频是否能播放
    public static final String KEY_CAN_PLAY = "can_play";

	/**
	 * Fails if the file exists. Otherwise it creates missing parent directories, where a mkdirs
	 * failure is only logged and createNewFile then fails or throws. It then creates an empty file
	 * and hands over to update, so an empty file can remain even though the result is false.
	 */
	@Deprecated
    @Override
	public boolean create(DownloadObject t) {
		File file = getFile(t);
		if (file.exists()) {
			AppLog.log("XDownloadService", "txt already exist! return false:1,filePath:"+file.getAbsolutePath());
			return false;
		}
		try {
			File dir = new File(t.downloadFileDir);
			if (!dir.exists()) {
				boolean mkdirs = dir.mkdirs();
				AppLog.log("XDownloadService", "txt create-dir return: "+mkdirs + ",dirPath:"+dir.getAbsolutePath());
			}
			if (!file.createNewFile()) {
				AppLog.log("XDownloadService", "txt create return false:2,filePath:"+file.getAbsolutePath());
				return false;
			}
		} catch (IOException e) {
			AppLog.log("XDownloadService", "txt create return false:3" + "    " + e+",filePath:"+file.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
		return update(t);
	}

    @Override
	public boolean delete(DownloadObject t) {
		File file = getFile(t);
		// Result of File.delete: false when the file is missing or cannot be removed.
		return file.delete();
	}

    @Override
    public File getFile(DownloadObject t) {
        return new File(t.downloadFileDir, t.fDownloadRequestUrl
                + CONFIG_SUFFIX);
    }

    // 已废弃，只记录日志
    @Override
    public boolean update(DownloadObject location) {
        AppLog.log("XDownloadService", "开始写TXT配置文件...已废弃！");
        return false;
    }

    @Override
    public boolean isValidate(File file) {
        if (null == file) {
            return false;
        }
        return (file.exists() && file.getAbsolutePath().endsWith(CONFIG_SUFFIX));
    }

    /**
     * 解析出DownloadObject中的下载进度
     *
     * @see DownloadCfgFile
     */
    @Override
    public boolean parse(File file, DownloadObject t) throws IOException {
        if (null == file || !file.exists() || null == t) {
            return false;
        }
        boolean canPlay = false;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(in);
            String playTime = properties.getProperty(KEY_PLAY_TIME);
            String totalTime = properties.getProperty(KEY_TOTAL_TIME);
            String downSize = properties.getProperty(KEY_DOWN_SIZE);
            String allSize = properties.getProperty(KEY_ALL_SIZE);
            String downloadTime = properties.getProperty(KEY_DOWNLOAD_TIME);
            String canPlayStr = properties.getProperty(KEY_CAN_PLAY);
            // Each number falls back to 0 when its key is missing, empty or not accepted by
            // StringUtils.isNumber.
            long playDuration = 0;
            if (!TextUtils.isEmpty(playTime)) {
                if (StringUtils.isNumber(playTime)) {
                    playDuration = Long.parseLong(playTime);
                }
            }

            long videoDuration = 0;
            if (!TextUtils.isEmpty(totalTime)) {
                if (StringUtils.isNumber(totalTime)) {
                    videoDuration = Long.parseLong(totalTime);
                }
            }
            long downloadDuration = 0;
            if (!TextUtils.isEmpty(downloadTime)) {
                if (StringUtils.isNumber(downloadTime)) {
                    downloadDuration = Long.parseLong(downloadTime);
                }
            }

            long downloadSize = 0;
            if (!TextUtils.isEmpty(downSize)) {
                if (StringUtils.isNumber(downSize)) {
                    downloadSize = Long.parseLong(downSize);
                }
            }
            long allDownsize = 0;
            if (!TextUtils.isEmpty(allSize)) {
                if (StringUtils.isNumber(allSize)) {
                    allDownsize = Long.parseLong(allSize);
                }
            }
            // Boolean.parseBoolean gives true only for "true" in any letter case; a missing key
            // leaves canPlay false.
            if (!TextUtils.isEmpty(canPlayStr)) {
                canPlay = Boolean.parseBoolean(canPlayStr);
            }

            // fileSize is filled only while still 0, and completeSize only when downsize is
            // non-zero, so values already set from the cfg file survive; e.g. downsize=0 keeps the
            // current completeSize. videoDuration and isDownloadPlay are always overwritten.
            t.videoDuration = videoDuration;
            if (t.fileSize == 0) {
                t.fileSize = allDownsize;
            }
            if (downloadSize != 0) {
                t.setCompleteSize(downloadSize);
            }
            t.isDownloadPlay = canPlay;

            return true;
        } finally {
            // The stream is closed on every path, including a failed load.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
