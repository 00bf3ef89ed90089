/*
 * Keeps page-load QoS timing in static fields that other code sets while a request runs.
 * ppsDeliverQosStatistics turns these fields into a DeliverQosStatistics and sends it through
 * MessageDelivery. Which durations are computed depends on the Status reached. The record is sent
 * only when SettingModeUtils.isSettingModeList is true, but resetData runs either way, so each
 * call ends one measurement cycle. The _DURATION keys are the base key names with _SAVED appended.
 */
package org.velreren.android.corejar.deliver.utils;

import android.content.Context;

import java.util.Stack;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.bean.DeliverQosStatistics;
import org.velreren.android.corejar.utils.SettingModeUtils;

/** qos投递的常量，添加要添加的常量 */
public class QosConstance {

	public static final String TAG = "QosConstance";

	public static final String _SAVED = "_SAVED";

	public static Stack<String> stack = new Stack<String>();

	/** 程序启动时间 **/
	public static final String LAUNCHER_TIME = "LAUNCHER_TIME";
	public static final String LAUNCHER_TIME_DURATION = LAUNCHER_TIME+_SAVED;
	/** 程序启动时SDK初始化时间 **/
	public static final String LAUNCHER_SDK_TIME = "LAUNCHER_SDK_TIME";
	public static final String LAUNCHER_SDK_TIME_DURATION = LAUNCHER_SDK_TIME+_SAVED;
	/** 程序启动用户停在欢迎界同意/拒绝的时间 **/
	public static final String LAUNCHER_USER_WELCOME_TIME = "LAUNCHER_USER_WELCOME_TIME";
	public static final String LAUNCHER_USER_WELCOME_TIME_DURATION = LAUNCHER_USER_WELCOME_TIME+_SAVED;





	/**数据投递状态
	 * REQUEST_FAILURE 数据请求失败
	 * REQUEST_SUCCESS 数据请求成功
	 * PARSE_SUCCESS 数据解析成功
	 * SHOWUI_SUCCESS 界面展示成功
	 */
	public static enum Status
	{
		REQUEST_FAILURE,REQUEST_SUCCESS,PARSE_SUCCESS,SHOWUI_SUCCESS;
	};

	public static void ppsDeliverQosStatistics(String rpage,String block, Context mContext)
	{
		if(SettingModeUtils.isSettingModeList(mContext))
		{
			long requestTime = 0l;
			long parseTime = 0l;
			long totalTime = 0l;
			String status_net = String.valueOf(QosConstance.status.ordinal());/**状态序号：0（数据请求失败）、1（数据请求成功）、2（数据解析成功）、3（界面展示成功）**/
			// For example, with SHOWUI_SUCCESS, startRequestTime 100, endRequestTime 300,
			// startParseTime 300, endParseTime 350 and showUiTime 500, the result is request 200,
			// parse 50 and total 400. On REQUEST_FAILURE only the request time is set, and the
			// total equals it.
			switch (QosConstance.status) {
				case REQUEST_FAILURE:
					requestTime = QosConstance.endRequestTime - QosConstance.startRequestTime;
					totalTime = requestTime ;
					break;
				// After a successful request the total ends at endParseTime, while the two later
				// states end it at showUiTime. Timestamps that were never set enter the
				// subtraction as 0.
				case REQUEST_SUCCESS:
					requestTime = QosConstance.endRequestTime - QosConstance.startRequestTime;
					parseTime = QosConstance.endParseTime - QosConstance.startParseTime;
					totalTime = QosConstance.endParseTime - QosConstance.startRequestTime ;
					break;
				case PARSE_SUCCESS:
					requestTime = QosConstance.endRequestTime - QosConstance.startRequestTime;
					parseTime = QosConstance.endParseTime - QosConstance.startParseTime;
					totalTime = QosConstance.showUiTime - QosConstance.startRequestTime ;
					break;
				case SHOWUI_SUCCESS:
					requestTime = QosConstance.endRequestTime - QosConstance.startRequestTime;
					parseTime = QosConstance.endParseTime - QosConstance.startParseTime;
					totalTime = QosConstance.showUiTime - QosConstance.startRequestTime ;
					break;
				default:
					break;
			}

			AppLog.log(TAG, "投递值状态："+status_net+",requestTime:"+requestTime +",startParseTime:"+ QosConstance.startParseTime
					+",endParseTime:"+QosConstance.endParseTime+",parseTime:"+parseTime +",totalTime:"+totalTime +","
					+ "isRequestLocal:"+ QosConstance.isRequestLocal);
			DeliverQosStatistics qosStatistics = new DeliverQosStatistics(rpage,block,requestTime,parseTime,totalTime,status_net);
			MessageDelivery.getInstance().deliver(mContext, qosStatistics);
		}

		// Runs outside the mode check, so the timings are cleared after every call whether or not
		// anything was sent.
		QosConstance.resetData();
	}


	public static long startRequestTime = 0l;
	public static long endRequestTime= 0l;

	public static long startParseTime = 0l;
	public static long endParseTime= 0l;

	public static long showUiTime= 0l;
	/**
	 * Starts at REQUEST_FAILURE, so a cycle that never advances it is reported with the request
	 * time only.
	 */
	public static Status status= Status.REQUEST_FAILURE;

	public static boolean isRequestLocal = false;

	public static void resetData() {
		AppLog.log(TAG,"投递数据被重置");

		startRequestTime = 0l;
		endRequestTime= 0l;

		startParseTime = 0l;
		endParseTime= 0l;

		showUiTime= 0l;
		status= Status.REQUEST_FAILURE;

		isRequestLocal = false;
	}

}
