/*
 * Shows a full-screen, focusable popup holding a WebView that loads either the passport bind page
 * or the login page, with the platform's login type appended. When the popup closes, message 542
 * goes to the caller's handler. setLocalView must be called before show to choose the anchor;
 * otherwise the activity's decor view is used.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.SNSType;

/**
 * 第三方帐号登录：在浮层 WebView 中打开通行证的 OAuth 登录页（login_type 指定平台，bind 为绑定页）。
 * 浮层关闭时通知播放器继续(542)。
 */
public class SNSLoginWebview {
	private final Activity mActivity;
	private final Handler mHandler;
	private final SNSType mSnsType;
	private final boolean isBind;
	private View mLocalView;
	private PopupWindow mPopupWindow;

	public SNSLoginWebview(Activity activity, Handler handler, SNSType snsType, boolean isBind) {
		mActivity = activity;
		mHandler = handler;
		mSnsType = snsType;
		this.isBind = isBind;
	}

	public void setLocalView(View localView) {
		mLocalView = localView;
	}

	public void show() {
		WebView webView = new WebView(mActivity);
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing links
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		// "&type=N" is appended, so the base URL must already carry a query string. A null SNSType
		// sends type 0.
		webView.loadUrl((isBind ? URLConstants.IFACE_PASSPORT_BIND : URLConstants.IFACE_PASSPORT_LOGIN)
				+ "&type=" + (mSnsType == null ? 0 : mSnsType.login_type));
		mPopupWindow = new PopupWindow(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x70000000));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The handler is optional; without one, closing the popup notifies no one.
				if (mHandler != null)
					mHandler.sendEmptyMessage(542);
			}
		});
		// showAtLocation uses the anchor only for its window; the position comes from
		// Gravity.CENTER.
		View anchor = mLocalView != null ? mLocalView : mActivity.getWindow().getDecorView();
		mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
