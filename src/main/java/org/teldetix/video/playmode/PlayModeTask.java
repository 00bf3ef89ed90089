/*
 * Base for play-mode tasks: holds a cancelled flag set by cancel2 and a result code that stays -1
 * until setResultCode stores one.
 */
package org.teldetix.video.playmode;

import org.velreren.android.corejar.log.AppLog;
import tv.pps.module.player.video.model.VideoInfo;

public abstract class PlayModeTask {
	
	private boolean cancelled = false;
	private int resultCode = -1;
	
	public void cancel2() {
		AppLog.log("playModeTask", "cancel()");
		cancelled = true;
	}
	
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public abstract void execute2(VideoInfo param);
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
}
