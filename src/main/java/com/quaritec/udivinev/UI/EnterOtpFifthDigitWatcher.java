/*
 * Moves focus from the fifth OTP digit field to the sixth as soon as the fifth holds one
 * character, so the code can be typed straight through.
 */
package com.quaritec.udivinev.UI;

import android.text.Editable;
import android.text.TextWatcher;

class EnterOtpFifthDigitWatcher implements TextWatcher {

  final EnterOtpActivity activity;

  EnterOtpFifthDigitWatcher(EnterOtpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    // The length is read from the bound field, not from s. Deleting back to empty leaves focus
    // where it is.
    if (activity.binding.fifthDigit.getText().toString().length() == 1)
    {
      activity.binding.sixthDigit.requestFocus();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
