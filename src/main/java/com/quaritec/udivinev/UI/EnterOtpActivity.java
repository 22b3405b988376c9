/*
 * Screen for entering a six-digit one-time code, with or without a new password. onCreate reads
 * email, password, mode and afterRegister from the launching intent, starts a two-minute
 * countdown, and wires the digit watchers, the submit touch listener and the resend button. Mode
 * "1" hides the password fields and, unless the screen follows registration, asks for a fresh code
 * at once. Any other mode shows the password fields and resends through the forgot-password call.
 * validateNewPassword and getOtpCode read the six digit fields, and areFieldsFilled gates both
 * flows. One timer instance is restarted on each resend and cancelled in onDestroy.
 */
package com.quaritec.udivinev.UI;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.binding.OtpBinding;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.raynet.globalPool;

public class EnterOtpActivity extends BaseActivity {
    String email;
    String password = "";
    /**
     * The default "1" is replaced in onCreate by the intent's "mode" extra; "1" selects the
     * code-only flow and any other value selects the password-reset flow.
     */
    String mode = "1";
    private CountDownTimer countdownTimer;
    UserApi otpApi;
    OtpBinding binding;
    private PressEffectListener touchListener;
    private boolean afterRegister;

    /**
     * Returns whether the form may be submitted. In mode "1" that only needs all six digit fields
     * to hold text. Otherwise the new password must be 8 to 16 characters, contain at least one
     * letter and one digit, and equal the confirmation. For example, "abc12345" passes, while
     * "abcdefgh" fails the digit rule and shows please_use_password, and a mismatch shows
     * password_not_same. Empty digit fields return false without any toast.
     */
    public boolean validateNewPassword() {
        if (mode.equals("1")) {
            return areFieldsFilled();
        } else {
            if (areFieldsFilled()) {
                // matches() tests the whole string, so the surrounding .* lets the letter or digit
                // sit anywhere; both length bounds are inclusive.
                if (binding.newPassword.getText().toString().matches(".*[a-zA-Z]+.*") && binding.newPassword.getText().toString().matches(".*[0-9]+.*") && binding.newPassword.getText().length() <= 16 && binding.newPassword.getText().length() >= 8) {
                    if (!binding.newPassword.getText().toString().equals(binding.confirmPassword.getText().toString())) {
                        Toast.makeText(this, this.getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                } else {
                    Toast.makeText(this, this.getString(R.string.please_use_password), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    /**
     * True only when each of the six digit fields holds at least one character; it does not check
     * that the characters are digits.
     */
    public boolean areFieldsFilled() {
        if (binding.firstDigit.getText().length() == 0) return false;
        else if (binding.secondDigit.getText().length() == 0) {
            return false;
        } else if (binding.thirdDigit.getText().length() == 0) {
            return false;
        } else if (binding.fourthDigit.getText().length() == 0) {
            return false;
        } else if (binding.fifthDigit.getText().length() == 0) {
            return false;
        } else if (binding.sixthDigit.getText().length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Joins the six fields in order, so 1,2,3,4,5,6 gives "123456"; an empty field adds nothing,
     * so call areFieldsFilled first to be sure of six characters.
     */
    public String getOtpCode() {
        return binding.firstDigit.getText().toString() +
                binding.secondDigit.getText().toString() +
                binding.thirdDigit.getText().toString() +
                binding.fourthDigit.getText().toString() +
                binding.fifthDigit.getText().toString() +
                binding.sixthDigit.getText().toString();
    }

    /**
     * 120000 ms with 1000 ms ticks gives a two-minute countdown of about 120 ticks. This must run
     * before anything uses countdownTimer, because onCreate, the resend handler and onDestroy all
     * dereference it.
     */
    public void createCountdownTimer() {
        countdownTimer = new OtpCountdownTimer(this, 120000, 1000);
    }

    /**
     * The toggle's own label holds the state. If it reads "show", the passwords are masked, so
     * they get revealed and the label flips to "hide"; otherwise they are masked again.
     */
    public void togglePasswordVisibility () {

        if (binding.passwordToggle.getText().equals(getString(R.string.show))) {
            binding.passwordToggle.setText(getString(R.string.hide));
            binding.newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            // Clearing the transformation shows the typed characters; the setSelection calls that
            // follow keep the cursor at the end of each field after its input type changes.
            binding.newPassword.setTransformationMethod(null);
            binding.confirmPassword.setTransformationMethod(null);
            binding.newPassword.setSelection(binding.newPassword.getText().length());
            binding.confirmPassword.setSelection(binding.confirmPassword.getText().length());
        } else {
            binding.passwordToggle.setText(getString(R.string.show));
            binding.newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // A password input type switches the field to a monospace face, so the default
            // typeface is set back to keep masked and revealed text looking alike.
            binding.newPassword.setTypeface(Typeface.DEFAULT);
            binding.newPassword.setTransformationMethod(new PasswordTransformationMethod());
            binding.newPassword.setSelection(binding.newPassword.getText().length());
            binding.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.confirmPassword.setTypeface(Typeface.DEFAULT);
            binding.confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
            binding.confirmPassword.setSelection(binding.confirmPassword.getText().length());
        }

    }

    /**
     * The OK button has no listener, so it only closes the dialog.
     */
    public void showResendLimitDialog() {

        AlertDialog.Builder resendLimitDialog = new AlertDialog.Builder(this);
        resendLimitDialog.setTitle(getString(R.string.resend_otp_exceeded));
        resendLimitDialog.setMessage(getString(R.string.resend_otp_exceeded_msg));
        resendLimitDialog.setNeutralButton("OK", null);
        Dialog dialog = resendLimitDialog.create();
        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otpApi = new UserApi(this);
        // Everything below reads views through binding, so it has to be set first.
        binding = DataBindingUtil.setContentView(this, R.layout.enter_otp_page);

        otpApi.activity = this;
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        mode = getIntent().getStringExtra("mode");
        // This defaults to false when the extra is missing; in mode "1", true skips the immediate
        // resendOtp below.
        afterRegister = getIntent().getBooleanExtra("afterRegister", false);

        createCountdownTimer();
        countdownTimer.start();

        // In the code-only flow the password section is hidden, and a new code is requested here
        // only when the screen was not opened right after registration.
        if (mode.equals("1")) {
            if (!afterRegister) {
                otpApi.resendOtp(email);
            }
            binding.passwordLayout.setVisibility(View.GONE);
        }

        toolbarLayout = findViewById(R.id.toolbar_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        hideMenuButton = true;

        // userApiReceiver and touchListener are built here, but the touch listener is attached
        // only in onResume.
        userApiReceiver = new EnterOtpBroadcastReceiver(this);
        touchListener = new EnterOtpSubmitAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button);
        binding.firstDigit.addTextChangedListener(new EnterOtpFirstDigitWatcher(this));
        binding.secondDigit.addTextChangedListener(new EnterOtpSecondDigitWatcher(this));
        binding.thirdDigit.addTextChangedListener(new EnterOtpThirdDigitWatcher(this));
        binding.fourthDigit.addTextChangedListener(new EnterOtpFourthDigitWatcher(this));
        binding.fifthDigit.addTextChangedListener(new EnterOtpFifthDigitWatcher(this));
        // Resend starts disabled while the initial countdown runs.
        binding.resendButton.setEnabled(false);

        binding.firstDigit.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.firstDigit.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.secondDigit.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.secondDigit.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.thirdDigit.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.thirdDigit.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.fourthDigit.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.fourthDigit.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.fifthDigit.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.fifthDigit.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.sixthDigit.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.sixthDigit.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));

        binding.passwordToggle.setOnClickListener(new ResetCountdownTimer(this));
        // Resend disables and hides itself and restarts the two-minute timer. It then asks for a
        // new code through the call that matches the mode, logs the matching analytics event and
        // shows a resending message.
        binding.resendButton.setOnClickListener(view -> {
            binding.resendButton.setEnabled(false);
            binding.resendButton.setVisibility(View.INVISIBLE);
            countdownTimer.start();

            if (mode.equals("1")) {
                otpApi.resendOtp(email);
                ((globalPool) getApplicationContext()).getAnalytics().logEvent("login_otp_resend", null);
            } else {
                otpApi.forgotPassword(email);
                ((globalPool) getApplicationContext()).getAnalytics().logEvent("reset_otp_resend", null);
            }

            showDialog(getString(R.string.resending_otp), false);
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener built in onCreate is attached again on every resume.
        binding.submitButton.setOnTouchListener(touchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer calls back into this activity after destruction.
        countdownTimer.cancel();
    }
}
