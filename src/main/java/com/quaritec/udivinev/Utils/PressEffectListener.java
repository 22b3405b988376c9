/*
 * Touch listener giving views a press look: ACTION_DOWN sets the pressed background, and ACTION_UP
 * calls the subclass's onRelease, then starts a 350 ms ClickFeedbackTimer that sets the released
 * background back.
 */
package com.quaritec.udivinev.Utils;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public abstract class PressEffectListener implements View.OnTouchListener{
    /**
     * Drawable resource ids, -1 until the constructor assigns them.
     */
    public int pressedBackground = -1;
    public int releasedBackground = -1;
    public CountDownTimer feedbackTimer = null;

    public PressEffectListener(int pressedBackground, int releasedBackground) {
        this.pressedBackground = pressedBackground;
        this.releasedBackground = releasedBackground;
    }

    public abstract void onRelease();
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(pressedBackground);
        }else if(event.getAction()==MotionEvent.ACTION_UP) {
            onRelease();
            feedbackTimer = new ClickFeedbackTimer(this, 350, 100, view);
            feedbackTimer.start();
        }
        // Returning true consumes every touch event, so the view's own click and long-click
        // handling does not run. Each ACTION_UP replaces feedbackTimer with a new timer.
        return true;
    }
}
