package org.teldetix.video.ad.ui;

/**
 * 几个UI相互间的协调。
 * 
 * 广告不能互相调用，接口方式暴露出来
 * 
 */
public interface QYAdUiCooperationCallback {

	/**
	 * The controller's implementation destroys the corner cue point.
	 */
	public void onShowPauseAd();

	/**
	 * 显示或隐藏角标
	 * 
	 * @param isShow
	 */
	public void onShowOrHideCornerAd(boolean isShow);
}
