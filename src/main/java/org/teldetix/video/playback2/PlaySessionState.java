/*
 * Process-wide mutable record of one playback session: readiness, pause, ad and completion flags,
 * duration, URL, album, episode, extra object and task. Callers set fields one by one and read
 * them back, and reset returns the session to its empty state. A few preload flags and a history
 * time are exposed read-only.
 */
package org.teldetix.video.playback2;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.thread.impl.AlbumTask;

public class PlaySessionState {
	private static PlaySessionState instance;
	
	/**
	 * Synchronized so that threads racing on first use still share one instance; the field
	 * accessors themselves are not synchronized.
	 */
	public static synchronized PlaySessionState getInstance(){
		if(instance == null){
			instance = new PlaySessionState();
		}
		return instance;
	}
	
	private boolean prepared = false;
	private boolean paused = false;
	private boolean adShowing = false;
	private boolean started = false;
	private boolean completed = false;
	/**
	 * Starts at -1, while reset sets 0, so a fresh session and a reset one report different
	 * durations.
	 */
	private long duration = -1L;
	private String playUrl;
	private _A album;
	private _T video;
	private PlayExtraObject extraObject;
	private AlbumTask task;
	private long startTime;
	private int pendingCount;
	private int state = 0;
	private int queueIndex = 0;
	
	public void setState(int state){ this.state = state; }
	public void setDuration(long duration){ this.duration = duration; }
	public void setAlbum(_A album){ this.album = album; }
	public void setVideo(_T video){ this.video = video; }
	public void setPlayUrl(String url){ this.playUrl = url; }
	public void setExtraObject(PlayExtraObject eobj){ this.extraObject = eobj; }
	public void setTask(AlbumTask task){ this.task = task; }
	public void setPrepared(boolean prepared){ this.prepared = prepared; }
	public void setQueueIndex(int queueIndex){ this.queueIndex = queueIndex; }
	public boolean isPrepared(){ return prepared; }
	public void setPaused(boolean paused){ this.paused = paused; }
	public boolean isPaused(){ return paused; }
	public void setAdShowing(boolean showing){ this.adShowing = showing; }
	public boolean isAdShowing(){ return adShowing; }
	public _A getAlbum(){ return album; }
	public void setStarted(boolean started){ this.started = started; }
	public _T getVideo(){ return video; }
	public void setCompleted(boolean completed){ this.completed = completed; }
	public String getPlayUrl(){ return playUrl; }
	public long getDuration(){ return duration; }
	public AlbumTask getTask(){ return task; }
	public PlayExtraObject getExtraObject(){ return extraObject; }
	public int getState(){ return state; }
	public boolean isCompleted(){ return completed; }
	public boolean isStarted(){ return started; }

	/**
	 * Clears each session field to false, null or zero; the preload flags and historyTime below
	 * keep their values.
	 */
	public void reset() {
		this.prepared = false;
		this.paused = false;
		this.adShowing = false;
		this.completed = false;
		this.started = false;
		this.album = null;
		this.duration = 0L;
		this.playUrl = null;
		this.startTime = 0L;
		this.pendingCount = 0;
		this.queueIndex = 0;
		this.video = null;
		this.task = null;
		this.extraObject = null;
		this.state = 0;
	}

	// Preload flags read by VideoPlayer.
	private boolean preloadEnabled = true, guessLikeUpdated, aroundVideoUpdated;
	private int historyTime;

	/**
	 * preloadEnabled starts true, the other two flags start false and historyTime starts at 0, and
	 * no method in this class changes them.
	 */
	public boolean isPreloadEnabled() {
		return preloadEnabled;
	}

	public boolean isGuessLikeUpdated() {
		return guessLikeUpdated;
	}

	public boolean isAroundVideoUpdated() {
		return aroundVideoUpdated;
	}

	public int getHistoryTime() {
		return historyTime;
	}
}
