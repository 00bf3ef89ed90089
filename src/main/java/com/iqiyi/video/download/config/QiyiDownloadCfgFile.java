/*
 * Saves each download task as a Java properties file in the task's download directory, named from
 * its album and TV ids, and reads back an optional section file beside it. create makes the
 * directory and an empty file, then hands the writing to update, which stores every field as a
 * string. parse does the reverse: it applies defaults for missing keys and rebuilds enum fields
 * from their stored ordinals. getFile and getSecion build both paths from the same object fields,
 * so the ids and downloadFileDir must be set before any call. getValue reads a single key without
 * building an object.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;

import tv.pps.jnimodule.localserver.F4vSectionContent;

/**
 * saved cfg file
 * type: qiyicfg
 *
 */
public class QiyiDownloadCfgFile implements ConfigFile<DownloadObject> {
    /**
     * The directory filter and the recursive search collect files with this suffix, and isValidate
     * checks the absolute path against it.
     */
    public static final String CONFIG_SUFFIX = ".qiyicfg";
    /**
     * This is appended straight after the TV id with no separator, so album 12 and TV 34 give
     * 12_34000.section.
     */
    public static final String SECTION_SUFFIX = "000" + ".section";
    private static final String TAG = "QiyiDownloadCfgFile";

    /**
     * These key strings are the on-disk format: if one is renamed, files written before the change
     * read that field back as its default.
     */
    private static final String KEY_ALBUMID = "albumid";
    private static final String KEY_TVID = "tvid";
    private static final String KEY_IMGURL = "imgUrl";
    private static final String KEY_FILENAME = "fileName";
    private static final String KEY_FILESIZE = "fileSize";
    private static final String KEY_TEXT = "text";
    private static final String KEY_STATUS = "status";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_DOWNLOADREQUESTURL = "downloadRequestUrl";
    private static final String KEY_DOWNLOADFILEDIR = "downloadFileDir";
    private static final String KEY_PROMPTCODE = "promptCode";
    private static final String KEY_FDOWNLOADREQUESTURL = "fDownloadRequestUrl";
    private static final String KEY_EPISODE = "episode";
    private static final String KEY_CID = "cid";
    private static final String KEY_CLM = "clm";
    private static final String KEY_A_T = "_a_t";
    private static final String KEY_ISDOWNLOADPLAY = "isDownloadPlay";
    private static final String KEY_ERRORCODE = "errorCode";
    private static final String KEY_F4VJSONURL = "f4vJsonUrl";
    private static final String KEY_DOWNLOADWAY = "downloadWay";
    private static final String KEY_VIDEODURATION = "videoDuration";
    private static final String KEY_DISPLAY_TYPE = "display_type";
    private static final String KEY_RES_TYPE = "res_type";
    private static final String KEY_DOWNLOADTIME = "downloadTime";
    private static final String KEY_CLICKED = "clicked";
    private static final String KEY_PPS = "pps";
    private static final String KEY_VID = "vid";
    private static final String KEY_SUBTITLE = "subTitle";
    private static final String KEY_TASKSTATUS = "taskStatus";
    private static final String KEY_YEAR = "year";
    private static final String KEY_PAUSED_REASON = "paused_reason";
    private static final String KEY_PC = "_pc";

    @Override
    public boolean create(DownloadObject val) {
        // An existing file is left as it is and the method returns false; callers that only need
        // the file to exist, such as the manager's createCfgFile, check existence instead.
        File cfgFile = getFile(val);
        if (cfgFile != null && cfgFile.exists()) {
            AppLog.log(TAG, "cfg-" + cfgFile.getName() + "-exist don't need create return false!");
            return false;
        }
        boolean result = true;
        try {
            // A null downloadFileDir throws here and is caught below, so create returns false.
            File parent = new File(val.downloadFileDir);
            if (!parent.exists()) {
                // makes sure the app's external files directory exists
                QYVideoLib.s_globalContext.getExternalFilesDir(null);
                // The mkdirs result is only logged; if it fails, createNewFile throws below and
                // the catch returns false.
                AppLog.log(TAG, "parent dir is not exist and create it ,create result is " + parent.mkdirs());
            }
            // createNewFile returns false when the file already exists, for example when another
            // thread created it after the check above; the new file stays empty until update
            // writes to it.
            if (cfgFile.createNewFile()) {
                // 配置文件创建成功开始写入数据
                result = update(val);
            } else {
                result = false;
                AppLog.log(TAG, "cfg file-" + cfgFile.getName() + " create fail");
            }
        } catch (Exception e) {
            result = false;
            AppLog.log(TAG, "cfg create exception");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean delete(DownloadObject val) {
        File file = getFile(val);
        // Only the config file is removed; the section file and the downloaded media stay on disk.
        if (file != null && file.delete()) {
            return true;
        }
        return false;
    }

    @Override
    public File getFile(DownloadObject val) {
        File f;
        try {
            // For example, albumId 12 and tvId 34 give 12_34.qiyicfg under downloadFileDir; any
            // exception here, such as one from a null object, becomes a null result that callers
            // check for.
            f = new File(val.downloadFileDir, val.getAlbumId() + "_" + val.getTVId() + CONFIG_SUFFIX);
        } catch (Exception e) {
            f = null;
        }
        return f;
    }

    public File getSecion(DownloadObject val) {
        // Unlike getFile, this has no exception guard.
        return new File(val.downloadFileDir, val.getAlbumId() + "_" + val.getTVId() + SECTION_SUFFIX);
    }

    public String getValue(File cfgFile, String key) {
        // A missing file, a missing key and any read failure all return the same empty string.
        if (cfgFile == null || !cfgFile.exists()) {
            return "";
        }
        String value = "";
        FileInputStream fis = null;
        try {
            // The whole file is parsed on every call, so reading several keys this way loads it
            // once per key.
            fis = new FileInputStream(cfgFile);
            Properties properties = new Properties();
            properties.load(fis);
            if (properties.containsKey(key)) {
                value = properties.getProperty(key);
            }

        } catch (Exception e) {
            if (AppLog.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    @Override
    public boolean isValidate(File target) {
        // This checks only existence and the suffix; parse deals with the content later.
        if (target == null || !target.exists() || !target.getAbsolutePath().endsWith(CONFIG_SUFFIX)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean parse(File source, DownloadObject target) throws IOException {
        boolean result = false;
        // Null or missing inputs give false; every other failure, including an IOException from
        // opening or loading, propagates, because there is only a finally that closes the stream.
        if (source == null || !source.exists() || target == null) {
            result = false;
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(source);
                Properties properties = new Properties();
                properties.load(fis);

                target.albumId = properties.getProperty(KEY_ALBUMID, "");
                target.tvId = properties.getProperty(KEY_TVID, "");
                target.setDownloadKey(target.albumId, target.tvId);
                target.imgUrl = properties.getProperty(KEY_IMGURL, "");
                target.fileName = properties.getProperty(KEY_FILENAME, "");
                // An empty or missing size becomes 0; non-numeric text throws
                // NumberFormatException, which ends the whole parse.
                target.fileSize = TextUtils.isEmpty(properties.getProperty(KEY_FILESIZE, ""))
                        ? 0
                        : Long.valueOf(properties.getProperty(KEY_FILESIZE, ""));
                target.text = properties.getProperty(KEY_TEXT, "");
                // update stores enums as ordinals, so reordering DownloadStatus constants changes
                // what existing files mean, and an out-of-range number throws
                // ArrayIndexOutOfBoundsException.
                target.status = DownloadStatus.values()[Integer.valueOf(properties.getProperty(KEY_STATUS, "0"))];
                target.progress = Float.valueOf(properties.getProperty(KEY_PROGRESS, "0"));
                target.downloadRequestUrl = properties.getProperty(KEY_DOWNLOADREQUESTURL, "");
                // downloadFileDir is overwritten from the file, so the section lookup below uses
                // the stored directory, not the one the caller set.
                target.downloadFileDir = properties.getProperty(KEY_DOWNLOADFILEDIR, "");
                target.promptCode = Integer.valueOf(properties.getProperty(KEY_PROMPTCODE, "0"));
                target.fDownloadRequestUrl = properties.getProperty(KEY_FDOWNLOADREQUESTURL, "");
                target.episode = Integer.valueOf(properties.getProperty(KEY_EPISODE, "0"));
                target.videoDuration = Long.valueOf(properties.getProperty(KEY_VIDEODURATION, "0"));
                target.cid = Integer.valueOf(properties.getProperty(KEY_CID, "0"));
                target.clm = properties.getProperty(KEY_CLM, "");
                target.res_type = Integer.valueOf(properties.getProperty(KEY_RES_TYPE, "0"));
                target.pausedReason = DownloadObject.PausedReason
                        .values()[Integer.valueOf(properties.getProperty(KEY_PAUSED_REASON, "0"))];
                target.displayType = DownloadObject.DisplayType.values()[Integer.valueOf(properties.getProperty(KEY_DISPLAY_TYPE, "0"))];
                // These two keys have no default, so a missing key leaves the field null, whereas
                // update writes null as an empty string.
                target._a_t = properties.getProperty(KEY_A_T);
                target.year = properties.getProperty(KEY_YEAR);
                target.clicked = Integer.valueOf(properties.getProperty(KEY_CLICKED, "0"));
                target.isDownloadPlay = Boolean.valueOf(properties.getProperty(KEY_ISDOWNLOADPLAY, String.valueOf(false)));
                // update saves a null errorCode as an empty string, which reads back as empty; the
                // default 0 is used only when the key is missing.
                target.errorCode = properties.getProperty(KEY_ERRORCODE, "0");
                target.f4vJsonUrl = properties.getProperty(KEY_F4VJSONURL, "");
                // A missing downloadWay defaults to 3, unlike the other integer fields, which
                // default to 0.
                target.downloadWay = Integer.valueOf(properties.getProperty(KEY_DOWNLOADWAY, "3"));
                target.downloadTime = Long.valueOf(properties.getProperty(KEY_DOWNLOADTIME, "0"));
                target.pps = Integer.valueOf(properties.getProperty(KEY_PPS, "0"));
                target._pc = Integer.valueOf(properties.getProperty(KEY_PC, "0"));
                target.vid = properties.getProperty(KEY_VID, "");
                target.subTitle = properties.getProperty(KEY_SUBTITLE, "");
                // taskStatus is an integer stored separately from the status ordinal, and it is
                // restored through setStatus after every other field is set.
                int  taskStutus = Integer.valueOf(properties.getProperty(KEY_TASKSTATUS, "0"));
                target.setStatus(taskStutus);
                // The section file is optional; if it is absent, f4vSections keeps whatever value
                // the target already had.
                if (getSecion(target).exists()) {
                    F4vSectionContent f4vConfig = new F4vSectionContent();
                    f4vConfig.readF4vSectionContent(getSecion(target).getAbsolutePath());
                    target.f4vSections = f4vConfig;
                }
                result = true;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public synchronized boolean update(final DownloadObject bean) {
        AppLog.log(TAG, "update cfg file start");
        if (bean == null) {
            AppLog.log(TAG, "bean is null ,don't need to update");
            return false;
        }
        final Properties properties = new Properties();
        // Properties extends Hashtable, which throws NullPointerException on null values, so each
        // nullable string is replaced with empty text; numbers and enum ordinals are written as
        // decimal strings.
        properties.put(KEY_ALBUMID, bean.getAlbumId());
        properties.put(KEY_TVID, bean.getTVId());
        properties.put(KEY_IMGURL, bean.imgUrl == null ? "" : bean.imgUrl);
        properties.put(KEY_FILENAME, bean.fileName == null ? "" : bean.fileName);
        properties.put(KEY_FILESIZE, String.valueOf(bean.fileSize));
        properties.put(KEY_TEXT, bean.text == null ? "" : bean.text);
        // These ordinals match the values()[...] lookups in parse; status, pausedReason and
        // displayType must be non-null here.
        properties.put(KEY_STATUS, String.valueOf(bean.status.ordinal()));
        properties.put(KEY_PROGRESS, String.valueOf(bean.progress));
        properties.put(KEY_DOWNLOADREQUESTURL, bean.downloadRequestUrl == null ? "" : bean.downloadRequestUrl);
        properties.put(KEY_DOWNLOADFILEDIR, bean.downloadFileDir == null ? "" : bean.downloadFileDir);
        properties.put(KEY_PROMPTCODE, String.valueOf(bean.promptCode));
        properties.put(KEY_FDOWNLOADREQUESTURL, bean.fDownloadRequestUrl == null ? "" : bean.fDownloadRequestUrl);
        properties.put(KEY_EPISODE, String.valueOf(bean.episode));
        properties.put(KEY_VIDEODURATION, String.valueOf(bean.videoDuration));
        properties.put(KEY_CLM, bean.clm == null ? "" : bean.clm);
        properties.put(KEY_CID, String.valueOf(bean.cid));
        properties.put(KEY_RES_TYPE, String.valueOf(bean.res_type));
        properties.put(KEY_PAUSED_REASON, String.valueOf(bean.pausedReason.ordinal()));
        properties.put(KEY_DISPLAY_TYPE, String.valueOf(bean.displayType.ordinal()));
        properties.put(KEY_A_T, bean._a_t == null ? "" : bean._a_t);
        properties.put(KEY_YEAR, bean.year == null ? "" : bean.year);
        properties.put(KEY_CLICKED, String.valueOf(bean.clicked));
        properties.put(KEY_ISDOWNLOADPLAY, String.valueOf(bean.isDownloadPlay));
        properties.put(KEY_ERRORCODE, bean.errorCode == null ? "" : bean.errorCode);
        properties.put(KEY_F4VJSONURL, bean.f4vJsonUrl == null ? "" : bean.f4vJsonUrl);
        properties.put(KEY_DOWNLOADWAY, String.valueOf(bean.downloadWay));
        properties.put(KEY_DOWNLOADTIME, String.valueOf(bean.downloadTime));
        properties.put(KEY_PPS, String.valueOf(bean.pps));
        properties.put(KEY_PC,String.valueOf(bean._pc));
        properties.put(KEY_VID, bean.vid == null ? "" : bean.vid);
        properties.put(KEY_SUBTITLE, bean.subTitle == null ? "" : bean.subTitle);
        // getStatus supplies the taskStatus integer that parse later passes back to setStatus.
        properties.put(KEY_TASKSTATUS, String.valueOf(bean.getStatus()));
        File cfgFile = null;
        boolean result = true;
        {
            try {
                cfgFile = getFile(bean);
                if (cfgFile == null) {
                    result = false;
                    AppLog.log(TAG, "DownloadBean是空对象，不用跟新配置文件...");
                } else {
                    // Opening the stream truncates the file, so each update rewrites every key
                    // instead of merging with the old content.
                    FileOutputStream fos = new FileOutputStream(cfgFile);
                    try {
                        // Even with an empty comment, store writes a comment line and a timestamp
                        // line before the entries.
                        properties.store(fos, "");
                    } finally {
                        fos.close();
                    }
                    AppLog.log(TAG, "配置文件跟新成功...");
                }
            } catch (IOException e) {
                // Only IOException is caught here; a getFile failure shows up as a null file and
                // is reported as false above.
                result = false;
                if (AppLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
