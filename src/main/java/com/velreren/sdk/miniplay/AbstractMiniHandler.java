package com.velreren.sdk.miniplay;

import android.os.Handler;
import android.os.Looper;

/**
 * Message handler of a mini (floating) window: MiniFloatWindowManager creates it and hands it to
 * its AbstractMiniView, which posts its switch/init messages (1001, 1020, 1028 ...) through it.
 */
public abstract class AbstractMiniHandler extends Handler {

	public AbstractMiniHandler() {
		super(Looper.getMainLooper());
	}
}
