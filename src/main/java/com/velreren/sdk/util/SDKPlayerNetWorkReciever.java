/*
 * Overrides the inherited playHandle to react to network changes during playback. It uses the
 * inherited currentStatus, the last connected status, to tell SDKVideoPlayer about changes. The
 * raw previous status is kept in mStatus to resume playback after the network was OFF.
 */
package com.velreren.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.velreren.sdk.component.SDKPlayerActivity;
import com.velreren.sdk.delegate.SDKVideoPlayer;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.player.receiver.PlayNetWorkReciever;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;

public class SDKPlayerNetWorkReciever extends PlayNetWorkReciever {
	private NetWorkTypeUtils.NetworkStatus mStatus;

	public SDKPlayerNetWorkReciever(Activity activity) {
		super(activity);
	}

	@Override
	protected void playHandle(Context context) {
		NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils
				.getNetworkStatus(context);

		// Only a change from an earlier known status to OFF, 2G, 3G or WIFI notifies
		// SDKVideoPlayer, and only inside SDKPlayerActivity.
		if (currentStatus != null && currentStatus != status) {
			switch (status) {
				case OFF:
				case MOBILE_2G:
				case MOBILE_3G:
				case WIFI:
					if (mActivity instanceof SDKPlayerActivity) {
						SDKVideoPlayer.getInstance().changeNetWork();
					}
					break;
				default:
					break;
			}
		}

		// OFF, OTHER and null are not stored, so the next comparison is made against the last real
		// connection.
		if (status != null && status != NetWorkTypeUtils.NetworkStatus.OFF && status != NetWorkTypeUtils.NetworkStatus.OTHER) {
			currentStatus = status;
		}

		// Resumes only on a move from OFF to a real connection, for example OFF to WIFI; OFF to
		// OTHER does nothing. Playback restarts at mCurrentPlayPosition with the buffer shown at
		// 100.
		if (mStatus != null && mStatus == NetWorkTypeUtils.NetworkStatus.OFF&& status != null
				&& status != NetWorkTypeUtils.NetworkStatus.OFF && status != NetWorkTypeUtils.NetworkStatus.OTHER) {
			VideoPlayer.getInstance().play(VideoPlayer.getInstance().mCurrentPlayPosition);
			VideoPlayer.getInstance().mPanelController.showOrHiddenBufferPercent(100);
		}

		mStatus = status;
	}
}
