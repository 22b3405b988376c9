package com.quaritec.udivinev.UI;

import android.view.View;

import k.a.b_2;

class RegisterCancelClickListener implements View.OnClickListener {

    final RegisterActivity registerActivity;

    RegisterCancelClickListener(RegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        b_2.a("uDivine V Cancel " + registerActivity.selectedDob);
        registerActivity.dobDialog.dismiss();
    }
}
