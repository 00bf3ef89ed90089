/*
 * Plain Handler bound to the Looper passed in; PlayerEventBus passes the main Looper.
 */
package org.teldetix.video.eventbus;

import android.os.Handler;
import android.os.Looper;

final class MainLooperHandler extends Handler {

	MainLooperHandler(Looper mainLooper) {
		super(mainLooper);
	}

}
