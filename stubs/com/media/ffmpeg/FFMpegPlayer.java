package com.media.ffmpeg;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Stand-in for the ffmpeg player and its P2P kernel, which are native code (libffmpeg) that
 * cannot be loaded here. The player plays through android.media.MediaPlayer: the native-only
 * settings (hardware decode, TS url suffix, seamless segments, request headers, GL rendering) are
 * taken and dropped, the decoder surface is the player's surface, and the render-mode listener
 * hears "continuously" while playing and "when dirty" otherwise. The kernel never starts: it
 * reports no port and no P2P support, so the callers keep to plain HTTP playback.
 */
public class FFMpegPlayer extends MediaPlayer {

	private RenderModeListener renderListener;

	public FFMpegPlayer() {
	}

	public FFMpegPlayer(Context context) {
	}

	public void setHardwareDecode(int hardware) {
	}

	public void setAppendTsUrl(String append) {
	}

	public void startSeamless(int first, int second, int third, String startCode) {
	}

	/** The headers go with the data source here, which is set before them: nothing to send. */
	public void setHeaders(String name, String value) {
	}

	public void setDecoderSurface(Surface surface) {
		setSurface(surface);
	}

	public void setRenderControler(RenderModeListener listener) {
		renderListener = listener;
	}

	@Override
	public void start() throws IllegalStateException {
		super.start();
		if (renderListener != null) {
			renderListener.onRenderContinuously();
		}
	}

	@Override
	public void pause() throws IllegalStateException {
		super.pause();
		if (renderListener != null) {
			renderListener.onRenderWhenDirty();
		}
	}

	/** Frames reach the surface directly: there is nothing to draw or resize in GL. */
	public void native_gl_render() {
	}

	public void native_gl_resize(int width, int height) {
	}

	public static void kernel_start(String cachePath, int timeOut, String appTag, int onSdCard) {
	}

	public static void kernel_setmode(int mode) {
	}

	public static void kernel_settaskpreloadoffset(int offset) {
	}

	public static int kernel_getPort() {
		return -1;
	}

	public static boolean kernel_p2pSupported() {
		return false;
	}

	public static void kernel_pause() {
	}

	public static void kernel_stop() {
	}

	public static void kernel_stopPlay(String vvid) {
	}

	public static void kernel_clearCache() {
	}

	public static void kernel_setVIPInfo(String vipInfo) {
	}

	public static void kernel_preload(String url, int readLength, int width, int height, int offset, int bitrate) {
	}

	/** Offline (P2P download) tasks of the kernel: there are none here. */
	public static int kernel_removeOffline(String vid) {
		return 0;
	}

	public static void kernel_pauseOfflineTask(String vid) {
	}

	public static void kernel_resumeOfflineTask(String vid) {
	}

	public static int kernel_keepOfflineTaskProgress() {
		return -1;
	}
}
