/*
 * Downloads one file described by a DownloadInfo over HTTP into its save directory, resuming and
 * retrying as needed. prepareDownload runs first: when the total size is still 0 it calls
 * requestVideoDetail to fill in size, name, directory and URL, then makes sure the directory
 * exists and enough space is free before calling download. requestVideoDetail takes these from
 * video metadata when a vid is set, and otherwise from the URL's content length. download sends a
 * Range request from the current downloaded size, writes the body, and updates size and progress.
 * It calls itself again for redirects and after exceptions, and both spend one shared retry count.
 * Outcomes go out through notifyError, notifyFailed and mDownloadManager, and the record is
 * persisted through mDownloadDao.
 */
package com.valsaro.player.download;

import android.text.TextUtils;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.core.PlayerContext;
import com.valsaro.player.net.AdvancedHttpClient;
import com.valsaro.player.net.ContentLengthFetcher;
import com.valsaro.player.net.entity.DownloadSupportResult;
import com.valsaro.player.net.entity.VideoDetail2;
import com.valsaro.player.net.request.DownloadSupportRequest;
import com.valsaro.player.net.request.VideoDetailRequest;
import com.valsaro.player.util.BackgroundExecutor;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.VideoDetailChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

/**
 * API下载任务处理类
 * <p/>
 */
public class CommonDownloadTask extends DownloadTask {

    /**
     * 构造方法
     *
     * @param mDownloadInfo    下载任务描述类对象
     * @param downloadListener 下载监听器
     * @param isPauseToStart   是否暂停后启动
     */
    protected CommonDownloadTask(DownloadInfo mDownloadInfo, DownloadListener downloadListener,
            boolean isPauseToStart) {
        super(mDownloadInfo, downloadListener, isPauseToStart);
    }

    /**
     * 真正调用下载方法
     *
     * @param downloadUrl 下载地址
     * @param retryTimes  尝试次数
     */
    void download(String downloadUrl, int retryTimes) {
        // A new client is made on every call, including each redirect and retry, and the finally
        // block shuts it down.
        AdvancedHttpClient mHttpClient = AdvancedHttpClient.createDefaultClient(mContext);
        boolean isDownloadFinished = false;
        InputStream mInputStream = null;
        OutputStream mOutputStream = null;
        // A missing client fails the task at once, and this return skips the retry at the end.
        if (null == mHttpClient) {
            Logger.error("CommonDownloadTask", "null == client");
            notifyFailed("AdvancedHttpClient.createDefaultClient() got nothing");
            mDownloadManager.removeCurrentTask(getTaskKey());
            return;
        }

        HttpGet mHttpGet = new HttpGet(downloadUrl.trim());
        mHttpGet.addHeader("Connection", "Keep-Alive");
        // This resumes from the bytes already counted. A 206 answer is appended to the file, so
        // downloadedSize has to equal the file length for the data to land in place.
        mHttpGet.addHeader("Range", "bytes=" + mDownloadInfo.getDownloadedSize() + "-");
        // Asks for an unencoded body so the bytes read equal the bytes stored and the Range offset
        // stays valid.
        mHttpGet.addHeader("Accept-Encoding", "identity");

        try {
            HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
            StatusLine lineZero = mHttpResponse.getStatusLine();
            // A missing status line becomes -1 and lands in the default branch.
            int returnStatusCode = (lineZero == null ? -1 : lineZero.getStatusCode());

            Logger.info("CommonDownloadTask", "download code : " + returnStatusCode);

            boolean isResponseOk = false;
            switch (returnStatusCode) {
                case HttpStatus.SC_OK:
                    // support Partial content and normal content; a full body starts the file over
                    mDownloadInfo.setDownloadedSize(0);
                // SC_OK falls through to here with no break, so both codes open the stream the
                // same way and differ only in the append flag below.
                case HttpStatus.SC_PARTIAL_CONTENT:
                    mInputStream = mHttpResponse.getEntity().getContent();
                    isResponseOk = true;
                    break;
                case HttpStatus.SC_MOVED_PERMANENTLY:
                case HttpStatus.SC_MOVED_TEMPORARILY:
                case HttpStatus.SC_SEE_OTHER:
                case HttpStatus.SC_TEMPORARY_REDIRECT:
                    Header locationHeader = mHttpResponse.getFirstHeader("location");
                    String newUrl = null;
                    // A redirect spends one retry: with retryTimes at 0 it is reported as a
                    // failure even when a location is given.
                    if (locationHeader != null && retryTimes > 0) {
                        newUrl = locationHeader.getValue();
                        Logger.info("CommonDownloadTask", "download url has been redirected "
                                + "new url is: " + newUrl);
                        // The return below still runs the finally block, but only after the nested
                        // call completes, so this level's client is shut down then.
                        download(newUrl, retryTimes - 1);
                        // the redirected download does its own retries
                        return;
                    } else {
                        Logger.error("CommonDownloadTask", "download url has been redirected, "
                                + "but new url is unknown");
                        notifyFailed("download url has been redirected,but no new url is specyfied");
                        mDownloadManager.removeCurrentTask(getTaskKey());
                        // Marking the download finished keeps the retry at the end from running.
                        isDownloadFinished = true;
                    }
                    break;
                // Any other code, such as 404, fails the task without retrying.
                default:
                    notifyFailed("returned code is known, code: "
                            + returnStatusCode);
                    mDownloadManager.removeCurrentTask(getTaskKey());
                    isDownloadFinished = true;
                    break;
            }
            if (isResponseOk) {
                File saveDir = new File(mDownloadInfo.getSaveDir(), mDownloadInfo.getSaveFileName());
                // Appends only for 206; a 200 body overwrites the file, matching the size reset to
                // 0 above.
                mOutputStream = new FileOutputStream(saveDir,
                        returnStatusCode == HttpStatus.SC_PARTIAL_CONTENT);
                byte[] buf = new byte[4096];
                int len = -1;
                while ((len = mInputStream.read(buf, 0, 4096)) != -1) {
                    // The cancel check follows the read, so a chunk read after cancel is dropped
                    // and downloadedSize still equals the bytes written.
                    if (isCanceled()) {
                        Logger.info("CommonDownloadTask", "during the while, download task has been"
                                + " canceled");
                        break;
                    } else {
                        mOutputStream.write(buf, 0, len);
                        mDownloadInfo.setDownloadedSize((mDownloadInfo.getDownloadedSize() + len));
                        // For 512 of 1024 bytes: 512 * 100 / 1024 = 50, then / 100f gives 0.5, so
                        // progress is stored as a fraction between 0 and 1.
                        float progress = (float) (((mDownloadInfo.getDownloadedSize()
                                * 100)
                                / mDownloadInfo.getTotalFileSize())
                                / 100f);
                        mDownloadInfo.setDownloadProgress(progress);
                    }

                    // stop when the free space can not hold the rest of the file
                    if (needCheckStorage()) {
                        // Free space must cover the remaining bytes plus 20 MB: with 100 MB total
                        // and 30 MB done, at least 90 MB must be free.
                        if (mDownloadManager.getAvailableSize(mDownloadInfo.getSaveDir()) < (mDownloadInfo
                                .getTotalFileSize() - mDownloadInfo.getDownloadedSize()) + 20 * 1024 * 1024) {
                            notifyError(13);
                            // Zeroing retryTimes keeps the retry at the end of the method from
                            // running.
                            retryTimes = 0;
                            mIsCanceled = true;
                            break;
                        }
                    }
                }

                if (isCanceled()) {
                    // a canceled task is not retried
                    isDownloadFinished = true;
                    // Only a removed task loses its partial file and stored record. A plain cancel
                    // leaves the file in place, so a later Range request from downloadedSize can
                    // continue it.
                    if (mIsRemoved) {
                        saveDir.delete();
                        mDownloadDao.delete(getTaskKey());
                        mDownloadManager.notifyRemoved(mDownloadInfo);
                    }
                } else {
                    isDownloadFinished = true;
                    Logger.info("CommonDownloadTask", "Download completed");

                    // Set before save so the persisted record includes the new state.
                    mDownloadInfo.setDownloadState(7);
                    mDownloadDao.save(mDownloadInfo);
                    mDownloadManager.notifyCompleted(mDownloadInfo);
                    mDownloadManager.removeCurrentTask(getTaskKey());
                }
            }
        } catch (Exception e) {
            // An exception leaves isDownloadFinished false, so the same URL is retried below while
            // retries remain. Bytes already written stay counted in downloadedSize, so the retry
            // requests the range from there. Failure is reported only when no retries are left.
            Logger.error("CommonDownloadTask", e.getMessage());
            if (retryTimes <= 0) {
                notifyFailed("exception has occured");
                mDownloadManager.removeCurrentTask(getTaskKey());
            }
        } finally {
            if (mHttpClient != null) {
                mHttpClient.getConnectionManager().shutdown();
            }
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException e1) {
                    Logger.error("CommonDownloadTask", e1.getMessage());
                }
            }
            // Runs on every exit path, including when mInputStream was never opened, as after a
            // redirect or an error code.
            BackgroundExecutor.getInstance().execute(new StreamCloser(this, mInputStream));
        }

        // Each retry is a nested call with one fewer try, so prepareDownload's budget of 10 caps
        // the depth for redirects and exceptions together.
        if (!isDownloadFinished && retryTimes > 0) {
            Logger.error("CommonDownloadTask",
                    "ready to retry download url: " + downloadUrl + (retryTimes - 1)
                            + " times left");
            download(downloadUrl, retryTimes - 1);
        }
    }

    /**
     * 检查下载参数
     */
    @Override
    void prepareDownload() {
        // A size of 0 means metadata has not been fetched yet. A task that already knows its size
        // skips the network and goes straight to the directory and space checks.
        if (mDownloadInfo.getTotalFileSize() == 0) {
            boolean isSuccess = requestVideoDetail();
            if (!isSuccess) {
                Logger.error("CommonDownloadTask", "requestVideoDetail failed");
                return;
            } else if (mIsCanceled) {
                Logger.error("CommonDownloadTask",
                        "task has been canceled during requesting detail " + ",removed: "
                                + mIsRemoved);
                if (mIsRemoved) {
                    mDownloadDao.delete(getTaskKey());
                    mDownloadManager.notifyRemoved(mDownloadInfo);
                }
                return;
            }
        }

        // File目录处理
        File file = new File(mDownloadInfo.getSaveDir());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.error("CommonDownloadTask",
                        "can NOT create save directory " + mDownloadInfo.getSaveDir());
                notifyError(9);
                return;
            }
        } else if (mOverwrite) {
            File video = new File(mDownloadInfo.getSaveDir(), mDownloadInfo.getSaveFileName());
            if (video.exists()) {
                video.delete();
            }

        }

        // Unlike the check inside download, this one counts the whole file size rather than the
        // remaining bytes: a 500 MB file needs 520 MB free even when it is partly downloaded.
        if (mDownloadManager.getAvailableSize(mDownloadInfo.getSaveDir()) < (mDownloadInfo.getTotalFileSize() + 20 * 1024 * 1024)) {
            notifyError(13);
        } else {
            // The 10 is the total budget for all redirects and retries of this download.
            download(mDownloadInfo.getDownloadUrl(), 10);
        }
    }

    /**
     * 填充VideoDetail参数
     *
     * @return boolean 填充结果
     */
    protected boolean requestVideoDetail() {
        // Returns true only after the filled-in record is saved through mDownloadDao, and every
        // false return first calls notifyError.
        boolean isSuccess = false;

        // With a vid of 0, the size is taken from the download URL's content length instead of
        // from video metadata.
        if (mDownloadInfo.getVid() != 0) {
            Logger.info("CommonDownloadTask",
                    "requestVideoDetail by vid : " + mDownloadInfo.getVid());
            VideoDetailRequest videoDetailReq = new VideoDetailRequest(mContext,
                    mDownloadInfo.getVid(), mDownloadInfo.getSite(), mDownloadInfo.getSid());
            VideoDetail2 detailAfterReq = (VideoDetail2) videoDetailReq
                    .execute();
            if (detailAfterReq == null) {
                Logger.error("CommonDownloadTask",
                        "SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR " + mDownloadInfo);
                notifyError(5);
                return false;
            }
            // A download flag of 0 and a forbidden result both reject the video.
            if (detailAfterReq.getDownloadFlag() == 0
                    || VideoDetailChecker.isDownloadForbidden(detailAfterReq)) {
                Logger.error("CommonDownloadTask",
                        "SohuDownloadErrorCodes.ADD_ERROR_DO_NOT_SOPPORT_DOWNLOAD "
                                + mDownloadInfo);
                notifyError(6);
                return false;
            }

            // The support request runs only for a positive album id, and only a null result
            // rejects; the result's contents are not read.
            if (detailAfterReq.getAlbumId() > 0) {
                DownloadSupportRequest downloadSupportReq = new DownloadSupportRequest(
                        PlayerContext.getContext(), detailAfterReq.getAlbumId());
                DownloadSupportResult supportAfterReq = (DownloadSupportResult) downloadSupportReq
                        .execute();
                if (supportAfterReq == null) {
                    Logger.error("CommonDownloadTask",
                            "SohuDownloadErrorCodes.ADD_ERROR_DO_NOT_SOPPORT_DOWNLOAD "
                                    + mDownloadInfo);
                    notifyError(6);
                    return false;
                }
            }

            // Built from the fetched detail before the record changes. For name A, seq 3, length
            // 1200, album B, album id 55 and vid 9 it is "A_3_1200_B_55_9".
            String saveFileNamePrefix = detailAfterReq.getVideoName() + "_"
                    + detailAfterReq.getVideoSeq() + "_" + detailAfterReq.getTimeLength() + "_"
                    + detailAfterReq.getAlbumName() + "_" + detailAfterReq.getAlbumId() + "_"
                    + mDownloadInfo.getVid();

            // videoSeq
            if (mDownloadInfo.getmJI() == 0) {
                mDownloadInfo.setmJI(detailAfterReq.getVideoSeq());
            }
            // albumId
            if (mDownloadInfo.getSid() == 0) {
                mDownloadInfo.setSid(detailAfterReq.getAlbumId());
            }
            // videoName
            if (TextUtils.isEmpty(mDownloadInfo.getTitle())) {
                mDownloadInfo.setTitle(detailAfterReq.getVideoName());
            }

            mDownloadInfo.setTimeLength((int) detailAfterReq.getTimeLength());
            // This vid-based name is temporary: buildSaveDir uses it as the subdirectory name, and
            // it is then replaced by saveName.
            if (TextUtils.isEmpty(mDownloadInfo.getSaveFileName())) {
                mDownloadInfo.setSaveFileName(String.valueOf(mDownloadInfo.getVid()));
            }

            // video icon path, first non-empty picture wins
            String videoIconPath = detailAfterReq.getIconPath();
            if (TextUtils.isEmpty(videoIconPath)) {
                videoIconPath = detailAfterReq.getHorizontalPic();
            }
            if (TextUtils.isEmpty(videoIconPath)) {
                videoIconPath = detailAfterReq.getVerticalPic();
            }
            if (TextUtils.isEmpty(videoIconPath)) {
                videoIconPath = detailAfterReq.getSmallPic();
            }
            if (TextUtils.isEmpty(videoIconPath)) {
                videoIconPath = detailAfterReq.getDefaultPic();
            }
            mDownloadInfo.setVideoIconPath(videoIconPath);

            // Must run before setSaveFileName below, because it appends the current file name to
            // the directory. With save dir "/sd/v", vid 9 and no name set, the directory becomes
            // "/sd/v/9/" and the file is then named after the prefix plus the fixed extension.
            buildSaveDir();
            String saveName = toFileName(saveFileNamePrefix) + ".sohutv";

            mDownloadInfo.setSaveFileName(saveName);
            // totalSize
            mDownloadInfo.setTotalFileSize(detailAfterReq.getFileSize());
            // downloadUrls
            if (TextUtils.isEmpty(detailAfterReq.getDownloadUrl())) {
                Logger.error("CommonDownloadTask",
                        "can not get download url by vid mDownloadInfo:" + mDownloadInfo);
                notifyError(6);
                return false;
            } else {
                // The stored URL is the one returned by addDownloadArgs, not the raw URL from the
                // detail.
                mDownloadInfo.setDownloadUrl(mDownloadManager.addDownloadArgs(detailAfterReq.getDownloadUrl()));
                mDownloadInfo.setDownloadVideoType(0);
                mDownloadDao.save(mDownloadInfo);
            }

            isSuccess = true;
            return isSuccess;
        } else {
            Logger.info("CommonDownloadTask",
                    "requestVideoDetail by url : " + mDownloadInfo.getDownloadUrl());
            long length = 0;
            ContentLengthFetcher lengthRequest = ContentLengthFetcher
                    .getInstance(mContext);
            // A length of 0 or less fails with notifyError(5), while any positive length becomes
            // the total size.
            length = lengthRequest.getContentLength(mDownloadInfo.getDownloadUrl());
            Logger.info("CommonDownloadTask",
                    "downloadByUrl," + mDownloadInfo.getDownloadUrl() + ", and the length is "
                            + length);
            if (length > 0) {
                isSuccess = true;

                mDownloadInfo.setTotalFileSize(length);
                // set default dir
                if (TextUtils.isEmpty(mDownloadInfo.getSaveDir())) {
                    mDownloadInfo.setSaveDir(getDefaultSaveDir());
                }
                // save name
                if (TextUtils.isEmpty(mDownloadInfo.getSaveFileName())) {
                    // Without a caller-given name, the file is named by the current epoch
                    // milliseconds plus ".mp4". This path does not call buildSaveDir, so the file
                    // goes straight into the save directory.
                    mDownloadInfo.setSaveFileName(System.currentTimeMillis()
                            + ".mp4");
                }
                mDownloadInfo.setDownloadVideoType(0);
                mDownloadDao.save(mDownloadInfo);
            } else {
                Logger.error("CommonDownloadTask",
                        "SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR");
                notifyError(5);
                return false;
            }
        }
        return isSuccess;
    }

    /**
     * Turns path separators into underscores so the name stays a single path segment, so "a/b\c"
     * becomes "a_b_c".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    /**
     * 构造下载目录
     */
    protected void buildSaveDir() {
        // Adds the current file name as a subdirectory and always ends with a separator, so "/a/b"
        // or "/a/b/" with name "9" both give "/a/b/9/". An empty save dir starts from
        // getDefaultSaveDir instead.
        String saveDirTemp = mDownloadInfo.getSaveDir();

        if (TextUtils.isEmpty(saveDirTemp)) {
            String tempSaveDir = getDefaultSaveDir() + mDownloadInfo.getSaveFileName()
                    + File.separator;
            mDownloadInfo.setSaveDir(tempSaveDir);
        } else {
            if (saveDirTemp.endsWith(File.separator)) {
                String tempSaveDir = saveDirTemp + mDownloadInfo.getSaveFileName() + File.separator;
                mDownloadInfo.setSaveDir(tempSaveDir);
            } else {
                String tempSaveDir = saveDirTemp + File.separator + mDownloadInfo.getSaveFileName()
                        + File.separator;
                mDownloadInfo.setSaveDir(tempSaveDir);
            }
        }

    }

}
