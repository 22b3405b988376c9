/*
 * Lets the user set a new password. onCreate builds the UserApi presenter and links it back to
 * this activity, opens the database access, reads the "otp" and "email" extras and makes the save
 * and cancel press listeners. onResume binds those listeners and the show/hide control.
 * validateInput holds the checks the form must pass, togglePasswordVisibility flips all three
 * fields between plain and masked text, and onDestroy disposes any pending request of the
 * presenter.
 */
package com.quaritec.udivinev.UI;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.PressEffectListener;

import app.data.DatabaseAccess;

public class ChangePasswordActivity extends BaseActivity {

    EditText currentPassword;
    EditText newPassword;
    EditText newPasswordAgain;
    TextView cancelButton;
    TextView saveButton;
    TextView showPasswordCheckBox;
    public UserApi presenter;
    private PressEffectListener cancelTouchListener;
    private PressEffectListener saveTouchListener;

    DatabaseAccess databaseAccess = null;
    /**
     * Both start empty, but onCreate replaces them with the intent extras, and a missing extra
     * leaves them null.
     */
    String otp = "";
    String email = "";

    /**
     * Returns true only when every check passes; the first failing check shows one toast and
     * returns false, so the user sees one message at a time.
     */
    public boolean validateInput() {

        // The current password is checked only while its field is shown, and onCreate hides that
        // field in the one-time-password case.
        if (currentPassword.getVisibility() == View.VISIBLE) {

            if (currentPassword.length() <= 0) {
                Toast.makeText(this, getString(R.string.incomplete_field), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // The new password needs at least one letter, at least one digit and 8 to 16 characters.
        // For example, "abcd1234" passes, "abcdefgh" fails for lack of a digit, and a 17-character
        // mix fails on length.
        if (!(newPassword.getText().toString().matches(".*[a-zA-Z]+.*") &&
                newPassword.getText().toString().matches(".*[0-9]+.*") &&
                newPassword.getText().length() <= 16 &&
                newPassword.getText().length() >= 8)) {
            Toast.makeText(this, getString(R.string.please_use_password), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Compared exactly, so a trailing space in only one of the two fields makes them differ.
        if (!newPassword.getText().toString().equals(newPasswordAgain.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Called by ChangePasswordObserver when the server refuses the current password; the screen
     * stays open for another try.
     */
    public void onRequestFailed() {
        dismissDialog();
    }

    public void bindListeners() {

        saveButton.setOnTouchListener(saveTouchListener);
        cancelButton.setOnTouchListener(cancelTouchListener);
        showPasswordCheckBox.setOnClickListener(new SubmitClickListener(this));
    }

    public void togglePasswordVisibility() {

        // The control's own label holds the state. While it reads the "show" string the fields are
        // masked, so this branch unmasks them and relabels the control "hide". The comparison
        // ignores case.
        if (showPasswordCheckBox.getText().toString().equalsIgnoreCase(getString(R.string.show))) {

            showPasswordCheckBox.setText(getString(R.string.hide));
            currentPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            newPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT);
            currentPassword.setTransformationMethod(null);
            newPassword.setTransformationMethod(null);
            newPasswordAgain.setTransformationMethod(null);
        } else {

            showPasswordCheckBox.setText(getString(R.string.show));
            // Each of the three fields gets the password input type, the default typeface and a
            // new transformation method, which undoes the plain-text branch.
            currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            currentPassword.setTypeface(Typeface.DEFAULT);
            currentPassword.setTransformationMethod(new PasswordTransformationMethod());
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPassword.setTypeface(Typeface.DEFAULT);
            newPassword.setTransformationMethod(new PasswordTransformationMethod());
            newPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordAgain.setTypeface(Typeface.DEFAULT);
            newPasswordAgain.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        presenter = new UserApi(this);
        appContext = this;
        // The presenter keeps this activity in its public activity field; onDestroy clears it when
        // a request is pending.
        presenter.activity = this;
        databaseAccess = new DatabaseAccess(this);
        databaseAccess.open();

        otp = getIntent().getStringExtra("otp");
        email = getIntent().getStringExtra("email");

        toolbarLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        currentPassword = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);
        newPasswordAgain = findViewById(R.id.new_password_again);
        cancelButton = findViewById(R.id.btn_cancel);
        saveButton = findViewById(R.id.btn_save);
        showPasswordCheckBox = findViewById(R.id.checkbox_show_password);
        // With a one-time password the current password is not asked for
        if (otp != null && otp.length() != 0)
            currentPassword.setVisibility(View.GONE);
        cancelTouchListener = new FinishActivityAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button);
        saveTouchListener = new ChangePasswordAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button);
        hideMenuButton = true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Disposing the pending request stops its result from reaching this destroyed activity;
        // the presenter's link to the activity is cleared in the same branch.
        if (presenter.getDisposable() != null) {

            presenter.getDisposable().dispose();
            presenter.activity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are bound again on every resume, replacing the earlier ones on the same
        // views.
        bindListeners();
    }
}
