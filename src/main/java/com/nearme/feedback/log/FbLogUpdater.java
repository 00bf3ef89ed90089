package com.nearme.feedback.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends feedback log entries, in the order they were added, to the file at the current path, on
 * one background thread, and sends that file to the feedback server. Entries added before any path
 * is set are dropped.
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

    /** Sends the log file, with the entries added before, to url; the file is emptied once the server took it. */
    public void upload(final String url) {
        final String target = path;
        if (target == null) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                send(target, url);
            }
        });
    }

    private static void send(String target, String url) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            File file = new File(target);
            if (!file.exists() || file.length() == 0) {
                return;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            out = conn.getOutputStream();
            in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            if (conn.getResponseCode() / 100 == 2) {
                new FileOutputStream(file).close();
            }
        } catch (Exception e) {
            // kept for the next feedback
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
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
