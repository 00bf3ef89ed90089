/*
 * Handles the player's end and interrupt broadcasts. It forwards them only when the broadcast's
 * extra_app_key is non-empty and equals the listener's non-empty getAppKey(). End reports
 * extra_is_over, default false; interrupt reports extra_start_position, default 0. Both rebuild
 * the video with PlayAPI.convert.
 */
package com.valsaro.player.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class PlayReceiver extends BroadcastReceiver {

	private IPlayListener mListener = null;


	final void setPlayListener(IPlayListener listener) {
		mListener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts arriving before a listener is set are dropped.
		if (mListener == null || intent == null) {
			return;
		}
		String pkgName = intent.getStringExtra("extra_app_key");
		if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(mListener.getAppKey())
				|| !pkgName.equals(mListener.getAppKey())) {
			return;
		}
		String action = intent.getAction();
		if ("sohu.intent.action.PLAY_END".equals(action)) {
			mListener.onPlayEnd(PlayAPI.convert(intent.getExtras()), intent.getBooleanExtra("extra_is_over", false));
		} else if ("sohu.intent.action.PLAY_INTERRUPT".equals(action)) {
			mListener.onPlayInterrupt(PlayAPI.convert(intent.getExtras()), intent.getIntExtra("extra_start_position", 0));
		}
	}

}
