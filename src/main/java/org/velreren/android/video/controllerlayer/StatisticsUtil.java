package org.velreren.android.video.controllerlayer;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.teldetix.video.controller.kdb.PingBackQueue;
import org.teldetix.video.controller.kdb.PingBackTask;
import org.velreren.android.corejar.common.URLConstants;

/**
 * The client's usage statistics (start-up, ad shows and clicks, push messages, favourites): each
 * call sends one ping-back with the event type, its flag and its values, on a queue of its own.
 */
public class StatisticsUtil {

	public enum Type {
		UPTIME, AD, PUSH_MSG, COLLECTION_CLICK
	}

	private static final PingBackQueue queue = new PingBackQueue();

	/**
	 * A context among the values only tells where the event came from and is not sent; null
	 * values are skipped.
	 */
	public static void statistics(Type type, int flag, Object... values) {
		StringBuilder url = new StringBuilder(URLConstants.PINGBACK_URL).append("?t=")
				.append(type.name().toLowerCase()).append("&f=").append(flag);
		int index = 0;
		for (Object value : values) {
			if (value == null || value instanceof Context) {
				continue;
			}
			try {
				url.append("&v").append(index++).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		queue.start();
		queue.addTask(new PingBackTask(url.toString(), PingBackTask.REQ_GET));
	}
}
