/*
 * Holds the container that receives the video view and the root view around it, and resizes that
 * root when the orientation changes. setVideoAnchor prepares landscape and portrait params,
 * changeScreenOrientation swaps between them, and drawVideoView moves a view into the container.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.playback2.PlayerConfig;
import org.velreren.android.corejar.log.AppLog;

/**
 * video 视图 container 管理类
 */
public class VideoViewAnchorManager {
	private Activity mActivity;
	// videoview layout
	private ViewGroup.LayoutParams landscapeLayoutParams = null;
	private ViewGroup.LayoutParams portraitLayoutParams = null;
	
	private View mVideoRoot = null;
	/**
	 * 动态 surface view 的画布，横竖屏使用不同的放大大小
	 */
	private ViewGroup videoAnchor = null;
	
	public VideoViewAnchorManager(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * 每次进来先检查横竖屏
	 */
	private void checkScreenorientation() {
		changeScreenOrientation(PlayerUtils.isLandscape(mActivity));
	}
	
	/**
	 * 切换屏幕
	 * @param isLandscape
	 */
	public void changeScreenOrientation(boolean isLandscape) {
		// Does nothing until setVideoAnchor has been given a root whose params are RelativeLayout
		// or LinearLayout params.
		if (mVideoRoot == null || landscapeLayoutParams == null || portraitLayoutParams == null)
			return;
		
		mVideoRoot.setLayoutParams(isLandscape ? landscapeLayoutParams : portraitLayoutParams);
	}
	
	/**
	 * 尝试在 video container 上绘制视频 view
	 * @param view
	 */
	public void drawVideoView(View view) {
		removeAllViews();
		
		// addView throws if the view still has a parent, so the old parent is emptied first; this
		// removes all of that parent's children, not just this view.
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeAllViews();
		
		try {
			// If setVideoAnchor hasn't been called yet, videoAnchor is null and the resulting
			// exception is caught and logged here.
			videoAnchor.addView(view);
		} catch (Exception e) {
			AppLog.debug("qiyippsplay", "surface view add " + " exception: " + e.getMessage());
		}
	}
	
	public void removeAllViews() {
		if (videoAnchor != null)
			videoAnchor.removeAllViews();
	}
	
	public void setVideoAnchor(ViewGroup framelayout, View root) {
		videoAnchor = framelayout;
		mVideoRoot = root;
		
		/**
		 * 切换前 root layout 的长宽
		 */
		if (mVideoRoot != null) {
			ViewGroup.LayoutParams lp = mVideoRoot.getLayoutParams();
			
			// Each copy keeps the same subclass, so margins and layout rules carry over. Any other
			// params type turns orientation switching off.
			if (lp instanceof RelativeLayout.LayoutParams) {
				landscapeLayoutParams = new RelativeLayout.LayoutParams(lp);
				portraitLayoutParams = new RelativeLayout.LayoutParams(lp);
			} else if (lp instanceof LinearLayout.LayoutParams) {
				landscapeLayoutParams = new LinearLayout.LayoutParams(lp);
				portraitLayoutParams = new LinearLayout.LayoutParams(lp);
			} else
				landscapeLayoutParams = portraitLayoutParams = null;
			
			if (landscapeLayoutParams != null) {
				landscapeLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
				landscapeLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
			}
			if (portraitLayoutParams != null) {
				portraitLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
				// Portrait height is 9/16 of the PlayerConfig value, cut down to an int; for
				// example, 1080 gives 607.
				portraitLayoutParams.height = (int) (PlayerConfig.getInstance().getDuration() * 9.0 / 16.0);
			}
		}
		
		// Applies the params for the current orientation straight away.
		checkScreenorientation();
	}
}
