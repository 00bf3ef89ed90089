/*
 * Runs on a single background task thread that stores each statistics record in the local database
 * and then lets UploadManager decide whether to queue uploads. Callers use the static addTask,
 * which drops records for excluded apps and otherwise makes sure a live thread exists before
 * queuing. When the thread finishes it clears the static instance, so the next record starts a
 * fresh thread.
 */
package com.oppo.statistics.upload.thread;

import android.content.Context;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.StatisticBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.storage.DBHandler;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.upload.UploadManager;
import com.oppo.statistics.util.LogUtil;

public class RecordThread extends TaskThread<StatisticBean> {

    private Context mContext;
    /**
     * Three minutes, returned through getIdelMillis.
     */
    private static final long IDEL_MILLIS = 180000; // ms
    /**
     * Holds the one live thread; it is set and replaced under mInstanceLock and cleared in
     * onFinishThread.
     */
    private static volatile RecordThread mRecordThread;
    private static Object mInstanceLock = new Object();

    private RecordThread(Context context) {
        super("RecordThread");
        mContext = context;
    }

    public static void addTask(Context context, StatisticBean bean) {
        if (!StrategyManager.isNeedless(context)) {
            try {
                // If queuing throws IllegalThreadStateException, the task is queued once more
                // through getInstance, which makes a new thread when the old one reports finished.
                getInstance(context).addTask(bean, 0);
            } catch (IllegalThreadStateException e) {
                getInstance(context).addTask(bean, 0);
            }
        }
    }

    private static RecordThread getInstance(Context context) {
        synchronized (mInstanceLock) {
            if (mRecordThread == null || mRecordThread.isFinished()) {
                // Only the application context is kept, because the thread can outlive the caller.
                Context appContext = context.getApplicationContext();
                mRecordThread = new RecordThread(appContext);
                mRecordThread.start();
            }
            return mRecordThread;
        }
    }

    @Override
    protected void onTask(StatisticBean bean) {
        if (null != bean) {
            try {
                recordData(mContext, bean);
            } catch (Exception e) {
                LogUtil.e("NearMeStatistics", e);
            }
            // 异常类型 (5) 不触发上传
            if (5 != bean.getDataType()) {
                UploadManager.uploadRecord(mContext, bean);
            }
        }
    }

    @Override
    protected long getIdelMillis() {
        return IDEL_MILLIS;
    }

    private void recordData(Context context, StatisticBean bean) throws Exception {
        // The cast in each case depends on the data type code matching the bean's class; types 5
        // and 6 fall through to default, so nothing is stored for them here.
        switch (bean.getDataType()) {
            case 1: // app start
                AppStartBean appStartBean = (AppStartBean) bean;
                DBHandler.addAppStart(context, appStartBean.getSsoid(), appStartBean.getTime());
                break;
            case 3: // page visit
                PageVisitBean pageVisitBean = (PageVisitBean) bean;
                DBHandler.addPageVisit(context, pageVisitBean);
                break;
            case 2: // user action
                UserActionBean actionBean = (UserActionBean) bean;
                DBHandler.addUserAction(context, actionBean.getActionCode(), actionBean.getActionDate(),
                        actionBean.getActionAmount());
                break;
            case 4: // app log
                AppLogBean appLogBean = (AppLogBean) bean;
                DBHandler.addAppLog(context, appLogBean);
                break;
            case 7: // special app start
                SpecialAppStartBean specialAppStartBean = (SpecialAppStartBean) bean;
                DBHandler.addSpecialAppStart(context, specialAppStartBean);
                break;
            case 8: // download actions
                DownloadActionBean downloadActionBean = (DownloadActionBean) bean;
                DBHandler.addDownloadAction(context, downloadActionBean);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onFinishThread() {
        super.onFinishThread();
        // Clearing the static reference lets getInstance create a new thread for the next record.
        mContext = null;
        mRecordThread = null;
    }
}
