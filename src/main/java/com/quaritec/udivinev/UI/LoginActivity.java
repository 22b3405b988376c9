package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import app.binding.LoginBinding2;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.UserFieldStore;

/**
 * Email sign-in, with links to the password reset and the sign-up screens, and Facebook sign-in
 * through the hosted page in the WebView.
 */
public class LoginActivity extends BaseActivity {
    public UserApi authApi;
    public UserFieldStore params = new UserFieldStore();
    LoginBinding2 binding;
    public EditText emailInput, passwordInput;
    public TextView showPasswordText;
    public LinearLayout loginLayout;
    // Set by LoginEmailWatcher: true while the email field holds a well-formed address.
    public boolean passwordVisible = false;
    public boolean facebookLoginPending = false;
    private PressEffectListener touchListener;

    /**
     * Called by GetProductListObserver when the product list after sign-in cannot be fetched. No
     * "dismiss dialog" broadcast follows an error, so the sign-in dialog is closed here.
     */
    public void onRequestFailed() {
        dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authApi = new UserApi(this);
        binding = DataBindingUtil.setContentView(this, R.layout.login_page);
        // BaseActivity's back handling keeps a logged-out user on this screen.
        appContext = this;

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        hideMenuButton = true;

        emailInput = binding.userLoginEmail;
        passwordInput = binding.userLoginPassword;
        showPasswordText = binding.showPassword;
        loginLayout = binding.loginLl;

        userApiReceiver = new LoginBroadcastReceiver(this);
        touchListener = new LoginSubmitTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button);

        emailInput.addTextChangedListener(new LoginEmailWatcher(this, emailInput));
        showPasswordText.setOnClickListener(new PasswordToggleListener(this));

        binding.forgotPassword.setOnClickListener(v -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
        binding.signup.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));

        binding.facebookLogoImgLl.setOnClickListener(v -> {
            if (isNetworkAvailable()) {
                WebView fbWebView = binding.facebookWebview;

                fbWebView.setOnKeyListener((v1, keyCode, event) -> {
                    // Back leaves the sign-in page and shows the form again.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == MotionEvent.ACTION_UP) {
                        loginLayout.setVisibility(View.VISIBLE);
                        fbWebView.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                });

                WebSettings webSettings = fbWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                fbWebView.setVisibility(View.VISIBLE);
                showDialog(getString(R.string.com_facebook_loading), false);
                loginLayout.setVisibility(View.GONE);

                fbWebView.setWebViewClient(new LoginWebViewClient(this, fbWebView));
                // A fresh sign-in each time: no earlier session's cookies.
                CookieManager.getInstance().removeAllCookies(null);
                fbWebView.loadUrl(RegisterActivity.facebookAuthorizeUrl());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.btnOk.setOnTouchListener(touchListener);
    }
}
