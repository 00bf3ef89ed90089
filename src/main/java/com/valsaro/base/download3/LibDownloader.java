/*
 * Asks the player API for a library update URL, downloads that file to libso.zip under saveDir,
 * and reports to a PlayerLoader listener. run first resolves the URL through fetchUpdateUrl. It
 * then makes up to three attempts to open an HTTP connection, using an HTTP proxy on port 80 when
 * needsProxy holds. Each attempt streams the body to disk and calls onProgress after every chunk,
 * then onDownloadCompleted at the end. A failed last attempt calls notifyFailed instead. If
 * running is already false when run starts, nothing happens.
 */
package com.valsaro.base.download3;

import android.text.TextUtils;

import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.api.exception.DataException;
import com.valsaro.base.api.exception.NetworkException;
import com.valsaro.base.api.exception.StateException;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class LibDownloader implements Runnable {

	public String downloadUrl;
	public DownloadProgress progress;
	public PlayerLoader listener;
	public String saveDir;

	/**
	 * Bytes written in the current attempt; reset to 0 at the start of each attempt and raised by
	 * each chunk's length.
	 */
	public long downloadedBytes;

	/**
	 * Checked before anything starts and after every read; clearing it with setRunning(false)
	 * stops the transfer and skips the completion callback.
	 */
	private boolean running = true;

	public LibDownloader(String saveDir, PlayerLoader listener) {
		this.saveDir = saveDir;
		this.listener = listener;
	}

	public void setDownloadedBytes(long bytes) {
		this.downloadedBytes = bytes;
	}

	public void notifyProgress(DownloadProgress progress) {
		listener.onProgress(progress);

	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public void notifyComplete() {
		listener.onDownloadCompleted();

	}

	public void notifyError() {
		listener.notifyFailed();

	}
	

	public void run() {
		int tryTimes = 3;
		InputStream inputStream = null;
		FileOutputStream out = null;
		HttpURLConnection urlConnection = null;
		URL url = null;
		File saveFile = null;

		if(!running){
			return;
		}
		
		// An empty URL, whether from a fetch failure or a missing update URL, reports failure once
		// and makes no attempt.
		String updateUrl = fetchUpdateUrl();
		LogManager.d("LibDownloadRunnable",
				"start download libs' uri:" + updateUrl);
		if (TextUtils.isEmpty(updateUrl)) {
			notifyError();
			return;
		}
		downloadUrl = updateUrl;

		// Each pass builds a new connection; a failed pass moves on to the next unless it is the
		// last, which calls notifyError instead.
		for (int i = 0; i < tryTimes; i++) {
			LogManager.i("xxl", " download times i=" + i);
			try {
				url = new URL(downloadUrl);

				if (!new File(saveDir).exists()) {
					new File(saveDir).mkdirs();
				}

				saveFile = new File(saveDir, "libso.zip");
				// Deleting any earlier file makes startIndex 0 unless the delete fails, so the
				// range normally asks for the whole file.
				if (saveFile != null && saveFile.exists()) {

					saveFile.delete();
				}

				this.setDownloadedBytes(0);
				progress = new DownloadProgress();
				long startIndex = saveFile != null ? saveFile.length() : 0;

				Proxy proxy = null;
				boolean hasProxy = false;

				// The proxy is used only off Wi-Fi and only when a proxy host is reported; the
				// port is fixed at 80.
				if (needsProxy()) {
					hasProxy = true;
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							NetworkUtils.getProxyHost(AppContext.getContext()),
							80));
				}

				if (proxy != null && hasProxy) {
					urlConnection = (HttpURLConnection) url
							.openConnection(proxy);
				} else {
					urlConnection = (HttpURLConnection) url.openConnection();
				}

				urlConnection.setRequestMethod("GET");
				String start = startIndex + "-";
				String end = "";
				// Open-ended range: with startIndex 0 the header is bytes=0-, from the first byte
				// to the end.
				String range = "bytes=" + start + end;

				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setRequestProperty("RANGE", range);

				urlConnection.setConnectTimeout(30 * 1000);
				urlConnection.setReadTimeout(30 * 1000);
				urlConnection.setUseCaches(false);
				// Identity encoding keeps the body uncompressed, so Content-Length and the bytes
				// written measure the same data.
				urlConnection.setRequestProperty("Accept-Encoding", "identity");
				urlConnection.connect();

				// Any status of 300 or above counts as failure: earlier passes retry, and the last
				// pass calls notifyError and the loop then ends.
				if (urlConnection.getResponseCode() >= 300) {
					if (i + 1 == tryTimes) {
						notifyError();
					} else {

						continue;
					}
				} else {
					// The Content-Length goes into progress current, while the running byte count
					// goes into total below.
					long size = urlConnection.getContentLength();
					progress.setCurrent(size);

					// A non-positive or unknown length (-1) is fatal only on the last attempt;
					// earlier attempts still read the body.
					if (size <= 0) {

						LogManager.e("xxl"," http请求连接内容长度小于等于0");

						if (i + 1 == tryTimes) {
							notifyError();
							return;
						}
					}

					inputStream = urlConnection.getInputStream();
					// Append mode matches the Range start offset.
					out = new FileOutputStream(saveFile, true);

					int length;
					byte[] buffer = new byte[1024 * 100];

					// Reads up to 102,400 bytes per call; running is tested after the read, so a
					// chunk read after stopping is dropped unwritten.
					while ((length = inputStream.read(buffer, 0, buffer.length)) != -1 && running) {
						out.write(buffer, 0, length);
						out.flush();

						// Example: after chunks of 102400 and 5000 bytes, downloadedBytes is
						// 107400, and that value is sent as progress total.
						this.setDownloadedBytes(length + this.getDownloadedBytes());

						progress.setTotal(this.getDownloadedBytes());

						this.notifyProgress(progress);
					}

					// A stopped transfer keeps the partial file and reports neither completion nor
					// failure.
					if (running) {
						this.notifyComplete();
					}

					// Any attempt with a status below 300 ends the loop, even a stopped or short
					// one, so no retry follows.
					break;
				}
			} catch (Exception e) {
				LogManager.e("xxl"," download error exception !");

				e.printStackTrace();

				// Exceptions such as a bad URL, a timeout or an I/O error report failure only on
				// the third attempt; earlier ones retry.
				if (i + 1 == tryTimes) {
					notifyError();
				}
			} finally {
				// Stream, file and connection are closed after every pass, including passes left
				// through continue.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (out != null) {
						out.close();
					}

					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Any API or I/O exception is printed and gives an empty string, as do missing data and an
	 * empty or null update URL.
	 */
	private String fetchUpdateUrl() {
		OpenAPIWrap.LibVersionWrap libVersioninWrap = null;
		try {
			libVersioninWrap = AppContext.getInstance().getPlayerClient()
					.getAlbum(OpenApiClient.getLibVersion());
		} catch (DataException e) {
			e.printStackTrace();
		} catch (StateException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String upgradeUrl = "";
		if (libVersioninWrap != null && libVersioninWrap.getData() != null) {
			upgradeUrl = libVersioninWrap.getData().getUpdateUrl();

			if (TextUtils.isEmpty(upgradeUrl)) {
				upgradeUrl = "";
			}
		}
		return upgradeUrl;
	}

	/**
	 * True only when the device is not on Wi-Fi and a non-empty proxy host is reported for the app
	 * context.
	 */
	public static boolean needsProxy() {
		return !NetworkUtils.isWifi(AppContext.getContext())
				&& !TextUtils.isEmpty(NetworkUtils
						.getProxyHost(AppContext.getContext()));
	}
}
