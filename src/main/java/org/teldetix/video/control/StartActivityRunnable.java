/*
 * Runnable posted by PlayerUtils.startWithLoading: when it runs it starts the intent, dismisses
 * the LoadMarkor loading marker, then finishes the activity and sets the exit animation, which
 * must come right after finish.
 */
package org.teldetix.video.control;

import android.app.Activity;
import android.content.Intent;

import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.android.corejar.utils.LoadMarkor;

final class StartActivityRunnable implements Runnable {
	final Activity activity;
	final Intent intent;
	
	StartActivityRunnable(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.startActivity(intent);
		LoadMarkor.getInstance().onDestory();
		activity.finish();
		activity.overridePendingTransition(ResourcesTool.getAnimResId("no_change"), ResourcesTool.getAnimResId("out_from_right"));		
	}
}
