/*
 * Click listener that only delegates to ChangePasswordActivity.togglePasswordVisibility; all the
 * state it touches lives in the activity.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

/**
 * The show/hide label of the change-password screen.
 */
class SubmitClickListener implements View.OnClickListener {

    final ChangePasswordActivity activity;

    SubmitClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePasswordVisibility();
    }
}
