/*
 * Base for play-preparation tasks: execute2 creates a fresh PlayResult, stores the parameters and
 * fires onPrepare; finish then clears pending local-server events, fires onFinish and hands both
 * objects to the subclass's doWork2.
 */
package org.teldetix.video.playmode;

import android.content.Context;

import org.velreren.android.corejar.log.AppLog;
import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.module.player.video.model.VideoInfo;

public abstract class AbsPlayModeTask extends PlayModeTask {
	protected Context context;
	protected PlayModeListener listener;
	
	protected VideoInfo playParams;
	protected PlayResult result;
	
	public AbsPlayModeTask(Context context, PlayModeListener listener) {
		super();
		AppLog.log("playModeTask", "AbsPlayModeThread()");
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Final, so every subclass starts from a new result and gets the same callback order.
	 */
	@Override
	public final void execute2(VideoInfo playParams) {
		AppLog.log("playModeTask", "execute()");
		result = new PlayResult();
		this.playParams = playParams;
		if (listener != null) {
			listener.onPrepare(playParams);
		}
		
		finish();
	}
	



	/**
	 * 做播放的一系列准备动作。
	 */
	protected abstract void doWork2(VideoInfo playParams, PlayResult result);
	
	private void finish() {
		EmsVodInterface.removeAllEvent();
		if(listener != null) {
			listener.onFinish(playParams);
		}
		// The result passed here is the same object subclasses reach through the result field.
		doWork2(playParams, result);
	}
}
