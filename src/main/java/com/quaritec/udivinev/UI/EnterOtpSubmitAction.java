/*
 * Handles the OTP screen's submit button. On release it validates the input, then calls otpApi
 * either to confirm a new user or to reset a password, and shows a progress message.
 */
package com.quaritec.udivinev.UI;

import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;

class EnterOtpSubmitAction extends PressEffectListener {

  final EnterOtpActivity activity;

  EnterOtpSubmitAction(EnterOtpActivity activity, int pressedBackground, int releasedBackground) {
    super(pressedBackground, releasedBackground);
    this.activity = activity;
  }

  @Override
  public void onRelease() {
    if (activity.validateNewPassword()) {
      // Mode "1" sends the stored activity.password to confirmUser. Any other mode sends the text
      // typed in newPassword to resetPassword, which takes the code last instead of second.
      if (activity.mode.equals("1")) {
        activity.otpApi.confirmUser(activity.email, activity.getOtpCode(), activity.password);
        activity.showDialog(activity.getString(R.string.verifying_user), false);
      } else {
        activity.otpApi.resetPassword(activity.email, activity.binding.newPassword.getText().toString(), activity.getOtpCode());
        activity.showDialog(activity.getString(R.string.resetting_password), false);
      }
    } else if (!activity.areFieldsFilled()) {
      Toast.makeText(activity, R.string.incomplete_field, Toast.LENGTH_SHORT).show();
    }
  }
}
