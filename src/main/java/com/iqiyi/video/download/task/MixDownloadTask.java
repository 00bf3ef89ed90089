/*
 * Runs one download by first asking a server interface which download way to use, then building
 * the matching concrete executor for the same bean. onStart converts the bean to a DownloadObject,
 * hands it to DownloadDeliver, and sends the download-way request with album id, tv id, resource
 * type, P2P state and hardware decode type, and the reply goes to a MixTaskCallBack.
 * mIfaceCallback marks a request in flight: onStart refuses while it is set, pause and abort
 * cancel and clear it, and both end paths clear it. retryDownloadJsonData is a static helper that
 * fetches the f4v JSON with bounded, randomized retries.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator;
import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.XEvolvableMgrTaskExecutor;
import com.iqiyi.video.download.proxy.BeanTranslator;
import com.iqiyi.video.download.utils.DownloadDeliver;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import java.util.Random;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.thread.impl.IfaceGetDownloadInfo;
import org.velreren.android.corejar.utils.StringSecurity;
import org.teldetix.video.utils.P2PTools;

public class MixDownloadTask extends XEvolvableMgrTaskExecutor<DownloadBean> {

    /**
     * Caps failed attempts in retryDownloadJsonData: after six null results the loop ends and null
     * is returned.
     */
    public static final int MIX_RETRY_COUNT = 6;
    private static final int REQUEST_DOWNLOAD_WAY = 1;
    private static final String TAG = "MixDownloadTask";
    public static final int MAX_FINITE_RETRY_COUNT = 3;
    /**
     * Non-null exactly while a download-way request started by onStart is outstanding; it is the
     * guard used by onStart, onPause and onAbort.
     */
    private MixTaskCallBack mIfaceCallback;
    IDownloadCreator mBigCoreCreator;
    HCDNDownloaderCreator mHCDNDownloaderCreator;
    Context mContext;
    RequestController mDbController;
    Handler mHandler;

    public MixDownloadTask(Context context, DownloadBean bean, int status,
                           RequestController dbController, IDownloadCreator bigCoreCreator, HCDNDownloaderCreator hcdnDownloaderCreator) {
        super(bean, status);
        this.mContext = context;
        this.mDbController = dbController;
        this.mBigCoreCreator = bigCoreCreator;
        this.mHCDNDownloaderCreator = hcdnDownloaderCreator;
        // Handler runs on the main looper, so anything it handles for this task executes on the UI
        // thread.
        this.mHandler = new MixDownloadHandler(this, Looper.getMainLooper());
    }

    public MixDownloadTask(Context context, DownloadBean bean, RequestController dbController, IDownloadCreator bigCoreCreator, HCDNDownloaderCreator hcdnDownloaderCreator) {
        // Initial status is taken from the bean itself.
        this(context, bean, bean.getStatus(), dbController, bigCoreCreator, hcdnDownloaderCreator);
    }

    /**
     * Way codes 5 and 7 both map to BigCoreDownloadTask; any code not listed (for example 1, 3 or
     * 6) leaves task null. Every created executor shares this task's bean and mDbController and
     * starts with status 0.
     */
    final XBaseTaskExecutor<DownloadBean> createTask(int wayCode) {
        Object task = null;
        switch (wayCode)
        {
            default:
                break;
            case 0:
                task = new CdnDownloadTask(this.mContext, getBean(), 0, this.mDbController);
                break;
            case 2:
                task = new HpDownloadTask(this.mContext, getBean(), 0, this.mDbController);
                break;
            case 4:
                task = new F4vDownloadTask(this.mContext, getBean(), 0, this.mDbController);
                break;
            case 5:
            case 7:
                task = new BigCoreDownloadTask(this.mContext, getBean(), 0, this.mBigCoreCreator, this.mDbController);
                break;
            case 8:
                task = new HCDNDownloadTask(this.mContext, getBean(), 0, this.mHCDNDownloaderCreator, this.mDbController);
                break;
        }

        // Returns null for unmatched codes, so callers must check before using the result.
        return (XBaseTaskExecutor<DownloadBean>) task;
    }

    final void requestDownloadWay(MixTaskCallBack callback) {
        String albumId = (String) getBean().getParams("album_id");
        String tvId = (String) getBean().getParams("tv_id");
        // res_type is read as an Integer, with -1 given to toI as the default value.
        int resType = DownloadUtil.toI((Integer) getBean().getParams("res_type"), -1);
        BaseIfaceDataTask downloadInfoTask = new IfaceGetDownloadInfo();
        downloadInfoTask.setRequestHeader(StringSecurity.getSignedHeader(this.mContext, QYVideoLib.param_mkey_phone));
        // The first argument is 3 when bytes are already downloaded (completeSize 1024 gives 3)
        // and 2 for a fresh start; the P2P state is sent as the string "1" or "0".
        downloadInfoTask.todo(this.mContext, "mIfaceGetDownloadInfo", callback, new Object[]{Integer.valueOf(getBean().getCompleteSize() > 0L ? 3 : 2), albumId, tvId, "" + (P2PTools.isOpen() ? 1 : 0), DownloadUtil.getHWDecodeTypeUseNative(), Integer.valueOf(resType)});
    }

    protected static byte[] retryDownloadJsonData(Context context, DownloadBean bean, XSwitcher switcher) {
        AppLog.debug("MixDownloadTask", "retryDownloadJsonData");
        byte[] jsonData = null;
        int requestCount = 0;
        String jsonUrl = (String) bean.getParams("f4v_json_url");
        Random random = new Random();
        // Runs while the switcher is on and fewer than six attempts have failed, so turning the
        // switcher off stops retries and returns null.
        for (; (switcher.isOn()) && (requestCount < MIX_RETRY_COUNT); ) {
            jsonData = DownloadUtil.downloadData2ByeArray(context, jsonUrl, switcher);
            // Leaves on success, or when the switcher went off during the fetch, so no sleep
            // follows a stop.
            if ((jsonData != null) || (!switcher.isOn()))
                break;
            requestCount++;
            AppLog.debug("MixDownloadTask", "下载json失败，requestCount:" + requestCount);
            // Delay grows from the failure count plus a random part, so retries from many tasks do
            // not line up.
            int sleepTime = DownloadUtil.getSleepTime(random, requestCount);
            AppLog.debug("MixDownloadTask", "sleepTime->" + sleepTime);
            // Passes the switcher state read now, letting the sleep react to a stop already
            // requested.
            DownloadUtil.sleep(switcher.isOn(), sleepTime);
        }

        return jsonData;
    }

    @Override
    public long getCompleteSize() {
        return getBean().getCompleteSize();
    }

    @Override
    protected boolean onAbort() {
        // With no request in flight there is nothing to cancel, so abort reports false.
        if (this.mIfaceCallback == null)
            return false;
        this.mIfaceCallback.cancel();
        this.mIfaceCallback = null;
        return true;
    }

    @Override
    protected boolean onEndError(String errorCode, boolean upToManager) {
        // The error code is stored on the bean so it survives after the callback is dropped.
        getBean().setErrorCode(errorCode);
        this.mIfaceCallback = null;
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        this.mIfaceCallback = null;
        return true;
    }

    @Override
    protected boolean onPause() {
        AppLog.info("MixDownloadTask", getBean().getName() + ",onPause()：MixDownloadTask！");
        if (this.mIfaceCallback == null) {
            AppLog.info("MixDownloadTask", "onPause()失败,mIfaceCallback为空");
            return false;
        }
        this.mIfaceCallback.cancel();
        this.mIfaceCallback = null;
        AppLog.info("MixDownloadTask", getBean().getName() + ",onPause()：MixDownloadTask！2");
        return true;
    }

    @Override
    protected boolean onStart() {
        AppLog.info("MixDownloadTask", getBean().getName() + ",onStart()：MixDownloadTask！");
        // A set callback means a request is already running, so a second start is refused.
        if (this.mIfaceCallback != null) {
            AppLog.info("MixDownloadTask", "onStart()失败，mIfaceCallback不是null！");
            return false;
        }
        DownloadObject downloadObject = new DownloadObject();
        BeanTranslator.downloadBean2videoBean(getBean(), downloadObject);
        // The item is delivered before the way request, so it is already registered when the reply
        // arrives.
        DownloadDeliver.deliverAdd(this.mContext, downloadObject);
        AppLog.info("MixDownloadTask", "确定下载方式用的tvId:" + getBean().getParams("tv_id"));
        // The callback is stored before the request is sent, so a pause or abort issued during the
        // request can cancel it.
        this.mIfaceCallback = new MixTaskCallBack(this, 0);
        requestDownloadWay(this.mIfaceCallback);
        AppLog.info("MixDownloadTask", getBean().getName() + ",onStart()：MixDownloadTask！2");
        return true;
    }
}
