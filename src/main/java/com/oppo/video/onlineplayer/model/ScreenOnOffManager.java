/*
 * Singleton that listens for screen-on and screen-off broadcasts and relays them to registered
 * listeners. init registers one receiver on the application context, so it is not tied to the
 * calling component, and further calls do nothing while it exists. destroy unregisters it only
 * once no listeners remain, so listeners must be unregistered first or the receiver stays active.
 */
package com.oppo.video.onlineplayer.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class ScreenOnOffManager {

	private static ScreenOnOffManager sInstance = null;

	private ScreenOnOffReceiver mReceiver;

	private List<OnScreenOnOffListener> mListeners = new ArrayList<OnScreenOnOffListener>();

	private ScreenOnOffManager() {
	}

	public static ScreenOnOffManager getInstance() {
		if (sInstance == null) {
			sInstance = new ScreenOnOffManager();
		}

		return sInstance;
	}

	/**
	 * 注册广播接收器
	 */
	public void init(Context context) {
		if (mReceiver == null) {
			mReceiver = new ScreenOnOffReceiver();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			context.getApplicationContext().registerReceiver(mReceiver, intentFilter);
		}
	}

	/**
	 * 反注册广播接收器
	 */
	public void destroy(Context context) {
		// With listeners still registered this call does nothing, so it has to be repeated after
		// the last one unregisters.
		if (mReceiver != null && mListeners.isEmpty()) {
			context.getApplicationContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 注册OnScreenOnOffListener.
	 */
	public void registerListener(OnScreenOnOffListener listener) {
		mListeners.add(listener);
	}

	/**
	 * 反注册OnScreenOnOffListener.
	 */
	public void unregisterListener(OnScreenOnOffListener listener) {
		mListeners.remove(listener);
	}

	private void notifyScreenOn() {
		for (OnScreenOnOffListener listener : mListeners) {
			listener.onScreenOn();
		}
	}

	private void notifyScreenOff() {
		for (OnScreenOnOffListener listener : mListeners) {
			listener.onScreenOff();
		}
	}

	/**
	 * 屏幕亮暗监听类
	 */
	private class ScreenOnOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action is ignored; the filter registered in init admits only these two.
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) { // 开屏
				notifyScreenOn();
			} else if(action.equals(Intent.ACTION_SCREEN_OFF)) { // 锁屏
				notifyScreenOff();
			} 
		}
	}

	public interface OnScreenOnOffListener {
		void onScreenOn();
		void onScreenOff();
	}

}
