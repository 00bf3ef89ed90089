package org.velreren.android.corejar.deliver.heartbeat;

import android.content.Context;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;

/**
 * Keeps the heartbeat's current strategy, in memory and in the preferences (as the server's
 * answer), so the alarms and the receiver find it after a restart.
 */
public class HeartConfig {
	private static final String KEY_STRATEGY = "KEY_HEART_STRATEGY";
	private static HeartConfig instance;

	private final Context mContext;
	private Strategy strategy;

	private HeartConfig(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized HeartConfig getInstance(Context context) {
		if (instance == null) {
			instance = new HeartConfig(context);
		}
		return instance;
	}

	/** Whether a strategy was ever fetched. */
	public synchronized boolean hasStrategy() {
		return getStrategy().json.length() > 0;
	}

	public synchronized Strategy getStrategy() {
		if (strategy == null) {
			strategy = Strategy.parse(SharedPreferencesFactory.get(mContext, KEY_STRATEGY, ""));
		}
		return strategy;
	}

	public synchronized void setStrategy(Strategy strategy) {
		this.strategy = strategy;
		SharedPreferencesFactory.set(mContext, KEY_STRATEGY, strategy.json);
	}
}
