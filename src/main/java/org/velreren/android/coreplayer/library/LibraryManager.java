/*
 * Locates, verifies and cleans the native kernel libraries the player needs, as a lazily created
 * singleton bound to the first Context passed in. Play-time lookup reads the last saved kernel
 * config and checks each recorded zip and its extracted directory. When there is no saved config
 * or any saved zip fails a check, it falls back to the libraries built into the APK. The result is
 * an ordered map from zip ids to library paths, plus reserved keys. Updates run the same checks
 * for each zip and download any zip that fails. They save the new config and kernel id only after
 * that, under a non-blocking lock whose holder is reported through isOperating. Cleanup deletes
 * libs- zips and directories in the files directory, sparing those named by the saved config
 * unless told to remove all.
 */
package org.velreren.android.coreplayer.library;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.LibrarysObject;
import org.velreren.basecore.utils.StringUtils;

/**
 * 内核so管理接口类。
 */
public class LibraryManager {

    /** Fixed log tag for updatelib logs. */
    private static final String LL_TAG = "updatelib";

    /** class name for log. */
    private static final String TAG = LibraryManager.class.getSimpleName();

    /** Guards lazy singleton creation. */
    private static final Object LOCK = new Object();

    /**
     * 全局单例.
     */
    private static volatile LibraryManager instance;

    /**
     * Held for the singleton's lifetime; it is the Context from whichever getInstance call created
     * the instance.
     */
    private Context context;
    /**
     * Taken with tryLock in updateLibraries, so a second concurrent update fails at once instead
     * of waiting.
     */
    private Lock lock = new ReentrantLock();
    /**
     * True while updateLibraries holds the lock; read through isOperating.
     */
    private boolean operating = false;

    /**
     * 构造函数。
     */
    private LibraryManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * singleton.
     */
    public static LibraryManager getInstance(Context context) {
        // Double-checked locking: the volatile field makes a fully constructed instance visible to
        // threads that skip the synchronized block. Context arguments after the first creation are
        // ignored.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null)
                    instance = new LibraryManager(context);
            }
        }
        return instance;
    }

    /** Dumps all discovered library mappings (debug only). */
    private void logLibraries(LinkedHashMap<String, String[]> libraries) {
        // Logs a single line for a null or empty map, which is what loadLibraries returns when no
        // usable libraries were found.
        if (StringUtils.isEmptyMap(libraries)) {
            AppLog.log(LL_TAG, TAG + " [getLibrarysPathForPlay]", (Object) "result null.");
            return;
        }
        for (String key : libraries.keySet()) {
            String[] paths = libraries.get(key);
            if (StringUtils.isEmpty(key) || StringUtils.isEmptyArray(paths))
                continue;
            AppLog.log(LL_TAG, TAG + " [getLibrarysPathForPlay]", (Object) ("key: " + key
                    + ",value:" + KernelLibManager.joinStrings(paths, ",")));
        }
    }

    /**
     * 删除下载的内核的Lib相关文件。只删除不在使用的版本。
     */
    private boolean deleteStaleLibs(File filesDir,
                                             Map<String, String> exclusionsMap) {
        // A null or empty exclusion map means every matching entry is deleted.
        boolean noExclusions = StringUtils.isEmptyMap(exclusionsMap);
        boolean success = true;
        File[] files = filesDir.listFiles();
        if (files != null && 0 < files.length) {
            for (File f : files) {
                boolean delete = false;
                String fileName = f.getName();
                // Only entries whose names start with libs- and end in _ or .zip are touched;
                // anything else in the directory is left alone.
                if (!fileName.startsWith("libs-") || !(fileName.endsWith("_") || fileName.endsWith(".zip")))
                    continue;
                if (!noExclusions) {
                    // For a file, the .zip suffix is removed before lookup, so libs-a.zip is
                    // looked up as libs-a; a directory name is looked up unchanged.
                    if (f.isFile())
                        fileName = fileName.substring(0, fileName.length() - ".zip".length());
                    // An entry is kept only when its mapped value is exactly "1"; a missing key
                    // maps to "" and the entry is deleted.
                    delete = !"1".equals(StringUtils.toStr(exclusionsMap.get(fileName), ""));
                }
                if (noExclusions || delete) {
                    if (f.isDirectory()) {
                        // Only direct children are deleted before the directory itself;
                        // File.delete fails on a non-empty child directory, which leaves success
                        // false.
                        File[] subs = f.listFiles();
                        if (subs != null && 0 < subs.length) {
                            for (File sub : subs) {
                                AppLog.log(LL_TAG, TAG + " [deleteLibsFileAndDir]", (Object) ("要删除的文件或目录：" + sub.getAbsolutePath()));
                                if (sub.delete()) {
                                    continue;
                                } else if (success)
                                    success = false;
                            }
                        }
                    }
                    // A failed delete marks the whole run as failed, but the loop still continues
                    // with the remaining entries.
                    if (f.delete()) {
                    } else if (success)
                        success = false;
                    AppLog.log(LL_TAG, TAG + " [deleteLibsFileAndDir]", (Object) ("已删除的文件或目录：" + f.getAbsolutePath()));
                }
            }
        }

        return success;
    }

    /** Expands a kernel-version identifier into concrete .so library names. */
    private String[] resolveDependencies(String kernelId) {
        String[] result = null;
        // Each dependency group expands to its lib files, and each file becomes a name through
        // toLibName; groups [a, b] with files [x] and [y, z] yield three names in that order.
        String[] groups = SoLibraryRegistry.getDependencies(kernelId);
        if (!StringUtils.isEmptyArray(groups)) {
            List<String> libNames = new ArrayList<>();
            for (String g : groups) {
                String[] libs = SoLibraryRegistry.getLibFilesForGroup(g);
                // A group without files voids the whole result, so callers never get a partial
                // dependency list.
                if (StringUtils.isEmptyArray(libs)) {
                    return null;
                }
                for (String lib : libs) {
                    libNames.add(SoLibraryRegistry.toLibName(lib));
                }
            }
            result = libNames.toArray(new String[libNames.size()]);
        }
        // Also null when the kernel id has no dependency groups.
        return result;
    }

    /**
     * 取SP中的配置，不可用时改用apk中的库，并附上内核所依赖的so。
     */
    private LinkedHashMap<String, String[]> loadLibraries(boolean needCheckLocalAssets) {
        LinkedHashMap<String, String[]> hashMap = null;
        try {
            int localSpVersion = KernelLibManager.getCurrentClientVersion(context);
            boolean isUseApkLibs = false;
            String[] nativeLibs = null;
            AppLog.log(LL_TAG, TAG + " [getLibrarysPathForPlay]", (Object) ("SP中的客户端版本：" + localSpVersion + ",是否使用apk中的库：" + isUseApkLibs));
            // Null when there is no saved config or any saved zip fails verification; that
            // switches to the APK libraries below.
            hashMap = getLibrariesFromSp();
            if (StringUtils.isEmptyMap(hashMap)) {
                isUseApkLibs = true;
            } else {
                List<String> nativeLibsList = new ArrayList<>();
                // Dependencies already supplied by a verified zip, keyed by zip id, are skipped;
                // the rest are expected as native libraries from the APK.
                for (String libRawId : SoLibraryRegistry.getDependencies(hashMap.get("_KERNEL_ID")[0])) {
                    if (!hashMap.containsKey(libRawId))
                        SoLibraryRegistry.collectLibNames(libRawId, nativeLibsList);
                }
                // Every dependency is covered by downloaded zips, so the map is returned without a
                // _NATIVE_LIBS entry and without the local-asset check.
                if (StringUtils.isEmptyList(nativeLibsList))
                    return hashMap;
                nativeLibs = nativeLibsList.toArray(new String[nativeLibsList.size()]);
            }
            if (isUseApkLibs) {
                // The APK fallback uses the registry's configured kernel id and needs every
                // dependency as a native library.
                String kernelId = SoLibraryRegistry.configVersion;
                nativeLibs = resolveDependencies(kernelId);
                if (!StringUtils.isEmptyArray(nativeLibs)) {
                    hashMap = new LinkedHashMap<>();
                    hashMap.put("_KERNEL_ID", new String[]{kernelId});
                }
            }

            // A map with no native library names is discarded and null is returned.
            if (StringUtils.isEmptyArray(nativeLibs) && hashMap != null) {
                hashMap.clear();
                hashMap = null;
            } else {
                if (needCheckLocalAssets) {
                    // When required, every native library must be present in the APK; if any is
                    // missing the whole result becomes null and playback gets no library map.
                    boolean hasLocalLibs = KernelLibManager.areNativeLibsPresent(context, nativeLibs);
                    AppLog.log(LL_TAG, TAG + " [getLibrarysPathForPlay]", (Object) ("校验内核所依赖的so在本地APK中lib/下是否都存在(需要后端so与本地so一致)：" + hasLocalLibs));
                    if (!hasLocalLibs) {
                        hashMap.clear();
                        hashMap = null;
                    }
                }
                // Final shape: zip ids map to library paths, _KERNEL_ID to a one-element array and
                // _NATIVE_LIBS to library names.
                if (hashMap != null)
                    hashMap.put("_NATIVE_LIBS", nativeLibs);
            }
        } finally {
            // Runs on every exit, including exceptions, so debug builds log whatever is returned.
            if (AppLog.isDebug())
                logLibraries(hashMap);
        }
        return hashMap;
    }

    private void init() {
    }

    /**
     * 从SP中取上次配置，校验各zip并获取对应的so路径。
     */
    private LinkedHashMap<String, String[]> getLibrariesFromSp() {
        LinkedHashMap<String, String[]> zipSo = new LinkedHashMap<>();
        // Both a saved kernel id and a saved zip list are required; if either is missing the
        // result is null.
        String kernelId = KernelLibManager.getCurrentKernelId(context);
        List<LibrarysObject> kernelConfigList = KernelLibManager.getCurrentKernelConfig(context);
        if (StringUtils.isEmpty(kernelId) || StringUtils.isEmptyList(kernelConfigList)) {
            return null;
        }
        AppLog.log(LL_TAG, TAG + " [getLibrarysPathBySP]", (Object) ("从SP中取上次配置,kernelId:" + kernelId));

        for (LibrarysObject lib : kernelConfigList) {
            String filePath = KernelLibManager.getLibraryDir(context, lib);
            File file = new File(filePath);
            if (!file.exists()) {// 任何一个zip不存在直接返回失败
                return null;
            }
            // A complete extracted directory is accepted without rechecking the zip's size or CRC.
            String dir = KernelLibManager.zipNameToDir(filePath);
            File dirFile = new File(dir);
            if (dirFile.exists()) {// 解压目录存在，校验checksum目录下所有so有没有
                boolean result = SoLibraryRegistry.isLibraryGroupComplete(dirFile, lib.zipId);
                AppLog.log(LL_TAG, TAG + " [getLibrarysPathBySP]", (Object) ("zip文件：" + filePath + "，存在解压目录并checksum目录下所有so结果：" + result));
                if (result) {// 解压目录存在，并checksum目录下所有so都有
                    zipSo.put(lib.zipId, SoLibraryRegistry.prefixLibPaths(lib.zipId, dir));
                    continue;
                }
            }
            // Otherwise the zip is checked in order: size, CRC, isLibZipValid, then the extracted
            // group again. The first failure fails the whole lookup, not just this zip.
            boolean result = KernelLibManager.isFileSizeMatch(lib.fileSize, file);
            AppLog.log(LL_TAG, TAG + " [getLibrarysPathBySP]", (Object) ("zip文件：" + filePath + "，校验文件大小结果：" + result));
            if (!result) {
                return null;
            }
            result = KernelLibManager.isFileCrcMatch(file, lib.crcValue);
            AppLog.log(LL_TAG, TAG + " [getLibrarysPathBySP]", (Object) ("zip文件：" + filePath + "，CRC校验结果：" + result));
            if (!result) {
                return null;
            }
            result = KernelLibManager.isLibZipValid(filePath);
            AppLog.log(LL_TAG, TAG + " [getLibrarysPathBySP]", (Object) ("zip文件：" + filePath + "，解压结果：" + result));
            if (!result) {
                return null;
            }
            result = SoLibraryRegistry.isLibraryGroupComplete(dirFile, lib.zipId);
            AppLog.log(LL_TAG, TAG + " [getLibrarysPathBySP]", (Object) ("zip文件：" + filePath + "，checksum目录下所有so结果：" + result));
            if (!result) {
                return null;
            }
            zipSo.put(lib.zipId, SoLibraryRegistry.prefixLibPaths(lib.zipId, dir));
        }
        // Added after all zip entries, so the LinkedHashMap iterates zip ids first.
        zipSo.put("_KERNEL_ID", new String[]{kernelId});

        return zipSo;
    }

    /**
     * 获取so库路径 从SP里取上次所有记录，如果当前需求和上次一致，直接返回；否则，返回null；同时开始使用apk中的库
     */
    public synchronized LinkedHashMap<String, String[]> getLibrariesForPlay() {
        // Always asks loadLibraries to confirm that the required native libraries exist in the
        // APK.
        return loadLibraries(true);
    }

    /**
     * 保证下载的库能使用：本地zip或解压目录校验不通过时重新下载，全部可用后保存配置和kernelId。
     *
     * @return true 成功；其余失败
     */
    boolean updateLibraries(String kernelId, List<LibrarysObject> kernels,
                            boolean forceDelete) {
        // Non-blocking: a concurrent update returns false at once; a thread that already holds
        // this reentrant lock would acquire it again.
        if (!lock.tryLock()) {
            AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) "别的线程正在操作，不能继续");
            return false;
        }
        operating = true;
        try {
            if (StringUtils.isEmpty(kernelId) || StringUtils.isEmptyList(kernels)) {
                // 异常情况
                AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) "参数错误，List<LibrarysObject> list 为null或kernelId为null。");
                return false;
            }

            // Each zip gets the same checks as in getLibrariesFromSp, but a failed check leads to
            // a download instead of a failure.
            int size = kernels.size();
            for (int i = 0; i < size; i++) {
                LibrarysObject kernel = kernels.get(i);
                String libName = KernelLibManager.getLibraryDir(context, kernel);
                File file = new File(libName);
                if (file.exists()) {
                    String dir = KernelLibManager.zipNameToDir(libName);
                    File dirFile = new File(dir);
                    if (dirFile.exists()) {
                        // 解压目录存在，校验checksum目录下所有so有没有
                        boolean result = SoLibraryRegistry.isLibraryGroupComplete(dirFile, kernel.zipId);
                        AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) ("zipId:" + kernel.zipId + ",checksum目录下所有so结果： " + result));
                        if (result) {
                            // 存在且可用
                            continue;
                        }
                    }
                    // 校验文件大小
                    boolean result = KernelLibManager.isFileSizeMatch(
                            kernel.fileSize, file);
                    AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) ("zip文件：" + kernel.zipId + "，校验文件大小结果：" + result));
                    if (result) {
                        result = KernelLibManager.isFileCrcMatch(file,
                                kernel.crcValue);
                        AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) ("zipId:" + kernel.zipId + "，CRC校验结果：" + result));
                        if (result) {
                            result = KernelLibManager.isLibZipValid(libName);
                            AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) ("zipId:" + kernel.zipId + "，解压结果：" + result));
                            if (result) {
                                result = SoLibraryRegistry.isLibraryGroupComplete(dirFile, kernel.zipId);
                                AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) ("zipId:" + kernel.zipId + "，checksum目录下所有so结果：" + result));
                                if (result)
                                    continue;
                            }
                        }
                    }
                }

                // 本地不可用，重新下载
                boolean result = new LibraryDownloader().downloadAndVerify(context, kernel, forceDelete);
                // A failed download ends the update before anything is saved, so the previously
                // saved config and kernel id stay in effect; zips already downloaded in this run
                // stay on disk.
                AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) ("zipId:" + kernel.zipId + "，下载结果:" + result));
                if (!result)
                    return false;
            }

            // 存储List<LibrarysObject> list 和 kernelId
            KernelLibManager.saveKernelConfig(context, kernels);
            // Reached only when every zip passed its checks or was downloaded; the kernel id is
            // saved after the config list.
            KernelLibManager.saveKernelIdAndVersion(context, kernelId);
            AppLog.log(LL_TAG, TAG + " [operationUpdateLibs]", (Object) "save Ready Kconfig and Kid SP: done.");
            return true;
        } finally {
            // Cleared before unlocking, so isOperating never reports true after the lock is free.
            operating = false;
            lock.unlock();
        }
    }

    /**
     * 清理lib所在目录。
     *
     * @param includeCurrConfig false 只清除不在用的 ；true 清除全部。
     * @return true 全部删除成功；目录不存在或有删除失败时为false
     */
    boolean cleanUnusedLibs(boolean includeCurrConfig) {
        String filesDirPath = KernelLibManager.getFilesDirPath(context);
        // A missing files directory returns false, as the method doc states, even though there is
        // nothing to delete.
        File filesDir = new File(filesDirPath);
        boolean cleanResult = false;
        if (!filesDir.exists())
            return false;

        if (includeCurrConfig) {// 要清理的包括在用
            cleanResult = deleteStaleLibs(filesDir, null);
        } else {
            List<LibrarysObject> list = KernelLibManager
                    .getCurrentKernelConfig(context);
            // With no saved config there is nothing to keep, so every matching entry is deleted.
            if (StringUtils.isEmptyList(list)) {
                cleanResult = deleteStaleLibs(filesDir, null);
            } else {
                // 获取list中第一级目录
                Map<String, String> hashMap = new HashMap<>();
                if (!StringUtils.isEmptyList(list)) {
                    for (LibrarysObject kernel : list) {
                        String libName = KernelLibManager.buildLibZipName(kernel);
                        // Each saved zip's name, without its suffix, is marked "1" so that
                        // deleteStaleLibs keeps it.
                        hashMap.put(KernelLibManager.stripZipSuffix(libName, false), "1");
                    }
                }
                cleanResult = deleteStaleLibs(filesDir, hashMap);
            }
        }
        return cleanResult;
    }

    /**
     * Reports whether updateLibraries is between acquiring and releasing its lock.
     */
    boolean isOperating() {
        return operating;
    }

}
