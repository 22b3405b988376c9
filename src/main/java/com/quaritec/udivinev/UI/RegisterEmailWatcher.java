/*
 * Revalidates the register email field on each edit and stores whether it matches the email
 * pattern in emailValid on the register activity.
 */
package com.quaritec.udivinev.UI;

import android.util.Patterns;
import android.widget.TextView;

import com.quaritec.udivinev.Utils.TextChangeWatcher;

class RegisterEmailWatcher extends TextChangeWatcher {

    final RegisterActivity registerActivity;

    RegisterEmailWatcher(RegisterActivity activity, TextView textView){
        super(textView);
        registerActivity = activity;
    }

    @Override
    public void onTextValueChanged(TextView v, String s)
    {
        registerActivity.emailValid = Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
