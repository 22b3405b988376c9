/*
 * Passes password-reset results to the forgot-password screen: one extra closes its progress
 * dialog, and another opens the dialog saying the reset limit was reached.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForgotPasswordBroadcastReceiver extends BroadcastReceiver{

    final ForgotPasswordActivity forgotPasswordActivity;

    ForgotPasswordBroadcastReceiver(ForgotPasswordActivity activity){
        forgotPasswordActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        boolean limitReached = intent.getBooleanExtra("show forgot password exceeded", false);
        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);

        // Dismissal runs first, so when both extras are true the progress dialog closes before the
        // limit dialog opens.
        if (dismissDialog){
            forgotPasswordActivity.dismissDialog();
        }

        if (limitReached){
            forgotPasswordActivity.showResetLimitDialog();
        }
    }

}
