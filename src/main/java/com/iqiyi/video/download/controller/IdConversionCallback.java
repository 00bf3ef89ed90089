/*
 * Applies the reply of an id-conversion task to a list of downloads. When the reply parses into a
 * map from fid to a pair of ids, each download is handled in one of three ways. It gets new
 * download keys and a new downloadWay, or it gets status 3 with error code 0005, or it is left as
 * it is. The choice depends on whether a valid pair exists, on checkIsQiyiPPSCore and on whether
 * the download is finished. Afterwards it sends message 0 to the given handler.
 */
package com.iqiyi.video.download.controller;

import android.os.Handler;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.ConvertIdTask;
import org.velreren.basecore.utils.StringUtils;

class IdConversionCallback extends IDataTask.AbsOnAnyTimeCallBack {
    private final DownloadControllerExt controller;
    private final Handler handler;
    private final ConvertIdTask paramConverter;
    private final List downloadList;

    IdConversionCallback(DownloadControllerExt controller, Handler handler, ConvertIdTask paramConverter, List downloadList) {
        this.controller = controller;
        this.handler = handler;
        this.paramConverter = paramConverter;
        this.downloadList = downloadList;
    }

    public void onPostExecuteCallBack(Object... objects) {
        // Processing requires a message 0 still pending on the handler. If none is queued, the
        // whole reply is ignored.
        boolean messagePending = handler.hasMessages(0);
        boolean hasResult = !StringUtils.isEmptyArray(objects, 1);
        boolean resultIsString = hasResult && objects[0] instanceof String;
        // paras runs for any non-empty reply, even one whose first element is not a String. Its
        // result is used only when all four checks pass.
        Object afterPara = hasResult ? paramConverter.paras(null, objects[0]) : null;
        boolean parsedIsMap = afterPara instanceof Map;
        AppLog.log("DownloadControllerExt", "转换id返回，handler.hasMessages(0): " + messagePending);
        AppLog.log("DownloadControllerExt", "转换id返回，!StringUtils.isEmptyArray(objects, 1): " + hasResult);
        AppLog.log("DownloadControllerExt", "转换id返回，objects[0] instanceof String: " + resultIsString);
        AppLog.log("DownloadControllerExt", "转换id返回，afterPara instanceof Map: " + parsedIsMap);
        if (messagePending && hasResult && resultIsString && parsedIsMap) {
            AppLog.log("DownloadControllerExt", "转换id正式处理！！");
            Map<String, Pair<String, String>> idPairs = (Map) afterPara;
            for (DownloadObject dObj : (List<DownloadObject>) downloadList) {
                // Only downloadWay 10 entries carry an fid, read from fDownloadRequestUrl. Any
                // other way gives null and goes to the no-pair branch below.
                String fid = dObj.downloadWay == 10 ? dObj.fDownloadRequestUrl : null;
                AppLog.log("DownloadControllerExt", "fid: " + fid);
                AppLog.log("DownloadControllerExt", "before albumId: " + dObj.getAlbumId());
                AppLog.log("DownloadControllerExt", "before tvId: " + dObj.getTVId());
                AppLog.log("DownloadControllerExt", "downloadWay: " + dObj.downloadWay);
                // A pair is rejected when fid is empty or missing from the map, or when either
                // element is empty or -1. For example, fid f1 mapped to (5, -1) is rejected.
                if (StringUtils.isEmpty(fid) || idPairs.get(fid) == null || StringUtils.isEmpty((String) ((Pair) idPairs.get(fid)).first)
                        || "-1".equals(((Pair) idPairs.get(fid)).first) || StringUtils.isEmpty((String) ((Pair) idPairs.get(fid)).second)
                        || "-1".equals(((Pair) idPairs.get(fid)).second)) {
                    // Finished downloads, and all downloads when checkIsQiyiPPSCore is true, keep
                    // their state. Others get status 3, isDownloadPlay false and error code 0005.
                    if (QYVideoLib.checkIsQiyiPPSCore() || dObj.status == DownloadStatus.FINISHED) {
                        AppLog.log("DownloadControllerExt", "老版本的pps的BP下载数据，当前是共建内核或者已经完成");
                    } else {
                        dObj.setStatus(3);
                        dObj.isDownloadPlay = false;
                        dObj.errorCode = "0005";
                        AppLog.log("DownloadControllerExt", "老版本的pps的BP下载数据，如果没有下载完成，则设置其状态为错误");
                    }
                } else {
                    dObj.setDownloadKey((String) ((Pair) idPairs.get(fid)).first, (String) ((Pair) idPairs.get(fid)).second);
                    // With a valid pair, such as f1 mapped to (5, 7), setDownloadKey receives 5
                    // and 7. A finished or checkIsQiyiPPSCore download then switches to way 2 and
                    // keeps its data. Any other download restarts as way 3, with size 0 and status
                    // 0.
                    if (QYVideoLib.checkIsQiyiPPSCore() || dObj.status == DownloadStatus.FINISHED) {
                        dObj.downloadWay = 2;
                        AppLog.log("DownloadControllerExt", "from old pps hp to hp");
                    } else {
                        AppLog.log("DownloadControllerExt", "from old pps hp to f4v");
                        dObj.downloadWay = 3;
                        dObj.setCompleteSize(0L);
                        dObj.isDownloadPlay = false;
                        dObj.setStatus(0);
                        // The local file is deleted only when mDownloader exists, but the size and
                        // status reset above happens either way.
                        if (controller.mDownloader != null) {
                            List<DownloadObject> temp = new ArrayList<>();
                            temp.add(dObj);
                            controller.mDownloader.deleteLocalFile(temp);
                            AppLog.log("DownloadControllerExt", "from old pps hp to f4v-->local file delete success");
                        }
                    }
                }
                AppLog.log("DownloadControllerExt", "after albumId: " + dObj.getAlbumId());
                AppLog.log("DownloadControllerExt", "after tvId: " + dObj.getTVId());
                AppLog.log("DownloadControllerExt", "downloadWay: " + dObj.downloadWay);
            }
            // Sent once after the whole list is processed, and only when all four checks passed.
            handler.sendEmptyMessage(0);
        }
    }
}
