package com.quaritec.udivinev.UI;

import android.view.View;

/**
 * Shows the gender at the wheel's remembered row in the profile, then closes the dialog.
 */
class ProfileGenderDoneListener implements View.OnClickListener {

    final ProfileGenderClickListener owner;

    ProfileGenderDoneListener(ProfileGenderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.binding.genderTv.setText(owner.activity.buildGenderList().get(owner.activity.selectedGenderIndex));
        owner.activity.pickerDialog.dismiss();
    }
}
