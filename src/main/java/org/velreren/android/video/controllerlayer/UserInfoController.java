/*
 * Answers whether a user is logged in or is VIP, and signs in against the passport server. isLogin
 * falls back to QYVedioLib's current user when it gets null. The two public login methods build a
 * URL-encoded query suffix and pass it to login, which makes the request on a new thread and
 * reports the result to a LoginListener on the main looper.
 */
package org.velreren.android.video.controllerlayer;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.UserTools;

/**
 * The signed-in user: login state and VIP state of QYVedioLib's user, and the passport logins
 * (by account or by an auth cookie) that the pay and third-party login flows start again.
 */
public class UserInfoController {

	public interface LoginListener {
		void onLoginSuccess();

		void onLoginFail();

		void onNetworkError();
	}

	/**
	 * A null argument means QYVedioLib's current user, which can itself be null.
	 */
	private static UserInfo userOf(UserInfo userInfo) {
		return userInfo != null ? userInfo : QYVedioLib.getUserInfo();
	}

	public static boolean isLogin(UserInfo userInfo) {
		UserInfo user = userOf(userInfo);
		return user != null && user.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
	}

	/**
	 * Unlike isLogin, the argument goes to UserTools.isVip unchanged, without the fallback of
	 * userOf.
	 */
	public static boolean isVip(UserInfo userInfo) {
		return UserTools.isVip(userInfo);
	}

	public void loginByParam(String account, String password, String authCookie, LoginListener listener) {
		// Each value is encoded on its own; a null password, for example, yields "&passwd=" with
		// an empty value.
		login("&email=" + encode(account) + "&passwd=" + encode(password) + "&authcookie=" + encode(authCookie), listener);
	}

	public void loginByAuth(String authCookie, LoginListener listener) {
		login("&authcookie=" + encode(authCookie), listener);
	}

	private static String encode(String value) {
		try {
			// UnsupportedEncodingException is an IOException, so it is caught here and the value
			// becomes "".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Asks the passport server on a worker thread; an answer with code A00000 signs the user in.
	 * The listener hears the outcome on the main thread.
	 */
	private void login(final String params, final LoginListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(URLConstants.IFACE_PASSPORT_LOGIN + params).openConnection();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						InputStream in = conn.getInputStream();
						try {
							byte[] buf = new byte[4096];
							// Reads until read returns 0 or -1 and collects the whole body before
							// it is parsed.
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
							}
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					JSONObject answer = new JSONObject(out.toString("UTF-8"));
					// The result is 1 for success, 0 for a refusal or an unparsable body, and -1
					// for an IOException; {"code":"A00000"}, for example, gives 1.
					result = "A00000".equals(answer.optString("code")) ? 1 : 0;
					// Only a success changes the status; a failure leaves the user's current
					// status as it was.
					if (result == 1 && QYVedioLib.getUserInfo() != null) {
						QYVedioLib.getUserInfo().setUserStatus(UserInfo.USER_STATUS.LOGIN);
					}
				} catch (IOException e) {
					result = -1;
				} catch (JSONException e) {
					result = 0;
				}
				final int outcome = result;
				// With a null listener the status change still happens, and nothing is posted.
				if (listener != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (outcome == 1) {
								listener.onLoginSuccess();
							} else if (outcome == 0) {
								listener.onLoginFail();
							} else {
								listener.onNetworkError();
							}
						}
					});
				}
			}
		}).start();
	}
}
