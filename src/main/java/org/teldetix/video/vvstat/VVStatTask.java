/*
 * Sends a stat string to the log URI as a form field named "vv" in the background, putting any
 * backlog saved in the shared file in front of it. A 200 reply deletes the file. Any other status
 * or exception appends the current stat to the file so it goes out with a later send. In
 * force-write mode with a non-empty stat, the stat is only appended and nothing is posted.
 */
package org.teldetix.video.vvstat;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class VVStatTask extends AsyncTask<Object, Object, Object> {
	public static final String TAG = VVStatTask.class.getSimpleName();
	private String stat;
	private String vvFilePath;
	private VVFileOperator vvFileOperator;
	private boolean isForceWriteFile;

	public VVStatTask() {
	}

	public VVStatTask(Stat stat, String vvFilePath) {
		this(stat, vvFilePath, false);
	}

	/**
	 * When the flag is set, the stat is appended to the file right here, on the thread that builds
	 * the task, before execute runs.
	 */
	public VVStatTask(Stat stat, String vvFilePath, boolean isForceWriteFile) {
		this.stat = stat.toString();
		this.vvFilePath = vvFilePath;
		this.isForceWriteFile = isForceWriteFile;
		forceWritetFile();
	}

	private void forceWritetFile() {
		if (isForceWriteFile) {
			vvFileOperator = VVFileOperator.getInstance(vvFilePath);
			vvFileOperator.creatVVFile(stat);
		}
	}

	public void setVVFilePath(String vvFilePath) {
		this.vvFilePath = vvFilePath;
	}

	public void setIsForceWriteFile(boolean isForceWriteFile) {
		this.isForceWriteFile = isForceWriteFile;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Arguments passed to execute replace the fields in order: stat, then file path, then
		// force flag.
		if (!StringUtils.isEmptyArray(params, 1)) {
			stat = (String) params[0];
		}
		if (!StringUtils.isEmptyArray(params, 2)) {
			vvFilePath = (String) params[1];
		}
		if (!StringUtils.isEmptyArray(params, 3)) {
			isForceWriteFile = (boolean) (Boolean) params[2];
		}
		connection();
		return null;
	}

	private void connection() {
		try {
			// The path only takes effect if no VVFileOperator exists yet in the process.
			vvFileOperator = VVFileOperator.getInstance(vvFilePath);
			if (!isForceWriteFile || StringUtils.isEmpty(stat)) {
				HttpPost httpPost = new HttpPost(URLConstants.getVV_LOG_URI());
				String vv = vvFileOperator.readVVFile();
				// Concatenates the backlog and the stat with nothing between them. The backlog
				// lines end in newlines, so "a\n" plus "b" is sent as "a\nb".
				vv = StringUtils.isEmpty(vv) ? stat : vv + stat;
				DebugLog.log("vvstat===", vv);
				HttpEntity entity = new UrlEncodedFormEntity(getNameValue(vv), "UTF-8");
				httpPost.setEntity(entity);
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpResponse response = httpclient.execute(httpPost);
					// A 200 reply deletes the whole file, backlog included. Any other status
					// appends just the current stat.
					if (response.getStatusLine().getStatusCode() == 200) {
						vvFileOperator.deleteVVFile();
					} else {
						vvFileOperator.creatVVFile(stat);
					}
				} finally {
					// Shuts down the connection manager in finally, so it is released whether
					// execute returns or throws.
					httpclient.getConnectionManager().shutdown();
				}
			} else {
				vvFileOperator.creatVVFile(stat);
			}
		} catch (Exception e) {
			DebugLog.log(TAG, "*****" + e.toString());
			vvFileOperator.creatVVFile(stat);
		}
	}

	/**
	 * Returns null for no arguments. Otherwise it returns a single "vv" pair taken from the first
	 * argument cast to String.
	 */
	protected List<? extends NameValuePair> getNameValue(Object... params) {
		List<NameValuePair> lst = null;
		if (!StringUtils.isEmptyArray(params)) {
			lst = new ArrayList<NameValuePair>();
			lst.add(new BasicNameValuePair("vv", (String) params[0]));
		}
		return lst;
	}
}
