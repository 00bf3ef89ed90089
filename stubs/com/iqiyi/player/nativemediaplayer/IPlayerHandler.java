package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the receiver of the player's events, which only the native player calls.
 */
public interface IPlayerHandler {
	void OnAdCall(ADCallback callback, String param);

	void OnBitStreamChanged(int fromStream, int toStream);

	void OnBitStreamChanging(int fromStream, int toStream, int streamType);

	void OnCorePlayerStateChanged(int currentState);

	void OnCuePoint(int majorPos);

	void OnError(PumaError error);

	void OnReady(String url);

	void OnSeekSuccess(int timeMs);

	void OnStart();

	void OnSubtitle(String subtitle);

	void OnVideoRenderAreaChanged(int left, int top, int width, int height);

	void OnVideoSizeChanged(int width, int height);

	void OnWaiting(boolean waiting);

	void OnPlayerStateChanged(int state);

	void OnStateChanged(int state, int param);

	void OnStreamStatusChange(StreamStatus status);

	void OnP2PNofity(int type, String info, int param);

	void OnLogicChanged(int type, int param, String info);

	void OnSendPingback(int type, int param);

	void OnTryAndSee(int type, int start, int end, String info);
}
