/*
 * Sets up the toolbar with a back arrow, then loads the rebased site URL into a JavaScript-enabled
 * WebView behind a loading dialog.
 */
package com.quaritec.udivinev.UI;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.ApiEndpoints;
import com.quaritec.udivinev.Utils.BaseActivity;

/**
 * The vendor's website in a WebView. The view stays hidden behind the loading dialog until
 * OsimWebViewClient sees the page finish.
 */
public class OsimWebsiteActivity extends BaseActivity {

    static final String WEBSITE_URL = "https://www.vendor.example/";

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osim_website);
        appContext = this;

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);

        webView = (WebView) findViewById(R.id.osim_website);
        webView.getSettings().setJavaScriptEnabled(true);
        // INVISIBLE rather than GONE keeps the WebView's space in the layout while it is hidden.
        webView.setVisibility(View.INVISIBLE);
        // The client is given the WebView itself so it can reveal it, and it is set before loadUrl
        // so the first page's callbacks reach it.
        webView.setWebViewClient(new OsimWebViewClient(this, webView));

        showDialog(getString(R.string.com_facebook_loading), true);
        webView.loadUrl(ApiEndpoints.rebase(WEBSITE_URL));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, after BaseActivity's onResume has run.
        hideMenuButton = true;
    }
}
