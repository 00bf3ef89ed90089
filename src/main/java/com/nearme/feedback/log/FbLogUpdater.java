package com.nearme.feedback.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends feedback log entries, in the order they were added, to the file at the current path, on
 * one background thread. Entries added before any path is set are dropped.
 */
public class FbLogUpdater {
    private static final FbLogUpdater INSTANCE = new FbLogUpdater();

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile String path;

    public static FbLogUpdater getInstance() {
        return INSTANCE;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void add(final FbLogData data) {
        final String target = path;
        if (target == null || data == null) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(target, data);
            }
        });
    }

    private static void write(String target, FbLogData data) {
        Writer out = null;
        try {
            File file = new File(target);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            out.write(data.toLine());
            out.write('\n');
        } catch (Exception e) {
            // the entry is lost; logging must not fail the caller
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
