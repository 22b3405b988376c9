/*
 * Press-effect handler that opens RegisterActivity when the press is released, after handing both
 * background values to PressEffectListener.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;

import com.quaritec.udivinev.Utils.PressEffectListener;

class OpenRegisterAction extends PressEffectListener {
    final LoginOrRegisterActivity activity;

    OpenRegisterAction(LoginOrRegisterActivity loginOrRegisterActivity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = loginOrRegisterActivity;
    }

    @Override
    public void onRelease() {
        Intent intent = new Intent(this.activity, RegisterActivity.class);
        // The extra is a boolean under this exact key, so the receiver must read it with a boolean
        // getter.
        intent.putExtra("fb_login_new_user", false);
        this.activity.startActivity(intent);
    }
}
