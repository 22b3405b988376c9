/*
 * WebViewClient for OsimWebsiteActivity that dismisses the activity's loading dialog when a page
 * finishes or an SSL error is reported. It shows the web view once a page has loaded.
 */
package com.quaritec.udivinev.UI;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OsimWebViewClient extends WebViewClient {

    final OsimWebsiteActivity activity;
    final WebView webView;

    OsimWebViewClient(OsimWebsiteActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        activity.dismissDialog();
        this.webView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        activity.dismissDialog();
        // The superclass call keeps the platform's default SSL handling, which cancels the load.
        super.onReceivedSslError(view, handler, error);
    }
}
