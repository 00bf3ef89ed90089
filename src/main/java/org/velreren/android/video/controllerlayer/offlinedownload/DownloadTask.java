/*
 * Runs one offline video download described by a DownloadObject and turns the callbacks of a
 * FileDownload into status changes. start checks the network; on Wi-Fi, startTask spawns a thread
 * that calls onPreExecute to fetch fDownloadRequestUrl and pull the first http(s) address out of
 * the reply, retrying every three seconds for up to five attempts. realStart then builds or reuses
 * the FileDownload, restores per-thread resume data saved in shared preferences under a key
 * derived from the file name, checks the target storage and starts the transfer. FileDownload
 * reports numeric state codes to notifyChange, which updates mStatus and the DownloadObject, saves
 * or clears resume data and informs the listener. start, cancel and the worker's call to realStart
 * synchronize on the task object, and cancel sets a flag that stops retries and pending starts.
 */
package org.velreren.android.video.controllerlayer.offlinedownload;

import android.content.Context;
import android.widget.Toast;

import hessian.Tv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.teldetix.video.test.QIYIConfiguration;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.ByteArrayResponseHandler;
import org.velreren.android.corejar.engine.http.HttpClientWrap;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.DirectionalFlowTools;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.DownloadController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskUpdateDownloadRecord;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.FileDownload;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.SimpleUtils;

/**
 * Each instance owns a single DownloadObject and at most one FileDownload, and registers itself as
 * that FileDownload's listener so its state codes come back to notifyChange.
 */
public class DownloadTask implements FileDownload.DownloadListenter {
    private static final String TAG = "DownloadTask";
    /**
     * Set true only by the authentication callback when a usable address was obtained; it gates
     * the direct realStart there and is cleared at the end of each Wi-Fi start.
     */
    private boolean isAuthenticationOk = false;


    /**
     * Created lazily by onPreExecute on its first call and reused by every later resolution
     * attempt of this task.
     */
    private ByteArrayResponseHandler mByteArrayResponseHandler;
    private Context mContext;
    /**
     * Counts failed onPreExecute attempts on the worker thread; reset to zero by each startTask.
     */
    private int mRetryTimes;
    /**
     * Lifecycle of this task, kept apart from the DownloadObject's own status field; several paths
     * update both together.
     */
    private DOWNLOAD_THREAD_STATUS mStatus;
    /**
     * Package-visible and mutated in place by every stage: URL, file name, size, progress and
     * status are all written here.
     */
    DownloadObject mDObject;
    private DownloadStatusListener mListener;
    /**
     * Set by cancel and cleared by start; read by the retry loop and by realStart to abandon work.
     */
    private boolean isCanceled;
    public static final Pattern PATTERN = Pattern.compile("https?://[0-9a-zA-Z|.|/|?|=|&|:|%|_|\\-]+");

    /**
     * Created on the first realStart and kept afterwards, so later starts reuse it and only
     * replace its URL.
     */
    public FileDownload mFileDownload;
    /**
     * Maximum number of onPreExecute attempts per startTask, counting the first one.
     */
    private static final int RETRY_LIMIT = 5;

    /**
     * When false, progress callbacks (code 1) neither save resume data nor update progress;
     * cleared by code 4 and set again by code 3.
     */
    private boolean setSaveCurrentDownloadSize = true;


    /**
     * Thread count passed to each newly built FileDownload.
     */
    public static final int THREAD_NUM_DEFAULT = 2;


    /**
     * Only stores its arguments and marks the task pending; no network or file work happens until
     * start is called.
     */
    public DownloadTask(Context mContext, DownloadObject dObject,
                        DownloadStatusListener listener) {
        this.mContext = mContext;
        this.mDObject = dObject;
        mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
        this.mListener = listener;
    }

    /**
     * Returns the live object held by this task, so callers see the URL, file name, progress and
     * status this task writes.
     */
    public DownloadObject getDownloadObject() {
        return mDObject;
    }

    /**
     * Marks both the task and the DownloadObject as active up front, then either hands off to
     * startTask on Wi-Fi or reverts them to pending and waiting. Synchronized on the same monitor
     * as cancel and as the worker thread's call to realStart, so a cancel cannot interleave with
     * these flag updates.
     */
    public synchronized void start() {
        mStatus = DOWNLOAD_THREAD_STATUS.STATUS_RUNNING;
        isCanceled = false;
        mDObject.status = DownloadStatus.DOWNLOADING;
        /*** 网络判断和鉴权 ***/
        NetWorkTypeUtils.NetworkStatus netStatus =  NetWorkTypeUtils.getNetworkStatus(mContext);
        // Every other network status, including no connection at all, goes to the else branch at
        // the bottom, which reverts the states set above.
        if (NetWorkTypeUtils.NetworkStatus.WIFI == netStatus) {
            if (NetWorkTypeUtils.NetworkStatus.MOBILE_3G == netStatus) {
                //3g下定向流量需要鉴权
                if (DirectionalFlowTools.getInstance().checkDirectionFlow()) {
                    // The authenticated path runs only when SMS user-code checking is off, the
                    // order status reports success and the province value equals "1"; any other
                    // combination falls back to startTask.
                    if (!DirectionalFlowTools.getInstance().getCheckUserCodeBySMS() && DirectionalFlowTools.getInstance().isSuccessOrderStatus() && "1".equals(
                            DirectionalFlowTools.getInstance().getProvinceValue())) {
                        //鉴权
                        DirectionalFlowTools.getInstance().getFreeURL(mDObject.fDownloadRequestUrl, new IDataTask.AbsOnAnyTimeCallBack() {
                            // Only a non-empty argument array whose first element is a Response is
                            // inspected; anything else shows the authentication failure toast.
                            @Override
                            public void onPostExecuteCallBack(Object... obj) {
                                new Response();
                                Response response;
                                if(!StringUtils.isEmptyArray(obj,1) && obj[0] instanceof Response) {
                                    response = (Response) obj[0];
                                    //获取返回状态码200,表示正常
                                    if (response.getResponseCode() == 200) {
                                        // 获取返回的鉴权码
                                        Tv userVipCode = (Tv) response
                                                .getResponseData();
                                        // 根据鉴权码判断用户是否是正常的定向流量用户
                                        if ("A00000".equals(userVipCode.code)) {
                                            // A00000 and A00004 are handled the same way: take the
                                            // returned address, resolving it through
                                            // getRealFreeURL when the stored channel is "6", and
                                            // treat an empty result as a failure.
                                            String downloadAddress = null;
                                            //渠道为6时返回的地址需要再请求一次，才能获得真实下载地址
                                            if ("6".equals(SharedPreferencesFactory.getDirectionFlowChannel())) {
                                                downloadAddress = getRealFreeURL(userVipCode.url);
                                            } else {
                                                downloadAddress = userVipCode.url;
                                            }
                                            DebugLog.log("luke", "A0000 downloadtask  downloadAddress=" + downloadAddress);
                                            if (StringUtils.isEmptyStr(downloadAddress)) {
                                                //没有取到下载地址，按鉴权失败处理
                                                onNetWorkException(obj);
                                                return;
                                            }
                                            isAuthenticationOk = true;
                                            mDObject.downloadRequestUrl = downloadAddress;

                                        } else if ("A00002".equals(userVipCode.code)) {
                                            // A00002 and A00003 only show the failure toast; the
                                            // download is not started.
                                            onNetWorkException(obj);
                                        } else if ("A00003".equals(userVipCode.code)) {
                                            onNetWorkException(obj);
                                        } else if ("A00004".equals(userVipCode.code)) {
                                            String downloadAddress = null;
                                            //渠道为6时返回的地址需要再请求一次，才能获得真实下载地址
                                            if ("6".equals(SharedPreferencesFactory.getDirectionFlowChannel())) {
                                                downloadAddress = getRealFreeURL(userVipCode.url);
                                            } else {
                                                downloadAddress = userVipCode.url;
                                            }
                                            DebugLog.log("luke", "A0004 downloadtask  downloadAddress=" + downloadAddress);
                                            if (StringUtils.isEmptyStr(downloadAddress)) {
                                                onNetWorkException(obj);
                                                return;
                                            }

                                            isAuthenticationOk = true;

                                            mDObject.downloadRequestUrl = downloadAddress;
                                        } else if ("A00005".equals(userVipCode.code)) {
                                            // A00005 stores the returned address but leaves
                                            // isAuthenticationOk false, so nothing is started from
                                            // this callback.
                                            mDObject.downloadRequestUrl = userVipCode.url;

                                        }
                                    }
                                }else {
                                    onNetWorkException(obj);
                                }

                                DebugLog.log("downloadtask","3gdownload");
                                // Reached for every outcome; with a non-200 response code or an
                                // unlisted result code nothing is shown and nothing starts.
                                // realStart is called directly here, bypassing onPreExecute, so
                                // the transfer uses the authenticated address stored in
                                // downloadRequestUrl.
                                if(isAuthenticationOk) {
                                    realStart();
                                    Toast.makeText(mContext,ResourcesTool.getResourceIdForString("direction_info_download_toast"),
                                            android.widget.Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onNetWorkException(Object... obj) {
                                //鉴权失败提示
                                Toast.makeText(mContext,ResourcesTool.getResourceIdForString("text_authentication_fail_address"),
                                        android.widget.Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        startTask();
                    }
                } else {//非定向流量
                    startTask();
                }

            }else if(NetWorkTypeUtils.NetworkStatus.WIFI == netStatus) {
                //wifi直接下载
                startTask();
            }

            // Cleared at the end of each Wi-Fi start; only the authentication callback sets it to
            // true.
            isAuthenticationOk = false;
        } else {
            // off Wi-Fi nothing is fetched (DownloadThread): the task waits, it does not run
            mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
            mDObject.status = DownloadStatus.WAITING;
        }
    }

    /**
     * Posts to the given address with ten-second connect and read timeouts, joins the body's lines
     * without separators and hands that text to parseBogusURL. Returns null for a null or empty
     * address; when the request fails the exception is printed and the still-null body is passed
     * on.
     */
    private String getRealFreeURL(String url){
        DebugLog.log("luke","DownloadTask","DownloadTask getRealFreeURL = "+ url);
        String result = null;
        String videoUrl = null;
        if(url != null && !url.equals("")) {
            BufferedReader reader = null;
            try {
                HttpClient client1 = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost();
                HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 10000);
                HttpConnectionParams.setSoTimeout(httpPost.getParams(), 10000);
                httpPost.setURI(new URI(url));
                HttpResponse httpResponse = client1.execute(httpPost);
                // The response charset is not consulted; InputStreamReader decodes with the
                // platform default charset.
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity()
                        .getContent()));
                StringBuffer strBuffer = new StringBuffer("");
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                result = strBuffer.toString();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs in finally so the reader is closed on the failure path as well as on
                // success.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            DebugLog.log("luke", "DownloadTask", " getRealFreeURL result= " + result);
            videoUrl = parseBogusURL(result);
        }
        return videoUrl;
    }

    private String parseBogusURL(String url) {
        String resultURL = null;
        String temp = null;
        if (!StringUtils.isEmptyStr(url)) {
            StringBuilder sb = new StringBuilder("");

            int firstIndex = url.indexOf("http");
            int lastIndex = url.indexOf("\">");
            if (firstIndex >= 0 && lastIndex >= 0) {
                temp = url.substring(firstIndex, lastIndex);
                if (!StringUtils.isEmptyStr(temp)) {
                    sb.append(temp);
                    DebugLog.log("luke", "DownloadTask", "sb  = " + sb.toString());
                    resultURL = sb.toString();
                }
            } else {
                DirectionalFlowTools.getInstance().saveDirectionLog("url", URLEncoder.encode(url), QIYIConfiguration.getExportKey());
            }
        }
        return resultURL;
    }



    /**
     * Resets the retry count and does all resolution on a new thread, so start returns at once.
     * The runnable retries by calling its own run on that same thread: each failed onPreExecute
     * sleeps three seconds and increments the count, and retrying stops after the fifth failure or
     * once cancel has set the flag. Example: five failures take the count from 1 to 5 with about
     * fifteen seconds of sleeping, then the object is set back to waiting and the task to pending.
     */
    private void startTask() {
        DebugLog.log("downloadtask","wifidownload");
        mRetryTimes = 0;
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (onPreExecute() == 0) {
                    // Takes the task's monitor so realStart cannot run while start or cancel is
                    // changing the flags it reads.
                    synchronized (DownloadTask.this) {
                        realStart();
                    }
                } else {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupt only marks the task pending; the count is still incremented
                        // and the retry decision below still applies.
                        mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
                        e.printStackTrace();
                    }
                    mRetryTimes++;
                    // The canceled flag is checked after the sleep, so a cancel during the wait
                    // stops further attempts.
                    if (!isCanceled && mRetryTimes < RETRY_LIMIT) {
                        run();
                    } else {
                        // Giving up changes the states silently; the listener is not called on
                        // this path.
                        mDObject.status = DownloadStatus.WAITING;
                        mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
                        DebugLog.log("jxb", mDObject.fileName
                                + " cancel state by retry");
                    }

                }
            }
        }).start();
    }

    /**
     * Starts or resumes the transfer with the address held in downloadRequestUrl. Called from the
     * worker thread after a successful onPreExecute and from the authentication callback.
     */
    private void realStart() {
        // A cancel that arrived while the address was being resolved ends here, leaving the task
        // pending without touching FileDownload.
        if (isCanceled) {
            mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
            return;
        }

        // Resume data is read only when the FileDownload is first built; later calls keep the
        // existing instance and just point it at the possibly refreshed URL.
        if (mFileDownload == null) {
            //首次下载时读取保存的线程数据
            String key = mDObject.fileName;
            // The key is the file name with slashes replaced, the same key used by progress
            // saving, completion and release; because onPreExecute recomputes fileName before this
            // runs, the key follows that new name. A missing entry yields null, which is passed as
            // the initial thread data.
            String initThreadData = SharedPreferencesFactory.get(
                    mContext, replaceSpecielFix(key), null);
            mFileDownload = new FileDownload(mContext,
                    mDObject.downloadRequestUrl, mDObject.downloadFileDir,
                    mDObject.fileName,
                    DownloadTask.THREAD_NUM_DEFAULT, initThreadData);

            // Registering this task routes every state code from FileDownload to notifyChange.
            mFileDownload.setDownloadListenter(this);

        } else {
            mFileDownload.setDownloadUrl(mDObject.downloadRequestUrl);
        }

        DebugLog.log("DownloadTask", "start download url : "
                + mDObject.downloadRequestUrl);

        // The target directory is matched against five storage roots in order, and the first root
        // it contains decides which availability check runs; only the first root uses checkSdcard,
        // the rest use chekSdcard2.
        String root = StorageCheckor.getExternalMemoryPath();

        String root2 = StorageCheckor.getRealSdcard2Path();

        String root3 = StorageCheckor.getRealSdcard();

        String root4 = "/storage/sdcard1";

        String root5 = "/storage/extSdCard";

        // When a check fails, code 7 is fed into notifyChange directly, marking the task pending
        // and the object waiting and showing the storage notification. A directory containing none
        // of the roots starts nothing and reports nothing.
        if (mDObject.downloadFileDir.contains(root)) {
            if (StorageCheckor.checkSdcard(mContext)) {
                mFileDownload.download_Start();
            } else {
                notifyChange(7,
                        mFileDownload);
            }
        } else if (mDObject.downloadFileDir.contains(root2)) {
            if (StorageCheckor.chekSdcard2(mContext)) {
                mFileDownload.download_Start();
            } else {
                notifyChange(7,
                        mFileDownload);
            }
        } else if (mDObject.downloadFileDir.contains(root3)) {
            if (StorageCheckor.chekSdcard2(mContext)) {
                mFileDownload.download_Start();
            } else {
                notifyChange(7,
                        mFileDownload);
            }

        } else if (mDObject.downloadFileDir.contains(root4)) {
            if (StorageCheckor.chekSdcard2(mContext)) {
                mFileDownload.download_Start();
            } else {
                notifyChange(7,
                        mFileDownload);
            }

        } else if (mDObject.downloadFileDir.contains(root5)) {
            if (StorageCheckor.chekSdcard2(mContext)) {
                mFileDownload.download_Start();
            } else {
                notifyChange(7,
                        mFileDownload);
            }

        }

    }

    // 返回值 0 正常下载，其他 出错
    private int onPreExecute() {
        // Resolves the final download address: GETs fDownloadRequestUrl, checks the HTTP status,
        // decodes the body and takes the first PATTERN match. On success it overwrites
        // downloadRequestUrl, recomputes fileName from the object's text and queues a database
        // update of the record. Returns 0 on success, -21 with no response, -22 for a non-200
        // status, -24 for an empty body, -99 when no address matches or an exception is thrown,
        // and otherwise the nonzero code from wrapHttpGet.
        int ret = -99;
        String downloadUrl = mDObject.fDownloadRequestUrl;
        HttpClientWrap httpWrap = null;
        try {
            httpWrap = new HttpClientWrap(mContext);
            if (mByteArrayResponseHandler == null) {
                mByteArrayResponseHandler = new ByteArrayResponseHandler();
            }
            ret = httpWrap.wrapHttpGet(downloadUrl,
                    mByteArrayResponseHandler);
            HttpResponse rsps = httpWrap.getHttpResponse();
            if (rsps == null) {
                return -21;
            }
            final int statusCode = rsps.getStatusLine()
                    .getStatusCode();
            // The status code is checked before the wrapper's return code, so a non-200 reply
            // gives -22 whatever wrapHttpGet returned.
            if (statusCode == 200) {
                if (ret == 0) {
                    byte[] _responseBuffer = (byte[]) httpWrap
                            .getResponseData();
                    if (_responseBuffer == null
                            || _responseBuffer.length < 1) {
                        return -24;
                    }
                    // Decoded with the platform default charset.
                    String urlData = new String(_responseBuffer);

                    // Stays empty when PATTERN finds nothing, which leads to the -99 return below.
                    String requestUrl = "";
                    Matcher mMatcher = PATTERN.matcher(urlData);
                    if (mMatcher.find()) {
                        requestUrl = mMatcher.group();
                    }

                    if (!StringUtils.isEmpty(requestUrl)) {
                        mDObject.downloadRequestUrl = requestUrl;
                        // The file name comes from the object's display text, not from the
                        // resolved URL; the queued DB task writes the new URL and name to the
                        // stored record.
                        mDObject.fileName = SimpleUtils
                                .getDownloadFileName(mDObject.text);
                        ControllerManager
                                .getRequestController()
                                .addDBTask(
                                        new DBTaskUpdateDownloadRecord(
                                                mDObject.albumId,
                                                mDObject.tvId,
                                                mDObject.downloadRequestUrl,
                                                mDObject.fileName, null));

                        DebugLog.log(TAG,
                                "SingleDownloadThread onPreExecute dObject:"
                                        + mDObject);

                    } else {
                        return -99;
                    }

                } else {
                    return ret;
                }
            } else {
                return -22;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -99;
        } finally {
            // Runs for every return path above, including the early error returns, so the wrapper
            // is released once per attempt.
            if (httpWrap != null) {
                httpWrap.release();
            }
        }
        return 0;
    }






    /**
     * Assigns the status and returns the value just assigned; the listener is not notified.
     */
    public DOWNLOAD_THREAD_STATUS setStatus(
            DOWNLOAD_THREAD_STATUS sTATUS_finished) {
        return this.mStatus = sTATUS_finished;
    }

    public DOWNLOAD_THREAD_STATUS getStatus() {
        return mStatus;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Marks the task canceled and the object waiting, then pauses an existing FileDownload. The
     * listener is not called here; notifyChange reports STATUS_CANCEL only when FileDownload sends
     * code 4. If no FileDownload exists yet, the flag alone stops the worker thread's retries and
     * its realStart.
     */
    public synchronized void cancel() {
        isCanceled = true;
        mStatus = DOWNLOAD_THREAD_STATUS.STATUS_CANCEL;
        mDObject.status = DownloadStatus.WAITING;
        DebugLog.log("jxb", mDObject.fileName
                + " cancel state by user");
        if (mFileDownload != null) {
            mFileDownload.download_pause();
        }
    }

    /**
     * Does nothing when no listener was passed to the constructor.
     */
    private void notifyStatusChange(DOWNLOAD_THREAD_STATUS ds) {
        if (mListener != null) {
            mListener.notifyStatusChanged(ds, this);
        }
    }

    /**
     * Receives the status together with the task that changed, so one listener can serve many
     * tasks.
     */
    public interface DownloadStatusListener {
        public void notifyStatusChanged(final DOWNLOAD_THREAD_STATUS status,
                                        DownloadTask paramBackgroudDownloadAsynTask);
    }

    /**
     * Within this class, STATUS_FINISHED is set only by code 6 and STATUS_CANCEL only by cancel,
     * apart from what callers pass to setStatus.
     */
    public enum DOWNLOAD_THREAD_STATUS {
        STATUS_PENDING, STATUS_RUNNING, STATUS_FINISHED, STATUS_CANCEL
    }


    /**
     * Maps FileDownload state codes to updates: 3 started, 1 progress, 6 finished, 4 canceled, 7
     * storage unavailable, 8 network error, 2 download error; other codes are ignored. Each
     * handled code is also forwarded to the static DownloadController.downloadListener when the
     * OEM identifier is 1 or 2 and that listener is set.
     */
    @Override
    public void notifyChange(int stateCode, FileDownload task) {
        switch (stateCode) {
            // 下载开始
            case 3:
                // Re-enables progress saving that an earlier code 4 turned off, and records the
                // file size now known to FileDownload for the percentage math in code 1.
                setSaveCurrentDownloadSize = true;
                mDObject.fileSize = task.getFile_Size();
                DebugLog.log("jxb", mDObject.fileName
                        + "=  FileDownload.STATE_DOWNLOAD_START");
                // Reports mStatus unchanged, normally the running state set by start.
                notifyStatusChange(mStatus);

                if ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib
                        .getOEMIdentifer() == 2)
                        && DownloadController.downloadListener != null) {
                    DownloadController.downloadListener.notifyDownloadStatusChange(3);
                }

                break;

            // 下载过程中记录下载进度
            case 1:
                // Each progress tick writes the full per-thread data to shared preferences, so a
                // FileDownload built later by realStart can resume from it.
                if (setSaveCurrentDownloadSize) {
                    //根据线程记录数据存储到prefence中
                    String key = mDObject.fileName;
                    SharedPreferencesFactory.set(mContext, replaceSpecielFix(key),
                            task.getThreadData());

                    // Percentage of bytes done over the fileSize recorded by code 3; calXB then
                    // formats that text and toFloat parses it with 0 as the default.
                    String xb = String.valueOf(SimpleUtils.calPercent(task.getProgress(),
                            mDObject.fileSize));
                    xb = StringUtils.calXB(xb);

                    mDObject.progress = StringUtils
                            .toFloat(xb, 0);
                    if ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib
                            .getOEMIdentifer() == 2)
                            && DownloadController.downloadListener != null) {
                        DownloadController.downloadListener.notifyDownloadStatusChange(1);
                    }
                }
                break;

            // 下载完成后状态
            case 6:
                // Completion sets both states, promptCode 1 and progress 100 before notifying,
                // then removes the resume data since nothing is left to resume.
                mStatus = DOWNLOAD_THREAD_STATUS.STATUS_FINISHED;
                mDObject.promptCode = 1;
                mDObject.status = DownloadStatus.FINISHED;
                DebugLog.log("jxb", mDObject.fileName + " finsh");
                mDObject.progress = 100;
                notifyStatusChange(mStatus);
                //清除prefence中记录的下载数据
                String key = mDObject.fileName;
                SharedPreferencesFactory.remove(mContext, replaceSpecielFix(key));
                if ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib
                        .getOEMIdentifer() == 2)
                        && DownloadController.downloadListener != null) {
                    DownloadController.downloadListener.notifyDownloadStatusChange(6);
                }

                break;
            // 下载取消
            case 4:
                // Turning saving off stops progress ticks that arrive after the pause from writing
                // resume data or progress. mStatus is left as it is; the listener receives
                // STATUS_CANCEL directly.
                setSaveCurrentDownloadSize = false;
                notifyStatusChange(DOWNLOAD_THREAD_STATUS.STATUS_CANCEL);

                if ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib
                        .getOEMIdentifer() == 2)
                        && DownloadController.downloadListener != null) {
                    DownloadController.downloadListener.notifyDownloadStatusChange(4);
                }

                break;
            // sd卡不可用
            case 7:
                // The task goes pending and the object waiting, and the download controller shows
                // its storage notification; realStart also reaches this case itself when a storage
                // check fails.
                mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
                mDObject.status = DownloadStatus.WAITING;
                DebugLog.log("jxb", mDObject.fileName
                        + " cancel state by sdcard");

                ControllerManager.getDownloadController()
                        .getDownloadStatusNotification()
                        .notificationExceedSdcard();

                if ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib
                        .getOEMIdentifer() == 2)
                        && DownloadController.downloadListener != null) {
                    DownloadController.downloadListener.notifyDownloadStatusChange(7);
                }

                break;
            // 网络错误
            case 8:
                // A network error only moves the task to pending; the object's status is left
                // unchanged and the network-off notification is shown.
                mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
                ControllerManager.getDownloadController()
                        .getDownloadStatusNotification()
                        .notificationNetworkOff();
                if ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib
                        .getOEMIdentifer() == 2)
                        && DownloadController.downloadListener != null) {
                    DownloadController.downloadListener.notifyDownloadStatusChange(8);
                }

                break;
            // 下载异常
            case 2:
                // A download error returns task and object to pending and waiting without a user
                // notification, so a later start can try again.
                mStatus = DOWNLOAD_THREAD_STATUS.STATUS_PENDING;
                mDObject.status = DownloadStatus.WAITING;
                DebugLog.log("jxb", mDObject.fileName
                        + " cancel state by excption");

                if ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib
                        .getOEMIdentifer() == 2)
                        && DownloadController.downloadListener != null) {
                    DownloadController.downloadListener.notifyDownloadStatusChange(2);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Releases the FileDownload and deletes the saved resume data, so a later task for the same
     * file name begins without it; the mFileDownload reference itself is kept.
     */
    public void release() {
        if (mFileDownload != null) {
            mFileDownload.download_Realse();
        }
        //清除prefence中记录的下载数据
        String key = mDObject.fileName;
        SharedPreferencesFactory.remove(mContext, replaceSpecielFix(key));
    }


    /**
     * 将prefence的key中的"/"替换为"~"，如 xxx/yyy.mp4 = xxx~yyy.mp4
     */
    private String replaceSpecielFix(String key) {
        // Used for every read, write and removal of resume data, so all of them address the same
        // preference entry; a name without slashes comes back unchanged, and key must not be null.
        if (key.contains("/")) {
            key = key.replaceAll("/", "~");
        }
        return key;
    }

}
