/*
 * Builds a full-screen in-app browser: it inflates a layout holding a WebView, a navigation bar,
 * an empty/error panel and a debug URL box, and loads URLs with device and network parameters
 * added. The page lifecycle is handled by the WebViewClient from AbsWebViewCallBack. That client
 * shows and hides the progress bar and the error panel, collects share data from the page, and
 * sends custom schemes to native actions, the dialer or an external browser. Page script calls
 * back through MyJavaSriptInterface for share data, location and sharing. The WebView, most views
 * and the page-state flags are static, so every instance and the nested classes share them, and
 * the most recently constructed instance owns them.
 */
package org.teldetix.video.ad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.util.EncodingUtils;
import org.teldetix.video.controller.WeChatShareHelper;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.facede.QYAppFacede;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.deliver.reddot.DiscoveryReddotBaiduStat;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.model.PlayerToShareParams;
import org.velreren.android.corejar.model.PlayerToUserParams;
import org.velreren.android.corejar.prefs.SharedPreferencesHelper;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.controllerlayer.share.ShareUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;

/**
 * Wraps the WebView and its toolbar. The static fields below are written by each constructor and
 * read directly by the nested client classes.
 */
@SuppressLint("JavascriptInterface")
public class CommonWebView
{
    private static final String TAG = "CommonWebView";

    /** The mContentView. */
    private View mContentView;
    
    /** The web url input relaybout. */
    private RelativeLayout web_input_url_RL;
    
    /** The web url skip button. */
    private Button web_input_url_skip_btn;

    /** The web url input edittext. */
    EditText web_input_url_ET;

    /**
     * Toolbar holding the back button, the close button, the title and the right-hand area;
     * exposed through getNavigateToolBarLayout.
     */
    private RelativeLayout webview_navigate_toolbar_RL;
    
    /**
     * Shows the text given to setNavigateTitle.
     */
    private TextView titleTV;
    
    /** The backTV. */
    private TextView backTV;

    /** The close button. */
    static TextView closeTV;

    /**
     * Message inside the empty panel; setEmptyLayout picks its text from network availability.
     */
    private static TextView emptyTV;

    /** The empty relaybout. */
    private static RelativeLayout emptyRL;

    /** The webview toolbar right view relaybout. */
    private static RelativeLayout webview_toolbar_right_view_RL;
    
    /**
     * Progress indicator, shown in onPageStarted and hidden when a page finishes, fails or the
     * empty panel appears.
     */
    static ProgressBar hint_webview_skip_progress;

    /** The mWebview. */
    static WebView mWebview;

    /**
     * Activity that hosts the view; it is finished by the back and close buttons when no callback
     * is set.
     */
    Activity mActivity;

    /**
     * Supplies the touch handling, download listener and WebViewClient; also receives location
     * requests from page script.
     */
    WebViewCallBackInterface mWebViewCallBackInterface;
    
    /**
     * When true, back navigation needs two history steps instead of one. It is set when
     * onPageStarted reloads a page with user info appended.
     */
    static boolean mDirectGoBack = false;
    
    /**
     * Marks the current page as already handled (error, redirect or override), so onPageFinished
     * must not hide the empty panel or send stats. It is reset in onPageStarted.
     */
    static boolean isDoWithResult = false;

    /**
     * Records which loader ran last: 0 for none, 1 for loadUrl, 2 for loadUrlInBillboard. The
     * empty-panel retry uses it to repeat the same kind of load.
     */
    int type = 0;
    
    /**
     * Source code passed to the discovery statistics call in onPageFinished.
     */
    static int source_type = 1;
    
    /**
     * Red-dot flag passed to the same statistics call.
     */
    static boolean isReddot = false;
    
    /**
     * Last title set through setNavigateTitle, also sent with the statistics.
     */
    static String title = "";
    
    /**
     * Stays null here. While it is null, onPageStarted never rewrites URLs; once set, it records
     * pages already reloaded with user info.
     */
    public static Stack<String> unLoginUrlList = null;
    
    /**
     * Allows onPageStarted to rewrite a URL already in unLoginUrlList. It is set true on resume
     * and on each overridden navigation, and cleared after a rewrite.
     */
    static boolean isReloadUrl = true;
    /**
     * Number dialled by the "service" action in doWebViewBtnAction.
     */
    private static final String IQIYI_SERVICE_CALL_NUMBER = "4000123456";
    /**
     * URL waiting to be opened after login; onResume loads it once and then clears it.
     */
    private String jumpUrl;
    
    /**
     * URL as the caller passed it, before parameters are appended, so a retry from the empty panel
     * appends them only once.
     */
    String origal_url;
    /**
     * Last known location as "lat,lng". It starts as zeros and is returned to page script by
     * qiyiMethodForLocation.
     */
    String gpsInfo = "0.000000,0.000000";
    
    /**
     * When set, takes over the back and close buttons instead of finishing the activity.
     */
    NavigateBarBackAndCloseCallBack stopMyselfCallBack;
    
    /**
     * initWebview must run first because it inflates mContentView, which initView searches. The
     * callback must be non-null because its download listener and client are requested here.
     */
    public CommonWebView(Activity activity , WebViewCallBackInterface webViewCallBackInterface)
    {
    	AppLog.log(TAG, "CommonWebView被调用");
    	
    	mActivity = activity;
    	mWebViewCallBackInterface = webViewCallBackInterface;
    	
        mWebview = initWebview();
        
        mDirectGoBack = false;
        
        initView();
        
        // Touch events go to the callback. A null callback returns false, so the WebView still
        // handles the touch.
        mWebview.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return (mWebViewCallBackInterface != null) ? mWebViewCallBackInterface.onWebViewTouched() : false;
            }
        });

        mWebview.setDownloadListener(mWebViewCallBackInterface.onSetDonwloadListener());
        mWebview.setWebViewClient(mWebViewCallBackInterface.onSetWebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
            }
        });
        
        // Hardware acceleration is switched on for the host activity's window after the view is
        // built.
        setWindowFlg();
    }
    
    /**
     * Sets the statistics source and the red-dot flag. Both are static, so they apply to whichever
     * instance finishes a page next.
     */
    public CommonWebView(Activity activity, WebViewCallBackInterface webViewCallBackInterface, int type , boolean isreddot) {
    	this(activity, webViewCallBackInterface);
    	
    	source_type = type;
    	
    	isReddot = isreddot;
	}

	/**
	 * Adds device information to a URL. Type 0 appends query parameters, type 1 appends path
	 * segments, and any other type returns the content unchanged.
	 */
	private String appendParams(Context context, String content, int type)
    {
        String device_id = Utility.getDevice_id(context);
        String network = NetWorkTypeUtils.getNetWorkType(context);
        String os_version = Utility.getOSVersionInfo();
        
        // The device id is encoded before use. An empty id is appended as it is.
        if (!TextUtils.isEmpty(device_id))
        {
            device_id = StringUtils.encoding(device_id);
        }
        
        switch (type)
        {
            case 0:
                StringBuffer sb = new StringBuffer();
                sb.append("deviceId=").append(device_id).append("&");
                sb.append("platform=").append("GPhone").append("&");
                sb.append("network=").append(network).append("&");                
                sb.append("ov=").append(os_version).append("&");
                sb.append("location=").append(SharedPreferencesHelper.getString2(context, "PHONE_TICKETS_GPS_INFO", "0.000000,0.000000"));
                
                Uri uri = Uri.parse(content);
                // Opaque URIs such as "mailto:" cannot return query parameters, so they are
                // treated as having no src and get src=android.
                String datasrc = uri.isHierarchical() ? uri.getQueryParameter("src") : null;
                if (datasrc == null) {
                	sb.append("&src=").append("android");
                }
                String param = sb.toString();
                if (content.contains("?"))
                {
                    if ((content.endsWith("?")) || (content.endsWith("&")))
                        content = content + param;
                    else
                        content = content + "&" + param;
                }
                else
                {
                    content = content + "?" + param;
                }
                break;
            case 1:
                StringBuffer buffer = new StringBuffer(content);
                buffer.append(device_id).append("/");
                buffer.append("GPhone").append("/");                
                buffer.append(network).append("/");                
                buffer.append(os_version);
                
                content = buffer.toString();
                break;
        }
        return content;
    }
    
    /**
     * Makes the shareable form of a page URL. The listed parameter names are passed to ShareUtils
     * with an empty replacement, then a share parameter is appended using the same "?", "&" or
     * no-separator rule as appendParams.
     */
    static String appendShareURL(String str) {
		
		String result = ShareUtils.replaceAccessTokenReg(str, new String[] { "ua", "platform", "version", "md5", "key", "ov"}, "");
		
		if (result.contains("?")) {
			if ((result.endsWith("?")) || (result.endsWith("&")))
				result = result + "share=iqiyi";
			else
				result = result + "&share=iqiyi";
		} else {
			result = result + "?share=iqiyi";
		}
		
		return result;
	}
    
    //是否有历史记录
    public static boolean cannotFinish() {
    	// With mDirectGoBack set, one history entry belongs to the page that was reloaded with
    	// user info, so a real previous page must be two steps back. Otherwise one step is enough.
    	return (mDirectGoBack && mWebview.canGoBackOrForward(-2)) || (!mDirectGoBack && mWebview.canGoBack());
    }

	/**
	 * The close button is shown only while there is history to go back through. The null checks
	 * cover the window after onDestroy has cleared the static views.
	 */
	static void checkIfCanBack() {
		if (mWebview != null && closeTV != null) {
			if (cannotFinish()) {
				closeTV.setVisibility(View.VISIBLE);
			} else {
				closeTV.setVisibility(View.GONE);
			}
		}
	}
	
	private void dowithClickEvent() {
		

		// Order of priority: the callback decides first; with no history, the activity finishes;
		// otherwise the WebView steps back and the close button's visibility is refreshed.
		backTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(stopMyselfCallBack != null) {
					stopMyselfCallBack.backUpper();
				} else if (!cannotFinish()) {
					if (mActivity != null)
						mActivity.finish();
				} else {
					mWebview.goBack();
					checkIfCanBack();
				}
				
			}
		});


		// Close skips the history and either calls the callback or finishes the activity.
		closeTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(stopMyselfCallBack != null) {
					stopMyselfCallBack.closeMyself();
				} else {
					if (mActivity != null)
						mActivity.finish();
				} 
			}
		});

		// 重新加载
		emptyRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Tapping retry does nothing while there is no network connection or after the
				// WebView has been destroyed.
				if (NetWorkTypeUtils.getNetWorkApnType(view.getContext()) == null) {
					return;
				}

				if (mWebview == null) {
					return;
				}
				
				// The retry repeats the last kind of load with the original URL. When type is
				// still 0, nothing has been loaded and the tap is ignored.
				if(type == 1) {
					
					loadUrl(origal_url);
				} else if(type == 2) {

					loadUrlInBillboard(origal_url);
				}

			}
		});
		
		//开发者测试
		web_input_url_skip_btn.setOnClickListener(new View.OnClickListener() {
			
			// Loads whatever was typed, with parameters appended, through the normal loadUrl path.
			@Override
			public void onClick(View view) {
				loadUrl(web_input_url_ET.getText().toString());
			}
		});
	}

	/**
	 * Finds the toolbar, the empty panel and the debug views in mContentView and assigns the
	 * static view fields, replacing those of any earlier instance.
	 */
	private void initView() {
		
		webview_navigate_toolbar_RL = (RelativeLayout) mContentView
				.findViewById(PlayErrorMessages.getIdRes("webview_toolbar"));

		backTV = (TextView) mContentView.findViewById(PlayErrorMessages
				.getIdRes("wb_backward"));

		closeTV = (TextView) mContentView.findViewById(PlayErrorMessages
				.getIdRes("wb_closed"));
		
		titleTV = ((TextView) mContentView.findViewById(PlayErrorMessages
				.getIdRes("wb_title")));
        
		webview_toolbar_right_view_RL = ((RelativeLayout) mContentView
                .findViewById(PlayErrorMessages.getIdRes("webview_toolbar_right_view_RL")));

		hint_webview_skip_progress = (ProgressBar) mContentView
				.findViewById(PlayErrorMessages
						.getIdRes("hint_webview_skip_progressBar"));

		//开发者测试入口
		web_input_url_RL = ((RelativeLayout) mContentView.findViewById(PlayErrorMessages.getIdRes("wb_input_url")));
		web_input_url_ET = ((EditText) mContentView.findViewById(PlayErrorMessages.getIdRes("wb_input_url_edit_text")));
		web_input_url_skip_btn = ((Button) mContentView.findViewById(PlayErrorMessages.getIdRes("wb_input_url_btn")));
		
		// The URL input bar appears only in debug builds.
		web_input_url_RL.setVisibility(AppLog.isDebug() ? View.VISIBLE: View.GONE);
		
		emptyRL = (RelativeLayout) mContentView.findViewById(PlayErrorMessages
				.getIdRes("empty_layout"));

		emptyTV = ((TextView) mContentView.findViewById(PlayErrorMessages.getIdRes("phoneEmptyText")));


		dowithClickEvent();
		
		// Sets the close button's first visibility; a new WebView has no history, so the button
		// starts hidden.
		checkIfCanBack();
	}
	
	/**
	 * 初始化web视图控件
	 */
	private WebView initWebview() {
		// The layout is inflated with no parent; the caller attaches it through getExploreView.
		mContentView = QYAppFacede.getInstance().getLayoutInflater().inflate(PlayErrorMessages.getLayoutRes("qiyi_sdk_phone_common_webview"), null);
		WebView webview = (WebView) mContentView.findViewById(PlayErrorMessages.getIdRes("phone_common_webview"));
		
		// Consuming every long press stops the WebView's own long-press handling, such as text
		// selection.
		webview.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		// Script and DOM storage are on because pages call the "qiyi" bridge and expect local
		// storage.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		if (Build.VERSION.SDK_INT >= 14) {
			webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webview.getSettings().setUseWideViewPort(true);		
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setScrollBarStyle( WebView.SCROLLBARS_INSIDE_OVERLAY );
		webview.getSettings().setSupportZoom(true);
		webview.requestFocus();
		webview.requestFocusFromTouch();

		/* 提供给H5调用的分享回调接口 */
		// Below API 17 a page could reach every public method of the object, getClass() included.
		if (Build.VERSION.SDK_INT >= 17) {
			// The bridge is registered only from API 17, so the window.qiyi calls made in
			// onPageFinished have no receiver on older devices.
			webview.addJavascriptInterface(new MyJavaSriptInterface(this), "qiyi");
		}

		return webview;
	}

	/**
	 * A page counts as failed when its trimmed title starts with 502, 404 or the not-found text.
	 * For example, " 404 Not Found" returns true and null returns false.
	 */
	static boolean isErrorTitle(String title) {
		boolean b = false;
		if (title != null) {
			String trimtitle = title.trim();
			if ((trimtitle.startsWith("502") || trimtitle.startsWith("404") || trimtitle
					.startsWith("找不到网页".trim()))) {
				b = true;
			}
		}

		return b;
	}

	/**
	 * Returns false and shows the empty panel when no network is available, so the load is
	 * skipped. Otherwise it returns true.
	 */
	private boolean loadUrlForCheckNetwork() {

		if (NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity) == null) {
			setEmptyLayout(true);
			return false;
		}

		return true;
	}


	/**
	 * Showing the panel also hides the progress bar. The text depends on network state: with a
	 * network, the load failed; without one, there is no network.
	 */
	static void setEmptyLayout(boolean isEmpty) {
		if (isEmpty) {
			emptyRL.setVisibility(View.VISIBLE);
			hint_webview_skip_progress.setVisibility(View.GONE);

			if (NetWorkTypeUtils.getAvailableNetWorkInfo(QYVideoLib.s_globalContext) != null) {
				emptyTV.setText(PlayErrorMessages.getStringRes("phone_loading_data_fail"));
			} else {
				emptyTV.setText(PlayErrorMessages
						.getStringRes("phone_loading_data_not_network"));
			}
		} else {
			emptyRL.setVisibility(View.GONE);
		}
	}

	// Turns on hardware acceleration for the window, looked up by reflection
	private void setWindowFlg() {
		// Reads FLAG_HARDWARE_ACCELERATED by reflection and passes it to setFlags as both the
		// flags and the mask, so only that bit changes. Each exception listed is printed and
		// ignored.
		if (Build.VERSION.SDK_INT > 10) {
			try {
				Class<?>[] innerClasses = Class.forName("android.view.WindowManager").getDeclaredClasses();
				for (Class<?> innerClass : innerClasses) {
					// The nested class is matched by the end of its binary name.
					if (innerClass.getName().endsWith("android.view.WindowManager$LayoutParams")) {
						int hardwareAccelerated = (Integer) innerClass.getField("FLAG_HARDWARE_ACCELERATED").get(innerClass);
						mActivity.getWindow().setFlags(hardwareAccelerated, hardwareAccelerated);
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks only one step of WebView history; it ignores mDirectGoBack, unlike cannotFinish.
	 */
	public boolean canGoBack() {
		return mWebview.canGoBack();
	}

	public boolean canGoBackOrForward(int i) {
		return mWebview.canGoBackOrForward(i);
	}

	public TextView getCloseTV() {		
		return closeTV;
	}

	/**
	 * Returns the URL the WebView reports, which may include appended parameters or user info.
	 */
	public String getCurrentUrl() {
		AppLog.log(TAG, "getCurrentUrl::: " + mWebview.getUrl());
		return mWebview.getUrl();
	}

	public View getExploreView() {
		return mContentView;
	}

	public RelativeLayout getNavigateToolBarLayout() {
		return webview_navigate_toolbar_RL;
	}

	public RelativeLayout getNavigeRightRelativeLayout() {
		return webview_toolbar_right_view_RL;
	}

	public void goBack() {

		mWebview.goBack();
		
		checkIfCanBack();
	}

	public void loadUrl(String url) {
		loadUrl(url, null, true);
	}

	public void loadUrl(String url, boolean append) {
		loadUrl(url, null, append);
	}
	
	/**
	 * An empty URL is ignored. A non-empty postStr sends a POST request with that body; otherwise
	 * a GET is made.
	 */
	public void loadUrl(String url, String postStr, boolean append) {
		
		if (TextUtils.isEmpty(url)) {
			return;
		}
		type = 1;
		
		// The type and the original URL are recorded before the network check, so the empty
		// panel's retry can repeat this load even when it fails now.
		origal_url = url;
		
		if (loadUrlForCheckNetwork()) {
			// Parameters are appended only when append is true and the URL does not contain the
			// site host string.
			if (url.indexOf("www.videosite.example") == -1 && append) {
				url = appendParams(mActivity, url, 0);
			}

			AppLog.log(TAG, "url = "+url);
			AppLog.log(TAG, "postStr = "+postStr);
			
			if (StringUtils.isEmpty(postStr))
				mWebview.loadUrl(url);
			else
			    mWebview.postUrl(url, EncodingUtils.getBytes(postStr, "BASE64"));
		}
	}

	/**
	 * Unlike loadUrl, this always appends parameters and never posts.
	 */
	public void loadUrlInBillboard(String url) {
		
		if (TextUtils.isEmpty(url)) {
			return;
		}
        
		type = 2;
		origal_url = url;
		if (loadUrlForCheckNetwork()) {
			url = appendParams(mActivity, url, 0);

			AppLog.log(TAG, "url = "+url);
			
			mWebview.loadUrl(url);
		}
	}

	/**
	 * Loading about:blank before destroy stops the running page. Any exception from either call is
	 * ignored.
	 */
	public void onDestroy() {
		try {
			
			if (mWebview != null) {
		    	mWebview.loadUrl("about:blank");
			}
			
			mWebview.destroy();
		} catch (Exception e) {
		}
		
		DiscoveryReddotBaiduStat.getInstance().cancelSendBaiduStatForDiscovery();

		// The static fields are cleared only while they still belong to this instance's layout. If
		// a newer instance has replaced them, its views stay in place.
		if (mContentView != null && mContentView.findViewById(PlayErrorMessages.getIdRes("phone_common_webview")) == mWebview) {
			mWebview = null;
			closeTV = null;
			emptyTV = null;
			emptyRL = null;
			webview_toolbar_right_view_RL = null;
			hint_webview_skip_progress = null;
		}
	}

	/**
	 * Stores the location only when it is non-empty and changed. The page receives it through
	 * onLocationUpdated(...) only when isFromAccountActivity is true.
	 */
	public void onLocationUpdated(String gpsInfo, boolean isFromAccountActivity)
	{
		if (!this.gpsInfo.equals(gpsInfo) && !StringUtils.isEmpty(gpsInfo))
		{
			this.gpsInfo = gpsInfo;
			if (isFromAccountActivity)
			{
				String val = "javascript:onLocationUpdated('" + gpsInfo + "')";
				mWebview.loadUrl(val);
			}
		}
	}

	/**
	 * WebView.onPause is called by name through reflection; failures are printed only in debug
	 * builds.
	 */
	public void onPause() {
		try {
			mWebview.getClass().getMethod("onPause").invoke(mWebview, (Object[]) null);
		} catch (Exception ex) {
			if (AppLog.isDebug()) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Resetting isReloadUrl lets the next page start rewrite its URL with user info again.
	 */
	public void onResume() {
		AppLog.log(TAG, "CommonWebView  onResume");
		
		isReloadUrl = true;

		// A pending post-login URL is loaded once, only when the user is logged in, with the login
		// cookie and user id added, and then cleared.
		if (UserInfoController.isLogin(null) && !StringUtils.isEmpty(jumpUrl)) {
			String cookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
			String userId = QYVideoLib.getUserInfo().getLoginResponse()
					.getUserId();
			jumpUrl = StringUtils.appendUserInfo(jumpUrl, cookie, userId);

			AppLog.log(TAG, "jumpUrl >>>>" + jumpUrl);

			mWebview.loadUrl(jumpUrl);

			jumpUrl = null;
		}

		try {
			// Resumes the WebView through reflection, matching onPause.
			mWebview.getClass().getMethod("onResume").invoke(mWebview, (Object[]) null);
		} catch (Exception ex) {
			if (AppLog.isDebug()) {
				ex.printStackTrace();
			}
		}
	}

	public void openInOtherBrowser() {
        
	}

	/**
	 * Reloads from page script instead of WebView.reload, so the page itself performs the reload.
	 */
	public void reload() {
		mWebview.loadUrl("javascript:window.location.reload( true )");
	}

	public void setCloseMyselfCallback(NavigateBarBackAndCloseCallBack callBack) {
		
		stopMyselfCallBack = callBack;
	}

	/**
	 * Sets whether back navigation needs two history steps (see cannotFinish).
	 */
	public void setDirectGoBackFlag(boolean b) {
		
		mDirectGoBack = b;
	}

	
	/*登录回调加载url */
	public void setJumpUrl(String jumpUrl) {
		AppLog.log(TAG, "CommonWebView  setJumpUrl");
		
		this.jumpUrl = jumpUrl;
	}

	/**
	 * The title is stored only when the title view exists, so the statistics title stays unchanged
	 * otherwise.
	 */
	public void setNavigateTitle(String titlename) {
		if (titleTV != null) {
			titleTV.setText(titlename);
			title = titlename;
		}
	}

	/**
	 * Contract between this view and its host: supplies the listeners and client, and receives
	 * native jumps, downloads and location start/stop requests.
	 */
	interface WebViewCallBackInterface {
		
		public abstract boolean onWebViewTouched();

		public abstract DownloadListener onSetDonwloadListener();

		public abstract WebViewClient onSetWebViewClient();
		
		public abstract void onCommonNativeJump(Uri uri);

		void doDownLoad(String silentDownParam1, String silentDownParam2, int silentDownParams);
		
		public abstract boolean haveOverrideUrlLoading(boolean haveOverride);

		public abstract void onRequestLocation(boolean isStop);

		public abstract void onStopLocation(boolean isStop);

	}

	/**
	 * Standard behaviour for the callback. Subclasses must provide doCommonNativeJump;
	 * onCommonNativeJump forwards to it.
	 */
	public static abstract class AbsWebViewCallBack implements WebViewCallBackInterface {

		protected Activity mActivity;

		public AbsWebViewCallBack(Activity activity) {
			mActivity = activity;
		}
		
		/**
		 * Asks the playback manager to refresh user info by dispatching a parameter object that
		 * carries the host activity.
		 */
		private void doUpdateUserInfo() {
			PlayerToUserParams params = new PlayerToUserParams(PlayerToUserParams.ACTION.doUpdateUserInfo);
			params.setActivity(mActivity);
			PlaybackManager.getInstance().dispatch(4293, null, null, new Object[] { params });
		}

		/**
		 * Matches keywords in the lowercased URI in a fixed order, and the first keyword found
		 * wins. For example, a URI containing both "login" and "share" takes the login branch.
		 * indexOf must be above 0, so a keyword at the very start does not match.
		 */
		final boolean doWebViewBtnAction(Uri uri) {
			
			boolean hit = false;
			
			AppLog.log("CommonWebView", "CommonWebView  doWebViewBtnAction");

			String action = uri.toString();

			if (!StringUtils.isEmpty(action)) {
				
				// With the user already logged in, this branch does nothing and returns false, and
				// later keywords are not checked.
				if (action.toLowerCase().indexOf("login") > 0) {
					
					if (!UserInfoController.isLogin(null)) {
						onCommonNativeJump(Uri.parse("iqiyi-phone://com.velreren.video/res?pid=7"));
						
						hit = true;
					}
					
				} else if (action.toLowerCase().indexOf("register") > 0) {
					
					// Opens the account screen in register mode and finishes the host activity.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.qiyivideo.phone.account");
					intent.putExtra("actionid", 4);
					intent.putExtra("registerid", 1);
					mActivity.startActivity(intent);
					
					mActivity.finish();
					
					hit = true;
					
				} else if (action.toLowerCase().indexOf("update") > 0
						|| action.toLowerCase().indexOf("refresh_userinfo") > 0) {

					doUpdateUserInfo();
					hit = true;
					
				} else if (action.toLowerCase().indexOf("service") > 0) {
					
					// Places a call to the fixed service number.
					toCallService(IQIYI_SERVICE_CALL_NUMBER);
					hit = true;
					
				} else if (action.toLowerCase().indexOf("share") > 0) {
					
					// Passes the URI, the activity and the shared close button to the playback
					// manager to show the share panel.
					PlayerToShareParams params = new PlayerToShareParams(PlayerToShareParams.ACTION.SHOW_SHARE_FOR_COMMONWEBVIEW);
					params.setUri(uri);
					params.setContext(mActivity);
					params.setCloseTV(CommonWebView.closeTV);
					PlaybackManager.getInstance().dispatch(4288, null, null, new Object[] { params });
					hit = true;
					
				} else if (action.toLowerCase().indexOf("installrecommend") > 0) {
					// 参数: ad_name, ad_link, app_id
					
					String chName = uri.getQueryParameter("ad_name");
					String url = uri.getQueryParameter("ad_link");
					// An app_id that is missing or not numeric becomes -1, and then nothing is
					// downloaded.
					int notifyId = StringUtils.toInt(uri.getQueryParameter("app_id"), -1);
					AppLog.log("CommonWebView", "chName: " + chName);
					AppLog.log("CommonWebView", "url: " + url);
					AppLog.log("CommonWebView", "notifyId: " + notifyId);

					// A download starts only with a link and a valid id; an empty name is sent as
					// a single space. The action is reported as handled either way.
					if (!StringUtils.isEmpty(url) && notifyId != -1) {
						
						if (StringUtils.isEmpty(chName)) {
							chName = " ";
						}
						
						doDownLoad(chName, url, notifyId);
					}
					hit = true;
					
				}
			}
			
			return hit;
		}

		public abstract void doCommonNativeJump(Uri uri);
		
		/**
		 * Uses cookie "0" when not logged in. The user id is read from the login response
		 * directly, so callers check that the response exists first, as onPageStarted does.
		 */
		static String getAppentUserInfoUrl (String url) {
			
			String login_cookie = "0";
			
			if (UserInfoController.isLogin(null) && QYVideoLib.getUserInfo().getLoginResponse() != null && !StringUtils.isEmpty(QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry)) {		
				login_cookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
			}
			
			String uid = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
			
			return StringUtils.replaceUserInfo(QYVideoLib.getClientVersion(QYVideoLib.s_globalContext),url, login_cookie, uid);
		}

		/**
		 * ACTION_CALL dials at once instead of opening the dialer; any failure to start it is
		 * printed and ignored.
		 */
		private void toCallService(String callNumber) {
			
			AppLog.log("CommonWebView", "CommonWebView  toCallService");

			try {
				//  call service phone anyway.
				Intent intent = new Intent("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + callNumber));
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Refreshes the close button for the new history and returns the flag unchanged.
		 */
		@Override
		public boolean haveOverrideUrlLoading(boolean haveOverride) {
			
			AppLog.log("CommonWebView", "haveOverrideUrlLoading : tag is " + haveOverride);
			
			CommonWebView.checkIfCanBack();

			return haveOverride;
		}
		
		@Override
		public void onCommonNativeJump(Uri uri) {
			
			AppLog.log("CommonWebView", "CommonWebView  onCommonNativeJump");
	        
			doCommonNativeJump(uri);
		}

		@Override
		public DownloadListener onSetDonwloadListener() {
			
			return new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype, long contentLength) {

					// Only URLs containing ".apk" are handed to a viewer app; other downloads are
					// ignored.
					if (url.indexOf(".apk") > -1) {

						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						
						mActivity.startActivity(intent);
					}
				}
			};
		}

		@Override
		public WebViewClient onSetWebViewClient() {
			
			return new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					AppLog.log("CommonWebView", "onPageFinished: title = " + view.getTitle());

					// Page script sends the title, the 'desc' element's content and the 'wx' image
					// src back through the bridge into the share fields cleared in onPageStarted.
					view.loadUrl("javascript:window.qiyi.getHtmlTitle(document.title);");
					view.loadUrl("javascript:window.qiyi.getHtmlDesc(document.getElementById('desc').content);");
					view.loadUrl("javascript:window.qiyi.getHtmlImg(document.getElementById('wx').src);");
					
					if (CommonWebView.hint_webview_skip_progress != null) {
						CommonWebView.hint_webview_skip_progress
								.setVisibility(View.GONE);
					}

					// An error title marks the page as handled and shows the empty panel, which
					// blocks the success path below.
					if (CommonWebView.isErrorTitle(view.getTitle())) {
						CommonWebView.isDoWithResult = true;
						CommonWebView.setEmptyLayout(true);
					}

					// Success path: hide the empty panel, refresh the close button, and send
					// discovery statistics with the shared source, red-dot flag and title.
					if (!CommonWebView.isDoWithResult) {
						CommonWebView.setEmptyLayout(false);

						CommonWebView.isDoWithResult = false;
						
						view.requestFocus();

						haveOverrideUrlLoading(true);
						
						DiscoveryReddotBaiduStat.getInstance().sendBaiduStatForDiscovery(CommonWebView.source_type, CommonWebView.isReddot, CommonWebView.title);
					}
				}

				// Runs for every navigation, whether started by this class or by the page.
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					
					// A logged-in page is rewritten when unLoginUrlList is unset, when the URL is
					// not yet in it, or when isReloadUrl allows a repeat. The rewrite itself
					// happens only once the list exists.
					if ((QYVideoLib.getUserInfo() != null)
							&& (QYVideoLib.getUserInfo().getLoginResponse() != null)
							&& ((CommonWebView.unLoginUrlList == null)
									|| !CommonWebView.unLoginUrlList.contains(url) || CommonWebView.isReloadUrl)) {

						String newUrl = getAppentUserInfoUrl(url);

						if (!StringUtils.isEmpty(newUrl)) {
							
							// Records the URL, blocks a repeat rewrite until the next override or
							// resume, makes back navigation skip two steps, and loads the
							// user-info form of the URL instead.
							if (CommonWebView.unLoginUrlList != null) {
								AppLog.log("CommonWebView", "OnPageStart: stopLoading");
								CommonWebView.unLoginUrlList.push(url);
								CommonWebView.isReloadUrl = false;
								CommonWebView.mDirectGoBack = true;
								CommonWebView.mWebview.loadUrl(newUrl);
							}
						}
					}

					AppLog.log("CommonWebView", "onPageStarted:" + url);
					
					// Share data is reset for each page, so a new page never shows the previous
					// page's title, description or image before onPageFinished refills them.
					ShareUtils.actionURL = appendShareURL(url);
					ShareUtils.imgSrc = "";
					ShareUtils.title = "";
					ShareUtils.desc = "";

					if (ShareUtils.actionURLStack != null) {
						ShareUtils.actionURLStack.push(ShareUtils.actionURL);
					}

					// A new page starts unhandled; an error or an override during this load sets
					// the flag again.
					CommonWebView.isDoWithResult = false;

					if ((CommonWebView.hint_webview_skip_progress != null)) {
						CommonWebView.hint_webview_skip_progress
								.setVisibility(View.VISIBLE);
					}
				}

				// Only the first failure for a page shows the empty panel. Later callbacks find
				// the flag already set.
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					AppLog.log("CommonWebView", "onReceivedError");
					
					if (!CommonWebView.isDoWithResult) {
						CommonWebView.setEmptyLayout(true);
					}
					
					CommonWebView.isDoWithResult = true;
					
					if (CommonWebView.hint_webview_skip_progress != null) {
						CommonWebView.hint_webview_skip_progress.setVisibility(View.GONE);
					}
				}

				// Returns true when the URL was handled here. Returning false lets the WebView
				// load it itself.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
					boolean hit = false;

					// Marks the current page as handled, so the page being left does not run the
					// success path in onPageFinished.
					CommonWebView.isDoWithResult = true;

					if (url.startsWith("valsaro://")) {
						return true;
					}
					
					// The next page start may rewrite its URL with user info again.
					CommonWebView.isReloadUrl = true;
					
					AppLog.log("CommonWebView", "shouldOverrideUrlLoading: " + url);
					

					Uri u = Uri.parse(url);
					
					List<String> unSupportedSchema4WebView = new ArrayList<String>();
					unSupportedSchema4WebView.add("http");
					unSupportedSchema4WebView.add("https");
					unSupportedSchema4WebView.add("about");
					unSupportedSchema4WebView.add("javascript");

					// Web schemes stay inside the WebView. A URL without a scheme fails every
					// check and reaches the final branch.
					if (unSupportedSchema4WebView.contains(u.getScheme())) {
						return false;
					} else if ("iqiyi".equals(u.getScheme())) {
						//接入时远程调用，靠action方式访问的Uri接口
						// 区分是哪一类的
						hit = doWebViewBtnAction(u);

					} else if (u.getScheme() != null
							&& u.getScheme().equals("wtai")) {
						//协议接口
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + url.substring(url.indexOf(";") + 1)));

						// Starting an activity from a context that is not an Activity needs
						// FLAG_ACTIVITY_NEW_TASK.
						if (!(view.getContext() instanceof Activity)) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}

						view.getContext().startActivity(intent);

						hit = true;

					} else if (u.getScheme() != null
							&& u.getScheme().equals("iqiyi-phone")
							&& !u.toString().toLowerCase().contains("external=1")) {

						// Native deep links are opened in the app unless they carry external=1.
						onCommonNativeJump(u);
						
						hit = true;

					} else {
						// Any other scheme is offered to an external app. The browser
						// application-id extra lets a browser reuse one tab for this package, and
						// a missing handler is ignored.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));

						//用户自己机器上的默认浏览器
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.putExtra("com.android.browser.application_id", view
								.getContext().getPackageName());

						try {
							if (!(view.getContext() instanceof Activity)) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}

							view.getContext().startActivity(intent);

						} catch (ActivityNotFoundException e) {

						}

						// The result is false here, so the WebView also tries to load the URL. The
						// external=1 deep link is the only case marked handled.
						hit = false;

						if ((u.getScheme() != null)
								&& (u.getScheme().equals("iqiyi-phone"))
								&& (u.toString().toLowerCase().contains("external=1"))) {

							hit = true;
						}

					}

					return hit;
				}

			};
		}

		@Override
		public boolean onWebViewTouched() {
			
			return false;
		}

	}

	/**
	 * Bridge object registered as "qiyi". Its public methods are called from page script as
	 * window.qiyi.*.
	 */
	static class MyJavaSriptInterface
	{
		/**
		 * Time of the last accepted share; both share overloads read and update it.
		 */
		private long lastShareOnClickedTime = 0;

		final CommonWebView commonWebView;

		MyJavaSriptInterface(CommonWebView c) {
			commonWebView = c;
		}
		
		/**
		 * Each getter overwrites its share field only with a non-empty value, so a missing element
		 * keeps the empty reset from onPageStarted.
		 */
		public void getHtmlDesc(String desc)
		{
			AppLog.log("share", "Desc : " + desc);
			if (!StringUtils.isEmpty(desc))
				ShareUtils.desc = desc;
		}

		public void getHtmlImg(String imgSrc)
		{
			AppLog.log("share", "img_src : " + imgSrc);
			if (!StringUtils.isEmpty(imgSrc))
				ShareUtils.imgSrc = imgSrc;
		}

		public void getHtmlTitle(String title)
		{
			AppLog.log("share", "Title : " + title);
			if (!StringUtils.isEmpty(title))
				ShareUtils.title = title;
		}

		/**
		 * Passing true stops location updates and false starts them. Either way it returns the
		 * last stored location, which stays the zero default until onLocationUpdated stores a new
		 * one.
		 */
		public String qiyiMethodForLocation(boolean stop)
		{
			if (stop)
			{
				commonWebView.mWebViewCallBackInterface.onStopLocation(true);
			} 
			else
			{
				commonWebView.mWebViewCallBackInterface.onRequestLocation(true);
			}

			return commonWebView.gpsInfo;
		}

		/**
		 * 分享, 参数以 ||| 分隔
		 */
		public void qiyiMethodForShare(String shareParams)
		{
			//添加防连点
			if (StringUtils.isEmpty(shareParams) || System.currentTimeMillis() - lastShareOnClickedTime < 1500)
			{
				return;
			}

			// A share is accepted only 1500 ms or more after the previous accepted one; faster
			// repeated taps are dropped.
			lastShareOnClickedTime = System.currentTimeMillis();
			
			String[] parts = shareParams.split("\\|\\|\\|");

			String title = null;
			String desc = null;
			String url = null;
			String imageUrl = null;

			for (String str : parts)
			{
				if (str.indexOf("title=") > -1)
				{
					title = str.substring(6);
				}
				if (str.indexOf("desc=") > -1)
				{
					desc = str.substring(5);
				}
				if (str.indexOf("url=") > -1)
				{
					url = str.substring(4);
				}
				if (str.indexOf("imageUrl=") > -1)
				{
					imageUrl = str.substring(9);
				}
			}

			// Missing fields become empty strings, so the share helper always receives four
			// non-null strings.
			if (title == null)
			{
				title = "";
			}

			if (desc == null)
			{
				desc = "";
			}

			if (url == null)
			{
				url = "";
			}

			if (imageUrl == null)
			{
				imageUrl = "";
			}

			// Packs the leading integer and the four strings into a message for the share helper,
			// with the activity as the context.
			Object[] objArray = new Object[5];

			objArray[0] = Integer.valueOf(1);
			objArray[1] = title;
			objArray[2] = desc;
			objArray[3] = url;
			objArray[4] = imageUrl;

			Message message = new Message();
			message.what = 569;
			message.obj = objArray;

			new WeChatShareHelper(commonWebView.mActivity).checkAndShare(0, null, message, commonWebView.mActivity, commonWebView.mActivity);
		}

		/**
		 * Four-argument form, used when the page passes the fields separately. It has the same
		 * debounce and null-to-empty handling, but has no check for empty input.
		 */
		public void qiyiMethodForShare(String title ,String desc ,String url ,String imageUrl)
		{
			if (System.currentTimeMillis() - lastShareOnClickedTime < 1500)
			{
				return;
			}

			lastShareOnClickedTime = System.currentTimeMillis();

			if (title == null)
			{
				title = "";
			}

			if (desc == null)
			{
				desc = "";
			}

			if (url == null)
			{
				url = "";
			}

			if (imageUrl == null)
			{
				imageUrl = "";
			}

			Object[] objArray = new Object[5];

			objArray[0] = Integer.valueOf(1);

			objArray[1] = title;
			objArray[2] = desc;
			objArray[3] = url;
			objArray[4] = imageUrl;

			Message message = new Message();
			message.what = 569;
			message.obj = objArray;

			new WeChatShareHelper(commonWebView.mActivity).checkAndShare(0, null, message, commonWebView.mActivity, commonWebView.mActivity);
		}

	}
}
