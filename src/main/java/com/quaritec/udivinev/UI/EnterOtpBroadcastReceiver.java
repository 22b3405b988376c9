/*
 * Maps two boolean extras of a broadcast to EnterOtpActivity calls: one dismisses the activity's
 * dialog and the other shows the resend-limit dialog.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EnterOtpBroadcastReceiver extends BroadcastReceiver {

  final EnterOtpActivity activity;

  EnterOtpBroadcastReceiver(EnterOtpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean dismissDialog, limitReached;

    limitReached = intent.getBooleanExtra("show forgot password exceeded", false);
    dismissDialog = intent.getBooleanExtra("dismiss dialog", false);

    // A missing extra reads as false. The two flags are checked independently, so one intent can
    // dismiss the dialog and then show the limit dialog, in that order.
    if (dismissDialog) {
      activity.dismissDialog();
    }

    if (limitReached) {
      activity.showResendLimitDialog();
    }
  }
}
