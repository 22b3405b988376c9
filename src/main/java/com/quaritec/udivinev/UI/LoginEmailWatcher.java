/*
 * Rechecks the login email field on each change and stores whether it matches the email pattern in
 * passwordVisible, the flag LoginSubmitTask tests before logging in.
 */
package com.quaritec.udivinev.UI;

import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;

import com.quaritec.udivinev.Utils.TextChangeWatcher;

class LoginEmailWatcher extends TextChangeWatcher {

    final LoginActivity loginActivity;

    LoginEmailWatcher(LoginActivity activity, TextView textView){
        super(textView);
        loginActivity = activity;
    }

    @Override
    public void onTextValueChanged(TextView textView, String value)
    {
        Log.d("Input : ","Validating");
        loginActivity.passwordVisible = Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
