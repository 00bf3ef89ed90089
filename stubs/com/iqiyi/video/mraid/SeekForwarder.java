// Stand-in for the MRAID rich-media ad SDK (outside code that can't be had): a plain WebView that
// loads the ad's page and tells its listener when the page is ready or failed to load. No MRAID
// JavaScript bridge is injected, so the ad's page itself calls none of the other callbacks.
package com.iqiyi.video.mraid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SeekForwarder extends WebView {

    private MraidViewListener mraidListener;

    private boolean failed;

    public SeekForwarder(Activity activity, Context context) {
        super(activity);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (mraidListener != null) {
                    mraidListener.onFailure(SeekForwarder.this);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed && mraidListener != null) {
                    mraidListener.onReady(SeekForwarder.this);
                }
            }
        });
    }

    public void setMraidListener(MraidViewListener listener) {
        this.mraidListener = listener;
    }
}
