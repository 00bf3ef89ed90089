/*
 * Shows an ad landing page in a PopupWindow that wraps a CommonWebView. Callers configure it with
 * setURL, setLayout, setAdType and setIsType, then call show. show starts page statistics, builds
 * the popup and its view tree on first use (init loads the stored URL), resumes the web view, and
 * sizes and places the window. The popup is reused on later show calls, so a URL set afterwards is
 * loaded straight into the existing web view. Any dismissal runs one listener, whether it comes
 * from a close button, hidden or the navigation callback. That listener blanks and pauses the web
 * view, ends statistics and posts follow-up messages to the caller's handler.
 */
package org.teldetix.video.ad.ui;

import java.lang.reflect.Field;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoUiStats;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.basecore.utils.StringUtils;

/**  
 * 基于qiyi_sdk_main_play_ads_window_new布局的一个广告页面
 */
public class AdsWebView {
	/**
	 * 外部传入的activity
	 */
	Activity mActivity;
	/**
	 * Inflated by init and used as the popup's content; its key listener intercepts the back key.
	 */
	private View mRootView;
	/**
	 * 外部传入的handler
	 */
	Handler mHandler;
	/**
	 * Normalized URL from setURL; init loads it when the web view is first built, so setting it
	 * before the first show makes the page load as the popup opens.
	 */
	private String adsURL;
	CommonWebView mCommonWebView;
	PopupWindow mPopupWindow;
	/**
	 * 宽度
	 */
	private double width;
	/**
	 * 高度
	 */
	private double height;
	/**
	 * 弹窗方向
	 */
	private String position = "";
	/**
	 * When true, every dismissal posts message 0x0223 carrying adtype one second later.
	 */
	boolean isType = true;
	/**
	 * 是否启用了百度统计
	 */
	boolean isDeliverStart = false;

	private TextView mOtherway;
	/**
	 * Applied to the web view's navigation bar in init; the String constructor overwrites it
	 * before any init can run.
	 */
	private String titlestr = "广告";
	private Button mCloseView;
	/**
	 * 是否是展示简洁样式
	 */
	private boolean isSimpleStyle = false;
	/**
	 * Sent as arg1 of the delayed 0x0223 message on dismissal.
	 */
	int adtype = 0;

	public AdsWebView(Activity activity, Handler handler) {
		this(activity, handler, false);
	}

	//指定广告标题
	public AdsWebView(Activity activity, Handler handler, String titlestr) {
		this(activity, handler, false);
		this.titlestr = titlestr;
	}

	public AdsWebView(Activity activity, Handler handler, boolean isSimpleStyle) {
		this.mActivity = activity;
		this.mHandler = handler;
		this.isSimpleStyle = isSimpleStyle;
	}

	/**
	 * Builds the view tree and the popup; show calls it only while mPopupWindow is null, so init
	 * runs once per instance.
	 */
	private void createPopupWindow() {
		init();
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mRootView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		mPopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setSoftInputMode(50);
		// Full-screen size is used when both ratios are at least 1 or either is not positive;
		// otherwise each is scaled. The defaults 0,0 give full screen, while width 1.0 and height
		// 0.5 fail every clause and give full width, half height.
		if (!(height < 1) && !(width < 1) || !(height > 0) || !(width > 0)) {
			mPopupWindow.setWidth(ScreenTool.getWidth(mActivity));
			mPopupWindow.setHeight(ScreenTool.getHeight(mActivity));
		} else {
			mPopupWindow.setWidth((int) (ScreenTool.getWidth(mActivity) * width));
			mPopupWindow
					.setHeight((int) (ScreenTool.getHeight(mActivity) * height));
		}
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the bottom-bar change that show makes in landscape, restoring full screen
				// only if that flag was set.
				if (VideoUiStats.getInstance().getBottomShown()) {
					VideoUiStats.getInstance().setBottomShown(false);
					PlayerUtils.setFullScreenWithStats(mActivity, true);
				}
				// Loading a blank page stops the ad content before the web view is paused.
				mCommonWebView.loadUrl("about:blank", false);
				webviewPauseOrResume(true);
				// Pairs with the onPageStart call made in show.
				if (isDeliverStart) {
					BaiduStatisticsController.onPageEnd(mActivity, "广告详情");
				}
				if (isType) {
					Message mgs = mHandler.obtainMessage();
					mgs.what = 0x0223;
					mgs.arg1 = adtype;
					mHandler.sendMessageDelayed(mgs, 1000);
				}
				// Sent on every dismissal regardless of isType; AdUIRefreshHandler maps code
				// 0x0220 to doPauseOrPlay(false, arg1, false).
				mHandler.obtainMessage(0x0220, 8, 0)
						.sendToTarget();
				// 面板
				VideoUiStats.getInstance().setPanelShown(false);
				PlayerConfig.getInstance().setFullScreen(false);

			}
		});

	}

	/**
	 * Uses the plugin host's inflater when running as a plugin and the activity's inflater
	 * otherwise; layout and view ids are resolved by name at run time.
	 */
	private void init() {
		LayoutInflater inflater;
		if (QYAppFacede.getInstance().isPlugin()) {
			inflater = QYAppFacede.getInstance().getLayoutInflater();
		} else {
			inflater = LayoutInflater.from(mActivity);
		}
		mRootView = inflater.inflate(
				PlayErrorMessages.getLayoutId("qiyi_sdk_main_play_ads_window_new"), null);

		final LinearLayout otherMenuLayout = (LinearLayout) mRootView
				.findViewById(PlayErrorMessages.getViewId("phone_activity_webview_menu_items"));
		mOtherway = (TextView) mRootView
				.findViewById(PlayErrorMessages.getViewId("phone_activity_webview_open"));

		TextView testView1 = (TextView) mRootView
				.findViewById(PlayErrorMessages.getViewId("testual1"));
		// The two test entries appear only when debug logging is on, and each loads a fixed test
		// page through setURL.
		testView1.setVisibility(AppLog.isDebug() ? View.VISIBLE : View.GONE);
		TextView testView2 = (TextView) mRootView
				.findViewById(PlayErrorMessages.getViewId("testual2"));
		testView2.setVisibility(AppLog.isDebug() ? View.VISIBLE : View.GONE);

		testView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setURL("http://www.ad-test-one.example/phone/status.html#name");
			}
		});
		testView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setURL("http://ad-test-two.example/test2");
			}
		});
		mOtherway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pauses the page before handing it to another browser. Failures are swallowed,
				// with a stack trace only in debug, and the menu is hidden either way.
				webviewPauseOrResume(true);
				try {
					mCommonWebView.openInOtherBrowser();
				} catch (Exception e) {
					if (AppLog.isDebug()) {
						e.printStackTrace();
					}
				}
				otherMenuLayout.setVisibility(View.GONE);
			}
		});
		RelativeLayout contentLayout = (RelativeLayout) mRootView
				.findViewById(PlayErrorMessages.getViewId("webview_content_RL"));

		mCommonWebView = new CommonWebView(mActivity,
				new CommonWebView.AbsWebViewCallBack(mActivity) {

					@Override
					public void onRequestLocation(boolean isGeolocationEnabled) {

					}

					@Override
					public void onStopLocation(boolean isGeolocationEnabled) {

					}

					@Override
					public void doDownLoad(String url, String contentDisposition,
							int contentLength) {

					}

					@Override
					public boolean haveOverrideUrlLoading(boolean mError) {
						return super.haveOverrideUrlLoading(mError);
					}

					@Override
					public void doCommonNativeJump(Uri uri) {
						// Native jump requests are forwarded to PlaybackManager with the activity
						// and URI as arguments.
						PlaybackManager.getInstance().dispatch(4240, null,
								null, new Object[] { mActivity, uri });

					}

					@Override
					public boolean onWebViewTouched() {
						otherMenuLayout.setVisibility(View.GONE);
						return false;
					}

				});
		mCommonWebView.setCloseMyselfCallback(new NavigateBarBackAndCloseCallBack() {

			@Override
			public void closeMyself() {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}

			}

			@Override
			public void backUpper() {

				// Back on the navigation bar steps through page history and closes the popup only
				// when no history is left.
				if (mCommonWebView.canGoBack()) {
					mCommonWebView.goBack();
				} else {
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
			}
		});
		mCommonWebView.setNavigateTitle(titlestr);
		contentLayout.addView(mCommonWebView.getExploreView());
		mCloseView = (Button) mRootView
				.findViewById(PlayErrorMessages.getViewId("adswebview_close"));

		// Simple style hides the navigation toolbar and shows the separate close button instead.
		if (isSimpleStyle) {
			if (mCommonWebView != null
					&& mCommonWebView.getNavigateToolBarLayout() != null) {
				mCommonWebView.getNavigateToolBarLayout().setVisibility(
						View.GONE);
			}
			mCloseView.setVisibility(View.VISIBLE);
		}

		mCommonWebView.getCloseTV().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		mCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// Loads whatever adsURL held when the popup was first built.
		mCommonWebView.loadUrl(adsURL, false);
		mRootView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean res = false;
				// Back is always consumed: it steps back in history when possible but, unlike
				// backUpper, never closes the popup.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					if (mCommonWebView.canGoBack()) {
						mCommonWebView.goBack();
					}
					res = true;
				}
				return res;

			}
		});

	}


	/**
	 * Returns the status bar height in pixels. It tries the cached QYVideoLib value first, then
	 * the top of the window's visible frame, then the system dimension resource looked up by
	 * reflection, and returns 0 if all of these give nothing.
	 */
	public int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;

		if (QYVideoLib.statuBarHight != 0) {
			statusBarHeight = QYVideoLib.statuBarHight;
		} else {

			try {
				Rect frameRect = new Rect();
				activity.getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(frameRect);
				statusBarHeight = frameRect.top;
			} catch (Exception e) {

			}
		}
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return statusBarHeight;
	}

	/**
	 * Dismisses only a popup that is showing, so calling it before show or twice does nothing;
	 * dismissal triggers the listener set in createPopupWindow.
	 */
	public void hidden() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void opreateForWebviewDestroy() {
		try {
			if (mCommonWebView != null) {
			}
		} catch (Exception e) {
			if (AppLog.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	public void setAdType(int type) {
		this.adtype = type;
	}

	public void setIsType(boolean isType) {
		this.isType = isType;
	}

	//设置宽高
	public void setLayout(double width, double height, String position) {
		// Ratios of screen width and height. position "left" anchors a scaled popup bottom-left;
		// any other value anchors it bottom-right.
		this.width = width;
		this.height = height;
		this.position = position;
	}

	/**
	 * 设置url
	 * 
	 * @param url
	 */
	public void setURL(String url) {
		if (!StringUtils.isEmpty(url)) {
			adsURL = url.startsWith("http") ? url : "http://" + url;
			// Before the popup is built the URL is only stored, and init loads it later.
			if (mCommonWebView != null) {
				AppLog.log("AdsWebView", url);
				mCommonWebView.loadUrl(adsURL, false);
			}
		}

	}

	//展示窗口在指定的view之间
	public void show(View at) {

		//管理详情页面时长（参与百度统记）
		BaiduStatisticsController.onPageStart(mActivity, "广告详情");
		// Records that statistics started, so the dismiss listener ends the page.
		isDeliverStart = true;
		
		// In landscape, while player settings are not ready, the bottom bar is shown and full
		// screen is dropped; dismissal reverses this.
		if (! PlayerSettings.getInstance().isReady() && PlayerUtils.isLandscape(mActivity)) {
			VideoUiStats.getInstance().setBottomShown(true);
			PlayerUtils.setFullScreenWithStats(mActivity, false);
		}

		if (mPopupWindow == null) {
			createPopupWindow();
		}
		// Resumes the web view that a previous dismissal paused.
		webviewPauseOrResume(false);

		// Resizes on every show with the same rule as createPopupWindow, but in portrait subtracts
		// the status bar height so the window fits below it.
		if (!(height < 1) && !(width < 1) || !(height > 0) || !(width > 0)) {
			mPopupWindow.setWidth(ScreenTool.getWidth(mActivity));
			mPopupWindow.setHeight(ScreenTool.getHeight(mActivity)
					- (PlayerUtils.isLandscape(mActivity) ? 0
							: getStatusBarHeight(mActivity)));
		} else {
			mPopupWindow.setWidth((int) (ScreenTool.getWidth(mActivity) * width));
			mPopupWindow.setHeight((int) (ScreenTool.getHeight(mActivity)
					* height) - (PlayerUtils.isLandscape(mActivity) ? 0
							: getStatusBarHeight(mActivity)));
		}
		// Full-size popups sit at the top, offset by the status bar in portrait. Scaled ones
		// anchor bottom-left when position is "left" and bottom-right otherwise, including the
		// default empty position.
		if (!(height < 1) && !(width < 1) || !(height > 0) || !(width > 0)) {
			mPopupWindow.showAtLocation(at, Gravity.TOP, 0,
					PlayerUtils.isLandscape(mActivity) ? 0
							: getStatusBarHeight(mActivity));
		} else {
			mPopupWindow.showAtLocation(at,
					Gravity.BOTTOM
							| (position.equals("left") ? Gravity.LEFT
									: Gravity.RIGHT), 0,
					PlayerUtils.isLandscape(mActivity) ? 0
							: getStatusBarHeight(mActivity));
		}
	}

	/**
	 * Does nothing before the web view exists; exceptions from pause or resume are printed and
	 * swallowed.
	 */
	public void webviewPauseOrResume(boolean toPause) {
		if (mCommonWebView != null) {
			try {
				if (toPause) {
					mCommonWebView.onPause();
				} else {
					mCommonWebView.onResume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
