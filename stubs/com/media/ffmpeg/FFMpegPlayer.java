package com.media.ffmpeg;

/**
 * Stand-in for the ffmpeg player and its P2P kernel, which are native code (libffmpeg) that
 * cannot be loaded here. The kernel never starts: it reports no port and no P2P support, so the
 * callers keep to plain HTTP playback.
 */
public class FFMpegPlayer {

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
