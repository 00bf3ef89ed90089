/*
 * The same id-keyed lookups and events as PlayerLogicControl, but without int lookups or playback
 * extras.
 */
package org.teldetix.video.controller;

import android.os.Handler;

public interface PlayerLogicControlMoney {

	public String getString(int eventid, Object... params);

	public boolean getBoolean(int eventid, Object... params);

	public void doEvent(int eventid, Handler handler, Object... params);
}
