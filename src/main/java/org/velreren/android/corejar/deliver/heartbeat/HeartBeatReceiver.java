/*
 * Routes the heartbeat broadcasts to HeartBeatTask. A strategy-refresh alarm is handled first with
 * no checks. Every other action must pass the stored Strategy's switch, blacklist and whitelist,
 * which are matched against the trimmed client version. Connectivity changes are debounced with
 * the static lastTime and trigger a delivery only on a change from offline to online, which the
 * static netType tracks. Timer, app-start and boot broadcasts deliver whenever the device is
 * online.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.Arrays;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;

public class HeartBeatReceiver extends BroadcastReceiver {

	private static final String TAG = "heart";
	private static long lastTime = 0;
	/** 记录最新的网络状态 */
	public static int netType = 0;
	/**
	 * 启动app action
	 */
	public static final String START_ACTION = "com.velreren.startapp";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Handled before the switch check so the strategy keeps being refreshed even while
		// heartbeat delivery is switched off.
		if(intent.getAction().equals(AlarmManagerHelper.ALARM_GETSTRATEGY_ACTION)){//获取投递策略
			HeartBeatTask.getInstance(context).updateHeartBeatInfo();
			return;
		}
		
		Strategy strategy = HeartConfig.getInstance(context).getStrategy();
		if(strategy.heart_switch.equals("0")){//开关已关闭
			AppLog.log(TAG,"心跳投递开关已经关闭");
			// Cancels the daily alarms so they stop waking the receiver while the switch is "0".
			AlarmManagerHelper.getInstance(context).removeAlarm();// 删除过时的alarm
			return;
		}
	
		//获取客户端版本
		String qylua_version=QYVideoLib.getClientVersion(context).trim();
		AppLog.log(TAG,"当前客户端版本号："+qylua_version);
		//黑名单
		String bl=strategy.bl;
		if(!TextUtils.isEmpty(bl)){
			// The lists are ';'-separated with entries trimmed, so bl = "1.0; 2.0" blocks version
			// "2.0"; the blacklist is checked first and wins over the whitelist.
			String[] bls=bl.split(";");
			AppLog.log(TAG,"bl-->"+Arrays.toString(bls));
			for(String b:bls){
				if(b.trim().equals(qylua_version)){
					AppLog.log(TAG,"当前版本已经在黑名单中，不用投递");
					return;
				}
			}
		}
		//白名单
		String wl=strategy.wl;
		// An empty whitelist allows every version; a non-empty one allows only the versions it
		// lists.
		if(!TextUtils.isEmpty(wl)){
			String[] wls=wl.split(";");
			boolean inwl=false;
			AppLog.log(TAG,"wl-->"+Arrays.toString(wls));
			for(String w:wls){
				if(w.trim().equals(qylua_version)){
					inwl=true;
					break;
				}
			}
			if(!inwl){
				AppLog.log(TAG,"当前版本不在白名单中，不用投递");
				return;
			}
		}
		
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态监听
			long currentTime = System.currentTimeMillis();
			// A broadcast within 3000 ms of the last handled one is skipped and leaves netType
			// unchanged: with events at 10000 ms and 12500 ms, the second is ignored.
			if (currentTime - lastTime < 3000)// 为了防止重复的网络状态改变，所以加上一个时间间隔判断
				AppLog.log(TAG,"网络变化广播已经处理。。");
			else {
				lastTime = currentTime;
				NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(context);
				if (networkStatus.ordinal() > NetworkStatus.OFF.ordinal()) {// 联网
					// Delivers only on a change from offline to online, judged against the
					// previous netType; netType starts at 0 for each process.
					if (netType == NetworkStatus.OFF.ordinal()) {// 之前是无网
						AppLog.log(TAG,"网络变化 无网---->有网");
						HeartBeatTask.getInstance(context).deliverHeartBeat();// 开始投递
					}
					else AppLog.log(TAG,"网络变化 有网---->有网");
				} else AppLog.log(TAG,"无网");//断网
				
				netType = networkStatus.ordinal();// 记录状态
				AppLog.log(TAG,"netType--->" + netType);
			}

		} else if (intent.getAction().equals(AlarmManagerHelper.ALARM_ACTION) || intent.getAction().equals(START_ACTION) || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(context);
			if (networkStatus.ordinal() > NetworkStatus.OFF.ordinal()) {// 有网
				HeartBeatTask.getInstance(context).deliverHeartBeat();
				
				if (intent.getAction().equals(AlarmManagerHelper.ALARM_ACTION))
					AppLog.log(TAG,"定时器触发心跳投递---->有网络");
				else if (intent.getAction().equals(START_ACTION))
					AppLog.log(TAG,"启动app触发心跳投递---->有网络");
				else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
					AppLog.log(TAG,"开机启动触发心跳投递---->有网络");
			}else {
				
				if (intent.getAction().equals(AlarmManagerHelper.ALARM_ACTION))
					AppLog.log(TAG,"定时器触发心跳投递---->无网络");
				else if (intent.getAction().equals(START_ACTION))
					AppLog.log(TAG,"启动触发心跳投递---->无网络");
				else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
					AppLog.log(TAG,"开机启动触发心跳投递---->无网络");
			}
		}
	}
}
