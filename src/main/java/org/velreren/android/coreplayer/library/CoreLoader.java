/*
 * Decides which native player libraries to load and loads them, through one shared instance. init
 * first runs checkVersion, which asks LibraryManager to clean up libraries when the app version
 * stored with them is older than the installed one. readSoList then reads the library map from
 * LibraryManager, takes its "_KERNEL_ID" entry as coreType and flattens the other entries into
 * soList. Core types "1" and "5" go through initBigCore, which passes the native player a JSON map
 * of library names to paths; any other type loads each entry with System.load or
 * System.loadLibrary. Downloads run on a separate LibDownloadTask thread, and isCoreEffective
 * combines the initialized, playing and load-success flags to decide whether the loaded core
 * becomes the current play core.
 */
package org.velreren.android.coreplayer.library;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.iqiyi.player.nativemediaplayer.Platform;
import com.iqiyi.player.nativemediaplayer.PlayerInitParam;
import com.iqiyi.player.nativemediaplayer.WhiteList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.EmsVodInterface;

public class CoreLoader {

    /**
     * Lock for the inner check in getInstance, which is also synchronized on the class.
     */
    private final static Object instanceLock = new Object();
    private static CoreLoader instance;
    /**
     * Library directory for the type "6" entry of kernel "1", set by recordPath only while it is
     * still empty.
     */
    private String kernelPath6;
    /**
     * Same as kernelPath6, for the type "5" entry.
     */
    private String kernelPath5;
    /**
     * Library entries from the last readSoList: either a bare name or a path containing ".so". The
     * list is replaced on every init.
     */
    private ArrayList<String> soList;

    /**
     * Set by startDownload, possibly to null, and notified by notifyListener.
     */
    private LoadListener loadListener;
    /**
     * Stored library versions that, when the current kernel is "1", keep checkVersion from
     * cleaning up libraries after an app upgrade.
     */
    private final int[] versionWhitelist = {};
    //是不是正在播放
    private boolean playing = false;
    /**
     * Written by LibDownloadTask on its own thread with the result of updateLibraries, and read by
     * notifyListener to choose onSuccess or onFailure.
     */
    boolean downloaded = false;
    /**
     * False while init runs, so isCoreEffective returns false until loading has finished.
     */
    private boolean initialized = false;
    // 内核类型
    private String coreType = null;

    // modulePathJson
    private JSONObject modulePathJson = new JSONObject();

    // message handler
    MessageHandler handler = null;

    private CoreLoader() {

        // The handler holds a reference back to this loader. LibDownloadTask sends message 100 to
        // it when a download attempt ends.
        handler = new MessageHandler(this);
    }

    // 连接数组
    private String join(String[] array) {
        // Each element is followed by a comma, so {"a","b"} becomes "a,b," with a trailing comma.
        // The result is only used in log output.
        StringBuilder sb = new StringBuilder();
        for (String str : array) {
            sb.append(str).append(",");
        }
        return sb.toString();
    }

    /**
     * 获取全局单例
     * @return Instance
     */
    public static synchronized CoreLoader getInstance() {
        // Once the instance exists, the outer null check skips the inner lock.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null)
                    instance = new CoreLoader();
            }
        }
        return instance;
    }

    /**
     * Records only for kernel "1" with a non-empty value list. The directory is derived from the
     * first path of a type "6" or "5" entry; other types are ignored.
     */
    private void recordPath(Context context, String kernelId, String type, String[] values) {
        // 缓存path
        if (!"1".equals(kernelId) || StringUtils.isEmptyArray(values)) {
            // 这版只处理大内核
            return;
        }
        // 记录路径
        if ("6".equals(type) && StringUtils.isEmpty(kernelPath6)) {
            kernelPath6 = KernelLibManager.getLibDirFromPath(context, values[0], type);
        }
        if ("5".equals(type) && StringUtils.isEmpty(kernelPath5)) {
            kernelPath5 = KernelLibManager.getLibDirFromPath(context, values[0], type);
        }
    }

    private void readSoList(Context context) {
        // soList is replaced before the null check, so a missing map leaves it empty and init
        // falls back to the system player.
        soList = new ArrayList<>();
        LibraryManager libraryManager = LibraryManager.getInstance(context);
        LinkedHashMap<String, String[]> libraries = libraryManager.getLibrariesForPlay();
        if (libraries == null) {
            // 没拿到动态库加载信息,直接返回
            AppLog.info("qiyippsplay", "动态库加载信息为空  走默认模式 " + 0);
            return;
        }
        // The first element of "_KERNEL_ID" is the core type. Removing the entry leaves only
        // library entries for the loop below.
        coreType = libraries.get("_KERNEL_ID")[0];
        libraries.remove("_KERNEL_ID");
        // LinkedHashMap keeps insertion order, so soList holds the libraries in the order
        // LibraryManager listed them.
        for (String key : libraries.keySet()) {
            String[] values = libraries.get(key);
            // coreType is passed as the kernel id, so directories are recorded only for core "1".
            recordPath(context, coreType, key, values);
            AppLog.debug("qiyippsplay", "初始化 zip ：", "key: " + key + ",value:" + join(values));
            for (String value : values) {
                soList.add(value);
                AppLog.debug("qiyippsplay", "初始化 zip中的so ：", "so : " + value);
            }
        }
        AppLog.info("qiyippsplay", "初始化完毕");
    }

    /**
     * The downloaded flag picks the callback; nothing happens when no listener is set.
     */
    final void notifyListener() {
        if (loadListener != null) {
            if (downloaded) {
                loadListener.onSuccess();
            } else {
                loadListener.onFailure();
            }
        }
    }

    public void init(Context context) {
        // Reset first so isCoreEffective reports false while loading is under way.
        initialized = false;
        checkVersion();

        readSoList(context);
        if (!StringUtils.isEmptyArray(soList)) {
            AppLog.debug("qiyippsplay", "动态加载", "开始动态加载");
            // Types "1" and "5" are handed to the native player; every other type loads each
            // library directly.
            if ("1".equals(coreType) || "5".equals(coreType)) {
                initBigCore();
            } else {
                loadSoLibraries();
            }
        } else {
            AppLog.debug("qiyippsplay", "动态加载", "没有获取到so列表，默认使用系统内核");
            // An empty list marks loading as failed, so isCoreEffective returns false and the
            // system player stays in use.
            EmsVodInterface.isLoadLibraryOK = false;
        }

        // Set even when loading failed, because isLoadLibraryOK carries the failure.
        initialized = true;
    }

    /**
     * The listener is stored before the busy check, so a call that returns early still replaces
     * any earlier listener.
     */
    public void startDownload(boolean force, LoadListener listener) {
        this.loadListener = listener;
        if (LibraryManager
            .getInstance(QYVideoLib.s_globalContext).isOperating()) {
            AppLog.info("qiyippsplay", "别的线程正在下载库1");
            return;
        }
        // The download runs on a new thread; its result comes back through the downloaded field
        // and the handler.
        new Thread(new LibDownloadTask(this, force)).start();
    }

    public void download() {
        // Forces an update and clears the listener to null.
        startDownload(true, null);
    }

    /**
     * Asks LibraryManager to clean up unused libraries with the flag true and returns its result;
     * checkVersion calls this after an app upgrade.
     */
    public synchronized boolean downloadKernels(Context context) {
        LibraryManager libraryManager = LibraryManager.getInstance(context);
        return libraryManager.cleanUnusedLibs(true);
    }

    /**
     * 加载so的地址
     */
    public void loadSoLibraries() {
        AppLog.debug("qiyippsplay", "动态加载", "非大播放内核");
        // Kept outside the loop so the catch block can report which library failed.
        String currentLib = null;
        try {
            // 动态下载的库文件列表
            for (String lib : soList) {
                currentLib = lib;
                AppLog.debug("qiyippsplay", "动态加载", "开始动态加载 ： " + lib);
                // 低版本不需要mediacodec_pps.so
                if (lib.contains("mediacodec_pps") && Build.VERSION.SDK_INT < 16) {
                    // Below API level 16, entries naming mediacodec_pps are skipped without being
                    // loaded.
                    continue;
                }
                // An entry containing ".so" is treated as a full path for System.load. Otherwise
                // it is a bare name, which System.loadLibrary maps to lib<name>.so.
                if (lib.indexOf(".so") > -1) {
                    System.load(lib);
                } else {
                    System.loadLibrary(lib);
                }
            }
        } catch (UnsatisfiedLinkError error) {
            // The first link failure ends the loop, so later libraries stay unloaded. The failing
            // entry is recorded in core_load_errer.
            EmsVodInterface.isLoadLibraryOK = false;
            QYVideoLib.core_load_errer = currentLib;
            AppLog.info("qiyippsplay", "动态加载" + currentLib + "异常");
            return;
        }
    }

    /**
     * 构造modulePathJson
     *
     * @return
     */
    public String buildModulePathJson() {
        // A fresh object on each call, so a rebuild drops entries from earlier builds. initBigCore
        // and getModulePathJson read this field afterwards.
        modulePathJson = new JSONObject();
        try {
            if ("1".equals(coreType)) {
                for (String lib : soList) {
                    AppLog.info("qiyippsplay", "开始动态加载 ： " + lib);
                    // 不是.so的地址，则为应用自带的库，否则是完整路径的库
                    if (lib.indexOf(".so") == -1) {
                        // A bare name "foo" becomes key "libfoo.so", mapped to nativeLibraryDir +
                        // "/libfoo.so".
                        lib = "lib" + lib + ".so";
                        modulePathJson.put(lib,
                                QYVideoLib.s_globalContext.getApplicationInfo().nativeLibraryDir + "/" + lib);
                    } else {
                        // 完整路径的库可以直接加载
                        String libName = lib.substring(lib.lastIndexOf("/") + 1);
                        // A path such as "/data/x/libbar.so" is keyed by its file name "libbar.so"
                        // and mapped to the full path.
                        modulePathJson.put(libName, lib);
                    }
                }
            } else if ("5".equals(coreType)) {
                // Core "5" maps only bare names; entries given as full paths are left out of the
                // JSON.
                for (String lib : soList) {
                    AppLog.info("qiyippsplay", "开始动态加载 ： " + lib);
                    // 不是.so的地址，则为应用自带的库
                    if (lib.indexOf(".so") == -1) {
                        lib = "lib" + lib + ".so";
                        modulePathJson.put(lib,
                                QYVideoLib.s_globalContext.getApplicationInfo().nativeLibraryDir + "/" + lib);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the method returns null, while the field keeps the entries added so
            // far.
            return null;
        }
        return modulePathJson.toString();
    }

    /**
     * 新引包 加载内核的地址
     */
    public void initBigCore() {
        AppLog.debug("qiyippsplay", "动态加载", "大播放内核");
        int sdk = Build.VERSION.SDK_INT;
        // Below API 15, or when getTSTypeFormatHF returns "-1", nothing is loaded. codec_type 1
        // and the failure flag send playback to the system player, and isCoreEffective then
        // reports core "4".
        if (sdk < 15 || Utility.getTSTypeFormatHF().equals("-1")) {  //低端机不加载库
            AppLog.debug("qiyippsplay", "动态加载", "大播放内核 低端机，不加载库，默认使用系统内核播放");
            WhiteList.codec_type = 1;
            EmsVodInterface.isLoadLibraryOK = false;
            return;
        }
        AppLog.debug("qiyippsplay", "动态加载", "大播放内核 非低端机，库加载");
        try {
            PlayerInitParam param = new PlayerInitParam();

            if ("1".equals(coreType)) {
                // Must run before the whitelist lookup below, which reads the library path from
                // the modulePathJson field built here.
                param.module_path_json = this.buildModulePathJson();
                AppLog.debug("qiyippsplay", "加载播放库的JSON为： " + param.module_path_json);
                //广告动态加载 存储地址
                param.ad_cache_path = getAdCachePath();
                param.log_path_file = Environment.getExternalStorageDirectory()
                        + "/iqiyi_p2p/puma/puma.log";
                param.platform = Platform.P_GPhone;

                NativeMediaPlayer.InitializeIQiyiPlayer(param);
                // For core "1", the whitelist library path comes from the JSON entry rather than
                // the app's native library directory.
                String whitelist_path_file =
                        modulePathJson.optString("libiqiyi_media_player_whitelist.so");
                String whitelist_url = "http://player-config.example/api/codecconfig";
                WhiteList.Get_Whitelist(whitelist_path_file, whitelist_url);
            } else if ("5".equals(coreType)) {
                param.module_path_json = this.buildModulePathJson();
                AppLog.debug("qiyippsplay", "加载播放库的JSON为： " + param.module_path_json);
                //广告动态加载 存储地址
                param.ad_cache_path = getAdCachePath();
                param.log_path_file = Environment.getExternalStorageDirectory()
                        + "/iqiyi_p2p/puma/puma.log";
                param.platform = Platform.P_GPhone;

                NativeMediaPlayer.InitializeIQiyiPlayer(param);
                // Core "5" always takes the whitelist library from the app's native library
                // directory.
                String whitelist_path_file =
                        QYVideoLib.s_globalContext.getApplicationInfo().nativeLibraryDir + "/" + "libiqiyi_media_player_whitelist.so";
                String whitelist_url = "http://player-config.example/api/codecconfig";
                WhiteList.Get_Whitelist(whitelist_path_file, whitelist_url);
            }
        } catch (UnsatisfiedLinkError error) {
            // Link errors and missing native fields or methods all mark loading as failed; any
            // other throwable propagates.
            EmsVodInterface.isLoadLibraryOK = false;
            AppLog.info("qiyippsplay", "动态加载", "异常 " + error.getMessage());
        } catch (NoSuchFieldError error) {
            EmsVodInterface.isLoadLibraryOK = false;
            AppLog.info("qiyippsplay", "动态加载", "异常 " + error.getMessage());
        } catch (NoSuchMethodError error) {
            EmsVodInterface.isLoadLibraryOK = false;
            AppLog.info("qiyippsplay", "动态加载", "异常 " + error.getMessage());
        }
    }

    /**
     * 返回 ModulePathJson.toString()
     *
     * @return
     */
    public String getModulePathJson() {
        // Returns the last map that was built, or "{}" before any build.
        return this.modulePathJson.toString();
    }


    public void checkVersion() {
        // The version stored with the downloaded libraries, or 0 if none was saved.
        int csoVersion = PrefsStore.getAppVersionForDynamocso(QYVideoLib.s_globalContext, 0);

        int appVersion = Utility.getVersionCode(QYVideoLib.s_globalContext);
        // Only an older stored version triggers cleanup, and not when kernel "1" is current and
        // the stored version is whitelisted.
        if (csoVersion < appVersion) {
            //这里判定需要版本兼容处理
            String kernelId = KernelLibManager.getCurrentKernelId(QYVideoLib.s_globalContext);
            boolean update = true;
            if (!StringUtils.isEmpty(kernelId) && "1".equals(kernelId) && versionWhitelist.length > 0) {
                for (int whiteVersion : versionWhitelist) {
                    if (whiteVersion == csoVersion) {
                        update = false;
                        break;
                    }
                }
            }
            if (update) {
                downloadKernels(QYVideoLib.s_globalContext);
            }
        }
        // Any difference, older or newer, is overwritten with the current version, so cleanup runs
        // once per upgrade.
        if (csoVersion != appVersion) {
            //保存当前版本
            PrefsStore.setAppVersionForDynamocso(QYVideoLib.s_globalContext, appVersion);
        }
    }

    /**
     * 是否倔强采用地址加载成功的库
     *
     * @return
     */
    public boolean isCoreEffective() {
        // All four must hold: init has finished, no playback is in progress, loading succeeded and
        // a core type was read.
        if (initialized && !playing && EmsVodInterface.isLoadLibraryOK && coreType != null) {
            //大播放内核低端机容错
            if (("1".equals(coreType) || "5".equals(coreType)) &&
                    (WhiteList.codec_type == 1 || Utility.getTSTypeFormatHF().equals("-1"))) {
                AppLog.debug("qiyippsplay", "动态加载",
                        "大播放内核低端机时不需要判定库加载是否生效，使用系统内核");
                // The low-end fallback records core "4" and still returns true.
                QYVideoLib.current_play_core = "4";
                return true;
            }
            //判定和slot的返回core是否一致
            if (!coreType.equals(QYVideoLib.current_play_core)) {
                AppLog.debug("qiyippsplay", "动态加载",
                        "播放器库加载生效: coreType = " + coreType);
                QYVideoLib.current_play_core = coreType;
                return true;
            }
        }
        AppLog.debug("qiyippsplay", "动态加载",
                "播放器库加载不生效; coreType = " + QYVideoLib.current_play_core);
        return false;
    }

    public void enterPlayer() {
        AppLog.debug("qiyippsplay", "动态加载", "进入播放器");
        // While this is set, isCoreEffective returns false, so the core is not switched during
        // playback.
        playing = true;
    }

    public void exitPlayer() {
        AppLog.debug("qiyippsplay", "动态加载", "退出播放器");
        playing = false;
        // Re-evaluated on exit so a core loaded during playback can take effect; the result is
        // ignored.
        isCoreEffective();
    }

    public String getAdCachePath() {
        String pathAdcache;
        // Prefers an adcache folder under the app's external cache dir. When that dir is
        // unavailable, it falls back to a fixed folder on external storage.
        if (QYVideoLib.s_globalContext.getExternalCacheDir() != null) {
            File path = new File(QYVideoLib.s_globalContext.getExternalCacheDir().getAbsolutePath() + "/adcache/");
            if (!path.exists()) {
                path.mkdirs();
            }
            pathAdcache = QYVideoLib.s_globalContext.getExternalCacheDir().getAbsolutePath() + "/adcache/";
        } else {
            pathAdcache = Environment.getExternalStorageDirectory()
                    + "/iqiyi_p2p/puma/adcache/";
        }
        // Creates the folder for the fallback path too; an existing folder is left as it is.
        File file = new File(pathAdcache);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppLog.debug("qiyippsplay", "动态加载", "ad_cache_path = " + pathAdcache);
        return pathAdcache;
    }

}
