/*
 * Relays messages back into EnvironmentReceiver. Code 0 carries a NetworkStatus for
 * onNetworkStatusChanged, and code 1 carries an action string handled with the receiver's context;
 * any other code does nothing.
 */
package com.iqiyi.video.download;

import android.os.Handler;
import android.os.Message;

import org.velreren.basecore.utils.NetworkStatus;

/*
 * 把网络状态和广播动作转回 EnvironmentReceiver 处理
 */
class NetworkStatusHandler extends Handler {
	
	final EnvironmentReceiver owner;
	
	NetworkStatusHandler(EnvironmentReceiver environmentReceiver) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this must
		// be built on a thread that has one.
		super();
		this.owner = environmentReceiver;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case 0:
			owner.onNetworkStatusChanged((NetworkStatus) message.obj);
			return;

		case 1:
			owner.handleAction(owner.mContext, (String)message.obj);
			break;
		}
	}
}
