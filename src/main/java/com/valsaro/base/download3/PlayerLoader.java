/*
 * Finds, downloads, unpacks and loads the native media player libraries through a singleton
 * loader. initialize records the app data directory and checks that all seven library files are
 * present. It looks first in the data and system lib folders, then in the download folder, which
 * is accepted only if a stored SDK version matches. If the files are found it loads them;
 * otherwise it clears the download folder and hands itself to the listener. The listener answers
 * through onDownloadResult, which starts a downloader thread; completion unzips the archive, loads
 * the library and saves the versions. Static fields hold the data directory, the load folder and
 * the ready flags, so initialize must run before any path is resolved.
 */
package com.valsaro.base.download3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sohu.player.CPUInfo;
import com.sohu.player.SohuMediaPlayer;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class PlayerLoader implements DownloadEvent {
    /**
     * App data directory, set by initialize; until then path helpers and LibCleanupTask build
     * paths that begin with "null".
     */
    private static String dataDir;
    private static PlayerLoader instance;
    /**
     * Download folder relative to the data directory, "mylib" then "lib" joined by the platform
     * separator, set in the static block.
     */
    public static final String libDir;
    /**
     * True only after loadLibrary has loaded the codec library; when it is set, initialize skips
     * every check.
     */
    private static boolean nativeLoaded = false;
    /**
     * Set once a complete set of library files is found or freshly unzipped; nothing here resets
     * it.
     */
    public static boolean libReady = false;
    /**
     * Folder that loadLibrary loads from; checkSoAvailable sets it on every path, to the download
     * folder when the files are missing.
     */
    public static String soLoadDir;
    /**
     * Current download job, kept so cancelDownload can stop it; each startDownload replaces it.
     */
    LibDownloader downloader;
    public Context context;
    /**
     * Receives start, progress, completion, failure, cancel and result events.
     */
    public DownloadMessenger listener;

    public static String getLibDir() {
        return PlayerLoader.libDir;
    }

    /**
     * Joins the data directory and a relative path; for data dir D, libDir gives D/mylib/lib.
     */
    String resolveDataPath(final String subPath) {
        return this.joinPath(PlayerLoader.dataDir, subPath);
    }

    private String joinPath(final String parent, final String child) {
        return parent + File.separator + child;
    }

    /**
     * Builds baseDir/subDir/fileName using the platform separator.
     */
    private String buildSoPath(final String baseDir, final String subDir, final String fileName) {
        return baseDir + File.separator + subDir + File.separator + fileName;
    }

    static {
        libDir = "mylib" + File.separator + "lib";
    }

    private PlayerLoader() {
    }

    /**
     * Synchronized so that only one instance is created; the context is stored only on the first
     * call, and contexts passed later are ignored.
     */
    public static synchronized PlayerLoader getInstance(final Context context) {
        if (PlayerLoader.instance == null) {
            PlayerLoader.instance = new PlayerLoader();
            PlayerLoader.instance.context = context;
        }
        return PlayerLoader.instance;
    }

    /**
     * Returns the installed app's version name, or an empty string if the package manager cannot
     * find the package.
     */
    public static String getAppVersionName(final Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.printStackTrace(e);
            versionName = "";
        }
        return versionName;
    }

    private static void setSoLoadDir(final String soLoadDir) {
        PlayerLoader.soLoadDir = soLoadDir;
        LogManager.d("SohuPlayerManager", "setSoLoadDir:" + soLoadDir);
    }

    /**
     * true starts the download thread; false reports a failed result to the listener, if there is
     * one.
     */
    private void handleDownloadResult(final boolean notifySuccess) {
        if (notifySuccess) {
            this.startDownload();
        } else if (this.listener != null) {
            this.listener.sendResult(false);
        }
    }

    /**
     * Returns true only if all seven library files exist under baseDir/subDir, and stops at the
     * first missing one. For example, if only libtea9.so is missing, six checks pass and the
     * result is false.
     */
    private boolean checkSoFiles(final String baseDir, final String subDir) {
        boolean allExist = false;
        final List<String> list = new ArrayList<String>();
        list.add(this.buildSoPath(baseDir, subDir, "libtea_codecs.so"));
        list.add(this.buildSoPath(baseDir, subDir, "libteanb.so"));
        list.add(this.buildSoPath(baseDir, subDir, "libtea15.so"));
        list.add(this.buildSoPath(baseDir, subDir, "libtea16.so"));
        list.add(this.buildSoPath(baseDir, subDir, "libtea18.so"));
        list.add(this.buildSoPath(baseDir, subDir, "libtea19.so"));
        list.add(this.buildSoPath(baseDir, subDir, "libtea9.so"));
        for (final String pathName : list) {
            final File file = new File(pathName);
            LogManager.d("SohuPlayerManager", "check so file:" + pathName);
            if (!file.exists()) {
                LogManager.w("SohuPlayerManager", "so file not exists:" + pathName);
                return allExist;
            }
            LogManager.d("SohuPlayerManager", "file exist:" + pathName);
        }
        allExist = true;
        return allExist;
    }

    public static String getSoLoadDir() {
        return PlayerLoader.soLoadDir;
    }

    /**
     * Stores the app version, the player version and SDK version 5 in private preferences; commit
     * writes synchronously, and isSdkVersionMatching compares against the same 5.
     */
    private void saveVersion(final String apkVersion, final String soVersion) {
        this.context.getSharedPreferences("so_config", 0)
        .edit()
        .putString("apk_version", apkVersion)
        .putString("so_version", soVersion)
        .putInt("sdk_version", 5)
        .commit();
    }

    /**
     * Prefers the data directory's lib folder, then "system"/lib; an empty string means neither
     * holds all the files.
     */
    private String findExistingLibDir() {
        if (this.checkSoFiles(PlayerLoader.dataDir, "lib")) {
            return PlayerLoader.dataDir;
        }
        if (this.checkSoFiles("system", "lib")) {
            return "system";
        }
        return "";
    }

    /**
     * Checks the download folder, dataDir/mylib/lib.
     */
    private boolean hasLocalSo() {
        return this.checkSoFiles(PlayerLoader.dataDir, PlayerLoader.libDir);
    }

    /**
     * A missing key reads as 0, so a folder that saveVersion never recorded does not match.
     */
    private boolean isSdkVersionMatching() {
        return 5 == this.context.getSharedPreferences("so_config", 0).getInt("sdk_version", 0);
    }

    /**
     * Runs the downloader on a fresh thread, writing into the download folder and reporting to
     * this loader. The running flag is set before start, so cancelDownload can clear it.
     */
    private void startDownload() {
        this.downloader = new LibDownloader(this.resolveDataPath(PlayerLoader.libDir), this);
        this.downloader.setRunning(true);
        new Thread(this.downloader).start();
    }

    /**
     * Loads libtea_codecs.so from soLoadDir and points the player at that folder, but only on
     * ARMv6 CPUs with NEON; the listed models and x86 ABIs are skipped. The outcome is handed to
     * the player through setSupportSohuPlayer.
     */
    private void loadLibrary() {
        boolean loaded = false;
        final String soDir = getSoLoadDir();
        LogManager.d("SohuPlayerManager", "loadLibrary, so_dir:" + soDir);
        try {
            final String cpuAbi = Build.CPU_ABI;
            // Substring test: the model matches if its name appears anywhere inside this list
            // string.
            if ("Lenovo K900, ASUS_T00F".contains(Build.MODEL)) {
                LogManager.d("SohuPlayerManager", "not support this model: " + Build.MODEL);
                PlayerLoader.nativeLoaded = false;
            }
            else if (cpuAbi.startsWith("x86")) {
                LogManager.i("SohuPlayerManager", "x86\u7684\u624b\u673a\uff01\uff01\uff01\uff01");
                PlayerLoader.nativeLoaded = false;
            }
            else {
                final CPUInfo cpuInfo = CPUInfo.getInstance();
                if (cpuInfo.isARMv6()) {
                    LogManager.i("SohuPlayerManager", "isarmv6==true");
                    if (cpuInfo.isSupportNEON()) {
                        LogManager.i("SohuPlayerManager", "isSupportNEON==true");
                        // A failed System.load throws an Error, which the Exception catch below
                        // does not take; callers catch it instead.
                        System.load(soDir + "/libtea_codecs.so");
                        SohuMediaPlayer.setLibPath(soDir + "/");
                        PlayerLoader.nativeLoaded = true;
                        loaded = true;
                    }
                    else {
                        LogManager.i("SohuPlayerManager", "isSupportNEON==false");
                        PlayerLoader.nativeLoaded = false;
                    }
                }
                else {
                    LogManager.i("SohuPlayerManager", "isarmv6==false");
                    PlayerLoader.nativeLoaded = false;
                }
            }
        }
        catch (Exception ex) {
            LogManager.i("SohuPlayerManager", "Exception:" + ex.toString());
        }
        LogManager.d("SohuPlayerManager", "libraryload isSuccess=" + loaded);
        SohuMediaPlayer.setSupportSohuPlayer(loaded);
    }

    /**
     * Extracts libso.zip from the download folder into that same folder, then deletes the archive.
     * It returns true on success; on any failure it deletes the whole download folder, archive
     * included, and returns false.
     */
    private boolean unzipSoFiles() {
        final String libPath = this.resolveDataPath(PlayerLoader.libDir);
        final File file = new File(libPath + File.separator + "libso.zip");
        LogManager.d("SohuPlayerManager", "zipfile path:" + file.getPath());
        LogManager.d("SohuPlayerManager", "start unzip file....");
        boolean success = false;
        ZipInputStream zipInputStream = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            // The stream walks the entries in order, while the ZipFile supplies each entry's data.
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            // The trailing separator stops a sibling folder such as mylib/lib2 from passing the
            // prefix test.
            final String canonicalDir = new File(libPath).getCanonicalPath() + File.separator;
            ZipEntry nextEntry;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                final String entryName = nextEntry.getName();
                final File entryFile = new File(libPath + File.separator + entryName);
                // entries must stay inside the lib directory
                if (!entryFile.getCanonicalPath().startsWith(canonicalDir)) {
                    // An entry named ../x.so resolves to mylib/x.so, fails the test, and this
                    // throw aborts the whole extraction.
                    throw new IOException("invalid zip entry:" + entryName);
                }
                // Any existing file with the same name is overwritten.
                outputStream = new FileOutputStream(entryFile);
                inputStream = zipFile.getInputStream(nextEntry);
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = inputStream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                }
                outputStream.close();
                // Cleared after closing so the finally block does not close it a second time.
                outputStream = null;
            }
            // The archive is removed only after every entry has been written.
            file.delete();
            LogManager.d("SohuPlayerManager", "unZipFile SUCCESS!~~~");
            success = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            StorageUtil.deleteRecursively(new File(libPath));
            LogManager.e("SohuPlayerManager", "unZipFile FAILED!~~~");
        }
        finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Call after getInstance. It sets the static data directory first, because every path helper
     * depends on it. If the libraries are missing, it clears the download folder on another thread
     * and passes itself to listener.sendStart; the download starts only when
     * onDownloadResult(true) is called.
     */
    public void initialize(final DownloadMessenger listener) {
        this.listener = listener;
        PlayerLoader.dataDir = this.context.getApplicationInfo().dataDir;
        LogManager.d("SohuPlayerManager", "dataDir:" + PlayerLoader.dataDir);
        // Already loaded in this process, so nothing is checked again.
        if (PlayerLoader.nativeLoaded) {
            LogManager.d("SohuPlayerManager", "soes is already loaded");
        }
        else if (this.checkSoAvailable()) {
            try {
                this.loadLibrary();
            }
            catch (Error error) {
                error.printStackTrace();
                LogManager.d("SohuPlayerManager", "library load error");
            }
        }
        else {
            new Thread(new LibCleanupTask(this)).start();
            if (this.listener != null) {
                this.listener.sendStart(this);
            }
        }
    }

    /**
     * Forwards progress as total, then current, matching the argument order of sendProgress.
     */
    void onProgress(final DownloadProgress downloadProgress) {
        if (this.listener != null) {
            this.listener.sendProgress(downloadProgress.total, downloadProgress.current);
        }
    }

    /**
     * true starts the download; false is reported as a failed result.
     */
    @Override
    public void onDownloadResult(final boolean confirmed) {
        this.handleDownloadResult(confirmed);
    }

    /**
     * Returns true when a usable folder is found, and sets soLoadDir and libReady for it. With all
     * files in D/lib, soLoadDir becomes D/lib. With files only in D/mylib/lib and a stored SDK
     * version of 5, it becomes D/mylib/lib. Otherwise it is still set to D/mylib/lib and false is
     * returned.
     */
    public boolean checkSoAvailable() {
        boolean available = true;
        final String existingLibDir = this.findExistingLibDir();
        if (!TextUtils.isEmpty(existingLibDir)) {
            LogManager.d("SohuPlayerManager", "isSoExistInLibs:" + existingLibDir);
            PlayerLoader.libReady = true;
            setSoLoadDir(this.joinPath(existingLibDir, "lib"));
        }
        else {
            if (this.hasLocalSo()) {
                LogManager.d("SohuPlayerManager", "isSoExistInLibs");
                if (this.isSdkVersionMatching()) {
                    LogManager.d("SohuPlayerManager", "isSoMatching");
                    PlayerLoader.libReady = true;
                    setSoLoadDir(this.resolveDataPath(PlayerLoader.libDir));
                    return available;
                }
                LogManager.w("SohuPlayerManager", "soes exist in custom dir, but is not matching with this app");
            }
            else {
                LogManager.w("SohuPlayerManager", "soes are not exist");
            }
            // The download and the unzip both target this same folder, so loadLibrary later finds
            // the fresh files there.
            setSoLoadDir(this.resolveDataPath(PlayerLoader.libDir));
            available = false;
        }
        return available;
    }

    /**
     * Clears the downloader's running flag and notifies the listener; if no download was started,
     * only the listener is told.
     */
    public void cancelDownload() {
        if (this.downloader != null) {
            this.downloader.setRunning(false);
        }
        if (this.listener != null) {
            this.listener.sendCancel();
        }
    }

    void notifyFailed() {
        if (this.listener != null) {
            this.listener.sendFailed();
        }
    }

    /**
     * Runs after the archive is downloaded: it notifies the listener, unzips, then loads. The
     * result is true only if the unzip succeeds and the library loads. In that case the app and
     * player versions are saved, so later SDK version checks accept this folder.
     */
    void onDownloadCompleted() {
        LogManager.d("SohuPlayerManager", "so download completed, going to unzipfile  and loadlibrary...");
        if (this.listener != null) {
            this.listener.sendDownloadComplete();
        }
        final boolean unzipSoFiles = this.unzipSoFiles();
        if (unzipSoFiles) {
            try {
                PlayerLoader.libReady = true;
                this.loadLibrary();
                if (PlayerLoader.nativeLoaded) {
                    final String sohuPlayerVersionCode = SohuMediaPlayer.getSohuPlayerVersionCode();
                    LogManager.d("SohuPlayerManager", "sohuPlayerVersionCode = " + sohuPlayerVersionCode);
                    this.saveVersion(getAppVersionName(this.context), sohuPlayerVersionCode);
                    LogManager.d("SohuPlayerManager", "saveVersion success ");
                    this.listener.sendResult(unzipSoFiles);
                }
                else {
                    this.listener.sendResult(false);
                }
            }
            catch (Throwable ex) {
                ex.printStackTrace();
                this.listener.sendResult(false);
            }
        }
        else {
            LogManager.e("SohuPlayerManager", " unZipFile failed!");
            this.listener.sendResult(unzipSoFiles);
        }
    }
}
