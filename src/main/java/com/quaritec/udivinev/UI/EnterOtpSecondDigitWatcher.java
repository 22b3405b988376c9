/*
 * Moves focus from the second OTP digit field to the third as soon as the second holds one
 * character, so the code can be typed straight through.
 */
package com.quaritec.udivinev.UI;

import android.text.Editable;
import android.text.TextWatcher;

class EnterOtpSecondDigitWatcher implements TextWatcher {

  final EnterOtpActivity activity;

  EnterOtpSecondDigitWatcher(EnterOtpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The length is read from the bound field, not from s. Deleting back to empty leaves focus
    // where it is.
    if (activity.binding.secondDigit.getText().toString().length() == 1)
    {
    activity.binding.thirdDigit.requestFocus();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
