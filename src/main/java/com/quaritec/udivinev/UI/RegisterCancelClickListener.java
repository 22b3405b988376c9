/*
 * Closes the date-of-birth dialog after logging the current dobValue; dobValue is not touched, so
 * a cancelled pick keeps the earlier date.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import timber.log.Timber;

class RegisterCancelClickListener implements View.OnClickListener {

    final RegisterActivity registerActivity;

    RegisterCancelClickListener(RegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Timber.d("uDivine V Cancel " + registerActivity.dobValue);
        registerActivity.dobDialog.dismiss();
    }
}
