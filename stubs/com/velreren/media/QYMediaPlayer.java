package com.velreren.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player library's MediaPlayer, a Java front of a native decoder that cannot be
 * loaded here. It plays through android.media.MediaPlayer: the request headers go with the data
 * source, the prepare listener hears of each prepare, and the native-only switches (hardware
 * decoding, seamless segment start) change nothing.
 */
public class QYMediaPlayer extends MediaPlayer {

	public interface OnDoingPrepareAsyncListener {
		void OnDoingPrepareAsync();
	}

	private OnDoingPrepareAsyncListener prepareAsyncListener;

	private final Map<String, String> headers = new HashMap<String, String>();

	public void setOnDoingPrepareAsyncListener(OnDoingPrepareAsyncListener listener) {
		prepareAsyncListener = listener;
	}

	public void setHardWareDecodeSupport(boolean support) {
	}

	public void setHeaders(String name, String value) {
		headers.put(name, value);
	}

	public void startSeamless(int segment1, int segment2, int segment3, String params) {
	}

	/**
	 * The native player can hold back its event messages while the surface changes; the system
	 * player has no such queue.
	 */
	public void blockMessage(boolean block) {
	}

	public void attachSurface(Surface surface) {
		setSurface(surface);
	}

	public void detachSurface() {
		setSurface(null);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException {
		setDataSource(context, uri, headers);
	}

	@Override
	public void prepareAsync() {
		if (prepareAsyncListener != null) {
			prepareAsyncListener.OnDoingPrepareAsync();
		}
		super.prepareAsync();
	}
}
