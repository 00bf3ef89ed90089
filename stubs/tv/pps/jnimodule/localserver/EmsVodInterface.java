package tv.pps.jnimodule.localserver;

import android.content.Context;

/**
 * Stand-in for the EMS local play server, which is native code (libems) that cannot be loaded
 * here. isLoadLibraryOK stays false; the server never opens a port, so every task start answers
 * -1 and the callers fall back to their other play paths.
 */
public class EmsVodInterface {
	public static boolean isLoadLibraryOK = false;

	private static final EmsVodInterface instance = new EmsVodInterface();

	private EmsServer.OnEmsErrorListener errorListener;
	private EmsServer.OnEmsEventListener eventListener;
	private EmsServer.OnLocalSvEventListener localSvListener;

	public static EmsVodInterface getInstance() {
		return instance;
	}

	public void connect() {
	}

	public void disConnect() {
	}

	public int getEmsListeningPort() {
		return -1;
	}

	public void setEmsLimitSpeed(int downloadLimit, int msgLimit) {
	}

	public int openEmsServerPortThenStartEmsVodTask(Context context, PlayParamsBean params) {
		return -1;
	}

	public int openEmsServerPortThenstartEmsLiveTask(Context context, String url, int type) {
		return -1;
	}

	public void nativeStopEmsVodTask(int taskId) {
	}

	public int isMp4headerCachedOnline(String url) {
		return 0;
	}

	public int checkLocalF4vIsHavePlayData(long msecs) {
		return 0;
	}

	public int checkLocalPfvIsHavePlayData(long msecs) {
		return 0;
	}

	public void onlineP2pPerpareDataBeforeSeek(long position) {
	}

	/** Drops every listener set on the server. */
	public static void removeAllEvent() {
		instance.errorListener = null;
		instance.eventListener = null;
		instance.localSvListener = null;
	}

	public void setEmsErrorListener(EmsServer.OnEmsErrorListener listener) {
		errorListener = listener;
	}

	public void setEmsEventListener(EmsServer.OnEmsEventListener listener) {
		eventListener = listener;
	}

	public void setOnLocalSvEventListener(EmsServer.OnLocalSvEventListener listener) {
		localSvListener = listener;
	}
}
