package com.quaritec.udivinev.UI;

import android.os.CountDownTimer;
import android.view.View;

class OtpCountdownTimer extends CountDownTimer {

  final EnterOtpActivity activity;

  OtpCountdownTimer(EnterOtpActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  // Callback fired on regular interval
  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    // On expiry the resend button is shown and enabled, then createCountdownTimer is called again.
    activity.binding.resendButton.setVisibility(View.VISIBLE);
    activity.binding.resendButton.setEnabled(true);
    activity.createCountdownTimer();
  }
}
