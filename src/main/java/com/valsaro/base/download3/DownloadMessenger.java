/*
 * Posts download lifecycle events to an Android Handler as Messages with integer what codes: 1
 * start, 2 complete, 3 progress, 4 failed, 5 result and 6 cancel. Every send method does nothing
 * when the handler is null, so a messenger built without one is silent.
 */
package com.valsaro.base.download3;

import android.os.Handler;
import android.os.Message;

/**
 * 利用 {@link Handler} 发送消息。
 */
public class DownloadMessenger {

	private final Handler handler;

	public DownloadMessenger(Handler handler) {
		this.handler = handler;
	}
	
	public void sendDownloadComplete() {
		if(handler != null) {
			Message m = handler.obtainMessage(2);
    		handler.sendMessage(m);
		}
	}

	public void sendProgress(long progress, long total) {
		if (handler != null) {
    		// Progress travels in msg.obj as a ProgressInfo, with position set to progress and
    		// duration set to total.
    		Message m = handler.obtainMessage(3, 
    				new ProgressInfo(progress, total));
    		handler.sendMessage(m);
    	}
	}
	
	public void sendStart(DownloadEvent e) {
		if (handler != null) {
    		Message m = handler.obtainMessage(1);
    		handler.sendMessage(m);
    	}
	}

	public void sendResult(boolean success) {
		if(handler != null) {
    		Message m = handler.obtainMessage(5);
    		// arg1 carries the outcome: 1 for success, 0 for failure.
    		m.arg1 = success ? 1 : 0;
    		handler.sendMessage(m);
    	}
	}

	public void sendCancel() {
		if(handler != null) {
    		Message m = handler.obtainMessage(6);
    		handler.sendMessage(m);
    	}
	}

	public void sendFailed() {
		if(handler != null) {
    		Message m = handler.obtainMessage(4);
    		handler.sendMessage(m);
    	}
	}
}
