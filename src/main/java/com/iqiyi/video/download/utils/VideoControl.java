package com.iqiyi.video.download.utils;

import android.content.Context;
import android.os.Handler;

import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.basecore.utils.StringUtils;

/**
 * Answer of {@link DownloadHelper#getAlbulmTask}: parses the album of albumId/videoId and hands it to
 * the caller's handler (what 1 with the album, what 0 when the request or the answer failed).
 */
class VideoControl extends AbsOnAnyTimeCallBack {
	private final AlbumTask request;
	private final Context context;
	private final String albumId;
	private final String videoId;
	private final Handler handler;

	VideoControl(AlbumTask request, Context context, String albumId, String videoId, Handler handler) {
		this.request = request;
		this.context = context;
		this.albumId = albumId;
		this.videoId = videoId;
		this.handler = handler;
	}

	@Override
	public void onPostExecuteCallBack(Object... params) {
		AlbumTask result = StringUtils.isEmptyArray(params) ? null
				: (AlbumTask) request.paras(context, params[0]);
		if (result == null || result.album == null) {
			onNetWorkException(albumId, videoId);
			return;
		}
		if (handler != null) {
			handler.obtainMessage(1, result.album).sendToTarget();
		}
	}

	@Override
	public void onNetWorkException(Object... params) {
		if (handler != null) {
			handler.obtainMessage(0, videoId).sendToTarget();
		}
	}
}
