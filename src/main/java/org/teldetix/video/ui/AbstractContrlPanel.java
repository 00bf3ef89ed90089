/*
 * Lays out the player screen's views. initPanel looks up the containers by resource name, and
 * onInitVideoSize sizes the video area and bottom panel for landscape or portrait. changeToLand
 * and changeToPort move a view into the control area and resize it with the player's stored
 * landscape or portrait dimensions, while onDraw swaps the view shown in the video container.
 * initPanel has to run first, because the other methods use the fields it fills.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.ResourcesTool;

public class AbstractContrlPanel {
	private Activity mActivity;
	// 手势中间可控区
	private RelativeLayout mControlView;
	/** 控制栏容器 **/
	private RelativeLayout mRootLayout;

	private RelativeLayout mVideoLayout;

	// 返回,更多,播放模式切换
	private LinearLayout mBtnAreaViewRoot;
	// 反射Tab
	private LinearLayout mTabLayout;

	/** video surfaceview **/
	private RelativeLayout mVideoLinearLayout;
	/** 主面板 **/
	private RelativeLayout mBottomFuctionBar;

	public void initPanel(Activity activity) {
		try
		{
			mActivity = activity;
			// The root and control layouts are looked up only on the first call; the other views
			// are looked up again on every call.
			if (mControlView == null)
			{ 
				mRootLayout = (RelativeLayout) activity
						.findViewById(ResourcesTool
								.getResourceIdForID("playRootLayout"));
				mControlView = (RelativeLayout) activity
						.findViewById(ResourcesTool
								.getResourceIdForID("player_control_layout"));
			}
			mVideoLayout = (RelativeLayout) activity
					.findViewById(ResourcesTool
							.getResourceIdForID("videoLayout"));
			mVideoLinearLayout = (RelativeLayout) activity
					.findViewById(ResourcesTool
							.getResourceIdForID("video_view"));
			mTabLayout = (LinearLayout) activity.findViewById(ResourcesTool
					.getResourceIdForID("reflectionLayout"));
			mBtnAreaViewRoot = (LinearLayout) activity
					.findViewById(ResourcesTool
							.getResourceIdForID("portraitBtnLayout"));
			mBottomFuctionBar = (RelativeLayout) activity
					.findViewById(ResourcesTool
							.getResourceIdForID("play_bottom_root_layout"));
			// The portrait dimensions are passed in both orientations; in landscape they only size
			// mVideoLayout. Any exception here is caught and ignored, which leaves the fields from
			// that point on unset.
			onInitVideoSize(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
					VideoPlayer.getInstance().PortWidth, VideoPlayer.getInstance().PortHeight);
		}
		catch(Exception e)
		{
			
		}

	}

	public void onInitVideoSize(boolean orientation, int width, int height) {
		DebugLog.log("lxj", getClass().getName() + "::onInitVideoSize::" + "w="
				+ width + "  h=" + height + "  isLand=" + orientation);

		// In landscape the video view takes the player's current screen size. The bottom panel
		// becomes a full-height column aligned right, and the portrait button area is hidden.
		if (orientation) {

			VideoPlayer.getInstance().setVideoViewSize(VideoPlayer.getInstance().getCurrentScreenSize());
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mBottomFuctionBar.setLayoutParams(rllp);
			mBtnAreaViewRoot.setVisibility(View.GONE);

		} else {
			// 竖屏时视频按16:9显示，主面板放在视频下方
			VideoPlayer.getInstance().setVideoViewSize(width, (width * 9) / 16);
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height - (width * 9) / 16 - PlayTools.getStatusBarHeight(mActivity));
			rllp.setMargins(0, (width * 9) / 16, 0, 0);
			mBottomFuctionBar.setLayoutParams(rllp);

			mBtnAreaViewRoot.setVisibility(View.VISIBLE);
			// Reassigned so that mVideoLayout below gets the 16:9 height rather than the full
			// screen height.
			height = (width * 9) / 16;
		}
		mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
	}

	/**
	 * 画出PlayView
	 * 
	 * @param playView
	 *            SurfaceView或者GlSurfaceView
	 */
	public void onDraw(View playView) {
		mVideoLinearLayout.removeAllViews();
		mVideoLinearLayout.addView(playView);
	}

	public void changeToLand(View playView) {
		mControlView.removeAllViews();
		mControlView.addView(playView);
		onInitVideoSize(true, VideoPlayer.getInstance().LandWidth, VideoPlayer.getInstance().LandHeight);
	}

	public void changeToPort(View playView) {
		mControlView.removeAllViews();
		mControlView.addView(playView);
		onInitVideoSize(false, VideoPlayer.getInstance().PortWidth, VideoPlayer.getInstance().PortHeight);
	}

	public LinearLayout getReflactionRootView() {
		return mTabLayout;
	}

}
