/*
 * Finishes the change-password activity when its cancel button is released, which returns to the
 * screen below it.
 */
package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.Utils.PressEffectListener;

/**
 * Cancel button of the change-password screen: leaves without sending anything.
 */
class FinishActivityAction extends PressEffectListener {

    final ChangePasswordActivity activity;

    /**
     * Both drawable ids go straight to PressEffectListener; this class adds only the release
     * action.
     */
    FinishActivityAction(ChangePasswordActivity activity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        activity.finish();
    }
}
