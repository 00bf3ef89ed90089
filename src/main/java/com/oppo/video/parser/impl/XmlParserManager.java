/*
 * Runs XML download-and-parse jobs on one background thread and reports the outcome to an
 * XmlParserListener. parserUrl bumps a shared request counter and queues a task that fetches the
 * address over HTTP. The task lets the listener decide through onSaveXml whether the body is new,
 * then parses it with the given XmlParser and calls onSuccess; failures reach onError through
 * notifyErrors. Each task keeps its own counter snapshot to tell whether a newer request has been
 * made since. parserLocal parses a string on the caller's thread, and cancel stops the pending URL
 * task.
 */
package com.oppo.video.parser.impl;

import android.text.TextUtils;

import com.oppo.video.parser.XmlParser;
import com.oppo.video.parser.XmlParserListener;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class XmlParserManager {

    private static final String TAG = "XmlParserManager";
    /**
     * Shared instance, created lazily by the first getInstance call.
     */
    private static XmlParserManager instance;

    private ExecutorService mExecutorService;
    /**
     * Handle of the most recently submitted URL task; it is replaced on each parserUrl call and
     * cleared by cancel.
     */
    private Future<?> mTaskUrl;

    /**
     * Counts the parserUrl calls that passed the null checks; volatile so the worker thread reads
     * the latest value when it compares its snapshot.
     */
    private volatile int allCounter = 0;


    private XmlParserManager() {
        // A single worker means URL tasks run one at a time, in submission order.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public static final XmlParserManager getInstance() {
        if (instance == null) {
            instance = new XmlParserManager();
        }
        return instance;
    }

    /**
     * Returns false on a null argument, or when submission fails after reporting
     * error_url_task_submit; true only means the task was queued, and results arrive later on the
     * worker thread through the listener.
     */
    public boolean parserUrl(final String url, final XmlParser parser, final XmlParserListener listener) {

    	MyLog.d(TAG, "parserUrl, url= " + url);
        //check param
        if (url == null || parser == null || listener == null) {
            return false;
        }

        allCounter = allCounter + 1;//execute a task, count++
        // Example: three quick calls take snapshots 1, 2 and 3; when task 1 finishes, allCounter
        // is 3, so 1 >= 3 fails and its data is dropped unless it is the home page address.
        final int singleCounter = allCounter;
        MyLog.i(TAG, "singleCounter=" + singleCounter + ", allCounter=" + allCounter);
        //run task
        final Runnable runnableUrl = new Runnable() {
            public void run() {
                //request data
                HttpGet get = new HttpGet(url);
                DefaultHttpClient client = new DefaultHttpClient();
                HttpResponse resp = null;
                try {
                    resp = client.execute(get);
                } catch (Exception e) {
                	// The connection manager is shut down before reporting, so the failed request
                	// leaves no connection open.
                	client.getConnectionManager().shutdown();
                	notifyErrors(listener, ErrorCode.error_http_response, singleCounter);
                    return;
                }

                //check result
                int statusCode = 0;
                String lines = null;
                statusCode = resp.getStatusLine().getStatusCode();
                // A non-200 status leaves lines null, which falls through to the empty-body branch
                // below and reports error_parse_url_null if this task is still current.
                if (statusCode == HttpStatus.SC_OK) {
                    try {
                        lines = EntityUtils.toString(resp.getEntity());
                    } catch (Exception e) {
                    	client.getConnectionManager().shutdown();
                    	notifyErrors(listener, ErrorCode.error_http_toString, singleCounter);
                        return;
                    }
                }
                client.getConnectionManager().shutdown();

                // A case-insensitive match against one fixed home page address; that request is
                // delivered even when a newer one has been made.
                boolean isHomePageUrl = "http://iface.iqiyi.com/api/iface5?key=YOUR_API_KEY&id=7f15c6eafc&all_episode=-1&version=1.0&only_data=1"
                        .equalsIgnoreCase(url);

                MyLog.w(TAG, "singleCounter=" + singleCounter + " allCounter=" + allCounter + " isHomePageUrl=" + isHomePageUrl);
                // only the newest request, or the home page request, is delivered
                if (singleCounter >= allCounter || isHomePageUrl) {
                    //check data and cache data
                    if (!TextUtils.isEmpty(lines)) {
                        // The listener stores the text and reports whether it differs from what it
                        // held; when it is unchanged, neither parsing nor onSuccess happens, and
                        // no error is raised.
                        boolean isChanged = listener.onSaveXml(lines);
                        MyLog.v(TAG, "parserUrl  isChanged=" + isChanged + ", so " + (isChanged ? "be already to" : "do not") + " refresh.");
                        if (isChanged) {
                            //parser data
                            ResultInfo resultInfo = parser.parser(lines);
                            //UI refresh
                            MyLog.i(TAG, "will refresh. isHomePageUrl=" + isHomePageUrl);
                            listener.onSuccess(resultInfo);
                        }                    	
                    } else {
                    	MyLog.w(TAG, "parserUrl lines is null");
                    	notifyErrors(listener, ErrorCode.error_parse_url_null, singleCounter);
                    }
                }
            }
        };

        try {
            if (mTaskUrl != null) {
                // cancel(false) drops a queued task that has not started, but lets a running one
                // finish; that task then relies on the counter check to stay silent.
                mTaskUrl.cancel(false);
                mTaskUrl = null;
            }
            mTaskUrl = mExecutorService.submit(runnableUrl);
        } catch (Exception e) {
        	// If the executor rejects the task, the listener hears error_url_task_submit on the
        	// calling thread.
        	notifyErrors(listener, ErrorCode.error_url_task_submit, singleCounter);
            return false;
        }
        return true;
    }

    /**
     * Parses on the calling thread and calls onSuccess before returning; an empty string is
     * ignored and still returns true, while a null argument returns false.
     */
    public boolean parserLocal(final String xml, final XmlParser parser, final XmlParserListener listener) {
        //check param
        if (xml == null || parser == null || listener == null) {
            return false;
        }

        //run task on the calling thread
        final Runnable runnableLocal = new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(xml)) {
                    ResultInfo resultInfo = parser.parser(xml);
                    MyLog.d(TAG, "parserLocal success, so notify refresh.");
                    listener.onSuccess(resultInfo);
                }
            }
        };

        runnableLocal.run();
        return true;
    }

    public void cancel() {
        if (mTaskUrl != null) {
            // cancel(true) interrupts the task if it has started, or keeps it from starting; the
            // executor stays usable for later calls.
            mTaskUrl.cancel(true);
            mTaskUrl = null;
        }
    }

    /**
     * Runs on whichever thread found the error: the worker for HTTP failures, the caller for
     * submission failures.
     */
    private void notifyErrors(XmlParserListener listener, final int errorCode, final int singleCounter) {
    	MyLog.w(TAG, "notifyErrors, errorCode=" + errorCode + " singleCounter=" + singleCounter);
    	listener.onError(errorCode);
    }
    
    /**
     * Negative codes passed to onError, one for each failure point in parserUrl.
     */
    private class ErrorCode{
    	//task flow
    	final static int error_parse_url_null 	= -100;
    	final static int error_url_task_submit 	= -103;
    	final static int error_http_response 	= -101;
    	final static int error_http_toString 	= -104;
    }
}
