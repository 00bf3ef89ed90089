/*
 * Handles the reply to an album info request for a P2P download: the reply string is parsed by the
 * AlbumTask executor, and the album id, the _pc value and an f4v address are written into fields
 * of the shared P2pRunnable. The address comes from the "0" video's pps_res list, taking the first
 * entry whose r_t equals resType, or else entry 0. The finally block calls notifyAll on the shared
 * lock on every exit, so a thread waiting on it can then read the runnable's fields. A network
 * failure only records an error code.
 */
package com.iqiyi.video.download.task;

import android.text.TextUtils;

import org.velreren.basecore.utils.StringUtils;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.AlbumTask;

class HpDownloadCallBack extends IDataTask.AbsOnAnyTimeCallBack
{
    final HpDownloadTask.P2pRunnable runnable;
    final AlbumTask executor;
    /**
     * Matched against each pps_res entry's r_t to pick which f4v address is used.
     */
    final int resType;//code rate
    /**
     * Monitor that is notified once a reply has been handled.
     */
    final Object lock;//p2p

    HpDownloadCallBack( final HpDownloadTask.P2pRunnable runnable, final AlbumTask executor, final int resType, final Object lock) {
        this.runnable = runnable;
        this.executor = executor;
        this.resType = resType;
        this.lock = lock;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecuteCallBack(final Object... array) {
        try {
            // An empty array or an empty first string skips parsing, but the finally block still
            // notifies the lock.
            if (!StringUtils.isEmptyArray(array) && !StringUtils.isEmpty((String)array[0])) {

                final AlbumTask parsedResult = (AlbumTask) this.executor.paras(this.runnable.mContext, array[0]);

                if (parsedResult != null && parsedResult.album != null) {
                    final _A tmp = parsedResult.album;
                    this.runnable.iface_aid = tmp._id;
                    this.runnable.iface_pc = tmp._pc;
                    AppLog.log(HpDownloadTask.TAG, "tmp._id = " + this.runnable.iface_aid + ",tmp._pc = " + tmp._pc);
                    if (tmp.tv != null) {
                        final _T albumVideo = (_T) tmp.tv.get("0");
                        AppLog.log(HpDownloadTask.TAG, "res_type = " + this.resType);
                        if (albumVideo != null && albumVideo.pps_res != null && albumVideo.pps_res.size() > 0) {
                            // The loop stops at the first match, so with duplicate r_t values the
                            // earlier entry wins.
                            for (int i = 0; i < albumVideo.pps_res.size(); ++i) {
                                AppLog.log(HpDownloadTask.TAG, "_t.pps_res.get(i).r_t = " + albumVideo.pps_res.get(i).r_t);
                                if (albumVideo.pps_res.get(i).r_t == this.resType) {
                                    this.runnable.iface_f4v_url = albumVideo.pps_res.get(i).f4v_url;
                                    break;
                                }
                            }
                            // This also covers the case where nothing matched. For example, with
                            // resType 4 and entries whose r_t are 1 and 2, entry 0's address is
                            // used.
                            if (TextUtils.isEmpty(this.runnable.iface_f4v_url)) {
                                this.runnable.iface_f4v_url = albumVideo.pps_res.get(0).f4v_url;
                            }
                            AppLog.log(HpDownloadTask.TAG, "iface_f4v_url = " + this.runnable.iface_f4v_url);
                        }
                        else {
                            AppLog.log(HpDownloadTask.TAG, "_t为空或pps_res为空");
                        }
                    }
                    // Returning inside the try still runs the finally block.
                    return;
                }
            }
        }
        finally {
            // wake up the thread waiting for the iface result
            synchronized (this.lock) {
                // notifyAll must be called while holding the lock's monitor, or it throws
                // IllegalMonitorStateException.
                this.lock.notifyAll();
            }
        }
    }

    @Override
    public void onNetWorkException(final Object... array) {
        AppLog.log(HpDownloadTask.TAG, "HP下载网络异常");
        // The lock is not notified on this path.
        this.runnable.errorCode = "0007";
    }
}
