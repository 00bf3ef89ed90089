/*
 * Enum of five video-list kinds with no fields or methods.
 */
package org.teldetix.video.playback;

public enum VideoListType {
	/*
	 * 播放列表
	 */
	SURROUND,
	/*
	 * 猜你喜欢
	 */
	GUESSLIKE,
	/*
	 * 选集播放
	 */
	EPISODE,

	RECOMMEND,
	UNKNOWN
}
