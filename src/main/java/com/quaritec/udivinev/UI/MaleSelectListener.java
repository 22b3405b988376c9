package com.quaritec.udivinev.UI;

import android.app.Dialog;
import android.view.View;

import com.quaritec.udivinev.R;

/**
 * Twin of FemaleSelectListener: sets only the gender label to the male string, then closes the
 * dialog passed in at construction.
 */
class MaleSelectListener implements View.OnClickListener {
    final GenderDialogClickListener owner;
    final Dialog dialog;

    MaleSelectListener(GenderDialogClickListener listener, Dialog genderDialog) {
        owner = listener;
        dialog = genderDialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.binding.genderTv.setText(R.string.male);
        dialog.dismiss();
    }
}
