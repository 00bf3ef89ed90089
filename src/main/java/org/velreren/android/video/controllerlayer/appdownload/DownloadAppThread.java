/*
 * Downloads one ad's apk on its own thread. run first chooses the mounted SD card folder or the
 * app's files directory, then streams the URL into a file named apkname there. On this thread it
 * reports DOWNLOADING each time the whole percentage changes, then FINISHED and INSTALLAPP, or
 * ERROR if any exception is thrown.
 */
package org.velreren.android.video.controllerlayer.appdownload;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.velreren.android.video.controllerlayer.QYADController;
import org.velreren.android.video.controllerlayer.appdownload.DownLoadADAppData.DownloadStatus;

/**
 * Downloads one ad's apk to the SD card folder (or the app's files when there is no card) and
 * reports progress, completion (then the install check) or failure to its listener.
 */
public class DownloadAppThread extends Thread {

	public interface DownloadListenter {
		void notifyChange(DownLoadADAppData downLoadData, DownloadStatus state, int downLoadProgress);
	}

	private final DownLoadADAppData data;

	private DownloadListenter listener;

	public DownloadAppThread(DownLoadADAppData data) {
		this.data = data;
	}

	public void setDownloadListenter(DownloadListenter listener) {
		this.listener = listener;
	}

	private void notifyChange(DownloadStatus state, int progress) {
		if (listener != null) {
			listener.notifyChange(data, state, progress);
		}
	}

	@Override
	public void run() {
		File dir;
		if (data.isSaveSdCard && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory() + QYADController.SAVESDCARDFOLDER);
		} else {
			// The flag is cleared so that the data records where the file actually went.
			data.isSaveSdCard = false;
			dir = data.context.getFilesDir();
		}
		// The result of mkdirs is not checked; if the folder is missing, opening the file fails
		// and is reported as ERROR.
		dir.mkdirs();
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(data.url).openConnection();
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(new File(dir, data.apkname));
			byte[] buf = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				done += n;
				// For example, total 2,000,000 and done 500,000 give 25; with an unknown length
				// (-1) the value stays 0 and is reported once.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Only changes are reported, so a download with a known length sends at most 101
				// DOWNLOADING calls.
				if (percent != lastPercent) {
					lastPercent = percent;
					notifyChange(DownloadStatus.DOWNLOADING, percent);
				}
			}
			// The streams are closed before isFinish is set, so a failure while closing is
			// reported as ERROR; the second close in finally is then harmless.
			out.close();
			in.close();
			data.isFinish = true;
			notifyChange(DownloadStatus.FINISHED, 100);
			notifyChange(DownloadStatus.INSTALLAPP, 100);
		} catch (Exception e) {
			// A partial file is left on disk, and the progress reported is 0.
			notifyChange(DownloadStatus.ERROR, 0);
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
