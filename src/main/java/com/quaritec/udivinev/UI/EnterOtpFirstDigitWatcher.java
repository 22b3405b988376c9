/*
 * Moves focus from the first OTP digit field to the second as soon as the first holds one
 * character, so the code can be typed straight through.
 */
package com.quaritec.udivinev.UI;

import android.text.Editable;
import android.text.TextWatcher;

class EnterOtpFirstDigitWatcher implements TextWatcher {

  final EnterOtpActivity activity;

  EnterOtpFirstDigitWatcher(EnterOtpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The length is read from the bound field, not from s. Deleting back to empty leaves focus
    // where it is.
    if (activity.binding.firstDigit.getText().toString().length() == 1)
    {
      activity.binding.secondDigit.requestFocus();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
