/*
 * Handles login results: it can close the progress dialog, and when the intent carries Facebook
 * account fields it opens the account update screen and finishes login.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.udivinev.Utils.FacebookAccountBundle;
import com.quaritec.udivinev.Utils.SharePref;

class LoginBroadcastReceiver extends BroadcastReceiver{

    final LoginActivity loginActivity;

    LoginBroadcastReceiver(LoginActivity activity){
        loginActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){

        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);

        String[] fbBundleStr = intent.getStringArrayExtra("start updateFbAccount");

        if (dismissDialog) {
            loginActivity.dismissDialog();
        }

        // A null or empty array means no Facebook hand-off. Element zero is saved as the user
        // email before the whole array is wrapped in the bundle for the next screen.
        if (fbBundleStr != null && fbBundleStr.length > 0){
            Intent updateFbAccountActivity = new Intent(loginActivity, UpdateFbAccountActivity.class);
            SharePref.setUserEmail(loginActivity, fbBundleStr[0]);
            updateFbAccountActivity.putExtra("fbBundle", new FacebookAccountBundle(fbBundleStr));
            loginActivity.startActivity(updateFbAccountActivity);
            // Finishing removes login from the back stack.
            loginActivity.finish();
        }
    }
}
