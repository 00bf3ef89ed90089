/*
 * Singleton that loads and shows server preroll and pause ads inside caller views. playOad and
 * playPad start a network request, and its handlers fill this object's package-visible state and a
 * static FrameLayout that both ad kinds share. Clicks come back through handleAdClick, which logs,
 * tears the ad down and opens a URL or starts a download. canPlayOad and canPlayPad gate playback
 * on server settings, a daily count in preferences, the dismissed flag and whether a fixed package
 * is installed.
 */
package com.valsaro.base.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.cache.ImageLoader;
import com.valsaro.base.entity.ServerAdDetail;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.task.RequestTask;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.ServerADActionLogItem;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServerAdsLoader {

	private static ServerAdsLoader instance = null;

	/**
	 * Computed when the class loads, so AppContext must already hold a context by then.
	 */
	public static final String apkDownloadDir = Environment.getExternalStorageDirectory()
			+ "/Android/data/"
			+ AppContext.getContext().getPackageName() + "/" + "apkFile" + "/";

	ViewGroup parentView;
	static FrameLayout adContainer;
	static ImageLoader imageLoader = null;
	static Context appContext;
	boolean adShowing = false;
	String eventUrl;
	int eventType;
	ServerAdDetail adDetail;
	/**
	 * Set by playOad and handleAdClick and cleared only by resetDismissed; while it is set,
	 * canPlayOad returns false.
	 */
	private boolean dismissed = false;
	PlayItem logSource;
	AdCountDownTimer countDownTimer;

	private ServerAdsLoader() {

	}

	public static int dayDiff(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		int daysBetween = 0;
		try {
			Date fromDate = sdf.parse(date1);
			Date toDate = sdf.parse(date2);
			// Counts whole days from date2 to date1, truncated: "2014-04-26" and "2014-04-25" give
			// 1, the reverse order gives -1, and a parse failure gives 0.
			daysBetween = (int) ((fromDate.getTime() - toDate.getTime()) / (1000 * 3600 * 24));
		} catch (Exception e) {

		}
		return daysBetween;
	}

	public static ServerAdsLoader getInstance() {
		if (instance != null) {

			return instance;
		} else {
			instance = new ServerAdsLoader();
			// The statics are filled only on first creation; adContainer stays null if no context
			// existed at that time.
			appContext = AppContext.getContext();
			imageLoader = AppContext.getInstance().getImageLoader();
			if (null != appContext) {
				adContainer = new FrameLayout(appContext);
			}
			return instance;
		}
	}

	public void playOad(ViewGroup viewGroup, AdPlayCallback playBack) {
		// Marks the preroll as used at once, so canPlayOad refuses another one until
		// resetDismissed is called.
		dismissed = true;
		adDetail = null;
		LogManager.d("ServerAdsLoader", "playServerOAD");
		this.parentView = viewGroup;
        new RequestTask<OpenAPIWrap.ServerAdListDataWrap>(new OadDataCallback(this, playBack) ,OpenApiClient.getServerAdList(1)).execute();
	}

	public void playPad(ViewGroup viewGroup, OpenResultListener playBack) {
		LogManager.d("ServerAdsLoader", "playServerPAD");
		adDetail = null;
		if (null != viewGroup) {
			this.parentView = viewGroup;
			// Drops any preroll close handler left on the shared container, since pause ads put
			// their handlers on the image and the button. With a null view nothing is requested
			// and the listener is never called.
			adContainer.setOnClickListener(null);
            new RequestTask<OpenAPIWrap.ServerAdListDataWrap>(new PadDataCallback(this, viewGroup, playBack), OpenApiClient.getServerAdList(2)).execute();
		}
	}

    void handleAdClick(int type) {
        // Type 1 comes from the preroll close listener; any other value logs the second code.
        String action = (type == 1 ? "19001" : "19002");
        Logger.log(new ServerADActionLogItem(logSource, action));
        dismissed = true;
        if (null != parentView) {
            parentView.removeView(adContainer);
            adContainer.removeAllViews();
        }
        // a pause ad can be clicked before any preroll ad created the timer
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        adShowing = false;
        LogManager.d("ServerAdsLoader", "onServerAdClick eventType=" + eventType);
        LogManager.d("ServerAdsLoader", "onServerAdClick eventUrl=" + eventUrl);
        if (!TextUtils.isEmpty(eventUrl)) {
            if (eventType == ServerAdDetail.EVENT_TYPE_DOWNLOAD) {
                ServerAdsDownloadAPK downloadApk = ServerAdsDownloadAPK.getInstance();
                new Thread(new ApkDownloadTask(this, downloadApk)).start();
            } else if (eventType == ServerAdDetail.EVENT_TYPE_URL) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(eventUrl));
                // Starting an activity from outside an activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AppContext.getContext() != null) {
                    AppContext.getContext().startActivity(intent);
                }
            }
        }
    }

	public void setLogSource(PlayItem logSource) {
		this.logSource = logSource;
	}

	public static String getToday() {
		Date nowDate = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(nowDate);
	}

	public boolean isAdShowing() {
		return adShowing;
	}

	public boolean canPlayOad() {

		boolean canPlay = false;

		String last_play_time = PreferenceUtils.getString(appContext, "last_play_serverOAD_time", "2014-04-25");
		String today = getToday();
		// reset the daily play counter once the stored date is old enough
		if (dayDiff(today, last_play_time) >= 1) {
			PreferenceUtils.putInt(appContext, "play_serverOAD_count_oneday", 0);
			PreferenceUtils.putString(appContext, "last_play_serverOAD_time", today);
		}
		// Without a context the answer stays false. Otherwise the ad is refused when it was
		// dismissed, when the server disallows it, when today's count has reached the limit, or
		// when a fixed package is installed.
		if (null != AppContext.getContext()) {
			int play_count_oneday = PreferenceUtils.getInt(AppContext.getContext(), "play_serverOAD_count_oneday", 0);
			int limit = ServerControlUtil.getDefaultConfig().getServerOADsCountLimit();

			if (dismissed || !ServerControlUtil.canPlayServerOad() || play_count_oneday >= limit) {
				canPlay = false;
			} else if (ServerAdsUtils.isValsaRoInstalled()) {
				canPlay = false;
			} else {
				canPlay = true;
			}
		}
		return canPlay;
	}

	public boolean canPlayPad() {
		boolean canPlay = false;
		if (ServerControlUtil.canPlayServerPad()) {
			// Pause ads ignore the daily count and the dismissed flag; only the server switch and
			// the installed package decide.
			if (ServerAdsUtils.isValsaRoInstalled()) {
				canPlay = false;
			} else {
				canPlay = true;
			}
		}
		return canPlay;
	}

	public void removePad() {
		LogManager.d("ServerAdsLoader", "removePAD");
		// The showing flag is cleared even when there is no parent view, but in that case the
		// container keeps its children.
		adShowing = false;
		if (null != parentView) {
			parentView.removeView(adContainer);
			adContainer.removeAllViews();
		}
	}

	public void resetDismissed() {
		// Must be called before the next preroll, because playOad and ad clicks leave this flag
		// set.
		dismissed = false;
	}

	public boolean isDismissed() {
		return dismissed;
	}
}
