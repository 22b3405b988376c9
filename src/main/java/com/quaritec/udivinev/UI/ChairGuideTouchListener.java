package com.quaritec.udivinev.UI;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the pairing guide's pager from being swiped: the pager's own touches are consumed, so only
 * the pages' start buttons (ChairPairingNextAction) move between pages.
 */
class ChairGuideTouchListener implements View.OnTouchListener {

    final ChairPairingGuideActivity activity;

    ChairGuideTouchListener(ChairPairingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
