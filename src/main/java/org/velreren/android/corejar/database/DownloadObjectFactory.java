/*
 * Builds DownloadObject records for offline downloads by copying caller-supplied values into the
 * object's public fields. The 21-argument create forwards to the 23-argument one with a file size
 * of 0 and a progress of 0. createDefault fills every argument with a placeholder. All paths
 * therefore end in the same constructor-then-assign sequence. Each call builds a fresh object, and
 * the factory keeps no state of its own.
 */
package org.velreren.android.corejar.database;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.SimpleUtils;
import org.velreren.basecore.utils.StringUtils;

public class DownloadObjectFactory {
    /**
     * 创建默认的下载对象.
     */
    public static DownloadObject createDefault() {
        // The 23-argument overload is chosen here because fileSize 0L and progress 0.0F are passed
        // explicitly. albumId and tvId are "0", the status is DEFAULT, the paused reason is
        // MANUALLY and the display type is SINGLE_EPISODE.
        return create("", "", 0, DownloadStatus.DEFAULT, "0", "0", "", "",
            "", "", 0, "0", 0L, 0.0F, 0, "", 0, DownloadObject.PausedReason.MANUALLY, false,
            DownloadObject.DisplayType.SINGLE_EPISODE, "", "", "");
    }

    /**
     * Takes the same values as the full overload except size and progress, so callers can create a
     * record before anything has been downloaded.
     */
    public static DownloadObject create(String downloadRequestUrl,
                                        String downloadFileDir,
                                        int _id,
                                        DownloadStatus status,
                                        String albumId,
                                        String tvId,
                                        String imgUrl,
                                        String _1_default,
                                        String subTitle,
                                        String fDownloadRequestUrl,
                                        int episode,
                                        String videoDuration,
                                        int cid,
                                        String clm,
                                        int res_type,
                                        DownloadObject.PausedReason pausedReason,
                                        boolean isFirstAdded,
                                        DownloadObject.DisplayType displayType,
                                        String albumTitle,
                                        String year,
                                        String apkPkgName) {
        // The argument order differs from this method's parameters: fileSize 0 and progress 0f are
        // inserted after videoDuration and before cid.
        return create(downloadRequestUrl, downloadFileDir, _id, status,
                albumId, tvId, imgUrl, _1_default, subTitle, fDownloadRequestUrl,
                episode, videoDuration, 0, 0f, cid, clm, res_type,
                pausedReason, isFirstAdded, displayType, albumTitle, year, apkPkgName);

    }

    /**
     * albumId, tvId and apkPkgName go to the constructor, and every other argument is assigned to
     * a field afterwards. Swapping two same-typed arguments, such as cid and res_type or two of
     * the strings, compiles silently, so keep the order aligned with callers.
     */
    public static DownloadObject create(String downloadRequestUrl,
                                        String downloadFileDir,
                                        int _id,
                                        DownloadStatus status,
                                        String albumId,
                                        String tvId,
                                        String imgUrl,
                                        String _1_default,
                                        String subTitle,
                                        String fDownloadRequestUrl,
                                        int episode,
                                        String videoDuration,
                                        long fileSize,
                                        float progress,
                                        int cid,
                                        String clm,
                                        int res_type,
                                        DownloadObject.PausedReason pausedReason,
                                        boolean isFirstAdded,
                                        DownloadObject.DisplayType displayType,
                                        String albumTitle,
                                        String year,
                                        String apkPkgName) {
        //创建下载对象
        DownloadObject downloadObject = new DownloadObject(albumId, tvId, apkPkgName);
        //设置下载地址
        downloadObject.downloadRequestUrl = downloadRequestUrl;
        downloadObject.downloadFileDir = downloadFileDir;
        downloadObject._id = _id;
        // The same _1_default value feeds both the display text and, a few lines below, the
        // derived file name.
        downloadObject.text = _1_default;
        downloadObject.subTitle = subTitle;
        downloadObject.fDownloadRequestUrl = fDownloadRequestUrl;
        // The file name is computed from _1_default by SimpleUtils rather than passed in, so
        // changing the title string also changes the file name.
        downloadObject.fileName = SimpleUtils.getDownloadFileName(_1_default);
        //下载大小
        downloadObject.fileSize = fileSize;
        //下载状态
        downloadObject.status = status;
        //下载进度
        downloadObject.progress = progress;
        //设置图标地址
        downloadObject.imgUrl = imgUrl;
        //设置集number
        downloadObject.episode = episode;
        // The duration arrives as a string, and 0L is the fallback given to StringUtils.toLong.
        // For example, createDefault's "0" yields a duration of 0.
        downloadObject.videoDuration = StringUtils.toLong(videoDuration, 0L);
        //设置cid
        downloadObject.cid = cid;
        downloadObject.clm = clm;
        downloadObject.res_type = res_type;
        downloadObject.pausedReason = pausedReason;
        downloadObject.isFirstAdded = isFirstAdded;
        downloadObject.displayType = displayType;
        // Album title and year are normalised so that any value StringUtils.isEmpty reports as
        // empty is stored as "".
        downloadObject._a_t = StringUtils.isEmpty(albumTitle) ? "" : albumTitle;
        downloadObject.year = StringUtils.isEmpty(year) ? "" : year;
        // These two fields have no matching parameter, so each new object starts with both set to
        // empty strings whatever the caller passed.
        downloadObject.errorCode = "";
        downloadObject.f4vJsonUrl = "";
        return downloadObject;
    }
}
