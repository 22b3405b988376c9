/*
 * Drives the Facebook login web view on the login screen. Both shouldOverrideUrlLoading overloads
 * feed handleRedirectUri, which catches the app's redirect URI and pulls out the authorization
 * code. It then sets facebookLoginPending, shows a wait dialog, asks the auth API for tokens and
 * swaps the web view for the login form. onPageFinished uses that flag to skip one dismissal, and
 * SSL errors show a dialog and cancel the load.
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

import androidx.appcompat.app.AlertDialog;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.ApiEndpoints;

class LoginWebViewClient extends WebViewClient{
    final LoginActivity loginActivity;

    final WebView webView;

    LoginWebViewClient(LoginActivity activity, WebView webview){
        loginActivity = activity;

        webView = webview;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // When a code has just been sent, the flag is cleared instead of dismissing, so the wait
        // dialog stays up for the token request; the next finished page dismisses it as usual.
        if (!loginActivity.facebookLoginPending) {
            loginActivity.dismissDialog();
        } else {
            loginActivity.facebookLoginPending = false;
        }
    }

    /**
     * Older path that takes a string URL; a true return stops the web view from loading the
     * redirect itself.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return handleRedirectUri(Uri.parse(url));
    }

    @TargetApi(android.os.Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return handleRedirectUri(request.getUrl());
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        /// SSL certificate error dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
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
        // Both buttons cancel the handler, so the page stays unloaded whichever one is pressed, as
        // the message says.
        builder.setPositiveButton("continue", (dialog, which) -> handler.cancel());
        builder.setNegativeButton("cancel", (dialog, which) -> handler.cancel());
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Intercepts the redirect URL and passes any authorization code on to the API
    private boolean handleRedirectUri(Uri uri) {

        // Any URL containing the redirect URI is consumed, even when the web view is hidden, so it
        // never loads in the view.
        if (uri.toString().contains(ApiEndpoints.REDIRECT_URI)) {

            if(webView != null && webView.getVisibility() == View.VISIBLE)
            {
                if (uri.toString().contains("code=")) {
                    // For example, ...?code=abc123#_=_ yields abc123: the text after code= with
                    // the trailing #_=_ removed. Without that suffix the whole remainder is kept.
                    String authorizationCode = uri.toString().split("code=")[1].split("#_=_")[0];

                    loginActivity.facebookLoginPending = true;

                    loginActivity.showDialog(loginActivity.getString(R.string.wait_clause_login), false);
                    loginActivity.authApi.getFacebookTokens(authorizationCode);
                }

                webView.setVisibility(View.GONE);
                loginActivity.loginLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }
}
