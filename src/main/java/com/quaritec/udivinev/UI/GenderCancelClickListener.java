/*
 * Closes the shared gender dialog without copying genderSelected into the gender text, so the
 * field keeps its earlier value.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class GenderCancelClickListener implements View.OnClickListener {

    final GenderDialogClickListener2 owner;

    GenderCancelClickListener(GenderDialogClickListener2 dialogListener) {
        owner = dialogListener;
    }

    @Override
    public void onClick(View v) {

        owner.registerActivity.phoneCodeDialog.dismiss();
    }
}
