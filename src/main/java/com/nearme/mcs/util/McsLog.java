/*
 * Besides its no-op hooks, the class holds one working path, dispatchLog to writeLogToFile. That
 * path appends a formatted line and an optional stack trace to mcs.dump in the .mcs directory of
 * external storage. ASYNC_ENABLED decides whether an entry is written on the caller's thread or on
 * a new thread started for that entry. ensureLogDirectory and getExternalStorageDir must report
 * ready storage before anything is written; otherwise the entry is dropped with an Android error
 * log.
 */
package com.nearme.mcs.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public abstract class McsLog {
    public static final boolean DEBUG = false;
    private static final boolean ENABLE_STACK_TRACE = false;
    private static final boolean ENABLE_CONSOLE = false;
    private static final boolean ENABLE_DUMP = false;
    private static final String TAG_DEBUG = "D";
    private static final String TAG_INFO = "I";
    private static final String TAG_WARN = "W";
    private static final String TAG_ERROR = "E";

    private static final String DUMP_FILE_NAME = "mcs.dump";
    private static final String LOG_DIR_NAME = ".mcs";
    private static final String LOG_TAG = "mcs";

    /**
     * %tF and %tT each consume one argument, which is why writeLogToFile passes the same Date
     * twice. The first renders the date as year-month-day and the second the time as
     * hour:minute:second; the bracketed process tag, the level tag and the message follow.
     */
    private static final String LOG_FORMAT = "[%tF %tT][%s][%s]%s";
    private static final String CLASS_NAME = McsLog.class.getName();

    // The logging hooks below do nothing in this build.
    public static void initLogger() {
    }

    public static void releaseLogger() {
    }

    private static void dispatchLog(final String processTag, final String tag, final String text, final Throwable throwable) {
        // When ASYNC_ENABLED is true, each entry starts its own thread, so entries from concurrent
        // callers may reach the file in any order. When it is false, the file write blocks the
        // caller.
        if (ASYNC_ENABLED) {
            Thread background = new Thread(new LogWriterTask(processTag, tag, text, throwable));
            background.start();
        } else {
            writeLogToFile(processTag, tag, text, throwable);
        }
    }

    private static boolean ASYNC_ENABLED = false;

    public static void resetLogs() {
    }

    private static final int FLAG_16 = 16;
    private static final int FLAG_8 = 8;
    private static final int FLAG_4 = 4;
    private static final int FLAG_2 = 2;

    /**
     * Wraps the package name in parentheses, so a package com.example.app gives
     * "(com.example.app)".
     */
    private static String getProcessTag() {
        return "(" + McsUtils.getPackageName(McsUtils.getContext()) + ")";
    }

    /**
     * Opens the dump file in append mode with autoflush for each entry and closes it afterwards,
     * so nothing stays open between calls. A stack trace, when given, follows the formatted line
     * and is followed by a blank line. If the file cannot be opened, the error goes to standard
     * error and the entry is lost.
     */
    static void writeLogToFile(String pkg, String tag, String content, Throwable e) {
        if (ensureLogDirectory()) {
            File dumpFile = new File(getExternalStorageDir() + File.separator + LOG_DIR_NAME, DUMP_FILE_NAME);
            PrintStream ps = null;
            try {
                ps = new PrintStream(new FileOutputStream(dumpFile, true), true);
                Date now = new Date();
                ps.printf(LOG_FORMAT, now, now, pkg, tag, content);
                ps.println();
                if (e != null) {
                    e.printStackTrace(ps);
                    ps.println();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        } else {
            Log.e(CLASS_NAME, "log file not ready!");
        }
    }

    public static void flushLogs() {
    }

    public static void closeLogs() {
    }

    public static void rotateLogs() {
    }

    public static void clearLogs() {
    }

    /**
     * Reports ready as soon as the storage directory is known; the mkdirs result is not checked,
     * so a directory that could not be created shows up later as a FileNotFoundException in
     * writeLogToFile.
     */
    private static boolean ensureLogDirectory() {
        boolean logReady = false;
        try {
            File sdDir = getExternalStorageDir();
            if (sdDir != null) {
                String logDirPath = sdDir + File.separator + LOG_DIR_NAME;
                File logDir = new File(logDirPath);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                logReady = true;
            } else {
                Log.e(CLASS_NAME, "sd card not ready!");
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "init log stream failed", ex);
        }
        return logReady;
    }

    private static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null rather than a path when storage is not mounted, which ensureLogDirectory turns
     * into a not-ready result.
     */
    private static File getExternalStorageDir() {
        return isStorageMounted() ? Environment.getExternalStorageDirectory() : null;
    }

    public static void noopLog() {
    }

    public static void d() {
    }

    public static void e() {
    }

    public static void log() {
    }
}
