/*
 * Mutable holder for a duration, a progress and a buffered amount, sent as the payload of progress
 * events; toString formats all three for logging.
 */
package com.oppo.video.onlineplayer.model;

public class PlayProgress {
	
	private int duration;
	private int progress;
	private int buffered;
	
	public PlayProgress(){}
	
	public PlayProgress(int duration, int progress, int buffered){
		this.duration=duration;
		this.progress=progress;
		this.buffered=buffered;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getBuffered() {
		return buffered;
	}
	public void setBuffered(int buffered) {
		this.buffered = buffered;
	}

	/**
	 * Lets a reused instance start over with all three values at zero.
	 */
	public void reset() {
		duration = 0;
		progress = 0;
		buffered = 0;
	}
	
	@Override
	public String toString() {
		return "duration "+duration+" progress "+progress+" buffered "+buffered;
	}
	
	
}
