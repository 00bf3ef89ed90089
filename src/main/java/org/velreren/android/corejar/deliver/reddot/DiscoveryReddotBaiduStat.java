package org.velreren.android.corejar.deliver.reddot;

import android.os.Handler;
import android.os.Looper;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;

/**
 * Counts the opening of a discovery page (and whether a red dot led to it) with the Baidu
 * statistics, once the page has stayed open for a moment; leaving it earlier cancels the count.
 */
public class DiscoveryReddotBaiduStat {
	/** How long a page must stay open to count (ms). */
	private static final long DELAY = 3000;

	private static DiscoveryReddotBaiduStat instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable pending;

	public static synchronized DiscoveryReddotBaiduStat getInstance() {
		if (instance == null) {
			instance = new DiscoveryReddotBaiduStat();
		}
		return instance;
	}

	/** Schedules the count of a page of the given source type and title, replacing a pending one. */
	public void sendBaiduStatForDiscovery(final int sourceType, final boolean isReddot, final String title) {
		cancelSendBaiduStatForDiscovery();
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_DISCOVERY_" + sourceType,
						(isReddot ? "reddot_" : "") + (title == null ? "" : title));
			}
		};
		handler.postDelayed(pending, DELAY);
	}

	public void cancelSendBaiduStatForDiscovery() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}
