/*
 * Handles release of the forgot-password button. With a network and a valid email, it shows a
 * sending dialog and asks the API to send a reset for the typed address; a malformed email gets a
 * short toast instead.
 */
package com.quaritec.udivinev.UI;

import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;

class ForgotPasswordSubmitListener extends PressEffectListener {

    final ForgotPasswordActivity forgotPasswordActivity;

    ForgotPasswordSubmitListener(ForgotPasswordActivity activity, int pressedBackground, int releasedBackground){
        super(pressedBackground, releasedBackground);

        forgotPasswordActivity = activity;
    }

    @Override
    public void onRelease(){
        // Without a network nothing happens at all: no toast, no dialog.
        if (forgotPasswordActivity.isNetworkAvailable()) {
            if (forgotPasswordActivity.emailValid) {
                // The dialog opens before the request starts, so the broadcast receiver's dismiss
                // extra can close it when the reply comes in.
                forgotPasswordActivity.showDialog(forgotPasswordActivity.getString(R.string.sending_otp), false);
                forgotPasswordActivity.api.forgotPassword(forgotPasswordActivity.emailField.getText().toString());
            } else {
                Toast toast = Toast.makeText(forgotPasswordActivity, forgotPasswordActivity.getString(R.string.email_format_not_correct), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
