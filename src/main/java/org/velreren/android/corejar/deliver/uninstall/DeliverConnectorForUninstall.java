package org.velreren.android.corejar.deliver.uninstall;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one delivery address with a plain connection (no pingback queue), for the deliveries that
 * are resent later.
 */
public class DeliverConnectorForUninstall {
	private static final int TIMEOUT = 10 * 1000;

	/** True when the server answered 200. */
	public static boolean sendMessageWithHttpUrlConnection(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
