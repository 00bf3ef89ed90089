/*
 * Mutable holder that a play task fills in and passes to its listener: a task id, an error code
 * and message, the URI to play, an optional retry mode and big-core player data.
 */
package org.teldetix.video.playmode;

import org.velreren.android.corejar.player.PlayerType2;

public class PlayResult {
	
	/**
	 * -1 means no task id was set, just as errorCode 0 below means no error was recorded.
	 */
	private int taskId = -1;
	private int errorCode = 0;
	private String error;
	private String uriStr;
	
	private PlayerType2 retryPlayMode = null;
	/**
	 * Typed as Object; the big-core tasks store a PlayerObjectForBigCore here.
	 */
	private Object mBigPlayCoreData = null;
	
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public void setBigPlayCoreData(Object bigPlayCoreData) {
		mBigPlayCoreData = bigPlayCoreData;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setRetryPlayMode(PlayerType2 retryPlayMode) {
		this.retryPlayMode = retryPlayMode;
	}
	public String getError() {
		return error;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setUriStr(String uriStr) {
		this.uriStr = uriStr;
	}
	public String getUriStr() {
		return uriStr;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public Object getBigPlayCoreData() {
		return mBigPlayCoreData;
	}
	public PlayerType2 getRetryPlayMode() {
		return retryPlayMode;
	}
	/**
	 * The output includes the URI as is.
	 */
	@Override
	public String toString() {
		return "Result [uriStr=" + uriStr + ", error=" + error + ", taskId="
				+ taskId + ", errorCode=" + errorCode + ", retryPlayMode="
				+ retryPlayMode + ", mBigPlayCoreData=" + mBigPlayCoreData
				+ "]";
	}
}
