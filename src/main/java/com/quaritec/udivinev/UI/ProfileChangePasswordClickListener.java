/*
 * Opens ChangePasswordActivity from the profile screen. The "otp" extra is always set, to an empty
 * string, so the next screen receives no code from this path.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.view.View;

class ProfileChangePasswordClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileChangePasswordClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent uBulletResetPassIntent = new Intent(activity, ChangePasswordActivity.class);
        uBulletResetPassIntent.putExtra("otp", "");
        activity.startActivity(uBulletResetPassIntent);
    }
}
