package com.quaritec.udivinev.UI;

import android.view.View;

class ProfileDialogDismissListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileDialogDismissListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without writing dobTv or dateOfBirth.
        activity.dobDialog.dismiss();
    }
}
