package com.valsaro.sdk;

import com.valsaro.base.media.advert.PlayItem;

/**
 * Listener for user to handle video play state.
 */
public interface VideoStateListener {
	/**
	 * Callback when video playing.
	 * 
	 * @param vid The video ID
	 * @param playItem The play item
	 */
	public void onPlay(String vid, PlayItem playItem);
	/**
	 * Callback when click pause.
	 * 
	 * @param vid The video ID
	 * @param playItem The play item
	 */
	public void onPause(String vid, PlayItem playItem);
	/**
	 * Callback when play finish.
	 * @param vid The video ID
	 * @param playItem The play item
	 */
	public void onOver(String vid, PlayItem playItem);
	/**
	 * Callback when click stop.
	 * @param vid The video ID
	 * @param playItem The play item
	 */
	public void onStop(String vid, PlayItem playItem);
	/**
	 * Callback when error occurs.
	 * @param vid The video ID
	 * @param playItem The play item
	 */
	public void onError(String vid, PlayItem playItem);
	/**
	 * Callback when the whole list finished playing.
	 * @param aid The ID
	 * @param playItem The play item
	 */
	public void onListPlayOver(String aid, PlayItem playItem);
}
