/*
 * Handles the refresh button on ExploreActivity. Releasing it only calls checkPermissions, and any
 * further refreshing is left to the activity.
 */
package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.Utils.PressEffectListener;

class ExploreRefreshAction extends PressEffectListener {

  final ExploreActivity activity;

  ExploreRefreshAction(ExploreActivity activity, int pressedBackground, int releasedBackground) {
    super(pressedBackground, releasedBackground);
    this.activity = activity;
  }

  @Override
  public void onRelease() {
    activity.checkPermissions();
  }
}
