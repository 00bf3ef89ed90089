/*
 * Downloads one byte segment of a shared file on its own thread, as one of several workers run by
 * FileDownload. Segment threadId covers bytes block*threadId to block*(threadId+1)-1. run calls
 * process, which sends a ranged GET starting past the bytes already saved and hands the body to
 * readAndWriteStreamByContentLength, which writes it into the file at that offset. Each written
 * chunk is reported back through setThreadData and append, so the owner can persist per-segment
 * progress and the total. The worker runs only while the owner's state is STATE_DOWNLOAD_START and
 * the device is on Wi-Fi, and it marks a failed segment with downLength -1 so the owner can
 * restart it.
 */
package org.velreren.android.video.controllerlayer.offlinedownloadjar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.ApnCheckor;
import org.velreren.android.corejar.engine.http.HttpRequestAdapter;
import org.velreren.android.corejar.engine.http.HttpRequestBean;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;

public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";
    private static final int DOWNLOAD_CONNECTION_TIMEOUT = 1000 * 30;// 连接超时
    private static final int DOWNLOAD_SOCKET_TIMEOUT = 1000 * 30;// 读取超时
    private static final int BUFFER_SIZE = 1024 * 8;
    private static final int RETRY_MAX_SIZE = 30;

    private Context context;
    private HttpRequestAdapter hResquestAdapter;
    private File saveFile;
    private URL downUrl;
    /**
     * Length in bytes of each segment; every worker of one download gets the same value.
     */
    private long block;

    /**
     * Bytes of this segment already written. It starts at the owner's saved value and becomes -1
     * when reading fails while the download is still started, which the owner's monitor loop
     * treats as a request to start a new worker.
     */
    private long downLength;
    private int threadId = -1;
    private FileDownload downloader;
    /**
     * Set only when the written count reaches block or block-1; the owner's monitor loop reads it
     * through isFinish.
     */
    private boolean finish = false;
    /**
     * Consecutive attempts made through retry; it is reset to zero once a response body has been
     * read.
     */
    private int retryCount = 0;

    public DownloadThread(Context context, FileDownload downloader, URL downUrl, File saveFile, long block, long downLength, int threadId) {
		this.context = context;
        this.downUrl = downUrl;
        this.saveFile = saveFile;
        this.block = block;
        this.downloader = downloader;
        this.threadId = threadId;
        this.downLength = downLength;
    }

    public void run() {
        // A segment that is already full needs no request. Any exception from process is dropped,
        // leaving finish and downLength for the owner to inspect.
        if (downLength < block) { // 未下载完成
            try {
                process();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Retries only while the active network is Wi-Fi. On any other network, or with none, it
     * returns without retrying or reporting, and the segment stays unfinished. Otherwise it sleeps
     * three seconds and calls process again, up to RETRY_MAX_SIZE times, so the calls nest. Past
     * that limit, or if the sleep throws, it tells the owner to fail the whole download.
     */
    private void retry() {
        NetworkInfo networkInfo = NetWorkTypeUtils.getAvailableNetWorkInfo(context);
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            try {
                Thread.sleep(3000);
                if (retryCount < RETRY_MAX_SIZE) {
                    retryCount++;
                    process();
                } else {
                    downloader.setThreadException(FileDownload.STATE_DOWNLOAD_FILE_FAIL);
                }
            } catch (Exception e) {
                downloader.setThreadException(FileDownload.STATE_DOWNLOAD_FILE_FAIL);
            }
        }
    }

    protected void process() {
        int errorCode;
        int statusCode;
        InputStream inStream;
        RandomAccessFile threadfile = null;
        HttpRequestBean httpRequestBean = null;
        ApnCheckor.ApnTag apnTag = null;

        // Pausing, releasing or leaving Wi-Fi stops the worker here, before any request is sent.
        if (downloader.getDownloadState() != FileDownload.STATE_DOWNLOAD_START ||
        		NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) != NetWorkTypeUtils.NetworkStatus.WIFI) {
            return;
        }

        httpRequestBean = new HttpRequestBean();

        apnTag = ApnCheckor.getCurrentUsedAPNTag(context);
        httpRequestBean.setApnTag(apnTag);

        httpRequestBean.setRequestUrl(downUrl.toString());
        httpRequestBean.setMethod("GET");

        httpRequestBean.addHeader("Connection", "Keep-Alive");
        httpRequestBean.setConnectionTimeout(DOWNLOAD_CONNECTION_TIMEOUT);
        httpRequestBean.setSocketTimeout(DOWNLOAD_SOCKET_TIMEOUT);

        // Resumes past the bytes already saved: with block 1000, threadId 2 and downLength 100 the
        // header is bytes=2100-2999.
        long startPos = block * threadId + downLength;
        long endPos = block * (threadId + 1) - 1;
        StringBuffer valueBuffer = new StringBuffer();
        valueBuffer.append("bytes=").append(startPos).append("-").append(endPos);
        httpRequestBean.addHeader("Range", valueBuffer.toString()); // 多线程关键
        hResquestAdapter = new HttpRequestAdapter(httpRequestBean);
        errorCode = hResquestAdapter.request();
        DebugLog.log("aaa", "thread = " + threadId + "   process() HttpDownloadTask doInBackground errorCode:" + errorCode);
        if (errorCode != 0) {
            hResquestAdapter.release();
            retry();
        } else {
            HttpResponse response = hResquestAdapter.getHttpResponse();
            if (response == null) {
                hResquestAdapter.release();
                retry();
            } else {

                statusCode = response.getStatusLine().getStatusCode();
                // 206 is a partial answer to the range. A 200 carries the whole body from byte 0,
                // so it is accepted only when this segment starts at 0 and one block spans the
                // whole file.
                if (statusCode == 206 || (statusCode == 200 && startPos == 0 && block >= downloader.getFile_Size())) {
                    inStream = (InputStream) hResquestAdapter.getResponseData();
                    if (inStream == null) {
                        DebugLog.log("aaa", "process() threadId:" + threadId + ", HttpDownloadTask doInBackground response inputStream is null.");
                        retry();
                    } else {
                        try {
                            // Mode rwd writes file content to the device synchronously. The owner
                            // sized the file in advance, so each worker writes only inside its own
                            // range.
                            threadfile = new RandomAccessFile(saveFile, "rwd");
                            readAndWriteStreamByContentLength(inStream, threadfile, startPos);

                            // The body has been read. Whether it completed the segment is shown by
                            // finish and downLength, not by this return.
                            retryCount = 0;
                            return;
                        } catch (Exception e) {
                            retry();
                        } finally {
                            if (threadfile != null) {
                                try {
                                    threadfile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (inStream != null) {
                                try {
                                    inStream.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            if (hResquestAdapter != null) {
                                hResquestAdapter.release();
                            }
                        }
                    }
                } else {
                    hResquestAdapter.release();
                    retry();
                }
            }
        }
        return;
    }

    private void readAndWriteStreamByContentLength(InputStream inStream, RandomAccessFile threadfile, long startPos) {
        int offset;
        try {
            int offset_residue;
            byte[] buffer = new byte[BUFFER_SIZE];
            // Pending bytes gather here until there are at least BUFFER_SIZE of them. One read
            // adds at most BUFFER_SIZE to fewer than BUFFER_SIZE pending bytes, so twice that size
            // never overflows.
            byte[] buffer1 = new byte[BUFFER_SIZE + BUFFER_SIZE];
            BufferedInputStream bis = new BufferedInputStream(inStream);

            offset_residue = offset = 0;
            int i = 0;

            DebugLog.log("aaa", "Thread " + threadId + " start download from position " + startPos);
            threadfile.seek(startPos); // 移动指针到开始位置

            // The loop also ends when the owner's state leaves STATE_DOWNLOAD_START, which is how
            // pause and release stop a worker mid-stream.
            while (downloader.getDownloadState() == FileDownload.STATE_DOWNLOAD_START && (offset = bis.read(buffer)) != -1) {
                // Each copied byte advances the pending count
                for (i = 0; i < offset; i++) {
                    buffer1[offset_residue] = buffer[i];
                    offset_residue++;
                }

                // Example: reads of 5000 and then 4000 bytes leave 9000 pending, which are written
                // as one chunk before the count is reset.
                if (offset_residue >= BUFFER_SIZE) {
                    doLoopWork(threadfile, buffer1, offset_residue);

                    offset_residue = offset = i = 0;
                }
            }
            // Bytes still pending when the loop ends are written, so the file and the counters
            // match what was received.
            if (offset_residue > 0) {
                DebugLog.log("mmm", "offset_residue " + offset_residue);
                doLoopWork(threadfile, buffer1, offset_residue);

            }
            threadfile.close();
            DebugLog.log("aaa", "Thread " + threadId + " = " + downLength + "block = " + block);
            // A count other than block or block-1 is thrown to the catch below as an incomplete
            // segment.
            if (downLength == block || downLength == block - 1) {
                finish = true;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            // Only a failure while the download is still started marks the segment -1 for restart;
            // after pause or release the saved length is kept.
            if (downloader.getDownloadState() == FileDownload.STATE_DOWNLOAD_START) {
                downLength = -1;
                finish = false;
                DebugLog.log("aaa", "exception" + threadId);
            }
        } finally {
            hResquestAdapter.release();
            try {
                inStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return;
    }

    /**
     * Writes at the current file pointer, which seek placed at startPos and each earlier write
     * advanced. downLength is updated before setThreadData, so the persisted per-segment value
     * includes this chunk. append then adds the same bytes to the download's running total.
     */
    private void doLoopWork(RandomAccessFile threadfile, byte[] buffer1, int offset_residue) throws Exception {
        threadfile.write(buffer1, 0, offset_residue);
        downLength += offset_residue;
        downloader.setThreadData(threadId, downLength);
        downloader.append(offset_residue);
    }

    public boolean isFinish() {
        return finish;
    }

    public long getDownLength() {
        return downLength;
    }
}
