/*
 * Confirms the gender dialog by writing genderSelected, as last set by the wheel listener, into
 * the gender text field, then closes the dialog.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class GenderDoneClickListener implements View.OnClickListener {

    final GenderDialogClickListener2 owner;

    GenderDoneClickListener(GenderDialogClickListener2 dialogListener) {
        owner = dialogListener;
    }

    @Override
    public void onClick(View v) {

        owner.registerActivity.genderText.setText(owner.registerActivity.genderSelected);
        owner.registerActivity.phoneCodeDialog.dismiss();
    }
}
