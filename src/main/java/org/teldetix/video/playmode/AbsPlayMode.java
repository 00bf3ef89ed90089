/*
 * Runs one play-mode attempt synchronously. execute2 creates a fresh PlayResult, calls onPrepare,
 * and clears pending EmsVodInterface events. It then lets the subclass fill the result in doPlay
 * and calls onFinish. Finally it copies the result's task id into the result code and reports
 * onResult. Each listener call is skipped when the listener is null.
 */
package org.teldetix.video.playmode;

import android.content.Context;

import tv.pps.jnimodule.util.Logger;
import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.module.player.video.model.VideoInfo;

public abstract class AbsPlayMode extends PlayModeTask{

	protected Context context;
	protected PlayModeListener listener;
	protected PlayResult result;
	protected VideoInfo playParams;
	
	public AbsPlayMode(Context context, PlayModeListener listener){
		Logger.debug("playModeTask", "AbsPlayMode()");
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void execute2(VideoInfo videoInfo) {
		Logger.debug("playModeTask", "execute()");
		
		result = new PlayResult();
		this.playParams = videoInfo;
		
		if(listener != null)
			listener.onPrepare(playParams);
		release();
		
		setResultCode(result.getTaskId());
		
		if(listener != null)
			listener.onResult(playParams, result);
	}

	private void release(){
		EmsVodInterface.removeAllEvent();
		doPlay(playParams, result);
		if(listener != null)
			listener.onFinish(playParams);
	}
	
	protected abstract void doPlay(VideoInfo playParams, PlayResult result);

	@Override
	public final void cancel2() {
		
	}
	
}
