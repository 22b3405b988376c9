package com.quaritec.udivinev.UI;

import android.view.View;

class GenderCancelClickListener implements View.OnClickListener {

    final GenderDialogClickListener2 genderDialog;

    GenderCancelClickListener(GenderDialogClickListener2 dialogListener) {
        genderDialog = dialogListener;
    }

    @Override
    public void onClick(View v) {

        genderDialog.registerActivity.phoneCodeDialog.dismiss();
    }
}
