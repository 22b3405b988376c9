/*
 * Screen where the user enters an email to request a password reset. onCreate sets up the toolbar,
 * looks up the email field and send button, and builds the submit touch listener and the API
 * broadcast receiver around this activity. onResume attaches that listener to the send button and
 * an email watcher to the field. showResetLimitDialog tells the user that the reset attempt limit
 * has been reached.
 */
package com.quaritec.udivinev.UI;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.PressEffectListener;

public class ForgotPasswordActivity extends BaseActivity {

    public EditText emailField;
    public TextView sendButton;
    public UserApi api;
    public boolean emailValid = false;
    public PressEffectListener touchListener;

    public void showResetLimitDialog() {

        AlertDialog.Builder resetLimitDialog = new AlertDialog.Builder(this);

        resetLimitDialog.setTitle(getString(R.string.reset_attempt_exceeded));
        resetLimitDialog.setMessage(getString(R.string.reset_attempt_exceeded_msg));
        resetLimitDialog.setNeutralButton(getString(R.string.btn_ok), null);
        Dialog dialog = resetLimitDialog.create();
        // The dialog is not cancelable, so back and outside taps do nothing; only the OK button,
        // which has no listener and just dismisses, closes it.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        api = new UserApi(this);

        setContentView(R.layout.forgot_password);

        toolbarLayout = findViewById(R.id.toolbar_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);

        emailField = findViewById(R.id.forgot_email);
        sendButton = findViewById(R.id.send_button);

        api.activity = this;
        hideMenuButton = true;

        touchListener = new ForgotPasswordSubmitListener(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button);
        userApiReceiver = new ForgotPasswordBroadcastReceiver(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        sendButton.setOnTouchListener(touchListener);
        emailField.addTextChangedListener(new ForgotPasswordEmailWatcher(this, emailField));
    }
}
