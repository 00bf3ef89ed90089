/*
 * Holds the last pause ad the core delivered, as text, and shows it in a view inflated once into
 * the ad layout; with no ad text, show requests are ignored, while hides still take effect.
 */
package org.teldetix.video.ad.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.teldetix.video.event.AbsQYPlayerUIEventListener;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.facede.QYAppFacede;

/**
 * The pause ad over the player: the ad the core delivers for the pause slot is kept, and shown
 * while playback is paused, if one came.
 */
public class PauseAdsPlayerUIControl {

	private final View mAdViewLayout;

	private final Activity mActivity;

	private final int mAdType;

	private View mPauseAdView;

	/**
	 * String form of the delivered ad; when it is null or empty, showPauseAd(true, ...) shows
	 * nothing.
	 */
	private String mAdData;

	private AbsQYPlayerUIEventListener mQYPlayerUIEventListener;

	private QYAdUiCooperationCallback mQYPlayerUiCooperationCallback;

	public PauseAdsPlayerUIControl(View adViewLayout, int adType, Activity activity) {
		this.mAdViewLayout = adViewLayout;
		this.mAdType = adType;
		this.mActivity = activity;
	}

	public void setmQYPlayerUIEventListener(AbsQYPlayerUIEventListener listener) {
		this.mQYPlayerUIEventListener = listener;
	}

	public void setmQYPlayerUiCooperationCallback(QYAdUiCooperationCallback callback) {
		this.mQYPlayerUiCooperationCallback = callback;
	}

	public void onPauseAdFetched(Object adData) {
		// A null delivery clears the kept ad, so a later show does nothing.
		this.mAdData = adData != null ? adData.toString() : null;
	}

	/**
	 * Shows the pause ad only when one was delivered; hiding always works.
	 */
	public void showPauseAd(boolean isShow, boolean isFromUser) {
		if (isShow && !TextUtils.isEmpty(mAdData)) {
			if (mPauseAdView == null && mAdViewLayout instanceof ViewGroup) {
				mPauseAdView = QYAppFacede.getInstance().getLayoutInflater().inflate(
						PlayErrorMessages.getLayoutRes("qiyi_sdk_player_module_ad_pause"), (ViewGroup) mAdViewLayout, false);
				((ViewGroup) mAdViewLayout).addView(mPauseAdView);
			}
			// Null here when the ad layout is not a ViewGroup, and then neither the view nor the
			// callback changes.
			if (mPauseAdView != null) {
				mPauseAdView.setVisibility(View.VISIBLE);
				if (mQYPlayerUiCooperationCallback != null) {
					// Called on every show, not just the first, unlike the corner ad, which
					// reports only changes.
					mQYPlayerUiCooperationCallback.onShowPauseAd();
				}
			}
		} else if (mPauseAdView != null) {
			mPauseAdView.setVisibility(View.GONE);
		}
	}

	public void hideAdsWebView() {
		showPauseAd(false, false);
	}
}
