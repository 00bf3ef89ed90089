/*
 * Ad error callback that AddTaskRunnable registers after starting a task; it keeps a reference to
 * that task and ignores every load error.
 */
package com.valsaro.base.download;

import com.sohu.tv.news.ads.sdk.iterface.IAdErrorEventListener;
import com.sohu.tv.news.ads.sdk.iterface.IAdsLoadedError;

class AdErrorListener implements IAdErrorEventListener {
	AdErrorListener( AddTaskRunnable in){task=in;}
	
	final AddTaskRunnable task;

	@Override
	public void onAdsLoadedError(IAdsLoadedError arg0) {
		// 广告加载失败时不做处理
	}

}
