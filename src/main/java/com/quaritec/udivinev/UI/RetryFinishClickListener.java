/*
 * Try-again handler that only finishes the PairingCountdownActivity, which it reaches through the
 * timer's activity field.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class RetryFinishClickListener implements View.OnClickListener {
    final PairingCountdownTimer countdownTimer;

    RetryFinishClickListener(PairingCountdownTimer pairingCountdownTimer) {
        this.countdownTimer = pairingCountdownTimer;
    }

    @Override
    public void onClick(View view) {
        this.countdownTimer.activity.finish();
    }
}
