/*
 * Runs download jobs on one shared pool and returns each job's Future, which KernelDownloadTask
 * keeps so it can cancel the job.
 */
package com.iqiyi.video.download.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The threads the download work runs on.
 */
public class DownloadThreadUtil {
    /**
     * Daemon threads let the process exit while jobs still run.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "qiyi-download");
        t.setDaemon(true);
        return t;
    });

    public static Future<?> execute(Runnable runnable) {
        return sExecutor.submit(runnable);
    }
}
