/*
 * Cancel button of the profile gender picker: it only dismisses the activity's shared pickerDialog
 * and applies nothing from the wheel.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import timber.log.Timber;

class CancelGenderClickListener implements View.OnClickListener {
    final ProfileGenderClickListener owner;

    CancelGenderClickListener(ProfileGenderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Timber.d("Cancel Gender");
        owner.activity.pickerDialog.dismiss();
    }
}
