package org.velreren.android.video.controllerlayer;

import android.content.Context;

/**
 * The sign-in started from the payment app: the flags tell the login flow that the current login
 * came from there (and whether its screen is to be shown), so the next request does not reuse
 * the previous account.
 */
public class ALipayController {

	public static boolean START_FROM_ALIPAY = false;

	public static boolean START_FROM_ALIPAY_FOR_VIEW = false;

	private static ALipayController instance;

	private final Context context;

	private ALipayController(Context context) {
		this.context = context;
	}

	public static synchronized ALipayController getInstance(Context context) {
		if (instance == null) {
			instance = new ALipayController(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}
}
