/*
 * Caches details of the current episode from VideoPlayer's play data and sends them as a one-shot
 * broadcast whose action is the configured play URL. updatePlayInfo refreshes the cache and
 * broadcasts only while playing; broadcastIfAlbumChanged broadcasts when the configured album id
 * differs from the playing album's id.
 */
package org.teldetix.video.playback2;

import android.content.Intent;
import android.text.TextUtils;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.QYVideoLib;

public class PlayInfoBroadcaster {
	private int playTime = 0;
	private String videoName = "";
	private int videoOrder = 0;
	private int cid = 0;
	private String img = "";

	PlayInfoBroadcaster() {
	}

	/**
	 * Returns the holder's instance, which the holder creates at class load; a new one is made
	 * here only if that field has been set to null.
	 */
	public static PlayInfoBroadcaster getInstance() {
		if (PlayInfoBroadcasterHolder.instance ==null)
			PlayInfoBroadcasterHolder.instance = new PlayInfoBroadcaster();
		return PlayInfoBroadcasterHolder.instance;
	}

	/**
	 * Fires only when a play URL is set and the channel id is 111. Afterwards both are cleared, so
	 * two calls in a row send one intent, and nothing more is sent until PlayerConfig is set
	 * again.
	 */
	private void broadcastPlayInfo() {
		if (!TextUtils.isEmpty(PlayerConfig.getInstance().getPlayUrl())
				&& PlayerConfig.getInstance().getChannelId() == 111) {
			Intent intent = new Intent();
			intent.putExtra("videoOrder", videoOrder);
			intent.putExtra("videoName", videoName);
			intent.putExtra("playTime", playTime);
			intent.putExtra("cid", cid);
			intent.putExtra("img", img);
			intent.putExtra("albumId", PlayerConfig.getInstance().getAlbumId());
			intent.setAction(PlayerConfig.getInstance().getPlayUrl());
			QYVideoLib.s_globalContext.sendBroadcast(intent);
			PlayerConfig.getInstance().setChannelId(-1);
			PlayerConfig.getInstance().setPlayUrl(null);
		}
	}

	public void updatePlayInfo(boolean isPlaying) {
		if(VideoPlayer.getInstance().playExtra != null){
			
			_T v = VideoPlayer.getInstance().playExtra.getT();
			_A album = VideoPlayer.getInstance().playExtra.getA();
			
			if (album != null && v != null) {
				cid = album._cid;
				videoName = v._n;
				videoOrder = v._od;
				img = v._img;
				playTime = VideoPlayer.getInstance().getCurrentPosition();
				if (isPlaying)
					broadcastPlayInfo();
			}
		}
	}

	public void broadcastIfAlbumChanged() {
		String albumId = PlayerConfig.getInstance().getAlbumId();
		// playExtra and its album are dereferenced directly here, so both must be set before this
		// is called.
		if (!TextUtils.isEmpty(albumId) && !albumId.equals(VideoPlayer.getInstance().playExtra.getA()._id)) {
			broadcastPlayInfo();
		}
	}

}
