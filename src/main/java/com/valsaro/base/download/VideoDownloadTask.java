/*
 * Runs a segmented video download on a worker thread. run calls validateAndStart, which resolves
 * the segment list (from the task info, from saved segments or from a newly built task), then
 * checks preconditions before prepareSaveFile hands the segments to loadVideoOrigin.
 * loadDownloadSegments walks the segments in order, skipping finished ones whose file still
 * exists, and doLoad fetches each over HTTP with retries. A session value from getLastActiveTime,
 * plus pause, running and network-type checks, is re-tested between segments and between buffer
 * reads, so a stopped or outdated run exits. After each finished segment, progress is rebuilt from
 * the origin's downloaded bytes and duration, and finish is called once progress reaches 1.
 */
package com.valsaro.base.download;

import android.os.Looper;
import android.os.StatFs;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.NetworkUtils;
import com.valsaro.base.utils.StringUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadTask extends DownloadTask3 {
    /**
     * Segment container for this task; set in validateAndStart and read by segment loading and
     * progress updates.
     */
    protected DownloadTask2 videoOrigin;
    /**
     * Held only around the session comparison at the start of doLoad.
     */
    protected Object lock = new Object();
    /**
     * Reset to false at the start of validateAndStart and set true once origin resolution is done;
     * isDownloadComplete polls it before going on.
     */
    private boolean originLoaded = false;

    /**
     * A segment is skipped only when it is marked finished and its file is present. A finished
     * segment whose file is gone has the task's beginning offset and downloaded duration reset
     * from the origin totals, then goes through doLoad again.
     */
    private void loadDownloadSegment(DownloadSegment videoDownloadSegment, long taskSession) {
        if (videoDownloadSegment == null) {
            LogManager.d("HDVideoDownloadTask", "loadDownloadSegment videoDownloadSegment is null return");
        } else {
            LogManager.d("HDVideoDownloadTask",
                    "loadDownloadSegment videoDownloadSegment qualityVid : " + videoDownloadSegment.getQualityVid() + ",videoDownloadSegment serial : " + videoDownloadSegment.getSerial() + " isFinished = " + videoDownloadSegment.getFinished() + " videoDownloadSegment url " + videoDownloadSegment.getUrl());
            if (videoDownloadSegment.getFinished()) {
                File videoFile = new File(videoDownloadSegment.getFilePath(), videoDownloadSegment.getFileName());
                if (videoFile == null || !videoFile.exists()) {
                    LogManager.d("HDVideoDownloadTask", "loadDownloadSegment videoDownloadSegment finished but file not exist");
                    getTaskInfo().setmDownloadBeginning(this.videoOrigin.getDownloadedBytes());
                    getTaskInfo().setmDownloadedTimeLength(this.videoOrigin.getDownloadedDuration());
                } else {
                    LogManager.d("HDVideoDownloadTask", "loadDownloadSegment videoDownloadSegment finished and file exist return");
                    return;
                }
            }
            doLoad(videoDownloadSegment, videoDownloadSegment.getUrl(), taskSession);
        }
    }

    /**
     * A null origin sets status 1. Any exception thrown while walking the segments is logged and
     * turned into status 10 instead of escaping run.
     */
    private void loadVideoOrigin(DownloadTask2 videoOrigin, long taskSession) {
        if (videoOrigin == null) {
            setStatus(1);
            return;
        }
        try {
            LogManager.d("HDVideoDownloadTask", "loadVideoOrigin videoOrigin definitionId= " + videoOrigin.getType());
            loadDownloadSegments(videoOrigin.getSegments(), taskSession);
        } catch (Exception e) {
            LogManager.printStackTrace(e);
            setStatus(10);
        }
    }

    /**
     * An IOException from close is logged and swallowed, so the cleanup in doLoad's finally block
     * still reaches the remaining resources.
     */
    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LogManager.printStackTrace(e);
            }
        }
    }

    private void disconnectConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Null or empty list gives status 1. Segments are downloaded one at a time, in list order, on
     * the calling thread. Before each one, the task must be unpaused and running, the session
     * still current and the network type allowed; the first failed check pauses the task and ends
     * the loop.
     */
    private void loadDownloadSegments(List<DownloadSegment> downloadSegments, long taskSession) {
        if (downloadSegments == null || downloadSegments.size() <= 0) {
            setStatus(1);
            return;
        }
        LogManager.d("HDVideoDownloadTask", "loadDownloadSegments downloadSegments'size = " + downloadSegments.size());
        // Seeds the downloaded size with the bytes the origin already counts, before any segment
        // is fetched.
        getTaskInfo().setDownloadedSize(this.videoOrigin.getDownloadedBytes());
        for (DownloadSegment videoDownloadSegment : downloadSegments) {
            if (!isPaused() && getTaskInfo().isRunning() && taskSession == getLastActiveTime()
                    && isNetTypeAllowed(getContext())) {
                loadDownloadSegment(videoDownloadSegment, taskSession);
            } else {
                pause();
                break;
            }
        }
        // Logged whether the loop completed or broke early.
        LogManager.d("HDVideoDownloadTask", "loadDownloadSegments all downloadSegments finised !");
        // Finishes only on progress exactly 1.0f. Progress is set in doLoad after each completed
        // segment, so a loop that stopped early or ended short of 1 leaves the task unfinished.
        if (getTaskInfo().getDownloadProgress() == 1.0f) {
            LogManager.d("HDVideoDownloadTask", "getTaskInfo2().getDownloadProgress() == 1 goto onFinish()");
            finish();
        }
    }

    /**
     * Free bytes are available blocks times block size, multiplied as BigInteger so the product
     * cannot overflow a long. An invalid directory or a StatFs failure returns 0, which callers
     * read as no space. Example: 25600 blocks of 4096 bytes give 104857600 bytes, which is 100
     * MiB.
     */
    public static BigInteger getAvailableSpace(String dir) {
        try {
            if (StringUtils2.isValid(dir)) {
                StatFs fs = new StatFs(dir);
                return BigInteger.valueOf((long) fs.getAvailableBlocks()).multiply(BigInteger.valueOf((long) fs.getBlockSize()));
            }
        } catch (Exception e) {
            LogManager.printStackTrace(e);
        }
        return BigInteger.valueOf(0);
    }

    /**
     * Checks preconditions in order and stops at the first failure: task info present (status 1),
     * network connected (4), app key valid (11), partner configuration ensured (12). When all
     * pass, it waits for originLoaded, resets the progress baseline from the origin and calls
     * prepareSaveFile.
     */
    private void isDownloadComplete() {
        if (this.taskInfo == null) {
            setStatus(1);
        } else if (!isNetworkConnected()) {
            setStatus(4);
        } else if (!AppkeyValidator.getInstance().isAppkeyValid(this.taskInfo.getAppKey())) {
            setStatus(11);
        } else if (AppConfigChecker.ensureConfigured(this.taskInfo.getPartner())) {
            // wait until the video origin has been resolved
            while (!this.originLoaded) {
                try {
                    Thread.currentThread();
                    // Polls every 300 ms. An interruption is only logged and the loop continues,
                    // so interrupting the thread does not end the wait.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    LogManager.printStackTrace(e);
                }
            }
            if (this.videoOrigin != null) {
                getTaskInfo().setmDownloadBeginning(this.videoOrigin.getDownloadedBytes());
                getTaskInfo().setmDownloadedTimeLength(this.videoOrigin.getDownloadedDuration());
                // The beginning offset keeps the origin's byte count while the downloaded size
                // restarts at 0; loadDownloadSegments later sets the size back to the origin's
                // bytes.
                getTaskInfo().setDownloadedSize(0);
            }
            prepareSaveFile();
        } else {
            setStatus(12);
        }
    }

    /**
     * Persists the task info's origin segment list through SegmentDao. It is called when segment
     * serial 1 starts from zero, or when it completes through the 416 path.
     */
    private void saveOriginSegments() {
        if (getTaskInfo().getVideoOrigin() != null) {
            SegmentDao.saveSegments(getTaskInfo().getVideoOrigin().getSegments());
        } else {
            LogManager.d("HDVideoDownloadTask", "VideoDownloadSegmentAccess.addVideoDownloadSegments videoOrigin is null");
        }
    }

    /**
     * Downloads one segment, first returning early on pause, cancel or a stale session (no
     * status), missing task info (status 1) or low space (status 2). It then makes up to
     * getMaxAttempts tries, each opening a new connection. Success marks the segment finished,
     * refreshes progress and returns. After the last failed try the status is 5 for an HTML body,
     * 6 for a bad response code and 10 for an exception.
     */
    protected void doLoad(DownloadSegment videoDownloadSegment, String downloadURL, long taskSession) {
        LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment serial : " + videoDownloadSegment.getSerial() + " downloadURL = " + downloadURL);
        if (isPaused()) {
            reportEvent(getTaskTitle(), "强制暂停  return \n");
            return;
        }
        if (getTaskInfo() == null) {
            reportEvent(getTaskTitle(), "exception downloadTaskInfo == null\n");
            setStatus(1);
            return;
        }
        if (getTaskInfo().isCanceled()) {
            reportEvent(getTaskTitle(), "状态：任务取消  return \n");
            return;
        }
        synchronized (this.lock) {
            // A session value captured before a newer start no longer matches getLastActiveTime,
            // so this call returns without touching the status.
            if (taskSession != getLastActiveTime()) {
                return;
            }
        }
        // Free space is converted to whole MiB and must exceed 100. Example: 104857600 bytes
        // divide by 1048576 to exactly 100, which is refused, so at least 101 whole MiB are
        // needed.
        if (getAvailableSpace(getTaskInfo().getSaveDir()).divide(BigInteger.valueOf(1048576)).intValue() <= 100) {
            reportEvent(getTaskTitle(), " sd卡空间不足 return \n");
            setStatus(2);
            return;
        }
        // Declared outside the loop so the finally block can close whatever the current attempt
        // opened; each attempt reassigns them.
        FileOutputStream fos = null;
        HttpURLConnection httpConn = null;
        InputStream inputStream = null;
        for (int i = 0; i < getMaxAttempts(); i++) {
            try {
                File f = new File(videoDownloadSegment.getFilePath(), videoDownloadSegment.getFileName());
                if (f.getParentFile() == null || !f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                // Any existing file is deleted first, so fileLength is normally 0 and the request
                // starts from byte 0.
                if (f != null && f.exists()) {
                    f.delete();
                }
                long fileLength = 0;
                if (f != null) {
                    fileLength = f.length();
                }
                LogManager.d("HDVideoDownloadTask", "doLoad fileLength = " + fileLength);
                LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment.getFileSize() = " + videoDownloadSegment.getFileSize());
                Proxy proxy = null;
                URL url = new URL(downloadURL);
                // When isNetworkUsable returns true, the connection goes through an HTTP proxy at
                // NetworkUtils.getProxyHost on port 80; otherwise it connects directly.
                boolean useProxy = isNetworkUsable(getContext());
                if (useProxy) {
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetworkUtils.getProxyHost(getContext()), 80));
                }
                if (proxy == null || !useProxy) {
                    httpConn = (HttpURLConnection) url.openConnection();
                } else {
                    httpConn = (HttpURLConnection) url.openConnection(proxy);
                }
                httpConn.setRequestMethod("GET");
                // Example: fileLength 0 gives "bytes=0-", which asks for the whole resource from
                // its first byte.
                String range = "bytes=" + fileLength + "-";
                LogManager.d("HDVideoDownloadTask", "doLoad range = " + range);
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestProperty("RANGE", range);
                httpConn.setConnectTimeout(30000);
                httpConn.setReadTimeout(30000);
                httpConn.setUseCaches(false);
                // setFollowRedirects is static, so it applies to every HttpURLConnection in the
                // process, not only this one.
                HttpURLConnection.setFollowRedirects(true);
                // Requesting identity encoding keeps the body uncompressed, so its length can be
                // compared with getContentLength and the stored segment size.
                httpConn.setRequestProperty("Accept-Encoding", "identity");
                httpConn.connect();
                int responseCode = httpConn.getResponseCode();
                LogManager.d("HDVideoDownloadTask", "doLoad responseCode = " + responseCode);
                // Any code below 300 counts as success, including 206 partial content.
                if (responseCode < 300) {
                    String contentType = httpConn.getContentType();
                    // An HTML content type is treated as a bad body and retried through continue,
                    // which still runs the finally block. Status 5 is set only on the last
                    // attempt.
                    if (!StringUtils2.isEmpty(contentType) && contentType.toLowerCase().contains("html")) {
                        LogManager.e("HDVideoDownloadTask", "Invalid data stream: html");
                        LogManager.d("HDVideoDownloadTask", "doLoad exception Invalid data stream: html time: " + (i + 1));
                        if (i + 1 == getMaxAttempts()) {
                            setStatus(5);
                            return;
                        }
                        continue;
                    }
                    int contentSize = httpConn.getContentLength();
                    LogManager.d("HDVideoDownloadTask", "doLoad contentSize = " + contentSize);
                    String transfer_encoding = httpConn.getHeaderField("Transfer-Encoding");
                    LogManager.d("HDVideoDownloadTask", "doLoad transfer_encoding = " + transfer_encoding);
                    boolean transfer_chrunked = "chunked".equals(transfer_encoding);
                    LogManager.d("HDVideoDownloadTask", "doLoad transfer_chrunked = " + transfer_chrunked);
                    // getContentLength returns -1 when the length is unknown. Without chunked
                    // encoding, a length of 0 or less fails at once with status 6 and no further
                    // attempts.
                    if (!transfer_chrunked && contentSize <= 0) {
                        reportEvent(getTaskTitle(), " http请求连接内容长度小于等于0 \n");
                        reportEvent(getTaskTitle(), " contentSize   = " + contentSize + "\n");
                        setStatus(6);
                        return;
                    }
                    // On a download from zero, the server's length becomes the segment size,
                    // serial 1 first persists the whole segment list, and then this segment's
                    // stored record is deleted.
                    if (fileLength == 0) {
                        LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment.setFileSize = " + contentSize);
                        videoDownloadSegment.setFileSize(contentSize);
                        if (videoDownloadSegment.getSerial() == 1) {
                            LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment.getSerial() == 1 run first");
                            saveOriginSegments();
                        }
                        SegmentDao.deleteSegment(videoDownloadSegment);
                    }
                    inputStream = httpConn.getInputStream();
                    fos = new FileOutputStream(f, true);
                    // Reads in 100 KiB chunks (102400 bytes).
                    byte[] tempbytes = new byte[102400];
                    while (true) {
                        int byteread = inputStream.read(tempbytes, 0, 102400);
                        if (byteread == -1) {
                            break;
                        }
                        // Checked before each write. Only a missing file (status 3) and low space
                        // (status 2) set a status; a disallowed network type cancels the task, and
                        // the other checks just return.
                        if (f == null || !f.exists()) {
                            reportEvent(getTaskTitle(), "保存文件 == null 或 不存在\n");
                            setStatus(3);
                            return;
                        }
                        if (getAvailableSpace(this.taskInfo.getSaveDir()).divide(BigInteger.valueOf(1048576)).intValue() <= 100) {
                            reportEvent(getTaskTitle(), "空间大小不足\n");
                            setStatus(2);
                            return;
                        }
                        if (isPaused()) {
                            return;
                        }
                        if (!getTaskInfo().isRunning()) {
                            return;
                        }
                        if (!isNetTypeAllowed(getContext())) {
                            cancel();
                            return;
                        }
                        if (taskSession != getLastActiveTime()) {
                            return;
                        }
                        // The content type is rechecked on each chunk. An HTML type breaks out
                        // before this chunk is written, leaving the completion check below to
                        // decide.
                        if (httpConn.getContentType() != null && httpConn.getContentType().toLowerCase().contains("html")) {
                            reportEvent(getTaskTitle(), " 错误的数据流 ：html\n");
                            LogManager.e("DownloadTask", "Invalid data stream: " + new String(tempbytes));
                            break;
                        }
                        fos.write(tempbytes, 0, byteread);
                        // Flushing after each chunk keeps f.length() in step with the bytes
                        // received.
                        fos.flush();
                    }
                    f = new File(videoDownloadSegment.getFilePath(), videoDownloadSegment.getFileName());
                    // The file must exist and, unless chunked, be at least the recorded segment
                    // size. Otherwise the RuntimeException is caught below and counted as a failed
                    // attempt. Example: recorded size 5000000 with 4800000 bytes on disk leads to
                    // a retry.
                    if (f == null || !f.exists() || !transfer_chrunked && f.length() < videoDownloadSegment.getFileSize()) {
                        LogManager.d("HDVideoDownloadTask", "doLoad download finished but not success");
                        throw new RuntimeException("download finished but not success");
                    }
                    // With chunked transfer no length was known up front, so the size is taken
                    // from the file.
                    if (transfer_chrunked) {
                        videoDownloadSegment.setFileSize(f.length());
                        LogManager.d("HDVideoDownloadTask", "doLoad transfer_chrunked videoDownloadSegment.setFileSize = " + videoDownloadSegment.getFileSize());
                    }
                    videoDownloadSegment.setFinished(true);
                    LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment download finished");
                    SegmentDao.deleteSegment(videoDownloadSegment);
                    // The beginning offset and downloaded size are both set to the origin's total
                    // downloaded bytes, and the duration to its downloaded duration.
                    long addSize = this.videoOrigin.getDownloadedBytes();
                    getTaskInfo().setmDownloadBeginning(addSize);
                    getTaskInfo().setDownloadedSize(addSize);
                    getTaskInfo().setmDownloadedTimeLength(this.videoOrigin.getDownloadedDuration());
                    // Progress is the downloaded time length over the total time length, computed
                    // only for a valid origin and a non-zero total so the division never has a
                    // zero divisor.
                    if (!(this.videoOrigin == null || this.videoOrigin.isInvalid() || getTaskInfo().getTimeLength() == 0)) {
                        float progress = getTaskInfo().getmDownloadedTimeLength() / getTaskInfo().getTimeLength();
                        getTaskInfo().setDownloadProgress(progress);
                        LogManager.d("HDVideoDownloadTask", "notFullMp4() mDownloadedTimeLength=" + getTaskInfo().getmDownloadedTimeLength());
                        LogManager.d("HDVideoDownloadTask", "notFullMp4() getTimeLength=" + getTaskInfo().getTimeLength());
                        LogManager.d("HDVideoDownloadTask", "notFullMp4() progress=" + progress);
                    }
                    // The UI refresh runs only when canStart returns true.
                    if (canStart()) {
                        LogManager.d("HDVideoDownloadTask", "doLoad go to onRefreshUI");
                        update();
                    }
                    return;
                }
                // For 416, Content-Range is read as an int, falling back to fileLength when it is
                // absent or not a plain number. When the value is positive and not above
                // fileLength, the local file is taken as complete. Example: with fileLength 0 the
                // fallback is 0, which is not positive, so the segment is not marked finished.
                if (responseCode == 416) {
                    int contentRange = httpConn.getHeaderFieldInt("Content-Range", (int) fileLength);
                    LogManager.d("HDVideoDownloadTask", "doLoad contentRanage :" + contentRange);
                    if (contentRange > 0 && fileLength >= contentRange) {
                        videoDownloadSegment.setFileSize(fileLength);
                        LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment.setFileSize = " + fileLength);
                        videoDownloadSegment.setFinished(true);
                        LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment download finished");
                        if (videoDownloadSegment.getSerial() == 1) {
                            LogManager.d("HDVideoDownloadTask", "doLoad videoDownloadSegment.getSerial() == 1 run first");
                            saveOriginSegments();
                        } else {
                            SegmentDao.deleteSegment(videoDownloadSegment);
                        }
                        getTaskInfo().setmDownloadBeginning(this.videoOrigin.getDownloadedBytes());
                        getTaskInfo().setmDownloadedTimeLength(this.videoOrigin.getDownloadedDuration());
                        if (this.videoOrigin != null) {
                            getTaskInfo().setDownloadProgress(getTaskInfo().getmDownloadedTimeLength() / getTaskInfo().getTimeLength());
                        }
                    }
                }
                // Reached for codes of 300 and above and after the 416 branch; either way this
                // counts as a failed attempt, with status 6 only on the last one.
                LogManager.d("HDVideoDownloadTask", "doLoad responsecode >300 err times:" + (i + 1));
                if (i + 1 == getMaxAttempts()) {
                    reportEvent(getTaskTitle(), " 连接请求返回码：<300  \n");
                    setStatus(6);
                }
            } catch (Exception e) {
                // Any exception, including the incomplete-file RuntimeException, is a failed
                // attempt, and status 10 is set only on the last one.
                LogManager.d("HDVideoDownloadTask", "doLoad exception occured and times:" + (i + 1) + ",msg = " + e.getMessage());
                LogManager.printStackTrace(e);
                if (i + 1 == getMaxAttempts()) {
                    reportEvent(getTaskTitle(), " 联网下载请求过程出错  \n");
                    setStatus(10);
                }
            } finally {
                // every attempt releases its stream and connection
                closeStream(inputStream);
                // Also runs on the return and continue paths inside the try, so early exits still
                // release the connection.
                disconnectConnection(httpConn);
                closeStream(fos);
            }
        }
    }

    /**
     * Resolves the origin in priority order: the task info's own origin if it has segments;
     * otherwise the segments saved in SegmentDao for this vid, wrapped in a new DownloadTask2;
     * otherwise a task built by DownloadTaskFactory from the save dir, URL, definition and file
     * name. A newly resolved origin is stored back in the task info with its total duration as the
     * time length.
     */
    protected void validateAndStart() {
        this.originLoaded = false;
        if (getTaskInfo() == null) {
            setStatus(1);
            return;
        }
        this.videoOrigin = getTaskInfo().getVideoOrigin();
        if (this.videoOrigin != null && this.videoOrigin.getSegments() != null && this.videoOrigin.getSegments().size() > 0) {
            this.originLoaded = true;
        } else {
            ArrayList<DownloadSegment> localSegments = SegmentDao.querySegments(getTaskInfo().getVid());
            if (localSegments == null || localSegments.size() == 0) {
                this.videoOrigin = DownloadTaskFactory.createDownloadTask(getTaskInfo().getSaveDir(), getTaskInfo().getVid(), getTaskInfo().getDownloadUrl(), getTaskInfo().getDefinition(), getTaskInfo().getSaveFileName());
            } else {
                this.videoOrigin = new DownloadTask2(getTaskInfo().getDefinition(), getTaskInfo().getVid(), localSegments, 0, getTaskInfo().getTimeLength());
            }
            if (this.videoOrigin != null) {
                getTaskInfo().setVideoOrigin(this.videoOrigin);
                // The cast to int drops any fractional part of the total duration.
                getTaskInfo().setTimeLength((int) this.videoOrigin.getTotalDuration());
            }
            this.originLoaded = true;
        }
        isDownloadComplete();
    }

    protected void prepareSaveFile() {
        if (getTaskInfo() == null) {
            setStatus(1);
        } else if (!getTaskInfo().isCanceled()) {
            // The session is captured here, and every later check in this run compares against it.
            // A canceled task does nothing.
            long tasksession = getLastActiveTime();
            getTaskInfo().setDownloadState(4);
            loadVideoOrigin(this.videoOrigin, tasksession);
        }
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, so it is called only when none
        // exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        validateAndStart();
    }
}
