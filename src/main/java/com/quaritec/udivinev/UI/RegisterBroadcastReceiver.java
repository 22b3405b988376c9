/*
 * Applies registration results to the register screen. It may close the progress dialog, and it
 * hands off to the Facebook account update screen when account fields arrive. It always updates
 * the email field's status from the email exist extra: a cross icon and visible warning when the
 * email is taken, a tick and hidden warning otherwise.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.FacebookAccountBundle;
import com.quaritec.udivinev.Utils.SharePref;

class RegisterBroadcastReceiver extends BroadcastReceiver {

    final RegisterActivity registerActivity;

    RegisterBroadcastReceiver(RegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){

        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);
        boolean emailError = intent.getBooleanExtra("email exist", false);

        String[] fbBundleStr = intent.getStringArrayExtra("start updateFbAccount");

        if (dismissDialog) {
            registerActivity.dismissDialog();
        }

        // Element zero is saved as the user email before the full array is wrapped in the bundle;
        // finishing drops registration from the back stack.
        if (fbBundleStr != null && fbBundleStr.length > 0){
            Intent updateFbAccountIntent = new Intent(registerActivity, UpdateFbAccountActivity.class);
            SharePref.setUserEmail(registerActivity, fbBundleStr[0]);
            updateFbAccountIntent.putExtra("fbBundle", new FacebookAccountBundle(fbBundleStr));
            registerActivity.startActivity(updateFbAccountIntent);
            registerActivity.finish();
        }

        // This runs for every intent, so a broadcast without the extra marks the email as
        // available. emailChecked is cleared either way, which the submit task needs before it
        // will register.
        if (emailError){
            registerActivity.emailExists = true;
            registerActivity.emailChecked = false;
            registerActivity.emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cross_dark, 0);
            registerActivity.emailExistsText.setVisibility(View.VISIBLE);
        } else {
            registerActivity.emailExists = false;
            registerActivity.emailChecked = false;
            registerActivity.emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tick_dark, 0);
            registerActivity.emailExistsText.setVisibility(View.GONE);
        }
    }

}
