/*
 * Coordinates a multi-threaded, resumable download of one URL into one file and reports its
 * progress through a listener. download_Start sets the state to STATE_DOWNLOAD_START. On a
 * background thread, initFileDownload then reads the size from Content-Length, checks storage and
 * network, and restores per-segment progress from sharepData. downloading pre-sizes the file,
 * starts one DownloadThread per unfinished segment and polls the workers until they finish or the
 * state changes. Workers poll state_download to decide whether to continue, and they call
 * setThreadData and append so that sharepData and downloadSize track the written bytes.
 */
package org.velreren.android.video.controllerlayer.offlinedownloadjar;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.ApnCheckor;
import org.velreren.android.corejar.engine.http.HttpRequestAdapter;
import org.velreren.android.corejar.engine.http.HttpRequestBean;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;

public class FileDownload {
    public final static int STATE_PROGRESS = 1;
    public final static int STATE_DOWNLOAD_FILE_FAIL = 2;
    public final static int STATE_DOWNLOAD_START = 3;
    public final static int STATE_DOWNLOAD_PAUSE = 4;
    public final static int STATE_DOWNLOAD_RELEASE = 5;
    public final static int STATE_DOWNLOAD_FINISH = 6;
    public final static int STATE_EXCEED_SDCARD_SIZE = 7;
    public final static int STATE_NETWORK_OFF = 8;
    public final static int STATE_DOWNLOAD_OTHER = 9;

    private final static int DOWNLOAD_CONNECTION_TIMEOUT = 1000 * 30;
    private final static int DOWNLOAD_SOCKET_TIMEOUT = 1000 * 30;
    private final static int RETRY_MAX_SIZE = 5;

    /**
     * Returned by getFileSize_Total when no network is available; it is negative, so
     * initFileDownload treats it as a failure and retries.
     */
    private final long NETWORK_ERROR = -11;
    private final long APN_ERROR = -12;
    private Context context;
    private HttpRequestAdapter hResquestAdapter;

    private String downloadUrl;// 下载路径
    private DownloadThread[] threads;// 根据线程数设置下载线程池
    private File saveFile;// 保存路径

    /**
     * Total bytes written by all workers. The field is volatile for reads from other threads, and
     * append updates it under the object lock.
     */
    private volatile long downloadSize = 0;
    private long fileSize_Total = 0;// 文件总大小
    /**
     * Bytes per segment, derived from the total size and the thread count in initFileDownload.
     */
    private long block;
    /**
     * Remembers that the network was last seen as absent, so getFileSize_Total reports
     * STATE_NETWORK_OFF only once until a network is found again.
     */
    private boolean networkOff = false;
    private int retryCount = 0;
    /**
     * Cleared once, with proxyCount raised, when a size request through a CTWAP APN throws, so
     * that request is retried once without the APN tag.
     */
    private boolean isProxy = true;
    private int proxyCount = 0;

    /**
     * Bytes written per segment, keyed by thread index 0 to threadNum-1. It is a concurrent map
     * because workers update it while the monitor loop reads it.
     */
    private Map<Integer, Long> logThreadData = new ConcurrentHashMap<Integer, Long>();

    private String fileName = null;
    private String directory = null;
    /**
     * Per-segment progress as comma-separated byte counts in thread order, for example "100,250".
     * A caller passes it in to resume and reads it back through getThreadData().
     */
    private volatile String sharepData = null;

    private DownloadListenter downloadListenter;
    /**
     * Current STATE_ value. It is volatile because workers and the monitor loop poll it while
     * other threads change it.
     */
    private volatile int state_download;

    public void setDownloadListenter(DownloadListenter downloadListenter) {
        this.downloadListenter = downloadListenter;
    }

    /* 监听器接口 */
    public interface DownloadListenter {
        public void notifyChange(int messageId, FileDownload downloader);
    }

    public FileDownload(Context context, String downloadUrl, String directory, String fileName, int threadNum, String sharepData) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.threads = new DownloadThread[threadNum];
        // Removes colons and turns slashes into tildes so the name stays one path element: "a:b/c"
        // becomes "ab~c".
        this.fileName = fileName.replace(":", "").replaceAll("/", "~");
        this.directory = directory;
        this.sharepData = sharepData;
    }

    /**
     * Runs setup and the blocking monitor loop on a new thread, so the caller returns at once.
     */
    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (initFileDownload()) {
                    downloading();
                }
            }
        }).start();
    }

    /**
     * Sleeps three seconds, then reruns setup and download, up to RETRY_MAX_SIZE times;
     * initFileDownload calls this method itself, so attempts nest. When attempts run out or the
     * sleep throws, FINISH is reported only if the written total equals the file size; otherwise
     * FILE_FAIL is reported.
     */
    private void retry() {
        try {
            Thread.sleep(3000);
            if (retryCount < RETRY_MAX_SIZE) {
                retryCount++;

                if (initFileDownload()) {
                    downloading();
                }
            } else {
                if (downloadSize == fileSize_Total) {
                    setNnotification(FileDownload.STATE_DOWNLOAD_FINISH);
                } else {
                    setNnotification(FileDownload.STATE_DOWNLOAD_FILE_FAIL);
                }
            }
        } catch (Exception e) {
            if (downloadSize == fileSize_Total) {
                setNnotification(FileDownload.STATE_DOWNLOAD_FINISH);
            } else {
                setNnotification(FileDownload.STATE_DOWNLOAD_FILE_FAIL);
            }
        }
    }

    public boolean initFileDownload() {
        String dirPath;
        NetworkInfo networkInfo;

        try {
            // Read first so the free-space checks can use it; it is replaced below when a partial
            // file already exists.
            fileSize_Total = getFileSize_Total(downloadUrl);

            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // A directory under the primary external storage path is checked against that volume;
            // any other directory is checked against the second card.
            if (directory.contains(dirPath)) {
                if (StorageCheckor.checkExceedSdcardSize(fileSize_Total)) {// /sdcard空间不足
                    setNnotification(FileDownload.STATE_EXCEED_SDCARD_SIZE);
                    return false;
                }
            } else {
                if (StorageCheckor.checkExceedSDCard2Size(fileSize_Total)) {// /sdcard2空间不足
                    setNnotification(FileDownload.STATE_EXCEED_SDCARD_SIZE);
                    return false;
                }
            }

            networkInfo = NetWorkTypeUtils.getAvailableNetWorkInfo(context);
            if (networkInfo == null) {
                networkOff = true;
            } else {
                networkOff = false;
            }

            String downloadFilePath = SimpleUtils.getDownloadFilePath(directory, fileName);
            saveFile = new File(downloadFilePath);
            // Without saved progress an existing file cannot be resumed, so it is deleted at once,
            // before the existence test that follows.
            if (StringUtils.isEmpty(sharepData)) {
                if (saveFile.exists()) {
                    deleteUnfinishedFile_init();
                }
            }
            if (saveFile.exists()) {
                // downloading gave the file the full length when it created it, so that length is
                // taken as the total.
                fileSize_Total = saveFile.length();
            } else {
                // With no file on disk, saved progress is discarded and the size is requested
                // again.
                sharepData = null;
                downloadSize = 0;

                fileSize_Total = getFileSize_Total(downloadUrl);
            }

            // A negative size means NETWORK_ERROR, an error code from the adapter, or a missing
            // Content-Length.
            if (fileSize_Total < 0 || networkOff) {// 网络异常
                retry();
                return false;
            } else {
                setNnotification(FileDownload.STATE_DOWNLOAD_START);
                logThreadData = getThreadData(sharepData);
                if (logThreadData.size() > 0) {
                    for (Map.Entry<Integer, Long> entry : logThreadData.entrySet()) {
                        logThreadData.put(entry.getKey(), entry.getValue());
                    }
                }

                // Ceiling division: 10 bytes over 3 threads gives block 4, so segments start at 0,
                // 4 and 8.
                block = (fileSize_Total % threads.length) == 0 ? fileSize_Total / threads.length : fileSize_Total / threads.length + 1;
                // Saved progress is used only when it has one entry per thread. The running total
                // is then rebuilt from it, so "100,250" gives 350.
                if (logThreadData.size() == threads.length) {
                    downloadSize = 0;
                    for (int i = 0; i < threads.length; i++) {
                        downloadSize += logThreadData.get(i);
                    }
                    setNnotification(FileDownload.STATE_PROGRESS);
                    DebugLog.log("download", "已经下载的长度" + downloadSize);
                }
                return true;
            }
        } catch (Exception e) {
            // Also reached when sharepData holds text that Long.parseLong cannot read.
            if (downloadSize == fileSize_Total) {
                setNnotification(FileDownload.STATE_DOWNLOAD_FINISH);
            } else {
                setNnotification(FileDownload.STATE_DOWNLOAD_FILE_FAIL);
            }
        }
        return false;
    }

    private void downloading() {
    	boolean notFinish;
    	URL url;
        try {
            if (!saveFile.exists()) {
            	// The download controller's new-file flag is set while the file is created and
            	// sized, and the finally block clears it even if sizing fails.
            	ControllerManager.getDownloadController().setNewFileBlock(true);
                RandomAccessFile randOut = null;
                try {
                    randOut = new RandomAccessFile(saveFile, "rw");
                    if (fileSize_Total > 0) {
                        // Pre-sizing lets each worker seek straight into its own range of the
                        // file.
                        randOut.setLength(fileSize_Total);
                    }
                } finally {
                    if (randOut != null) {
                        randOut.close();
                    }
                    ControllerManager.getDownloadController().setNewFileBlock(false);
                }
            }

            url = new URL(downloadUrl);
            // Progress that does not match the thread count is reset to zero for every segment,
            // which also gives setThreadData its full set of keys.
            if (logThreadData.size() != threads.length) {
                logThreadData.clear();
                for (int i = 0; i < threads.length; i++) {
                    logThreadData.put(i, (long) 0);
                }
            }
            for (int i = 0; i < threads.length; i++) {
                if (state_download != STATE_DOWNLOAD_START) {
                    break;
                }
                long downLength = logThreadData.get(i);
                // A segment is started only if it has bytes left and the total is not yet reached.
                // A null slot marks a finished segment for the monitor loop.
                if (downLength < block && downloadSize < fileSize_Total) {// 该线程未完成下载时,开启线程进行下载
                    threads[i] = new DownloadThread(context, this, url, saveFile, block, downLength, i);
                    threads[i].setName("DownloadThread[" + i + "---" + fileName + "]");
                    threads[i].setPriority(Thread.NORM_PRIORITY + 2);
                    threads[i].start();
                } else {
                    threads[i] = null;// 设置null表示该线程下载完成
                }
            }

            notFinish = true;
            // Every two seconds the loop checks each worker. It ends when no started worker is
            // unfinished or when the state leaves STATE_DOWNLOAD_START. A worker whose length is
            // -1 is replaced by a new one that resumes from the offset last recorded in
            // logThreadData.
            while (notFinish && state_download == STATE_DOWNLOAD_START) {
            	// Loop to Monitor the State of Thread
                Thread.sleep(2000);
                notFinish = false; // 假定全部线程下载完成

                for (int i = 0; i < threads.length; i++) {
                    if (state_download != STATE_DOWNLOAD_START) {
                        break;
                    }
                    if (threads[i] != null && !threads[i].isFinish()) {
                        notFinish = true;// 如果有未完成的线程，则开关继续保持开启,继续死循环
                        if (threads[i].getDownLength() == -1) { // 如果下载失败,再重新下载
                            threads[i] = new DownloadThread(context, this, url, saveFile, block, logThreadData.get(i), i);
                            threads[i].setName("AAADownloadThread[" + i + "---" + fileName + "]");
                            threads[i].setPriority(Thread.NORM_PRIORITY + 2);
                            threads[i].start();
                        }
                    }
                }
                
                setNnotification(FileDownload.STATE_PROGRESS);
            }
            notFinish = false;
            // notFinish is set to false, so assignDownloadState acts on whatever state the loop
            // found when it exited.
            assignDownloadState(notFinish);
        } catch (Exception e) {
            if (downloadSize == fileSize_Total) {
                setNnotification(FileDownload.STATE_DOWNLOAD_FINISH);
            } else {
                setNnotification(FileDownload.STATE_DOWNLOAD_FILE_FAIL);
            }
        }
    }

    private void assignDownloadState(boolean notfinish) {
        if (!notfinish) {
            // Out of Loop to Check the State
            switch (state_download) {
                // If the state is still started, the loop ended because every worker finished.
                case STATE_DOWNLOAD_START:
                    download_finish();
                    break;
                case STATE_DOWNLOAD_PAUSE:
                    clearThreadTask();
                    setNnotification(state_download);
                    break;
                case STATE_DOWNLOAD_RELEASE:
                    clearThreadTask();
                    setNnotification(state_download);
                    break;
                // Other states, such as STATE_DOWNLOAD_OTHER set by setThreadException or by
                // resume, report nothing here.
                default:
                    break;
            }
        }

    }

    public String getThreadData() {
        return sharepData;
    }

    /**
     * Called by workers after each written chunk. It records one segment's length, then rebuilds
     * sharepData from every entry in index order without the trailing comma: entries 100 and 250
     * become "100,250".
     */
    public void setThreadData(int threadId, long threadDownloadLength) {
        String temp = "";

        for (int i = 0; i < logThreadData.size(); i++) {
            if (threadId == i) {
                logThreadData.put(i, threadDownloadLength);
            }

            temp = temp + logThreadData.get(i) + ",";
        }
        sharepData = temp.substring(0, temp.length() - 1);
    }

    /**
     * Parses sharepData into index-to-length entries. Empty text gives an empty map, and
     * initFileDownload then ignores saved progress.
     */
    private Map<Integer, Long> getThreadData(String sharepData) {
        Map<Integer, Long> data = new HashMap<Integer, Long>();
        if (!StringUtils.isEmpty(sharepData)) {
            String[] threadData = sharepData.split(",");
            for (int i = 0; i < threadData.length; i++) {
                data.put(i, Long.parseLong(threadData[i]));
            }
            return data;
        }
        return data;
    }

    /**
     * Sums the saved per-segment counts, so a caller can show progress for a download that is not
     * running: "100,250" gives 350, and empty text gives 0.
     */
    public static long getDownloadSize(String sharepData) {
        long data = 0;
        if (!StringUtils.isEmpty(sharepData)) {
            String[] threadData = sharepData.split(",");
            for (int i = 0; i < threadData.length; i++) {
                data += Long.parseLong(threadData[i]);
            }
            return data;
        }
        return data;
    }

     /**
      * Sends a GET and reads Content-Length. It returns NETWORK_ERROR when there is no network,
      * the adapter's code when that code is negative, and otherwise the parsed length, or -1 when
      * the header is absent or not a number.
      */
     private long getFileSize_Total(String downloadRequestUrl) throws Exception{
        long fileSizeLen = -1;
        HttpRequestBean httpRequestBean = null;
        int errorCode;
        NetworkInfo networkInfo;
        ApnCheckor.ApnTag apnTag = null;
        try {
            httpRequestBean = new HttpRequestBean();
            networkInfo = NetWorkTypeUtils.getAvailableNetWorkInfo(context);
            if (networkInfo == null) {
                if (!networkOff) {
                    setNnotification(FileDownload.STATE_NETWORK_OFF);
                    networkOff = true;
                }
                return NETWORK_ERROR;
            } else {
                apnTag = ApnCheckor.getCurrentUsedAPNTag(context);
                if (isProxy) {
                    httpRequestBean.setApnTag(apnTag);
                }
                
                httpRequestBean.setRequestUrl(downloadRequestUrl);
                httpRequestBean.setMethod("GET");
                
                httpRequestBean.addHeader("Connection", "Keep-Alive");
                httpRequestBean.setConnectionTimeout(DOWNLOAD_CONNECTION_TIMEOUT);
                httpRequestBean.setSocketTimeout(DOWNLOAD_SOCKET_TIMEOUT);
                
                hResquestAdapter = new HttpRequestAdapter(httpRequestBean);
                errorCode = hResquestAdapter.request();
                HttpResponse response = hResquestAdapter.getHttpResponse();
                if (errorCode < 0) {
                    return errorCode;
                } else {
                    Header header = response.getFirstHeader("Content-Length");
                    String contentLengthStr = header == null ? null : header.getValue();
                    fileSizeLen = StringUtils.toLong(contentLengthStr, -1);
                }
            }
        } catch (Exception ex) {
            // An exception with a CTWAP APN is retried once with the APN tag left unset; later
            // exceptions propagate to initFileDownload.
            if (proxyCount < 1 && ApnCheckor.ApnTag.CTWAP.equals(apnTag)) {
                proxyCount++;
                isProxy = false;

                return getFileSize_Total(downloadRequestUrl);
            }
            throw ex;
        }

        return fileSizeLen;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getProgress() {
        return downloadSize;
    }

    /**
     * Synchronized because every worker adds to the total concurrently, and the volatile field
     * alone does not make += atomic.
     */
    public synchronized void append(int size) {
        downloadSize += size;
    }

    public long getDownload_Size() {
        return downloadSize;
    }

    public long getFile_Size() {
        return fileSize_Total;
    }

    public void download_Start() {
        setDownloadState(FileDownload.STATE_DOWNLOAD_START);
        download();
    }

    /**
     * Setting a state other than start first makes the running monitor loop and the workers stop
     * before they are cleared and a fresh download begins.
     */
    public void downlaod_Resume() {
        setDownloadState(FileDownload.STATE_DOWNLOAD_OTHER);
        clearThreadTask();
        download_Start();
    }

    public void download_pause() {
        setDownloadState(FileDownload.STATE_DOWNLOAD_PAUSE);
        clearThreadTask();
    }

    /**
     * The state change makes workers stop writing; the partial file is then deleted on a separate
     * thread.
     */
    public void download_Realse() {
        setDownloadState(FileDownload.STATE_DOWNLOAD_RELEASE);
        clearThreadTask();
        deleteUnfinishedFile();
    }

    private void download_finish() {
        setDownloadState(FileDownload.STATE_DOWNLOAD_FINISH);
        clearThreadTask();

        setNnotification(state_download);
    }

    public int getDownloadState() {
        return state_download;
    }

    private void setDownloadState(int stateValue) {
        state_download = stateValue;
    }

    /**
     * Called by a worker that gave up. If every byte has already arrived, the download is reported
     * finished. Otherwise the state leaves STATE_DOWNLOAD_START, so the monitor loop and the other
     * workers stop, and the given code is reported.
     */
    public void setThreadException(int errorCode) {
        if (downloadSize == fileSize_Total) {
            setNnotification(FileDownload.STATE_DOWNLOAD_FINISH);
        } else {
            setDownloadState(FileDownload.STATE_DOWNLOAD_OTHER);
            clearThreadTask();
            setNnotification(errorCode);
        }
    }

    private void setNnotification(int stateCode) {
        if (downloadListenter != null)
            downloadListenter.notifyChange(stateCode, this);
    }

    /**
     * Interrupting ends a worker's sleep inside its retry, while the read loop stops through its
     * state check. Every slot is then nulled, so a later monitor pass finds no workers.
     */
    public void clearThreadTask() {
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null) {
                threads[i].interrupt();
            }
            threads[i] = null;
        }
    }

    private void deleteUnfinishedFile() {
        if (saveFile != null && saveFile.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveFile.delete();
                }
            }).start();
        }
    }
    /**
     * Runs synchronously, unlike deleteUnfinishedFile, because initFileDownload checks whether the
     * file exists right after this call.
     */
    private void deleteUnfinishedFile_init() {
        if (saveFile != null && saveFile.exists()) {
            saveFile.delete();
        }
    }
}
