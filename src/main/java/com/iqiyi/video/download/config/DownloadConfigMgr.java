/*
 * Rebuilds and saves the list of downloads kept on disk, where each download has its own directory
 * holding a cfg file handled by DownloadCfgFile and a txt file handled by DownloadTxtFile. Writes
 * go to both files, creating each one when absent and updating it otherwise. Reading scans each
 * subdirectory of a save directory and fills one fresh DownloadObject from the files it finds. It
 * then corrects the completed size and the playable flag from the media files actually present.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.database.DownloadObjectFactory;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;

import tv.pps.jnimodule.localserver.F4vSection;
import tv.pps.jnimodule.localserver.F4vSectionContent;

public class DownloadConfigMgr implements ConfigMgr<DownloadObject> {

    /**
     * Outcome codes for one directory in readFromConfig: success keeps the object, illegal records
     * the directory as failed, exception only logs.
     */
    private static final String TAG = DownloadConfigMgr.class.getSimpleName();
    private static final int PARSE_SUCCESS = 1;
    private static final int PARSE_EXCEPTION = 2;
    private static final int PARSE_ILLEGAL = 3;

    private DownloadCfgFile mCfgFile;
    private DownloadTxtFile mTxtFile;

    /**
     * Measures progress from disk rather than from stored values: way 12 sums every .mp4header and
     * .f4v file directly inside downloadFileDir, ways 0 and 11 take the length of
     * downloadFileDir/fileName, and any other way gives 0; e.g. a way-12 folder with a 1000-byte
     * .mp4header and a 4000-byte .f4v gives 5000.
     */
    private static long getRealCompleteSize(DownloadObject videoMode) {
        long completeSize = 0l;
        if (videoMode.downloadWay == 12) {
            // 多个文件的进度
            File file = new File(videoMode.downloadFileDir);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File temp : files) {
                        if (temp.getAbsolutePath().endsWith(".mp4header") ||
                                temp.getAbsolutePath().endsWith(".f4v")) {
                            completeSize += temp.length();
                        }
                    }
                }
            }
        } else if (videoMode.downloadWay != 2 &&
                videoMode.downloadWay != 10) {
            // 一个文件的进度
            if (videoMode.downloadWay == 0 || videoMode.downloadWay == 11) {
                File file = new File(videoMode.downloadFileDir, videoMode.fileName);
                completeSize = file.length();
            }
        }
        return completeSize;
    }

    public static DownloadConfigMgr getInstance() {
        return DownloadConfigMgrHolder.instance;
    }

    DownloadConfigMgr() {
        mCfgFile = new DownloadCfgFile();
        mTxtFile = new DownloadTxtFile();
    }

    /**
     * The txt file is written first, then the cfg file, and both are attempted even if the first
     * fails; the result is true only when both report success.
     */
    @Override
    public boolean writeToConfig(DownloadObject t) {
        boolean success1 = true;
        boolean success2 = true;
        if (!mTxtFile.getFile(t).exists()) {
            success1 = mTxtFile.create(t);
        } else {
            success1 = mTxtFile.update(t);
        }

        if (!mCfgFile.getFile(t).exists()) {
            success2 = mCfgFile.create(t);
        } else {
            success2 = mCfgFile.update(t);
        }

        return success1 && success2;
    }

    /**
     * Same create-or-update choice as writeToConfig, but only for the cfg file, and its result is
     * dropped.
     */
    public void writeToCfgFile(DownloadObject t) {
        if (!mCfgFile.getFile(t).exists()) {
            mCfgFile.create(t);
        } else {
            mCfgFile.update(t);
        }
    }

    /**
     * Each call starts a new thread running WriteTxtFileTask, so the caller neither waits nor
     * receives a result.
     */
    public void asyncWriteToTxtFile(DownloadObject t) {
        WriteTxtFileTask task = new WriteTxtFileTask(this, t);
        new Thread(task).start();
    }

    public void writeToTxtFile(DownloadObject t) {
        if (!mTxtFile.getFile(t).exists()) {
            mTxtFile.create(t);
        } else {
            mTxtFile.update(t);
        }
    }

    /**
     * Both creates run without checking for existing files; success is judged only by whether the
     * cfg file exists afterwards.
     */
    public boolean createConfig(DownloadObject downloadVideo) {
        AppLog.log("XDownloadService", "createConfig, DownloadVideo:" + downloadVideo.text);
        mCfgFile.create(downloadVideo);
        mTxtFile.create(downloadVideo);
        return mCfgFile.getFile(downloadVideo).exists();
    }

    /**
     * Keeps writing after a failure so one bad entry does not stop the rest; false if any write
     * failed, true for an empty list.
     */
    @Override
    public boolean writeToConfig(List<DownloadObject> t) {
        boolean ret = true;
        for (DownloadObject videoMode : t) {
            if (!writeToConfig(videoMode)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Builds at most one object per directory; non-directories and empty directories are skipped,
     * and every cfg and txt file found is parsed into the same object. Because listFiles has no
     * fixed order, txt values may land before or after cfg values.
     */
    private void readFromConfig(String saveDir, File parent, List<String> failedList, List<DownloadObject> successList) {
        if (parent.isDirectory()) {
            File[] files = parent.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            DownloadObject videoMode = DownloadObjectFactory.createDefault();
            String path = parent.getAbsolutePath();
            if (!path.endsWith(File.separator)) {
                path += File.separator;
            }
            videoMode.downloadFileDir = path;

            // Only the last cfg file parsed decides the outcome; a directory where no file passes
            // mCfgFile.isValidate stays illegal and is recorded as failed.
            int ret = PARSE_ILLEGAL;
            for (File file : files) {
                if (mCfgFile.isValidate(file)) {
                    try {
                        boolean parseRes = mCfgFile.parse(file, videoMode);
                        if (parseRes) {
                            ret = PARSE_SUCCESS;
                        } else {
                            ret = PARSE_ILLEGAL;
                        }
                    } catch (IOException e) {
                        ret = PARSE_EXCEPTION;
                        e.printStackTrace();
                    }
                } else if (mTxtFile.isValidate(file)) {
                    try {
                        // Txt parse errors are only printed and leave the outcome unchanged.
                        mTxtFile.parse(file, videoMode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 下载状态不正确，重新验证
            if (ret == PARSE_SUCCESS) {
                // For way 11 the size measured on disk always replaces the stored one.
                if (videoMode.downloadWay == 11) {
                    videoMode.setCompleteSize(getRealCompleteSize(videoMode));
                }
                if (videoMode.downloadWay == 10 &&
                        videoMode.getCompleteSize() == 0) {
                    videoMode.setCompleteSize(getRealCompleteSize(videoMode));
                }
                // Only a false flag is recomputed, so a true value read from the files is kept.
                if (!videoMode.isDownloadPlay) {
                    videoMode.isDownloadPlay = testCanDownloadPlay(videoMode);
                }
                successList.add(videoMode);
            } else if (ret == PARSE_ILLEGAL) {
                failedList.add(parent.getPath());
            } else {
                AppLog.log(TAG, "解析下载配置文件异常！" + parent.getAbsolutePath());
            }
        }
    }

    @Override
    public List<DownloadObject> readFromConfig(String saveDir) {
        AppLog.log(TAG, "扫描当前目录：" + saveDir);
        List<DownloadObject> successList = null;
        if (null != saveDir) {
            File parent = new File(saveDir);
            File[] files = parent.listFiles();
            if (files == null || files.length == 0) {
                AppLog.log(TAG, "当前目录：" + saveDir + ",没有视频文件或路径无效");
            } else {
                List<String> failedList = new ArrayList<String>();
                successList = new ArrayList<DownloadObject>();
                for (File file : files) {
                    readFromConfig(saveDir, file, failedList, successList);
                }
            }
        }
        return successList;
    }

    @Override
    public List<DownloadObject> readFromConfig(List<String> t) {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        for (String saveDir : t) {
            List<DownloadObject> tmpList = readFromConfig(saveDir);
            if (tmpList != null && tmpList.size() > 0) {
                list.addAll(tmpList);
            }
        }
        return list;
    }

    /**
     * Chooses by downloadWay whether enough is on disk to play while downloading, and unknown ways
     * give false. For way 11 a completeSize of 5242880 passes and 5242879 fails, and way 10 simply
     * returns its existing flag.
     */
    public static boolean testCanDownloadPlay(DownloadObject video) {
        boolean canPlay = false;

        switch (video.downloadWay) {
            case 11: {
                canPlay = video.getCompleteSize() >= 5242880L;
                break;
            }

            case 10:
                canPlay = video.isDownloadPlay;
                break;

            // Way 12 needs three finished sections: the mp4 header, and the sections ending in
            // 001.f4v and 002.f4v. A section counts as finished when its file is non-empty and at
            // least getFileSize bytes long. Each matching section resets its flag, so a later
            // unfinished one clears an earlier true, and the loop stops once all three are true.
            case 12: {
                F4vSectionContent sectionContent = (F4vSectionContent) video.f4vSections;
                if (sectionContent == null) {
                    break;
                }
                AppLog.log(TAG, video.getFullName() + "，testCanDownloadPlay 1");
                F4vSection[] sections = sectionContent.getF4vSections();
                if (sections == null) {
                    break;
                }
                AppLog.log(TAG, video.getFullName() + "，testCanDownloadPlay 2");
                boolean mp4HeaderFinish = false;
                boolean header001Finish = false;
                boolean header002Finish = false;
                for (F4vSection section : sections) {
                    String path = section.getSavePath();
                    if (section.getIsMp4Header() != 0) {
                        long length = new File(path).length();
                        if (length > 0 && length >= section.getFileSize()) {
                            mp4HeaderFinish = true;
                        } else {
                            mp4HeaderFinish = false;
                        }
                        AppLog.log(TAG, video.getFullName() + "，.mp4header path:" + path + ",finish:" + mp4HeaderFinish);
                    } else if (!TextUtils.isEmpty(path) && path.endsWith("001.f4v")) {
                        long length = new File(path).length();
                        if (length > 0 && length >= section.getFileSize()) {
                            header001Finish = true;
                        } else {
                            header001Finish = false;
                        }
                        AppLog.log(TAG, video.getFullName() + "，001.f4v path:" + path + ",finish:" + header001Finish);
                    } else if (!TextUtils.isEmpty(path) && path.endsWith("002.f4v")) {
                        long length = new File(path).length();
                        if (length > 0 && length >= section.getFileSize()) {
                            header002Finish = true;
                        } else {
                            header002Finish = false;
                        }
                        AppLog.log(TAG, video.getFullName() + "，002.f4v path:" + path + ",finish:" + header002Finish);
                    }
                    if (mp4HeaderFinish && header001Finish && header002Finish) {
                        canPlay = true;
                        break;
                    }
                }
                break;
            }

            default:
                break;
        }

        return canPlay;
    }
}
