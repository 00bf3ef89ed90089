/*
 * Downloads one task's file over HTTP into its save directory, resuming from the bytes already on
 * disk. run() validates the task, then uses downloadRanged when isNetworkUsable(context) holds,
 * fetching 512 KB windows through a proxy until the file is complete, and downloadSimple
 * otherwise, asking for everything after the existing bytes in one request. Both paths share
 * prepareSaveFile, hasEnoughSpace, isDownloadComplete and openConnection, update size and progress
 * on taskInfo, and report each state change through notifyListener. Failures go through setStatus,
 * which records a code on taskInfo before notifying.
 */
package com.valsaro.base.download;

import com.valsaro.base.utils.NetworkUtils;
import com.valsaro.base.utils.StorageUtil;
import com.valsaro.base.utils.StringUtils2;
import com.valsaro.base.log.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 下载任务
 */
public class DownloadTask3 extends DownloadTask4 {

    private static final String TAG = "DownloadTask";

    /**
     * Throttle values are 3000 and 6000; the attempt limit of 2 is what both transfer loops read
     * through getMaxAttempts().
     */
    public DownloadTask3() {
        setStartThrottle(new Throttle(1000L * 3));
        setUpdateThrottle(new Throttle(1000L * 6));
        setMaxAttempts(2);
    }

    /**
     * One request per attempt, from the current file length to the end. A 301 or 302 restarts the
     * whole method on the resolved Location URL rather than counting as an attempt.
     */
    protected void downloadSimple(final String downloadURL) {
        LogManager.d(TAG, "downloadURL = " + downloadURL);

        if (isPaused() || taskInfo.isStopOrCancel()) {
            return;
        }
        // Snapshot of getLastActiveTime(); once the value changes, the read loop returns without
        // writing further or setting a status.
        final long schedule = getLastActiveTime();

        // prepareSaveFile must run first because it fills in the save directory that
        // hasEnoughSpace measures.
        final File file = prepareSaveFile();
        if (!hasEnoughSpace()) {
            return;
        }
        notifyListener(3);

        FileOutputStream fos = null;
        InputStream ist = null;
        HttpURLConnection conn = null;
        for (int i = 0; i < getMaxAttempts(); i++) {
            try {
                // 文件已下载大小
                long existLength = file != null ? file.length() : 0;
                // A partial file with no known total size cannot be resumed, so it is removed via
                // deleteTempFile and the request starts at byte 0.
                if (existLength > 0 && taskInfo.getTotalFileSize() <= 0) {
                    deleteTempFile();
                    existLength = 0;
                }
                taskInfo.setDownloadedSize(existLength);
                // Catches a file already complete from an earlier run; isDownloadComplete also
                // calls finish().
                if (isDownloadComplete()) {
                    return;
                }
                conn = openConnection(downloadURL, existLength);
                final int responseCode = conn.getResponseCode();
                LogManager.d(TAG, "responseCode? " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) { // 文件重定向

                    // Location may be relative, so it is resolved against the connection's current
                    // URL.
                    String localUrl = new URL(conn.getURL(), conn.getHeaderField("Location")).toString();
                    LogManager.d(TAG, "downloadURL = " + downloadURL);
                    LogManager.d(TAG, "localUrl = " + localUrl);

                    i = 0;
                    downloadSimple(localUrl);
                    return;
                } else {
                    if (responseCode < 300) {

                        // An HTML content type is treated as not being the file and ends the
                        // attempts with code 5.
                        if (conn.getContentType() != null && conn.getContentType().toLowerCase().contains("html")) {
                            setStatus(5);
                            break;
                        }

                        // A missing or unparsable Content-Length yields -1, and without a body
                        // length the loop stops with code 6 and no retry.
                        final long networkDataLength = StringUtils2.parseLongOrDefault(conn.getHeaderField("Content-Length"), -1);
                        if (networkDataLength <= 0) {
                            setStatus(6);
                            break;
                        }
                        // A 200 reply means the range was ignored and the whole file is coming, so
                        // counting restarts at 0 and the stream below opens without append,
                        // overwriting the partial file.
                        if (responseCode == HttpURLConnection.HTTP_OK && existLength > 0) {
                            existLength = 0;
                            taskInfo.setDownloadedSize(0);
                        }
                        // The total only grows: with 1000 bytes on disk and a Content-Length of
                        // 4000 it becomes 5000, while a smaller sum leaves a larger known total in
                        // place.
                        if (taskInfo.getTotalFileSize() < networkDataLength + existLength) {
                            taskInfo.setTotalFileSize(networkDataLength + existLength);
                        }
                        ist = conn.getInputStream();
                        fos = new FileOutputStream(file, existLength > 0);
                        final byte[] buffer = new byte[1024 * 100];
                        int ch = 0;
                        while ((ch = ist.read(buffer, 0, buffer.length)) != -1) {
                            // Every chunk rechecks that the file exists, space is above the limit,
                            // the task is not paused and the activity time is unchanged; any
                            // failure returns, and checkFileExists and hasEnoughSpace have already
                            // recorded their own codes.
                            if (checkFileExists(file) &&
                                    hasEnoughSpace() &&
                                    !isPaused() &&
                                    schedule == getLastActiveTime()) {
                                // A disallowed network type reports the same listener state that
                                // pause() sends, then stops.
                                if (!isNetTypeAllowed(getContext())) {
                                    notifyListener(5);
                                    return;
                                }
                                fos.write(buffer, 0, ch);
                                fos.flush();

                                taskInfo.setDownloadedSize(taskInfo.getDownloadedSize() + ch);
                                // Progress is a 0-to-1 fraction; 2500 of 5000 bytes gives 0.5. The
                                // total is positive here because Content-Length was checked above.
                                taskInfo.setDownloadProgress((float) (1.0 * taskInfo.getDownloadedSize() / taskInfo.getTotalFileSize()));

                                // Progress callbacks go out only when canStart() returns true, not
                                // on every chunk.
                                if (canStart()) {
                                    notifyListener(2);
                                }
                            } else {
                                return;
                            }
                        }
                        // The stream ended short of the total, so code 9 is set and no further
                        // attempt is made.
                        if (!isDownloadComplete()) {
                            LogManager.d(TAG, "  下载完成，但没有成功\n");
                            setStatus(9);
                        }
                        return;
                    } else {
                        // Responses of 300 and above other than 301 and 302 record code 8 only on
                        // the last attempt; earlier ones loop to retry.
                        if (i + 1 == getMaxAttempts()) {
                            setStatus(8);
                        }
                    }
                }
            } catch (Exception e) {
                LogManager.printStackTrace(e);
                e.printStackTrace();
                // Exceptions are retried the same way, and the final attempt records code 10.
                if (i + 1 == getMaxAttempts()) {
                    setStatus(10);
                }
            } finally {
                // Runs after every attempt, including the returns and breaks above, so each
                // connection and its streams are released.
                closeQuietly(ist, fos, conn);
            }

        }
    }


    /**
     * 关闭各种资源
     *
     * @param ist
     * @param fos
     * @param conn
     */
    private void closeQuietly(InputStream ist, FileOutputStream fos, HttpURLConnection conn) {
        // Each resource is closed in its own step and IOExceptions are ignored, so a failing input
        // stream still lets the connection disconnect and the file stream close; null arguments
        // are skipped.
        try {
            if (ist != null) {
                ist.close();
            }
        } catch (IOException e) {
            // do nothing
        }
        if (conn != null) {
            conn.disconnect();
        }
        try {
            if (fos != null) {
                fos.close();
            }

        } catch (IOException e) {
            // do nothing
        }

    }

    public static void reportEvent(String key, String info) {
    }

    /**
     * A save file deleted mid-transfer records code 3 and returns false, which ends the read loop.
     */
    private boolean checkFileExists(File file) {
        if (file == null || !file.exists()) {
            LogManager.e(TAG, "保存文件 == null 或 不存在\n");
            setStatus(3);
            return false;
        }
        return true;
    }

    /**
     * Skipped when no listener is attached. The task itself is passed, so the listener can read
     * taskInfo, including any code stored by setStatus.
     */
    private void notifyListener(int status) {
        if (listener != null) {
            listener.onTaskStateChanged(status, this);
        }
    }

    /**
     * Checks run in a fixed order, and the first failure records its code (1, 4, 11 or 12) and
     * stops, so a failed network check is reported even when the app key is also invalid.
     */
    private void validateAndStart() {
        if (taskInfo == null) {
            setStatus(1);
            return;
        }

        if (!isNetworkConnected()) {
            setStatus(4);
            return;
        }

        if (!AppkeyValidator.getInstance().isAppkeyValid(taskInfo.getAppKey())) {
            setStatus(11);
            return;
        }
        if (!AppConfigChecker.ensureConfigured(taskInfo.getPartner())) {
            setStatus(12);
            return;
        }

        // 可走代理时分段请求，否则一次请求剩余全部数据
        if (isNetworkUsable(context)) {
            // openConnection repeats the isNetworkUsable check, so the ranged loop pairs with the
            // proxy and the bounded range, and the simple one with an open-ended range.
            downloadRanged(taskInfo.getDownloadUrl());
        } else {
            downloadSimple(taskInfo.getDownloadUrl());
        }
    }

    /**
     * pause, cancel, finish and update only report a state to the listener; the transfer loops
     * pick up a pause through isPaused() on their next chunk.
     */
    public void pause() {
        notifyListener(5);
    }

    public void cancel() {
        notifyListener(6);
    }

    public void finish() {
        notifyListener(1);
    }

    public void update() {
        notifyListener(2);
    }

    /**
     * 记录错误码并通知出错
     *
     * @param errCode
     */
    public void setStatus(int errCode) {
        // The code is stored before notifying, so the listener can read it when it receives state
        // 4.
        taskInfo.setExceptionCode(errCode);
        notifyListener(4);
    }

    @Override
    public void run() {
        // The parent's run() executes before any validation or transfer.
        super.run();
        validateAndStart();
    }


    /**
     * 准备保存文件
     *
     * @return
     */
    private File prepareSaveFile() {
        // A null or empty directory falls back to getPreloadDir(). A generated timestamp name is
        // stored in taskInfo, so later attempts, redirects and resumed runs reopen the same file.
        if (taskInfo.getSaveDir() == null || "" .equals(taskInfo.getSaveDir())) {
            taskInfo.setSaveDir(getPreloadDir());
        }
        File parent = new File(taskInfo.getSaveDir());
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (taskInfo.getSaveFileName() == null || "" .equals(taskInfo.getSaveFileName())) {
            taskInfo.setSaveFileName(System.currentTimeMillis() + ".mp4");
        }
        return new File(taskInfo.getSaveDir(), taskInfo.getSaveFileName());
    }

    private boolean isDownloadComplete() {
        // Completion needs a known positive total and an exact match: with a total of 5000, 5000
        // downloaded counts, but 4999 or an unknown total does not. Returning true also fires
        // finish().
        if (taskInfo.getTotalFileSize() > 0 && taskInfo.getDownloadedSize() == taskInfo.getTotalFileSize()) {
            finish();
            return true;
        }
        return false;
    }

    private boolean hasEnoughSpace() {
        // Available space of 100 MB or less records code 2, so exactly 100 already fails.
        if (StorageUtil.getAvailableSizeMb(taskInfo.getSaveDir()) <= 100) {
            setStatus(2);
            return false;
        }
        return true;
    }

    /**
     * 基于断点续传的网络传输
     *
     * @param url
     */
    protected void downloadRanged(final String url) {
        // Each pass requests data starting at the current file length. Through the proxy that is a
        // 512 KB window, so a 2,000,000-byte file takes passes at 0, 524288, 1048576 and 1572864.
        LogManager.d(TAG, "downloadURL = " + url);

        if (isPaused() || taskInfo.isStopOrCancel()) {
            return;
        }
        final long schedule = getLastActiveTime();

        final File file = prepareSaveFile();
        if (!hasEnoughSpace()) {
            return;
        }
        notifyListener(3);

        FileOutputStream fos = null;
        InputStream ist = null;
        HttpURLConnection conn = null;
        boolean isTryConn = true;
        // isTryConn stays true while replies carry Content-Range. i counts failed passes across
        // the whole download and is never reset by a good window, so with two attempts the second
        // failure anywhere ends it.
        int i = 0;
        while (isTryConn) {
            try {
                // 文件已下载大小
                long existLength = file != null ? file.length() : 0;
                if (existLength > 0 && taskInfo.getTotalFileSize() <= 0) {// 异常情况，清理已有资源
                    deleteTempFile();
                    existLength = 0;
                }
                taskInfo.setDownloadedSize(existLength);
                if (isDownloadComplete()) {
                    return;
                }

                // 下载新的数据
                conn = openConnection(url, existLength);
                final int code = conn.getResponseCode();
                if (code < 300) {
                    final String headType = conn.getContentType();
                    if (headType != null && headType.indexOf("html") != -1) {
                        setStatus(5);
                        return;
                    }

                    // The result is -1 when the server's start offset differs from existLength, 0
                    // when there is no usable Content-Range, and otherwise the full size after the
                    // slash.
                    long totalLength = parseTotalLength(conn, existLength);
                    if (totalLength == -1) {// 非断点续传，识别失败
                        // An offset mismatch is retried; only the last allowed failure records
                        // code 6.
                        if (i == getMaxAttempts() - 1) {
                            setStatus(6);
                            return;
                        } else {
                            i++;
                            continue;
                        }
                    }

                    // Without Content-Range the loop switches to single-request mode and will not
                    // start another pass.
                    if (totalLength == 0) {
                        isTryConn = false;
                    } else if (taskInfo.getTotalFileSize() < totalLength) {
                        taskInfo.setTotalFileSize(totalLength);
                    }
                    // 非断点续传，表示不支持
                    if (!isTryConn) {
                        // A 200 reply ignored the range, so counting restarts at 0 and the stream
                        // below truncates the file.
                        if (code == HttpURLConnection.HTTP_OK && existLength > 0) {
                            existLength = 0;
                            taskInfo.setDownloadedSize(0);
                        }
                        // In single-request mode the body length comes from Content-Length: with
                        // 1000 bytes on disk and 4000 announced, the total becomes 5000. A missing
                        // header leaves -1, which fails the check below with code 6.
                        totalLength = StringUtils2.parseLongOrDefault(conn.getHeaderField("Content-Length"), -1);
                        if (taskInfo.getTotalFileSize() < totalLength + existLength) {
                            taskInfo.setTotalFileSize(existLength + totalLength);
                        }
                    }

                    if (totalLength <= 0) {
                        setStatus(6);
                        return;
                    }
                    ist = conn.getInputStream();
                    fos = new FileOutputStream(file, existLength > 0);
                    final byte[] buffer = new byte[1024 * 100];
                    int ch = 0;
                    while ((ch = ist.read(buffer, 0, buffer.length)) != -1) {
                        // These are the same per-chunk checks as downloadSimple: any failed check
                        // returns, and a disallowed network type reports the pause state.
                        if (checkFileExists(file) &&
                                hasEnoughSpace() &&
                                !isPaused() &&
                                schedule == getLastActiveTime()) {
                            if (!isNetTypeAllowed(getContext())) {
                                notifyListener(5);
                                return;
                            }
                            fos.write(buffer, 0, ch);
                            fos.flush();

                            taskInfo.setDownloadedSize(taskInfo.getDownloadedSize() + ch);
                            taskInfo.setDownloadProgress((float) (1.0 * taskInfo.getDownloadedSize() / taskInfo.getTotalFileSize()));

                            if (canStart()) {
                                notifyListener(2);
                            }
                        } else {
                            return;
                        }
                    }
                    // Ranged passes normally end here short of the total and continue to the next
                    // window without counting a failure. In single-request mode isTryConn is
                    // false, so continue leaves the loop with no status.
                    if (isDownloadComplete()) {// 正常结束，return
                        return;
                    } else {// 异常结束，继续把剩下的数据补发
                        continue;
                    }

                } else {
                    // Any reply of 300 or more, including a redirect, which this loop does not
                    // follow, is retried until the last allowed failure records code 6.
                    if (i != getMaxAttempts() - 1) {
                        i++;
                        continue;
                    } else {
                        setStatus(6);
                        return;
                    }
                }
            } catch (final Exception e) {
                LogManager.d(TAG, "catch exception? " + e.getMessage());

                LogManager.printStackTrace(e);
                e.printStackTrace();
                // Exceptions share the same failure counter and record code 10 at the limit.
                if (i != getMaxAttempts() - 1) {
                    i++;
                    continue;
                } else {
                    setStatus(10);
                    return;
                }
            } finally {
                // finally also runs on each continue, so every pass closes its connection and
                // streams before the next request.
                closeQuietly(ist, fos, conn);
            }
        }
    }

    /**
     * 打开连接
     *
     * @param url
     * @param existLength
     * @return
     * @throws IOException
     */
    private HttpURLConnection openConnection(final String url, final long existLength)
            throws IOException {
        final URL targetURL = new URL(url);
        HttpURLConnection conn = null;
        Proxy proxy = null;
        // When isNetworkUsable holds, the request goes through an HTTP proxy at
        // NetworkUtils.getProxyHost(context) on port 80; otherwise it connects directly.
        boolean isSupport = isNetworkUsable(context);
        if (isSupport) {
            proxy = new Proxy(java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(NetworkUtils.getProxyHost(context), 80));
        }
        if (proxy != null) {
            conn = (HttpURLConnection) targetURL.openConnection(proxy);
        } else {
            conn = (HttpURLConnection) targetURL.openConnection();
        }

        conn.setRequestMethod("GET");

        StringBuilder range = new StringBuilder();
        if (isSupport) {
            // Proxied requests ask for at most FILE_CONTENT_MAX_LENGTH bytes with an inclusive
            // end, so existLength 1000 gives bytes=1000-525287. Direct requests ask for everything
            // from existLength, so 0 gives bytes=0-.
            range.append("bytes=").append(existLength).append("-").append(existLength + FILE_CONTENT_MAX_LENGTH - 1);
        } else {
            range.append("bytes=").append(existLength).append("-");
        }
        conn.setRequestProperty("Connection","Keep-Alive");
        // HTTP header names are case-insensitive, so RANGE is read as Range.
        conn.setRequestProperty("RANGE", range.toString());
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setUseCaches(false);
        // Identity encoding keeps the body uncompressed, so Content-Length, Content-Range and the
        // bytes written to the file describe the same data.
        conn.setRequestProperty("Accept-Encoding", "identity");

        conn.connect();
        return conn;
    }

    /**
     * 解析服务器返回的长度
     *
     * @param conn
     * @param existLength
     * @return
     */
    private long parseTotalLength(HttpURLConnection conn, long existLength) {
        // Content-Range bytes 0-524287/2000000 with existLength 0 has the prefix skipped, splits
        // into 0 and 524287/2000000, matches start 0 and returns 2000000; with existLength 1000 it
        // returns -1.
        final String contentRange = conn.getHeaderField("Content-Range");
        if (StringUtils2.isEmpty(contentRange)) {
            return 0;
        }
        final String headRangeKey = "bytes ";
        int start = headRangeKey.length();
        // A header no longer than the six-character prefix leaves nothing to parse and gives 0;
        // the prefix text is only skipped, not checked.
        if (start > contentRange.length()) {
            return 0;
        }
        String headRange = contentRange.substring(start, contentRange.length());
        if (StringUtils2.isEmpty(headRange)) {
            return 0;
        }
        try {
            String[] ranges = headRange.split("-");
            // Anything other than exactly one dash gives 0, as does a total with no slash through
            // the caught exception. A non-numeric total gives -1 from parseLongOrDefault.
            if (ranges != null && ranges.length == 2) {
                String starts = ranges[0].trim();
                long contentRangeLength = StringUtils2.parseLongOrDefault(starts, -1);
                String[] endRanges = ranges[1].split("/");
                if (existLength != contentRangeLength) { // 断点续传头信息块，不能匹配时，重新下载
                    return -1;
                }
                return StringUtils2.parseLongOrDefault(endRanges[1].trim(), -1);
            }
        } catch (IndexOutOfBoundsException e) {
            // 格式不符时按 0 处理
        }
        return 0;
    }

    /**
     * 下载自动断点续传最大长度，512K
     */
    private static final int FILE_CONTENT_MAX_LENGTH = 1024 * 512;

    /**
     * 获取任务默认名称
     *
     * @return String
     */
    public String getTaskTitle() {
        // Returns an empty string rather than null when no task info is attached.
        return taskInfo != null ? taskInfo.getTitle() : "";
    }
}
