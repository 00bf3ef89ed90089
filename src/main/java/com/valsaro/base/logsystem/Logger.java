/*
 * Queues every log item onto one single-thread worker, which first tries an immediate HTTP GET for
 * real-time items and otherwise hands the item to the file store picked by its item type. The
 * three stores are built lazily on first use and share one directory under the app's files dir.
 * Whenever a store saves, LogService is started, and it runs sendStoredLogs on the same worker, so
 * log tasks and drains run one at a time in the order they were queued.
 */
package com.valsaro.base.logsystem;

import android.content.Context;
import android.content.Intent;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.logsystem.bean.Logable;
import com.valsaro.base.logsystem.storage.PlayQualityStorage;
import com.valsaro.base.logsystem.storage.Storage;
import com.valsaro.base.logsystem.storage.UserActionStorage;
import com.valsaro.base.logsystem.storage.VideoPlayStorage;
import com.valsaro.base.utils.AppContext;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's log items to the log server: real-time items at once, the others (and the
 * real-time ones that could not be sent) through the file queues of {@link Storage}, which
 * {@link LogService} sends.
 */
public class Logger {
    private static final String TAG = "Logger";
    /**
     * A single thread, so queued tasks run in submission order; LogService queues its drain here
     * too.
     */
    static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static Storage[] storages;

    public static void log(final Logable item) {
        // Items are dropped silently when null or before the app context is set, because the
        // stores take their directory from that context.
        if (item == null || AppContext.getContext() == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // A real-time item goes to storage only when its send fails (a non-200 code or an
                // exception); other items are stored without a send attempt.
                if (item.needSendRealtime() && send(item.toUrl())) {
                    return;
                }
                Storage storage = storageFor(item.getItemType());
                if (storage != null) {
                    storage.store(item);
                }
            }
        });
    }

    /**
     * Synchronized so the lazy build happens once; the item type is the array index, so any type
     * outside 0 to 2 (for example 3) gets null and the item is dropped.
     */
    private static synchronized Storage storageFor(int type) {
        if (storages == null) {
            final Context context = AppContext.getContext();
            storages = new Storage[] { new UserActionStorage(10), new VideoPlayStorage(5), new PlayQualityStorage(5) };
            for (Storage s : storages) {
                s.setBaseDir(logDir(context).getAbsolutePath());
                s.setOnLogSavedListener(new Storage.OnLogSavedListener() {
                    @Override
                    public void onSaved() {
                        // Each save starts LogService, whose onStartCommand queues sendStoredLogs
                        // on the worker.
                        context.startService(new Intent(context, LogService.class));
                    }
                });
            }
        }
        return type >= 0 && type < storages.length ? storages[type] : null;
    }

    private static File logDir(Context context) {
        return new File(context.getFilesDir(), "sohu_log");
    }

    /** Sends the queued log files; a file is deleted once all its items are sent. */
    static void sendStoredLogs() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        // Types 0 to 2 match the three stores, so storage is never null here; if the directory
        // cannot be listed, listFiles gives null and the whole drain returns, skipping the
        // remaining types.
        for (int type = 0; type < 3; type++) {
            Storage storage = storageFor(type);
            File[] files = logDir(context).listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                // A store reads only the files that end with its own suffix.
                if (!file.getName().endsWith(storage.getFileSuffix())) {
                    continue;
                }
                try {
                    List<LogItem> items = storage.readLogItemsFromFile(file);
                    // Starts true, so a file with no items (a null list) is deleted; one failed
                    // item keeps the whole file, and the next drain sends every item in it again.
                    boolean sent = true;
                    if (items != null) {
                        for (LogItem item : items) {
                            // The &= keeps sending the remaining items after one fails, and the
                            // failure still keeps the file.
                            sent &= send(item.toUrl());
                        }
                    }
                    if (sent) {
                        file.delete();
                    }
                } catch (Exception e) {
                    LogManager.e(TAG, "can not send " + file + ": " + e);
                }
            }
        }
    }

    /**
     * Returns true only on HTTP 200; any other code, a timeout (10 s to connect, 10 s to read) or
     * an exception gives false.
     */
    static boolean send(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            conn.getInputStream().close();
            conn.disconnect();
            LogManager.d(TAG, "sent " + url + ": " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LogManager.e(TAG, "send failed " + url + ": " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
