/*
 * A service that can't be bound. It only logs its create, start and destroy callbacks and
 * otherwise keeps the default Service behaviour.
 */
package org.teldetix.video.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.velreren.android.corejar.log.AppLog;

public class PretendService extends Service {
	private final String tag = "PretendService";

	public PretendService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can't bind to it; it can only be started.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.log("qiyippsplay", "PretendService", " service onCreate");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.log("qiyippsplay", "PretendService", " service onDestroy");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.log("qiyippsplay", "PretendService", " service onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

}
