/*
 * Runs one CDN video download for a DownloadBean. onStart builds a CdnRunnable and a
 * GetCdnUrlCallback, then requestCDNFirstUrl asks IfaceGetDownloadInfo for the dispatch address.
 * The callback stores that address on the bean and submits the runnable, which streams the file
 * and reports back through the host's endSuccess or endError. mRunnable marks a run in flight:
 * onStart refuses to start while it is set, pause and abort cancel and clear it, and the end hooks
 * clear it. The static main-looper handler is where the callback posts its delayed retries.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.engine.taskmgr.XBaseMgrTaskExecutor;
import com.iqiyi.video.download.utils.DownloadUtil;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.deliver.utils.FileUtils;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.thread.impl.IfaceGetDownloadInfo;
import org.velreren.android.corejar.utils.StringSecurity;
import org.teldetix.video.utils.P2PTools;

public class CdnDownloadTask extends XBaseMgrTaskExecutor<DownloadBean> {
	private static final int BUFFER_SIZE = 16 * 1024;
	public static final int REQUEST_FIRST_CDN_URL = 1;
	private static final int DOWNLOAD_INTERVAL_SIZE = 10 * 1024;

	private static final int DOWNLOAD_SOCKET_TIMEOUT = 30000;

	private static final int DOWNLOAD_CONNECTION_TIMEOUT = 30000;
	private static final int DOWNLOAD_INTERVAL_TIME = 2000;

	static final String TAG = CdnDownloadTask.class.getSimpleName();

	/**
	 * Non-null only while this task owns a run; it is cleared by pause, abort and both end hooks,
	 * which is what lets onStart begin again.
	 */
	private CdnRunnable mRunnable;
	private Context mContext;

	private RequestController mDbController;

	private GetCdnUrlCallback mIfaceCallback;

	/**
	 * Static and replaced by every constructor, so callbacks post REQUEST_FIRST_CDN_URL messages
	 * to the handler of the most recently built task, always on the main looper.
	 */
	static Handler mHandler;

	public CdnDownloadTask(Context context, DownloadBean bean,
			int startAction, RequestController controller) {
		super(bean, startAction);
		mContext = context;
		mDbController = controller;
		mHandler = new DownloadMainHandler(this,
				Looper.getMainLooper());
	}

	public CdnDownloadTask(Context context, DownloadBean bean,
			RequestController controller) {
		this(context, bean, bean.getStatus(), controller);
	}

	@Override
	public long getCompleteSize() {
		return getBean().getCompleteSize();
	}

	@Override
	protected boolean onAbort() {
		if (mRunnable != null) {
			mRunnable.cancel();
			mRunnable = null;
		}
		return true;
	}

	@Override
	protected boolean onEndError(String errorCode, boolean upToManger) {
		getBean().setErrorCode(errorCode);
		String filePath = FileUtils.getDownloadVideoErrorCodePath(mContext,
				"downloadError.txt");
		// For bean id 42 and code 7003 this appends "42=7003#" to downloadError.txt.
		String errorInfo = getBean().getId() + "=" + errorCode + "#";
		AppLog.log(TAG, "errorInfo = "+errorInfo);
		FileUtils.errorCodeToAccessFile(filePath, errorInfo);
		mRunnable = null;
		return true;
	}

	@Override
	protected boolean onEndSuccess() {
		mRunnable = null;
		return true;
	}

	@Override
	protected boolean onPause() {
		// Returns false when no run is active, so pausing an idle task reports no change.
		boolean success = false;
		if (mRunnable != null) {
			mRunnable.cancel();
			mRunnable = null;
			success = true;
		}
		return success;
	}

	@Override
	protected boolean onStart() {
		if (mRunnable != null) {
			return false;
		}
		// Clears the previous run's error code; the new callback starts both of its retry counters
		// at 0.
		getBean().setErrorCode("");
		mRunnable = new CdnRunnable(mContext, getBean(), this, mDbController);
		mIfaceCallback = new GetCdnUrlCallback(mRunnable, getBean(), this, 0);
		requestCDNFirstUrl(mIfaceCallback);
		return true;
	}

	final void requestCDNFirstUrl(GetCdnUrlCallback callback) {
		String albumId = (String) getBean().getParams("album_id");
		String tvId = (String) getBean().getParams("tv_id");
		// res_type uses -1 as the default given to DownloadUtil.toI.
		int resType = DownloadUtil.toI(
				(Integer) getBean().getParams("res_type"), -1);
		BaseIfaceDataTask iface = new IfaceGetDownloadInfo();
	    iface.setRequestHeader(StringSecurity.getSignedHeader(mContext, QYVideoLib.param_mkey_phone));
		// 3: 已有下载进度，2: 新下载
		iface.todo(mContext, "mIfaceGetDownloadInfo", callback,
				getBean().getCompleteSize() > 0L ? 3
						: 2, albumId, tvId, "" + (P2PTools.isOpen() ? 1 : 0), 
						DownloadUtil.getHWDecodeTypeUseNative(), resType);
	}
}
