/*
 * Runs one F4V video download as a managed task. onStart submits an
 * F4vDownloadTask$F4vMainRunnable to a background executor and keeps its Future, while onPause and
 * onAbort cancel both the runnable and the Future. mRunnable doubles as the running flag: onStart
 * refuses to start twice, and the end callbacks clear it so the task can restart. Error endings
 * are also written to an error file as id=code# records. retryDownloadJsonFile is a static helper
 * that downloads the file named by the bean's f4v_json_url param, retrying with randomized waits
 * until the download ends, the retry policy gives up, or the switcher turns off.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.engine.speed.calc.BufferSpeedCalculator;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.engine.taskmgr.XBaseMgrTaskExecutor;
import com.iqiyi.video.download.utils.DownloadConstance;
import com.iqiyi.video.download.utils.DownloadThreadUtil;
import com.iqiyi.video.download.utils.DownloadUtil;

import java.io.File;
import java.util.Random;
import java.util.concurrent.Future;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.deliver.utils.FileUtils;
import org.velreren.android.corejar.model.DownloadBean;

public class F4vDownloadTask extends XBaseMgrTaskExecutor<DownloadBean>
{
    /**
     * Package-visible so that F4vDownloadTask$CRCRunnable logs under the same tag.
     */
    final static String TAG = F4vDownloadTask.class.getSimpleName();
    private static final int CRC_RETRY_TIMES = 3;
    private static final String CID = "YOUR_CID";
	private static final int THREAD_MAX = 2;
    private static final int F4V_MAX_REQUEST_COUNT = 3; 
    private static final int MONITOR_INTERVAL = 2000;
    private static final int DOWNLOAD_INTERVAL_TIME = 2000; 
	private static final int DOWNLOAD_INTERVAL_SIZE = 0x2800;
    private static final int BUFFER_SIZE = 2 * 1024 * 1024; 
    private static final int DOWNLOAD_SOCKET_TIMEOUT = 10000;
    private static final int DOWNLOAD_CONNECTION_TIMEOUT = 10000;
    private Context mContext;
    private F4vDownloadTask$F4vMainRunnable mRunnable;
    private Future mFuture;
	private RequestController mDbController;
    public F4vDownloadTask(Context context, DownloadBean bean, int status, RequestController dbController)
    {
        super(bean, status);
        // Keeps the application context, so the task does not hold a shorter-lived context such as
        // an Activity.
        mContext = context.getApplicationContext();
        mDbController = dbController;
        setSpeedCalculator(new BufferSpeedCalculator(3));
    }
    
    public F4vDownloadTask(Context context, DownloadBean bean, RequestController dbController)
    {
        // Starts from the status already stored in the bean.
        this(context, bean, bean.getStatus(), dbController);
    }
    
    @Override
    public long getCompleteSize()
    {
        AppLog.log(TAG, "getCompleteSize");
        return getBean().getCompleteSize();
    }

    @Override
    public boolean onAbort()
    {
        AppLog.log(TAG, "onAbort");
        // The Future is cancelled only when a runnable exists, and abort returns true either way.
        if(null != mRunnable) {
            mRunnable.cancel();
            mRunnable = null;
            if(null != mFuture) {
				// cancel(true) also interrupts the worker thread, on top of the runnable's own
				// cancel.
				mFuture.cancel(true);
				mFuture = null;
            }
        }
        return true;
    }

    @Override
    protected boolean onEndError(String errorCode, boolean upToManager)
    {
        AppLog.log(TAG, "onEndError");
		getBean().setErrorCode(errorCode);
        String path  = FileUtils.getDownloadVideoErrorCodePath(mContext,"downloadError.txt");
		// Each record has the form id=code#; for example, a bean with id 12 and code 88889 gives
		// 12=88889#.
		String errorInfo = getBean().getId()+"="+ errorCode+"#";
		AppLog.log(TAG, "errorInfo = " + errorInfo);
		FileUtils.errorCodeToAccessFile(path, errorInfo);
        // Clearing the runnable lets a later onStart create a fresh one.
        mRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndSuccess()
    {
        AppLog.log(TAG, "onEndSuccess");
        mRunnable = null;
        return true;
    }

    @Override
    public boolean onPause()
    {
        AppLog.log(TAG, getBean().getName() + "onPause");
        // Returns false when no runnable is active, and nothing is cancelled.
        if(null == mRunnable) {
            return false;
        }
        mRunnable.cancel();
        mRunnable = null;
        if(null != mFuture) {
			mFuture.cancel(true);
			mFuture = null;
        }
        return true;

    }

    @Override
    public boolean onStart()
    {
        AppLog.log(TAG,  getBean().getName() + "onStart");
        // The old error code is cleared even when the start is then refused.
        getBean().setErrorCode("");
        if(null != mRunnable) {
            return false;
        }
        mRunnable = new F4vDownloadTask$F4vMainRunnable(mContext, getBean(), this,mDbController);
        // The Future is kept so that onPause and onAbort can cancel it with an interrupt.
        mFuture = DownloadThreadUtil.execute(mRunnable);
        return true;
    }

    /**
     * Returns true only when the switch is still on and the JSON file exists after the loop. The
     * old file is deleted first, so a leftover copy never counts as success.
     */
    protected static boolean retryDownloadJsonFile(Context context,DownloadBean bean, XSwitcher switcher){
	    AppLog.log(TAG,"retryDownloadJsonFile");
		 File jsonFile = new File(bean.getSaveDir(),bean.getSaveFile());
		File saveDir = jsonFile.getParentFile();
		if(!saveDir.exists()){
			saveDir.mkdirs();
		}
		if(jsonFile.exists()){
		    jsonFile.delete();
		}
		int sleepTime = 0;// sleep time before the next retry
		int infiniteRetry = 0, finiteRetry = 0;// per-call counters, not shared between tasks
		String json_url = (String) bean.getParams("f4v_json_url");
		String json = null;
		Random rand = new Random();
		while (switcher.isOn()){
		    json = DownloadUtil.downloadData2File(context, json_url,jsonFile.getAbsolutePath(), switcher);
		    // Only a "-5" result while the switch is on leads to a retry. Any other result,
		    // including null, ends the loop, and success is then judged by whether the file
		    // exists.
		    if(null != json && json.equals("-5")&& switcher.isOn()){
		        // While the download view is visible, retries go on without limit and the finite
		        // counter is reset, so a later switch to finite mode starts a fresh budget.
		        if(DownloadConstance.isDownloadViewVisible){// infinite retry
		            finiteRetry = 0;
		            sleepTime = DownloadUtil.getSleepTimeForInfiniteRetry(rand,infiniteRetry);
		            infiniteRetry++;
		            AppLog.log(TAG, bean.getName()+">>>无限重试>>>下载json文件失败，infiniteRetry:"+infiniteRetry+">>>sleepTime>>>"+sleepTime);
		        }else{// finite retry
		            sleepTime = DownloadUtil.getSleepTimeForfiniteRetry(rand,finiteRetry, F4V_MAX_REQUEST_COUNT);
		            finiteRetry++;
		            // A sleep time of -1 from the helper ends the finite retries, whose budget is
		            // bounded by F4V_MAX_REQUEST_COUNT.
		            if(sleepTime == -1){
		                finiteRetry = 0;
		                AppLog.log(TAG, bean.getName()+">>>有限重试>>>下载json文件失败，有限重试结束");
		                return false;
		            }
		            AppLog.log(TAG, bean.getName()+">>>有限重试>>>下载json文件失败，finiteRetry:"+finiteRetry+">>>sleepTime>>>"+sleepTime);
		        }
		        DownloadUtil.sleep(switcher.isOn(), sleepTime);
		        continue;
		    }else{
		        AppLog.log(TAG, bean.getName()+">>>下载json文件不需要重试");
		        break;
		    }
		}
		// A cancel returns false even if the file was fully written.
		if(!switcher.isOn()){
		    return false;
		}
		return jsonFile.exists();
    }

}
