/*
 * Opens playback from several entry points: a Destination descriptor, bare album and episode ids,
 * or a downloaded item. Each path records a user-action code and builds an explicit Intent for the
 * online player activity with ids under fixed extra keys. The exception is web destinations, which
 * open their URL with ACTION_VIEW. dealWithDestination drops calls that arrive within 500 ms of
 * the previous one, using a static timestamp shared by all callers.
 */
package com.oppo.video.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oppo.video.basic.model.Destination;
import com.oppo.video.dao.DownloadVideo;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;

import org.velreren.android.corejar.model.DownloadObject;

/**
 *播放统一接口类
 *
 */
public class PlayUtils {
	private static final String TAG = PlayUtils.class.getSimpleName();

	private static final int DELAY_TIME = 500;
	/**
	 * Zero until the first call, so the first delta is large and passes the throttle.
	 */
	private static long mLastClickTime = 0;

	public static void dealWithDestination(Context context, Destination destination) {
		MyLog.d(TAG, "dealWithDestination, destination.getType() = " + destination.getType());

		// The timestamp is updated even for dropped calls, so steady rapid taps stay blocked:
		// calls at 0, 400 and 800 ms after an accepted one are all dropped, each having a delta of
		// 400.
		long deltaTime = System.currentTimeMillis() - mLastClickTime;
		mLastClickTime = System.currentTimeMillis();
		// A delta of zero or less, from the same millisecond or a clock moved backwards, is not
		// throttled.
		if (deltaTime > 0 && deltaTime < DELAY_TIME) {
			MyLog.w(TAG, "dealWithDestination, return! deltaTime = " + deltaTime);
			return;
		}

		// Types are matched ignoring case; any type other than detail, define or web does nothing.
		if (destination.getType().equalsIgnoreCase("detail")
				|| destination.getType().equalsIgnoreCase("define")) {
			UserActionStatistics.addUserAction(context, 200060001);

			Intent mIntent = new Intent();
			mIntent.putExtra("aid", destination.getInfo().getAid());
			mIntent.putExtra("source", destination.getInfo().getSource());
			MyLog.d(TAG,
					"dealWithDestination aid=" + destination.getInfo().getAid() + " source="
							+ destination.getInfo().getSource());
			mIntent.setClass(context, OnlinePlayerActivity.class);
			context.startActivity(mIntent);

		} else if (destination.getType().equalsIgnoreCase("web")) {
			String url = destination.getInfo().getUrl();
			MyLog.d(TAG, "dealWithDestination url=" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}
	}

	/**
	 * Same launch as the detail branch above, but without the double-tap throttle.
	 */
	public static void dealWithSimplePlay(Context context, String aid, int source) {
		UserActionStatistics.addUserAction(context, 200060001);
		Intent mIntent = new Intent();
		mIntent.putExtra("aid", aid);
		mIntent.putExtra("source", source);
		MyLog.d(TAG, "dealWithSimplePlay aid=" + aid + " source=" + source);
		mIntent.setClass(context, OnlinePlayerActivity.class);
		context.startActivity(mIntent);
	}

	public static void dealWithSimplePlay(Context context, String aid, String tvid, int source) {
		UserActionStatistics.addUserAction(context, 200060001);
		Intent mIntent = new Intent();
		mIntent.putExtra("aid", aid);
		// Same as the two-argument form, adding the episode id under "tvId".
		mIntent.putExtra("tvId", tvid);
		mIntent.putExtra("source", source);
		MyLog.d(TAG, "dealWithSimplePlay aid=" + aid + " source=" + source + " tvid " + tvid);
		mIntent.setClass(context, OnlinePlayerActivity.class);
		context.startActivity(mIntent);
	}

	public static void playOfflineVideo(final Context context, DownloadObject dObj, int source) {
		MyLog.d(TAG, "playOfflineVideo, " + dObj.getAlbumId() + "," + dObj.getTVId() + ",source=" + source);

		// Stops any mini player before the full player starts.
		MiniVideoPlayerService.checkAndStopMiniPlayer(true, true);

		UserActionStatistics.addUserAction(context, 200060102);
		DownloadVideo dVideo = OnlinePlayHelper.readDownloadVideo(context, dObj.getAlbumId(), dObj.getTVId());

		Intent intent = new Intent(context, OnlinePlayerActivity.class);
		// When a stored download record exists, its ids fill "albumId" and "tvId", and the
		// download object's ids go under the *_qipuId keys; otherwise the download object's ids
		// fill "albumId" and "tvId".
		if (dVideo != null) {
			intent.putExtra("aid", dVideo.getAid());
			intent.putExtra("tab", dVideo.getTab());
			intent.putExtra("album_qipuId", dObj.getAlbumId());
			intent.putExtra("tvId_qipuId", dObj.getTVId());
			intent.putExtra("albumId", dVideo.getAlbumId());
			intent.putExtra("tvId", dVideo.getTvId());
		} else {
			intent.putExtra("albumId", dObj.getAlbumId());
			intent.putExtra("tvId", dObj.getTVId());
		}
		
		MyLog.d(TAG, "playOfflineVideo, albumId  "+intent.getStringExtra("albumId")+
				" tvId "+intent.getStringExtra("tvId"));
	


		// The source argument appears only in the log, and this extra carries the fixed value 1.
		intent.putExtra("source", 1);
		intent.putExtra("title", dObj.text);
		intent.putExtra("imgUrl", dObj.imgUrl);
		intent.putExtra("orientation", 1);
		intent.putExtra("isFromDownloadActivity", true);
		intent.putExtra("isCurrentDownload", true);
		// NEW_TASK lets the start succeed when the Context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
