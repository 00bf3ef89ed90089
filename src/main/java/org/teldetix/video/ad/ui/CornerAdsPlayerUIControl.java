/*
 * Keeps the corner ad view in step with a single shown flag: the view is inflated into the ad
 * layout on the first show and only toggled after that, and the cooperation callback hears only
 * real changes between shown and hidden.
 */
package org.teldetix.video.ad.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.teldetix.video.event.AbsQYPlayerUIEventListener;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.facede.QYAppFacede;
import org.velreren.android.corejar.utils.ADConstants;

/**
 * The corner (cue point) ad over the full-screen player: shown and hidden as the ad logic sets
 * the cue point status, and closed by the user's gesture.
 */
public class CornerAdsPlayerUIControl {

	private final View mAdViewLayout;

	private final Activity mActivity;

	private final AdUIRefreshHandler mRefreshHandler;

	/**
	 * Null until the first show, and it stays null when the ad layout is not a ViewGroup.
	 */
	private View mCornerAdView;

	/**
	 * The last requested state, set even when no view could be inflated; isShowCuePoint reports
	 * it.
	 */
	private boolean mShowing;

	private AbsQYPlayerUIEventListener mQYPlayerUIEventListener;

	private QYAdUiCooperationCallback mQYPlayerUiCooperationCallback;

	public CornerAdsPlayerUIControl(View adViewLayout, Activity activity, AdUIRefreshHandler handler) {
		this.mAdViewLayout = adViewLayout;
		this.mActivity = activity;
		this.mRefreshHandler = handler;
	}

	public void setmQYPlayerUIEventListener(AbsQYPlayerUIEventListener listener) {
		this.mQYPlayerUIEventListener = listener;
	}

	public void setmQYPlayerUiCooperationCallback(QYAdUiCooperationCallback callback) {
		this.mQYPlayerUiCooperationCallback = callback;
	}

	/**
	 * Any status other than CUE_SHOW hides the ad; the extra arguments are not read.
	 */
	public void setCurPointStatus(ADConstants.CuePointShowStatus status, Object... args) {
		show(status == ADConstants.CuePointShowStatus.CUE_SHOW);
	}

	public boolean isShowCuePoint() {
		return mShowing;
	}

	public void gestureCloseCuePoint() {
		show(false);
	}

	public void hideAdsWebView() {
		show(false);
	}

	private void show(boolean isShow) {
		if (isShow && mCornerAdView == null && mAdViewLayout instanceof ViewGroup) {
			mCornerAdView = QYAppFacede.getInstance().getLayoutInflater().inflate(
					PlayErrorMessages.getLayoutRes("qiyi_sdk_player_module_ad_corner"), (ViewGroup) mAdViewLayout, false);
			((ViewGroup) mAdViewLayout).addView(mCornerAdView);
		}
		if (mCornerAdView != null) {
			mCornerAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		// Compared before the update, so calling show(true) twice reports only once, and a hide
		// right after reports a second time.
		if (mShowing != isShow && mQYPlayerUiCooperationCallback != null) {
			mQYPlayerUiCooperationCallback.onShowOrHideCornerAd(isShow);
		}
		mShowing = isShow;
	}
}
