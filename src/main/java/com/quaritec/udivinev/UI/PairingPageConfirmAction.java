/*
 * On release of the confirm button, and only if the activity reports pairing success, logs
 * "chair_pair_success" and refreshes the session, whose callback then opens login or loads the
 * products.
 */
package com.quaritec.udivinev.UI;

import android.os.Bundle;

import com.quaritec.udivinev.raynet.globalPool;
import com.quaritec.udivinev.Utils.CognitoSessionManager;
import com.quaritec.udivinev.Utils.PressEffectListener;

class PairingPageConfirmAction extends PressEffectListener {

  final PairingPageActivity activity;

  PairingPageConfirmAction(PairingPageActivity activity, int pressed, int released) {
    super(pressed, released);
    this.activity = activity;
  }

  @Override
  public void onRelease() {
    CognitoSessionManager sessionManager = new PairingSuccessCallback(this, activity);
    if (activity.isPairingSuccess()) {
      ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("chair_pair_success", new Bundle());
      sessionManager.refreshSession();
    }
  }
}
