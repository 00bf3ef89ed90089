/*
 * Loads an MRAID ad from a URL and passes its callbacks to an MRAIDAdsControl. Load success and
 * failure become pingbacks tagged with the ad id and URL. Clicks, expands, video and open requests
 * become touches, and close requests are forwarded. Call loadAD before any callback fires so the
 * pingbacks carry the current id and URL. Several listener methods are left empty.
 */
package org.teldetix.video.ad.ui;

import android.app.Activity;

import com.iqiyi.video.mraid.MraidViewListener;
import com.iqiyi.video.mraid.SeekForwarder;

import java.util.Map;

import org.velreren.android.corejar.log.AppLog;

public class MyMraidView extends SeekForwarder implements MraidViewListener {
	Activity mActivity;
	MRAIDAdsControl mMRAIDAdsControl;
	String mUrl;
	int mAd_id;
	boolean mFailed = false;
	public MyMraidView(Activity activity, MRAIDAdsControl control) {
		super(activity, activity.getApplicationContext());
		// this view handles its own MRAID callbacks
		super.setMraidListener(this);
		mMRAIDAdsControl = control;
		mActivity = activity;
	}
	
	/**
	 * Stores the id and URL before loading, so callbacks fired during this load report this ad;
	 * each call also clears the failure flag from any earlier load.
	 */
	public void loadAD(int ad_ID , String url){
		mAd_id = ad_ID;
		mUrl = url;
		mFailed = false;
		loadUrl(url);
	}
	@Override
	public void close() {
		mMRAIDAdsControl.OnMyMraidNeedClose();
	}
	@Override
	public void createCalendarEvent(Map<String, String> params) {
	}
	@Override
	public void expand(String url, int width, int hight, boolean useCustomClose, boolean isModal) {
		mMRAIDAdsControl.OnMyMraidTouched();
	}
	@Override
	public void getCurrentPosition() {
	}
	@Override
	public void getDefaultPosition() {
	}
	@Override
	public void getMaxSize() {
	}
	@Override
	public void getScreenSize() {
	}
	@Override
	public void onFailure(SeekForwarder webview) {
		mMRAIDAdsControl.OnMyMraidLoadFailedPingback(mAd_id, mUrl);
		mFailed = true;
	}

	@Override
	public void onReady(SeekForwarder webview) {
		mMRAIDAdsControl.OnMyMraidLoadCompletePingback(mAd_id, mUrl);
	}

	@Override
	public void open(String url) {
		mMRAIDAdsControl.OnMyMraidTouched();
		mMRAIDAdsControl.showWebView(url);
		AppLog.log("qiyippsplay", "mraid广告打开url："+url);
	}

	/**
	 * Only the exact message "click" counts: it records a touch, then a click pingback. Any other
	 * message is ignored, and a null message throws.
	 */
	@Override
	public void send(String message) {
		if(message.equals("click")){
			mMRAIDAdsControl.OnMyMraidTouched();
			mMRAIDAdsControl.OnMyMraidClickedPingback(mAd_id, mUrl);
		}
	}
	@Override
	public void showUserDownloadImageAlert(String url) {
	}
	@Override
	public void showVideo(String url) {
		mMRAIDAdsControl.OnMyMraidTouched();
	}
	@Override
	public void useCustomClose(boolean useCustomClose) {
	}
}
