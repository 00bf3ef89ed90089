/*
 * Resolves an MP4 fake address into a real one: doWork2 hands the path to an Mp4RealAddrTask
 * together with a FakeUrlCallback, which fills the result and notifies the listener; an empty path
 * fails at once with -100.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.realaddr.Mp4RealAddrTask;
import org.velreren.android.corejar.log.AppLog;
import tv.pps.module.player.video.model.VideoInfo;

public class Mp4FakeUrlTask extends AbsPlayModeTask {

	/**
	 * Package-private, like fakeUrlResolver, because FakeUrlCallback reads and overwrites it.
	 */
	String playUrl = null;
	
	Mp4RealAddrTask fakeUrlResolver = null;
	
	private FakeUrlCallback callback = null;
	
	public Mp4FakeUrlTask(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	@Override
	protected void doWork2(VideoInfo playParams, PlayResult result) {
		AppLog.log("qiyippsplay", "播放准备：doWork() ");
		playUrl = playParams.getPath();
		if (!TextUtils.isEmpty(playUrl)) {
			
			AppLog.log("qiyippsplay", "播放准备： mp4播放伪地址为 = " + playUrl);
			fakeUrlResolver = new Mp4RealAddrTask();
			callback = new FakeUrlCallback(this);
			// The album controller's MP4 timing is computed before the request is issued.
			VideoPlayer.getInstance().getAlbumController().computeRealMp4Time();
			
			fakeUrlResolver.todo(context, playUrl, callback, playUrl);
		} else {
			AppLog.log("qiyippsplay", "播放准备： 播放地址为空~~报错");
			this.result.setErrorCode(-100);
			if(listener != null) {
				listener.onFailure(this.playParams, this.result);
			}
		}
	}
}
