/*
 * Hands message 100 to a weakly held CoreLoader on the main thread by calling notifyListener;
 * other messages, or a loader already collected, are ignored.
 */
package org.velreren.android.coreplayer.library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class MessageHandler extends Handler
{
	//以弱引用方式持有监听者，防止内存泄露
	private WeakReference<CoreLoader> listenerRef = null;

	public MessageHandler(CoreLoader listener)
	{
		super(Looper.getMainLooper());
		listenerRef = new WeakReference<CoreLoader>(listener);
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		CoreLoader listener = listenerRef.get();
		if(listener == null) return;
		// 收到消息100时通知监听者
		if (msg.what == 100)
		{
			listener.notifyListener();
		}
	}
}
