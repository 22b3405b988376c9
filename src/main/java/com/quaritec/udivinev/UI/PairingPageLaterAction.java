/*
 * On release of the later button, logs "chair_pair_later" with no parameters and disposes the
 * pairing flow's connection subscription; it does not close the page.
 */
package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.raynet.globalPool;
import com.quaritec.udivinev.Utils.PressEffectListener;

class PairingPageLaterAction extends PressEffectListener {

  final PairingPageActivity activity;

  PairingPageLaterAction(PairingPageActivity activity, int pressed, int released) {
    super(pressed, released);
    this.activity = activity;
  }

  @Override
  public void onRelease() {
    ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("chair_pair_later", null);
    activity.pairingFlow.getConnectionDisposable().dispose();
  }
}
