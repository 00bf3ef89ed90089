/*
 * Builds DownloadObject records from raw download fields, copying each argument into the field of
 * the same name. The shorter overload delegates to the full one with file size 0 and progress 0.
 * The full overload also derives the file name from the text argument and converts the duration
 * string to a long.
 */
package org.velreren.android.video.controllerlayer.offlinedownload;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.SimpleUtils;

public class DownloadObjectFactory {

    public static DownloadObject createDownLoadObject(String downloadRequestUrl, String downloadFileDir, int _id, DownloadStatus status,
                                                      String albumId, String tvId, String imgUrl, String text, String fDownloadRequestUrl,int episode,String videoDuration, int cid,
                                                      String clm) {
    	// Passes 0 for fileSize and 0 for progress, and forwards every other argument unchanged
    	// and in the same order.
    	return createDownLoadObject(downloadRequestUrl, downloadFileDir, _id, status,albumId, tvId, imgUrl, text, fDownloadRequestUrl,episode,videoDuration, 0, 0,cid,clm);
    }

    public static DownloadObject createDownLoadObject(String downloadRequestUrl, String downloadFileDir, int _id, DownloadStatus status,
                                                      String albumId, String tvId, String imgUrl, String text, String fDownloadRequestUrl,int episode,String videoDuration,
                                                      long fileSize, float progress,int cid,String clm) {
        DownloadObject downloadObject = new DownloadObject();
        downloadObject.downloadRequestUrl = downloadRequestUrl;
        downloadObject.downloadFileDir = downloadFileDir;
        downloadObject._id = _id;
        downloadObject.text = text;
        downloadObject.downloadRequestUrl = downloadRequestUrl;
        downloadObject.fDownloadRequestUrl = fDownloadRequestUrl;
        // Reads downloadObject.text, so this line must stay after the text assignment above.
        downloadObject.fileName = SimpleUtils.getDownloadFileName(downloadObject.text);
        downloadObject.fileSize = fileSize;
        downloadObject.status = status;
        downloadObject.progress = progress;
        downloadObject.albumId = albumId;
        downloadObject.tvId = tvId;
        downloadObject.imgUrl = imgUrl;
        downloadObject.episode = episode;
        // Converts the duration string to a long, passing 0L as the default argument.
        downloadObject.videoDuration = StringUtils.toLong(videoDuration, 0L);
        downloadObject.cid = cid;
        downloadObject.clm = clm;
        return downloadObject;
    }
}
