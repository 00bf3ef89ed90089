package org.velreren.android.coreplayer;

import android.content.Context;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;

import org.teldetix.video.external.PlayerListener;

/**
 * Stand-in for the big-core player, a Java front of the native player library that cannot be
 * loaded here. No instance is ever created: getInstants gives null, so every caller takes its
 * "no native player" branch and playback stays on the system player.
 */
public abstract class NativePlayer implements PlayerControl {

	public static NativePlayer getInstants() {
		return null;
	}

	public static NativePlayer getInstants(Context context, PlayerListener listener) {
		return null;
	}

	public abstract NativeMediaPlayer getNative_player_();

	public abstract void SetADSDKState(String state);

	public abstract void setNeedIgnoreCompletionCallback(boolean ignore);

	public abstract boolean isNeedIgnoreCompletionCallback();
}
