/*
 * Handles release of the create-account button. With a network, valid input and an email that is
 * neither taken nor waiting for a check, it fills the shared request parameters from the form,
 * hides the form behind a progress bar and sends the registration request. Otherwise it moves
 * focus to the email field and, for a taken or unchecked email, shows a toast.
 */
package com.quaritec.udivinev.UI;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;

import timber.log.Timber;

class RegisterSubmitTask extends PressEffectListener {

    final RegisterActivity registerActivity;

    RegisterSubmitTask(RegisterActivity activity, int pressedBackground, int releasedBackground){
        super(pressedBackground, releasedBackground);
        registerActivity = activity;
    }

    @Override
    public void onRelease(){
        if (registerActivity.isNetworkAvailable()) {
            Timber.d("Create account click!");
            // All three must hold; emailExists and emailChecked are set by the register broadcast
            // receiver, which clears emailChecked on every reply.
            if (registerActivity.validateInput() && !registerActivity.emailExists && !registerActivity.emailChecked) {
                Timber.d("Fields ok, email address ok!");

                // First and last name are joined with a tab, so Ann and Lee are sent as Ann, a tab
                // character, then Lee.
                registerActivity.params.setField("name", registerActivity.firstNameField.getText() + "\t" + registerActivity.lastNameField.getText());

                // Empty optional fields are sent as a single space rather than left out; date of
                // birth and gender below follow the same rule.
                if(registerActivity.phoneField.getText().toString().length() == 0)
                    registerActivity.params.setField("phone_number", " ");
                else
                    registerActivity.params.setField("phone_number", registerActivity.phoneField.getText().toString());

                // An empty country code falls back to 65.
                if(registerActivity.countryCodeText.getText().toString().length() == 0)
                    registerActivity.params.setField("phone_code", "65");
                else
                    registerActivity.params.setField("phone_code", registerActivity.countryCodeText.getText().toString());

                //Check if dob is available
                if(registerActivity.dobValue.length() == 0)
                    registerActivity.params.setField("date_of_birth", " ");
                else
                    registerActivity.params.setField("date_of_birth", registerActivity.dobValue);

                registerActivity.params.setField("email", registerActivity.emailField.getText().toString());

                // ANDROID_ID supplies the device identifier sent as device_udid, as in the login
                // request.
                String androidId = Settings.Secure.getString(registerActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

                registerActivity.params.setField("device_udid", androidId);

                registerActivity.params.setField("device_token", " ");

                // device_type 2 is the same value the login request sends.
                registerActivity.params.setField("device_type", "2");

                //Gender
                if(registerActivity.genderText.getText().length() == 0)
                    registerActivity.params.setField("gender", " ");
                else {
                    // Only text equal to the localized female string maps to female; any other
                    // non-empty text is sent as male.
                    if (registerActivity.genderText.getText().toString().equals(registerActivity.getString(R.string.female)))
                        registerActivity.params.setField("gender", "female");
                    else
                        registerActivity.params.setField("gender", "male");
                }

                registerActivity.params.setField("password", registerActivity.passwordField.getText().toString());

                registerActivity.formLayout.setVisibility(View.GONE);
                ProgressBar progressBar = registerActivity.findViewById(R.id.progressBar1);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                registerActivity.loadingLayout.setVisibility(View.VISIBLE);
                registerActivity.accountApi.registerUser(registerActivity.params);
            } else {
                registerActivity.emailField.requestFocus();
                Toast toast = Toast.makeText(registerActivity, registerActivity.getString(R.string.email_already_exist), Toast.LENGTH_SHORT);
                // validateInput shows its own message; this one is for an email that is taken or
                // whose check has not been answered.
                if (registerActivity.emailExists || registerActivity.emailChecked)
                    toast.show();
            }
        } else {
            Toast toast = Toast.makeText(registerActivity, registerActivity.getString(R.string.email_already_exist), Toast.LENGTH_SHORT);
        }
    }

}
