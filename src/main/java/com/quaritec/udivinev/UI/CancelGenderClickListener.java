package com.quaritec.udivinev.UI;

import android.view.View;

import k.a.b_2;

class CancelGenderClickListener implements View.OnClickListener {
    final ProfileGenderClickListener owner;

    CancelGenderClickListener(ProfileGenderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        b_2.a("Cancel Gender", new Object[0]);
        // Dismisses the shared loading dialog that ProfileGenderClickListener filled with the
        // gender wheel.
        owner.activity.loadingDialog.dismiss();
    }
}
