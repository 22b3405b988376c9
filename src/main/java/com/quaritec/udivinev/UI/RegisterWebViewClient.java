/*
 * Handles the Facebook sign-up web view on the register screen. Both shouldOverrideUrlLoading
 * overloads pass the URL to handleRedirectUri, which intercepts the redirect URI and extracts the
 * authorization code. It then sets facebookLoginPending, shows a loading dialog, requests tokens
 * through the account API, hides the web view and shows the form given at construction.
 * onPageFinished reads the flag to keep that dialog open through one page finish, and SSL errors
 * open a dialog whose buttons are the two Ssl listeners.
 */
package com.quaritec.udivinev.UI;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.ApiEndpoints;

class RegisterWebViewClient extends WebViewClient{
    final RegisterActivity registerActivity;

    final WebView webView;
    final LinearLayout formLayout;

    RegisterWebViewClient(RegisterActivity activity, WebView webview, LinearLayout formLayout){
        registerActivity = activity;

        webView = webview;
        this.formLayout = formLayout;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // A code that has just been sent clears the flag instead of dismissing, so the loading
        // dialog stays for the token request; later page finishes dismiss it.
        if (!registerActivity.facebookLoginPending) {
            registerActivity.dismissDialog();
        } else {
            registerActivity.facebookLoginPending = false;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return handleRedirectUri(Uri.parse(url));
    }

    /**
     * API 24 and later pass a request object, and its URL goes through the same handler.
     */
    @TargetApi(android.os.Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return handleRedirectUri(request.getUrl());
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        /// SSL certificate error dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(registerActivity);
        String message = "SSL Certificate error.";
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
        }

        message += " The page will not be loaded.";
        builder.setTitle("SSL Certificate Error");
        builder.setMessage(message);
        // Both listeners receive this client and the handler, and each cancels the handler, so the
        // page is not loaded, as the message says.
        builder.setPositiveButton("continue", new SslProceedClickListener(this, handler));
        builder.setNegativeButton("cancel", new SslCancelClickListener(this, handler));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Intercepts the redirect URL and passes any authorization code on to the API
    private boolean handleRedirectUri(Uri uri) {

        // Matching URLs always return true, so the web view never loads the redirect page, whether
        // or not it is visible.
        if (uri.toString().contains(ApiEndpoints.REDIRECT_URI)) {

            if(webView != null && webView.getVisibility() == View.VISIBLE)
            {
                if (uri.toString().contains("code=")) {
                    // For example, a URL ending ?code=xyz#_=_ yields xyz; with no #_=_ suffix,
                    // everything after code= is kept.
                    String authorizationCode = uri.toString().split("code=")[1].split("#_=_")[0];

                    registerActivity.facebookLoginPending = true;

                    registerActivity.showDialog(registerActivity.getString(R.string.com_facebook_loading), false);
                    registerActivity.accountApi.getFacebookTokens(authorizationCode);
                }

                webView.setVisibility(View.GONE);
                formLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }
}
