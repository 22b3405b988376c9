/*
 * Countdown for PairingCountdownActivity. Each tick writes the whole seconds left into
 * countdownText. On finish it disposes the pairing connection, logs "chair_pair_timeout", swaps
 * the countdown layout for the failure layout and makes the try-again button close the activity.
 */
package com.quaritec.udivinev.UI;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

class PairingCountdownTimer extends CountDownTimer {
    final PairingCountdownActivity activity;

    PairingCountdownTimer(PairingCountdownActivity pairingCountdownActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = pairingCountdownActivity;
    }

    @Override
    public void onFinish() {
        Timber.d("*** Disconnected!");
        this.activity.pairingManager.getConnectionDisposable().dispose();
        ((globalPool) this.activity.getApplicationContext()).getAnalytics().logEvent("chair_pair_timeout", null);
        RelativeLayout countdownLayout = (RelativeLayout) this.activity.findViewById(R.id.pairing_countdown_rl);
        RelativeLayout failLayout = (RelativeLayout) this.activity.findViewById(R.id.pairing_fail_rl);
        countdownLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        ((TextView) this.activity.findViewById(R.id.pair_try_again_button)).setOnClickListener(new RetryFinishClickListener(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows "59".
        this.activity.countdownText.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
