/*
 * Callbacks through which play-mode tasks report preparation start, work finished, the prepared
 * result, and failure.
 */
package org.teldetix.video.playmode;

import tv.pps.module.player.video.model.VideoInfo;

public interface PlayModeListener {

	public void onPrepare(VideoInfo playParams);
	public void onResult(VideoInfo playParams, PlayResult result);
	public void onFinish(VideoInfo playParams);
	public void onFailure(VideoInfo playParams, PlayResult result);
	
}
