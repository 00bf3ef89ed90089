/*
 * Parses the album-info response requested by QSVRunnable and copies a thumbnail onto an existing
 * download object. The raw string result is parsed with the same AlbumTask that sent the request,
 * the entry keyed "0" in the album's tv map is read, and its _img value is passed to the download
 * controller under tvQipuId. Network errors are ignored, so the object simply keeps no thumbnail.
 */
package com.iqiyi.video.download.qsv;

import com.iqiyi.video.download.controller.DownloadControllerExt;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.basecore.utils.StringUtils;

class AlbumInfoCallback extends AbsOnAnyTimeCallBack {
    AlbumInfoCallback(QSVRunnable runnable, AlbumTask request,
            String tvQipuId) {
        this.runnable = runnable;
        this.request = request;
        this.tvQipuId = tvQipuId;
    }
    
    final QSVRunnable runnable;
    final AlbumTask request;
    /**
     * Key of the download object to update, built by QSVRunnable as albumId_tvId, such as
     * "100_200".
     */
    final String tvQipuId;

    @Override
    public void onPostExecuteCallBack(Object... params) {
        // An empty response returns early, before the cast to String and before parsing.
        if (StringUtils.isEmptyArray(params)
                || StringUtils.isEmpty((String) params[0])) {
            return;
        }
        // The request object parses its own response, so this callback must be given the same
        // AlbumTask that issued it.
        AlbumTask albumInfoRsp = (AlbumTask) request
                .paras(runnable.context, params[0]);
        if (albumInfoRsp != null && albumInfoRsp.album != null) {
            _A albumVideo = albumInfoRsp.album;
            if (albumVideo.tv != null) {
                _T albumVideoInfo = (_T) albumVideo.tv.get("0");
                if (albumVideoInfo != null) {
                    String thumbnail = albumVideoInfo._img;
                    DownloadControllerExt.getInstance().updateDownloadObject(
                            tvQipuId, 3, thumbnail);
                }
            }
        }
    }

    @Override
    public void onNetWorkException(Object... params) {
    }
}
