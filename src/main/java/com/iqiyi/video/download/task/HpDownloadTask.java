package com.iqiyi.video.download.task;

import android.content.Context;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.video.controllerlayer.RequestController;

/**
 * Downloads a video over the HP (PPS P2P) protocol, which runs in the native P2P kernel. The
 * kernel is asked for before anything is fetched; without it the task ends with error "8005".
 */
public class HpDownloadTask extends KernelDownloadTask {
    static final String TAG = "HpDownloadTask";
    Context mContext;
    RequestController mDbController;

    public HpDownloadTask(Context context, DownloadBean bean, int status, RequestController dbController) {
        super(bean, status);
        mContext = context;
        mDbController = dbController;
        // the kernel reports no speed of its own
        setSpeedCalculator(new NullSpeedCalculator(this));
    }

    public HpDownloadTask(Context context, DownloadBean bean, RequestController dbController) {
        this(context, bean, bean.getStatus(), dbController);
    }

    @Override
    Job newJob() {
        return new P2pRunnable(this);
    }

    /** The HP (or BP) download of one task; the album request fills the iface_* fields. */
    static class P2pRunnable extends Job {
        final HpDownloadTask task;
        final Context mContext;
        String iface_aid;
        int iface_pc;
        String iface_f4v_url;
        String errorCode = "";

        P2pRunnable(HpDownloadTask task) {
            this.task = task;
            this.mContext = task.mContext;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            AppLog.log(task.getClass().getSimpleName(), task.getBean().getName() + ">>>P2P download needs the native P2P kernel, which is not loaded");
            task.endError("8005", false);
        }
    }
}
