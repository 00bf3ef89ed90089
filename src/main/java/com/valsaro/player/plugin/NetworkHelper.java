/*
 * Downloads a URL to a file over HttpURLConnection in 8 KB chunks and reports whole-percent
 * progress to an optional listener. The cancel flag is volatile so another thread can set it; it
 * is checked before every read, so a cancel stops the loop after the current chunk and makes
 * downloadApk return false. A non-200 response also returns false, before the file is touched.
 */
package com.valsaro.player.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the player app's APK to a file, telling its progress in percent; it can be cancelled. */
public class NetworkHelper {
    public interface IDownloadListenter {
        void onProgressUpdate(int progress);
    }

    private final Context context;
    private volatile boolean cancel;
    private IDownloadListenter listener;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setDownloadListener(IDownloadListenter listener) {
        this.listener = listener;
    }

    public boolean downloadApk(Context ctx, String url, String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return false;
        }
        // getContentLength returns -1 when the server sends no length; in that case every progress
        // report is 0.
        long total = conn.getContentLength();
        File file = new File(path);
        // Creates any missing parent directories; if they cannot be made, the failure shows up
        // when the FileOutputStream opens.
        file.getParentFile().mkdirs();
        InputStream in = conn.getInputStream();
        OutputStream out;
        // If the output file cannot be opened, the input stream and the connection are closed here
        // before rethrowing, because the finally block below only covers the copy loop.
        try {
            out = new FileOutputStream(file);
        } catch (Exception e) {
            in.close();
            conn.disconnect();
            throw e;
        }
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while (!cancel && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                // done is a long, so done * 100 does not overflow for large files. For example, a
                // total of 2,000,000 bytes with 8192 done gives 819,200 / 2,000,000 = 0 percent.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Percentages never decrease, so reporting only changes gives the listener each
                // value at most once instead of once per chunk.
                if (percent != lastPercent && listener != null) {
                    lastPercent = percent;
                    listener.onProgressUpdate(percent);
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        // A cancel set after the last read still returns false, and the partial or complete file
        // is left on disk either way.
        return !cancel;
    }
}
