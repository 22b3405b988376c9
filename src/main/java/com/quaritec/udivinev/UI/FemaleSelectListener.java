/*
 * Click handler for the female option of a gender dialog: writes the female string into the owning
 * activity's gender view, then dismisses the dialog it was given.
 */
package com.quaritec.udivinev.UI;

import android.app.Dialog;
import android.view.View;

import com.quaritec.udivinev.R;

class FemaleSelectListener implements View.OnClickListener {
    final GenderDialogClickListener owner;
    final Dialog dialog;

    FemaleSelectListener(GenderDialogClickListener listener, Dialog genderDialog) {
        owner = listener;
        dialog = genderDialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.binding.genderTv.setText(R.string.female);
        dialog.dismiss();
    }
}
