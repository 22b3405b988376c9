/*
 * Handles release of the login button. With a network and a well-formed email, it fills the shared
 * request parameters, starts the login call with the typed email and password, and shows a
 * progress dialog. A malformed email gets a toast instead, and with no network nothing happens.
 */
package com.quaritec.udivinev.UI;

import android.provider.Settings;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;

class LoginSubmitTask extends PressEffectListener {

    final LoginActivity loginActivity;

    LoginSubmitTask(LoginActivity activity, int pressedBackground, int releasedBackground){
        super(pressedBackground, releasedBackground);
        loginActivity = activity;
    }

    @Override
    public void onRelease(){
        if (loginActivity.isNetworkAvailable()) {
            if (loginActivity.passwordVisible) {
                loginActivity.params.setField("email", loginActivity.emailInput.getText().toString());
                loginActivity.params.setField("password", loginActivity.passwordInput.getText().toString());

                // ANDROID_ID supplies the device identifier that is sent as device_udid.
                String androidId = Settings.Secure.getString(loginActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                loginActivity.params.setField("device_udid", androidId);
                loginActivity.params.setField("device_type", "2");
                loginActivity.params.setField("role_type", "user_profile");
                loginActivity.params.setField("lang", "en");

                loginActivity.authApi.login(loginActivity.emailInput.getText().toString(), loginActivity.passwordInput.getText().toString());

                // The dialog opens after the call starts, and the login receiver's dismiss extra
                // closes it.
                loginActivity.showDialog(loginActivity.getString(R.string.logging_in), false);

            } else {
                Toast toast = Toast.makeText(loginActivity, loginActivity.getString(R.string.email_format_not_correct), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
