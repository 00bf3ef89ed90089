/*
 * Runs as a periodic TimerTask that decides on each tick whether to ask QiyiKeyManager for a fresh
 * key. A forced refresh is handled first. Otherwise an empty key leads to retries, up to ten
 * failed attempts, and a key older than thirty minutes is requested again. The shared switcher
 * lets cancel stop later runs and any request already in progress.
 */
package com.iqiyi.video.download.key;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.switcher.XBooleanSwitcher;

import java.util.TimerTask;

import org.velreren.android.corejar.log.AppLog;

/**
 * key更新器，负责更新key的值。
 */
class KeyUpdateTimer extends TimerTask {
	private Context context;
	final QiyiKeyManager keyManager;
	/**
	 * Passed into every requestKey call; turning it off makes run return at once and lets a
	 * pending request drop its response.
	 */
	XBooleanSwitcher switcher;
	private int retryCount;
	private long lastRefreshTime;
	private boolean forceRefresh;
	
	protected KeyUpdateTimer(QiyiKeyManager keyManager, Context context){
		this.keyManager = keyManager;
		this.context = context;
		this.switcher = new XBooleanSwitcher(true);
		this.retryCount = 0;
		this.lastRefreshTime = 0;
		this.forceRefresh = false;
	}
	
	private synchronized void setForceRefresh(boolean refresh){
		this.forceRefresh = refresh;
	}
	
	public void requestRefresh(){
		this.setForceRefresh(true);
	}
	
	@Override
	public boolean cancel() {
		this.switcher.turnOff();
		this.retryCount = 0;
		this.lastRefreshTime = 0;
		this.forceRefresh = false;
		return super.cancel();
	}
	
	@Override
	public void run() {
		if(!this.switcher.isOn()){
			return;
		}
		
		AppLog.log(QiyiKeyManager.TAG, "KeyUpdateTimer~~ alive");
		
		// A forced refresh runs whether or not a key exists; the flag is cleared before the
		// request, so after a failure the next tick falls through to the normal checks.
		if (this.forceRefresh) {
			AppLog.log(QiyiKeyManager.TAG, "请求key，临时刷新。");
			
			this.setForceRefresh(false);
			if (this.keyManager.requestKey(context, switcher)) {
				this.retryCount = 0;
				this.lastRefreshTime = System.currentTimeMillis();
			}
			return;
		}
		
		if (TextUtils.isEmpty(this.keyManager.mKey)) {
			// After ten failures in a row no more retries happen until a forced refresh succeeds
			// or cancel resets the counter.
			if (this.retryCount < 10) {
				AppLog.log(QiyiKeyManager.TAG, "请求key，重试次数:" + this.retryCount);
				if (this.keyManager.requestKey(context, switcher)) {
					this.retryCount = 0;
					this.lastRefreshTime = System.currentTimeMillis();
					this.setForceRefresh(false);
				} else {
					this.retryCount++;
					this.lastRefreshTime = System.currentTimeMillis();
				}
			}
			return;
		}
		
		// 距上次更新超过30分钟则认为key已过期
		if ((System.currentTimeMillis() - this.lastRefreshTime) >= 1800000L) {
			AppLog.log(QiyiKeyManager.TAG, "请求key，key已经过期。");
			if (this.keyManager.requestKey(context, switcher)) {
				this.retryCount = 0;
				this.lastRefreshTime = System.currentTimeMillis();
				this.setForceRefresh(false);
			}
		}
		
	}
}
