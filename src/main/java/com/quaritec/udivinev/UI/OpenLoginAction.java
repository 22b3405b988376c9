/*
 * Press-effect handler for the login-or-register screen. It passes the pressed and released
 * backgrounds to PressEffectListener and opens LoginActivity when the press is released.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;

import com.quaritec.udivinev.Utils.PressEffectListener;

class OpenLoginAction extends PressEffectListener {
    final LoginOrRegisterActivity activity;

    OpenLoginAction(LoginOrRegisterActivity loginOrRegisterActivity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = loginOrRegisterActivity;
    }

    @Override
    public void onRelease() {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
}
