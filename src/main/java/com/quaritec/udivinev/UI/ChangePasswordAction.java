package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;

/**
 * Save button of the change-password screen: sends the request once the rules pass.
 */
class ChangePasswordAction extends PressEffectListener {

    final ChangePasswordActivity activity;

    ChangePasswordAction(ChangePasswordActivity activity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        // validateInput shows its own toast on the first rule that fails.
        if (activity.validateInput() && activity.isNetworkAvailable()) {
            activity.presenter.changePassword(activity.currentPassword.getText().toString(),
                    activity.newPassword.getText().toString());
            activity.showDialog(activity.getString(R.string.please_wait), false);
        }
    }
}
