/*
 * Handles release of the pairing guide's next button: on the second page (index 1) it opens
 * HomeActivity and finishes the guide, and on any other page it jumps the pager to index 1 without
 * animation.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;

import com.quaritec.udivinev.Utils.PressEffectListener;

class ChairPairingNextAction extends PressEffectListener {

  final ChairPairingGuideActivity activity;

  ChairPairingNextAction(ChairPairingGuideActivity activity, int pressed, int released) {
    super(pressed, released);
    this.activity = activity;
  }

  @Override
  public void onRelease() {
    if (activity.pager.getCurrentItem() == 1) {
      Intent i = new Intent(activity, com.quaritec.udivinev.UI.HomeActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
      activity.startActivity(i);
      activity.finish();
    } else {
      activity.pager.setCurrentItem(1, false);
    }
  }
}
