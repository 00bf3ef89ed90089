/*
 * Schedules the heartbeat broadcasts through AlarmManager. Each Calendar in the Strategy stored in
 * HeartConfig gets a daily repeating alarm, and all of them send ALARM_ACTION. A separate one-shot
 * alarm sends ALARM_GETSTRATEGY_ACTION fresh seconds later to refresh the strategy. Each
 * PendingIntent is keyed by its request code (the list index, or GETSTRATEGY_CODE), and cancelling
 * rebuilds the same intent and code to match it. removeAlarm reads the calendar count from the
 * strategy currently stored, so setStrategy removes the old alarms before it replaces that
 * strategy.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.velreren.android.corejar.log.AppLog;

public class AlarmManagerHelper {

	public static final String ALARM_ACTION = "com.velreren.heartbeat.alarm.action";
	public static final String ALARM_GETSTRATEGY_ACTION = "com.velreren.heartbeat.getstrategy.action";
	private static final String TAG = "heart";
	public static final int GETSTRATEGY_CODE = 1000;
	/**
	 * Created lazily and kept for the process; it holds the first Context passed in, and later
	 * calls ignore their argument.
	 */
	private static AlarmManagerHelper _instance = null;
	private AlarmManager mAlarmManager;
	private Context mContext;

	private AlarmManagerHelper(Context context) {
		this.mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static AlarmManagerHelper getInstance(Context context) {
		if (_instance == null) {
			_instance = new AlarmManagerHelper(context);
		}
		return _instance;
	}

	/**
	 * 删除旧的闹钟
	 */
	public void removeAlarm() {
		Strategy strategy = HeartConfig.getInstance(mContext).getStrategy();
		ArrayList<Calendar> calendars = strategy.mCalendars;
		Intent intent = new Intent(ALARM_ACTION);
		// Request codes 0 to size-1 mirror setAlarm: three calendars cancel codes 0, 1 and 2, and
		// no code beyond the current list size is touched.
		for (int i = 0; i < calendars.size(); i++) {
			PendingIntent pi = PendingIntent.getBroadcast(mContext.getApplicationContext(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.cancel(pi);
		}
	}

	public void removeStrategyAlarm() {
		Intent intent = new Intent(ALARM_GETSTRATEGY_ACTION);
		PendingIntent pi = PendingIntent.getBroadcast(mContext.getApplicationContext(), GETSTRATEGY_CODE, intent,
		        PendingIntent.FLAG_UPDATE_CURRENT);
		mAlarmManager.cancel(pi);
	}

	/**
	 * 根据具体时间,设置每天重复的闹钟
	 */
	public void setAlarm() {
		removeAlarm();
		Strategy strategy = HeartConfig.getInstance(mContext).getStrategy();
		ArrayList<Calendar> calendars = strategy.mCalendars;
		Intent intent = new Intent(ALARM_ACTION);
		for (int i = 0; i < calendars.size(); i++) {
			AppLog.log(TAG,"设置闹钟->"+String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((calendars.get(i)).getTime())));
			PendingIntent pi = PendingIntent.getBroadcast(mContext.getApplicationContext(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// RTC_WAKEUP with INTERVAL_DAY fires at the calendar time, wakes the device, and
			// repeats every 24 hours.
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, (calendars.get(i)).getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
		}
	}

	/**
	 * 设置Strategy
	 */
	public synchronized void setStrategy(Strategy strategy) {
		if (strategy != null) {
			removeAlarm();// 先取消旧闹钟
			HeartConfig.getInstance(mContext).setStrategy(strategy);// 设置新的Strategy
		}
	}

	/**
	 * 设置闹钟,在fresh_time时间后去获取投递策略
	 */
	public void setStrategyAlarm() {
		removeStrategyAlarm();// 先取消旧闹钟
		Calendar c = Calendar.getInstance();
		long fresh_time = HeartConfig.getInstance(mContext).getStrategy().fresh;
		AppLog.log(TAG,"fresh_time-->"+fresh_time);
		// fresh is in seconds, so fresh = 3600 sets the alarm 3,600,000 ms after now.
		c.setTimeInMillis(c.getTimeInMillis() + fresh_time*1000L);// 加上freshtime
		AppLog.log(TAG,"下次获取投递策略时间为："+ String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
		Intent intent = new Intent(ALARM_GETSTRATEGY_ACTION);
		PendingIntent pi = PendingIntent.getBroadcast(mContext.getApplicationContext(), GETSTRATEGY_CODE,
		        intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
	}

}
