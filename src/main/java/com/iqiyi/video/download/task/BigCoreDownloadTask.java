/*
 * newJob gives the KernelDownloadTask base a poll job that turns the bean into a core task: its
 * save dir, url, vid param as key, save file, and a <id>.xml path in the save dir. While polling,
 * the job writes the core's sizes into the bean and reports them through notifyDoing until
 * endSuccess. Each path that creates a core task also destroys it, whether the start failed, the
 * download completed, the job was cancelled or the thread was interrupted.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadTask;

import java.io.File;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.video.controllerlayer.RequestController;

/**
 * Downloads a video as a .qsv file through the download creator of the big player core. The
 * task is created in the core, started, and polled once a second for its sizes until it is
 * complete. Without a creator (the core's library is not loaded) the task ends with "8005".
 */
public class BigCoreDownloadTask extends KernelDownloadTask {
    private static final String TAG = "BigCoreDownloadTask";
    private final Context mContext;
    private final IDownloadCreator mCreator;
    private final RequestController mDbController;

    public BigCoreDownloadTask(Context context, DownloadBean bean, int status, IDownloadCreator creator,
            RequestController dbController) {
        super(bean, status);
        mContext = context;
        mCreator = creator;
        mDbController = dbController;
    }

    public BigCoreDownloadTask(Context context, DownloadBean bean, IDownloadCreator creator, RequestController dbController) {
        // The bean's own status becomes the task's starting status.
        this(context, bean, bean.getStatus(), creator, dbController);
    }

    @Override
    Job newJob() {
        // A fresh poll job each time the base class asks for one; the core task lives only inside
        // that job's run.
        return new PollRunnable();
    }

    private class PollRunnable extends Job {
        @Override
        public void run() {
            DownloadBean bean = getBean();
            if (mCreator == null) {
                AppLog.log(TAG, bean.getName() + ">>>no download creator of the player core");
                endError("8005", false);
                return;
            }
            String key = (String) bean.getParams("vid");
            // A missing vid param is sent as an empty key; for example, id abc in save dir
            // /sdcard/dl gives the path /sdcard/dl/abc.xml.
            IDownloadTask task = mCreator.CreateTask(bean.getSaveDir(), bean.getUrl(), key == null ? "" : key,
                    bean.getSaveFile(), new File(bean.getSaveDir(), bean.getId() + ".xml").getAbsolutePath(),
                    BitStream.BS_High);
            // A core task that was created but would not start is destroyed before the same 8005
            // error is reported.
            if (task == null || !task.Start()) {
                if (task != null) {
                    mCreator.DestroryTask(task);
                }
                endError("8005", false);
                return;
            }
            try {
                // cancelled is read once per second, so after cancellation the loop ends within
                // about a second, or at once if the sleep is interrupted.
                while (!cancelled) {
                    long total = task.GetFileSize();
                    long done = task.GetDownloadSize();
                    // A total of 0 or less keeps the bean's previous total, and completion needs a
                    // positive total, so a zero-size report never counts as done; for example, 100
                    // of 100 ends with success.
                    if (total > 0) {
                        bean.setTotalSize(total);
                    }
                    bean.setCompleteSize(done);
                    notifyDoing(done);
                    if (total > 0 && done >= total) {
                        endSuccess();
                        return;
                    }
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                // Interruption ends polling without reporting success or an error; the finally
                // block still releases the core task.
                AppLog.log(TAG, "interrupted");
            } finally {
                // This runs after success, cancellation, interruption or an exception from the
                // core, so the core task is stopped and destroyed before run returns.
                task.Stop();
                mCreator.DestroryTask(task);
            }
        }
    }
}
