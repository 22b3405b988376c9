package com.quaritec.udivinev.UI;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;

import k.a.b_2;

class RegisterSubmitTask extends PressEffectListener {

    final RegisterActivity registerActivity;

    RegisterSubmitTask(RegisterActivity activity, int resId1, int resId2){
        super(resId1, resId2);
        registerActivity = activity;
    }

    @Override
    public void onRelease(){
        if (registerActivity.isNetworkAvailable()) {
            b_2.a("Create account click!");
            if (registerActivity.validateInput() && !registerActivity.emailExists && !registerActivity.emailCheckPending) {
                b_2.a("Fields ok, email address ok!");

                registerActivity.accountApi.params.put("name", registerActivity.firstNameField.getText() + " " + registerActivity.lastNameField.getText());

                if(registerActivity.phoneField.getText().toString().length() == 0)
                    registerActivity.accountApi.params.put("phone_number", " ");
                else
                    registerActivity.accountApi.params.put("phone_number", registerActivity.phoneField.getText().toString());

                if(registerActivity.countryCodeText.getText().toString().length() == 0)
                    registerActivity.accountApi.params.put("phone_code", "65");
                else
                    registerActivity.accountApi.params.put("phone_code", registerActivity.countryCodeText.getText().toString());

                //Check if dob is available
                if(registerActivity.dobValue.length() == 0)
                    registerActivity.accountApi.params.put("date_of_birth", " ");
                else
                    registerActivity.accountApi.params.put("date_of_birth", registerActivity.dobValue);

                registerActivity.accountApi.params.put("email", registerActivity.emailField.getText().toString());

                String androidId = Settings.Secure.getString(registerActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

                registerActivity.accountApi.params.put("device_udid", androidId);

                registerActivity.accountApi.params.put("device_token", " ");

                registerActivity.accountApi.params.put("device_type", "2");

                //Gender
                if(registerActivity.genderText.getText().length() == 0)
                    registerActivity.accountApi.params.put("gender", " ");
                else {
                    if (registerActivity.genderText.getText().toString().equals(registerActivity.getString(R.string.female)))
                        registerActivity.accountApi.params.put("gender", "female");
                    else
                        registerActivity.accountApi.params.put("gender", "male");
                }

                registerActivity.accountApi.params.put("password", registerActivity.passwordField.getText().toString());

                registerActivity.mainLayout3.setVisibility(View.GONE);
                ProgressBar progressBar = registerActivity.findViewById(R.id.progressBar1);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                registerActivity.loadingLayout.setVisibility(View.VISIBLE);
                registerActivity.accountApi.register();
            } else {
                registerActivity.emailField.requestFocus();
                Toast toast = Toast.makeText(registerActivity, registerActivity.getString(R.string.email_already_exist), Toast.LENGTH_SHORT);
            }
        } else {
            Toast toast = Toast.makeText(registerActivity, registerActivity.getString(R.string.email_already_exist), Toast.LENGTH_SHORT);
        }
    }

}
