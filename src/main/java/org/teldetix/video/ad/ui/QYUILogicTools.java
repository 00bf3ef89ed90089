/*
 * Shared helpers used by the ad overlays. One switches to landscape on a double tap while in
 * portrait and records a statistics event. The other opens an ad's link in an AdsWebView over the
 * video area, setting the web-ad-showing and ad-shown flags around it.
 */
package org.teldetix.video.ad.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoUiStats;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.android.corejar.model.AD;

/**
 * 各个广告赛道类逻辑处理抽取
 * 
 */
public class QYUILogicTools {


	/**
	 * 双击切换成横屏播放状态
	 */
	public void doubleClickChangeToLandscape(Activity activity) {
		// Does nothing unless the session is in portrait mode.
		if (PlaybackSession.getInstance().isPortraitMode()) {
			PlayerUtils.setFullScreenWithStats(activity, true);
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceIdForString("vertical_double_click")));
		}
	}

	/**
	 * 显示webview
	 * 
	 * @param ad
	 * @param videoAreaView
	 * @param handler
	 * @param activity
	 */
	public void showWebAd(AD ad, View videoAreaView, Handler handler, Activity activity) {

		// Returns early on a null handler, view or link; the ad itself must be non-null.
		if (handler == null || videoAreaView == null || ad.ad_link == null) {
			return;
		}

		// The web-ad flag is set before the view is built and shown, while ad-shown is set only
		// after show returns.
		VideoUiStats.getInstance().setWebAdShowing(true);
		AdsWebView mAdsWebView = new AdsWebView(activity, handler);
		mAdsWebView.setURL(ad.ad_link);
		mAdsWebView.show(videoAreaView);
		PlayerConfig.getInstance().setAdShown(true);
	}
}
