/*
 * Rechecks the forgot-password email field on each text change and stores whether it matches the
 * email pattern in emailValid, which the submit listener tests before sending a request.
 */
package com.quaritec.udivinev.UI;

import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;

import com.quaritec.udivinev.Utils.TextChangeWatcher;

class ForgotPasswordEmailWatcher extends TextChangeWatcher {

    final ForgotPasswordActivity forgotPasswordActivity;

    ForgotPasswordEmailWatcher(ForgotPasswordActivity activity, TextView textView){
        super(textView);
        forgotPasswordActivity = activity;
    }

    @Override
    public void onTextValueChanged(TextView textView, String text)
    {
        Log.d("Input : ","Validating");
        forgotPasswordActivity.emailValid = Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
