/*
 * Handles a click on the OTP screen; its only action is to toggle password visibility through
 * togglePasswordVisibility.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class ResetCountdownTimer implements View.OnClickListener {

  final EnterOtpActivity activity;

  ResetCountdownTimer(EnterOtpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.togglePasswordVisibility();
  }
}
