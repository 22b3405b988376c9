package com.quaritec.udivinev.UI;

import android.view.View;

/**
 * Closes the profile's phone-code dialog and leaves the shown code as it was.
 */
class PhoneCodeCancelListener implements View.OnClickListener {

    final PhoneCodeDialogOpenListener owner;

    PhoneCodeCancelListener(PhoneCodeDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.pickerDialog.dismiss();
    }
}
