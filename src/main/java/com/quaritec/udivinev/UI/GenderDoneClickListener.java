package com.quaritec.udivinev.UI;

import android.view.View;

class GenderDoneClickListener implements View.OnClickListener {

    final GenderDialogClickListener2 genderDialog;

    GenderDoneClickListener(GenderDialogClickListener2 dialogListener) {
        genderDialog = dialogListener;
    }

    @Override
    public void onClick(View v) {

        genderDialog.registerActivity.genderText.setText(genderDialog.registerActivity.genderSelected);
        genderDialog.registerActivity.phoneCodeDialog.dismiss();
    }
}
