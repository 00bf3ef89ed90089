/*
 * Builds and compares video identity keys from album and tv ids, treating null, empty and "0"
 * alike as no id.
 */
package org.teldetix.video.eventbus;

import hessian._B;

import org.velreren.basecore.utils.StringUtils;

public class PlayIdUtils {
	public static String joinIds(String albumId, String tvId) {
		if (StringUtils.isEmpty(albumId) || albumId.equals("0")) {
			albumId = "";
		}
		if (StringUtils.isEmpty(tvId) || tvId.equals("0")) {
			tvId = "";
		}
		// Example: ("12","12") gives "12_" and ("0","34") gives "_34"; a tv id equal to the album
		// id is dropped.
		tvId = tvId.equals(albumId) ? "" : tvId;
		return albumId + "_" + tvId;
	}

	public static boolean matchClickEvent(_B block, String album_id,
			String tv_id) {
		return block != null && block.click_event != null ? isSameVideo(
				block.click_event.data.album_id, album_id,
				block.click_event.data.tv_id, tv_id) : false;
	}

	public static boolean isEmptyId(String id) {
		return StringUtils.isEmpty(id) || id.equals("0");
	}

	public static boolean isSameVideo(String aid1, String aid2, String tid1,
			String tid2) {
		// Album ids must be present and equal; the tv ids then match if either is empty, either
		// equals its own album id, or both are the same.
		return !isEmptyId(aid1)
				&& aid1.equals(aid2)
				&& (isEmptyId(tid1) || tid1.equals(aid1) || isEmptyId(tid2)
						|| tid2.equals(aid2) || tid1.equals(tid2));
	}
}
