/*
 * Runs device add and remove events on the thread whose Looper this Handler was built with. Code 1
 * calls DeviceSearcher.onDeviceAdded, code 2 calls onDeviceRemoved, and any other code is ignored.
 */
package com.valsaro.base.player.dlna;

import android.os.Handler;
import android.os.Message;

import org.cybergarage.upnp.Device;

class DeviceHandler extends Handler {
	
	final DeviceSearcher searcher;
	
	DeviceHandler(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void handleMessage(Message msg) {
		Device dev = (Device)msg.obj;
		switch (msg.what) {
		case 1:// device added
			searcher.onDeviceAdded(dev);
			break;
		case 2:// device removed
			searcher.onDeviceRemoved(dev);
			break;
		}
	}
}
