/*
 * One-shot timer that puts back a view's released background when it finishes; PressEffectListener
 * starts it on ACTION_UP, so the pressed look lasts for the timer's length, 350 ms there.
 */
package com.quaritec.udivinev.Utils;

import android.os.CountDownTimer;
import android.view.View;

class ClickFeedbackTimer extends CountDownTimer {
    final PressEffectListener parent;
    final View view;

    ClickFeedbackTimer(PressEffectListener parent, long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // releasedBackground is read from the parent when the timer ends, so a change made before
        // then takes effect.
        if (view != null)
            view.setBackgroundResource(parent.releasedBackground);
    }
}
