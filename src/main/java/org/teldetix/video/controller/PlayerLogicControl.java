/*
 * The contract ExchangeController forwards to: id-keyed string, boolean and int lookups, plus
 * events carrying playback extras and a Handler.
 */
package org.teldetix.video.controller;

import android.os.Handler;

import org.velreren.android.corejar.model.PlayExtraObject;

/**
 * Logic Control
 * 
 */
public interface PlayerLogicControl {
	public String getString(int eventid, Object... params);

	public boolean getBoolean(int eventid, Object... params);

	public int getInt(int eventid, Object... params);

	public void doEvent(int eventid, PlayExtraObject playExtraObject, Handler handler, Object... params);
}
