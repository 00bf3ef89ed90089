/*
 * Turns report beans or ready-made URLs into Request2 objects and queues them on one RequestHelper
 * owned by a process-wide singleton. Requests built by deliver, deliverLongyuan and the qos
 * methods use type 1, while post uses type 2; post with a bean first runs
 * DeliverCheck.checkVauleError. Every request passes through addPingBackTask, which drops it
 * unless QYVideoLib.mInitApp is set and its uplog is 1. deliver with a bean can also send a second
 * request for an attached dragon record or a share bean.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.deliver.bean.DeliverQosDragonStatistics;
import org.velreren.android.corejar.deliver.bean.DeliverQosShareStatistics;
import org.velreren.android.corejar.deliver.bean.DeliverQosStatistics;
import org.velreren.android.corejar.deliver.check.DeliverCheck;
import org.velreren.android.corejar.request.Request2;
import org.velreren.android.corejar.request.RequestHelper;

public class MessageDelivery {
	public static String TAG = "MessageDeliver";
	private RequestHelper mPingBackQueue;
	/**
	 * Created at class load and never reassigned in this class, so the null check in getInstance
	 * always passes.
	 */
	private static MessageDelivery messageDeliver = new MessageDelivery();
	private static Object mLock = new Object();

	public static MessageDelivery getInstance() {
		// init, and so mPingBackQueue.reset(), runs under mLock on every getInstance call, before
		// the shared instance is returned.
		synchronized (mLock) {
			if(messageDeliver != null) {
				messageDeliver.init(QYVideoLib.s_globalContext);
			}
		}
		return messageDeliver;
	}
	
	/**
	 * 防止实例化
	 */
	private MessageDelivery() {
		mPingBackQueue = new RequestHelper();
	}

	public void init(Context mContext) {
		// The context argument is unused; only the queue is reset, and any exception is printed.
		try {
			mPingBackQueue.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deliverLongyuan(Context context, Object object) {
		String requestUrl = DeliverHelper.constructLongyuanUrl(context, object);
		Request2 request = new Request2(requestUrl, 1);
		addPingBackTask(request);
	}

	public void deliver(Context context, Object object) {
		// Sends the bean's own URL and then lets qosDragonDeliver decide whether a second report
		// follows.
		String requestUrl = DeliverHelper.constructGetUrl(context, object);
		Request2 request = new Request2(requestUrl, 1);
		addPingBackTask(request);
		qosDragonDeliver(context, object);
	}

	public void deliver(Context context, String requestUrl) {
		Request2 request = new Request2(requestUrl, 1);
		addPingBackTask(request);
	}

	public void post(Context context, Object object) {
		DeliverCheck.checkVauleError(object, context);
		String requestUrl = DeliverHelper.constructGetUrl(context, object);
		Request2 request = new Request2(requestUrl, 2);
		addPingBackTask(request);
	}

	public void post(Context context, String requestUrl) {
		Request2 request = new Request2(requestUrl, 2);
		addPingBackTask(request);
	}

	public void addPingBackTask(Request2 request) {
		// uplog为1时才投递pingback
		if ((QYVideoLib.mInitApp != null) && (QYVideoLib.mInitApp.uplog == 1)) {
			// A null mInitApp drops the request silently, so reports made before it is set are not
			// queued.
			mPingBackQueue.execute(request);
		}
	}
	
	/**
	 * 龙源投递
	 * 
	 * @param context
	 * @param object
	 */
	public void qosDragonDeliver(Context context,Object object){
		AppLog.log(TAG, "qosDragonDeliver:"+(object instanceof DeliverQosStatistics));
		// A DeliverQosStatistics reports its nested qosDragon bean, whose own annotation name
		// picks the common parameters; nothing more is sent when qosDragon is null. A
		// DeliverQosShareStatistics bean is built into a request again as is.
		if(object instanceof DeliverQosStatistics){
			DeliverQosDragonStatistics qosDragon = ((DeliverQosStatistics)object).qosDragon;
			AppLog.log(TAG, "qosDragonDeliver:qosDragon!=null:"+(qosDragon!=null));
			if(qosDragon!=null){
				String requestUrl = DeliverHelper.constructGetUrl(context, qosDragon);
				AppLog.log("pingback", "龙源pingback:"+requestUrl);
				Request2 request = new Request2(requestUrl, 1);
				addPingBackTask(request);
			}
		}else if(object instanceof DeliverQosShareStatistics){   //分享投递
			String requestUrl = DeliverHelper.constructGetUrl(context, object);
			AppLog.log("pingback", "分享龙源pingback:"+requestUrl);
			Request2 request = new Request2(requestUrl, 1);
			addPingBackTask(request);
		}
	}
	
	/**
	 * 影棒投递 
	 * @param context
	 */
	public void qosYBDeliver(Context context,Object object){
		// Same as the bean path of deliver without the follow-up; a bean whose annotation name is
		// yb_qos gets addYBPublicParams inside constructGetUrl.
		String requestUrl = DeliverHelper.constructGetUrl(context, object);
		AppLog.log("pingback", "影棒pingback:"+requestUrl);
		Request2 request = new Request2(requestUrl, 1);
		addPingBackTask(request);
	}
}
