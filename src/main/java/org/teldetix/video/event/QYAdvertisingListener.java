/*
 * Declares the callbacks an ad layer receives: ad lifecycle and timing, main-video play state,
 * fetched ad payloads by kind, and screen or controller changes. isShowArea is the only method
 * that returns a value, a boolean for a given area id.
 */
package org.teldetix.video.event;

import org.teldetix.video.advertising.AdsModel;

public interface QYAdvertisingListener {

	void onAdStart(int adType);

	void onAdPlayStart();

	void onAdPlayPause();

	void onAdFinish();
	
	void onAdPlayTimeChange(int time);
	
	void onRequestHideWebviewAd();
	
	void onPlayStart();
	
	void onPlayPause();
	
	void onVideoStop();

	void onShark();
	
	boolean isShowArea(int AreaId);
	
	void onCornerAdFetched(Object... adObjs);
	
	void onPauseAdFetched(Object adObjs);
	
	void onMraidAdFetched(String adObjs);
	
	void onNextAdFetched(String nextInfo);
	
	void onPerAdStart(AdsModel adsObjs);
	
	void onControllerViewShowOrHide(boolean show);
	
	void onPrestrainPlaySuccess();
	
	void onRequestHidePauseAd();
	
	void onScreenChange(boolean isFullScreen);

}
