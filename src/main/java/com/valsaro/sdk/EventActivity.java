package com.valsaro.sdk;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valsaro.base.log.LogManager;

import java.net.URISyntaxException;

/**
 * Shows the web page given by the {@link #PARAM_URL} extra.
 */
public class EventActivity extends BaseActivity {

    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";
    private static final String TAG = "EventActivity";

    /**
     * The layout to store views.
     */
    private LinearLayout contentView;
    /**
     * the layout for loading.
     */
    RelativeLayout mLoadingView;
    /**
     * current loading url.
     */
    private String mUrl;
    /**
     * web view.
     */
    WebView mWebView;

    /**
     * These callbacks use mLoadingView and mWebView with no null checks, so they depend on
     * setupViews having created both.
     */
    private WebViewClient mWebClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogManager.d(TAG, "onPageFinished, url:" + url);
            // This is the only place the page is made visible. Until then the WebView stays GONE,
            // as initWebView or onPageStarted left it.
            mLoadingView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogManager.d(TAG, "onPageStarted, url:" + url);
            mLoadingView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogManager.d(TAG, "onReceivedError, errorCode:" + errorCode + ", description:" + description
                    + ", failingUrl:" + failingUrl);
            // Only the spinner is hidden here; the WebView keeps the visibility that onPageStarted
            // gave it.
            mLoadingView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Returning true tells the WebView not to load the URL itself. An empty URL is
                // consumed this way and nothing else happens.
                if (TextUtils.isEmpty(url) == false) {
                    // do not load scheme
                    if (url.startsWith("valsaro://") || url.startsWith("sv://")) {
                        // URI_INTENT_SCHEME parses an #Intent; fragment, so the URL can carry an
                        // action, a component and extras. The selector is then cleared so it
                        // cannot take part in resolving the intent.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.setSelector(null);
                        if (url.startsWith("valsaro://")) {
                            // The app scheme is launched like a browser link. The target must
                            // accept BROWSABLE, and the explicit component is dropped, so the
                            // intent resolves through intent filters.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            startActivity(intent);
                        } else {
                            ComponentName component = intent.getComponent();
                            if (component != null && !getPackageName().equals(component.getPackageName())) {
                                LogManager.d(TAG, "ignore service intent, url:" + url);
                                return true;
                            }
                            startService(intent);
                        }
                    } else {
                        // Any other URL, such as http or https, loads in this same WebView with
                        // the spinner showing.
                        mLoadingView.setVisibility(View.VISIBLE);
                        view.loadUrl(url);
                    }
                }
                return true;
            } catch (URISyntaxException e) {
                // A scheme URL that cannot be parsed falls through to return false, so the WebView
                // tries to load it itself.
                e.printStackTrace();
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                // A missing activity, or an IllegalArgumentException from starting the intent, is
                // logged and the URL is still consumed.
                LogManager.d(TAG, "no handler for url:" + url);
                return true;
            }
            return false;
        }
    };

    private void initLoadingView() {
        mLoadingView = new RelativeLayout(this);
        ProgressBar pbrLoading = new ProgressBar(this);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.addView(pbrLoading, rParams);

        // Added first, so the spinner sits above the WebView in the vertical layout and fills the
        // screen while the WebView is GONE.
        contentView.addView(mLoadingView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }

    private void initOuter() {
        // Must run before initLoadingView and initWebView, because both add their views to
        // contentView.
        contentView = new LinearLayout(this);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        }

    private void initWebView() {
        mWebView = new WebView(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(mWebClient);
        mWebView.requestFocus();
        contentView.addView(mWebView, lParams);
        // Hidden until onPageFinished, so the spinner is the first thing the user sees.
        mWebView.setVisibility(View.GONE);
    }

    private void resolveIntent() {
        Intent i = getIntent();
        if (i != null) {
            mUrl = i.getStringExtra(PARAM_URL);
            // With no url extra, nothing loads and the spinner stays on screen.
            if (TextUtils.isEmpty(mUrl) == false) {
                mWebView.loadUrl(mUrl);
            }
        }
    }

    private void setupViews() {
        initOuter();
        initLoadingView();
        initWebView();

        setContentView(this.contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The views must exist before resolveIntent calls loadUrl on mWebView.
        setupViews();

        resolveIntent();
    }

    @Override
    protected void onDestroy() {
        LogManager.d(TAG, "onDestroy");
        if (mWebView != null) {
            // The WebView is removed from the layout before destroy(), and the field is set to
            // null so later code skips it.
            contentView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
