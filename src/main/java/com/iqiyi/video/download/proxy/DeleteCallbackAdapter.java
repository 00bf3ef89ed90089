/*
 * Callback for a remote delete task that tells every listener in the proxy's listener list,
 * reached through the forwarder, which videos were deleted. The task's state and result object are
 * ignored.
 */
package com.iqiyi.video.download.proxy;

import com.iqiyi.video.download.IQiyiDownloaderListener;

import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

class DeleteCallbackAdapter
    implements AbstractTask.CallBack {

    final List deletedVideos;

    final DownloadEventForwarder outerListener;

    DeleteCallbackAdapter(DownloadEventForwarder outerListener, List deletedVideos) {
        this.outerListener = outerListener;
        this.deletedVideos = deletedVideos;
    }

    @Override
    public void callBack(int state, Object obj) {
        AppLog.log("VideoDownloadProxy",
                "DBTaskDeleteDownloadObjectRemote--callback");
        // The listener list is read when the callback runs, so listeners registered after the task
        // was queued are told as well.
        for (Iterator<IQiyiDownloaderListener<DownloadObject>> iterator = outerListener.videoProxy.mListeners.iterator(); 
                        iterator.hasNext();) {
            IQiyiDownloaderListener<DownloadObject> listener = iterator.next();
            listener.onDelete(deletedVideos);
        }
    }
}
