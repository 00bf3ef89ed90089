/*
 * Downloads an upgrade package on an AsyncTask background thread, either a full APK or a patch
 * that is then merged, resuming from a byte offset kept in UpgradePrefs. downloadFile uses the
 * stored status to decide whether the file is already complete, needs patching, or must be fetched
 * with a RANGE request, then streams it to disk while saving size and percent every 60 KB.
 * Progress reaches the listener through ProgressHandler on the main looper, and reaches the
 * optional notification through publishProgress. onPostExecute checks the finished APK's MD5
 * against the stored value and opens the package installer on a match. stopDownload sets a flag
 * that the read loop polls, leaving the task paused with its state saved.
 */
package com.oppo.upgrade.check;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nearme.patchtool.Patch;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.activity.UpgradeActivity;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.ResourceUtils;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.http.HttpBase;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public final class UpgradeDownloadTask extends AsyncTask<Void, Long, Boolean> {
    /**
     * Stays null in the shown code; it is placed as the UpgradeInfo extra of both notification
     * intents.
     */
    private UpgradeInfo upgradeInfo = null;
    private Context context;
    IUpgradeDownloadListener listener = null;
    /**
     * Read once from UpgradeManager in the constructor; when false, notification and
     * notificationManager stay null and onProgressUpdate skips the notification.
     */
    private boolean pushNotificationEnabled = true;// 是否通知
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Counts failed attempts of the retry loop across the whole run and is never reset, so the
     * 32nd failure of any kind ends the download.
     */
    private int retryCount = 0;
    /**
     * Set by stopDownload or onCancelled and polled by both the read loop and the retry loop in
     * downloadFile.
     */
    private boolean stopped = false;
    // 0:正在下载 1:暂停 2:下载完成 4:差分包下载完成
    public int downloadState;
    /**
     * Full size in bytes, taken from Content-Length on a fresh request or from the stored file
     * size when resuming; zero means unknown.
     */
    private long totalSize = 0;
    private long downloadedSize = 0;
    /**
     * Passed to listener.downloadFail from onPostExecute when downloadFile returns false; each
     * failure path sets its own code before returning, with 20 for unexpected errors.
     */
    public int errorCode = 20;
    public boolean downloading = false;

    /**
     * Builds the ongoing download notification when push notifications are enabled, choosing an
     * activity intent or a package-scoped broadcast as its click target, and restores the last
     * saved percent into progress so the first progress message shows it.
     */
    public UpgradeDownloadTask(Context mContext, IUpgradeDownloadListener mlistener) {
        context = mContext;
        listener = mlistener;
        pushNotificationEnabled = UpgradeManager.getInstance(mContext)
                .isPushNotification();
        stopped = false;
        if  (pushNotificationEnabled){
            notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            String appName = UpgradeManager.getInstance(mContext).getAppName();// 应用名
            /** 定义下拉通知栏时要展现的内容信息 */
            notification.icon = android.R.drawable.stat_sys_download;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentView = new RemoteViews(mContext
                    .getPackageName(), ResourceUtils.getLayoutId(this.context, "upgrade_notification_download"));
            notification.contentView.setTextViewText(ResourceUtils.getViewId(this.context, "upgrade_download_notification_tv_title"), appName);
            // With the default view, tapping opens UpgradeActivity with dialog extra 2; otherwise
            // a broadcast limited to this app's package is sent so the host app handles the click.
            if (UpgradeManager.getInstance(mContext).isUseDefaultView()) {
                Intent i = new Intent(mContext, UpgradeActivity.class);
                i.putExtra("dialog", 2);
                i.putExtra("UpgradeInfo", upgradeInfo);
                notification.contentIntent = PendingIntent.getActivity(mContext,
                        10011, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // 定义下拉通知栏时要展现的内容信息
                Intent i = new Intent("com.oppo.upgrade.action.CLICK_DOWNLOAD_NOTIFICATION");
                i.setPackage(mContext.getPackageName());
                i.putExtra("UpgradeInfo", upgradeInfo);
                notification.contentIntent = PendingIntent.getBroadcast(this.context, 0, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        // An empty stored value leaves progress at 0.
        String progressStr = UpgradePrefs.getDownloadProgress(mContext);
        if (!TextUtils.isEmpty(progressStr))
            progress = Long.parseLong(progressStr);
    }

    /**
     * Instance initializers run before the constructor body whatever their position in the class,
     * so this zero does not overwrite the value restored in the constructor.
     */
    long progress = 0;

    /**
     * Runs on the background thread and returns true when the target file is complete or paused by
     * stopDownload, and false with errorCode set on failure; the result and downloadState together
     * drive onPostExecute.
     */
    private Boolean downloadFile() {
            downloading = true;
            File updateFileDir = new File(CommonUtils.getSysDirPath(this.context));
            if (!updateFileDir.exists()) {
                if (!updateFileDir.mkdirs()) {
                    if (null != this.listener) {
                        // 下载目录创建失败
                        listener.downloadFail(22);
                        return false;
                    }
                }
            }
            String url = "";
            File apkFile = null;
            // When patch info is stored, the patch URL is fetched into the patch path; otherwise
            // the full APK URL is fetched into the system directory file.
            if (CommonUtils.hasPatchInfo(context)) {
                url = UpgradePrefs.getPatchFileUrl(this.context);
                apkFile = new File(CommonUtils.getPatchFilePath(this.context));
            } else {
                apkFile = new File(CommonUtils.getSysDirFilePath(this.context));
                url = UpgradePrefs.getDownloadUrl(this.context);
            }
            CommonUtils.logDebug("UpgradeDownloadTask path:" + apkFile.getPath());
        // With no file or an empty one there is nothing to resume: stored downloaded size, file
        // size and percent are cleared, downloadedSize stays 0, and the request below starts at
        // byte 0.
        if (!apkFile.exists() || apkFile.length() <= 0) {

            UpgradePrefs.clearDownloadedSize(this.context);
            UpgradePrefs.removeDownloadFileSize(context);
            UpgradePrefs.removeDownloadProgress(context);
        }else {
            // An existing file resumes from the stored byte count; states 2 and 4 may finish
            // without any network request.
            switch (Integer.parseInt(UpgradePrefs.getDownloadStatus(this.context))) {
                case 0://正在下载
                    downloadedSize = Long.parseLong(UpgradePrefs
                            .getDownloadSize(this.context));
                    break;
                case 1://暂停
                    downloadState = 1;
                    downloadedSize = Long.parseLong(UpgradePrefs
                            .getDownloadSize(this.context));
                    break;
                case 2://下载完成
                    downloadState = 2;
                    downloadedSize = Long.parseLong(UpgradePrefs
                            .getDownloadSize(this.context));
                    totalSize = Long.parseLong(UpgradePrefs
                            .getDownloadFileSize(this.context));

                    long len = apkFile.length();
                    // All three sizes must match and be positive; for example, file length, stored
                    // size and stored total all at 5,242,880 return true at once, while a shorter
                    // file falls through to resume.
                    if ((len == downloadedSize) && (downloadedSize == totalSize)
                            && totalSize > 0) {
                        downloading = false;
                        return true;
                    }
                    break;
                case 4://差分包下载完成
                    downloadState = 4;
                    // A patch fully downloaded in an earlier run is checked against its stored MD5
                    // and merged with the file at getNewApkPath; on success status 2 is persisted,
                    // otherwise the code falls through and downloads again.
                    String fileMd5 = CommonUtils.getFileMd5(apkFile);
                    String netMd5 = UpgradePrefs.getPatchFileMd5(this.context);
                    if (null != fileMd5 && fileMd5.equalsIgnoreCase(netMd5)) {
                        File oldFile = new File(CommonUtils.getNewApkPath(context));
                        File patchFile = Patch.applyPatch(context, oldFile, apkFile);
                        if (null != patchFile && patchFile.exists()) {
                            downloadState = 2;
                            UpgradePrefs.setDownloadStatus(this.context, "" + downloadState);
                                return true;
                        }
                    }
                    break;
            }
        }
        sendProgressMessage();
        // Backs the resume offset off by 1024 bytes so the last kilobyte is fetched and
        // overwritten again; for example, 204,800 becomes 203,776, and anything up to 1024
        // restarts at 0.
        downloadedSize = downloadedSize > 1024 ? (downloadedSize - 1024) : 0;
        HttpURLConnection conn = null;
        // Each pass is one connection attempt; a caught exception lets the loop try again from the
        // current downloadedSize, while every completion or hard failure returns from inside the
        // loop.
        while (!stopped) {
            CommonUtils.logDebug(("start---------" + retryCount));
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(apkFile, "rw");
                conn = HttpBase.openConnection(this.context, url);
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                // Because && binds tighter than ||, this reads as "state is none of 0, 1, 2, or
                // nothing downloaded"; only then is the whole file requested and its length taken
                // from the response.
                if (downloadState != 1 && downloadState != 2
                        && downloadState != 0 || downloadedSize <= 0) {
                    conn.setRequestProperty("RANGE", "bytes=0-");
                    conn.connect();
                    if (conn.getContentLength() > 0) {
                        totalSize = conn.getContentLength();
                        UpgradePrefs.setDownloadFileSize(
                                this.context, "" + totalSize);
                    }
                    // Without a known length there is no total to compare against, so the attempt
                    // ends with code 33 instead of retrying.
                    if (conn.getContentLength() == -1) {
                        // 无法获取文件大小
                        errorCode = 33;
                        return false;
                    }
                } else {
                    conn.setRequestProperty("RANGE", "bytes="
                            + downloadedSize + "-");
                    conn.connect();
                    // A 200 rather than 206 means the server ignored the range and is sending the
                    // whole file, so writing restarts at offset 0.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        downloadedSize = 0;
                    }
                    // On resume the total comes from the size stored by the first full request,
                    // since a partial response's length covers only the remainder.
                    totalSize = Long.parseLong(UpgradePrefs
                            .getDownloadFileSize(this.context));
                }

                if (totalSize == downloadedSize && totalSize > 0) {
                    downloadState = 2;
                    return true;
                }

                raf.seek(downloadedSize);
                InputStream is = conn.getInputStream();
                    byte[] buff = new byte[16384];
                    int len = 0;
                    long differ = 0;
                    if (!stopped) {
                        // Status 0 is persisted before reading so that a later run treats the file
                        // as an interrupted download.
                        downloadState = 0;
                        UpgradePrefs
                                .setDownloadStatus(this.context, ""
                                        + downloadState);
                        // Reads 16 KB at a time until end of stream or until stopped is set; a
                        // chunk read after a stop is not written.
                        while ((context != null) && !stopped && len != -1) {
                            len = is.read(buff);
                            if ((len != -1) && !stopped) {
                                raf.write(buff, 0, len);
                                downloadedSize += len;
                                // 进度处理，每下载60KB保存一次
                                if (downloadedSize - differ > 61440) {
                                    UpgradePrefs
                                            .setDownloadSize(this.context,""
                                                    + downloadedSize);
                                    differ = downloadedSize;
                                    progress = downloadedSize * 100 / totalSize;
                                    UpgradePrefs
                                            .setDownloadProgress(this.context, ""
                                                    + progress);
                                    CommonUtils.logDebug("------>progress:"
                                            + progress + ",downsize="
                                            + downloadedSize + ",len=" + len);
                                    sendProgressMessage();
                                    publishProgress(downloadedSize);
                                }
                            }
                        }
                        // Set after the loop however it ended; it is replaced below when the file
                        // turns out complete, and stays 1 on a stop or a size mismatch.
                        downloadState = 1;
                    }
                    // 保存进度数据
                    saveState();
                    // A stop during reading counts as a pause rather than a failure, so true is
                    // returned with state 1, and onPostExecute neither installs nor reports an
                    // error.
                    if (downloadState == 1 && stopped) {
                        return true;
                    }
                    if (downloadedSize == totalSize && totalSize > 0) {
                        UpgradePrefs.setDownloadSize(this.context,""
                                + downloadedSize);
                        // Status 4 is persisted before checking the patch so that, if the check or
                        // merge does not complete, the next run starts from case 4 without
                        // downloading the patch again.
                        if (CommonUtils.hasPatchInfo(context)) {
                            downloadState = 4;
                            UpgradePrefs.setDownloadStatus(this.context, ""
                                    + downloadState);

                            String fileMd5 = CommonUtils
                                    .getFileMd5(apkFile);
                            String netMd5 = UpgradePrefs
                                    .getPatchFileMd5(this.context);
                            if (null != fileMd5
                                    && fileMd5.equalsIgnoreCase(netMd5)) {
                                File oldFile = new File(CommonUtils.getNewApkPath(context));
                                File patchFile = Patch.applyPatch(
                                        context, oldFile, apkFile);
                                if (null != patchFile && patchFile.exists()) {
                                    downloadState = 2;
                                    UpgradePrefs.setDownloadStatus(
                                            this.context, ""
                                                    + downloadState);
                                    return true;
                                }
                                // 合并差分包失败
                                errorCode = 42;
                            } else {
                                // 校验失败
                                errorCode = 41;
                            }
                            // Patch failures return false with 42 for a failed merge or 41 for an
                            // MD5 mismatch; no retry is made.
                            return false;
                        } else {
                            downloadState = 2;
                            UpgradePrefs.setDownloadStatus(this.context, ""
                                    + downloadState);
                            return true;
                        }

                    } else {
                        // 校验失败
                        errorCode = 41;
                        // End of stream before reaching totalSize is reported as code 41 without
                        // retry.
                        return false;
                    }
                } catch (SocketTimeoutException e) {
                    // The post-increment compares the old count, so the first 31 failures retry
                    // and the 32nd gives up. The codes are 34 for read timeout, 35 for socket
                    // error, 31 for connect timeout, 32 for unknown host and 20 for anything else,
                    // each set after pausing so the offset is kept.
                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        pauseDownload();
                        errorCode = 34;
                        return false;
                    }
                } catch (SocketException e) {
                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        pauseDownload();
                        errorCode = 35;
                        return false;
                    }
                } catch (org.apache.http.conn.ConnectTimeoutException e) {
                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        pauseDownload();
                        errorCode = 31;
                        return false;
                    }
                } catch (UnknownHostException e) {
                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        pauseDownload();
                        errorCode = 32;
                        return false;
                    }
                } catch (Exception e) {
                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        pauseDownload();
                        errorCode = 20;
                        return false;
                    }
                } finally {
                    // Closes the file and connection after every attempt, including returns from
                    // inside the try; close failures are only printed.
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        try {
                            conn.getInputStream().close();
                            conn.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
        // Reached only when stopped is set between attempts; the download is left paused and false
        // is returned, so onPostExecute reports errorCode.
        CommonUtils.logDebug(("end---------" + retryCount));
        pauseDownload();
        return false;
    }

    /**
     * 暂停下载
     */
    private void pauseDownload() {
        // Only an incomplete file is marked paused; state 1 and the current percent are persisted
        // so the next run resumes.
        if (downloadedSize < totalSize) {
            downloadState = 1;
            saveState();
            downloading = false;
        }
    }

    /**
     * 保存进度数据
     */
    private void saveState() {
        // The byte count itself is saved separately through setDownloadSize.
        UpgradePrefs.setDownloadProgress(this.context, String.valueOf(progress));
        UpgradePrefs.setDownloadStatus(this.context, String.valueOf(downloadState));
    }

    private void sendProgressMessage() {
        // Dropping any pending message first keeps at most one progress message queued, and the
        // handler reads the progress field when it runs, so the newest value is shown.
        this.handler.removeMessages(111222333);
        this.handler.sendEmptyMessage(111222333);
    }

    /**
     * Bound to the main looper, so listener.updateDownloadProgress runs on the UI thread while
     * downloadFile runs in the background.
     */
    private Handler handler = new ProgressHandler(this, Looper.getMainLooper());

    /**
     * The read loop sees the flag after its current read and returns true with state 1; a stop
     * between attempts ends through pauseDownload and false.
     */
    public final void stopDownload() {
        stopped = true;
        downloading = false;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        return downloadFile();
    }

    /**
     * AsyncTask calls this on the main thread, in place of onPostExecute, once a cancelled task's
     * background work ends.
     */
    @Override
    public final void onCancelled() {
        stopped = true;
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Boolean result) {
        // Removes the download notification, id 10011, whatever the outcome.
        if (null != notificationManager) {
            notificationManager.cancel(10011);
        }
        if (result) {
            // A true result with state 1, meaning a pause, gets no callback.
            if (this.downloadState == 2) {
                try {
                    File apkFile;
                    String fileMd5;
                    // With a patch, the merged APK at getNewApkPath is checked; otherwise the
                    // downloaded APK itself is checked. Either way it is compared with the
                    // full-file MD5 stored in prefs, not the patch MD5.
                    if (CommonUtils.hasPatchInfo(context)) {
                        apkFile = new File(CommonUtils.getNewApkPath(context));
                        fileMd5 = CommonUtils.getFileMd5(apkFile);
                    } else {
                        apkFile = new File(CommonUtils.getSysDirFilePath(this.context));
                        fileMd5 = CommonUtils.getFileMd5(apkFile);
                    }

                    String netMd5 = UpgradePrefs.getFileMd5(this.context);
                    CommonUtils.logDebug("fileMd5:" + fileMd5);
                    CommonUtils.logDebug("netMd5:" + netMd5);
                    if (netMd5.equalsIgnoreCase(fileMd5)) {
                        if (null != this.listener)
                            listener.downloadSuccess();
                        Intent apkIntent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that may
                        // not be an activity.
                        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        apkIntent.setAction(Intent.ACTION_VIEW);
                        apkIntent.setDataAndType(Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                        context.startActivity(apkIntent);

                    } else {
                        // A mismatched file is deleted and the stored sizes and percent are
                        // cleared, so the next run starts from byte 0.
                        apkFile.delete();
                        UpgradePrefs.removeDownloadFileSize(this.context);
                        UpgradePrefs.clearDownloadedSize(this.context);
                        UpgradePrefs.removeDownloadProgress(this.context);
                        if (null != this.listener)
                            listener.downloadFail(41);
                    }
                } catch (Exception e) {
                    // Exceptions from hashing, the comparison or starting the installer are only
                    // printed, and no listener callback follows.
                    e.printStackTrace();
                }
            }
        } else {
            if (null != this.listener)
                listener.downloadFail(errorCode);
        }
        super.onPostExecute(result);
    }

    @Override
    public final void onProgressUpdate(Long... values) {
        // values[0] is the downloaded byte count from publishProgress, and the percent is taken
        // against totalSize; for example, 6,000,000 of 24,000,000 shows 25%.
        long currentSize = values[0];
        // 进度处理
        if (pushNotificationEnabled){
            if (null != this.notification.contentView) {
                int progress = (int) (currentSize * 100 / totalSize);
                this.notification.contentView.setTextViewText(
                        ResourceUtils.getViewId(context, "upgrade_download_notification_tv_progress"), progress + "%");

                this.notification.contentView.setProgressBar(ResourceUtils.getViewId(context, "upgrade_download_notification_progressbar"),
                        100, progress, false);
                // Reposting the same id 10011 replaces the existing notification instead of adding
                // another.
                notificationManager.notify(10011,
                        this.notification);
            }
        }
        super.onProgressUpdate(values);
    }
}
