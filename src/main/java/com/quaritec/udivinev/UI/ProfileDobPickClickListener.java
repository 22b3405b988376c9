/*
 * Opens the date-of-birth picker. initDobDialog runs before show on every tap, so the dialog is
 * prepared again each time it appears.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class ProfileDobPickClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileDobPickClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initDobDialog();
        activity.dobDialog.show();
    }
}
